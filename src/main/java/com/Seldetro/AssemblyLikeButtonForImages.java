/*
 * Binds the like control of one image-set row to its Bean_lxf_images. init shows the bean's count
 * and like flag, and a click sends the bean id as atlasid. The handler writes the returned count
 * and the flipped flag back into the bean, so rebinding the same bean later redraws the new state.
 * A login check gates the click before any request. The control stays disabled between request and
 * reply.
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
import com.dratabex.maintopic.bean.Bean_lxf_images;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssemblyLikeButtonForImages {
    private ImageView like_icon;
    private View actioin, action_show, actioin_pb;
    private TextView like;
    private Context context;
    private Bean_lxf_images bli;// 点赞按钮是绑定在跟随的数据上边

    /**
     * Each call builds a new instance, so every row has its own state.
     */
    public static AssemblyLikeButtonForImages getSelf() {
        return new AssemblyLikeButtonForImages();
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
    public void init(final View convertView, final Context context, final Bean_lxf_images bli) {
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
        // Any non-zero is_like counts as liked and is written back as 1 by changeState.
        state = bli.getIs_like() == 0 ? false : true;
        changeState(state);

        actioin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When getPregnancy reports false, the click opens LoginActivity and sends
                // nothing; the control stays enabled.
                if (!PreferencesUtils.getPregnancy(context)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    BaseActivity.startActivity(actioin, intent, context, 1, true);
                    return;
                }
                actioin_pb.setVisibility(View.VISIBLE);
                action_show.setVisibility(View.INVISIBLE);
                // Disabled until the handler re-enables it, so a second tap cannot start another
                // request.
                actioin.setEnabled(false);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("atlasid", bli.getId());
                HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,
                        HTTP_TYPE_DRATABEX.DO_LIKE_IMAGES(), true, params);

            }

        });
    }

    /**
     * No-argument Handler, bound to the Looper of the thread that creates the instance.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // arg1 不小于0 表示成功并带回点赞数，小于0 表示失败代码
            if (msg.arg1 > -1) {
                // 当服务器返回点赞数的时候，表示成功,成功后，当前的状态和点赞数换反
                bli.setLike_num(msg.arg1);
                // An arg1 of 0 is a success. With state true and like_num 1, a reply of 0 gives
                // like_num 0, state false, icon like1 and is_like 0.
                state = !state;

                changeState(state);
            }
            // Shared by success and failure; a failed reply redraws the unchanged count and
            // re-enables the control before -202 opens the login screen.
            like.setText(bli.getLike_num() + "");
            actioin_pb.setVisibility(View.INVISIBLE);
            action_show.setVisibility(View.VISIBLE);
            actioin.setEnabled(true);
            if (msg.arg1 == -202) {
                Intent intent = new Intent(AssemblyLikeButtonForImages.this.context, LoginActivity.class);
                BaseActivity.startActivity(actioin, intent, context, 1, true);
                return;
            }
        }

    };

    /**
     * The icon is set only if the row has one, but the bean always receives 1 or 0, keeping it in
     * step with state.
     */
    private void changeState(boolean b) {
        if (like_icon != null) {
            like_icon.setImageResource(b ? R.drawable.like2 : R.drawable.like1);

        }
        bli.setIs_like(b == true ? 1 : 0);
    }
}
