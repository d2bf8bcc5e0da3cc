/*
 * Launches a WeChat payment from a JSON order string and reports the result back through a
 * Handler. isWXAppInstalled builds the API object and checks that WeChat is present. pay reuses
 * that object, fills a PayReq from the JSON fields and sends it. The result arrives through a
 * static listener on WXPayEntryActivity, which forwards it to the handler as message what 1 on
 * success or -1 on failure, with the message text in obj.
 */
package com.dratabex.page.pay.help;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.wxapi.LibConfig;
import com.dratabex.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class PayHelp_WX {
    Context context;
    Activity activity;
    Handler handler;
    private IWXAPI api;

    public PayHelp_WX(Context context, Activity activity, Handler handler) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
    }

    public boolean isWXAppInstalled() {
        // Sets api as a side effect; pay relies on this field being set before sendReq.
        api = LibConfig.weixinConfig(context);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.code_message_load_nowx, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void pay(final String content) throws Exception {
        // If api already exists from an earlier call, the installed check is not repeated.
        if (api != null || isWXAppInstalled()) {
        } else return;

        // The listener sits in a static field, so each pay call replaces the previous one; the
        // Handler is held weakly so that field does not keep it alive.
        WXPayEntryActivity.PayListen = payListen(new WeakReference<Handler>(handler));

        // Each getString throws JSONException if its key is missing, and pay passes that to the
        // caller before any request is sent.
        JSONObject json = new JSONObject(content);
        PayReq req = new PayReq();

        req.appId = json.getString("appid");

        req.sign = json.getString("sign");

        req.timeStamp = json.getString("timestamp");
        req.packageValue = json.getString("package");

        req.nonceStr = json.getString("noncestr");

        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        api.sendReq(req);
    }

    private static WXPayEntryActivity.PayListen payListen(final WeakReference<Handler> handlerRef) {
        return new WXPayEntryActivity.PayListen() {
            @Override
            public void success(boolean success, String mess) {
                Handler handler = handlerRef.get();
                // If the handler has already been garbage-collected, the result is dropped.
                if (handler == null) return;
                Message msg = handler.obtainMessage();
                if (success) {
                    msg.what = 1;
                    msg.obj = mess;
                } else {
                    msg.what = -1;
                    msg.obj = mess;
                }
                handler.sendMessage(msg);
            }
        };
    }

}
