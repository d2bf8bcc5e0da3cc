/*
 * Fills list rows from a list whose items are cast to Bean_lxf_topic, inflating i_topic_list only
 * for new rows and reusing the tagged view holder otherwise. Each bind sets the author, community
 * name, content text, review and like counts, formatted time and avatar. It lays out the topic
 * images through AssemblyActionImageLayout with side margins computed in the constructor, then
 * rebuilds the review list with showReview. Taps on the community, the author and each review open
 * CommunityIntroActivity, UserActivity and TopicContentActivity.
 */
package com.dratabex.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyActionImageLayout;
import com.Seldetro.AssemblyFoodShareContent;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.activity.topic.TopicContentActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;
import com.tool.image.TextViewFixTouchConsume;

import java.util.List;

/**
 * 帖子
 */
public class Adapter_topic<T> extends BaseAdapter {

	private Context context;
	public List<T> list;
	// 引入Resource资源
	private Resources resource;
	private AQuery aqList;

	/**
	 * Measures the screen once: sceennwidth becomes the display width divided by 2.8 and
	 * truncated, for example 1080 gives 385, and leftandright becomes twice the dp15 dimension.
	 */
	public Adapter_topic(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
		resource = context.getResources();
		aqList = new AQuery(context);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		sceennwidth = wm.getDefaultDisplay().getWidth();

		sceennwidth = (int) (sceennwidth / 2.8);
		// The cast truncates before doubling, so a dimension of 22.5 px becomes 22 and then 44.
		leftandright = (int) context.getResources().getDimension(R.dimen.dp15) * 2;

	}

	@Override
	public int getCount() {
		return list.size();
	}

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

	private int sceennwidth;

	private int leftandright;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bean holder;
		if (convertView == null) {
			holder = new Bean();
			// 在此将要使用到的控件进行实例化
			convertView = LayoutInflater.from(context).inflate(
					R.layout.i_topic_list, null);
			holder.webview2 = (TextView) convertView.findViewById(R.id.webview2);
			holder.layout_html = (LinearLayout) convertView
					.findViewById(R.id.layout_html);
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			holder.foodname = (TextView) convertView
					.findViewById(R.id.foodname);
			holder.createtime = (TextView) convertView
					.findViewById(R.id.createtime);

			holder.like_count_top = (TextView) convertView
					.findViewById(R.id.like_count_top);
			holder.review_count_top = (TextView) convertView
					.findViewById(R.id.review_count_top);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			// Kept as a plain View; getView casts images_layout and review_layout_bottom to their
			// layout types when it fills them.
			holder.images_layout = convertView
					.findViewById(R.id.images_layout);

			holder.like_layout_top = convertView
					.findViewById(R.id.like_layout_top);
			holder.usre_layout = convertView.findViewById(R.id.user_layout);
			holder.foodname_layout = convertView
					.findViewById(R.id.foodname_layout);

			holder.review_layout_bottom = convertView
					.findViewById(R.id.review_layout_bottom);

			convertView.setTag(holder);
		} else {
			holder = (Bean) convertView.getTag();
		}

		final Bean_lxf_topic blt = (Bean_lxf_topic) list.get(position);

		holder.like_layout_top.setVisibility(View.VISIBLE);

		// Recycling binds the shared AQuery to this row view for the avatar load below.
		AQuery aq = aqList.recycle(convertView);

		/*
		 * 用户名
		 */
		holder.username.setText(blt.getUsername());
		holder.foodname.setText(blt.getName());

		StringBuilder content = new StringBuilder();
		content.delete(0, content.length());
		// Concatenating with "" turns a null content into the text "null" instead of passing null.
		content.append(blt.getContent() + "");

		// Clearing layout_html on each bind keeps a recycled row from holding any children added
		// for an earlier item.
		holder.layout_html.removeAllViews(); 
        holder.webview2.setText(content);
        
		// Appending "" makes a String, so setText shows the number as text; an int passed directly
		// would select the resource-id overload instead.
		holder.review_count_top.setText(blt.getCounts() + "");
		holder.like_count_top.setText(blt.getLike_num() + "");
		holder.createtime.setText(TimeUtils.getShowTime(blt.getCreatetime()));
		
