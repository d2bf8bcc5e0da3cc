/*
 * Binds status-style entries, made of text plus a grid of pictures, to list rows. getView inflates
 * or reuses a row with a Bean holder, and updataView fills it and wires the avatar, row, like and
 * delete clicks. Row and like clicks store the holder and position in bean_temp and position_temp.
 * updataView(int) then redraws that one row in place, or the whole list for any other position.
 * View counts are hidden and the edit action is emptied, so edit mode offers delete only.
 */
package com.dratabex.page.article.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_activity_life;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.activity.LifeAndState_Content_Activity;
import com.dratabex.page.main.help.ImageShowHelp;
import com.dratabex.page.user.UserActivity;
import com.dratabex.tool.LayerShow;
import com.tool.Tool_Screen;
import com.tool.activity.ZD_BaseActivity;

import java.util.List;

public class Adapter_lxf_find_state<T> extends BaseAdapter_me {
    private Context context;
    public List<T> list;
    private int type;
    private int imageH;
    /**
     * bean_temp and position_temp are set by row and like clicks and cleared by updataView(int).
     * Together they mark the last row acted on.
     */
    Bean bean_temp; // 主要用于局部刷新（增加回复条数和浏览次数）
    int position_temp = -1;

    public Adapter_lxf_find_state(Context ctx, List<T> list, int type) {
        context = ctx;
        this.list = list;
        this.type = type;
        int screen_width = Tool_Screen.getInstance().getScreenWidth(context);
        imageH = (int) (screen_width * 0.6);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void updataView(int position) {
        System.out.println("==position:" + position);
        Bean_lxf_activity_life blt = (Bean_lxf_activity_life) list.get(position);
        // Partial refresh happens only for the last row acted on, with a null row view and
        // isLoadImage false. The picture grid is still refilled, because addImage runs on every
        // bind.
        if (position_temp == position && bean_temp != null) {
            updataView(position, null, bean_temp, blt, false);
        } else {
            notifyDataSetChanged();
        }
        // Both are cleared afterwards, so a repeated call for the same position redraws the whole
        // list.
        bean_temp = null;
        position_temp = -1;
    }

    /**
     * Holder stored as the row tag. It keeps the grid container and the line view that
     * ImageShowHelp needs on every bind.
     */
    class Bean {
        ViewGroup images_layout;
        TextView content;
        TextView time;
        TextView username;
        TextView view_count;
        TextView like_count;
        TextView review_count;
        ImageView like_icon;
        View like_layout;
        ImageView usericon;
        View line;

        View edit_action_layout;
        View edit_action;
        View del_action;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final Bean bean;
        if (convertView == null) {
            bean = new Bean();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_main_find_state_item, null);
            bean.images_layout = (ViewGroup) convertView.findViewById(R.id.images_layout);
            bean.content = (TextView) convertView.findViewById(R.id.content);
            bean.time = (TextView) convertView.findViewById(R.id.time);
            bean.username = (TextView) convertView.findViewById(R.id.username);
            bean.usericon = (ImageView) convertView
                    .findViewById(R.id.usericon);

            bean.like_count = (TextView) convertView
                    .findViewById(R.id.like_count);
            bean.like_icon = (ImageView) convertView
                    .findViewById(R.id.like_icon);
            bean.like_layout = convertView.findViewById(R.id.like_layout);
            // =====回复按钮设置
            bean.review_count = (TextView) convertView
                    .findViewById(R.id.review_count);
            bean.line = convertView.findViewById(R.id.line);

            bean.edit_action_layout = convertView
                    .findViewById(R.id.edit_action_layout);
            bean.edit_action = convertView
                    .findViewById(R.id.edit_action);
            bean.del_action = convertView
                    .findViewById(R.id.del_action);

            // The view icon and count are hidden once when the row is inflated, and recycled rows
            // keep them hidden.
            convertView.findViewById(R.id.view_icon).setVisibility(View.GONE);
            convertView.findViewById(R.id.view_count).setVisibility(View.GONE);
            // The picture grid is built once per inflated row, with the line view and the value 6
            // passed to ImageShowHelp. Later binds only fill it through addImage.
            ImageShowHelp.addImageLayout(context, bean.line, bean.images_layout, 6);
            convertView.setTag(bean);
        } else {
            bean = (Bean) convertView.getTag();
        }
        Bean_lxf_activity_life blt = (Bean_lxf_activity_life) list.get(position);
        updataView(position, convertView, bean, blt, true);
        return convertView;
    }

