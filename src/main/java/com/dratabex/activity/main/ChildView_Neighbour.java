package com.dratabex.activity.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyFollowButton;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.other.FindDistrictActivity;
import com.dratabex.activity.topic.Topic_list_Activity;
import com.dratabex.activity.user.PrivateletterContentActivity;
import com.dratabex.activity.user.PrivateletterListActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.community.bean.Bean_community_detail;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_people;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.dratabex.maintopic.bean.Bean_lxf_version;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.tool.MyImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * @description 邻居视图
 */
@SuppressLint("ResourceAsColor")
public class ChildView_Neighbour extends BaseChildView {
    // 是否刷新页面,每次到达页面_刷新
    private boolean isRefreshPage = true;
    private View view_head;// head
    private View letter_layout;
    private FrameLayout layout_one;// 我的圈子_区域
    // 列表页变量
    protected int pageIndex = 1;
    protected int pageSize = 5;
    protected int pageSize_r = 10;
    // 列表页面元素
    private XListView listview;
    private LinearLayout layout_foot;
    private TextView layout_foot_image;

    private Adapter_lxf_people<Bean_lxf_people> adapter_n_a;// 动态适配器
    private List<Bean_lxf_people> list = new ArrayList<Bean_lxf_people>(); // 动态数据集合

    // 发现邻居列表
    final List<Bean_lxf_people> list_foot = new ArrayList<Bean_lxf_people>(); // 动态数据集合

    int requestCode_gouser = 1;
    private View my_message;

