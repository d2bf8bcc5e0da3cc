/*
 * Gives a child screen an activity-like lifecycle. It keeps the context, activity and saved state
 * passed at construction, and each getView call runs the subclass's onCreate, which is expected to
 * call setContentView. setContentView stores the new root after hiding the descendants tagged
 * "GONE", and findViewById then searches that root. The onResume, onPause, onStop and onDestroy
 * hooks do nothing here.
 */
package com.dratabex.activity.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一个子窗口,向java窗口一样使用
 *
 */
public abstract class BaseChildView {
    /**
     * Root view set by setContentView. It stays null until a subclass's onCreate sets it, so
     * getView returns null if onCreate never does.
     */
    protected View view;
    protected Context context;
    protected Activity activity;
    protected Bundle savedInstanceState;

    public BaseChildView(Context context, Activity activity, Bundle savedInstanceState) {
        System.out.println("new BaseChildView");
        this.context = context;
        this.activity = activity;
        this.savedInstanceState = savedInstanceState;
    }

    protected abstract void init();

    /**
     * activity的生命周期
     *
     * @param savedInstanceState
     */
    protected abstract void onCreate(Bundle savedInstanceState);

    /**
     * 开始调用onCreate
     */
    private void start() {
        // Passes the state captured in the constructor, not a fresh one.
        onCreate(savedInstanceState);
    }

    /**
     * 読み込まれるレイアウト
     *
     * @return view
     */
    public View getView() {
        // onCreate runs on every call, so a second call builds and stores a new root rather than
        // returning the earlier one.
        start();
        return view;
    }

    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onStop() {

    }

    protected void onDestroy() {

    }

    /**
     * 各レイアウトの切り替え
     */
    protected abstract void changeView();

    // ///////////////////////////////////////////////////////////////////////////////____START___FINDVIEW
    protected View findViewById(int id) {
        // Returns null while no content has been set, instead of failing.
        return view == null ? view : view.findViewById(id);
    }

    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the view is not attached anywhere until the caller adds
        // what getView returns.
        View view = LayoutInflater.from(context).inflate(layoutResID, null);
        setSelfContent(view);
    }

    public void setContentView(View view) {
        setSelfContent(view);
    }

    /**
     * params is not applied; the view is stored the same way as in the one-argument form.
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setSelfContent(view);
    }

    private void setSelfContent(View view) {
        // Hides tagged views before the root becomes reachable through findViewById. The root
        // itself is never checked, only its descendants.
        setClear("GONE", view, true);
        this.view = view;
    }

    /**
     * 去掉将要隐藏的控件
     *
     * @param tag    控件用到的标记
     * @param view
     * @param isMore 是否须要考虑上级的View
     */
    private void setClear(String tag, View view, boolean isMore) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int count_s = vg.getChildCount();
                for (int i = 0; i < count_s; i++) {
                    View vg_child = vg.getChildAt(i);
                    // A child that gets hidden is not descended into, so its own children keep
                    // their visibility; untagged groups are searched further. With isMore false,
                    // the loop stops at the first hidden child and leaves later siblings
                    // unchecked.
                    boolean ism = setClear(vg_child, tag);
                    if (!ism) {
                        if (vg_child instanceof ViewGroup) {
                            setClear(tag, vg_child, isMore);
                        }
                    } else if (!isMore) {
                        // 只取最上层的
                        break;
                    }
                }
            }
        } else {
            // Here view is null, so the two-argument setClear returns false without touching
            // anything.
            setClear(view, tag);
        }
    }

    /**
     * 去掉将要隐藏的控件
     *
     * @param view
     * @param tag
     * @return 是否将要去除该控件
     */
    private boolean setClear(View view, String tag) {
        boolean state = false;
        if (view != null && tag != null) {
            // The tag's toString is compared with the given text, so any tag object whose string
            // is "GONE" matches. For example, a child tagged "GONE" becomes GONE and the method
            // returns true.
            Object tag_sv = view.getTag();
            // 要去掉控件的标记
            if (tag_sv != null && tag_sv.toString().equals(tag)) {
                state = true;
            }
            if (state) {
                view.setVisibility(View.GONE);
            }
        }
        return state;
    }
// ///////////////////////////////////////////////////////////////////////////////____END___FINDVIEW
}
