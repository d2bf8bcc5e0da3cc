/*
 * A find page with two tabs. A Bar_item_help header in tab mode sits above a ViewPager, and each
 * of its two pages is built by a ViewPager_Help with its own list, adapter and loader: the life
 * adapter at index 0 and the state adapter at index 1. Tapping a tab moves the pager, and swiping
 * a page updates the tab selection, so both stay in step. Each page loads from the content-list
 * endpoint with request type 1 or 2. A result from the detail page copies edited fields onto the
 * matching bean in place and redraws that one row.
 */
package com.dratabex.page.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_activity_life;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.article.adapter.Adapter_lxf_find_life;
import com.dratabex.page.article.adapter.Adapter_lxf_find_state;
import com.dratabex.page.main.help.ViewPager_Help;
import com.dratabex.tool.SelectListener;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChildView_Find extends BaseChildView {
    private Bar_item_help bar_item_help;
    private ViewPager mViewPager;
    private BaseAdapter_me[] ba_s;

    /**
     * Sizes vhs and, in initAction, ba_s and type_s; initAction fills only indices 0 and 1, so it
     * assumes two pages.
     */
    int count = 2;
    /**
     * Index of the current page; onRefresh and page changes use it to reach the right
     * ViewPager_Help.
     */
    int position_demp = 0;
    ViewPager_Help[] vhs = new ViewPager_Help[count];
    private ArrayList<View> mPageViews = new ArrayList<View>();
    /**
     * Subclass field initializers run after the super constructor returns, so context already
     * holds the value assigned there. The adapter shares mPageViews, which initAction fills later.
     */
    private Adapter_lxf_ViewPager mp = new Adapter_lxf_ViewPager(mPageViews,
            context);
    /**
     * Given to both adapters, so results for either tab arrive under this one code.
     */
    private int requestCode_AddActivity_Show_Activity = 1;
    boolean isInit = true;

    public ChildView_Find(Context context, ActivityMain_Bar activity,
                          Bundle savedInstanceState) {
        super(context, activity, savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_find);
        initView();
        initAction();
    }

    @Override
    protected void initView() {
        bar_item_help = new Bar_item_help();
        // Titles and the listener are set before initAction_ItemBar because it reads them there;
        // its initial setSelect(0) fires while mViewPager is still null, hence the null check in
        // the listener.
        bar_item_help.setBar_title_s(new int[]{R.string.v_main_find_life,
                R.string.v_main_find_state});
        bar_item_help.setSelectListener(new SelectListener() {
            @Override
            public void OnClickListener(int position, View view) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        // Title id 0 selects tab mode; the left button is hidden, and with icon id 0 the right
        // area stays invisible.
        bar_item_help.initAction_ItemBar(activity, false, 0, 0,
                (LinearLayout) findViewById(R.id.main_head));

        mViewPager = (ViewPager) findViewById(R.id.myviewpager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.err.println("===更新列表值_requestCode:" + requestCode);

        if (requestCode == requestCode_AddActivity_Show_Activity) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                int type = data.getIntExtra("type", -1);
                // Type 1 maps to page 0 and any other type to page 1. Example: type 2 at position
                // 3 updates row 3 of page 1's list and adapter.
                int index = type == 1 ? 0 : 1;
                if (position > -1 && type > 0) {
                    Serializable s = data.getSerializableExtra("bean");
                    if (s != null && s instanceof Bean_lxf_activity_life) {
                        Bean_lxf_activity_life bean = (Bean_lxf_activity_life) s;
                        // The existing bean is updated field by field rather than replaced, so the
                        // list and adapter keep the same object and only that row is redrawn.
                        Bean_lxf_activity_life bean_forSource = (Bean_lxf_activity_life) vhs[index]
                                .getList().get(position);

                        bean_forSource.setIs_like(bean.getIs_like());
                        bean_forSource.setLike_count(bean.getLike_count());
                        bean_forSource.setReview_count(bean.getReview_count());
                        bean_forSource.setView_count(bean.getView_count());
                        bean_forSource.setContent(bean.getContent());
                        bean_forSource.setTitle(bean.getTitle());
                        ba_s[index].updataView(position);
                    }
                }
            }
        }
    }

    @Override
    protected void initAction() {
        ba_s = new BaseAdapter_me[vhs.length];
        // Maps each page to its request type, page 0 to 1 and page 1 to 2, matching the type check
        // in onActivityResult.
        final int[] type_s = new int[vhs.length];
        type_s[0] = 1;
        type_s[1] = 2;

        for (int i = 0; i < vhs.length; i++) {
            // A final copy of the loop index so the loader below can look up this page's type.
            final int position = i;
            vhs[i] = new ViewPager_Help(context);
            switch (i) {
                case 0:
                    ba_s[i] = new Adapter_lxf_find_life<Bean_lxf_activity_life>(
                            context, vhs[i].getList(), type_s[i]);
                    break;
                case 1:
                    ba_s[i] = new Adapter_lxf_find_state<Bean_lxf_activity_life>(
                            context, vhs[i].getList(), type_s[i]);

                    break;
                default:
                    break;
            }
            if (ba_s[i] != null) {
                ba_s[i].setActivity(activity);
                ba_s[i].setRequestCode(requestCode_AddActivity_Show_Activity);

                vhs[i].setAdapter(ba_s[i]);
                vhs[i].setLoadListener(new ViewPager_Help.LoadListener() {
                    @Override
                    public void load(Map<String, Object> params, Handler handler,
                                     List list, long requestTime) {

                        // The params map comes from ViewPager_Help; only the type is added here
                        // before the shared ZD_Params is set up for the send.
                        params.put("type", type_s[position]);
                        ZD_Params.getInstance().setZd_RequestData(
                                new JSONObject(params));
                        ZD_Params.getInstance().setZd_type(
                                ZD_URL_lxf.Content_getContentList);
                        HTTP_Send.getInstance()
                                .putClearKey(requestTime + "").setRefresh(true)
                                .getData(
                                        context,
                                        ZD_URL_lxf.URL,
                                        ZD_Params.getInstance().login(context)
                                                .getParams(),
                                        list,
                                        handler,
                                        new Request_JSON_Rule_Default() {
                                            @Override
                                            public HTTP_DATA getJson(
                                                    String url, JSONObject json,
                                                    AjaxStatus status) {
                                                return new ZD_JSON_lxf(json,
                                                        status)
                                                        .Content_getContentList();
                                            }
                                        });
                    }
                });
                // Pages are added in index order, so pager positions match tab indices and the vhs
                // and ba_s slots.
                mPageViews.add(vhs[i].getView());
                ba_s[i].setListview(vhs[i].getListview());
            } else {
                break;
            }
        }
        // The pager adapter is attached only after every page view has been added.
        mViewPager.setAdapter(mp);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe records the new page, moves the tab selection (whose listener sets the
                // same pager item again) and calls init on that page.
                position_demp = position;
                if (bar_item_help != null) {
                    bar_item_help.setSelect(position);
                }

                vhs[position_demp].init();

            }
        });
    }

    @Override
    public void init() {
        System.out.println("init " + tag);
        // The first init loads only the current page, page 0 unless a swipe came first; the other
        // page loads through its init when it is selected.
        if (isInit) {
            onRefresh();
            isInit = false;
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        System.out.println("onRefresh " + tag);
        // Starts only the current page; the other page's list is left as it is.
        vhs[position_demp].start();
    }

    @Override
    protected void changeView() {

    }
}
