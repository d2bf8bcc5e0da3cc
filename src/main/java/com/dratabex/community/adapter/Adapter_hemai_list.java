/*
 * Binds group-buy items to rows from commont_hemai_list: a lock or unlock icon, title, two prices,
 * a community name that opens the community page when tapped, and a grid of up to four pictures.
 * getView fills the texts, then initImage trims the item's picture list to four, sizes the image
 * container from the screen width, and calls initImageLayout. That method picks one of four
 * prepared layouts by picture count through getImageLayout, collects its ImageViews with
 * getImageForLayout, and loads one URL into each.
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

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.community.bean.Bean_hemai_list;
import com.tool.MyImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * this is list's adapter
 * 
 */
public class Adapter_hemai_list<T> extends BaseAdapter {
	private LinearLayout ll_four;
	private LinearLayout ll_one;
	private LinearLayout ll_three;
	private LinearLayout ll_two;
	private Context context;
	private Resources resource;
	public List<T> list;
	private AQuery aqList;
	/**
	 * Height in pixels of the picture area: screen width minus two dp13 margins, divided by 1.5.
	 */
	private int sceennwidth;

	public Adapter_hemai_list(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.resource = context.getResources();
		aqList = new AQuery(context);
		int dp13 = (int) context.getResources().getDimension(R.dimen.dp13);
		WindowManager wm = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		sceennwidth = wm.getDefaultDisplay().getWidth();
		// 设置图片大小的比例
		sceennwidth = sceennwidth - dp13 * 2;
		sceennwidth = (int) (sceennwidth / 1.5);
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Bean bean = null;
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.commont_hemai_list, null);
			bean.image = (ImageView) convertView.findViewById(R.id.image);
			bean.title_img = (ImageView) convertView
					.findViewById(R.id.title_img);
			bean.title = (TextView) convertView.findViewById(R.id.title);
			bean.pay_price = (TextView) convertView
					.findViewById(R.id.pay_price);
			bean.all_price = (TextView) convertView
					.findViewById(R.id.all_price);
			bean.community = (TextView) convertView
					.findViewById(R.id.community);
			bean.image_linear = (LinearLayout) convertView
					.findViewById(R.id.image_linear);
			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}

		// Declared final so the click listener below can capture it; each bind installs a fresh
		// listener that uses this row's item.
		final Bean_hemai_list blt = (Bean_hemai_list) list.get(position);

		AQuery aq = aqList.recycle(convertView);

		// Exactly 1 gets the unlock drawable; any other value, including 0, gets the lock.
		if (blt.getIs_together() == 1)
			bean.title_img.setBackgroundResource(R.drawable.unlock_green);
		else {
			bean.title_img.setBackgroundResource(R.drawable.lock_green);
		}

		bean.title.setText(blt.getBuy_name());
		bean.pay_price.setText(blt.getPay_price());
		bean.all_price.setText(blt.getAll_price());
		bean.community.setText(blt.getCname());

		bean.community.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CommunityIntroActivity.class);
				intent.putExtra("cid", blt.getCid());
				intent.putExtra("cname", blt.getCname());
				BaseActivity.startActivity(v, intent, context, 1, false);
			}
		});

		// 获取图片信息，至少1张图片
		initImage(blt, bean.image_linear);// 初始化图片上的内容

		return convertView;
	}

	// 第二种方案初始化图片上的内容
	private ViewGroup initImageLayout(String[] imgArr, int position) {
		ViewGroup vg = null;

		// With no URLs the method returns null and the caller adds nothing.
		if (imgArr == null || imgArr.length < 1) {

		} else {
			int num = imgArr.length;
			System.out.println("num:" + num);
			System.out.println("position" + position);
			// The picture count, not a list position, picks which layout to use.
			vg = getImageLayout(position);
			ImageView[] ivs;
			ivs = getImageArray(vg);
			System.out.println("ivs:" + ivs.length);
			System.out.println("ivs:" + ivs.toString());

			System.out.println("imgArr:" + imgArr.length);
			System.out.println("imgArr:" + imgArr.toString());

			if (ivs != null) {
				AQuery aq = new AQuery(context);
				// The i-th URL goes into the i-th ImageView in the depth-first order
				// getImageForLayout found them.
				for (int i = 0; i < imgArr.length; i++) {
					aq.id(ivs[i]).image(imgArr[i], MyImageOptions.getImageOptions());
				}
			}
		}

		return vg;
	}

	private ImageView[] getImageArray(ViewGroup ll) {
		ImageView[] ivs;

		// A null layout yields a null array rather than an empty one, which initImageLayout checks
		// for.
		if (ll == null) {
			ivs = null;
		} else {
			List<ImageView> list = new ArrayList<ImageView>();
			getImageForLayout(ll, list);
			System.out.println("list:" + list.size());
			System.out.println("list:" + list.toString());
			ivs = new ImageView[list.size()];
			list.toArray(ivs);
		}

		return ivs;
	}

	/**
	 * Each call inflates a fresh copy of i_item_hemai_item, so rows never share image views.
	 * Counts 1 to 3 pick the matching layout and any other count falls to the four-picture one.
	 */
	private ViewGroup getImageLayout(int num) {
		LinearLayout i_item_hemai_item;
		i_item_hemai_item = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.i_item_hemai_item, null);
		LinearLayout ll;
		switch (num) {
		case 1:// 一张
			ll = (LinearLayout) i_item_hemai_item
					.findViewById(R.id.image_layout_one);
			break;
		case 2:// 两张
			ll = (LinearLayout) i_item_hemai_item
					.findViewById(R.id.image_layout_two);
			break;
		case 3:// 三张
			ll = (LinearLayout) i_item_hemai_item
					.findViewById(R.id.image_layout_three);
			break;
		default:// 四张
			ll = (LinearLayout) i_item_hemai_item
					.findViewById(R.id.image_layout_four);
			break;
		}
		// A view can have only one parent, so the chosen layout is detached from the inflated tree
		// here; without this, adding it to the row's container would throw.
		ViewGroup p = (ViewGroup) ll.getParent();
		if (p != null)
			p.removeAllViewsInLayout();
		return ll;
	}

	/** 找到布局页面下得所有图片宫格也就是类型为ImageView */
	private void getImageForLayout(ViewGroup vg, List<ImageView> list) {
		// Children that are not ImageViews are cast to ViewGroup and searched in turn, so pictures
		// nested in inner layouts are still found, in depth-first order.
		if (vg != null) {
			for (int i = 0; i < vg.getChildCount(); i++) {
				View view = vg.getChildAt(i);
				if (view instanceof ImageView) {
					System.out.println("\u627e\u5230\u56fe\u7247\u5566");
					list.add((ImageView) view);
				} else {
					getImageForLayout((ViewGroup) view, list);
				}
			}
		}
	}
	
	
	//图片初始化在item上
	private void initImage(Bean_hemai_list bean_hemai_list, LinearLayout imageLinearView){
		
		
		// getPic_list() must not be null. An empty list clears imageLinearView and gives it back
		// its wrap_content height.
		int num = 0;
		num = bean_hemai_list.getPic_list().size();
		if (num < 1) {
			imageLinearView.removeAllViews();
			imageLinearView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			String myPic[];
			if (num >= 4) {
				// The sublist is stored back on the item, so its picture list stays cut to the
				// first four for every later bind; for example six URLs become four.
				bean_hemai_list.setPic_list(bean_hemai_list.getPic_list().subList(0, 4));
				num = bean_hemai_list.getPic_list().size();
			}
			// 重新设置图片大小
			imageLinearView.setOrientation(LinearLayout.VERTICAL);
			// Old pictures are removed first because a recycled row still holds the grid of its
			// previous item.
			imageLinearView.removeAllViews();
			// Height is fixed to sceennwidth so the picture area keeps the same size whatever the
			// number of pictures.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, sceennwidth, 1.0f);
			imageLinearView.setLayoutParams(ll);
			
			myPic = new String[num];
			bean_hemai_list.getPic_list().toArray(myPic);
			System.out.println("myPic:" + myPic);
			if (myPic != null) {// 加载图片
				System.out.println("myPic:" + myPic.toString());
				// 使用第二种方案
				View vg = initImageLayout(myPic, num);
				if (vg != null) {
					imageLinearView.addView(vg);
				}
			}
		}
	}

	// 第一种方案设置图片
	private View initImage(String[] imgArr) {
		// Builds a horizontal row where every image gets weight 1 and a 1-pixel margin, so N
		// images split the width equally, each cropped to fill its cell.
		LinearLayout linear = new LinearLayout(context);
		LinearLayout.LayoutParams ll_linear = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setLayoutParams(ll_linear);
		for (int i = 0; i < imgArr.length; i++) {
			String imgUrl = imgArr[i];
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			ll.setMargins(1, 1, 1, 1);
			iv.setLayoutParams(ll);
			aqList.id(iv).image(imgUrl, MyImageOptions.getImageOptions());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			linear.addView(iv);
		}
		return linear;
	}

	class Bean {
		ImageView image;
		ImageView title_img;
		TextView title;
		TextView pay_price;
		TextView all_price;
		TextView community;
		LinearLayout image_linear;
	}
}
