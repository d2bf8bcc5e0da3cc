/*
 * Lists users fetched page by page with GET_RECRUIT_LIST for one activity id and helper kind.
 * Unless the "see" extra is 1, a button in the list header opens a yes/no popup whose yes sends
 * DO_RECRUIT_EXIT. onCreate reads the extras first because the title, request parameters, popup
 * text and header visibility depend on type, id and see. The list, the field handler and pageIndex
 * are shared by the pull callbacks, the page request and the handler. A successful exit request
 * puts its outcome as extras on this screen's own intent, which back() returns as the result.
 */
package com.dratabex.activity.action;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_user;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

@SuppressLint("NewApi")
public class RecruitMangerActivity extends BaseActivity {
    private String TAG = getClass().getName();
    private TextView tool_bar_title;
    private XListView listview;
    private Adapter_lxf_user<Bean_lxf_user> adapter_n_a;
    /**
     * The adapter, each page request and the handler all use this list, and the handler reads its
     * size.
     */
    private List<Bean_lxf_user> list = new ArrayList<Bean_lxf_user>();
    protected int pageIndex = 1;
    protected int pageSize = 10;
    protected int id = 0;
    /**
     * This comes from the "see" extra; a value of 1 hides layout_one in the list header.
     */
    protected int see = 0;
    /**
     * Type 0 sends helper_type 2 and any other value sends 1; type 1 picks the popup message
     * value_show_message_1. initData only warns about values other than 0 and 1.
     */
    protected int type = 0;
    private FrameLayout layout_one;
    private View submit;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int nowtempListNum = list.size();
            // The size is rounded up before adding 1: 0 rows give page 1, 10 rows give page 2, and
            // 15 rows give page 3.
            pageIndex = ((nowtempListNum + pageSize - 1) / pageSize) + 1;

