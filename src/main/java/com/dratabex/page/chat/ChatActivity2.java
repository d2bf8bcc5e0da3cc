/*
 * Runs a one-to-one chat between the logged-in user and the peer passed in the intent's "bean"
 * extra. Opening fetches messages newer than the cached time from the server and stores them
 * through ChatOneMangerData. It then fills older history from that cache, falling back to a
 * backward server page when the cache has nothing. list_message, shared with the adapter, holds
 * the conversation oldest first: history goes in at the top, while sent messages and pushes from
 * this peer are appended. Sending shows a local message first, then updates its state and time
 * from the server reply; leaving marks the conversation read.
 */
package com.dratabex.page.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_message;
import com.dratabex.bean.Bean_lxf_message_template_text;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.go.WelcomeActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.push.bean.Bean_lxf_push;
import com.dratabex.tool.TimerHelp;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户与用户的聊天
 */
public class ChatActivity2 extends BaseActivity {
    /**
     * Cache and time store for this user pair, created in init. Every load path (getNetData, load,
     * toExe) calls it, so init must have run before any of them.
     */
    private ChatOneMangerData comd;

    private XListView listview;
    private EditText edit_content;
    private View send;


    private Bean_lxf_user user;
    private Bean_lxf_user user_to;

    /**
     * Backing list of the adapter, kept oldest first; each change to it is followed by
     * adapter.notifyDataSetChanged() so the list view stays in step.
     */
    List<Bean_lxf_message> list_message = new ArrayList<Bean_lxf_message>();
    private Adapter_lxf_Chat<Bean_lxf_message> adapter = null;

