/*
 * Binds the like control of one topic row to its Bean_lxf_topic. init shows the bean's count and
 * like flag, and a click sends the bean id under "id". The handler writes the returned count and
 * the flipped flag back into the bean, so later rebinding shows the new state. A click sends the
 * request directly; only a -202 reply opens LoginActivity.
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
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_follow;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssemblyLikeButtonForTopicContent {
    private ImageView like_icon;
    private View actioin, action_show, actioin_pb;
    private TextView like;
    private Bean_lxf_follow bean_lxf_follow = new Bean_lxf_follow();
    private Context context;
    private Bean_lxf_topic bli;

    /**
     * Each call returns a new instance, so rows do not share state.
     */
    public static AssemblyLikeButtonForTopicContent getSelf() {
        return new AssemblyLikeButtonForTopicContent();
    }

    /**
     * Handed to HTTP_Controller.getList with each request and not read here.
     */
    List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
    private boolean state = false;// false.没有点击喜欢，true表示已经点击了喜欢

    /**
     * 初始化点赞按钮
     *
     * @param convertView
     */
    public void init(final View convertView, final Context context, final Bean_lxf_topic bli) {
        this.context = context;
        this.bli = bli;
        action_show = convertView.findViewById(R.id.action_show);
        actioin = convertView.findViewById(R.id.actioin);
        like = (TextView) convertView.findViewById(R.id.like);
        like_icon = (ImageView) convertView.findViewById(R.id.like_icon);
        actioin_pb = convertView.findViewById(R.id.actioin_pb);

        actioin_pb.setVisibility(View.INVISIBLE);
        action_show.setVisibility(View.VISIBLE);
        like.setText(bli.getLike_num() + "");
        // Any non-zero is_like counts as liked and is normalized to 1 by changeState.
        state = bli.getIs_like() == 0 ? false : true;
        changeState(state);

        actioin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                actioin_pb.setVisibility(View.VISIBLE);
                action_show.setVisibility(View.INVISIBLE);
                // Disabled until the handler re-enables it, blocking duplicate requests.
                actioin.setEnabled(false);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", bli.getId());
                HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,
                        HTTP_TYPE_DRATABEX.DO_LIKE_TOPICONTENT(), true, params);

            }

        });
    }

    /**
     * No-argument Handler, so replies are handled on the Looper of the thread that built the
     * instance.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // arg1 不小于0 表示成功并带回点赞数，小于0 表示失败代码
            if (msg.arg1 > -1) {
                // 当服务器返回点赞数的时候，表示成功,成功后，当前的状态和点赞数换反
                bli.setLike_num(msg.arg1);
                // Example: with is_like 1 and like_num 8, a reply of arg1 7 gives like_num 7,
                // state false, icon like1, is_like 0 and text "7".
                state = !state;

                changeState(state);
            }
            // Shared by success and failure; on failure the bean count is unchanged, so the old
            // number is redrawn.
            like.setText(bli.getLike_num() + "");
            actioin_pb.setVisibility(View.INVISIBLE);
            action_show.setVisibility(View.VISIBLE);
            actioin.setEnabled(true);
            if (msg.arg1 == -202) {
                Intent intent = new Intent(AssemblyLikeButtonForTopicContent.this.context, LoginActivity.class);
                BaseActivity.startActivity(actioin, intent, context, 1, true);
                return;
            }
        }

    };

    /**
     * The icon is skipped if the row has none, but the bean always receives 1 or 0.
     */
    private void changeState(boolean b) {
        if (like_icon != null) {
            like_icon.setImageResource(b ? R.drawable.like2 : R.drawable.like1);

        }
        bli.setIs_like(b == true ? 1 : 0);
    }
}
