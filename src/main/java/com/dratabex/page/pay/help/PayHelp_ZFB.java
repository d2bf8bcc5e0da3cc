package com.dratabex.page.pay.help;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;

public class PayHelp_ZFB {
    private static final int SDK_PAY_FLAG = 1;
    Context context;
    Activity activity;
    Handler handler;

    public PayHelp_ZFB(Context context, Activity activity, Handler handler) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
    }

    public void pay(final String content) throws Exception {
        // content is the certificate JSON from Pay_getPayCertificate; orderInfo holds the order
        // string the server signed. A missing key throws JSONException to the caller.
        JSONObject json = new JSONObject(content);
        final String orderInfo = json.getString("orderInfo");

        // PayTask.pay blocks until Alipay answers, so it runs off the main thread and the result
        // comes back through mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(orderInfo, true);
                Message msg = mHandler.obtainMessage(SDK_PAY_FLAG, result);
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Turns Alipay's result into the caller's message: what is 1 on success and -1 otherwise, and
     * obj carries the message, as PayHelp_WX does.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG)
                return;
            // 9000 paid, 8000 being confirmed, 6001 cancelled by the user, anything else failed.
            String resultStatus = getValue((String) msg.obj, "resultStatus");
            Message message = handler.obtainMessage();
            if ("9000".equals(resultStatus)) {
                message.what = 1;
                message.obj = "支付宝支付成功";
            } else if ("8000".equals(resultStatus)) {
                message.what = -1;
                message.obj = "支付结果确认中";
            } else if ("6001".equals(resultStatus)) {
                message.what = -1;
                message.obj = "支付已取消";
            } else {
                message.what = -1;
                message.obj = "支付宝支付失败";
            }
            handler.sendMessage(message);
        }
    };

    /**
     * Reads one value out of Alipay's result string "resultStatus={9000};memo={..};result={..}";
     * null when the key is missing.
     */
    private static String getValue(String result, String key) {
        if (result == null)
            return null;
        String prefix = key + "={";
        for (String part : result.split(";")) {
            if (part.startsWith(prefix) && part.endsWith("}"))
                return part.substring(prefix.length(), part.length() - 1);
        }
        return null;
    }
}