    public void updataView(final int position, View convertView,
                           final Bean bean, final Bean_lxf_activity_life blt,
                           boolean isLoadImage) {
        // Null or empty text hides the content view entirely (GONE), so it takes no space.
        bean.content
                .setVisibility(blt.getContent() != null
                        && blt.getContent().length() > 0 ? View.VISIBLE
                        : View.GONE);
        bean.content.setText(blt.getContent());
        bean.time.setText(blt.getCreatetime());
        bean.like_count.setText(blt.getLike_count() + "");
        bean.review_count.setText(blt.getReview_count() + "");

        AQuery aq = new AQuery(context);
        // With no user, the avatar shows the default icon, the name is cleared, and a tap gives a
        // not-found message. The listener is reset in both branches because rows are recycled.
        if (blt.getUser() != null) {
            aq.id(bean.usericon).image(
                    blt.getUser().getAvatar().getImage_imgcenter(),
                    MyImageOptions.getImageOptions(false));
            bean.username.setText(blt.getUser().getUsername());
            bean.usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            UserActivity.class);
                    intent.putExtra("id", blt.getUser().getId());
                    ZD_BaseActivity.startActivity(v, intent, context, 1);
                }
            });
        } else {
            aq.id(bean.usericon).image(
                    null,
                    MyImageOptions.getImageOptions(false,
                            R.drawable.img_usericon_default));
            bean.username.setText("");
            bean.usericon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, R.string.v_error_nofounduser, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Runs on every bind, including the partial refresh, whatever isLoadImage says.
        ImageShowHelp.addImage(context, bean.line, bean.images_layout, blt.getImages());
        // convertView is null only on partial refresh, and the listener set during getView then
        // stays.
        if (convertView != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean_temp = bean;
                    position_temp = position;
                    Intent intent = new Intent(context,
                            LifeAndState_Content_Activity.class);
                    intent.putExtra("id", blt.getId());
                    intent.putExtra("type", type);
                    // The content screen gets the review count under view_count_value and the
                    // position, so its result can be matched back to this row.
                    intent.putExtra("view_count_value", blt.getReview_count());
                    System.err.println("===positionposition:" + position);
                    intent.putExtra("position", position);
                    ZD_BaseActivity.startActivity(v, intent, activity, requestCode, context, 1);
                }
            });
        }

        // An is_like value of 1 shows img_like_off, and any other value shows img_like_on.
        bean.like_icon.setImageResource(blt.getIs_like() == 1 ? R.drawable.img_like_off
                : R.drawable.img_like_on);
        bean.like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean_temp = bean;
                position_temp = position;
                doLike(v, context, position, type, blt);
            }
        });

        // Follows the base adapter's edit flag. The edit action inside gets an empty listener and
        // is hidden right after, so only delete appears.
        bean.edit_action_layout.setVisibility(edit ? View.VISIBLE
                : View.GONE);
        bean.edit_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bean.edit_action.setVisibility(View.GONE);
        bean.del_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete runs only when the popup's show_yes view is clicked, passing the
                // entry id and row position to doDel.
                LayerShow.PopupListen lp = new LayerShow.PopupListen() {

                    @Override
                    public void onClick(View view) {
                        doDel(viewPager_Help, context, blt.getId(), position);
                    }

                    @Override
                    public int getViewId() {
                        return R.id.show_yes;
                    }
                };
                showDel(context, v, lp);
            }
        });

    }

}
