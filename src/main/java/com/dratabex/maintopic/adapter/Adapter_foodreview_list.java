/*
 * Fills each list row with a food review: user name, relative creation time, rich content rendered
 * by HText, three scores and a row of thumbnails. getView inflates item_foodreview only for a new
 * row and keeps its views in a Bean holder set as the row's tag, so recycled rows skip the
 * lookups. Thumbnails are rebuilt on every bind by initLayoutImage. addImageListen gives each one
 * a click that opens PictureViewActivity at that image, preferring locally cached files over URLs.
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
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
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
public class Adapter_foodreview_list<T> extends BaseAdapter {
	public List<T> list;
	private Context context;
	private Resources resource;
	private AQuery aqList;// 处理异步加载图片的框架
	/**
	 * Full display width in pixels, read once at construction; thumbnails are sized from it.
	 */
	private int sceennwidth;
	/**
	 * One builder is reused across all rows, and getView empties it before appending the current
	 * item's content.
	 */
	StringBuilder content = new StringBuilder();
	public Adapter_foodreview_list(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		resource = context.getResources();
		aqList = new AQuery(context);// AQuery
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		sceennwidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * View holder stored as the row view's tag, so a recycled row reuses its looked-up children.
	 */
	class Bean {
		TextView username1, createtime,webview2;
		TextView title;
		LinearLayout layout_html,image_layout;
		TextView price,server,fresh;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Bean bean;
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_foodreview, null);
		
			bean.username1 = (TextView) convertView.findViewById(R.id.username1);
			bean.createtime = (TextView) convertView.findViewById(R.id.createtime);
			bean.webview2 = (TextView) convertView.findViewById(R.id.webview2);
			bean.title = (TextView) convertView.findViewById(R.id.title);
			bean.fresh = (TextView) convertView.findViewById(R.id.fresh);
			bean.price = (TextView) convertView.findViewById(R.id.price);
			bean.server = (TextView) convertView.findViewById(R.id.server);
			bean.layout_html = (LinearLayout) convertView.findViewById(R.id.layout_html);
			bean.image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
		
			
			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		// Whatever T is, every element must be a Bean_lxf_foodreview, or this cast throws
		// ClassCastException.
		final Bean_lxf_foodreview blt = (Bean_lxf_foodreview) list.get(position);
		content.delete(0, content.length());
		content.append(blt.getContent());
		// A recycled row may still hold views from its previous item, so the container is emptied
		// before HText renders.
		bean.layout_html.removeAllViews();
		HText ht = new HText(bean.webview2, context, bean.layout_html,  content, false);
		ht.exe();
		bean.title.setText(blt.getName());
		setValue(bean.title, blt.getName());
		setValue(bean.webview2, blt.getContent());
		bean.createtime.setText(TimeUtils.getShowTime(blt.getCreatetime()));
		bean.username1.setTag(blt.getId());
		bean.username1.setText(blt.getUsername() + "");
		bean.fresh.setText(blt.getFresh_score()+"");
		bean.price.setText(blt.getPrice_score()+"");
		bean.server.setText(blt.getServer_score()+"");


		// The listener is replaced on every bind, so a tap opens the profile of the item currently
		// shown, through its uid.
		bean.username1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, UserActivity.class);
				intent.putExtra("userid", blt.getUid());
				BaseActivity.startActivity(v, intent, context, 1);
			}
		});

	

		initLayoutImage(bean.image_layout, blt.getFood_img());
		return convertView;
	}
	/**
	 * Shows the view for a non-empty value and sets it GONE for null or empty, so the view takes
	 * no space.
	 */
	private void setValue(TextView view, String value){
		if(value != null && value.length() > 0){
			view.setVisibility(View.VISIBLE);
		} else view.setVisibility(View.GONE);
	}
	/**
	 * 初始化图片集合
	 */
	private void initLayoutImage(LinearLayout view, List<String> list) {
		if (view == null)
			return;
		view.removeAllViews();
		if (list != null) {
			int size = list.size(); 
				AQuery aq = aqList.recycle(view);
			for (int i = 0; i < size; i++) {
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Square side is width / 7, e.g. 1080 / 7 = 154 px, with 20 px margins on each
				// side.
				ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
						sceennwidth / 7, sceennwidth / 7);
				mp.setMargins(20, 20, 20, 20);

				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(mp);
				image.setLayoutParams(ll);
				aq.id(image).image(list.get(i),
						MyImageOptions.getImageOptions());
				view.addView(image);
				// The cast requires getFood_img to return an ArrayList; any other List type throws
				// ClassCastException here.
				addImageListen(aq, image, list.get(i), (ArrayList<String>) list, i);

			}
		}
	}

	/**
	 * On tap, swaps each URL for its AQuery cache file path when one exists, otherwise keeps the
	 * URL. For example [a, b] with only a cached becomes [cachePathOfA, b]. This list and the
	 * tapped position go to PictureViewActivity.
	 */
	private void addImageListen(final AQuery aq, final ImageView view_image,
			final String path, final ArrayList<String> list, final int position) {
		if (view_image == null || list == null)
			return;
		view_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				Intent intent = new Intent(context, PictureViewActivity.class);
				
				ArrayList<String> list_path = new ArrayList<String>();
				File file_image = AQUtility
						.getCacheDir(AQUtility.getContext(), 0);
				File file = null;
				for (int i = 0; i < list.size(); i++) {
					file = AQUtility.getExistedCacheByUrl(file_image, list.get(i));
					if (file != null) {
						list_path.add(file.getAbsolutePath());
					} else {
						list_path.add(list.get(i));
					}
				}
				
				intent.putExtra("position", position);
				intent.putStringArrayListExtra("list", list_path);
				BaseActivity.startActivity(view, intent, context, 1);
			}
		});
	}
}
