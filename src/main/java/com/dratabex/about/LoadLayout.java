/*
 * Covers a FrameLayout's single content child with a loading view while a list request runs
 * through HTTP_Controller. On success it reveals the content; on error it turns the loading view
 * into a tap-to-retry panel. loadLayoutForData builds the views and an inner listener, and load
 * sends that listener a what 0 message before issuing the request. The request's main-looper
 * handler forwards every reply to the same listener. state (0 loading, 1 done, -1 error) makes
 * loadLayoutForData refuse new calls while a load runs.
 */
package com.dratabex.about;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratabex.R;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;
import com.evsalix.IHTTP_JSON;
import com.tool.anim.views.ZDAnimation;
import com.dratabex.tool.LayerShow;

import java.util.List;
import java.util.Map;

public class LoadLayout {

    /**
     * Callers of getInstance share state and isShowToast; the public constructor still allows
     * separate objects.
     */
    private static LoadLayout instance = null;

    /**
     * Marks the content child so removeView keeps it and drops the other children.
     */
    private final String TAG = "LoadLayout_tag";

    private final String TAG_Layout = "LoadLayout_tag_button";

    public static LoadLayout getInstance() {

        if (instance == null) {
            synchronized (LoadLayout.class) {
                if (instance == null) {
                    instance = new LoadLayout();
                }
            }
        }
        return instance;
    }

    public LoadLayout() {

    }

    /**
     * When true, load's handler also shows HTTP errors (what 2) as a toast.
     */
    private boolean isShowToast = false;

    public boolean isShowToast() {
        return isShowToast;
    }

    public void setShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    /**
     * Starts at 1 so the first call is not blocked.
     */
    int state = 1;

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void loadLayoutForData(IHTTP_JSON json, final boolean clear, final Activity activity,
            final Context context, final List syncDatas, final HTTP_TYPE type,
            final boolean returnResultToGoBack, final Map<String, Object> params,
            final FrameLayout frameLayout,
            final LoadLayoutForDataListen loadLayoutForDataListen) {

        // A missing list, layout or context returns without any callback.
        if (syncDatas == null || frameLayout == null || context == null)
            return;

        // Clearing comes before the busy check, so it also happens for a call that is then
        // refused.
        if (clear) {
            syncDatas.clear();
        }

        String tag = "loadLayoutForData";

        if (getState() == 0) {
            Log.e(tag, "frameLayout state is loading^_^ . getState():" + getState());
            Log.e(tag, "frameLayout 正在加载中^^等候加载完成,,");
            return;
        }

        // Leftovers from an earlier call go first, and exactly one child must remain. E.g. content
        // plus an old loading view gives count 2; removeView drops the untagged view, and count
        // becomes 1.
        int count = frameLayout.getChildCount();

        System.out.println("==========count:" + count);
        removeView(count, frameLayout);

        count = frameLayout.getChildCount();

        if (count != 1) {

            Log.e(tag, "frameLayout must only one child . count:" + count);
            Log.e(tag, "frameLayout 布局里，必须并且只能包含一个布局");
            return;
        }

        // Hidden and tagged until success; the tag lets removeView keep it on later calls.
        final View contentView = frameLayout.getChildAt(0);
        contentView.setVisibility(View.GONE);
        contentView.setTag(TAG);

        final View loadView = LayoutInflater.from(context).inflate(R.layout.res_layout_layoutload,
                null);

        final View layoutload_loading = loadView.findViewById(R.id.layoutload_loading);
        final View layoutload_click = loadView.findViewById(R.id.layoutload_click);
        layoutload_loading.setVisibility(View.VISIBLE);
        layoutload_click.setVisibility(View.INVISIBLE);

        // Added last so it sits above the content; it has no tag, so the next call removes it if
        // it is still present.
        frameLayout.addView(loadView);
        loadView.setVisibility(View.VISIBLE);

        final LoadLayoutForDataListen listen = new LoadLayoutForDataListen() {

            // Keeps this listener so the retry click can pass it back into load.
            LoadLayoutForDataListen ll = this;

            @Override
            public <T> void getData(Message msg) {

                // The caller never receives the what 0 start message.
                if (loadLayoutForDataListen != null && msg.what != 0) {
                    loadLayoutForDataListen.getData(msg);
                }

                System.out.println("sstate:" + state);

                setState(state);

                /**
                 * 加载数据错误
                 */
                if (msg.what == 2 && msg.arg1 == 0) {
                    // An error with arg1 0 ends in state -1 and shows the click view; a tap on the
                    // loading view reruns load with the same arguments.
                    setState(-1);
                    layoutload_loading.setVisibility(View.INVISIBLE);
                    layoutload_click.setVisibility(View.VISIBLE);
                    loadView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            load(json, activity, context, syncDatas, type, returnResultToGoBack,
                                    params, ll);

                        }
                    });

                    return;
                }

                if (msg.what == 0) {
                    // Start of a load: state 0 blocks new calls, and the empty click listener
                    // makes the loading view clickable, so taps do not reach the views beneath it.
                    setState(0);
                    layoutload_loading.setVisibility(View.VISIBLE);
                    layoutload_click.setVisibility(View.INVISIBLE);

                    loadView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                        }
                    });
                }

                // what 1, or what 2 with a non-zero arg1, counts as success: the state becomes 1,
                // the content is passed to ZDAnimation.show3, and the loading view is removed.
                if (msg.what == 1 || (msg.what == 2 && msg.arg1 != 0)) {
                    setState(1);
                    layoutload_loading.setVisibility(View.VISIBLE);
                    layoutload_click.setVisibility(View.INVISIBLE);
                    loadView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                        }
                    });

                    ZDAnimation.show3(context, contentView);

                    frameLayout.removeView(loadView);
                    return;
                }
            }

        };

        load(json, activity, context, syncDatas, type, returnResultToGoBack, params, listen);

    }

    /**
     * 去重
     */
    private void removeView(int count, ViewGroup frameLayout) {

        // Removes the first child whose tag is not TAG, then rescans the new child count until one
        // child or only tagged children remain. An untagged child reads as "remove", so it never
        // matches TAG.
        if (count <= 1)
            return;

        for (int i = 0; i < count; i++) {
            try {
                View view = frameLayout.getChildAt(i);

                Object obj = view.getTag();
                String tag = obj == null ? "remove" : obj.toString();
                System.out.println("Tag " + i + ":" + tag);

                if (!TAG.equals(tag)) {
                    frameLayout.removeView(view);
                    count = frameLayout.getChildCount();
                    removeView(count, frameLayout);
                    break;
                } else {
                    continue;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void load(IHTTP_JSON json, final Activity activity, final Context context,
            final List syncDatas, final HTTP_TYPE type, final boolean returnResultToGoBack,
            final Map<String, Object> params, final LoadLayoutForDataListen ll) {

        // Sent before the request so the listener enters the loading state first.
        if (ll != null) {
            Message msg = new Message();
            msg.what = 0;
            ll.getData(msg);
        }

        // Bound to the context's main looper, so replies reach the views on the UI thread.
        final Handler handler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                System.out.println("msg.what:" + msg.what);
                System.out.println("msg.arg1:" + msg.arg1);

                switch (msg.what) {

                case 2:/* 2 http出错 */

                    if (isShowToast) {
                        LayerShow.Toast(activity, 2, msg.obj.toString());
                    }

                    break;

                }

                if (ll != null) {
                    ll.getData(msg);
                }

            }

        };

        HTTP_Controller.getList(json, context, handler, syncDatas, type, returnResultToGoBack,
                params);

    }

    public interface LoadLayoutForDataListen {
        public <T> void getData(Message msg);
    }

}
