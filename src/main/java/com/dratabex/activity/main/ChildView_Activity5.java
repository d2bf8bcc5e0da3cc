/*
 * Shows a paged list of activities under a header that holds an auto-advancing ad pager, a
 * category grid, a hot-picks row and a community prompt, and it fetches the list from a chain of
 * sources. init resets the list and gets coordinates, either cached or from a location callback.
 * It may then resolve a community id through a detail request, and loadOneData fills the header
 * and starts the first list load. Each page arrives in the main handler, which decides whether the
 * current source is exhausted, switches source with sethttp_type, recomputes the page number from
 * the rows already held for the new source and may chain the next load. The params map, http_type,
 * list1 and isclickselect carry state between these steps, and XListView's pull flags keep a
 * refresh and a load-more from running together.
 */
package com.dratabex.activity.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyActionViewLayout;
import com.androidquery.AQuery;
import com.baidu.location.BDLocation;
import com.dratabex.R;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.about.MyApp;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.message.ShowSelectNearComActivity;
import com.dratabex.activity.action.ActivityContentActivity;
import com.dratabex.activity.action.SearchListActivity;
import com.dratabex.activity.action.SortListActivity;
import com.dratabex.about.LoadLayout;
import com.dratabex.activity.knowledge.KnowledgeContentActivity;
import com.dratabex.activity.other.FindDistrictActivity;
import com.dratabex.community.bean.Bean_community_detail;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_URL_DRATABEX;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.maintopic.adapter.Adapter_lxf_activityall;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.dratabex.maintopic.bean.Bean_lxf_ad;
import com.dratabex.maintopic.bean.Bean_lxf_sort_activity;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;
import com.brivono.myetc_location_baidu.LocationListener;
import com.tool.MyImageOptions;
import com.tool.image.RoundImageView;
import com.tool.imageselect.ZDShareValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

/**
 * Child page hosted by an Activity. It implements View.OnClickListener for header views that carry
 * a numeric tag; food_layout is given 12.
 */
@SuppressLint("NewApi")
public class ChildView_Activity5 extends BaseChildView implements View.OnClickListener {
    /**
     * Created in initAction rather than inflated; it carries view_head as a header and is added
     * into main_move_layout.
     */
    private XListView listview;

    private Adapter_lxf_activityall<Bean_lxf_activity> adapter;

    /**
     * Backing list shared with the adapter and passed to HTTP_Controller.getList and read by the
     * handler. Besides fetched rows it holds the placeholder rows added by addItem, and footer
     * clicks truncate it.
     */
    private List<Bean_lxf_activity> list1 = new ArrayList<Bean_lxf_activity>();
    /**
     * Next page number, starting at 1. The handler recomputes it as rows held for the active
     * source / pageSize1 + 1, and sethttp_type resets it to 1.
     */
    protected int pageIndex1 = 1;
    /**
     * Sent as "pc". A response with fewer than this many items is taken as the last page of the
     * current source.
     */
    protected final int pageSize1 = 10;

    /**
     * Endpoint of the current source. Its URL, together with the "activity_type" entry in params,
     * tells the handler which of the five sources is active.
     */
    HTTP_TYPE http_type = HTTP_TYPE_DRATABEX.GET_ACTIVITY_LIST();
    /**
     * Request parameters reused across loads and rewritten by sethttp_type; "p" is the page and
     * "cid" is read back by load().
     */
    Map<String, Object> params = new HashMap<String, Object>();
    /**
     * Starts true so the first init() does a full reset; init clears it, and onRefresh and getCom
     * set it again.
     */
    private boolean isRefreshPage = true;

    /**
     * Copied into params by sethttp_type. loadOneData sets -100 when no community is resolved, and
     * any value below 1 makes load() skip the GET_ACTIVITY_LIST request.
     */
    private int cid = -200;// 用户小区id

    private String no_data_myafter = "这个小区没有更多活动啦 亲,~_~";
    private String no_data_nearafter = "周边没有喽 亲,~_~";
    private String no_data_all = "你真腻害,活动被您看完啦.";

    /**
     * Scroll state read by the handler: -1 after a reset in init, the tapped footer position after
     * a footer click, and 0 once isMoveListViewTop has run.
     */
    private int isclickselect = 0;
    private LinearLayout main_move_layout;
    private View view_head;
    private View food_layout;
    private FrameLayout layout_one;
    private View layout_load_test;
    private View layout_one_main;
    private LinearLayout hot_layout;
    private View hot_layout_more;
    private View hot_layout_parent;

    /**
     * Source codes for sethttp_type. 1 and 2 use GET_ACTIVITY_LIST without coordinates, 3 and 4
     * use GET_ACTIVITY_INAREA_LIST with lng and lat, and 5 uses GET_ACTIVITY_ALL_LIST. 1 and 3
     * send activity_type "before", 2 and 4 send "after", and 5 sends none.
     */
    final int http_type_me_before = 1;
    final int http_type_me_after = 2;
    final int http_type_near_before = 3;
    final int http_type_near_after = 4;
    final int http_type_all = 5;