		aq.id(holder.icon).image(
				blt.getIcon(),
				MyImageOptions.getImageOptions());

		// Each listener captures this row's final blt, so rebinding a recycled row replaces it
		// with the current item's ids.
		holder.foodname_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, CommunityIntroActivity.class);
				intent.putExtra("cid", blt.getCid());
				BaseActivity.startActivity(arg0, intent, context, 1, false);
			}
		});
		holder.usre_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, UserActivity.class);
				intent.putExtra("userid", blt.getUid()); // 用户id
				BaseActivity.startActivity(arg0, intent, context, 1);
			}
		});
		List<String> list_foodsharelike = blt.getImages();
		AssemblyActionImageLayout aai = AssemblyActionImageLayout.getSelf();
		// Both side margins are set to leftandright just before init receives this row's image
		// container, the image URLs and 5.
		aai.setMarleft(leftandright);
		aai.setMarright(leftandright);
		aai.init(context, (ViewGroup) holder.images_layout, list_foodsharelike, 5); 		
		List<Bean_lxf_review> list_reviews = blt.getReviews();
		// The review views are rebuilt from scratch on every bind, and the topic id is passed so
		// that a tapped review opens its topic.
		showReview(context, (LinearLayout) holder.review_layout_bottom,
				list_reviews, blt.getId());
		return convertView;
	}


	/**
	 * 话题和专题中的显示跟帖
	 * */
	private void showReview(final Context context, LinearLayout view,
			List<Bean_lxf_review> list, final int id) {
		// Removes every child of view, then adds one vertical LinearLayout per review. Each layout
		// holds a TextViewFixTouchConsume that AssemblyFoodShareContent fills with the reviewer
		// name, a full-width colon and the review text. An empty list leaves the view empty, and a
		// null list throws at size().
		LinearLayout v_l_main = view;
		v_l_main.removeAllViews();
		int count = list.size();
		TextViewFixTouchConsume tv;
		LinearLayout liner;
		// The dp10 dimension in pixels sets the side margins, and half of it sets the top and
		// bottom; for example 30 px gives margins 30, 15, 30, 15.
		int liner_se_p = (int) context.getResources().getDimension(R.dimen.dp10);
		for (int i = 0; i < count; i++) {
			final Bean_lxf_review bean = list.get(i);
			tv = new TextViewFixTouchConsume(context);
			Intent intent = new Intent();
			intent.setClass(context, UserActivity.class);
			// This UserActivity intent carries the reviewer's userid and is passed to init
			// together with the name prefix.
			intent.putExtra("userid", bean.getUserid());
			AssemblyFoodShareContent.getSelf().init(context, tv, "", null, bean.getUsername1() + "：", intent, bean.getContent(), null);

			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mp.setMargins(liner_se_p, liner_se_p / 2, liner_se_p, liner_se_p / 2);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(mp);
			tv.setLayoutParams(ll);

			liner = new LinearLayout(context);
			liner.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			liner.setOrientation(LinearLayout.VERTICAL);

			liner.addView(tv);
			liner.setClickable(true);
			liner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The review id is sent as openType, and the reviewer's name is added only
					// when it is positive. For example, id 12 sends openType 12 and openName,
					// while 0 sends openType alone. type is always 0, and id is the topic id.
					int openType = bean.getId();
					Intent intent = new Intent();
					intent.putExtra("openType", openType);
					if (openType > 0) {
						intent.putExtra("openName", bean.getUsername1());
					}

					intent.putExtra("type", 0);
					intent.putExtra("id", id);
					intent.setClass(context, TopicContentActivity.class);
					BaseActivity.startActivity(arg0, intent, context, 1, false);
				}
			});
			v_l_main.addView(liner);
		}
	}

	/**
	 * View holder stored in each row's tag; usre_layout holds the view with id user_layout.
	 */
	class Bean {
		TextView webview2;
		LinearLayout layout_html;
		TextView username;
		TextView createtime;
		TextView foodname;
		ImageView icon;

		TextView like_count_top;
		TextView review_count_top;

		View images_layout;

		View like_layout_top;
		View usre_layout;
		View foodname_layout;
		View review_layout_bottom;

	}
}
