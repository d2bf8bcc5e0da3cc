/*
 * Shows a user's knowledge items in one or two swipeable pull-to-refresh lists, depending on the
 * is_lecturer extra. initData reads uid and is_lecturer, and initView sets the title and hides the
 * tab bar for non-lecturers. initAction builds arrays of lists, adapters, handlers and paging
 * configs, all indexed by page position, plus the ViewPager and the tab bar that drives it. Each
 * page's handler ignores a reset while a load is running; otherwise it re-enables the list and
 * starts loading if its list is empty. The three init steps in onCreate must run in that order,
 * since each reads fields set by the one before.
 */
package com.dratabex.activity.knowledge;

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
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.maintopic.adapter.Adapter_lxf_knowledge;
import com.dratabex.maintopic.bean.Bean_lxf_knowledge;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;
import com.tool.anim.views.BarAnimTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MyKnowledgeListActivity extends BaseActivity {

    private String TAG = "UserListActivity";

    /**
     * Indexed by page position like lists, baseAdapters and Handlers; initAction sizes and fills
     * all four arrays together.
     */
    private ConfigP[] ConfigPs;

    private TextView bar_title;

    private ImageView head_action;

    private ViewPager mViewPager;

    private LinearLayout buttons;

    private List[] lists;

    private BaseAdapter[] baseAdapters;

    private Handler[] Handlers;

    private String title;

    private BarAnimTool ba;

    // 头部的动画线
    private View my_activity_line;

    private LinearLayout buttons_layout;

    /**
     * -1 when the extra is missing; sent as uid with every request.
     */
    private int uid;// 用户的id

    /**
     * 0 gives a single page; any other value gives two pages and shows the tab bar.
     */
    private int is_lecturer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_list);
        initData();
        initView();
        initAction();
    }

    private ArrayList<View> mPageViews = new ArrayList<View>();

    /**
     * mPageViews is filled in initAction before this adapter is set on the ViewPager.
     */
    private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews,
            context);

    private XListView getView(final int position, final HTTP_TYPE HTTP_TYPE) {
        final XListView listview = new XListView(context);
        // The view id is the page position.
        listview.setId(position);
        listview.setSelector(R.drawable.listviewbg_none);
        listview.setColumnNumber(1);
        listview.setAdapter(baseAdapters[position]);

        // Replaces any earlier handler for this position, so messages sent through
        // Handlers[position] reach the list built by this call.
        Handlers[position] = new Handler() {
            public void handleMessage(Message msg) {
                // A load is still running while refresh is off; its reply will update the list.
                if (msg.what == -1 && !listview.ismEnablePullRefresh()) {
                    return;
                }
                int nowtempListNum = lists[position].size();
                // Page to request next: 20 items with pageSize 20 give page 2, and 25 items also
                // give page 2, so a partial page is requested again.
                ConfigPs[position].pageIndex = nowtempListNum
                        / ConfigPs[position].pageSize + 1;
                switch (msg.what) {

                    default:
                        listview.stopLoadMore();
                        listview.stopRefresh();
                        listview.setPullRefreshEnable(true);
                        listview.setPullLoadEnable(true);
                        baseAdapters[position].notifyDataSetChanged();
                        // Only a reset on an empty list starts loading, so selecting a page that
                        // already holds items refreshes the controls without a new request.
                        if (msg.what == -1) {
                            if (nowtempListNum < 1) {
                                listview.startLoadMore();
                            }
                        }
                        break;
                }
                ;
            };
        };
        listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // 在刷新的时候禁止更多加载
                listview.setPullLoadEnable(false);
                // Clearing the list before the -1 message makes the recomputed page index 1.
                if (!listview.ismEnablePullLoad()) {
                    lists[position].clear();
                    Handlers[position].sendEmptyMessage(-1);
                }
            }

            private void load() {
                getData(Handlers[position], position, ConfigPs[position],
                        lists[position], HTTP_TYPE);
            }

            @Override
            public void onLoadMore() {
                // 在进行加载更多的时候禁止刷新
                listview.setPullRefreshEnable(false);
                // A load starts only when pull refresh is off, which is the same state the
                // handler's early return checks while the reply is pending.
                if (!listview.ismEnablePullRefresh()) {
                    load();
                }
            }
        });
        PLA_AdapterView.OnItemClickListener listener = new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view,
                                    int po, long id) {
                System.out.println("position:" + po);
                // po counts from 1 for the first item, so po - 1 indexes the list and 0 is
                // ignored; only Bean_lxf_knowledge items open the content screen, which skips the
                // plain strings getData adds when HTTP_TYPE is null.
                if (po >= 1) {
                    Intent intent = new Intent(context,
                            KnowledgeContentActivity.class);
                    List list = lists[position];
                    if (list.get(po - 1) instanceof Bean_lxf_knowledge) {
                        intent.putExtra("id",
                                ((Bean_lxf_knowledge) list.get(po - 1)).getId());
                        intent.putExtra("openType", -1);
                        startActivity(view, intent, context, 1, true);
                    }
                }
            }
        };
        listview.setOnItemClickListener(listener);
        return listview;

    }

    private void getData(final Handler handler, final int position,
                         final ConfigP cp, final List list, HTTP_TYPE HTTP_TYPE) {
        // 测试获取的
        if (HTTP_TYPE == null) {
            // With a null HTTP_TYPE, a background thread waits one second and appends pageSize
            // strings numbered from the current page. For page 2 of size 20 that is 20 through 39.
            // It then sends what 1 to the handler.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // 睡眠1秒
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < cp.pageSize; i++) {
                        list.add("position:" + position + " =:" + (i + (cp.pageIndex - 1) * cp.pageSize));
                    }
                    handler.sendEmptyMessage(1);
                }
            }).start();
        } else {
            // The request carries the page's paging state plus uid and is_share, so the same
            // request type returns different content for each page.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("p", cp.pageIndex);
            map.put("pc", cp.pageSize);
            map.put("uid", cp.uid);
            map.put("is_share", cp.is_share);
            HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),
                    context, handler, list, HTTP_TYPE, true, map);
        }
    }

    private void initAction() {
        @SuppressWarnings("rawtypes")
        HTTP_TYPE HTTP_TYPE = null;
        // One page for non-lecturers, two for lecturers.
        int num = is_lecturer == 0 ? 1 : 2;
        ConfigPs = new ConfigP[num];
        lists = new List[num];
        baseAdapters = new BaseAdapter[num];
        Handlers = new Handler[num];

        // 我的知识的类型
        HTTP_TYPE = HTTP_TYPE_DRATABEX.GET_USER_KNOWLEDGE_LIST();
        int index = 0;
        // For lecturers, page 0 gets is_share 0 and page 1 gets is_share 1; otherwise the only
        // page is index 0 with is_share 1.
        if (is_lecturer == 0) {
            index = 0;
        } else {
            // 如果是老师
            index = 1;
            lists[0] = new ArrayList();
            ConfigPs[0] = new ConfigP(1, 20, uid, 0);
            baseAdapters[0] = new Adapter_lxf_knowledge(context, lists[0]);
            mPageViews.add(getView(0, HTTP_TYPE));
        }

        lists[index] = new ArrayList();
        ConfigPs[index] = new ConfigP(1, 20, uid, 1);
        baseAdapters[index] = new Adapter_lxf_knowledge(context, lists[index]);
        getView(index, HTTP_TYPE);
        mPageViews.add(getView(index, HTTP_TYPE));

        // Set once mPageViews holds every page, so the pager sees all of them.
        mViewPager.setAdapter(mp);
        // 监听事件
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int arg0) {
                // ba is assigned further down in this method, after this listener is registered,
                // so the check guards against it not yet being set.
                if (ba != null) {
                    ba.changeButton(arg0);
                }
                // Selecting a page sends it a reset, which starts loading only if that page's list
                // is still empty.
                Handlers[arg0].sendEmptyMessage(-1);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }

        });
        head_action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(context, "这里是发布知识入口", Toast.LENGTH_SHORT).show();

            }
        });
        // 执行动画的内容按钮
        ba = new BarAnimTool();
        ba.setScreen_width((int) screen_width);
        // Half of dp5 as a whole pixel count; for example 10 px becomes a line height of 5.
        int h = (int) (context.getResources().getDimension(R.dimen.dp5) / 2);
        ba.setLineH(h);
        // 设置动画速度
        ba.setDuration(500);
        // 按钮的监听事件
        ba.setItemOnClickListener(new BarAnimTool.ItemOnClickListener() {

            @Override
            public void onClick(View v, int position) {
                if (mViewPager != null) {
                    // 移动到指定的页面
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        String title_left = context.getString(R.string.value_meknowledge_add);
        String title_right = context
                .getString(R.string.value_meknowledge_plus);
        // Two titles are set in either case, but buttons_layout is hidden when is_lecturer is 0.
        ba.setTitles(new String[]{title_left, title_right});
        ba.init(context, buttons, my_activity_line);

    }

    /**
     * Paging state for one page. The page's handler recomputes pageIndex from its list size, and
     * initAction sets pageSize to 20. uid and is_share are fixed filters sent with each request.
     */
    class ConfigP {
        public int pageSize;

        public int pageIndex;

        public int uid;

        public int is_share;

        public ConfigP(int pageIndex, int pageSize, int uid, int is_share) {
            super();
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
            this.uid = uid;
            this.is_share = is_share;
        }

        /**
         * Leaves uid and is_share at their default 0.
         */
        public ConfigP(int pageIndex, int pageSize) {
            super();
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

    }

    private void startLoad(int position) {
        // 进行获取列表的长度
        int num = lists[position].size();

    }

    private void initView() {
        bar_title = (TextView) findViewById(R.id.title);
        head_action = (ImageView) findViewById(R.id.head_action);
        head_action.setImageResource(R.drawable.bg_button_plus);
        head_action.setVisibility(View.GONE);
        buttons = (LinearLayout) findViewById(R.id.buttons);
        buttons_layout = (LinearLayout) findViewById(R.id.buttons_layout);
        mViewPager = (ViewPager) findViewById(R.id.myviewpager);
        my_activity_line = findViewById(R.id.my_activity_line);
        if (is_lecturer == 0) {
            bar_title.setText(R.string.value_meknowledge_plus);
        } else {
            // For lecturers, the title depends on whether uid matches the user id stored in
            // preferences.
            bar_title
                    .setText(uid == PreferencesUtils.getUserid(context) ? R.string.value_meknowledge
                            : R.string.value_otheractivity);
        }
        buttons_layout.setVisibility(is_lecturer == 0 ? View.GONE
                : View.VISIBLE);
    }

    private void initData() {
        try {
            // Missing extras fall back to uid -1 and is_lecturer 0; any exception closes the
            // screen through back().
            uid = getIntent().getIntExtra("uid", -1);
            is_lecturer = getIntent().getIntExtra("is_lecturer", 0);
        } catch (Exception e) {
            back();
        }

    }

    // 保留第一次出现的，后面重复出现的踢掉
    private boolean moveData_review(List<Bean_lxf_knowledge> listOld) {
        Map<Integer, Bean_lxf_knowledge> map = new HashMap<Integer, Bean_lxf_knowledge>();
        for (int i = 0; i < listOld.size(); i++) {
            if (!map.containsKey(listOld.get(i).getId())) {
                map.put(listOld.get(i).getId(), listOld.get(i));
            } else {
                System.out.println("重复 id:" + listOld.get(i).getId());
                listOld.remove(listOld.get(i));
                // Stepping i back after a removal rechecks the item that shifted into the freed
                // slot, so consecutive duplicates are all removed.
                i--;
            }
        }
        return true;
    }

    @Override
    public void init() {
        // Page 0 exists in both layouts, so this reset starts its first load while its list is
        // still empty.
        Handlers[0].sendEmptyMessage(-1);
    }
}
