/*
 * Lets a user write a declaration for one activity as one of two helper kinds and send it with
 * DO_RECRUIT, while listing users fetched page by page with GET_RECRUIT_TUIJIAN_LIST for the same
 * activity id and helper kind. onCreate reads the intent extras before building views, because the
 * title, adapter settings and request parameters depend on type and id. The field handler, list
 * and pageIndex are shared by the pull callbacks, the page request and the handler. The draft text
 * is saved on back and restored on resume under a key built from the tag, id and type. A
 * successful submission puts its outcome as extras on this screen's own intent, which back()
 * returns as the result.
 */
package com.dratabex.activity.action;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_user;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

@SuppressLint("NewApi")
public class RecruitActivity extends BaseActivity {
    private final String tag = "RecruitActivity";
    /**
     * These keys name the extras put on the returned intent after a successful submission;
     * key_recruit_content is also read at start to prefill the text box.
     */
    public static final String key_recruit = "key_recruit";
    public static final String key_recruit_type = "key_recruit_type";
    public static final String key_recruit_content = "key_recruit_content";
    /**
     * These are the values of the "type" extra. Requests send helper_type 2 for type_yigong and 1
     * for every other value, so an out-of-range type is sent as 1.
     */
    public static final int type_yigong = 0;
    public static final int type_jiangshi = 1;
    private int type = type_yigong;
    private int id = 0;
    private EditText content;
    private Button submit;
    private View recruit_title;
    private String value = "";
    private XListView listview;
    private Adapter_lxf_user<Bean_lxf_user> adapter_n_a;
    /**
     * This is the next page to request; the handler recomputes it from the list size after every
     * message.
     */
    protected int pageIndex = 1;
    protected int pageSize = 10;
    /**
     * The adapter, each page request and the handler all use this list, and the handler reads its
     * size to set paging and the heading's visibility.
     */
    private List<Bean_lxf_user> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_recruit);
        initData();
        initView();
        initAction();
        System.out.println("type:" + type);
    }
    /**
     * Reads type, id and the prefill text from the intent. A wrong type, or an id of zero or
     * below, only shows a toast and the screen carries on with those values; only an exception
     * closes it through back().
     */
    private void initData() {
        try {
            type = getIntent().getIntExtra("type", type_yigong);
            id = getIntent().getIntExtra("id", id);
            if (type != type_jiangshi && type != type_yigong) {
                Toast.makeText(context, "请填写正确 type :" + type, Toast.LENGTH_SHORT).show();
            }
            if (id <= 0) {
                Toast.makeText(context, "请填写id :" + id, Toast.LENGTH_SHORT).show();
            }
            value = getIntent().getStringExtra(key_recruit_content);
        } catch (Exception e) {
            e.printStackTrace();
            back();
        }
    }
    @Override
    public void back() {
        super.back();
        // The draft is saved under tag + id + type, the same key onResume restores from; for
        // example, id 5 and type 0 give "RecruitActivity50".
        saveValue(activity, tag + id + type, content);
        // The result carries this screen's own intent, so any extras exeRecruit put on it reach
        // the caller.
        setResult(RESULT_OK, getIntent());
    }
    @Override
    protected void onResume() {
        super.onResume();
        restoreValue(activity, tag + id + type, content);
        // The prefill text from the intent is used only when no saved draft was restored, and the
        // cursor is then placed after the last character.
        if (content.getText().toString().length() <= 0 && value != null && value.length() > 0) {
            content.setText(value);
            Editable etext = content.getText();
            Selection.setSelection(etext, etext.length());
        }
    }
    private void initAction() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent when ToolHelp.VerificationInput returns true; only a false
                // result starts the request.
                if (ToolHelp.VerificationInput(context, null, content)) {
                } else {
                    System.out.println("type:" + type);
                    exeRecruit();
                    System.out.println("type:" + type);
                }
            }
        });
        adapter_n_a = new Adapter_lxf_user<Bean_lxf_user>(context, list);
        adapter_n_a.setActivity_id(id);
        // The adapter gets the same helper_type mapping the requests use, with select type 3,
        // where the manager screen uses 2.
        int helper_type = type == type_yigong ? 2 : 1;
        adapter_n_a.setHelper_type(helper_type);
        adapter_n_a.setSelect_type(3);
        listview.setAdapter(adapter_n_a);
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                listview.setPullLoadEnable(false);  // 编辑数据流程：防止刷新时加载数据  致  重复数据
                if (listview.ismEnablePullLoad() == false) {  // 编辑数据流程：防止刷新时加载数据  致  重复数据
                    // The list is cleared and paging goes back to page 1; the -1 message then
                    // makes the handler call startLoadMore on the list.
                    list.clear();
                    pageIndex = 1;
                    handler.sendEmptyMessage(-1);
                }
            }
            // Requests page pageIndex of pageSize rows for this activity id and helper type,
            // handing the shared list and the field handler to HTTP_Controller.getList.
            private void load() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", id);
                int i = 0;
                i = type == type_yigong ? 2 : 1;
                System.out.println("helper_type:" + i);
                params.put("helper_type", i);
                params.put("p", pageIndex);
                params.put("pc", pageSize);
                HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.GET_RECRUIT_TUIJIAN_LIST(), true, params);
            }
            @Override
            public void onLoadMore() {
                listview.setPullRefreshEnable(false);// 编辑数据流程：防止加载数据  致  重复数据
                if (listview.ismEnablePullRefresh() == false) {// 编辑数据流程：防止加载数据 致 重复数据
                    load();
                }
            }
        });
        listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                System.out.println("position:" + position);
                // position 0 is the list header
                if (position >= 1) {
                    Intent intent = new Intent();
                    intent.setClass(context, UserActivity.class);
                    intent.putExtra("userid", list.get(position - 1).getId());
                    startActivity(view, intent, context, 1, true);
                }
            }
        });
    }
    private void initView() {
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        // The title follows type, so initData must already have run.
        tool_bar_title.setText(type == type_yigong ? R.string.value_zhaomuyigong : R.string.value_zhaomujiangshi);
        content = (EditText) findViewById(R.id.content);
        submit = (Button) findViewById(R.id.submit);
        recruit_title = findViewById(R.id.recruit_title);
        // The heading above the list stays hidden until the handler sees at least one row.
        recruit_title.setVisibility(View.GONE);
        listview = (XListView) findViewById(R.id.listview);
        listview.setSelector(R.drawable.listviewbg_none);
        listview.setColumnNumber(1);
    }
    @Override
    public void init() {
        list.clear();
        handler.sendEmptyMessage(-1);
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int nowtempListNum = list.size();
            // Integer division rounds down: 0 rows give page 1, 10 rows give page 2, and 15 rows
            // also give page 2.
            pageIndex = (nowtempListNum / pageSize) + 1;
            if (nowtempListNum > 0) {
                recruit_title.setVisibility(View.VISIBLE);
            } else {
                recruit_title.setVisibility(View.GONE);
            }
            switch (message.what) {
                default:
                    listview.stopLoadMore();
                    listview.stopRefresh();
                    // Every message leaves both pull gestures disabled; only a -1 message goes on
                    // to start another load-more.
                    listview.setPullRefreshEnable(false);
                    listview.setPullLoadEnable(false);
                    adapter_n_a.notifyDataSetChanged();
                    if (message.what == -1) {
                        listview.startLoadMore();
                    }
                    break;
            }
        }
    };
    private void exeRecruit() {
        // This local list and handler shadow the fields, so the submit reply never touches the
        // user list or its paging.
        final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // An arg1 of 1 marks success; any other value shows msg.obj as a toast and leaves
                // the screen open. The loading overlay is hidden in both cases.
                if (msg.arg1 == 1) {
                    Bean_lxf_add bean = list.get(0);
                    // These extras, including the submitted text, go on this screen's own intent,
                    // which back() returns as the result.
                    getIntent().putExtra(key_recruit, true);
                    getIntent().putExtra(key_recruit_type, type);
                    getIntent().putExtra(key_recruit_content, content.getText().toString());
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
        if (type == type_yigong) {
            i = 2;
        } else {
            i = 1;
        }
        System.out.println("helper_type:" + i);
        params.put("helper_type", i);
        params.put("declaration", content.getText().toString());
        HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.DO_RECRUIT(), true, false, null, params, false, false);
        // The overlay stays visible while the request runs, and its click listener answers taps
        // with a please-wait toast.
        showLoad_layout.setVisibility(View.VISIBLE);
        showLoad_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "申请中，请等等^)", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