    // 列表数据加载结束后的处理
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nowtempListNum = list.size();
            // Integer division rebuilds the next page from the current row count. For example, 12
            // rows with pageSize 5 gives 12/5+1 = 3, and an empty list gives page 1.
            pageIndex = nowtempListNum / pageSize + 1;
            try {
                int count = msg.getData().getInt("count");
                // 数据不足一页_显示推荐的人
                if (count < pageSize && (msg.arg1 > 0 || msg.arg1 == -102)) {
                    addFootData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 1:
                    moveData_review(list);
                    break;
                default:
                    // 未登录_跳转登录
                    if (msg.arg1 == -202) {
                        BaseActivity.startActivity(null,
                                new Intent(context, LoginActivity.class),
                                context, 1);
                    }
                    break;
            }
            // Always ends both loading states and re-enables both gestures, whatever the result
            // code.
            listview.stopLoadMore();
            listview.stopRefresh();
            listview.setPullRefreshEnable(true);
            listview.setPullLoadEnable(true);
            // Also redraws after duplicate rows were removed in case 1.
            adapter_n_a.notifyDataSetChanged();
            System.out.println("数据加载完毕_更新");
        }
    };

    // **************************************************************///
    public ChildView_Neighbour(Context context, Activity activity,
                               Bundle savedInstanceState) {
        super(context, activity, savedInstanceState);

    }

    // *onCreate*************************************************************///
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.a_main_neighbour);
        initView();
        initAction();
    }

    // ****加载_我的圈子**********************************************************///
    private void loadOne(final FrameLayout layout_one) {
        // Each header reload also checks again for new private messages.
        verIsMessage(this.context);
        // LoadLayout fills this local list. The listener reads it only after the request finishes.
        final List<Bean_community_detail> list = new ArrayList<Bean_community_detail>();
        // 请求参数
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", PreferencesUtils.getUserid(context));
        // 页面布局加载结束监听
        LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {
            @Override
            public <T> void getData(Message msg) {
                System.out.println("one state:" + msg.arg1);
                // Only the first circle is shown, and the join area is hidden.
                if (msg.arg1 > 0 && list.size() > 0) {// 加载_显示第一条
                    System.out.println("one list:" + list.size());
                    if (list.size() > 0) {
                        Bean_community_detail bean = list.get(0);
                        System.out.println("Bean_community_detail:"
                                + bean.toString());
                        loadOneData(layout_one, bean);
                        // 设置显示控制
                        View food_layout = layout_one
                                .findViewById(R.id.food_layout);
                        food_layout.setVisibility(View.VISIBLE);
                        // 设置显示控制
                        View add_layout = layout_one
                                .findViewById(R.id.add_layout);
                        add_layout.setVisibility(View.GONE);
                    }
                } else if (msg.arg1 == -102) {// 未加入圈子_显示加入区域
                    // 设置显示控制
                    View view = layout_one.findViewById(R.id.layout_one_main);
                    view.setVisibility(View.VISIBLE);
                    // 设置显示控制
                    View food_layout = layout_one.findViewById(R.id.food_layout);
                    food_layout.setVisibility(View.GONE);
                    // 设置显示控制
                    View add_layout = layout_one.findViewById(R.id.add_layout);
                    add_layout.setVisibility(View.VISIBLE);
                    add_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            goAddComActivity(arg0);
                        }
                    });
                }
                // This runs whatever the header result was, so the list only starts loading after
                // the circle request has answered.
                listview.startLoadMore();
            }
        };
        // 获取并加载页面，GET请求
        new LoadLayout().loadLayoutForData(
                new HTTP_JSON_DRATABEX(),
                true,
                this.activity,
                this.context,
                list,
                HTTP_TYPE_DRATABEX.GET_COM_DETAIL(), true, params,
                layout_one, loadLayoutForDataListen);
    }

    // ***********************************************************///
    private void loadOneData(View view, final Bean_community_detail bean) {
        // 控制区域
        View food_layout = view.findViewById(R.id.food_layout);
        // 显示数据_文本
        TextView comname = (TextView) view.findViewById(R.id.comname);
        TextView peoplecount = (TextView) view.findViewById(R.id.peoplecount);
        // 显示数据_图片
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // 填入默认文本-文本
        comname.setText(bean.getCname());
        peoplecount.setText(bean.getCounts()
                + context.getResources().getString(R.string.people));
        // 填入默认文本-图片
        AQuery aq = new AQuery(context);
        aq.id(icon).image(bean.getImage(), MyImageOptions.getImageOptions());

        // 设置跳转
        food_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The topic list receives both the id and the display name of the circle.
                intent.putExtra("cid", bean.getCid());
                intent.putExtra("cname", bean.getCname());
                intent.setClass(context, Topic_list_Activity.class);
                BaseActivity.startActivity(view, intent, activity,
                        ActivityMain_Bar.requestCodeAddComForMain, 1, false);
            }
        });
    }

    // *初始...准备数据*************************************************************///
    private void initAction() {
        layout_one = (FrameLayout) view_head.findViewById(R.id.layout_one);
        // 添加头到列表中,与数据关联使用
        listview.addHeaderView(view_head);
        layout_foot = new LinearLayout(context);
        layout_foot.setOrientation(LinearLayout.VERTICAL);
        // 推荐的人
        layout_foot_image = new TextView(context);
        layout_foot_image.setText(R.string.value_title_h1_001);
        layout_foot_image.setTextColor(context.getResources().getColor(
                R.color.value_h1));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.scaledDensity;
        // getDimension returns pixels, and setTextSize(float) takes sp, so the value is divided by
        // scaledDensity. For example, 32px at scaledDensity 2 gives 16sp.
        layout_foot_image.setTextSize(context.getResources().getDimension(R.dimen.dp16) / density);
        ViewGroup.MarginLayoutParams mar = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int bottom = (int) context.getResources().getDimension(R.dimen.dp10);
        int left = (int) context.getResources().getDimension(R.dimen.dp15);
        int top = (int) context.getResources().getDimension(R.dimen.dp30);
        mar.setMargins(left, top, 0, bottom);
        // The margins only apply once the params are wrapped as LinearLayout params for the
        // vertical foot container.
        layout_foot_image.setLayoutParams(new LinearLayout.LayoutParams(mar));
        // The title stays hidden until addFootData shows it, and clearFoot hides it again.
        layout_foot_image.setVisibility(View.GONE);
        LinearLayout foot = new LinearLayout(context);
        foot.setOrientation(LinearLayout.VERTICAL);
        foot.addView(layout_foot_image);// 文本
        foot.addView(layout_foot);// 推荐条目区域
        // The footer holds the title first, then the recommendation items.
        listview.addFooterView(foot);
        // 准备数据，并把适配和数据源关联
        adapter_n_a = new Adapter_lxf_people<Bean_lxf_people>(context, list);
        // The adapter shows rows in letter mode.
        adapter_n_a.setLetter(true);
        listview.setAdapter(adapter_n_a);
        // 设置列表的listener，和刷新数据方式
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off for the whole refresh so both requests never run
                // together. The data handler switches it back on.
                listview.setPullLoadEnable(false);
                if (!listview.ismEnablePullLoad()) {
                    // The message is queued, so it runs after the clear below. It takes the
                    // default branch with arg1 0: no login jump and no recommendations. It resets
                    // the list state, and pageIndex becomes 1.
                    handler.sendEmptyMessage(-1);
                    list.clear();
                    clearFoot();
                    loadOne(layout_one);
                }
            }

            // 按页加载列表
            private void load() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("p", pageIndex);
                params.put("pc", pageSize);
                params.put("uid", PreferencesUtils.getUserid(context));
                HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
                        handler, list,
                        HTTP_TYPE_DRATABEX.GET_FOLLOW_LETTER_LIST(), true,
                        params);
            }

            @Override
            public void onLoadMore() {
                // Refresh is switched off while a page loads, mirroring onRefresh. The data
                // handler re-enables both.
                listview.setPullRefreshEnable(false);
                if (!listview.ismEnablePullRefresh()) {
                    load();
                }
            }
        });
        // 对 listview 设置监听
        listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                System.out.println("position:" + arg2);
                System.out.println("size:" + list.size());
                arg2 -= 2;// 减去头数
                // Only positions that land on a data row are handled. Taps on the header or footer
                // rows fall outside this range and are ignored.
                if (arg2 < list.size() && arg2 >= 0) {
                    // Clears the unread count on the row before opening the chat, so the list
                    // shows it as read on return.
                    list.get(arg2).setAll_nums(0);
                    adapter_n_a.notifyDataSetChanged();
                    // 跳到聊天页面
                    Intent intent = new Intent();
                    intent.setClass(context,
                            PrivateletterContentActivity.class);
                    intent.putExtra("uid", list.get(arg2).getUserid());
                    BaseActivity.startActivity(arg1, intent, context, 1, true);
                }
            }
        });
        // 私信
        letter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides the new-message marker as soon as the letter list is opened.
                my_message.setVisibility(View.GONE);
                Intent intent = new Intent(context,
                        PrivateletterListActivity.class);
                intent.putExtra("uid", PreferencesUtils.getUserid(context));
                BaseActivity.startActivity(arg0, intent, context, 1);
            }
        });
    }

    // /跳转到用户页面**********************************************************///
    private void goUserActivity(View view, int uid, int position, int position2) {
        Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("userid", uid);
        intent.putExtra("position", position);
        intent.putExtra("position2", position2);
        BaseActivity.startActivity(view, intent, activity,
                ActivityMain_Bar.requestCodeUserForMain, 1, false);
    }

    private void goAddComActivity(View view) {
        Intent intent = new Intent(context, FindDistrictActivity.class);
        BaseActivity.startActivity(view, intent, activity,
                ActivityMain_Bar.requestCodeAddComForMain, 1, false);
    }

    /**
     * @description 用户页面返回后,按关注,取消关注实时更新列表数据
     */
    public void getUser(Intent data, int state) {
        // Without result data nothing is updated.
        if (data == null) {
            System.out.println("requestCode data:" + data);
        } else {
            int position = data.getIntExtra("position", 0);
            int position2 = data.getIntExtra("position2", 0);
            System.out.println("requestCode position:" + position);
            System.out.println("requestCode position2:" + position2);
            int follow = data.getIntExtra("follow", 0);
            // position indexes list_foot, the recommendations. A user page opened from the
            // recommendation area returns position2 as -1, so an unfollow there leaves list
            // untouched.
            if (follow == 1 && position >= 0) {
                // 增加
                movePeople(position);
            }
            if (follow == -1 && position2 >= 0) {
                // position2 indexes list, the followed people.
                list.remove(position2);
                adapter_n_a.notifyDataSetChanged();
            }
        }
    }

    /**
     * @description 社区操作后返回主页面的数据更新操作
     */
    public void getCom(Intent data, int state) {
        if (data == null) {
            System.out.println("requestCode data:" + data);
        } else {
            boolean isaddcom = data.getBooleanExtra("isaddcom", false);
            boolean isdelcom = data.getBooleanExtra("isdelcom", false);
            System.out.println("requestCode isaddcom:" + isaddcom);
            // 更新部分数据
            if (isaddcom) {
                loadOne(layout_one);
            }
            if (isdelcom) {
                loadOne(layout_one);
            }
        }
    }

    /**
     * @description 把推荐的数据 移到我的关注列表中,并重新加载推荐区域
     */
    private void movePeople(int position) {
        if (position >= 0) {
            // position must be a valid index into list_foot. The person is appended to the
            // followed list first, then removed from the recommendations.
            list.add(list_foot.get(position));
            adapter_n_a.notifyDataSetChanged();
            // 数据结构上处理
            list_foot.remove(position);
            // 重新刷新底部区域
            addFootView(list_foot);
        }
    }

    /**
     * @description 清空推荐数据和推荐区域
     */
    private void clearFoot() {
        // 数据清空
        list_foot.clear();
        // 页面清空
        layout_foot.removeAllViews();
        layout_foot_image.setVisibility(View.GONE);
    }

    /**
     * @description 加载推荐列表
     */
    private void addFootData() {
        layout_foot_image.setVisibility(View.VISIBLE);
        if (layout_foot != null) {
            int count = layout_foot.getChildCount();
            // 小于设定_强制清空+重读
            if (count < pageSize_r && count > 0) {
                clearFoot();
                addFootData();// 重加
            } else if (count != pageSize_r) {
                // This local handler is used only for the recommendation request and does not
                // touch the main list.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                // pageSize_r follows the last non-empty fetched size, so that many
                                // items count as a full area on the next call.
                                if (list_foot.size() > 0) {
                                    pageSize_r = list_foot.size();
                                }
                                addFootView(list_foot);
                                break;
                            default:
                                break;
                        }
                        System.out.println("数据加载完毕_更新");
                    }
                };
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("uid", PreferencesUtils.getUserid(context));
                HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
                        handler, list_foot,
                        HTTP_TYPE_DRATABEX.GET_FOLLOW_RECOMMEND_LIST(),
                        true, params);
            }
        }
    }

    /**
     * @description 加载推荐列表视图
     */
    private void addFootView(List<Bean_lxf_people> list_recommend) {
        int count = list_recommend.size();
        AQuery aqList = new AQuery(context);
        layout_foot.removeAllViews();
        for (int i = 0; i < count; i++) {
            // The index is captured per item for the follow and click callbacks. It stays valid
            // only until the area is rebuilt.
            final int position = i;
            View view = LayoutInflater.from(context).inflate(
                    R.layout.c_people_item_see_r, null, false);
            // xml 取得文本
            final Bean b_list = new Bean();
            b_list.username1 = (TextView) view.findViewById(R.id.username);
            b_list.cname = (TextView) view.findViewById(R.id.cname);
            b_list.icon = (ImageView) view.findViewById(R.id.icon);
            b_list.activityCount = (TextView) view.findViewById(R.id.ccount);
            b_list.guanzhu_actioin_all = view
                    .findViewById(R.id.actioin_all);
            b_list.line = view.findViewById(R.id.line);
            // The last item hides its divider but keeps its space.
            b_list.line.setVisibility(i == (count - 1) ? View.INVISIBLE
                    : View.VISIBLE);
            Bean_lxf_people b = list_recommend.get(i);
            // 填入文本
            b_list.username1.setTag(b.getUserid());
            b_list.username1.setText(b.getUsername1() + "");
            b_list.cname.setText(b.getCommunity_name() + "");
            b_list.activityCount.setText(b.getActivityCount() + "");
            // 关注按钮
            AssemblyFollowButton afb = AssemblyFollowButton.getSelf();
            afb.init(b_list.guanzhu_actioin_all, this.context, b.getUserid());
            AssemblyFollowButton.FollowButtonListen followButtonListen = new AssemblyFollowButton.FollowButtonListen() {
                @Override
                public void getSatte(int state) {
                    // Follow states 1 and 2 both move the person from the recommendations into the
                    // followed list.
                    if (state == 1 || state == 2) {
                        movePeople(position);
                    }
                }
            };
            afb.setFollowButtonListen(followButtonListen);
            // 填入默认数据项
            AQuery aq = aqList.recycle(view);
            aq.id(b_list.icon).image(b.getIcon(),
                    MyImageOptions.getImageOptions(false));
            // 点击 监听
            final Bean_lxf_people b_temp = b;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Passes -1 as position2 because this person is not in the followed list yet.
                    goUserActivity(arg0, b_temp.getUserid(), position, -1);
                }
            });
            layout_foot.addView(view);
        }
    }

    class Bean {
        View big;
        View guanzhu_actioin_all;// 关注
        TextView username1;
        TextView cname;
        TextView address;
        TextView activityCount;
        ImageView icon;
        TextView webview2;
        View line;
    }

    private void initHeadData() {
    }

    private void initView() {
        // 实例化视图
        listview = (XListView) findViewById(R.id.listview);
        listview.setSelector(R.drawable.listviewbg_grey);
        listview.setColumnNumber(1);
        // 实例化head视图
        view_head = LayoutInflater.from(context).inflate(
                R.layout.a_main_neighbourr_head, null);
        letter_layout = view_head.findViewById(R.id.letter_layout);
        my_message = view_head.findViewById(R.id.my_message);

        my_message.setVisibility(View.GONE);
    }

    /**
     * @param isRefreshPage 参数描述 - 是否刷新页面,每次到达页面_刷新
     */
    public void setRefreshPage(boolean isRefreshPage) {
        this.isRefreshPage = isRefreshPage;
    }

    @Override
    public void init() {
        // Reloads only while the flag is set. The flag is then cleared, so later visits keep the
        // data until setRefreshPage(true) is called again.
        if (isRefreshPage) {
            // Queued before the clear, like in onRefresh, so the handler sees the empty list and
            // pageIndex becomes 1.
            handler.sendEmptyMessage(-1);
            list.clear();
            loadOne(layout_one);
            setRefreshPage(false);
        }
        System.out.println("检查邻居资料,进行更新");
    }

    public void exeAction(View view) {
    }

    @Override
    protected void changeView() {
    }

    /**
     * @description 去除重复用户
     */
    private boolean moveData_review(List<Bean_lxf_people> listOld) {
        Map<Integer, Bean_lxf_people> map = new HashMap<Integer, Bean_lxf_people>();
        for (int i = 0; i < listOld.size(); i++) {
            // Keeps the first row for each user id and removes later ones.
            if (!map.containsKey(listOld.get(i).getUserid())) {
                map.put(listOld.get(i).getUserid(), listOld.get(i));
            } else {
                System.out.println("重复 id:" + listOld.get(i).getUserid());
                listOld.remove(listOld.get(i));
                // Removing shifts the following rows down one place, so the same index is checked
                // again.
                i--;
            }
        }
        return true;
    }

    /**
     * @description 检查是否有新信息
     */
    protected void verIsMessage(Context context) {
        System.out.println("验证是否有新信息");
        if (context != null) {
            final List<Bean_lxf_version> list = new ArrayList<Bean_lxf_version>();
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (my_message != null) {
                        // Only arg1 2 shows the marker. Any other result hides it.
                        my_message.setVisibility(msg.arg1 == 2 ? View.VISIBLE
                                : View.GONE);
                    }
                }
            };
            Map<String, Object> params = new HashMap<String, Object>();
            HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
                    handler, list, HTTP_TYPE_DRATABEX.GET_MESSAGE(), true,
                    params);
        }
    }

}
