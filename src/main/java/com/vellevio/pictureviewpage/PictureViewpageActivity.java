/*
 * Builds one placeholder ImageView page per path, then loads images lazily: each page selection
 * loads that page and its two neighbours. While an image loads, the page's tag holds its path; an
 * entry in attachers marks the page loaded with zoom. Together these stop repeat loads. Deleting
 * removes the same index from the path list and the page list, which stay aligned, then rebuilds
 * the pager and dots. Saving writes the shown bitmap as a JPEG.
 */
package com.vellevio.pictureviewpage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 全屏图片浏览：左右翻页，双指缩放，单击关闭。
 * <p>
 * Extras (see com.dratabex.lib.OpenShowImage): "list" the images (http(s) URLs, local file paths
 * or file:///android_asset/ URLs), "position" the one shown first, "del" shows the delete button,
 * "save" shows the save button, "bar" shows one dot per image.
 * <p>
 * Result: after a delete, RESULT_OK with "list" holding the paths deleted so far; the viewer
 * closes when the last image is deleted.
 */
public class PictureViewpageActivity extends Activity {
	/**
	 * Asset paths are opened through AssetManager with this prefix cut off.
	 */
	private static final String ASSET_PREFIX = "file:///android_asset/";
	private static final String FILE_PREFIX = "file://";

	private ViewPager mViewPager;
	private LinearLayout show_radio;
	private View showimage_del, showimage_save;

	private Adapter_lxf_ViewPager pagerAdapter;
	private ArrayList<View> mPageViews = new ArrayList<View>();
	private ArrayList<String> list_path;
	/** 已删除的图片路径，作为结果返回 */
	private ArrayList<String> list_delPath = new ArrayList<String>();
	/** Zoom of each page whose image has loaded; a page without one is still loading or failed. */
	private Map<View, PhotoViewAttacher> attachers = new HashMap<View, PhotoViewAttacher>();
	private boolean bar;
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which would otherwise
		// throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.showimage_main);
		aq = new AQuery(this);

		Intent intent = getIntent();
		list_path = intent.getStringArrayListExtra("list");
		if (list_path == null) {
			list_path = new ArrayList<String>();
		}
		int position = intent.getIntExtra("position", 0);
		boolean del = intent.getBooleanExtra("del", false);
		boolean save = intent.getBooleanExtra("save", false);
		bar = intent.getBooleanExtra("bar", true);

		mViewPager = (ViewPager) findViewById(R.id.showimage_myviewpager);
		show_radio = (LinearLayout) findViewById(R.id.show_radio);
		showimage_del = findViewById(R.id.showimage_del);
		showimage_save = findViewById(R.id.showimage_save);

		showimage_del.setVisibility(del ? View.VISIBLE : View.GONE);
		showimage_save.setVisibility(save ? View.VISIBLE : View.GONE);
		showimage_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delImage();
			}
		});
		showimage_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImage();
			}
		});

		// Checked after the buttons are wired; an empty or missing list closes the viewer without
		// building a pager.
		if (list_path.isEmpty()) {
			finish();
			return;
		}
		// An out-of-range start, such as 5 with three images, falls back to the first image.
		if (position < 0 || position >= list_path.size()) {
			position = 0;
		}

		// Page i shows path i; delImage keeps this by removing the same index from both lists.
		for (int i = 0; i < list_path.size(); i++) {
			mPageViews.add(newPage());
		}
		pagerAdapter = new Adapter_lxf_ViewPager(mPageViews);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				showImage(index);
			}
		});
		initRadio();
		mViewPager.setCurrentItem(position);
		// Called directly because setCurrentItem(0) on a fresh pager reports no page change; for
		// other positions the repeat call loads nothing twice.
		showImage(position);
	}

	@Override
	protected void onDestroy() {
		// Releases the zoom handler of each loaded page; pages that never loaded have none.
		for (PhotoViewAttacher attacher : attachers.values()) {
			attacher.cleanup();
		}
		attachers.clear();
		super.onDestroy();
	}

	/** 一页：加载中显示转动的图标，单击关闭 */
	private View newPage() {
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iv.setImageResource(R.drawable.showimage_img_loading_white);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps close the viewer while the image loads or after it fails; once it loads,
				// the attacher's view-tap listener does this.
				finish();
			}
		});
		return iv;
	}

	/** 圆点：每张图片一个，bar 为 false 或只有一张时不显示 */
	private void initRadio() {
		int size = mPageViews.size();
		// For example, bar true with one image hides the dots, while two images show two.
		show_radio.setVisibility(bar && size > 1 ? View.VISIBLE : View.GONE);
		show_radio.removeAllViews();
		// The dots are 10x10 with 5 of margin on the left and right.
		ViewGroup.MarginLayoutParams ml = new ViewGroup.MarginLayoutParams(10, 10);
		ml.setMargins(5, 0, 5, 0);
		for (int i = 0; i < size; i++) {
			ImageView round_iv = new ImageView(this);
			show_radio.addView(round_iv, new LinearLayout.LayoutParams(ml));
		}
	}

	private void change(int i) {
		int num = show_radio.getChildCount();
		for (int j = 0; j < num; j++) {
			// Index i gets the app-colour drawable and the others get grey; with 3 dots and i = 1,
			// the middle one is coloured.
			show_radio.getChildAt(j).setBackgroundResource(j == i ? R.drawable.round_point_appcolor : R.drawable.round_point_gray);
		}
	}

	/** Marks the dot and loads this page and its neighbours if not loaded yet. */
	private void showImage(int position) {
		change(position);
		// For position 0 this tries -1, 0 and 1, skipping -1 and any index past the last page.
		for (int i = position - 1; i <= position + 1; i++) {
			if (i >= 0 && i < mPageViews.size()) {
				loadImage((ImageView) mPageViews.get(i), list_path.get(i));
			}
		}
	}

	private void loadImage(final ImageView iv, final String path) {
		// Skips a page that is already loaded, or one whose tag equals the path because its load
		// is still running.
		if (attachers.containsKey(iv) || path.equals(iv.getTag())) {
			return;
		}
		// The tag marks a page whose image is on its way.
		iv.setTag(path);
		startLoading(iv);
		BitmapAjaxCallback callback = new BitmapAjaxCallback() {
			@Override
			protected void callback(String url, ImageView view, Bitmap bm, AjaxStatus status) {
				// url, view and status are ignored; a failed load arrives as a null bitmap and
				// shows the error icon.
				showBitmap(iv, bm);
			}
		};
		if (path.startsWith("http://") || path.startsWith("https://")) {
			// AQuery loads the URL with memory and file caching, no target width and no fallback
			// image, then calls back.
			aq.id(iv).image(path, true, true, 0, 0, callback);
		} else if (path.startsWith(ASSET_PREFIX)) {
			// Assets are decoded at once on this thread; any failure leaves bm null.
			Bitmap bm = null;
			try {
				InputStream in = getAssets().open(path.substring(ASSET_PREFIX.length()));
				try {
					bm = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			showBitmap(iv, bm);
		} else {
			String file = path.startsWith(FILE_PREFIX) ? path.substring(FILE_PREFIX.length()) : path;
			// Decoded with memory caching and down-sampled toward the screen width.
			aq.id(iv).image(new File(file), true, getResources().getDisplayMetrics().widthPixels, callback);
		}
	}

	private void startLoading(ImageView iv) {
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iv.setImageResource(R.drawable.showimage_img_loading_white);
		// Rotates around the view's centre at one turn every 2000 ms, without end until showBitmap
		// clears it.
		RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(2000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		iv.startAnimation(anim);
	}

	/** Shows the loaded image with zoom, or the error icon when there is none. */
	private void showBitmap(ImageView iv, Bitmap bm) {
		iv.clearAnimation();
		if (bm == null) {
			// Clearing the tag lets a later showImage try this page again.
			iv.setTag(null);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setImageResource(R.drawable.showimage_img_default_icon_error);
			return;
		}
		iv.setImageBitmap(bm);
		// Only a real bitmap gets zoom and an attachers entry, which loadImage and saveImage treat
		// as the loaded mark.
		PhotoViewAttacher attacher = new PhotoViewAttacher(iv);
		attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});
		attachers.put(iv, attacher);
	}

	/** 删除当前图片，删除的路径作为结果返回 */
	private void delImage() {
		int i = mViewPager.getCurrentItem();
		if (i < 0 || i >= list_path.size()) {
			return;
		}
		// The removed path joins every earlier deletion, and the whole list is returned each time.
		list_delPath.add(list_path.remove(i));
		View page = mPageViews.remove(i);
		PhotoViewAttacher attacher = attachers.remove(page);
		if (attacher != null) {
			attacher.cleanup();
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("list", list_delPath);
		// The result is set before finishing, so closing on the last delete still returns it.
		setResult(RESULT_OK, data);

		if (mPageViews.isEmpty()) {
			finish();
			return;
		}
		// The adapter answers POSITION_NONE, so the pager drops and re-adds its pages after the
		// shift.
		pagerAdapter.notifyDataSetChanged();
		initRadio();
		// The current item is read after the update so that its dot is marked and its neighbours
		// are loaded.
		showImage(mViewPager.getCurrentItem());
	}

	/** 保存当前图片到 SD 卡 download 目录，并通知图库 */
	private void saveImage() {
		int i = mViewPager.getCurrentItem();
		if (i < 0 || i >= mPageViews.size()) {
			return;
		}
		ImageView iv = (ImageView) mPageViews.get(i);
		// A page without an attacher is still loading or has failed, so there is no bitmap of the
		// image to write.
		if (!attachers.containsKey(iv) || !(iv.getDrawable() instanceof BitmapDrawable)) {
			Toast.makeText(this, "图片还没有加载完成", Toast.LENGTH_SHORT).show();
			return;
		}
		Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		try {
			// Files go into a download folder on external storage, named from the current time in
			// milliseconds.
			File dir = new File(Environment.getExternalStorageDirectory(), "download");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// JPEG at quality 100; the stream is closed even if compress throws.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			// The scan broadcast lets the media store list the new file.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			Toast.makeText(this, "图片已保存到" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while creating or writing the file ends in the failure toast.
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
