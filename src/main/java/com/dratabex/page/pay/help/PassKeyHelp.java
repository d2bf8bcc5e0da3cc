/*
 * Drives a six-box password entry fed by an on-screen keypad. The constructor stores up to six
 * TextViews from et_layout as masked boxes, then walks key_layout recursively. Each TextView key
 * it finds appends its text, and each ImageView key deletes the last entry. setValueET fills the
 * first empty box and fires LastListen when the sixth is filled, and getValueET joins the boxes
 * into one string. The getPass view opens the password recovery screen, but only when a user is
 * logged in.
 */
package com.dratabex.page.pay.help;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.page.pay.GetPassManageActivity;
import com.dratabex.tool.ToastUtil;
import com.tool.activity.ZD_BaseActivity;

//输入密码辅助类
//需要 2个组件（et_layout,key_layout），数字6
public class PassKeyHelp {
    /**
     * Optional callback for when the last box gets filled; while it is null, nobody is told.
     */
    LastListen LastListen;
    /**
     * Count of boxes found so far by getEt; it also caps how many are stored.
     */
    int tv_position = 0;// 密码框指向
    int tv_size = 6;// 密码框个数
    /**
     * The array length is fixed from tv_size when the object is built; slots past the number of
     * boxes found stay null.
     */
    TextView[] tv_et = new TextView[tv_size];// 密码框
    private LinearLayout et_layout;
    private LinearLayout key_layout;
    private View getPass;

    public PassKeyHelp(final Context context, View passkeylayout, final boolean close) {
        this.et_layout = (LinearLayout) passkeylayout.findViewById(R.id.et_layout);
        this.key_layout = (LinearLayout) passkeylayout.findViewById(R.id.key_layout);
        getPass = passkeylayout.findViewById(R.id.getPass);
        getPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bean_lxf_user buser = ZD_Preferences.getInstance().getUserInfo(context);
                if (buser == null) {
                    ToastUtil.showMessageStyle(context, "请登录");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("close", close);
                    intent.setClass(context, GetPassManageActivity.class);
                    ZD_BaseActivity.startActivity(v, intent, context, 1);
                }
            }
        });

        // Boxes are collected before keys are wired, since key clicks write into tv_et.
        getEt(et_layout);
        addKeyListen(key_layout);
    }

    public View getGetPass() {
        return getPass;
    }

    public LinearLayout getEt_layout() {
        return et_layout;
    }

    public int getTv_size() {
        return tv_size;
    }


    //输入框的值
    public String getValueET() {
        // Every slot is read, so all six boxes must have been found or this throws
        // NullPointerException; with "1" to "6" entered it returns "123456", and with some boxes
        // empty it returns only what was entered.
        String text = "";
        for (int i = 0; i < tv_size; i++) {
            int len = tv_et[i].getText().length();
            text += tv_et[i].getText().toString();
        }
        return text;
    }

    //设置输入值
    private void setValueET(String value) {
        // Example: with boxes "4","7","" and the rest empty, pressing "9" writes it into the third
        // box and stops; if all six hold text, the loop ends and the key is ignored.
        for (int i = 0; i < tv_size; i++) {
            if (tv_et[i] != null) {
                int len = tv_et[i].getText().length();
                if (len >= 1)//已输入
                {
                    continue;
                } else// 为输入
                {
                    tv_et[i].setText(value);
                    //判断是否为最后一个
                    if (i == tv_size - 1) {
                        if (LastListen != null) LastListen.getLast();
                    }
                    break;
                }

            } else {
                // A null slot means fewer boxes exist than tv_size, so there is nowhere further to
                // write.
                break;
            }
        }
    }

    /**
     * 输入完成
     * @param lastListen
     */
    public void setLastListen(LastListen lastListen) {
        LastListen = lastListen;
    }

    //删除一个输入
    private void clearValueET() {
        clearValueET_ALl(false);
    }

    /**
     * With b true, every box holding text is emptied; with b false, only the last box holding text
     * is. Example: with "1","2","3" entered and b false, the third box is cleared, leaving "12".
     */
    public void clearValueET_ALl(boolean b) {
        int position_last = 0;
        for (int i = 0; i < tv_size; i++) {
            if (tv_et[i] != null) {
                int len = tv_et[i].getText().length();
                if (len > 0)//已输入
                {
                    position_last = i;
                    if (b)
                        tv_et[i].setText("");
                }
            } else {
                break;
            }
        }
        // If nothing was entered, position_last stays 0 and the already empty first box is cleared
        // again, which needs at least one box to have been found.
        if (!b)
            tv_et[position_last].setText("");
    }

    //获取输入框组件
    private void getEt(ViewGroup group) {
        if (group != null) {
            int size = group.getChildCount();
            for (int n = 0; n < size; n++) {
                View v = group.getChildAt(n);
                if (v instanceof ViewGroup) {
                    addKeyListen((ViewGroup) v);
                } else if (v instanceof TextView) {
                    final TextView tv = (TextView) v;
                    // Masking is applied before the size check, so a seventh TextView is still
                    // masked but is not stored.
                    tv.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (tv_position >= tv_size) break;
                    tv_et[tv_position] = tv;
                    tv_position++;
                }
            }
        }
    }

    //添加按键监听
    private void addKeyListen(ViewGroup group) {
        if (group != null) {
            int size = group.getChildCount();
            for (int n = 0; n < size; n++) {
                View v = group.getChildAt(n);
                if (v instanceof ViewGroup) {
                    addKeyListen((ViewGroup) v);
                } else if (v instanceof TextView) {
                    // Button extends TextView, so buttons in the keypad also act as keys here;
                    // keys with empty text are wired but do nothing when pressed.
                    final TextView tv = (TextView) v;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            String value = tv.getText().toString();
                            if (value.length() > 0) {
                                setValueET(value);
                            }
                        }
                    });
                } else if (v instanceof ImageView) {
                    // ImageButton extends ImageView, so it also lands here as a delete key.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearValueET();
                        }
                    });
                }
            }
        }
    }

    /**
     * Callback for the moment the sixth box has just been filled, for example to read getValueET
     * and submit.
     */
    public interface LastListen {
        void getLast();
    }
}
