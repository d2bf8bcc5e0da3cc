/*
 * Course list page shown inside the main host. getView runs onCreate, which inflates the layout,
 * wires the header and sets up a two-column list bound to a shared list. init starts loading only
 * once. Tapping the header title opens the sort page, and its result passes an id and a name to
 * changeBar, which switches the category and refreshes. load sends the category and paging values
 * to the course-list endpoint and hands the shared list and base handler to HTTP_Send.
 */
package com.dratabex.page.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_course;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.course.CourseSort_Activity;
import com.dratabex.page.main.adapter.Adapter_lxf_course;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView_col;

import org.json.JSONObject;

public class ChildView_Course extends BaseChildView {
    private XListView_col listview;
    private TextView page_head_title;
    private ImageView page_head_title_icon;

    private List<Bean_lxf_course> list = new ArrayList<Bean_lxf_course>();
    /**
     * The adapter wraps the same list object that load passes to HTTP_Send, so fetched courses
     * land in the list it displays.
     */
    Adapter_lxf_course<Bean_lxf_course> adapter = null;
    /**
     * Starting category, shown with the default title text that initView sets.
     */
    private int typeid = 0;
    /**
     * Lets onActivityResult recognise results coming back from the sort page.
     */
    int requestCode_CourseSort_Activity = 10001;// 传值的标志

    /**
     * Makes init call start only on its first invocation.
     */
    boolean isInit = true;

    /***
     * 课程
     *
     * @param context
     * @param activity
     * @param savedInstanceState
     */
    public ChildView_Course(Context context, ActivityMain_Bar activity,
                            Bundle savedInstanceState) {
        super(context, activity, savedInstanceState);
        setAddViewAnim(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_course);
        initView();
        initAction();
    }

    private void changeBar(int id, String name) {
        // The arrow goes back to pointing down on every sort result, even an unchanged one,
        // undoing the up arrow set when the sort page opened.
        page_head_title_icon.setImageResource(R.drawable.img_icon_d_down);
        // An unchanged id skips the reload, and negative ids such as the -1 default are ignored.
        // Example: typeid 0 and a result of (5, "X") set typeid to 5 and the title to "X", then
        // call onRefresh.
        if (id == typeid) {
            return;
        }
        if (id >= 0) {
            typeid = id;
            page_head_title.setText(name);
            onRefresh();
        }
    }

    @Override
    protected void initView() {
        System.out.println("===initView");
        // These lookups go through the stored content view, so initView only works after
        // setContentView, as ordered in onCreate.
        page_head_title_icon = (ImageView) findViewById(R.id.page_head_title_icon);
        page_head_title_icon.setVisibility(View.VISIBLE);
        page_head_title = (TextView) findViewById(R.id.page_head_title);
        page_head_title.setText("全部分类");
        findViewById(R.id.page_head_title_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        page_head_title_icon
                                .setImageResource(R.drawable.img_icon_d_up);
                        Intent intent = new Intent(context,
                                CourseSort_Activity.class);
                        // Started with the host activity and this request code, so the result
                        // comes back tagged with requestCode_CourseSort_Activity.
                        ZD_BaseActivity
                                .startActivity(
                                        v,
                                        intent,
                                        activity,
                                        requestCode_CourseSort_Activity,
                                        2);
                    }
                });
        findViewById(R.id.page_head_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goAdd(v);
                    }
                });
        listview = (XListView_col) findViewById(R.id.listview);
        // The list lays out its items in two columns.
        listview.setColumnNumber(2);
    }

    @Override
    protected void initAction() {
        System.out.println("===initAction");
        adapter = new Adapter_lxf_course<Bean_lxf_course>(context, list);
        // Hands the list, list view and adapter to the base class's list setup.
        initAction_list(list, listview, adapter);
    }

    @Override
    protected void changeView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCode_CourseSort_Activity) {
            // A null intent leaves the category as it is.
            if (data != null) {
                int id = data.getIntExtra("id", -1);
                String name = data.getStringExtra("name");
                changeBar(id, name);
            }
        }
    }

    @Override
    public void init() {
        System.out.println("===init");
        System.out.println("init " + tag);
        if (isInit) {
            isInit = false;
            start();
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Refreshes through the base class's refreshPage, which is expected to trigger load again.
        refreshPage(null);
    }

    @Override
    protected void load() {
        // typeid selects the category, and p and pc carry the base paging index and size.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("typeid", typeid);
        params.put("p", pageIndex);
        params.put("pc", pageSize);
        // The shared ZD_Params instance gets its request data and type just before getParams is
        // read for this send, so these three steps must stay together and in this order.
        ZD_Params.getInstance().setZd_RequestData(
                new JSONObject(params));
        ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Course_getCourseList);
        HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL,
                ZD_Params.getInstance().login(context).getParams(), list, getHandler(),
                new Request_JSON_Rule_Default() {
                    @Override
                    public HTTP_DATA getJson(String url, JSONObject json,
                                             AjaxStatus status) {
                        // The response is parsed with Course_getCourseList into the HTTP_DATA that
                        // HTTP_Send consumes.
                        return new ZD_JSON_lxf(json, status)
                                .Course_getCourseList();
                    }
                });
    }
}
