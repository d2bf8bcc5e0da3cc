/*
 * Binds food review rows, reusing views through a holder stored as each view's tag. For each row,
 * getView renders the review content through HText into an HTML layout. It then sets the name,
 * formatted time, username and three scores, and builds a strip of thumbnails from the review's
 * image URLs. Tapping the username opens UserActivity with the review's uid. Tapping a thumbnail
 * opens PictureViewActivity with the local paths of the images AQuery has already cached. The
 * content StringBuilder is a single field shared by all rows and is cleared before each use.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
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

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.bean.Bean_lxf_foodreview;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;
import com.tool.image.HText;
import com.xiaobai.viewimage.PictureViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
@SuppressWarnings("unchecked")
public class Adapter_lxf_topic_list<T> extends BaseAdapter {
	private Context context;
	private Resources resource;
	private AQuery aqList;
	public List<T> list;
	/**
	 * Screen width in pixels, read once at construction; every thumbnail's side is one seventh of
	 * it.
	 */
	private int sceennwidth;

	public Adapter_lxf_topic_list(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		resource = context.getResources();
		aqList = new AQuery(context);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		sceennwidth = wm.getDefaultDisplay().getWidth();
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

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		Bean bean = null;
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_foodreview, null);
			bean.username1 = (TextView) view.findViewById(R.id.username1);
			bean.createtime = (TextView) view.findViewById(R.id.createtime);
			bean.webview2 = (TextView) view.findViewById(R.id.webview2);
			bean.title = (TextView) view.findViewById(R.id.title);
			bean.fresh = (TextView) view.findViewById(R.id.fresh);
			bean.price = (TextView) view.findViewById(R.id.price);
			bean.server = (TextView) view.findViewById(R.id.server);
			bean.layout_html = (LinearLayout) view
					.findViewById(R.id.layout_html);
			bean.image_layout = (LinearLayout) view
					.findViewById(R.id.image_layout);
			view.setTag(bean);
		} else {
			bean = (Bean) view.getTag();
		}

		// Every list item must be a Bean_lxf_foodreview, or this cast throws.
		final Bean_lxf_foodreview blt = (Bean_lxf_foodreview) list.get(position);
		// The shared builder still holds the previous row's text, so it is emptied before this
		// row's content is appended.
		content.delete(0, content.length());
		content.append(blt.getContent());
		// Old rendered children are removed first so content from a recycled row does not stack
		// up.
		bean.layout_html.removeAllViews();
		new HText(bean.webview2, context, bean.layout_html, content, false).exe();

		bean.title.setText(blt.getName());
		// Hides the title when the name is null or empty; the text itself is set first either way.
		setValue(bean.title, blt.getName());
		setValue(bean.webview2, blt.getContent());
		bean.createtime.setText(TimeUtils.getShowTime(blt.getCreatetime()));
		bean.username1.setTag(blt.getId());
		bean.username1.setText(blt.getUsername() + "");
		// Scores are turned into strings by concatenation, so a null score shows as the text null.
		bean.fresh.setText(blt.getFresh_score() + "");
		bean.price.setText(blt.getPrice_score() + "");
		bean.server.setText(blt.getServer_score() + "");

		// The listener is replaced on every bind, so a recycled view opens this row's user.
		bean.username1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, UserActivity.class);
				intent.putExtra("userid", blt.getUid());
				BaseActivity.startActivity(arg0, intent, context, 1);
			}
		});

		initLayoutImage(bean.image_layout, blt.getFood_img());
		return view;
	}
	
	/**
	 * Shows the view only for a non-null, non-empty value; for example, "" gives GONE.
	 */
	private void setValue(TextView view, String value) {
		if (value != null && value.length() > 0) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the image strip from scratch on every bind. A null layout does nothing, and a null
	 * list leaves the strip empty after clearing.
	 */
	private void initLayoutImage(LinearLayout view, List<String> list) {
		if (view != null) {
			view.removeAllViews();
			if (list != null) {
				int size = list.size();
				final AQuery aq = aqList.recycle(view);
				for (int i = 0; i < size; i++) {
					ImageView view_image = new ImageView(context);
					view_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// On a 1080 px wide screen each thumbnail is 1080/7 = 154 px square, with 20
					// px margins on every side.
					ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(sceennwidth/7, sceennwidth/7);
					mp.setMargins(20, 20, 20, 20);
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
							mp);
					view_image.setLayoutParams(ll);
					aq.id(view_image).image(list.get(i),MyImageOptions.getImageOptions());
					view.addView(view_image);
					final int position = i;
					// The image list must really be an ArrayList, or this cast throws; each
					// thumbnail gets the whole list and its own index.
					addImageListen(aq,view_image, list.get(i),
							(ArrayList<String>) list,position);
				}
			}
		}
	}
	
	/**
	 * A click opens the picture viewer with the local paths of cached images only. position
	 * indexes the full URL list and is mapped to the matching index in list_path.
	 */
	private void addImageListen(final AQuery aq,ImageView view_image, final String path,
			final ArrayList<String> list ,final int position) {
		if (view_image != null && list != null) {
			view_image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							PictureViewActivity.class);
					ArrayList<String> list_path = new ArrayList<String>();
					int index = 0;
					// With URLs [a, b, c] where only a and c are cached and c is tapped (position
					// 2), list_path is [a, c] and index is 1.
					for(int i=0;i<list.size();i++){
						File file = aq.getCachedFile(list.get(i));
						if(file != null){
							if(i < position){
								index++;
							}
							list_path.add(file.getAbsolutePath());
						}
					}
					// The index is clamped to the list: with nothing cached, min(0, -1) is -1 and
					// max gives 0; a count equal to the size falls back to the last path.
					intent.putExtra("position", Math.max(0, Math.min(index, list_path.size() - 1)));
					intent.putStringArrayListExtra("list", list_path);
					BaseActivity.startActivity(arg0, intent, context, 1);
				}
			});
		}
	}

	/**
	 * Reused by every getView call to pass content to HText.
	 */
	StringBuilder content = new StringBuilder();

	/**
	 * Child views looked up once per inflated row and cached as the view's tag.
	 */
	class Bean {
		TextView username1;
		TextView createtime;
		TextView webview2;
		TextView title;
		TextView fresh;
		TextView price;
		TextView server;
		LinearLayout layout_html;
		LinearLayout image_layout;
	}
}
