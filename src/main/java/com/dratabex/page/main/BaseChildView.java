/*
 * Base for pages that live inside a host activity rather than being launched on their own. It
 * extends the list-activity base but takes the context, activity and saved bundle in its
 * constructor. getView runs the subclass's onCreate on that bundle, and the setContentView
 * overrides there only store the view instead of touching the window. Stored content first has its
 * children tagged "GONE" hidden and is passed to addViewAnim, and findViewById then searches that
 * stored view.
 */
package com.dratabex.page.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratabex.page.BaseActivity;
import com.dratabex.page.BaseActivity_List;
import com.dratabex.page.activity.AddActivity_All_Activity;
import com.dratabex.push.bean.Bean_lxf_push;
import com.tool.activity.ZD_BaseActivity;

@SuppressWarnings("deprecation")
public abstract class BaseChildView extends BaseActivity_List {
    /**
     * Null until setContentView runs, and findViewById returns null while it is null.
     */
    protected View view;
    // 保存信息的Bundle
    protected Bundle savedInstanceState;

    @SuppressWarnings("deprecation")
    public BaseChildView(Context context, Activity activity,
                         Bundle savedInstanceState) {
        System.out.println("new BaseChildView");
        this.context = context;
        this.activity = activity;
        this.savedInstanceState = savedInstanceState;
    }

    public void init() {
        System.out.println("===init");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    // 从而代替onCreate()
    private void startView() {
        onCreate(savedInstanceState);
    }

    // 获取该View的返回View
    public View getView() {
        // Each call reruns onCreate and so inflates and wires a fresh view; call it once per
        // instance.
        startView();
        return view;
    }

    @Override
    public View findViewById(int id) {
        return view == null ? view : view.findViewById(id);
    }

    // 自定义的设置内容的方法
    public void setContentView(int layoutResID) {
        View view = LayoutInflater.from(context)
                .inflate(layoutResID, null);
        setSelfContent(view);
    }

    // 自定义的设置内容的方法
    public void setContentView(View view) {
        setSelfContent(view);
    }

    // 自定义的设置内容的方法
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The layout params are ignored.
        setSelfContent(view);
    }

    private void setSelfContent(View view) {
        // Hides every descendant whose tag text equals "GONE". isMore true keeps scanning siblings
        // after a match.
        setClear("GONE", view, true);
        addViewAnim(view,context);
        this.view = view;
    }

    /**
     * Only the children of a non-null view are tested, not the view itself. A matched child is
     * hidden and not searched further, while an unmatched ViewGroup child is searched recursively.
     * With isMore false, the current level stops at its first match.
     */
    private void setClear(String tag, View view, boolean isMore) {
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int count_s = vg.getChildCount();
                for (int i = 0; i < count_s; i++) {
                    View vg_child = vg.getChildAt(i);
                    if (setClear(vg_child, tag)) {
                        if (isMore) {
                        } else {
                            break;
                        }
                    } else if (vg_child instanceof ViewGroup) {
                        setClear(tag, vg_child, isMore);
                    }
                }
            }
        } else {
            setClear(view, tag);
        }
    }

    // 使得View能够隐藏
    private boolean setClear(View view, String tag) {
        // Returns true, after setting the view GONE, only when both arguments are non-null and the
        // tag's toString equals tag.
        boolean state = false;
        if (view != null && tag != null) {
            Object tag_sv = view.getTag();
            if (tag_sv != null) {
                if (tag_sv.toString().equals(tag)) {
                    state = true;
                }
            }
            if (state) {
                view.setVisibility(View.GONE);
            }
        }
        return state;
    }

    protected void onRefresh() {
    }

    protected void load() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean showMessageLayout(Bean_lxf_push bean) {
        // Always reports true here; subclasses may override.
        return true;
    }

    protected void updataDataMessage_ForMain() {

    }

    protected void updataUser_ForMain() {

    }

    public void updateMessage(Bean_lxf_push push_bean) {
    }

    public void onResume() {

    }

    protected abstract void changeView();

    protected void goAdd(View v) {
        // Casts activity to ActivityMain_Bar, so the host must be that type. The add page opens
        // only when verLogin returns false.
        if (!BaseActivity.verLogin(activity, v,
                ((ActivityMain_Bar) activity).loadinAtivity(),
                ((ActivityMain_Bar) activity).requestCodeLoginForMain)) {
            Intent intent = new Intent(context, AddActivity_All_Activity.class);
            ZD_BaseActivity.startActivity(v, intent, context, 1);
        }

    }
}
