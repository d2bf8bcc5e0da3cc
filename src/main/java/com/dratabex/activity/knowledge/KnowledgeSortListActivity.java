/*
 * Shows knowledge categories as a three-column pull-to-refresh list with a search box in its
 * header, and opens the keyword list screen from that search. Every load goes through one handler.
 * Message -1 resets the list controls and starts load more. The list's load-more callback then
 * requests the next page into the shared list, with this handler as the reply target. A reply with
 * what 1 drops duplicate ids and decides whether load more stays on. The page to request is
 * derived from how many items the shared list holds, so a refresh only has to clear the list.
 */
package com.dratabex.activity.knowledge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_knowledge_sort;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_knowledge_sort;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

@SuppressLint("NewApi")
public class KnowledgeSortListActivity extends BaseActivity {

    private String TAG = getClass().getName();

    private XListView listview;

    private Adapter_lxf_knowledge_sort<Bean_lxf_knowledge_sort> adapter_n_a;

    private TextView tool_bar_title;

    private View review;

    private View view_head;

    private int id = 0;

    private boolean isopen = false;

    private String phone = "";

    @Override
    public void init() {
        // Message -1 takes the handler's default branch with arg1 0, so it skips the login check,
        // re-enables both pulls and then starts load more, which is how the first page gets
        // requested.
        handler.sendEmptyMessage(-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_knowledge_list_sort);
        // initView must run before initAction, since initAction attaches view_head and the adapter
        // to the list that initView looks up.
        initView();
        initAction();

    }

    protected int pageIndex = 1;

    /**
     * 21 items fill seven rows of the three-column list set in initView; a reply with fewer than
     * this many items can turn load more off.
     */
    protected int pageSize = 21;