    private boolean loadall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.out.println("打开了用户与用户之间的聊天页面");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only logs. The new intent's extras are not read, so user_to stays the peer taken in
        // initData.
        super.onNewIntent(intent);
        System.err.println("intent:" + intent);
        System.err.println("intent id:" + intent.getIntExtra("id", 0));
    }

    @Override
    public void init() {
        // Without a peer initData has already left the page.
        if (user_to == null)
            return;
        System.err.println("user_to:" + user_to.getUsername());
        System.err.println("user:" + user);
        // Built with the peer id first and the logged-in user's id second.
        comd = new ChatOneMangerData(context, user_to.getId(), user.getId());
        //具体加载数据
        ChatTimeData.ValueListen valueListen = new ChatTimeData.ValueListen() {
            @Override
            public void getValue(String value) {
                System.out.println("===time_max:" + value);
                if (value == null)//没有缓存
                {
                    System.out.println("===本地无缓存,进行系统加载最新X条数据");
                    // timeType true with time 0 sends no time parameters, so the server returns
                    // its newest page.
                    getNetData(true, 0, true);
                } else//有缓存
                {
                    System.out.println("===本地有缓存,进行系统加载此时间之后的最新数据");
                    // The cached value is split on "_" and its third field is read as the time to
                    // fetch forward from, e.g. "a_b_5000" gives 5000. A value with fewer than
                    // three fields throws here.
                    getNetData(true, Long.parseLong(value.split("_")[2]), true);
                }
            }
        };
        comd.getTime(valueListen);

    }

    @Override
    protected void initData() {// 初始化数据
        System.err.println("intent:" + this.getIntent());
        System.err.println("intent id:" + this.getIntent().getIntExtra("id", 0));
        System.err.println("执行了打开聊天");
        // A missing extra leads to back(), but this method still reads the user. init and initView
        // check user_to for null themselves.
        user_to = (Bean_lxf_user) this.getIntent().getSerializableExtra("bean");
        if (user_to == null) {
            ToastUtil.showMessageStyle(context, "打开聊天面板异常!");
            back();
        }
        loadall = this.getIntent().getBooleanExtra("loadall", loadall);
        user = ZD_Preferences.getInstance().getUserInfo(context);
    }

    @Override
    protected void initView() {// 初始化View
        TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
        if (user_to != null)
            page_head_title.setText(user_to.getUsername());
        listview = (XListView) findViewById(R.id.listview);
        listview.setSelector(R.drawable.listviewbg_none);

        edit_content = (EditText) findViewById(R.id.edit_content);
        send = findViewById(R.id.send);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.err.println("requestCode:" + requestCode);
        System.err.println("data:" + data);
    }


    private final int requestCode_review = 1;

    /**
     * The broadcast totals drop by this peer's unread count. The per-peer count is then cleared up
     * to the given message, or with null when there is none.
     */
    private void seeMessage(Bean_lxf_message message_last) {
        Bean_lxf_message message = ChatMangerData.getInstance().getUserForId(
                user_to.getId());
        if (message != null) {
            // The broadcast goes out only when there is something to subtract. For example,
            // count_all 7 and count_message 5 with 3 unread from this peer become 4 and 2.
            Intent i = new Intent("com.myetc.m.e.s.s.a.g.e");
            int cou = message.getNoReadNums();
            if (cou > 0) {
                Bean_lxf_push bean = getMessageForLocation(context);
                bean.setCount_all(bean.getCount_all() - cou);
                bean.setCount_message(bean.getCount_message() - cou);
                i.putExtra("bean", bean);
                context.sendBroadcast(i);
            }
            // Runs even when the unread count is 0, and passes the last message's template so the
            // clearing can stop at it.
            ChatMangerData.getInstance().clearCountForId(context,
                    user_to.getId(),
                    message_last != null ? message_last.getTemplate() : null);
        }
    }

    private void addList(List<Bean_lxf_message> list, boolean auto) {
        Comparator c = null;
        // Orders by createtime2 as a number, oldest first. When either side has no template, or a
        // value does not parse as a long, the pair compares as equal.
        c = new Comparator<Bean_lxf_message>() {
            public int compare(Bean_lxf_message lhs,
                               Bean_lxf_message rhs) {
                int i = 0;
                if (lhs != null && lhs.getTemplate() != null
                        && rhs != null && rhs.getTemplate() != null) {
                    try {
                        i = Long.compare(Long.parseLong(lhs.getTemplate().getCreatetime2()), Long.parseLong(rhs.getTemplate().getCreatetime2()));
                    } catch (Exception e) {
                    }
                }
                return i;
            }
        };
        // Sorts the incoming batch in place before it is merged.
        Collections.sort(list, c);
        System.out.println("autoautoauto:" + auto);
        if (auto)
            listview.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        else
            listview.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        // Batches always go in at the top, because they hold history older than what is shown, or
        // a first page into an empty list.
        list_message.addAll(0, list);
        adapter.notifyDataSetChanged();
        // auto jumps to the end. Otherwise the selection lands on the message that was first
        // before the insert, e.g. 10 inserted above 20 selects index 10, so the view does not
        // jump.
        if (auto)
            listview.setSelection(list_message.size());
        else
            listview.setSelection(list.size());
    }

    private void stopList() {
        // Stops both indicators and leaves only pull-to-refresh enabled. onRefresh loads only
        // while pull-load is off, so this state is what lets the next pull fetch older history.
        listview.stopLoadMore();
        listview.stopRefresh();
        listview.setPullLoadEnable(false);
        listview.setmEnablePullRefresh(true);
    }

    /**
     * timeType true means a forward fetch after time; false means a backward page before time.
     * auto picks whether the list scrolls to the bottom once the batch is added.
     */
    protected void getNetData(final boolean timeType, final long time, final boolean auto) {
        final List<Bean_lxf_message> list_new = new ArrayList<Bean_lxf_message>();
        // The callback handed to HTTP_Send together with list_new, which is the list the parsed
        // messages arrive in.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                final List<Bean_lxf_message> list = new ArrayList<Bean_lxf_message>();
                // Handed to comd.addMessage, or posted directly when the batch is empty; it shows
                // list_new and decides how the chain continues.
                Handler handler_data = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (list_new.size() > 0) {
                            addList(list_new, auto);
                        }
                        System.out.println("===数据加载完毕 条数  :" + list_new.size());
                        // Only the initial forward fetch goes on into load for older history. A
                        // backward page ends with stopList, so a cache miss in toExe followed by
                        // this page does not loop.
                        if (timeType) {
                            System.out.println("===第一次加载完毕,进行加载缓存查找");
                            load(auto);
                        } else stopList();
                    }
                };
                if (list_new.size() > 0) {
                    if (timeType)//时间类型
                    {
                        // A forward batch is stored with 0 as the time; a backward page is stored
                        // with the boundary it was fetched before.
                        comd.addMessage(list_new, handler_data, list, 0);
                    } else//翻页类型
                    {
                        comd.addMessage(list_new, handler_data, list, time);
                    }
                    // A batch of fewer than 5 messages is taken as the last page, so loading stops
                    // even while storage is still running.
                    if (list_new.size() < 5)//翻页到底了
                    {
                        stopList();
                    }
                } else//没有新数据
                {
                    handler_data.sendEmptyMessage(1);
                }

                System.out.println("数据加载完毕_更新");
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("toUid", user_to.getId());
        // Time 0 means no time filter, so neither timeType nor time is sent.
        if (time != 0) {
            params.put("timeType", timeType ? "forward" : "backward");
            params.put("time", time);
        }
        ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
        ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Chat_getSomeOneMsg);
        HTTP_Send.getInstance().setRefresh(true)
                .getData(
                        context,
                        ZD_URL_lxf.URL,
                        ZD_Params.getInstance().login(context)
                                .getParams(),
                        list_new,
                        handler,
                        new Request_JSON_Rule_Default() {
                            @Override
                            public HTTP_DATA getJson(String url,
                                                     JSONObject json, AjaxStatus status) {
                                return new ZD_JSON_lxf(json, status)
                                        .Chat_getSomeOneMsg();
                            }
                        }
                );
    }

    protected void load(final boolean auto) {
        System.out.println("===刷新旧的数据");
        long time_min = 0;
        // With messages on screen, the oldest shown message sets the boundary for older history.
        // Its createtime2 must parse as a long or this throws.
        if (list_message.size() > 0)//现在存在数据,加载之上的数据
        {
            time_min = Long
                    .parseLong(list_message.get(0).getTemplate()
                            .getCreatetime2());
            System.out
                    .println("===现在存在数据,加载之上的数据 time_min:" + time_min);
            toExe(time_min, auto, false);
        } else {
            // With nothing on screen, the cached time from comd is the boundary instead.
            ChatTimeData.ValueListen valueListen = new ChatTimeData.ValueListen() {
                @Override
                public void getValue(String value) {
                    long time_min = 0;
                    if (value != null)//现在不存在数据 缓存存在数据
                    {
                        time_min = Long.parseLong(value.split("_")[2]);
                        System.out.println("===现在不存在数据,加载缓存中最新的数据 time_min:" + time_min);
                        // last follows auto here, unlike the on-screen case, which passes false.
                        toExe(time_min, auto, auto);
                    } else//现在不存在数据 缓存不存在数据
                    {
                        System.out.println("===现在不存在数据,缓存无数据 ");
                        stopList();
                    }
                }
            };
            comd.getTime(valueListen);
        }


    }

    //获取数据
    private void toExe(long time_min, final boolean auto, final boolean last) {

        final List<Bean_lxf_message> list = new ArrayList<Bean_lxf_message>();
        final long time_min_fi = time_min;
        // Shows a cache hit and stops loading. On a miss it asks the server for the page before
        // time_min.
        Handler handler_top = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                System.out.println("===缓存 取得数据 条数:" + list.size());
                if (list.size() > 0) {
                    addList(list, auto);
                    stopList();
                } else//缓存没数据 进行网络加载
                {
                    System.out.println("===缓存 查找不到数据 进行网络请求新的数据");
                    getNetData(false, time_min_fi, auto);
                }
            }
        };

        // Fills list from the cache below time_min; handler_top then reads it.
        comd.getData(list, handler_top, time_min,
                last);
    }

    @Override
    protected void initAction() {// 初始化Action
        adapter = new Adapter_lxf_Chat<Bean_lxf_message>(
                context, list_message);
        adapter.setListener(new BaseAdapter_me.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                // Tapping an item resends that same message object, so doSend updates its state in
                // place.
                doSend((Bean_lxf_message) obj);
            }
        });
        adapter.setUser_to(user_to);
        listview.setSelector(R.drawable.listviewbg_none);
        listview.setAdapter(adapter);

        //开启listview下拉刷新
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Ignored while pull-load is on, which stopList always turns off.
                if (!listview.ismEnablePullLoad())
                    load(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
        //点击edit_content时
        edit_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the newest messages visible when the keyboard opens.
                listview.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                adapter.notifyDataSetChanged();
            }
        });
        //监控edit_content改变
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                s.length();
                // Send is enabled only while there is text.
                send.setEnabled(s.length() > 0);
            }
        });
        // Clearing the text fires afterTextChanged, so send starts disabled.
        edit_content.setText("");
        //send 点击发送
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listview.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                Bean_lxf_message message = new Bean_lxf_message();
                // -1 is the same state doSend sets on failure; it becomes 0 only after a
                // successful reply.
                message.setSend_state(-1);
                message.setFromUid(user.getId());
                message.setNoReadNums(0);
                Bean_lxf_message_template_text template = new Bean_lxf_message_template_text();
                template.setContent(edit_content.getText().toString());
                // Local clock in milliseconds, used until the server's createtime replaces it.
                String time = new Date().getTime() + "";
                template.setCreatetime(TimerHelp.getTimeAuto(time));
                template.setCreatetime2(time);
                template.setIsAll(1);
                message.setTemplate(template);
                message.setToUid(user_to.getId());
                message.setUser(user);
                // Appended at the end as the newest message, before the server answers.
                list_message.add(message);
                adapter.notifyDataSetChanged();
                edit_content.setText("");
                doSend(message);
            }
        });

    }

    @Override
    public void back() {
        // Marks the conversation read up to the last shown message; with no messages nothing is
        // sent.
        if (list_message.size() > 0)
            doBack(list_message.size() > 0 ? list_message
                    .get(list_message.size() - 1) : null);
        //关闭所有推送消息
        if (getIntent().getBooleanExtra("push", false)) {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(ns);
            mNotificationManager.cancelAll();
        }
        ToolHelp.ShowKeyboard(context, edit_content, false);
        // If the main screen is not running, the app restarts through WelcomeActivity with the
        // message tab index, instead of plain back.
        if (ActivityMain_Bar.ISRUN)
            super.back();
        else {
            Intent i = new Intent(context, WelcomeActivity.class);
            Bundle dempBundle = new Bundle();
            dempBundle.putInt("tag_position", ActivityMain_Bar
                    .tag_position_message);
            i.putExtra("dempBundle", dempBundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }

    }

    private void doSend(final Bean_lxf_message message) {
        final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
        // Bound to the main looper, so the adapter can be touched in the callback.
        Handler handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                showLoadLayout(false);
                // Negative what is a request failure: it shows msg.obj, or "none" when it is null.
                if (msg.what < 0) {
                    ToastUtil.showMessage(context, msg.obj != null ? msg.obj
                            .toString() : "none");
                    message.setSend_state(-1);
                    adapter.notifyDataSetChanged();
                } else {
                    ZD_Code zc = (ZD_Code) HTTP_MESSAGE
                            .FormatMessage(msg);
                    ZD_Error.getInstance().showError(context, zc);
                    if (zc != null) {
                        // Code 1 is success. The first list entry's data holds the server's
                        // uniqueId and createtime, which replace the local clock time.
                        if (zc.getZd_Error().getCode() == 1) {
                            try {
                                JSONObject z = new JSONObject(
                                        list.get(0).getData());
                                System.err.println("z:" + z);
                                String uniqueId = z
                                        .getString("uniqueId");
                                message.setUniqueId(uniqueId);
                                String createtime = z
                                        .getString("createtime");
                                message.getTemplate().setCreatetime(
                                        TimerHelp.getTimeAuto(createtime));
                                message.getTemplate().setCreatetime2(createtime);
                                message.setSend_state(0);
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                message.setSend_state(-1);
                                adapter.notifyDataSetChanged();
                                e.printStackTrace();
                            }
                        } else {
                            message.setSend_state(-1);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showMessage(context, zc.getZd_Error()
                                    .getMessage());
                        }
                    } else {
                        message.setSend_state(-1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("toUid", message.getToUid());
        try {
            // Only text templates add msg_text with the content; any other template sends just
            // toUid.
            if (message.getTemplate() instanceof Bean_lxf_message_template_text) {
                Bean_lxf_message_template_text template_text = (Bean_lxf_message_template_text) message
                        .getTemplate();
                JSONObject js = new JSONObject();
                js.put("content", template_text.getContent());
                params.put("msg_text", js);
            }
        } catch (Exception e1) {
        }
        ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
        ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Chat_sendChatMsg);
        HTTP_Send.getInstance().setRefresh(true)
                .getData(
                        context,
                        ZD_URL_lxf.URL,
                        ZD_Params.getInstance().login(context)
                                .getParams(),
                        list,
                        handler,
                        new Request_JSON_Rule_Default() {
                            @Override
                            public HTTP_DATA getJson(String url,
                                                     JSONObject json, AjaxStatus status) {
                                return new ZD_JSON_lxf(json, status)
                                        .Do();
                            }
                        });
    }

    private void doBack(final Bean_lxf_message message) {
        // A null message does nothing, so seeMessage and the server call run only when there is a
        // last message.
        if (message != null) {
            seeMessage(message);
            final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
            Handler handler = new Handler(context.getMainLooper()) {
                // The server response is not looked at; the read mark is sent without retry.
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            };
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("toUid", user_to.getId());
            // The last message's createtime2 tells the server how far the conversation has been
            // read.
            params.put("time", message.getTemplate().getCreatetime2());
            ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
            ZD_Params.getInstance().setZd_type(
                    ZD_URL_lxf.Chat_changeChatStatus);
            HTTP_Send.getInstance().setRefresh(true)
                    .getData(
                            context,
                            ZD_URL_lxf.URL,
                            ZD_Params.getInstance().login(context)
                                    .getParams(),
                            list,
                            handler,
                            new Request_JSON_Rule_Default() {
                                @Override
                                public HTTP_DATA getJson(String url,
                                                         JSONObject json, AjaxStatus status) {
                                    return new ZD_JSON_lxf(json, status)
                                            .Do();
                                }
                            }
                    );
        }

    }


    @Override
    protected boolean showMessageLayout(Bean_lxf_push bean) {
        boolean z = false;
        if (bean != null && bean.getMessage() != null
                && bean.getMessage().getUser() != null) {
            // Pushes from other users go to the base class's message layout, and its return value
            // is passed on.
            if (user_to.getId() != bean.getMessage().getUser().getId()) {
                z = super.showMessageLayout(bean);
            } else//不显示,直接刷出来
            {
                // A push from the open peer is appended straight into the chat and scrolled to
                // instead.
                list_message.add(bean.getMessage());
                listview.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                adapter.notifyDataSetChanged();
            }
        }
        // Stays false for an incomplete bean and for pushes from the open peer.
        return z;
    }

}
