/*
 * Shows a pull-to-refresh, load-more list of activity entries for the user id passed in the
 * intent, fetched page by page from GET_USER_ACTIVITY_LIST. onCreate reads the extras first,
 * because initView and initAction both use type and title. The XListView listener builds the
 * request from pageIndex and pageSize, and HTTP_Controller.getList fills the shared list and
 * replies to handler. The handler works out the next page from how many rows are held, removes
 * entries with repeated ids after a successful reply, and then turns both pull gestures back on.
 */
package com.dratabex.activity.action;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_allactivity;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class MyfabuListActivity extends BaseActivity {

    private XListView listview;
    private String TAG = "MyfabuListActivity";
    private List<Bean_lxf_activity> list = new ArrayList<Bean_lxf_activity>();

    private Adapter_lxf_allactivity<Bean_lxf_activity> adapter_alr;
    private int uid;
    private int type;
    /**
     * pageIndex starts at 1 and the handler recalculates it from list.size() after every reply, so
     * it is not advanced anywhere else.
     */
    private int pageIndex = 1, pageSize = 10;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_sort_activity);

        initData();
        initView();
        initAction();


    }

    private ImageView head_action;

    private void initAction() {
        // The adapter wraps the same list object that getList fills, so after a reply the handler
        // only needs to call notifyDataSetChanged.
        adapter_alr = new Adapter_lxf_allactivity<Bean_lxf_activity>(context,
                list);
        // The bottom action is on only for type 0, the same case in which initView shows the plus
        // button.
        adapter_alr.setBottomAction(type == 0);
        listview.setAdapter(adapter_alr);
        listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh turns load-more off and goes ahead only if it really is off, so the two
                // gestures never run at once; the handler turns both back on.
                listview.setPullLoadEnable(false);
                if (!listview.ismEnablePullLoad()) {
                    list.clear();
                    adapter_alr.notifyDataSetChanged();
                    // Clearing the list and resetting to page 1 makes the reload start from the
                    // first page.
                    pageIndex = 1;
                    load();
                }
            }

            private void load() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("p", pageIndex);
                params.put("pc", pageSize);
                params.put("uid", uid);
                params.put("type", type);
                HTTP_TYPE httpType = HTTP_TYPE_DRATABEX.GET_USER_ACTIVITY_LIST();
                // The reply arrives on handler, which reads msg.what, arg1, obj and the "count"
                // extra.
                HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
                        handler, list, httpType, true, false, null, params, false, false);
            }


            @Override
            public void onLoadMore() {
                // This mirrors onRefresh: load-more goes ahead only after pull-refresh has been
                // turned off.
                listview.setPullRefreshEnable(false);
                if (!listview.ismEnablePullRefresh()) {
                    load();
                }
            }


        });
        head_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddActionActivity.class);
                BaseActivity.startActivity(
                        view,
                        intent,
                        context, 1);
            }
        });

    }

    private void initView() {

        listview = (XListView) findViewById(R.id.listview);
        listview.setColumnNumber(1);
        listview.setSelector(R.drawable.listviewbg_white);
        TextView bar_title = (TextView) findViewById(R.id.title);

        head_action = (ImageView) findViewById(R.id.head_action);
        head_action.setImageResource(R.drawable.bg_button_plus);

        // Only type 0, the default when the extra is missing, shows the add button.
        head_action.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        // An empty or missing title falls back to the string resource.
        if (title != null && title.length() > 0) {
            bar_title.setText(title);
        } else {
            bar_title.setText(R.string.value_tuijian_huodong);
        }
    }


    private void initData() {

        try {
            // A missing extras bundle throws here, and the catch leaves through back() before any
            // views are set up.
            uid = getIntent().getExtras().getInt("uid");
            type = getIntent().getExtras().getInt("type", 0);
            title = getIntent().getExtras().getString("title");
            System.out.println("type" + type);
            System.out.println("title" + title);
        } catch (Exception e) {
            back();
        }

    }

    @Override
    public void init() {
        // Starts the list's load-more state, which is meant to fetch the first page.
        listview.startLoadMore();
    }

    // 去除重复 id 的项
    private boolean moveData_review(List<Bean_lxf_activity> listOld) {

        Map<Integer, Bean_lxf_activity> map = new HashMap<Integer, Bean_lxf_activity>();
        // Repeated ids are counted with a map keyed by id.
        for (int i = 0; i < listOld.size(); i++) {
            if (!map.containsKey(listOld.get(i).getId())) {
                map.put(listOld.get(i).getId(), listOld.get(i));
            } else {
                System.out.println("重复 id:" + listOld.get(i).getId());
                // remove(Object) drops the first element equal to the item at i, and i-- keeps the
                // loop from skipping the element that moves into slot i.
                listOld.remove(listOld.get(i));
                i--;
            }

        }
        return true;

    }


    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int nowtempListNum = list.size();
            // Integer division: 10 rows with pageSize 10 give page 2, 15 rows also give page 2,
            // and 0 rows give page 1.
            pageIndex = (nowtempListNum / pageSize) + 1;

            try {
                int count = msg.getData().getInt("count");
                if (count < pageSize && msg.arg1 <= 0) {
                    switch (msg.arg1) {
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                // what 1 is the successful reply; repeated ids are removed before the adapter is
                // notified below.
                case 1:

                    moveData_review(list);
                    break;

                default:
                    // Concatenating with "" turns a null msg.obj into the text "null" rather than
                    // throwing.
                    Toast.makeText(context, msg.obj + "", Toast.LENGTH_SHORT).show();

                    if (msg.arg1 == -202) {
                        // 没有登录
                        BaseActivity
                                .startActivity(
                                        null,
                                        new Intent(context,
                                                LoginActivity.class),
                                        context, 1);
                    }
                    break;
            }
            // Both stop calls and both re-enables run on every reply, so a failed request also
            // ends the spinner and unlocks the gestures.
            listview.stopLoadMore();
            listview.stopRefresh();
            listview.setPullRefreshEnable(true);
            listview.setPullLoadEnable(true);
            adapter_alr.notifyDataSetChanged();
            System.out.println("数据加载完毕_更新");
        }

        ;
    };

}
