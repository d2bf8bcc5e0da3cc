/*
 * Shows a pageable list of articles. load() asks the server for one page of type-1 content, and
 * Adapter_lxf_find_life draws rows from the same list instance the request is given. Tapping a row
 * or its edit action starts another screen with request code 1. When that screen returns a changed
 * item, onActivityResult copies its counts and text into the matching list entry and redraws just
 * that row.
 */
package com.dratabex.page.article;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_activity_life;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.BaseActivity_List;
import com.dratabex.page.article.adapter.Adapter_lxf_find_life;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

/**
 * 文章列表页
 */
public class ArticleList_Activity extends BaseActivity_List {
    private XListView listview;
    private List<Bean_lxf_activity_life> list = new ArrayList<Bean_lxf_activity_life>();
    private Adapter_lxf_find_life<Bean_lxf_activity_life> adapter = null;
    private final int requestCode_review = 1;
    /**
     * Passed to the adapter as its request code and compared again in onActivityResult, so both
     * sides use this one value.
     */
    private int requestCode_AddActivity_Show_Activity = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the flag is already set while the base activity's
        // onCreate runs.
        setAddViewAnim(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_list);
    }

    @Override
    public void init() {
        start();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.page_head_title)).setText("文章");
        // initAction hands this view to initAction_list, so it has to be looked up first.
        listview = (XListView) findViewById(R.id.listview);
    }

    @Override
    protected void initAction() {
        // The adapter holds this same list object, so entries loaded or edited here are what the
        // rows show. Type 1 is forwarded in the intents the adapter starts.
        adapter = new Adapter_lxf_find_life<Bean_lxf_activity_life>(context,
                list, 1);
        initAction_list(list, listview, adapter);
        adapter.setActivity(activity);
        // The adapter starts the content and edit screens with this activity and code, so their
        // results come back to onActivityResult below.
        adapter.setRequestCode(requestCode_AddActivity_Show_Activity);
    }


    @Override
    protected void load() {
        // "p" and "pc" carry the base list's current page index and page size, and "type" fixes
        // the content kind to 1.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("p", pageIndex);
        params.put("pc", pageSize);
        params.put("type", 1);
        // ZD_Params is a shared singleton. Both the call type and the request body must be set
        // before getParams() reads them, and the next request overwrites them.
        ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Content_getContentList);
        ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));

        HTTP_Send.getInstance().setRefresh(true).getData(context,
                ZD_URL_lxf.URL, ZD_Params.getInstance().getParams(), list,
                getHandler(), new Request_JSON_Rule_Default() {
                    @Override
                    public HTTP_DATA getJson(String url, JSONObject json,
                                             AjaxStatus status) {
                        return new ZD_JSON_lxf(json,
                                status).Content_getContentList();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.err.println("===更新列表值_requestCode:" + requestCode);
        if (requestCode == requestCode_AddActivity_Show_Activity) {
            if (data != null) {
                // Missing extras default to -1, which the check below rejects. With five entries,
                // position 2 and type 1 update entry 2, while position 5 or type 0 change nothing.
                int position = data.getIntExtra("position", -1);
                int type = data.getIntExtra("type", -1);
                if (position > -1 && position < list.size() && type > 0) {
                    Serializable s = data.getSerializableExtra("bean");
                    if (s != null && s instanceof Bean_lxf_activity_life) {
                        Bean_lxf_activity_life bean = (Bean_lxf_activity_life) s;
                        // Fields are copied onto the existing entry instead of replacing it, so
                        // the adapter keeps the same object. updataView redraws only this row when
                        // it was the last one acted on.
                        Bean_lxf_activity_life bean_forSource = list.get(position);
                        bean_forSource.setIs_like(bean.getIs_like());
                        bean_forSource.setLike_count(bean.getLike_count());
                        bean_forSource.setReview_count(bean.getReview_count());
                        bean_forSource.setView_count(bean.getView_count());
                        bean_forSource.setContent(bean.getContent());
                        bean_forSource.setTitle(bean.getTitle());
                        adapter.updataView(position);
                    }
                }
            }
        }
    }
}