            switch (message.what) {
                default:
                    listview.stopLoadMore();
                    listview.stopRefresh();
                    // Both pull gestures are switched back on after each message, so the user can
                    // refresh or load more again.
                    listview.setPullRefreshEnable(true);
                    listview.setPullLoadEnable(true);
                    adapter_n_a.notifyDataSetChanged();
                    // Only -1, sent by init and onRefresh, goes on to start a load-more.
                    if (message.what == -1) {
                        listview.startLoadMore();
                    }
                    break;
            }
        }

    };
    private Bean_lxf_activity bean;
    View popView = null;
    PopupWindow PopupWindow = null;

    @Override
    public void init() {
        list.clear();
        handler.sendEmptyMessage(-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_recruitmanger);
        initData();
        initView();
        initAction();
    }

    /**
     * A wrong type, or an id of zero or below, only shows a toast and the screen keeps those
     * values; an exception closes it through back().
     */
    private void initData() {
        try {
            type = getIntent().getIntExtra("type", 0);
            id = getIntent().getIntExtra("id", id);
            see = getIntent().getIntExtra("see", 0);
            if (type != 1 && type != 0) {
                Toast.makeText(context, "请填写正确 type :" + type, Toast.LENGTH_SHORT).show();
            }
            if (id <= 0) {
                Toast.makeText(context, "请填写id :" + id, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            back();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initAction() {
        adapter_n_a = new Adapter_lxf_user<Bean_lxf_user>(context, list);
        adapter_n_a.setActivity_id(id);
        // This is the same mapping the requests use: type 0 becomes helper_type 2 and anything
        // else 1. Select type 2 differs from the recruit screen's 3.
        int helper_type = type == 0 ? 2 : 1;
        adapter_n_a.setHelper_type(helper_type);
        adapter_n_a.setSelect_type(2);
        // The inflated head view holds layout_one and the submit button, and adding it as a header
        // shifts item positions by one more, as the click handler's offset of 2 reflects.
        View view_head = LayoutInflater.from(context).inflate(R.layout.a_recruitmanger_head, null);
        layout_one = (FrameLayout) view_head.findViewById(R.id.layout_one);
        if (see == 1) {
            layout_one.setVisibility(View.GONE);
        }
        submit = view_head.findViewById(R.id.submit);
        listview.addHeaderView(view_head);
        listview.setAdapter(adapter_n_a);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                listview.setPullLoadEnable(false); // 编辑数据流程：防止刷新时加载数据 致 重复数据
                if (listview.ismEnablePullLoad() == false) { // 编辑数据流程：防止刷新时加载数据 致 重复数据
                    // The list is cleared and paging goes back to page 1; the -1 message then
                    // makes the handler call startLoadMore on the list.
                    list.clear();
                    pageIndex = 1;
                    handler.sendEmptyMessage(-1);
                }
            }

            // Requests page pageIndex of pageSize rows with GET_RECRUIT_LIST, handing the shared
            // list and the field handler to HTTP_Controller.getList.
            private void load() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", id);
                int i = 0;
                i = type == 0 ? 2 : 1;
                System.out.println("helper_type:" + i);
                params.put("helper_type", i);
                params.put("p", pageIndex);
                params.put("pc", pageSize);
                HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.GET_RECRUIT_LIST(), true, params);
            }

            @Override
            public void onLoadMore() {
                listview.setPullRefreshEnable(false); // 编辑数据流程：防止加载数据 致 重复数据
                if (listview.ismEnablePullRefresh() == false) { // 编辑数据流程：防止加载数据 致 重复数据
                    load();
                }
            }
        });
        listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                System.out.println("position:" + position);
                // the first two rows are the list header and the head view
                if (position >= 2) {
                    Intent intent = new Intent();
                    intent.setClass(context, UserActivity.class);
                    intent.putExtra("userid", list.get(position - 2).getId());
                    startActivity(view, intent, context, 1, true);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the show_yes button runs exeExitRecruit; show_no gets an empty listener.
                showAction(v, new LayerShow.PopupListen() {

                    @Override
                    public void onClick(View view) {
                        exeExitRecruit();
                    }

                    @Override
                    public int getViewId() {
                        return R.id.show_yes;
                    }
                }, new LayerShow.PopupListen() {

                    @Override
                    public void onClick(View view) {
                    }

                    @Override
                    public int getViewId() {
                        return R.id.show_no;
                    }
                });
            }
        });
    }
    public static final String key_recruit_exit = "key_recruit_exit";
    public static final String key_recruit_type_exit = "key_recruit_type_exit";
    @Override
    public void back() {
        super.back();
        // The intent carries the extras set by exeExitRecruit, if that request succeeded.
        setResult(RESULT_OK, getIntent());
    }
    private void exeExitRecruit() {
        // This local list and handler shadow the fields, so the exit reply leaves the user list
        // and its paging untouched.
        final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // An arg1 of 1 marks success and returns the exit flag and type as result extras
                // through back(); any other value shows msg.obj as a toast. The loading overlay is
                // hidden either way.
                if (msg.arg1 == 1) {
                    Bean_lxf_add bean = list.get(0);
                    getIntent().putExtra(key_recruit_exit, true);
                    getIntent().putExtra(key_recruit_type_exit, type);
                    back();
                } else {
                    Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
                }
                showLoad_layout.setVisibility(View.GONE);
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        System.out.println("type:" + type);
        int i = 0;
        if (type == 0) {
            i = 2;
        } else {
            i = 1;
        }
        System.out.println("helper_type:" + i);
        params.put("helper_type", i);

        HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.DO_RECRUIT_EXIT(), true, params);
        // While the request is pending, the overlay is visible and answers taps with a please-wait
        // toast.
        showLoad_layout.setVisibility(View.VISIBLE);
        showLoad_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "申请中，请等等^)", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        // This title, which ignores type, is replaced at once by the branch below.
        tool_bar_title.setText(context.getString(R.string.value_guanli) + context.getString(R.string.value_zhaomujiangshi));
        if (type == 0) {
            tool_bar_title.setText(context.getString(R.string.value_guanli) + context.getString(R.string.value_zhaomuyigong));
        } else {
            tool_bar_title.setText(context.getString(R.string.value_guanli) + context.getString(R.string.value_zhaomujiangshi));
        }
        ((ImageView) findViewById(R.id.tool_bar_right1)).setVisibility(View.INVISIBLE);
        listview = (XListView) findViewById(R.id.listview);
        listview.setSelector(R.drawable.listviewbg_none);
        listview.setColumnNumber(1);
    }
    /**
     * Inflates the yes/no layout only once and reuses it; each call picks the message text from
     * type.
     */
    private View loadActionView() {
        if (popView == null) {
            popView = View.inflate(context, R.layout.tool_show_yes_no, null);
        }
        TextView show_message = (TextView) popView.findViewById(R.id.show_message);
        show_message.setText(type == 1 ? R.string.value_show_message_1 : R.string.value_show_message_1_0);
        return popView;
    }
    /**
     * popView and PopupWindow are created on the first call only, so the listeners passed then
     * stay attached and later arguments are ignored. Each call shows the full-size window centred
     * on the anchor's window.
     */
    private void showAction(View view, LayerShow.PopupListen... pl) {
        if (popView == null) {
            popView = loadActionView();
        }
        if (PopupWindow == null) {
            PopupWindow = LayerShow.createPopMenu(context, popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, pl);
        }
        PopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
