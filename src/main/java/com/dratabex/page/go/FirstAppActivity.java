/*
 * Shows a first-run guide of four swipeable pages with a row of indicator dots, and records in
 * preferences that the guide has been opened. onCreate builds each page through getView. Remote
 * images come from the config object that the shared value map may hold under
 * share_config_app_res_image, and a local placeholder is used when that object is absent. The
 * page-change listener keeps the dots in step through change. Only the last page shows the button
 * whose click calls goActivity to open the main screen.
 */
package com.dratabex.page.go;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.about.ZD_ShareValue;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.bean.Bean_lxf_config_app_res_image;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.tool.Tool_Anim;
import com.tool.activity.ZD_BaseActivity;

import java.util.ArrayList;

public class FirstAppActivity extends BaseActivity {

	/**
	 * onCreate adds the pages to this list before the adapter is attached to the pager.
	 */
	private ArrayList<View> mPageViews = new ArrayList<View>();
	private Adapter_lxf_ViewPager pagerAdapter = new Adapter_lxf_ViewPager(
			mPageViews, context);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_activity_first);

		// Saves value_first = 1 as soon as the guide opens, before the user has looked at any
		// page.
		ZD_Preferences.getInstance().save(context, "value_first", 1);

		final LinearLayout show_radio = (LinearLayout) findViewById(R.id.show_radio);
		ViewPager mViewPager = (ViewPager) this.findViewById(R.id.myviewpager);

		Bean_lxf_config_app_res_image config_app_res_image = null;
		// This entry exists only if something put it in the map earlier; without it every page
		// falls back to the local image.
		if (ZD_ShareValue.mapValue.containsKey("share_config_app_res_image")) {
			config_app_res_image = (Bean_lxf_config_app_res_image) ZD_ShareValue.mapValue
					.get("share_config_app_res_image");
		}

		mPageViews
				.add(getView(0, config_app_res_image == null ? null
						: config_app_res_image.getImg_go0(),
						R.drawable.img_go_title_0));
		mPageViews
				.add(getView(1, config_app_res_image == null ? null
						: config_app_res_image.getImg_go1(),
						R.drawable.img_go_title_1));
		mPageViews
				.add(getView(2, config_app_res_image == null ? null
						: config_app_res_image.getImg_go2(),
						R.drawable.img_go_title_1));
		// Only this fourth page passes show = true. Pages 2 and 3 reuse the second title drawable.
		mPageViews.add(getView(3, config_app_res_image == null ? null
				: config_app_res_image.getImg_go3(),
				R.drawable.img_go_title_1, true));
		mViewPager.setAdapter(pagerAdapter);
		// Highlights the first dot by hand, because the page listener is attached only afterwards.
		change(0, show_radio);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				change(arg0, show_radio);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	/**
	 * Gives the dot at index the app-color background and every other child the gray one. An index
	 * past the last child leaves all dots gray, and a null container does nothing.
	 */
	private void change(int index, LinearLayout show_radio) {
		if (show_radio != null) {
			int num = show_radio.getChildCount();
			for (int j = 0; j < num; j++) {
				View view = show_radio.getChildAt(j);
				view.setBackgroundResource(j == index ? R.drawable.round_point_appcolor
						: R.drawable.round_point_gray);
			}
		}
	}

	private View getView(int position, Bean_ImageUrl_lxf imageUrl, int titleResId) {
		return getView(position, imageUrl, titleResId,false);
	}
	/**
	 * Inflates one guide page. show sets both the visibility of the go_index button and whether it
	 * gets a click listener, so a hidden button also has no listener.
	 */
	private View getView(int position, Bean_ImageUrl_lxf imageUrl, int titleResId,
			boolean show) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.a_activity_first_item, null);

		View go_index = view.findViewById(R.id.go_index);
		go_index.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		go_index.setOnClickListener(show?new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goActivity();
			}
		}:null);

		ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
		ImageView imageview_title = (ImageView) view
				.findViewById(R.id.imageview_title);
		AQuery aq = new AQuery(context);

		if (imageUrl != null) {
			imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			Tool_Anim.rotateAnimation(imageview, 2000, true);
			// Loads the old image URL with memory caching off and file caching on, 6000 as the
			// target width and the loading drawable as fallback, after a rotation animation has
			// been started on the view.
			aq.id(imageview).image(imageUrl.getImage_old(), false, true, 6000,
					R.drawable.img_loading_black, new BitmapAjaxCallback() {
						@Override
						protected void callback(String url, ImageView iv,
								Bitmap bm, AjaxStatus status) {
							super.callback(url, iv, bm, status);

							int code = status.getCode();
						}
					});
		} else {
			// Without a config URL, the page shows the local placeholder image at once.
			imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageview.setImageResource(R.drawable.img_cry);
		}
		imageview_title.setImageResource(titleResId);
		return view;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initAction() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void init() {

	}

	private void goActivity() {
		// Reuses the intent this activity was started with, so its extras carry over to the main
		// screen.
		Intent intent = getIntent();
		intent.setClass(context, ActivityMain_Bar.class);
		ZD_BaseActivity.startActivity(null, intent, context, 2);
	}

}