    /**
     * Shared by the adapter, the request in load() and the handler; the request appends to it and
     * only refresh clears it.
     */
    private List<Bean_lxf_knowledge_sort> list = new ArrayList<Bean_lxf_knowledge_sort>();

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 分析获取过来的数据
            boolean isLoad = false// 表示是否没有数据返回
            ;
            int nowtempListNum = list.size();
            // The next page comes from the item count by integer division: 42 items with pageSize
            // 21 give page 3, while 30 items give 30 / 21 + 1 = 2, so the partial page is asked
            // for again and moveData_review drops the repeated ids.
            pageIndex = nowtempListNum / pageSize + 1;
            switch (msg.what) {
                case 1:
                    try {
                        // Bundle.getInt returns 0 when there is no count, so a missing count is
                        // handled as a short page.
                        int count = msg.getData().getInt("count");
                        if (count >= pageSize) {
                            isLoad = false;
                        } else {
                            // A short page turns load more off only if arg1 is positive or -102;
                            // any other arg1 leaves it on.
                            if (msg.arg1 > 0
                                    || msg.arg1 == -102) {
                                // 没有请求到数据或请求到的数据没有我们需要的内容
                                isLoad = true;
                            } else {
                                // 有数据返回
                                isLoad = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even when reading the count throws, so duplicate ids are still dropped
                    // before the adapter is notified.
                    moveData_review(list);
                    break;
                default:
                    // 在这里判断是否返回登录
                    if (msg.arg1 == -202) {
                        // arg1 -202 sends the user to the login screen; the list controls below
                        // are still reset.
                        startActivity(null, new Intent(context,
                                LoginActivity.class), context, 1);
                    }
                    break;
            }
            // Both progress states are stopped for every message, so whichever of refresh or load
            // more started the request is closed here.
            listview.stopLoadMore();
            listview.stopRefresh();
            listview.setPullRefreshEnable(true);
            listview.setPullLoadEnable(isLoad ? false : true);// 当返回的数据为空的时候启用加载更多不可用
            adapter_n_a.notifyDataSetChanged();
            // Only the reset message -1 chains into a new load; replies with what 1 stop here, so
            // a reply does not trigger another request by itself.
            if (msg.what == -1) {
                listview.startLoadMore();
            }
            System.out.println("数据加载完毕_更新");
        };
    };
    /**
     * Replaces the toolbar title with value_topic_content on any message it receives.
     */
    Handler handler_change = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tool_bar_title.setText(context
                    .getString(R.string.value_topic_content));
        }
    };

    private void initAction() {
        adapter_n_a = new Adapter_lxf_knowledge_sort<Bean_lxf_knowledge_sort>(
                context, list);
        listview.addHeaderView(view_head);
        listview.setAdapter(adapter_n_a);
        listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // 在刷新的时候禁止更多加载
                listview.setPullLoadEnable(false);
                // Refresh goes ahead only when load more is off; clearing the list makes the next
                // computed page 1, and the -1 message then starts loading it.
                if (!listview.ismEnablePullLoad()) {

                    list.clear();
                    pageIndex = 1;
                    handler.sendEmptyMessage(-1);
                }
            }

            private void load() {

                Map<String, Object> map = new HashMap<String, Object>();
                // p and pc are the page number and page size; the result is appended to the shared
                // list and reported to the handler.
                map.put("p", pageIndex);
                map.put("pc", pageSize);
                HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
                        handler, list, HTTP_TYPE_DRATABEX
                                .GET_KNOWLEDGEREVIEW_SORT_LIST(), true, map);
            }

            @Override
            public void onLoadMore() {
                // 在进行加载更多的时候禁止刷新
                listview.setPullRefreshEnable(false);
                // Requests only when pull refresh is off, so this listener does not send a load
                // while a refresh is running.
                if (!listview.ismEnablePullRefresh()) {
                    load();
                }
            }
        });
    }

    private void initBean_lxf_foodshareForLayout(
            Bean_lxf_foodshare bean_lxf_foodshare) {

    }

    private void initBean_lxf_foodshare(Bean_lxf_foodshare bean_lxf_foodshare) {

    }

    private void initView() {
        review = findViewById(R.id.review);

        tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        tool_bar_title.setText(R.string.value_message_fenlei);
        ImageView tool_bar_right1 = (ImageView) findViewById(R.id.tool_bar_right1);
        tool_bar_right1.setVisibility(View.INVISIBLE);

        listview = (XListView) findViewById(R.id.listview);
        listview.setSelector(R.drawable.listviewbg_none);
        listview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        listview.setVerticalScrollBarEnabled(false);
        listview.setHorizontalScrollBarEnabled(false);
        // Inflated without a parent because initAction adds it to the list as a header view.
        view_head = LayoutInflater.from(context).inflate(
                R.layout.a_knowledge_list_head_search, null);
        listview.setColumnNumber(3);

        final EditText search_input = (EditText) view_head
                .findViewById(R.id.search_input);
        search_input.setHint(R.string.value_message_shousuowz);
        // 监听搜索的点击
        view_head.findViewById(R.id.search_submit).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Nothing happens when VerificationInput returns true; otherwise the typed
                        // text goes to KnowledgeListActivity as the title, with id -1.
                        if (ToolHelp.VerificationInput(context, null,
                                search_input)) {
                        } else {
                            // 根据关键词打开知识列表
                            Intent intent = new Intent();
                            intent.setClass(context, KnowledgeListActivity.class);
                            intent.putExtra("id", -1);
                            intent.putExtra("title", search_input.getText()
                                    .toString());
                            startActivity(v, intent, context, 1);

                        }
                    }
                });
    }

    // 去掉重复 id 的数据，保留第一次出现的
    private boolean moveData_review(List<Bean_lxf_knowledge_sort> listOld) {
        Map<Integer, Bean_lxf_knowledge_sort> map = new HashMap<Integer, Bean_lxf_knowledge_sort>();
        for (int i = 0; i < listOld.size(); i++) {
            if (!map.containsKey(listOld.get(i).getId())) {
                map.put(listOld.get(i).getId(), listOld.get(i));
            } else {
                System.out.println("重复 id:" + listOld.get(i).getId());
                // Removing shifts later items left, so i is stepped back to test the item that
                // moved into this slot: ids 5, 7, 5, 9 lose the second 5 and the loop then checks
                // 9 at index 2.
                listOld.remove(listOld.get(i));
                i--;
            }
        }
        // The list is changed in place, and it is the same list the adapter shows; the result is
        // true in every case.
        return true;
    }

}
