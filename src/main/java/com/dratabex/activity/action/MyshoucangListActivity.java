/*
 * Shows the user's saved items in a ViewPager with one XListView per tab. Tab 0 lists activities
 * and tab 1 lists cases, each filled from its own endpoint. Each tab's list, adapter, handler and
 * paging config sit in parallel arrays indexed by tab position. A message with what -1 makes a
 * tab's handler recount its page, unlock both gestures and start loading only if the list is
 * empty. Refresh, page selection and init() all use that message instead of calling the loader
 * directly. BarAnimTool draws the tab bar and stays in step with the pager in both directions.
 */
package com.dratabex.activity.action;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.skill.AddSkillActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.maintopic.adapter.Adapter_lxf_allactivity;
import com.dratabex.maintopic.adapter.Adapter_lxf_case_list;
import com.dratabex.maintopic.bean.Bean_lxf_skill;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;
import com.tool.anim.views.BarAnimTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MyshoucangListActivity extends BaseActivity {

    private LinearLayout buttons, buttons_layout;
    private TextView bar_title;
    private String TAG = "MySkillListActivity";

    private ViewPager mViewPager;
    private ArrayList<View> mPageViews = new ArrayList<View>();
    private View my_activity_line;
    private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews,
            context);

    /**
     * These four arrays are indexed by tab position, and getView and initAction fill the same
     * slots together.
     */
    private Handler[] Handlers;
    private BaseAdapter[] baseAdapters;
    private List[] lists;
    private ConfigP[] ConfigPs;
    private ImageView head_action;
    private int uid;
    private BarAnimTool ba;
    private String title;

    class ConfigP {
        /**
         * This constructor leaves uid and interest at 0.
         */
        public ConfigP(int pageIndex, int pageSize) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        public ConfigP(int pageIndex, int pageSize, int uid, int interest) {
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.uid = uid;
            this.interest = interest;

        }

        public int pageIndex;
        public int pageSize;
        public int uid;
        public int interest;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_list);

        initData();
        initView();
        initAction();
    }

    /**
     * Any value other than 0 builds both tabs; 0 would leave one slot, the case list.
     */
    private int is_lo = 2;

    @SuppressWarnings("unchecked")
    private XListView getView(final int position, final HTTP_TYPE httpType) {
        final XListView listview = new XListView(context);
        // The view id is the tab position, so each tab's list view gets its own id.
        listview.setId(position);
        listview.setSelector(R.drawable.listviewbg_none);
        listview.setColumnNumber(1);
        listview.setAdapter(baseAdapters[position]);
        // Each tab's handler closes over that tab's list view and array slot, so replies for one
        // tab never touch the other.
        Handlers[position] = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A load is still running while refresh is off; its reply will update the list.
                if (msg.what == -1 && !listview.ismEnablePullRefresh()) {
                    return;
                }
                int nowtempListNum = lists[position].size();
                // The next page comes from the rows already held, rounded up. For example, 40 rows
                // with a page size of 20 give page 3, 45 give page 4 (a short last page is not
                // requested again), and an empty list gives page 1.
                ConfigPs[position].pageIndex = ((nowtempListNum + ConfigPs[position].pageSize - 1) / ConfigPs[position].pageSize) + 1;

                listview.stopLoadMore();
                listview.stopRefresh();
                listview.setPullRefreshEnable(true);
                listview.setPullLoadEnable(true);
                baseAdapters[position].notifyDataSetChanged();

                // -1 表示列表为空时开始加载
                if (msg.what == -1) {
                    // Only an empty tab starts loading, so sending -1 to a tab that already has
                    // rows just re-enables its gestures.
                    if (nowtempListNum < 1) {
                        listview.startLoadMore();
                    }
                }
            }
        };
        listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh clears the rows and sends -1 instead of loading, so the handler resets
                // the page to 1 and then starts load-more on the empty list.
                listview.setPullLoadEnable(false);
                if (!listview.ismEnablePullLoad()) {
                    lists[position].clear();
                    Handlers[position].sendEmptyMessage(-1);
                }
            }

            private void load() {
                getData(Handlers[position], position, ConfigPs[position],
                        lists[position], httpType);
            }


            @Override
            public void onLoadMore() {
                // Load-more goes ahead only if pull-refresh is now off, so a refresh and a load
                // never run together.
                listview.setPullRefreshEnable(false);
                if (!listview.ismEnablePullRefresh()) {
                    load();
                }
            }


        });

        return listview;
    }

    private void getData(final Handler handler, final int position,
                         final ConfigP cp, final List list, HTTP_TYPE httpType) {
        // A null type fills the list with placeholder strings after one second: position 0 on page
        // 2 with size 20 adds "position:0 =:20" through "position:0 =:39" and then sends what 1.
        if (httpType == null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    for (int i = 0; i < cp.pageSize; i++) {
                        list.add("position:" + position
                                + " =:"
                                + ((cp.pageIndex - 1) * cp.pageSize + i));
                    }
                    handler.sendEmptyMessage(1);
                }
            }).start();

        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            // The paging values are read from the shared ConfigP at request time, so they reflect
            // the page the handler last worked out.
            params.put("p", cp.pageIndex);
            params.put("pc", cp.pageSize);
            params.put("uid", cp.uid);
            params.put("interest", cp.interest);
            // HTTP_Controller.getList appends to the given list and replies to the tab's handler.
            HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
                    handler, list, httpType, true, params);
        }
    }

    private void initAction() {

        int num;

        if (is_lo == 0) {
            num = 1;// 类别数
        } else {
            num = 2;
        }

        ConfigPs = new ConfigP[num];
        lists = new List[num];
        baseAdapters = new BaseAdapter[num];
        Handlers = new Handler[num];
        // t is raised once per tab that is built, so tabs take consecutive positions starting at
        // 0.
        int t = -1;
        if (is_lo == 0) {
        } else {
            t++;
            int position = t;
            lists[position] = new ArrayList<Object>();
            // Page size 20 with interest 0 marks the activity tab.
            ConfigPs[position] = new ConfigP(1, 20, uid, 0);
            baseAdapters[position] = new Adapter_lxf_allactivity<>(
                    context, lists[position]);
            mPageViews.add(getView(position,
                    HTTP_TYPE_DRATABEX.GET_SHOUCANG_ACTIVITY_LIST()));
        }
        t++;
        int position = t;
        lists[position] = new ArrayList<Object>();
        // interest 1 marks the case tab, at position 1 when both tabs exist.
        ConfigPs[position] = new ConfigP(1, 20, uid, 1);
        baseAdapters[position] = new Adapter_lxf_case_list<>(context,
                lists[position]);
        mPageViews.add(getView(position,
                HTTP_TYPE_DRATABEX.GET_SHOUCANG_CASE_LIST()));

        mViewPager.setAdapter(mp);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // ba is assigned only after this listener is registered, so the check covers a
                // page change that comes before that.
                if (ba != null) {
                    ba.changeButton(arg0);
                }
                // Selecting a tab sends -1, which loads the tab only the first time it is shown
                // while its list is still empty.
                Handlers[arg0].sendEmptyMessage(-1);
            }
        });
        head_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent();
                intent.setClass(context, AddSkillActivity.class);
                intent.putExtra("show_type", 0);
                BaseActivity.startActivity(
                        view,
                        intent,
                        context, 1);
            }
        });
        ba = new BarAnimTool();
        ba.setScreen_width((int)screen_width);
        // The underline height is half the dp5 dimension, in pixels.
        final int h = (int) (context.getResources().getDimension(R.dimen.dp5) / 2F);
        ba.setLineH(h);
        ba.setDuration(500);
        ba.setItemOnClickListener(new BarAnimTool.ItemOnClickListener() {
            @Override
            public void onClick(View view, int ITEM_POSITION) {
                if (mViewPager != null) {
                    // Tapping a tab title moves the pager, and onPageSelected then updates the bar
                    // and may start that tab's first load.
                    mViewPager.setCurrentItem(ITEM_POSITION);
                }
            }
        });
        String title_left = context
                .getString(R.string.value_main_user_activity);
        String title_right = context.getString(R.string.value_message_anli);
        // Title order must match the tab positions: activities first, then cases.
        ba.setTitles(new String[]{title_left, title_right});
        ba.init(context, buttons, my_activity_line);
    }

    private void startLoad(int position) {
        lists[position].size();
    }

    private void initView() {
        bar_title = (TextView) findViewById(R.id.title);
        head_action = (ImageView) findViewById(R.id.head_action);
        head_action.setImageResource(R.drawable.bg_button_plus);
        bar_title.setText(R.string.value_message_wodesc);

        buttons = (LinearLayout) findViewById(R.id.buttons);
        buttons_layout = (LinearLayout) findViewById(R.id.buttons_layout);
        mViewPager = (ViewPager) findViewById(R.id.myviewpager);
        my_activity_line = findViewById(R.id.my_activity_line);

        head_action.setVisibility(View.GONE);
    }

    private void initData() {

        try{
            // A missing uid becomes -1 rather than throwing.
            uid = getIntent().getIntExtra("uid", -1);
        }catch (Exception e){
            back();
        }

    }

    @Override
    public void init() {
        // Sends -1 to tab 0, which starts its first load because its list is still empty.
        Handlers[0].sendEmptyMessage(-1);
    }

    // 去除重复 id 的项
    private boolean moveData_review(List<Bean_lxf_skill> listOld) {

        Map<Integer, Bean_lxf_skill> map = new HashMap<Integer, Bean_lxf_skill>();
        // Repeated ids are counted with a map keyed by id. remove(Object) drops the first element
        // equal to the one at i, and i-- rechecks the element that moves into slot i.
        for (int i = 0; i < listOld.size(); i++) {
            if (!map.containsKey(listOld.get(i).getId())) {
                map.put(listOld.get(i).getId(), listOld.get(i));
            } else {
                System.out.println("重复 id:" + listOld.get(i).getId());
                listOld.remove(listOld.get(i));
                i--;
            }

        }
        return true;

    }
}
