/*
 * Binds article entries to list rows. getView inflates or reuses a row, caches its child views in
 * a Bean holder, and fills it through the private updataView. Each bind wires clicks for the
 * author avatar, the row itself, the like button, and the edit and delete actions, using helpers
 * and fields from BaseAdapter_me. Before a row, like or edit click is handled, the row's holder
 * and position are stored in bean_temp and position_temp. The public updataView(int) later uses
 * them to redraw only that row, or falls back to notifyDataSetChanged.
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
import com.dratabex.page.activity.AddActivity_Show_Activity;
import com.dratabex.page.activity.LifeAndState_Content_Activity;
import com.dratabex.page.user.UserActivity;
import com.dratabex.tool.LayerShow;
import com.tool.Tool_Screen;
import com.tool.activity.ZD_BaseActivity;

import java.util.List;

public class Adapter_lxf_find_life<T> extends BaseAdapter_me {
    private Context context;
    public List<T> list;
    private int type;
    private int screen_width;
    private int imageH;
     /**
      * bean_temp and position_temp are set together by the row, like and edit click handlers and
      * cleared together by updataView(int). Both describe the last row acted on.
      */
     Bean bean_temp; // 主要用于局部刷新（增加回复条数和浏览次数）
     int position_temp = -1;

    public Adapter_lxf_find_life(Context ctx, List<T> list, int type) {
        context = ctx;
        this.list = list;
        this.type = type;
        screen_width = Tool_Screen.getInstance().getScreenWidth(context);
        // The image area height is 60% of the screen width, truncated to int. A 1080-pixel-wide
        // screen gives 648, and the tag background later gets half of that, 324.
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
    public void updataView(int position) {
        System.out.println("==position:" + position);
        Bean_lxf_activity_life blt = (Bean_lxf_activity_life) list.get(position);
        // The stored holder is reused only when the requested position is the one last acted on.
        // It is bound with a null row view and isLoadImage false, so texts, avatar, tag, like
        // state and the action listeners are refreshed. The main image is not reloaded, and the
        // row click listener set by getView stays. Any other position redraws the whole list.
        if (position_temp == position && bean_temp != null) {
            updataView(position, null, bean_temp, blt, false);
        } else {
            notifyDataSetChanged();
        }
        // Cleared after either path, so a second call for the same position redraws the whole
        // list.
        bean_temp = null;
        position_temp = -1;
    }

    /**
     * View holder stored as the row's tag, so recycled rows skip the findViewById lookups.
     */
    static class Bean {
        View tag_layout;
        TextView tag;
        View image_bg;
        TextView title;
        ImageView imageview;
        View main_layout; // for imageH
        TextView time;
        TextView username;
        TextView view_count;
        TextView like_count;
        ImageView like_icon;
        View like_layout;
        TextView review_count;
        ImageView usericon;

        View edit_action_layout;
        View edit_action;
        View del_action;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final Bean bean;
        if (convertView == null) {
            bean = new Bean();
            // Inflated without a parent. The heights below are applied once here and stay with the
            // view when it is recycled.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_main_find_life_item, null);
            bean.tag_layout = convertView.findViewById(R.id.tag_layout);
            bean.tag = (TextView) convertView.findViewById(R.id.tag);
            bean.image_bg = convertView.findViewById(R.id.image_bg);
            bean.title = (TextView) convertView.findViewById(R.id.title);
            bean.time = (TextView) convertView.findViewById(R.id.time);
            bean.username = (TextView) convertView.findViewById(R.id.username);
            bean.view_count = (TextView) convertView
                    .findViewById(R.id.view_count);
            bean.like_count = (TextView) convertView
                    .findViewById(R.id.like_count);
            bean.review_count = (TextView) convertView
                    .findViewById(R.id.review_count);
            bean.like_icon = (ImageView) convertView
                    .findViewById(R.id.like_icon);
            bean.like_layout = convertView.findViewById(R.id.like_layout);
            bean.usericon = (ImageView) convertView
                    .findViewById(R.id.usericon);
            bean.imageview = (ImageView) convertView
                    .findViewById(R.id.imageview);
            bean.main_layout = convertView.findViewById(R.id.main_layout);
            bean.main_layout.getLayoutParams().height = imageH;
            bean.main_layout.requestLayout();
            bean.image_bg.getLayoutParams().height = imageH / 2;
            bean.image_bg.requestLayout();

            bean.edit_action_layout = convertView
                    .findViewById(R.id.edit_action_layout);
            bean.edit_action = convertView
                    .findViewById(R.id.edit_action);
            bean.del_action = convertView
                    .findViewById(R.id.del_action);

            convertView.setTag(bean);
        } else {
            bean = (Bean) convertView.getTag();
        }
        Bean_lxf_activity_life blt = (Bean_lxf_activity_life) list.get(position);
        // Passing true makes a full bind load the main image, unlike the partial refresh.
        updataView(position, convertView, bean, blt, true);
        return convertView;
    }


    private void updataView(final int position, View convertView,
                            final Bean bean, final Bean_lxf_activity_life blt,
                            boolean isLoadImage) {
        System.out.println("bean t:" + bean.title);
        System.out.println("bean b:" + blt);
        bean.title.setText(blt.getTitle());
        bean.time.setText(blt.getCreatetime());
        // Counts are made into strings by appending "", because an int given to setText is read as
        // a resource id.
        bean.view_count.setText(blt.getView_count() + "");
        bean.like_count.setText(blt.getLike_count() + "");
        bean.review_count.setText(blt.getReview_count() + "");
        AQuery aq = new AQuery(context);
        // With no user, the avatar falls back to the default icon, the name is cleared, and a tap
        // shows a not-found message instead of opening a profile. The listener is reset in both
        // branches because the row may be recycled.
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


        // Skipped on partial refresh so the main image does not reload. An entry without an image
        // object gives the view a null URL.
        if (isLoadImage) {
            if (blt.getImage() != null) {
                aq.id(bean.imageview).image(
                        blt.getImage().getAuto(screen_width, imageH),
                        MyImageOptions.getImageOptions(isAnimation()));
            } else {
                aq.id(bean.imageview).image(
                        null,
                        MyImageOptions.getImageOptions(isAnimation()));
            }
        }
        // A null or empty tag hides the badge but keeps its space (INVISIBLE). The tag "话题" gets
        // the red background and any other tag gets the orange one.
        if (blt.getTag() != null && blt.getTag().length() > 0) {
            bean.tag.setText(blt.getTag());
            bean.tag_layout.setVisibility(View.VISIBLE);
            if ("话题".equals(blt.getTag())) {
                bean.tag_layout.setBackgroundResource(R.drawable.img_tag_red);
            } else {
                bean.tag_layout.setBackgroundResource(R.drawable.img_tag_orange);
            }
        } else {
            bean.tag_layout.setVisibility(View.INVISIBLE);
        }
        // Null only on partial refresh, where the row keeps the click listener it got in getView.
        if (convertView != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembers this row so the updataView(int) call after the content screen
                    // returns can redraw only it.
                    bean_temp = bean;
                    position_temp = position;
                    Intent intent = new Intent(context,
                            LifeAndState_Content_Activity.class);

                    intent.putExtra("id", blt.getId());
                    intent.putExtra("type", type);
                    // The content screen receives the review count under the key view_count_value,
                    // plus the position so its result can be matched to this entry.
                    intent.putExtra("view_count_value", blt.getReview_count());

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
        // edit is the base adapter's flag, and the edit and delete actions show only while it is
        // set.
        bean.edit_action_layout.setVisibility(edit ? View.VISIBLE
                : View.GONE);
        bean.edit_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean_temp = bean;
                position_temp = position;
                Intent intent = new Intent();
                intent.setClass(context,
                        AddActivity_Show_Activity.class);

                // Opens the add screen with add_type 1 for this entry. The list activity's
                // onActivityResult then reads the returned position and bean to update it.
                intent.putExtra("add_type", 1);
                intent.putExtra("id", blt.getId());
                intent.putExtra("type", type);
                intent.putExtra("position", position);

                ZD_BaseActivity.startActivity(v, intent, activity, requestCode, context, 1);
            }
        });

        bean.del_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The delete runs only when the view with id show_yes is clicked in the popup that
                // showDel opens.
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
