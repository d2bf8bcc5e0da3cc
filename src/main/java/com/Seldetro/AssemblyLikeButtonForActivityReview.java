/*
 * Drives the like control of one activity-review row. init binds the row's views and draws the
 * starting count and icon; a click posts a like request for the comment id, and the handler
 * applies the server's reply. The state lives in the field is (0 or 1), which change renders
 * together with a count and reports to an optional ButtonListen. While a request is pending, the
 * progress view shows and the control is disabled, so another request cannot start until a reply
 * re-enables it.
 */
package com.Seldetro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssemblyLikeButtonForActivityReview {
    private ImageView like_icon;
    /**
     * actioin is the clickable area. action_show and actioin_pb always swap visibility together,
     * so only one of the icon group and the progress indicator shows.
     */
    private View actioin, action_show, actioin_pb;
    private TextView action_message;
    private Context context;
    /**
     * Optional. It sees the initial count and state only if set before init, because init calls
     * change right away.
     */
    private ButtonListen ButtonListen;
    /**
     * Handed to HTTP_Controller.getList with each request; nothing in this class reads it.
     */
    List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();

    /**
     * Each call builds a new instance, so every row keeps its own state.
     */
    public static AssemblyLikeButtonForActivityReview getSelf() {
        return new AssemblyLikeButtonForActivityReview();
    }

    // 0,没喜欢，1.喜欢
    private int is = 0;

    /**
     * 初始化点赞按钮
     *
     * @param convertView
     */
    public void init(final View convertView, final Context context, final int id, int message, int is) {
        this.context = context;
        action_show = convertView.findViewById(R.id.action_show);
        actioin = convertView.findViewById(R.id.actioin);
        action_message = (TextView) convertView.findViewById(R.id.like);
        like_icon = (ImageView) convertView.findViewById(R.id.like_icon);
        actioin_pb = convertView.findViewById(R.id.actioin_pb);
        actioin_pb.setVisibility(View.INVISIBLE);
        action_show.setVisibility(View.VISIBLE);
        this.is = is;
        change(message, is);
        actioin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When getPregnancy reports false, no request is sent and LoginActivity opens
                // instead; the control stays enabled.
                if (!PreferencesUtils.getPregnancy(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    BaseActivity.startActivity(actioin, intent, context, 1, true);
                    return;
                }

                actioin_pb.setVisibility(View.VISIBLE);
                action_show.setVisibility(View.INVISIBLE);
                // Stays disabled until change or the failure branch re-enables it, which blocks
                // duplicate requests from repeated taps.
                actioin.setEnabled(false);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("comment_id", id);
                HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,
                        HTTP_TYPE_DRATABEX.DO_LIKE_ACTIVITYREVIEW(), true, params);

            }
        });
    }

    /**
     * state is shown as text and is picks the icon: 1 gives like2, any other value like1. It also
     * ends any pending request by restoring the icon group and re-enabling the click, so init and
     * the handler leave the same idle look.
     */
    public void change(int state, int is) {
        if (ButtonListen != null) {
            ButtonListen.getSatte(state, is);
        }
        like_icon.setImageResource(is == 1 ? R.drawable.like2 : R.drawable.like1);
        if (action_message != null) {
            action_message.setText(state + "");
        }

        actioin_pb.setVisibility(View.INVISIBLE);
        action_show.setVisibility(View.VISIBLE);
        actioin.setEnabled(true);
    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates this instance, and
     * getList's reply arrives here as msg.arg1.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // arg1 不小于0 表示成功并带回点赞数，小于0 表示失败代码
            if (msg.arg1 > -1) {
                // 当服务器返回点赞数的时候，表示成功,成功后，当前的状态和点赞数换反
                if (is == 0)// 如果是没有点赞
                {
                    is = 1;

                } else {
                    is = 0;

                }
                // Example: with is 0, a reply of arg1 5 sets is to 1, and change(5, 1) shows "5"
                // with like2 and tells the listener (5, 1).
                change(msg.arg1, is);

            } else {
                actioin_pb.setVisibility(View.INVISIBLE);
                action_show.setVisibility(View.VISIBLE);
                actioin.setEnabled(true);
            }
            // Checked after the failure branch has already restored the control. Other negative
            // codes leave is and the shown count unchanged.
            if (msg.arg1 == -202) {
                Intent intent = new Intent(context, LoginActivity.class);
                BaseActivity.startActivity(actioin, intent, context, 1, true);
                return;
            }
        }

    };

    public void setButtonListen(ButtonListen ButtonListen) {
        this.ButtonListen = ButtonListen;
    }

    public interface ButtonListen {
        public void getSatte(int el, int is);
    }
}