    public ChildView_Activity5(Context context, Activity activity,
                               Bundle savedInstanceState) {
        super(context, activity, savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initAction, which adds view_head to the list and the list to
        // main_move_layout. The screen size read here sizes the ad pager and the scroll after a
        // footer click.
        setContentView(R.layout.a_activity);
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        screen_width = wm.getDefaultDisplay().getWidth();
        screen_height = wm.getDefaultDisplay().getHeight();
        initView();
        initAction();
    }

    /**
     * Receives list results (from HTTP_Controller.getList and from the short-circuit in load()),
     * -1 after a footer click has truncated the list, and -2 from clear(). Messages are queued, so
     * each is handled after the posting call returns.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The whole list size is only a default; each branch below that matches the active
            // source replaces it with that source's row count.
            int nowtempListNum = list1.size();// 计算当前总条数.
            boolean isLoad = false;
            // A -1 message skips source switching and page recomputation, because the footer click
            // already chose the source and sethttp_type reset the page to 1.
            if (msg.what != -1) {
                // The activity_type of the request that just finished. It is read before any
                // switch, so the page count below pairs the new URL with this old value.
                String value = params.containsKey("activity_type") ? params.get("activity_type").toString()
                        : "";
                System.out.println("=== activity == 当前接口 http:" + http_type.getUrl());
                System.out.println("=== activity == 当前接口 value:" + value);
                try {
                    // Read from the message's data bundle; a bundle without "count" yields 0, as
                    // with the -2 message from clear() and the short-circuit from load().
                    int count = msg.getData()
                            .getInt("count");
                    System.out
                            .println("=== activity == 得到条数 count:" + count);
                    // Last page of the current source: fewer than pageSize1 items, and either a
                    // positive arg1 or the -102 short-circuit. With pc 10, a page of 7 items ends
                    // the source and a full page of 10 does not.
                    if (count < pageSize1 && (msg.arg1 > 0 || msg.arg1 == -102)) {
                        System.out.println("=== activity == 最后一页");
                        System.out.println("=== activity == 变换接口");
                        // 已得到所有数据.
                        if (http_type.getUrl().equals(
                                HTTP_URL_DRATABEX.GET_ACTIVITY_LIST)
                                && value.equals("before")) {
                            // 我的(before)加载完, 切换到附近(before)
                            sethttp_type(http_type_near_before);
                            // me/before is exhausted, so move to near/before and keep loading. No
                            // footer row is added when obj is "none" (the -102 short-circuit);
                            // otherwise the footer shows the my_before message only when no
                            // me/before row was received.
                            isLoad = true;
                            int mybefore = getSize(Bean_lxf_activity.source_type_my, value);
                            if (msg.obj == null
                                    || !"none".equals(msg.obj.toString())) {
                                addItem(Bean_lxf_activity.source_type_foot_me, mybefore > 0 ? 0
                                        : R.string.value_activity_foot_message_my_before);
                            }

                        } else if (http_type.getUrl().equals(
                                HTTP_URL_DRATABEX.GET_ACTIVITY_LIST)
                                && value.equals("after")) {
                            // 我的(after)加载完, 切换到所有
                            sethttp_type(http_type_all);
                            // me/after is exhausted, so move to all and keep loading; the footer
                            // shows the my_after message only if no me/after row exists.
                            isLoad = true;
                            int myafter = getSize(Bean_lxf_activity.source_type_my, value);
                            addItem(Bean_lxf_activity.source_type_foot_near, myafter > 0 ? 0
                                    : R.string.value_activity_foot_message_my_after);

                        } else if (http_type.getUrl().equals(
                                HTTP_URL_DRATABEX.GET_ACTIVITY_INAREA_LIST)
                                && value.equals("before")) {
                            // 附近(before)加载完, 切换到所有
                            sethttp_type(http_type_all);
                            // near/before is exhausted, so move to all in the same way, with the
                            // near_before message when nothing nearby was found.
                            isLoad = true;
                            int nearbefore = getSize(Bean_lxf_activity.source_type_near, value);
                            addItem(Bean_lxf_activity.source_type_foot_near, nearbefore > 0 ? 0
                                    : R.string.value_activity_foot_message_near_before);

                        } else if (http_type.getUrl().equals(
                                HTTP_URL_DRATABEX.GET_ACTIVITY_INAREA_LIST)
                                && value.equals("after")) {
                            // 附近(after)加载完, 停止继续加载
                            sethttp_type(http_type_near_after);
                            // near/after is exhausted: sethttp_type keeps the same source but
                            // resets its parameters and page, and loading stops.
                            isLoad = false;
                            getSize(Bean_lxf_activity.source_type_near, value);

                        } else if (http_type.getUrl().equals(
                                HTTP_URL_DRATABEX.GET_ACTIVITY_ALL_LIST)) {
                            // 所有活动加载完
                            sethttp_type(http_type_all);
                            // All activities are exhausted: reapplying source 5 resets the page to
                            // 1, and loading stops.
                            isLoad = false;
                        }
                        System.out.println("=== activity == 是否继续 isLoad:"
                                + isLoad);
                    } else {
                        System.out.println("=== activity == 不是最后一页");
                        System.out
                                .println("=== activity == 不是最后一页 msg.arg1:"
                                        + msg.arg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // From here the page number comes from what list1 already holds for the source
                // active after any switch. For example, once me/before is done the URL is the
                // in-area list and value is still "before", so near/before rows are counted.
                System.out.println("=== activity == 变换接口之后计算页码");
                /**
                 * 按照当前接口计算页码
                 */
                if (http_type.getUrl().equals(
                        HTTP_URL_DRATABEX.GET_ACTIVITY_LIST)
                        && value.equals("before")) {
                    // 计算"我的 before"条数
                    nowtempListNum = getSize(Bean_lxf_activity.source_type_my, value);
                } else if (http_type.getUrl().equals(
                        HTTP_URL_DRATABEX.GET_ACTIVITY_LIST)
                        && value.equals("after")) {
                    // 计算"我的 after"条数
                    nowtempListNum = getSize(Bean_lxf_activity.source_type_my, value);
                } else if (http_type.getUrl().equals(
                        HTTP_URL_DRATABEX.GET_ACTIVITY_INAREA_LIST)
                        && value.equals("before")) {
                    // 计算"附近 before"条数
                    nowtempListNum = getSize(Bean_lxf_activity.source_type_near, value);
                } else if (http_type.getUrl().equals(
                        HTTP_URL_DRATABEX.GET_ACTIVITY_INAREA_LIST)
                        && value.equals("after")) {
                    // 计算"附近 after"条数
                    nowtempListNum = getSize(Bean_lxf_activity.source_type_near, value);
                } else if (http_type.getUrl().equals(
                        HTTP_URL_DRATABEX.GET_ACTIVITY_ALL_LIST)) {
                    // 计算"所有"条数
                    nowtempListNum = getSize(Bean_lxf_activity.source_type_all, value);

                }
                System.out.println("=== activity == 下次接口 http:"
                        + http_type.getUrl());
                System.out.println("=== activity == 下次接口的计算条数 nowtempListNum:"
                        + nowtempListNum);
                // Integer division: 23 held rows give 23 / 10 + 1 = 3, 20 rows also give 3, and 0
                // rows give 1.
                pageIndex1 = nowtempListNum / pageSize1 + 1;// 计算新接口的页码
                http_typeRefresh();// 变换接口上的页码
                System.out.println("=== activity == 下次接口下的页码 pageIndex1:"
                        + pageIndex1);

                // A what of 1 needs nothing more here. For any other result, an arg1 of -202 opens
                // LoginActivity.
                switch (msg.what) {
                    case 1:
                        break;
                    default:
                        if (msg.arg1 == -202) {
                            BaseActivity.startActivity(
                                    null,
                                    new Intent(context, LoginActivity.class),
                                    context, 1);
                        }
                        break;
                }
            }
            // Runs for every message, including -1 and -2. Both pull gestures are re-enabled,
            // undoing the disabling done in onRefresh and onLoadMore, and the adapter redraws
            // list1.
            listview.stopLoadMore();
            listview.stopRefresh();
            listview.setPullRefreshEnable(true);
            listview.setPullLoadEnable(true);
            adapter.notifyDataSetChanged();
            System.out.println("数据加载完毕_更新");
            // After a reset (isclickselect -1), chaining stops once more than 5 rows are held,
            // even when isLoad is true. With 5 or fewer rows, a pending source switch still starts
            // the next load at once.
            if (msg.what > 0
                    && isclickselect < 0
                    && list1.size() > 5) {
                System.out.println("加载完毕第一次");
            } else if (isLoad) {
                listview.startLoadMore();
            } else {
                System.out.println("数据加载完毕_更新 isclickselect" + isclickselect);
                System.out.println("数据加载完毕_更新 isLoad" + isLoad);
                // After a footer click, the first load that does not chain further scrolls the
                // list. A -1 message instead starts loading the source chosen by the click.
                if (msg.what > 0 && isclickselect > 0 && !isLoad) {
                    System.out.println("加载完毕最后一条");
                    isMoveListViewTop();// 滑动列表
                } else if (msg.what == -1) {
                    listview.startLoadMore();
                }
            }
        }
    };

    int loadNum = 0;

    /**
     * Writes only the page number; the other source parameters stay as sethttp_type left them.
     */
    private void http_typeRefresh() {
        params.put("p", pageIndex1);
    }

    /**
     * Counts rows whose source type matches and whose activity_type equals value. A row with a
     * null activity_type never matches, because value.equals(null) is false.
     */
    private int getSize(int source_type, String value) {
        int count = list1.size();
        int num = 0;
        for (int i = 0; i < count; i++) {
            Bean_lxf_activity blt = list1.get(i);
            if (blt.getSource_type() == source_type
                    && value.equals(blt.getActivity_type())) {
                num++;
            }
        }
        return num;
    }

    private void showMessage(String value) {
    }

    /**
     * Number of ad pages and indicator dots, set by addHeadTop; changeBar loops over this many
     * entries of bars.
     */
    int num = 0;

    /**
     * Appends a placeholder row for the adapter. It holds a source_type marker, an optional
     * message looked up from a string resource id (0 means no message), and an id equal to
     * -source_type.
     */
    private void addItem(int source_type, int souce_state) {
        Bean_lxf_activity item = new Bean_lxf_activity();
        item.setSource_type(source_type);
        if (souce_state != 0)
            item.setSource_state(context.getResources().getString(souce_state));
        item.setId(-source_type);
        list1.add(item);
    }

    /**
     * Adapter删除item回传后,滑动列表
     */
    @SuppressLint("NewApi")
    private void isMoveListViewTop() {
        // Scrolls by a third of the screen height over 300 ms, and only while a footer click is
        // pending. It then resets isclickselect to 0, so later loads do not scroll again.
        int fontH = (int) context.getResources().getDimension(
                R.dimen.dp_h2);
        int marTopH = (int) context.getResources().getDimension(
                R.dimen.dp15);
        int marBottomH = (int) context.getResources().getDimension(
                R.dimen.dp10);
        int marPaddingH = (int) context.getResources().getDimension(
                R.dimen.dp10) * 2;
        int i = fontH + marTopH + marBottomH + marPaddingH;
        System.out.println("滑动了模块:" + isclickselect);
        if (isclickselect > 0) {
            listview.smoothScrollBy(screen_height / 3, 300);
        }
        isclickselect = 0;
    }

    /**
     * 热门推荐
     *
     * @param view_layout
     * @param list
     */
    private void addHeadViewBarHot(final ViewGroup view_layout,
                                   final List<Bean_lxf_activity> list) {
        // A null or empty list adds nothing. The helper from getSelf has every setter applied
        // again on each call. The views list holds one empty string per item and only supplies the
        // count; each cell is built in getView from list by position and opens
        // ActivityContentActivity with that activity's id.
        if (list != null && list.size() > 0) {
            int leftandright = (int) context.getResources().getDimension(
                    R.dimen.dp15);
            AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {

                @Override
                public void getView(LinearLayout layout, int position) {
                    final Bean_lxf_activity blt = list.get(position);
                    if (blt != null) {
                        // Inflated without a parent, so its layout params are set after adding it:
                        // full size with weight 1 shares the row equally among the cells.
                        View view_head = LayoutInflater.from(context).inflate(
                                R.layout.a_activity_head_hot_item, null);
                        layout.addView(view_head);
                        view_head
                                .setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        TextView title = (TextView) view_head
                                .findViewById(R.id.title);
                        ImageView imageview = (ImageView) view_head
                                .findViewById(R.id.imageview);
                        AQuery aq = new AQuery(context);
                        aq.id(imageview).image(
                                blt.getImage().getImage_imgcenter(),
                                MyImageOptions.getImageOptions(false));
                        title.setText(blt.getTitle());
                        view_head.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(context,
                                        ActivityContentActivity.class);
                                intent.putExtra("id", blt.getId());
                                BaseActivity.startActivity(v, intent, context,
                                        1);
                            }
                        });
                    }
                }
            };
            AssemblyActionViewLayout aavl = AssemblyActionViewLayout
                    .getSelf();
            aavl.setViewListen(viewListen);
            aavl.setMarleft(leftandright);
            aavl.setMarright(leftandright);
            aavl.setSpacingRight(leftandright);
            aavl.setSpacingBottom(0);
            aavl.setSpacingTop(0);
            aavl.setSign(false);
            aavl.setRelativeRatio(0.8f);
            List<String> views = new ArrayList<String>();
            for (Bean_lxf_activity bean_lxf_activity : list) {
                views.add("");
            }
            aavl.init(context, view_layout, views, 2);

        }
    }

    /**
     * 添加条块
     *
     * @param view_layout
     * @param list
     */
    private void addHeadViewBar(final ViewGroup view_layout,
                                final List<Bean_lxf_sort_activity> list) {
        // Built the same way as addHeadViewBarHot, but with no side margins and a spacing of 2.
        // Its cells open SortListActivity with the category id, type and title.
        if (list != null && list.size() > 0) {
            AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {

                @Override
                public void getView(LinearLayout layout, int position) {
                    final Bean_lxf_sort_activity blt = list.get(position);
                    if (blt != null) {
                        View view_head = LayoutInflater.from(context).inflate(
                                R.layout.a_activity_head_item, null);
                        layout.addView(view_head);
                        view_head
                                .setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        TextView title = (TextView) view_head
                                .findViewById(R.id.title);
                        ImageView imageview = (ImageView) view_head
                                .findViewById(R.id.imageview);
                        AQuery aq = new AQuery(context);
                        aq.id(imageview).image(
                                blt.getImage().getImage_imgcenter(),
                                MyImageOptions.getImageOptions(false));
                        title.setText(blt.getTitle());
                        view_head.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(context,
                                        SortListActivity.class);
                                intent.putExtra("id", blt.getId());
                                intent.putExtra("type", blt.getType());
                                intent.putExtra("title", blt.getTitle());
                                BaseActivity.startActivity(v, intent, context,
                                        1);
                            }
                        });
                    }

                }
            };
            AssemblyActionViewLayout aavl = AssemblyActionViewLayout
                    .getSelf();
            aavl.setViewListen(viewListen);
            aavl.setMarleft(0);
            aavl.setMarright(0);
            aavl.setSpacingRight(2);
            aavl.setSpacingBottom(2);
            aavl.setSpacingTop(2);
            aavl.setSign(false);
            aavl.setRelativeRatio(0.8f);
            List<String> views = new ArrayList<String>();
            for (Bean_lxf_sort_activity bean_lxf_sort_activity : list) {
                views.add("");
            }
            aavl.init(context, view_layout, views, 3);
        }
    }

    /**
     * Builds the list in code: view_head becomes its header and the adapter shares list1. Three
     * listeners connect footer clicks, pull gestures and row taps to the loading logic.
     */
    private void initAction() {
        listview = new XListView(context);
        listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        listview.addHeaderView(view_head);
        listview.setColumnNumber(1);
        listview.setSelector(R.drawable.listviewbg_grey);
        adapter = new Adapter_lxf_activityall<Bean_lxf_activity>(context, list1);
        listview.setAdapter(adapter);
        main_move_layout.addView(listview);

        // Footer buttons report a string resource id as their type, which selects the next source:
        // left1 me/after, right1 near/before, left2 near/after, right2 all. Any other type leaves
        // the source unchanged but still truncates the list.
        adapter.setHttpListen(new Adapter_lxf_activityall.HttpListen() {

            @Override
            public void getType(int type, int position) {
                switch (type) {
                    case R.string.value_activity_foot_left1:
                        sethttp_type(http_type_me_after);
                        break;
                    case R.string.value_activity_foot_right1:
                        sethttp_type(http_type_near_before);
                        break;
                    case R.string.value_activity_foot_left2:
                        sethttp_type(http_type_near_after);
                        break;
                    case R.string.value_activity_foot_right2:
                        sethttp_type(http_type_all);
                        break;
                    default:
                        break;
                }
                isclickselect = position;
                System.out.println("=== activity == 正在删除数据 position:" + position);
                System.out.println("=== activity == 正在删除数据 删除之前size:"
                        + list1.size());
                // Drops every row after the tapped footer, so that footer becomes the last row.
                // With 30 rows and a tap at 12, rows 13 to 29 go and 13 remain. The -1 message
                // then re-enables the list and starts loading the chosen source from page 1.
                list1.subList(position + 1, list1.size()).clear();
                System.out.println("=== activity == 正在删除数据 删除之后size:"
                        + list1.size());
                handler.sendEmptyMessage(-1);
            }
        });

        listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-load is switched off first, and the reset runs only if that took effect;
                // the handler switches it back on after the reload.
                listview.setPullLoadEnable(false);
                if (!listview.ismEnablePullLoad()) {
                    setRefreshPage(true);
                    init();
                }
            }

            // With a cid below 1, such as -100 when no community was found, the GET_ACTIVITY_LIST
            // endpoint is not called. A synthetic result (what 1, arg1 -102, no count, obj "none")
            // makes the handler treat that source as finished, add no footer row and move on.
            private void load() {
                System.out.println("=== activity == 正在请求接口 http:" + http_type.getUrl());
                System.out.println("=== activity == 正在请求接口 http:" + http_type.getUrl());
                System.out.println("=== activity == 正在请求接口 cid:" + cid);
                if (params.containsKey("cid")) {
                    int c = Integer.parseInt(params.get("cid").toString());
                    System.out.println("=== activity == 正在请求接口 c:" + c);
                    if (c < 1
                            && http_type.getUrl().equals(
                            HTTP_URL_DRATABEX.GET_ACTIVITY_LIST)) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = -102;
                        msg.obj = "none";
                        handler.sendMessage(msg);
                        return;
                    }
                }
                // handler is passed as the callback target, and list1 as the list the result is
                // loaded into.
                HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
                        handler, list1, http_type, true, params);
            }

            @Override
            public void onLoadMore() {
                // Mirror of onRefresh: pull-refresh is switched off before loading, and only the
                // handler switches it back on.
                listview.setPullRefreshEnable(false);
                if (!listview.ismEnablePullRefresh()) {
                    load();
                }
            }
        });

        listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view,
                                    int position, long id) {
                System.out.println("position:" + position);
                // Positions 0 and 1 are not data rows, so list1 item k sits at position k + 2; for
                // example, a tap at position 5 opens item 3.
                if (position >= 2) {
                    Intent intent = new Intent(context,
                            ActivityContentActivity.class);
                    intent.putExtra("id", list1.get(position - 2).getId());
                    BaseActivity.startActivity(view, intent, activity, 999,
                            1, false);
                }
            }
        });
    }

    ViewPager viewPager;
    ImageView[] bars;
    /**
     * Read once in onCreate. The ad pager height is half of this width, and the scroll after a
     * footer click uses a third of screen_height.
     */
    private int screen_width;
    private int screen_height;

    /**
     * The -2 message makes the handler redraw the now empty list. Because it is queued,
     * sethttp_type below has already selected me/before at page 1 by the time the handler runs.
     */
    private void clear() {
        list1.clear();
        handler.sendEmptyMessage(-2);
        // 基础链接，默认为我
        sethttp_type(http_type_me_before);
    }

    /**
     * @param http_type_me_before2 1,2,3,4,5
     *                             <p>
     *                             只需调用这个 对数据进行处理即可
     *                             </p>
     */
    private void sethttp_type(int http_type_me_before2) {
        // 初始化数据
        pageIndex1 = 1;
        // Every call starts from a full default set (page 1, pc 10, coordinates, cid,
        // activity_type "before"), so no entry from the previous source survives. A code outside 1
        // to 5 keeps these defaults and leaves http_type unchanged.
        params.put("p", pageIndex1);
        params.put("pc", pageSize1);
        // MyApp.lng and lat are read at call time. Sources 1, 2 and 5 remove them again, so only
        // the in-area sources send coordinates.
        params.put("lng", MyApp.lng);
        params.put("lat", MyApp.lat);
        System.out.println("==== activity === 赋予了CID :" + cid);
        // cid must already hold the resolved value, as loadOneData ensures before it calls
        // startLoadMore.
        params.put("cid", cid);
        params.put("activity_type", "before");
        switch (http_type_me_before2) {
            case http_type_me_before:
                params.put("activity_type",
                        "before");
                params.remove("lng");
                params.remove("lat");
                http_type = HTTP_TYPE_DRATABEX.GET_ACTIVITY_LIST();
                break;
            case http_type_me_after:
                params.remove("lng");
                params.remove("lat");
                params.put("activity_type",
                        "after");
                http_type = HTTP_TYPE_DRATABEX.GET_ACTIVITY_LIST();
                break;
            case http_type_near_before:
                params.put("activity_type",
                        "before");
                http_type = HTTP_TYPE_DRATABEX.GET_ACTIVITY_INAREA_LIST();
                break;
            case http_type_near_after:
                params.put("activity_type",
                        "after");
                http_type = HTTP_TYPE_DRATABEX.GET_ACTIVITY_INAREA_LIST();
                break;
            // Also drops activity_type, so the handler's value is "" while this source is active.
            case http_type_all:
                params.remove("lng");
                params.remove("lat");
                params.remove("activity_type");
                http_type = HTTP_TYPE_DRATABEX.GET_ACTIVITY_ALL_LIST();
                break;
        }
    }

    /**
     * Must stay declared above b_1 and b_2, whose initializers read it, because Java runs field
     * initializers in textual order.
     */
    int bar_img_size = 10;

    /**
     * Finds header views inside view_head, which is not on screen until initAction adds it as a
     * list header. food_layout gets tag 12 so onClick routes it to goAddComActivity, and the hot
     * section stays hidden until getHot receives two items.
     */
    private void initView() {
        main_move_layout = (LinearLayout) findViewById(R.id.main_move_layout);
        view_head = LayoutInflater.from(context).inflate(R.layout.a_activity_head, null);
        food_layout = view_head.findViewById(R.id.food_layout);
        layout_one = (FrameLayout) view_head.findViewById(R.id.layout_one);
        layout_load_test = view_head.findViewById(R.id.layout_load_test);
        layout_one_main = view_head.findViewById(R.id.layout_one_main);
        food_layout.setTag(12);
        food_layout.setOnClickListener(this);
        hot_layout_parent = view_head.findViewById(R.id.hot_layout_parent);
        hot_layout = (LinearLayout) view_head.findViewById(R.id.hot_layout);
        hot_layout_more = view_head.findViewById(R.id.hot_layout_more);
        hot_layout_parent.setVisibility(View.GONE);
        hot_layout.setVisibility(View.GONE);
    }

    @Override
    protected void changeView() {
    }

    public void setRefreshPage(boolean isRefreshPage) {
        this.isRefreshPage = isRefreshPage;
    }

    /**
     * A full reset runs only while isRefreshPage is set: the list is cleared, isclickselect
     * becomes -1 and the location chain starts. The hot row is reloaded on every call.
     */
    @Override
    protected void init() {
        System.out.println("活动页面");
        System.out.println("活动页面 isRefreshPage:" + isRefreshPage);
        if (isRefreshPage) {
            isclickselect = -1;
            clear();
            // 加载第一个社区
            loadOneNear();
            setRefreshPage(false);
        }
        System.out.println("isRefreshPage:" + isRefreshPage);
        getHot(context);
    }

    /**
     * 加载第一个社区
     *
     * @param lng
     * @param lat
     */
    private void loadOne(double lng, double lat) {
        // Requests community detail for the stored user id and these coordinates, shown inside
        // layout_one, and uses only the first result. An is_near of 1 opens
        // ShowSelectNearComActivity for it and loads with no community; any other value loads with
        // that community. An empty or failed result also loads with no community, and the isPlus
        // entry of ZDShareValue.mapValue is set false or true to match.
        System.out.println("=====得到经纬度,处理事件 加载数据:" + lng + " lat:" + lat);
        final List<Bean_community_detail> list = new ArrayList<Bean_community_detail>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid",
                PreferencesUtils.getUserid(context));
        params.put("lng", lng);
        params.put("lat", lat);
        LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {

            @Override
            public <T> void getData(Message msg) {
                System.out.println("one state:" + msg.arg1);
                if (msg.arg1 > 0 && list.size() > 0) {
                    // 得到数据
                    Bean_community_detail bean = list.get(0);
                    if (bean.getIs_near() == 1) {
                        // 附近
                        goAddComActivity(view, bean.getCid(), bean.getCname());
                        loadOneData(null);
                        ZDShareValue.mapValue.put(
                                ZDShareValue.mapValue_key_isPlus, false);
                    } else {
                        ZDShareValue.mapValue.put(
                                ZDShareValue.mapValue_key_isPlus, true);
                        loadOneData(bean);
                    }
                } else {
                    loadOneData(null);
                }
            }
        };
        LoadLayout.getInstance().loadLayoutForData(
                new HTTP_JSON_DRATABEX(), true, activity, context, list,
                HTTP_TYPE_DRATABEX.GET_COM_DETAIL(), true, params,
                layout_one, loadLayoutForDataListen);

    }

    /**
     * 加载首页广告展示
     *
     * @param context
     */
    protected void getAD(final Context context) {
        // Uses its own list and Handler, so its result never touches list1. addHeadTop runs only
        // for a positive arg1 with at least one ad, and nothing is requested when context is null.
        System.out.println("得到活动分类信息");
        LinearLayout sort_layout = (LinearLayout) view_head
                .findViewById(R.id.sort_layout);
        sort_layout.removeAllViews();
        if (context != null) {
            final List<Bean_lxf_ad> list = new ArrayList<Bean_lxf_ad>();
            list.clear();
            Handler handler = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.arg1 > 0 && list.size() > 0) {
                        // 得到数据
                        addHeadTop(list);
                    }
                }

            };
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", 48);
            HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
                    handler, list,
                    HTTP_TYPE_DRATABEX.GET_AD_LIST(), true, params);
        }
    }

    /**
     * 加载活动分类
     *
     * @param context
     */
    protected void getSort(final Context context) {
        // Clears the category row before requesting. The row is rebuilt through addHeadViewBar
        // only for a positive arg1 with at least one item.
        System.out.println("得到活动分类信息");
        final LinearLayout sort_layout = (LinearLayout) view_head
                .findViewById(R.id.sort_layout);
        sort_layout.removeAllViews();
        if (context != null) {
            final List<Bean_lxf_sort_activity> list = new ArrayList<Bean_lxf_sort_activity>();
            list.clear();
            Handler handler = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.arg1 > 0 && list.size() > 0) {
                        // 得到数据
                        addHeadViewBar(sort_layout, list);
                    }
                }

            };
            Map<String, Object> params = new HashMap<String, Object>();
            HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
                    handler, list,
                    HTTP_TYPE_DRATABEX.GET_SORT2_ACTIVITY_LIST(), true,
                    params);

        }
    }

    /**
     * 加载活动热门推荐
     *
     * @param context
     */
    protected void getHot(final Context context) {
        // Requests page 1 with 2 items. The section is shown only when both arrive, so a single
        // hot activity leaves it hidden. The more button opens SortListActivity with "hot" set to
        // true.
        System.out.println("得到热门推荐信息");
        if (context != null) {
            if (hot_layout != null) {
                hot_layout.removeAllViews();
                final List<Bean_lxf_activity> list = new ArrayList<Bean_lxf_activity>();
                list.clear();
                Handler handler = new Handler() {

                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.arg1 > 0 && list.size() > 1) {
                            // 得到数据
                            hot_layout_parent.setVisibility(View.VISIBLE);
                            hot_layout.setVisibility(View.VISIBLE);
                            addHeadViewBarHot(hot_layout, list);
                            hot_layout_more.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(context,
                                            SortListActivity.class);
                                    intent.putExtra(
                                            "hot",
                                            true);
                                    intent.putExtra("title",
                                            context.getString(R.string.value_hot_tuijian));
                                    BaseActivity.startActivity(v, intent,
                                            context, 1);
                                }
                            });
                        } else {
                            hot_layout_parent.setVisibility(View.GONE);
                            hot_layout.setVisibility(View.GONE);
                        }
                    }

                };
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("p", 1);
                params.put("pc", 2);
                HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
                        handler, list,
                        HTTP_TYPE_DRATABEX.GET_HOT_ACTIVITY_LIST(), true,
                        params);

            }
        }
    }

    /**
     * 加载社区数据
     */
    private void loadOneNear() {
        // Positive cached coordinates skip the location request; zero or negative values count as
        // missing. In that case layout_load_test stays visible until the callback stores the new
        // coordinates in MyApp and calls go_.
        System.out.println("=====得到经纬度,处理事件:");
        if (MyApp.lat > 0 && MyApp.lng > 0) {
            // 已有缓存的经纬度
            go_(MyApp.lng, MyApp.lat);
        } else {
            layout_load_test.setVisibility(View.VISIBLE);
            LocationListener location = new LocationListener() {

                @Override
                public void setXY(double lng1, double lat1, String Province,
                                  String City, BDLocation location) {
                    MyApp.lng = lng1;
                    MyApp.lat = lat1;
                    go_(lng1, lat1);

                }

            };
            MyApp.loadXY(context, location);
        }
    }

    /**
     * Hides the loading view. When PreferencesUtils.getPregnancy returns true, a community is
     * looked up for these coordinates; otherwise the list starts with no community.
     */
    private void go_(double lng, double lat) {
        layout_load_test.setVisibility(View.GONE);
        if (PreferencesUtils.getPregnancy(context)) {
            loadOne(lng, lat);
        } else {
            loadOneData(null);
        }
    }

    /**
     * 如果附近有社区,调转到
     */
    private void goAddComActivity(View view, int cid, String cname) {
        // Starts ShowSelectNearComActivity with the community id and name and isaddcom false,
        // using ActivityMain_Bar.requestCodeAddComForMain as the request code.
        Intent intent = new Intent(context, ShowSelectNearComActivity.class);
        intent.putExtra("cid", cid);
        intent.putExtra("cname", cname);
        intent.putExtra("isaddcom", false);
        BaseActivity.startActivity(view, intent, activity,
                ActivityMain_Bar.requestCodeAddComForMain, 2, false);
    }

    /**
     * Either flag forces a full reload through init(), and when both are set init() runs twice. A
     * null intent changes nothing, and state is not read.
     */
    public void getCom(Intent data, int state) {
        if (data == null) {
            System.out.println("=== activity == requestCode data:" + data);
        } else {
            boolean isaddcom = data.getBooleanExtra(
                    "isaddcom", false);// 加社区
            boolean isdelcom = data.getBooleanExtra(
                    "isdelcom", false);// 删社区
            if (isaddcom) {
                setRefreshPage(true);
                init();
            }
            if (isdelcom) {
                setRefreshPage(true);
                init();
            }
        }
    }

    /**
     * 加载首页之前的check
     *
     * @param bean
     */
    private void loadOneData(Bean_community_detail bean) {
        // Sets cid before startLoadMore, because sethttp_type copies cid into params. A null bean
        // gives cid -100, which makes load() skip GET_ACTIVITY_LIST, and shows food_layout, whose
        // click leads to goAddComActivity. Header ads and categories are requested next.
        System.out.println("=== activity === 调用了此 loadOneData:" + bean);
        if (bean == null) {
            food_layout.setVisibility(View.VISIBLE);
            // 没有社区时 cid 为 -100
            cid = -100;
        } else {
            food_layout.setVisibility(View.GONE);
            cid = bean.getCid();
        }
        System.out.println("=== activity === cid:" + cid);
        if (layout_one_main != null) {
            layout_one_main.setVisibility(View.VISIBLE);
        }
        // 首次
        getAD(context);
        getSort(context);
        startLoadMore(listview, list1);
    }

    /**
     * 顶部广告轮播
     *
     * @param list
     */
    private void addHeadTop(List<Bean_lxf_ad> list) {
        // Rebuilds the pager pages and indicator dots from scratch, keeping num, bars and
        // mPageViews the same length for changeBar and the auto-advance handler. The pager height
        // is half the screen width, for example 540 px on a screen 1080 px wide.
        num = list.size();
        mPageViews.clear();
        viewPager = (ViewPager) view_head.findViewById(R.id.viewpager);
        final LinearLayout bar = (LinearLayout) view_head
                .findViewById(R.id.bar);

        viewPager.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, screen_width / 2));

        bars = new ImageView[num];
        int i = 0;
        bar.removeAllViews();
        bar.setGravity(Gravity.CENTER_HORIZONTAL);
        for (i = 0; i < num; i++) {
            final Bean_lxf_ad ad = list.get(i);
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An extval of 1 opens ActivityContentActivity and 2 opens KnowledgeContentActivity,
            // each with extval_id as "id".
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (ad.getExtval() == 1) {
                        intent.setClass(context, ActivityContentActivity.class);
                    } else if (ad.getExtval() == 2) {
                        intent.setClass(context,
                                KnowledgeContentActivity.class);
                    }
                    intent.putExtra("id",
                            ad.getExtval_id());
                    BaseActivity.startActivity(v, intent, context,
                            1);
                }
            });
            AQuery aq = new AQuery(context);
            aq.id(iv).image(ad.getImage().getImage_imgcenter(),
                    MyImageOptions.getImageOptions(false));
            mPageViews.add(iv);

            RoundImageView tv = new RoundImageView(context);
            // Each dot is bar_img_size square with 10 px side margins; changeBar supplies its
            // bitmap.
            ViewGroup.MarginLayoutParams mp1 = new ViewGroup.MarginLayoutParams(
                    bar_img_size, bar_img_size);
            mp1.setMargins(10, 0, 10, 0);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(mp1);
            tv.setLayoutParams(ll);
            bars[i] = tv;
            bar.addView(tv);
        }
        Adapter_lxf_ViewPager alv = new Adapter_lxf_ViewPager(mPageViews,
                context);
        viewPager.setAdapter(alv);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changeBar(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Marks the first dot, since the pager starts at page 0 and onPageSelected fires only on a
        // change.
        changeBar(0);

    }

    private Timer timer;
    private TimerTask timerTasknew;

    /**
     * Only one timer runs at a time: a new one is created only when both fields are null, which
     * cancel_timer restores. The task fires at once and then every 5000 ms on the timer thread,
     * and it only posts message 1, so the pager is moved on the handler's thread.
     */
    private void exeHead(final Handler handler) {
        System.out.println("==========执行exeHead");
        if (timer == null && timerTasknew == null) {
            timer = new Timer();
            timerTasknew = new TimerTask() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            timer.schedule(timerTasknew, 0, 5000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad rotation runs only while resumed; onPause and onStop cancel it.
        exeHead(handler_heaad_viewpage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancel_timer();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancel_timer();
    }

    /**
     * Does nothing for fields that are already null. Nulling both fields lets exeHead schedule a
     * fresh timer on the next resume.
     */
    private void cancel_timer() {
        if (timerTasknew != null) {
            timerTasknew.cancel();
            timerTasknew = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 图片
     */

    final Handler handler_heaad_viewpage = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            System.out.println("==========执行循环");
            if (viewPager != null) {
                // Advances one page and wraps from the last page to 0; with 3 pages the order is
                // 0, 1, 2, 0. With no pages the test 0 >= -1 holds and it stays at 0, and before
                // addHeadTop sets viewPager nothing happens.
                int n = viewPager.getCurrentItem();
                int position = n + 1;
                if (n >= mPageViews.size() - 1) {
                    position = 0;
                }
                viewPager.setCurrentItem(position, true);
            }
        }
    };
    /**
     * Pages handed to Adapter_lxf_ViewPager; addHeadTop clears and refills it.
     */
    final ArrayList<View> mPageViews = new ArrayList<View>();

    /**
     * Solid dot bitmaps: changeBar gives b_1 to the current page's dot and b_2 to the others.
     */
    Bitmap b_1 = initBm(bar_img_size, 0xff018e6e);
    Bitmap b_2 = initBm(bar_img_size, 0x7fdddddd);

    /**
     * Fills size × size pixels with one ARGB color, for example 100 pixels for size 10.
     */
    private Bitmap initBm(int size, int color) {
        int[] colors = new int[size * size];
        for (int j = 0; j < colors.length; j++) {
            colors[j] = color;
        }
        Bitmap b_1 = Bitmap.createBitmap(colors, size, size,
                Bitmap.Config.ARGB_8888);
        return b_1;
    }

    /**
     * Relies on bars holding num entries, as addHeadTop sets them up. Before addHeadTop, num is 0,
     * so the loop does nothing.
     */
    private void changeBar(int n) {
        for (int i = 0; i < num; i++) {
            bars[i].setImageBitmap(n == i ? b_1 : b_2);
        }
    }

    /**
     * Always resets to source 1 (me/before) at page 1. An empty list calls the list's
     * startLoadMore; a non-empty one ends any pending refresh or load and re-enables both
     * gestures.
     */
    private void startLoadMore(XListView listview, List list) {
        sethttp_type(1);
        if (list.size() < 1) {
            listview.startLoadMore();
        } else {
            listview.stopLoadMore();
            listview.stopRefresh();
            listview.setPullRefreshEnable(true);
            listview.setPullLoadEnable(true);
        }
    }

    /**
     * Shows the view; a null view is ignored.
     */
    private void addFootData(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the view; a null view is ignored.
     */
    private void clearFoot(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 筛选数据
     *
     * @param listOld
     * @return
     */
    private boolean moveData(List<Bean_lxf_activity> listOld) {
        // Keeps the first entry for each id and removes later ones, stepping i back after a
        // removal so the element that shifts into slot i is still checked. For example, ids 4, 7,
        // 4, 9 become 4, 7, 9. It always returns true.
        Map<Integer, Bean_lxf_activity> map = new HashMap<Integer, Bean_lxf_activity>();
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

    /**
     * Moves main_move_layout vertically by msg.what pixels.
     */
    Handler handler_move = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            main_move_layout.setTranslationY(msg.what);
        }
    };
    private boolean animationFinish = true;

    /**
     * Tags must parse as an integer, and other tags are ignored. 11 opens SearchListActivity, and
     * 12 (food_layout) goes to goAddComActivity.
     */
    @Override
    public void onClick(View arg0) {
        Object obj = arg0.getTag();
        if (obj != null) {
            int parseInt;
            try {
                parseInt = Integer.parseInt(obj.toString());
            } catch (Exception e) {
                return;
            }
            switch (parseInt) {
                case 11:
                    Intent intent = new Intent();
                    intent.setClass(context, SearchListActivity.class);
                    BaseActivity.startActivity(arg0, intent, context,
                            1);
                    break;
                case 12:
                    goAddComActivity(arg0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens LoginActivity when getPregnancy returns false and FindDistrictActivity otherwise, both
     * with requestCodeAddComForMain.
     */
    private void goAddComActivity(View view) {
        if (!PreferencesUtils.getPregnancy(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            BaseActivity.startActivity(view, intent, activity,
                    ActivityMain_Bar.requestCodeAddComForMain,
                    1, false);
        } else {
            Intent intent = new Intent(context, FindDistrictActivity.class);
            BaseActivity.startActivity(view, intent, activity,
                    ActivityMain_Bar.requestCodeAddComForMain,
                    1, false);
        }
    }

    /**
     * Pairs a parameter map with an endpoint type. The map is kept by reference, so later changes
     * to it show through.
     */
    class Http_Params {
        Map<String, Object> params;

        HTTP_TYPE HTTP_TYPE;

        public Http_Params(Map<String, Object> params, HTTP_TYPE http_type) {
            super();
            this.params = params;
            this.HTTP_TYPE = http_type;
        }
    }

    List<Http_Params> list_http = new ArrayList<Http_Params>();
}
