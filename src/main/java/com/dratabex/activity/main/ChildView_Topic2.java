/*
 * Shows a paged, single-column list of hot-share items, ordered by "hot" or "new", and opens
 * TopicContentActivity when a row is tapped. Tapping center toggles a dropdown. Picking either
 * option sets order, clears the list, resets pageIndex to 1 and starts a load. Refresh and
 * load-more both call Controller_find_community.getHotShareList with the current page, page size,
 * order and HOT_SHARE_URL, filling the shared list and reporting to the handler. The handler
 * computes the next page from the list size, shows any message text, re-enables both gestures and
 * redraws the adapter.
 */
package com.dratabex.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.topic.TopicContentActivity;
import com.dratabex.community.ClientURL;
import com.dratabex.community.Controller_find_community;
import com.dratabex.community.adapter.Adapter_hot_share;
import com.dratabex.community.bean.Bean_hot_share;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class ChildView_Topic2 extends BaseChildView {


    private Adapter_hot_share<Bean_hot_share> adapter_n_a;

    private XListView listview;
    /**
     * Shared with the adapter and with each request, which appends into it; cleared in place
     * whenever the order changes or a refresh starts.
     */
    private List<Bean_hot_share> list = new ArrayList<Bean_hot_share>();
    private TextView title, dropdown_new, dropdown_hot;
    protected int pageIndex = 1;
    protected int pageSize = 10;
    private String url = "";
    /**
     * Either "hot" or "new", sent with every request; onCreate sets "hot" before initAction, so
     * the first load uses the hot order.
     */
    private String order = "";
    /**
     * True while dropdown_linear is shown; center toggles it, and each option flips it back after
     * hiding the menu.
     */
    private boolean IS_DROPDOWN = false;

    private ImageView back_btn;
    private LinearLayout center, dropdown_linear;

    public ChildView_Topic2(Context context, Activity father_activity,
                            Bundle savedInstanceState) {
        super(context, father_activity, savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("new ChildView_Topic onCreate");
        setContentView(R.layout.a_hot_share);
        System.out.println("list:" + list);
        System.out.println("pageSize:" + pageSize);
        order = "hot";
        initAction();
        initView();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        center = (LinearLayout) findViewById(R.id.center);
        dropdown_linear = (LinearLayout) findViewById(R.id.dropdown_linear);
        title = (TextView) findViewById(R.id.title);
        dropdown_new = (TextView) findViewById(R.id.dropdown_new);
        dropdown_hot = (TextView) findViewById(R.id.dropdown_hot);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IS_DROPDOWN) {
                    dropdown_linear.setVisibility(View.GONE);
                } else {
                    dropdown_linear.setVisibility(View.VISIBLE);
                }
                // Equivalent to negating the flag, so it follows the visibility just set above.
                IS_DROPDOWN = !IS_DROPDOWN?true:false;
            }
        });
        dropdown_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen option gets the first color and the other the second, so the
                // highlight follows the current order.
                title.setText("最新话题");
                dropdown_new.setTextColor(0xFF499B75);
                dropdown_hot.setTextColor(0xFF55473C);
                dropdown_linear.setVisibility(View.GONE);
                // Flipped rather than set to false; when the menu was opened through center, the
                // flag was true, so this leaves it false to match the hidden menu.
                IS_DROPDOWN = !IS_DROPDOWN;
                order = "new";
                // Clearing the list and resetting to page 1 before startLoadMore makes the next
                // load begin the new order from its first page.
                pageIndex = 1;
                list.clear();
                adapter_n_a.notifyDataSetChanged();
                listview.startLoadMore();
            }
        });
        dropdown_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.setText("热门话题");
                dropdown_hot.setTextColor(0xFF499B75);
                dropdown_new.setTextColor(0xFF55473C);
                dropdown_linear.setVisibility(View.GONE);
                // Same flip as in the "new" option, keeping the flag in step with the now hidden
                // menu.
                IS_DROPDOWN = !IS_DROPDOWN;
                order = "hot";
                pageIndex = 1;
                list.clear();
                adapter_n_a.notifyDataSetChanged();
                listview.startLoadMore();
            }
        });
    }

    private void initAction() {
        listview = (XListView) findViewById(R.id.listview);
        listview.setSelector(R.drawable.listviewbg_grey);
        listview.setColumnNumber(1);
        adapter_n_a = new Adapter_hot_share<Bean_hot_share>(context, list);
        listview.setAdapter(adapter_n_a);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off while page 1 is fetched; the handler turns it back on.
                listview.setPullLoadEnable(false);
                if (!listview.ismEnablePullLoad()) {
                    list.clear();
                    adapter_n_a.notifyDataSetChanged();
                    pageIndex = 1;
                    // The URL is set again on each request, so url always holds HOT_SHARE_URL when
                    // a request is made.
                    url = ClientURL.HOT_SHARE_URL;

                    Controller_find_community.getHotShareList(context,
                            handler, list, new Bean_hot_share(), pageIndex,
                            pageSize,order,url);
                }
            }

            @Override
            public void onLoadMore() {
                // Refresh is turned off during a load-more; pageIndex is left as the handler last
                // computed it.
                listview.setPullRefreshEnable(false);
                if (!listview.ismEnablePullRefresh()) {
                    url = ClientURL.HOT_SHARE_URL;
                    Controller_find_community.getHotShareList(context,
                            handler, list, new Bean_hot_share(), pageIndex,
                            pageSize,order,url);
                }
            }
        });
        listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view,
                                    int position, long itemId) {
                int id;
                Intent intent;
                int uid = 0;
                // position 0 is the list header
                if (position >= 1) {
                    id = list.get(position - 1).getId();
                    // The row's owner is read from getUser_id here; isuser is true only when it
                    // equals the user id stored in preferences.
                    uid = list.get(position - 1).getUser_id();
                    intent = new Intent();
                    intent.putExtra("type", 0);
                    if (PreferencesUtils.getUserid(context) == uid) {
                        intent.putExtra("isuser", true);
                    } else {
                        intent.putExtra("isuser", false);
                    }
                    intent.putExtra("id", id);
                    intent.setClass(context, TopicContentActivity.class);
                    BaseActivity.startActivity(view, intent, context, 1, false);
                }

            }
        });
    }

    @Override
    public void init() {
        // With nothing loaded, a load is started; otherwise only the indicators are stopped and
        // both gestures re-enabled.
        if (list.size() < 1) {
            listview.startLoadMore();
        } else {
            listview.stopLoadMore();
            listview.stopRefresh();
            listview.setPullRefreshEnable(true);
            listview.setPullLoadEnable(true);
        }
    }

    @Override
    protected void changeView() {

    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // next page follows from the number of items already loaded
            int nowtempListNum = list.size();
            // Integer division plus one, e.g. 0 items give page 1 and 20 items give page 3.
            pageIndex = nowtempListNum / pageSize + 1;

            switch (msg.what) {
                // what 2 carries text in msg.obj, shown as a short toast; msg.obj must not be null
                // here.
                case 2:
                    Toast.makeText(context, msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Runs for every message, undoing the gesture disabling done in onRefresh and
            // onLoadMore.
            listview.stopLoadMore();
            listview.stopRefresh();
            listview.setPullRefreshEnable(true);
            listview.setPullLoadEnable(true);
            adapter_n_a.notifyDataSetChanged();

        }

        ;
    };
}
