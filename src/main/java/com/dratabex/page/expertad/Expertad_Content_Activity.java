/*
 * Shows the detail page for one expert entry. initData reads the entry id from the launching
 * intent, and init sends the detail request for that id. The request's handler either shows an
 * error or no-network state, or passes the first parsed bean to loadLayoutData. That method fills
 * in the tag, content, participant list, image pager and share button, then the loading state is
 * dismissed. The bean field is set first in loadLayoutData and then read by loadUser, loadShare
 * and the share click listener. A refresh reruns init, and a share result triggers a report for
 * the same id.
 */
package com.dratabex.page.expertad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.bean.Bean_lxf_expertad;
import com.dratabex.bean.Bean_lxf_expertad_in;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.expertad.adapter.Adapter_lxf_expertad;
import com.dratabex.page.main.help.Adapter_Help;
import com.tool.Tool_Screen;
import com.tool.view.ViewPagerFixed;
import com.umeng.analytics.MobclickAgent;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Expertad_Content_Activity extends BaseActivity
{
    private LinearLayout page_head_right;
    private ViewPagerFixed mViewPager;
    private LinearLayout show_radio;
    /**
     * Stays -1 when the intent carries no "id" extra, because initData passes the current value as
     * the default.
     */
    private int id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setAddViewAnim(true);
        setContentView(R.layout.activity_expertad_content);
        // The page stays in its loading state until doGetContent's handler reports success and
        // calls dismLoad.
        showLoad(false);
    }

    @Override
    protected void refreshPage(View v)
    {
        super.refreshPage(v);
        // A refresh sends the detail request again, and the analytics event is logged again as
        // well.
        init();
    }

    @Override
    public void init()
    {
        doGetContent(context);
        MobclickAgent.onEvent(context, "activity_open");

    }

    @Override
    protected void initData()
    {
        id = this.getIntent().getIntExtra("id", id);
    }

    @Override
    public void submit(View view)
    {
        super.submit(view);
    }

    @Override
    protected void initView()
    {
        ((TextView) findViewById(R.id.page_head_title)).setText("生活家详情");
        page_head_right = (LinearLayout) findViewById(R.id.page_head_right);
        page_head_right.setVisibility(View.VISIBLE);
        page_head_right.removeAllViews();
        // getDimension returns pixels as a float. The cast truncates it, so 88.5 becomes 88.
        int page_head_width = (int) context.getResources().getDimension(R.dimen.page_head_width);
        page_head_right.getLayoutParams().width = page_head_width;
        page_head_right.requestLayout();
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT));
        ((RelativeLayout.LayoutParams) iv.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setImageResource(R.drawable.click_share);
        page_head_right.addView(iv);

        mViewPager = (ViewPagerFixed) findViewById(R.id.showimage_myviewpager);
        show_radio = (LinearLayout) findViewById(R.id.show_radio);
    }

    @Override
    protected void initAction()
    {
    }

    Bean_lxf_expertad bean;
    /**
     * bean must be assigned before loadUser and loadShare run, because both read the field rather
     * than the parameter.
     */
    private void loadLayoutData(Bean_lxf_expertad beana)
    {
        bean = beana;
        System.out.println("bean:" + bean);

        View main_layout = findViewById(R.id.main_layout);
        // The header area is sized to 60% of the screen width. On a 1080 px wide screen that is
        // 648 px.
        main_layout.getLayoutParams().height = (int) (Tool_Screen.getInstance().getScreenWidth(context) * 0.6);
        main_layout.requestLayout();
        View tag_layout = findViewById(R.id.tag_layout);
        TextView tag = (TextView) findViewById(R.id.tag);
        // INVISIBLE keeps the tag row's space when there is no tag, so the content below does not
        // move up.
        if (bean.getTag()!=null&&bean.getTag().length()>0 ){
            tag.setText(bean.getTag()+"");
            tag_layout.setVisibility(View.VISIBLE);
        } else
            tag_layout.setVisibility(View.INVISIBLE);

        //检测发起内容
        TextView content = (TextView) findViewById(R.id.content);
        // A null or empty content removes the text view from the layout entirely (GONE).
        if (bean.getContent()== null || bean.getContent().length() < 1) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(bean.getContent());
        }


        //已参加人员
        View activity_layout_list_title = findViewById(R.id.activity_layout_list_title);
        View activity_layout_list_end = findViewById(R.id.activity_layout_list_end);
        LinearLayout activity_layout_list = (LinearLayout) findViewById(R.id.activity_layout_list);
        loadUser(activity_layout_list, activity_layout_list_title, activity_layout_list_end);
        
        //展示图片
        AQuery aq = new AQuery(context);
        // The first gallery image becomes the bean's main image, which loadShare uses for its
        // share URLs.
        int size = bean.getImages().size();
        if (size > 0)
            bean.setImage(bean.getImages().get(0));
        // The cast requires getImages to return an ArrayList. The 0 passed as the start position
        // only takes effect for a single image. With several images, ViewPageHelp starts on page
        // 1.
        new ViewPageHelp((ArrayList<Bean_ImageUrl_lxf>) bean.getImages(), mViewPager, show_radio, 0, context);

        //加载分享
        loadShare();

    }

    @Override
    protected void getShare(Intent data)
    {
        super.getShare(data);
        if (data != null)
        {
            // A missing "report" extra gives 0. The 4 passed on is the same type value that the
            // share click passes to toShare.
            int report = data.getIntExtra("report", 0);
            doReport(context, id, 4, report);
        }
    }


    private void loadShare()
    {
        AQuery aq = new AQuery(context);
        final String url_small = bean.getImage().getImage_imgsamll();
        final String url_big = bean.getImage().getImage_imgbig();
        // Fetches the small share image into a throwaway ImageView with memory and file caching on
        // and a 600 px target width. The callback ignores the result.
        aq.id(new ImageView(context)).image(url_small, true, true, 600, 0, new BitmapAjaxCallback()
        {
            @Override
            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status)
            {

            }
        });
        page_head_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String info=context.getString(R.string.v_expertad_info);
                if (bean != null && bean.getContent() != null && bean.getContent().length() > 0)
                {
                    // Long content is cut with substring(0, 19). A 30-character content therefore
                    // yields its first 19 characters, while content of exactly 20 characters is
                    // used whole.
                    if (bean.getContent().length() > 20)
                        info = bean.getContent().substring(0, 20 - 1);
                    else
                        info = bean.getContent();
                }
                // Shares the bean's URL, big and small image URLs, the short info text and the
                // title, with type 4 and the entry id.
                toShare(bean.getUrl(), url_big, url_small, info, bean.getTitle(), "", bean.getId(), 4, false, false);
            }
        });

    }


    //加载
    private void loadUser(LinearLayout signuser_layout, View activity_layout_list_title, View activity_layout_list_end)
    {
        // The adapter gets its own copy of the bean's participant list rather than the bean's list
        // itself.
        List<Bean_lxf_expertad_in> list_user = new ArrayList<Bean_lxf_expertad_in>();
        list_user.addAll(bean.getAdds());
        Adapter_lxf_expertad<Bean_lxf_expertad_in> adapter_user = new Adapter_lxf_expertad<Bean_lxf_expertad_in>(context, list_user);
        Adapter_Help ah = new Adapter_Help();
        // Integer.MAX_VALUE as the maximum count means the list can never reach the limit.
        ah.setMaxCount(Integer.MAX_VALUE);
        ah.addView1(signuser_layout, activity_layout_list_title, activity_layout_list_end);
        int i = (int) context.getResources().getDimension(R.dimen.padding_b1_2);
        ah.setAddViewListener(new Adapter_Help.AddViewListener()
        {
            @Override
            public void getView(View view)
            {
            }
        });
        // Runs after addView1 has registered the title and end views, so the helper has them when
        // it builds the rows.
        ah.init(signuser_layout, adapter_user);
    }


    /**
     * The parser fills list through HTTP_Send, and the handler then reports the outcome. What = -1
     * carries an error text in msg.obj, and -2 means no network. Any other message is decoded into
     * a ZD_Code.
     */
    public void doGetContent(final Context context)
    {
        final List<Bean_lxf_expertad> list = new ArrayList<Bean_lxf_expertad>();
        // Created on the calling thread, which is the main thread when called from init, so the
        // result callbacks can update views directly.
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if (msg.what == -1)
                {
                    showError(msg.obj.toString());
                } else if (msg.what == -2)
                {
                    showNoNetwork();
                } else
                {
                    ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
                    ZD_Error.getInstance().showError(context, zc);
                    // Success needs a decoded code, a code above zero and at least one parsed
                    // bean. For example, code 0 shows the server's error message, and a null code
                    // shows an empty one.
                    if (zc == null || zc.getZd_Error().getCode() <= 0 || list.size() <= 0)
                        showError(zc == null ? "" : zc.getZd_Error().getMessage());
                    else
                    {
                        Bean_lxf_expertad bean = list.get(0);
                        loadLayoutData(bean);
                        dismLoad();
                    }
                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // The request data and type are set on the shared ZD_Params instance before getParams
        // reads them, so this order must be kept.
        ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
        ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Expertad_getExpertadDetail);
        // setRefresh(true) is applied before the request. The Request_JSON_Rule_Default subclass
        // routes the response JSON through ZD_JSON_lxf's detail parser.
        HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list, handler, new Request_JSON_Rule_Default()
        {
            @Override
            public HTTP_DATA getJson(String result, JSONObject json, AjaxStatus status)
            {
                return new ZD_JSON_lxf(json, status).Expertad_getExpertadDetail();
            }
        });
    }
}
