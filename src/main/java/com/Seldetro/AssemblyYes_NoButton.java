/*
 * Drives a pair of accept and reject buttons in one list row and sends the choice to the server.
 * init binds the views, draws the starting state and wires both buttons to exeShow. exeShow either
 * opens LoginActivity when PreferencesUtils.getPregnancy is false or shows a confirmation popup.
 * Confirming runs exe, which sends id, helper_type, is_agree and user_id through
 * HTTP_Controller.getList and switches to a loading look. handler then redraws from the first bean
 * in list or falls back to the stored state.
 */
package com.Seldetro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssemblyYes_NoButton {
    private View action_yes;
    private TextView action_yes_message;
    private View action_yes_pb;
    private View action_no;
    private TextView action_no_message;
    private View action_no_pb;
    private Context context;
    /**
     * change never stores 3 or 4 here, so while a request runs this still holds the last settled
     * state that exe reads and handler restores on failure.
     */
    private int state = 0;// 0:显示全部按钮 1:已同意 2:已拒绝 3:拒绝请求中 4:同意请求中
    /**
     * Set by init; it picks the popup wording in loadActionView and is sent with each request.
     */
    private int helper_type = 0;
    /**
     * Filled by HTTP_Controller with the reply's beans; exe clears it before each request, and
     * handler parses the first bean's getData as the new state number.
     */
    List<Bean_lxf_add> list = new ArrayList<>();

    private boolean changeBG = false;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * this object; objects must be created on a thread that has one, such as the UI thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            System.out.println("msg.arg:" + msg.arg1);
            // A non-negative arg1 with at least one bean counts as success; a non-negative arg1
            // with an empty list falls into the branch below.
            if (msg.arg1 >= 0 && list.size() > 0) {
                change(Integer.parseInt(list.get(0).getData()));
            }else{
               
                // -202 while getPregnancy is false opens LoginActivity and returns without
                // redrawing; -202 while it is true skips the toast and restores the stored state.
                if(msg.arg1==-202){//-202:还没登录
                    if(!PreferencesUtils.getPregnancy(context)){
                        BaseActivity.startActivity(
                                null,
                                new Intent(context, LoginActivity.class),
                                context, 1);
                        return;
                    }
                }else{
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
               
                // Restores the settled state, e.g. a stored 0 after a failed accept brings back
                // both buttons.
                change(state);
            }
        }

    };

    /**
     * Called from change with every state it draws, including the loading states 3 and 4; this
     * class always passes 0 as position.
     */
    public interface ButtonListen {
        void getSatte(int state, int position);
    }

    private ButtonListen buttonListen;

    /**
     * Always builds a fresh instance; each item row gets its own object.
     */
    public static AssemblyYes_NoButton getSelf() {

        return new AssemblyYes_NoButton();
    }

    public void setButtonListen(ButtonListen buttonListen) {
        this.buttonListen = buttonListen;
    }

    /**
     * Call setButtonListen first, since the change(state) below already notifies the listener; id,
     * uid and helper_type are captured by both click listeners and reused for every request from
     * this row.
     */
    public void init(View view, Context context, final int id, final int uid, int state_demp, int helper_type) {

        this.context = context;
        this.state = state_demp;
        this.helper_type = helper_type;

        System.out.println("state:state:state:" + state);

        action_yes = view.findViewById(R.id.action_yes);
        action_yes_message = (TextView) view.findViewById(R.id.action_yes_message);
        action_yes_pb = view.findViewById(R.id.action_yes_pb);

        action_no = view.findViewById(R.id.action_no);
        action_no_message = (TextView) view.findViewById(R.id.action_no_message);
        action_no_pb = view.findViewById(R.id.action_no_pb);

        action_yes_pb.setVisibility(View.INVISIBLE);
        action_no_pb.setVisibility(View.INVISIBLE);

        change(state);

        action_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View arg0) {

                exeShow(arg0, id, helper_type, uid, true);

            }

        });

        action_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View arg0) {

                exeShow(arg0, id, helper_type, uid, false);

            }
        });

    }

    private void exeShow(final View view, final int id, final int helper_type, final int uid, final boolean tongguo) {

        // Without the login flag no popup is shown; LoginActivity is opened instead, with 1 passed
        // through to BaseActivity.startActivity.
        if(!PreferencesUtils.getPregnancy(context)){
            BaseActivity.startActivity(
                    view,
                    new Intent(context, LoginActivity.class),
                    context, 1);
            return;
        }
        // The listener bound to R.id.show_yes starts the request; the one bound to R.id.show_no
        // has an empty onClick and sends nothing.
        showAction(tongguo, view, new LayerShow.PopupListen() {

            @Override
            public void onClick(View view) {
                exe(id, helper_type, uid, tongguo);

            }

            @Override
            public int getViewId() {

                return R.id.show_yes;
            }
        }, new LayerShow.PopupListen() {

            @Override
            public void onClick(View view) {
            }

            @Override
            public int getViewId() {

                return R.id.show_no;
            }
        });

    }

    /**
     * is_agree toggles: yes sends 0 when state is 1 and 1 otherwise; no sends 0 when state is 2
     * and 2 otherwise. For example, with state 1 the yes button reads value_quxiaotongguo and a
     * tap sends 0.
     */
    private void exe(int id, int helper_type, int uid, boolean tongguo) {

        Map<String, Object> not_select_map = new HashMap<String, Object>();
        not_select_map.put("id", id);
        not_select_map.put("helper_type", helper_type);
        if (tongguo) {
            not_select_map.put("is_agree", state == 1 ? 0 : 1);
        } else {
            not_select_map.put("is_agree", state == 2 ? 0 : 2);
        }

        not_select_map.put("user_id", uid);

        // Cleared so handler reads only beans from this reply.
        list.clear();
        HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,
                HTTP_TYPE_DRATABEX.DO_RECRUIT_EXE(), true, false, null, not_select_map, false,
                false);

        // Shows a spinner on the tapped button only: 4 keeps yes, 3 keeps no, and state itself
        // stays unchanged.
        if (tongguo) {
            change(4);
        } else {
            change(3);
        }

    }

    public void setChangeBG(boolean changeBG) {
        this.changeBG = changeBG;
    }

    /**
     * Redraws for a state: 0 shows both buttons with normal labels, 1 or 2 keep the chosen button
     * with its undo label, 3 or 4 keep one button with a spinner. States 1 and 2 use the gray
     * button002 look; every other value uses button001 with white text.
     */
    public void change(int state) {

        if (buttonListen != null) {
            buttonListen.getSatte(state, 0);
        }

        // Any other value skips this switch and keeps the current visibility, but still reaches
        // the last else branch, where it is stored.
        switch (state) {
        case 0:
            action_yes.setVisibility(View.VISIBLE);
            action_no.setVisibility(View.VISIBLE);
            action_yes_message.setText(R.string.value_tongguo);
            action_no_message.setText(R.string.value_jujue);
            break;
        case 1:
            action_yes.setVisibility(View.VISIBLE);
            action_yes_message.setText(R.string.value_quxiaotongguo);
            action_no.setVisibility(View.GONE);
            break;
        case 2:
            action_yes.setVisibility(View.GONE);
            action_no.setVisibility(View.VISIBLE);
            action_no_message.setText(R.string.value_quxiaojujue);
            break;
        case 3:
            action_yes.setVisibility(View.GONE);
            action_no.setVisibility(View.VISIBLE);
            break;
        case 4:
            action_yes.setVisibility(View.VISIBLE);
            action_no.setVisibility(View.GONE);
            break;
        }

        if (state == 3 || state == 4) {
            action_yes.setBackgroundResource(R.drawable.tool_radius_button001);
            action_yes_message.setTextColor(context.getResources().getColor(R.color.white));
            action_no.setBackgroundResource(R.drawable.tool_radius_button001);
            action_no_message.setTextColor(context.getResources().getColor(R.color.white));
            // Labels turn invisible rather than gone while the spinners show, so they keep their
            // layout space.
            action_yes_message.setVisibility(View.INVISIBLE);
            action_no_message.setVisibility(View.INVISIBLE);
            action_yes_pb.setVisibility(View.VISIBLE);
            action_no_pb.setVisibility(View.VISIBLE);

        } else if (state == 1 || state == 2) {
            this.state = state;
            action_yes.setBackgroundResource(R.drawable.tool_radius_button002);
            action_yes_message.setTextColor(context.getResources().getColor(R.color.main_bar_gray));
            action_no.setBackgroundResource(R.drawable.tool_radius_button002);
            action_no_message.setTextColor(context.getResources().getColor(R.color.main_bar_gray));
            action_yes_message.setVisibility(View.VISIBLE);
            action_no_message.setVisibility(View.VISIBLE);
            action_yes_pb.setVisibility(View.INVISIBLE);
            action_no_pb.setVisibility(View.INVISIBLE);

            action_yes.setEnabled(true);
            action_no.setEnabled(true);

        } else {
            this.state = state;
            action_yes.setBackgroundResource(R.drawable.tool_radius_button001);
            action_yes_message.setTextColor(context.getResources().getColor(R.color.white));
            action_no.setBackgroundResource(R.drawable.tool_radius_button001);
            action_no_message.setTextColor(context.getResources().getColor(R.color.white));
            action_yes_message.setVisibility(View.VISIBLE);
            action_no_message.setVisibility(View.VISIBLE);
            action_yes_pb.setVisibility(View.INVISIBLE);
            action_no_pb.setVisibility(View.INVISIBLE);

            action_yes.setEnabled(true);
            action_no.setEnabled(true);
        }

    }

    View popView = null;

    /**
     * popView is inflated once per object and reused; only the message changes. With helper_type 1
     * and tongguo false the text is value_show_message_3; with any other helper_type it is
     * value_show_message_3_0.
     */
    private View loadActionView(boolean tongguo) {

        if (popView == null) {
            popView = View.inflate(context, R.layout.tool_show_yes_no, null);
        }
        TextView show_message = (TextView) popView.findViewById(R.id.show_message);
        int text_yes = helper_type == 1 ? R.string.value_show_message_2 : R.string.value_show_message_2_0;
        int text_no = helper_type == 1 ? R.string.value_show_message_3 : R.string.value_show_message_3_0;

        show_message.setText(tongguo ? text_yes : text_no);

        return popView;

    }

    PopupWindow PopupWindow = null;

    /**
     * Each call builds a new full-screen popup around the shared popView through
     * LayerShow.createPopMenu and centres it on the tapped view's window; each PopupListen pairs a
     * view id from getViewId with its onClick.
     */
    private void showAction(boolean tongguo, View view, LayerShow.PopupListen... popupListens) {

        popView = loadActionView(tongguo);

        PopupWindow = LayerShow.createPopMenu(context, popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, popupListens);

        PopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

}
