/*
 * Collects feedback text and posts it to ZD_URL_lxf.Public_saveAdvice. The loading view is
 * switched off right away, because nothing is fetched on open. Submitting checks the input, shows
 * a loading layout, and sends the text as "content". A handler on the main looper hides the
 * loading layout and then shows an error, or leaves the page when the server code is 1.
 */
package com.dratabex.page.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.page.BaseActivity;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {

    private EditText edit_content;
    private TextView edit_content_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setAddViewAnim(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        super.showLoad(false);
    }

    @Override
    public void init() {

        // Nothing is loaded for this form, so init only dismisses the loader.
        dismLoad();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void back() {
        super.back();
        // Hides the keyboard that was opened for edit_content.
        ToolHelp.ShowKeyboard(context, edit_content, false);
    }

    @Override
    protected void initView() {
        TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
        page_head_title.setText(R.string.v_feedback);

        findViewById(R.id.page_head_right).setVisibility(View.VISIBLE);

        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_content_count = (TextView) findViewById(R.id.edit_content_count);

    }

    @Override
    protected void initAction() {
        // Links the counter view to the input, with 512 as the figure given to changeCount.
        changeCount(edit_content, 512, edit_content_count);

    }


    @Override
    public void submit(View view) {
        super.submit(view);

        // Stops here when VerificationInput returns true, so nothing is sent.
        if (ToolHelp.VerificationInput(context, null, edit_content))
            return;

        // Appending "" turns the Editable into a plain String.
        doFeedBack(edit_content.getText() + "");
    }


    /**
     * 提交
     */
    private void doFeedBack(String content) {
        showLoadLayout(true);
        // Required by getData; this method never reads it afterwards.
        List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
        // Bound to the main looper, so the toasts and back() it calls run on the UI thread.
        Handler mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                showLoadLayout(false);
                // A negative what is a failure; the toast shows msg.obj, or "none" when it is
                // null.
                if (msg.what < 0) {
                    ToastUtil.showMessage(context, msg.obj != null ? msg.obj
                            .toString() : "none");
                } else {
                    // showError runs on every reply; after it, code 1 closes the page and any
                    // other code shows the server message.
                    ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
                    ZD_Error.getInstance().showError(context, zc);
                    if (zc != null) {
                        if (zc.getZd_Error().getCode() == 1) {
                            back();
                        } else
                            ToastUtil.showMessage(context, zc.getZd_Error()
                                    .getMessage());
                    } else
                        System.out.println("none");
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);

        // Set on the shared ZD_Params just before getParams, so these values belong to this
        // request only.
        ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
        ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Public_saveAdvice);

        HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance()
                .login(context).getParams(), list, mHandler,
                new Request_JSON_Rule_Default() {
                    @Override
                    public HTTP_DATA getJson(String url, JSONObject json,
                                             AjaxStatus status) {
                        return new ZD_JSON_lxf(json, status).Do();
                    }
                });
    }
}
