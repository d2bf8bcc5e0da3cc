/*
 * Shows a panel of camera, album and cancel buttons over a dimmed full-screen background, turns
 * the pictures the user picks into temporary files, and returns their paths to the caller.
 * onCreate reads the options from the launch intent. A button click starts the camera or the album
 * picker, and onActivityResult collects the resulting paths before toPro processes them on a
 * worker thread. The worker reports back through handler with message codes 1 (show the loading
 * dialog), -1 (nothing to return) and 0 (paths bundle); of these, only 0 sets RESULT_OK and
 * finishes. When cropping is requested and exactly one picture was chosen, the worker opens the
 * crop screen instead, and its result comes back through onActivityResult and toPro a second time.
 */
package com.edmodo.cropper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotro.multiphotopicker.model.ImageItem;
import com.tool.imageselect.SelectImageLayerCropActivity;
import com.tool.imageselect.ZDShareValue;
import com.ralvotro.multiphotopicker.view.ImageBucketChooseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class SelectImageLayerActivity extends Activity {
	/**
	 * layout_main is the dimmed full-screen root and layout_2 is the white panel that holds the
	 * buttons; initView builds both in code rather than inflating them.
	 */
	private LinearLayout layout_main, layout_2;
	Context context = this;
	Activity activity = this;
	/**
	 * The two layouts get the ids Integer.MAX_VALUE and one less. These never match the option ids
	 * 1, 2 or 5, so a click on the background or the panel falls through to the closing branch in
	 * addListen.
	 */
	private final int layoutid = Integer.MAX_VALUE;
	private final int select_Camera = 100;// 拍照
	private final int select_phone = 200;// 相册
	private final int select_crop = 300;// 裁剪
	private final int select_choose = 600;// 选择多张图片
	private long showtime = 300;

	private int maxDim = 1024;
	private int maxFileSize_KB = 200;
	/**
	 * This is computed from the default maxDim when the object is built (1024 * 1024 = 1048576),
	 * before onCreate reads the maxdim extra. Changing maxdim alone therefore leaves it as is;
	 * only the wh extra changes it, and it is only used when autoSize is true.
	 */
	private double imageSizeW_H = maxDim * maxDim;
	private boolean iscrop = false;
	private boolean autoSize = false;
	private float scale = 1;
	/**
	 * Upper bound on how many pictures the album picker may return, passed on as
	 * can_add_image_size; it defaults to one.
	 */
	private int MAX_IMAGE_SIZE = 1;
	public static String TEMPKEY = "tempBundle";
	private Bundle tempBundle;
	/**
	 * 功能按钮
	 */
	private final int id_camer = 1;
	private final int id_phone = 2;
	private final int id_exit = 5;

	/**
	 * 日志标签
	 */
	String TAG = "SelectImageLayerActivity";
	/**
	 * camer_imgPath, delimgPath and uri_temp are written to and read back from the saved instance
	 * state, so the camera's output file can still be found if the activity is recreated while the
	 * camera app is in front.
	 */
	private Uri uri_temp;
	private String camer_imgPath;// 拍照的路径
	private String crop_imgPath;// 裁剪的路径
	private String delimgPath;

	/**
	 * One option button: its label, and the id that initView gives the button and also stores as
	 * its tag, which addListen dispatches on.
	 */
	class Select {
		public Select(String value, int id) {
			super();
			this.value = value;
			this.id = id;
		}

		public String value;
		public int id;
	}

	/**
	 * The order of this list is the order of the buttons. The last entry gets the second
	 * background and a margin above as well as below.
	 */
	List<Select> show_values = new ArrayList<Select>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 将按钮显示的值添加进去
		show_values.clear();
		show_values.add(new Select("拍照", id_camer));
		show_values.add(new Select("相册", id_phone));
		show_values.add(new Select("取消", id_exit));

		// 接收传递来的参数
		Intent intent = getIntent();
		// Each option keeps its field default when the caller leaves out the extra.
		maxFileSize_KB = intent.getIntExtra("filesize", maxFileSize_KB);
		maxDim = intent.getIntExtra("maxdim", maxDim);
		iscrop = intent.getBooleanExtra("crop", iscrop);
		autoSize = intent.getBooleanExtra("autosize", autoSize);
		imageSizeW_H = intent.getDoubleExtra("wh", imageSizeW_H);
		scale = intent.getFloatExtra("scale", scale);
		MAX_IMAGE_SIZE = intent.getIntExtra("isphonemore_size", MAX_IMAGE_SIZE);
		try {
			tempBundle = intent.getBundleExtra(TEMPKEY);
		} catch (Exception e) {
		}

		// 初始化界面
		initView();
		// Order matters here: initView must build layout_main before setContentView uses it, and
		// initAction needs those views in place to animate them and attach listeners.
		setContentView(layout_main);
		initAction();
	}

	public int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		return width;
	}

	private void initAction() {
		show_fadeout(layout_main);
		viewExitListen(layout_main);
	}

	// 删除无用的功能呃
	private void del(int id) {
		// This removes entries while walking forward. After each removal both len and i step back,
		// so the element that slid into slot i is checked next. Example: for ids [1, 2, 5], del(2)
		// removes index 1, then index 1 is checked again and now holds 5. Entries must be removed
		// before initView runs, because the buttons are built from this list there.
		int len = show_values.size();
		for (int i = 0; i < len; i++) {
			if (show_values.get(i).id == id) {
				show_values.remove(i);
				len--;
				i--;
			}
		}
	}

	/**
	 * 初始化界面
	 * */
	private void initView() {
		layout_main = new LinearLayout(context);
		LinearLayout.LayoutParams params_main = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout_main.setLayoutParams(params_main);
		layout_main.setOrientation(LinearLayout.VERTICAL);
		layout_main.setBackgroundColor(Color.parseColor("#7D000000"));
		layout_main.setGravity(Gravity.BOTTOM);
		// 把视图上的所有子视图清空
		layout_main.removeAllViews();
		layout_main.setId(layoutid);

		layout_2 = new LinearLayout(context);
		layout_2.setId(layoutid - 1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_2.setLayoutParams(params);
		layout_2.setOrientation(LinearLayout.VERTICAL);
		layout_2.setBackgroundColor(Color.parseColor("#F2FFFFFF"));
		layout_2.setGravity(Gravity.BOTTOM);
		int padd1 = dip2px(context, 19.8);
		int padd2 = dip2px(context, 13.200000000000001);
		layout_2.setPadding(padd1, padd1, padd1, padd1);
		layout_2.removeAllViews();

		// 显示要显示的值
		int length = show_values.size();
		// Each option inflates its own button view. The last one gets a margin above and below
		// plus the other background; the rest get only a bottom margin.
		for (int i = 0; i < length; i++) {
			LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);

			View button = LayoutInflater.from(context).inflate(
					R.layout.cropper_zd_res_view_button2, null);
			View zd_button = button.findViewById(R.id.zd_button);
			TextView zd_text = (TextView) button.findViewById(R.id.zd_text);

			// 设置外部边框
			if (i == length - 1) {
				button_params.setMargins(0, padd2, 0, padd2);
				zd_button
						.setBackgroundResource(R.drawable.cropper_bg_button_select_change2);
			} else {
				button_params.setMargins(0, 0, 0, padd2);
				zd_button
						.setBackgroundResource(R.drawable.cropper_bg_button_select_change);

			}
			button.setLayoutParams(button_params);
			zd_text.setText(show_values.get(i).value);
			// The id goes on the inner button view and the tag on the inflated root, so whichever
			// of them carries the listener resolves to the option id in addListen.
			zd_button.setId(show_values.get(i).id);
			button.setTag(show_values.get(i).id);

			layout_2.addView(button);
		}
		layout_main.addView(layout_2);
	}

	/**
	 * Walks the view tree recursively. Every ViewGroup that has a ViewGroup child gets a listener,
	 * and so does every child that is neither a ViewGroup nor a TextView. In the tree built by
	 * initView this gives layout_main and layout_2 listeners, so taps on the background or the
	 * panel padding close the screen.
	 */
	private void viewExitListen(ViewGroup view) {
		int num = view.getChildCount();
		if (num != 0) {
			for (int i = 0; i < num; i++) {
				if (view.getChildAt(i) instanceof ViewGroup) {
					viewExitListen((ViewGroup) view.getChildAt(i));
					addListen(view);
				} else {
					if (!(view.getChildAt(i) instanceof TextView)) {
						addListen(view.getChildAt(i));
					}
				}
			}
		}
	}

	private void addListen(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag wins over the view id when it holds an integer. A missing tag throws on
				// toString and a non-numeric tag fails parsing; both are swallowed and the view id
				// is kept. Example: the background has no tag, so id stays Integer.MAX_VALUE and
				// the last branch closes the screen.
				int id = v.getId();
				try {
					id = Integer.parseInt(v.getTag().toString());
				} catch (Exception e) {

				}
				if (id == id_camer) {
					openCamera(activity);
				} else if (id == id_phone) {
					openPhoneActivity(activity);
				} else if (id == id_exit) {
					exit_fadeout(layout_main);
				} else {
					exit_fadeout(layout_main);
				}
			}
		});
	}

	/**
	 * 打开相机
	 * */
	private void openCamera(Activity activity) {
		// The path is kept in a field because the camera app writes to it and onActivityResult
		// later checks that the file exists.
		camer_imgPath = CropperFileManger.getTempFile(context);
		Log.e(TAG, "==拍照的camer_imgPath:" + camer_imgPath);
		Uri uri = Uri.fromFile(new File(camer_imgPath));
		// 执行相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		try {
			// If no app handles the capture intent, only a toast is shown and the panel stays
			// open.
			activity.startActivityForResult(intent, select_Camera);
		} catch (ActivityNotFoundException anf) {
			Toast.makeText(activity, "查找不到摄像硬件", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开扫描二维码界面
	 * */
	private void openCode(Activity activity) {
		Log.e(TAG, "==扫码:");
		Toast.makeText(activity, "隐藏了扫码功能", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开视频界面
	 * */
	private void openVideo(Activity activity) {
		Log.e(TAG, "==视频:");
		Toast.makeText(activity, "隐藏了视频功能", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开相册界面
	 * */
	private void openPhoneActivity(Activity activity) {
		Intent intent = new Intent(activity, ImageBucketChooseActivity.class);
		// The picker returns its selection in the serializable image_list extra, which
		// onActivityResult reads under select_choose.
		intent.putExtra("can_add_image_size", MAX_IMAGE_SIZE);
		intent.putExtra("iconid", R.drawable.cropper_bg_button_duihao);
		startActivityForResult(intent, select_choose);
	}

	/**
	 * 打开指定界面(动态时)
	 * */
	private void openActivity(Activity activity) {
		Log.e(TAG, "==打开指定页面:");
		// Marks the activity's own launch intent with toactivity and returns that intent as the
		// result, so the caller gets its original extras back.
		getIntent().putExtra("toactivity", true);
		setResult(Activity.RESULT_OK, (getIntent()));
		finish();
	}

	// 隐藏控件动画
	private void hidn(LinearLayout layout) {
		// Slides the view down from its place by its own full height over showtime milliseconds.
		// It is set to GONE at once, so it stays hidden afterwards.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(showtime);
		layout.startAnimation(mHiddenAction);
		layout.setVisibility(View.GONE);
	}

	// 显示控件的动画
	private void show(LinearLayout layout) {
		// The reverse of hidn: the view starts one full height lower and slides up into place.
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);
	}

	// 透明度显示控件
	private void show_fadeout(LinearLayout layout) {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(showtime);
		// The panel's slide-in starts from the fade's start callback, so the two animations run
		// together.
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				show(layout_2);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		layout.startAnimation(animation);
	}

	/**
	 * Fades the whole screen out, slides the panel down when the fade starts, and finishes the
	 * activity when the fade ends, so each way of closing takes about showtime, 300 ms by default.
	 */
	private void exit_fadeout(LinearLayout layout) {
		AlphaAnimation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(showtime);
		layout.startAnimation(animation);
		layout.setVisibility(View.GONE);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				hidn(layout_2);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}
		});
	}

	private boolean isback = true;

	@Override
	// 重写onKeyDown当物理键盘按键按下时触发
	// 参数keyCode即按下的键码 android将每个键关联一个唯一的数字keyCode
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// isback lets the back key start the exit animation only once; later presses do
			// nothing while the fade runs.
			if (isback) {
				exit_fadeout(layout_main);
			}
			isback = false;
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "==onResume==");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putString("path", camer_imgPath);
			outState.putString("delimgPath", delimgPath);
			outState.putParcelable("uri_temp", uri_temp);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// A missing key leaves the current path field as it was, while uri_temp is set to
			// whatever is stored, possibly null.
			camer_imgPath = savedInstanceState.getString("path", camer_imgPath);
			delimgPath = savedInstanceState.getString("delimgPath", delimgPath);
			uri_temp = (Uri) savedInstanceState.getParcelable("uri_temp");
		}
	}

	/**
	 * Returns the first number that follows "id=" in content, or 0 when there is none or it does
	 * not fit an int. Example: "x?id=42&y=7" gives 42, and "id=99999999999" fails parseInt and
	 * gives 0.
	 */
	private int getID(String content) {
		int i = 0;
		try {
			Pattern pattern = Pattern.compile("id=(\\d+)");
			Matcher matcher = pattern.matcher(content);
			if (matcher.find()) {
				String id_s = matcher.group(1);
				System.out.println(id_s);
				i = Integer.parseInt(id_s);
			}
		} catch (Exception e) {
			System.err.println("得到ID失败");
		}
		return i;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<String> paths = new ArrayList<String>();
		Log.e(TAG, "==onActivityResult==");
		Log.e(TAG, "==返回码requestCode:" + requestCode);
		boolean compress = false;
		if (requestCode == select_Camera) {
			boolean st = new File(camer_imgPath).exists();
			if (st) {
				compress = true;
				paths.add(camer_imgPath);
			}
		} else if (requestCode == select_phone) {
			compress = true;
			// getPhone may return null, and it finishes the activity when data is null. A null
			// entry is removed later in toPro.
			paths.add(getPhone(activity, data));
		} else if (requestCode == select_crop) {
			// The crop output is not compressed again.
			compress = false;
			String crop = getCrop(data);
			// The crop screen keeps the cropped picture in ZDShareValue under the path it was
			// given; that file is deleted below, so the crop is saved to a file of its own.
			if (crop != null && ZDShareValue.mapBitmap.get(crop) != null) {
				try {
					String cropped = CropperFileManger.getTempFile(context, 1);
					CropperImageUtils.resampleImageAndSaveToNewLocation(ZDShareValue.mapBitmap.get(crop), cropped);
					crop = cropped;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (crop != null) {
				paths.add(crop);
				// Clearing iscrop sends this second pass through toPro to the delete-and-return
				// branch instead of opening the crop screen again.
				iscrop = false;
			}
		} else if (requestCode == select_choose) {
			compress = true;
			if (data != null) {
				@SuppressWarnings("unchecked")
				ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data
						.getSerializableExtra("image_list");
				int size = imageList.size();
				for (int i = 0; i < size; i++) {
					ImageItem ii = imageList.get(i);
					paths.add(ii.sourcePath);
				}
			}
		}

		// Every branch reaches toPro, even with an empty list. An unknown request code therefore
		// ends as message -1.
		toPro(handler, paths, compress);
	}

	private void toPro(final Handler handler, final ArrayList<String> paths,
			final boolean compress) {
		// Message 1 is sent from the main thread before the worker starts, so the loading dialog
		// is showing while compression runs.
		handler.sendEmptyMessage(1);
		new Thread(new Runnable() {
			public void run() {
				int size = paths.size();
				// Each path is replaced in place by its compressed copy, so the order is kept, and
				// a failed compression leaves null in that slot. The index i is passed as orderid
				// so each copy in a batch gets its own temp file.
				if (compress)
					for (int i = 0; i < size; i++) {
						String path = paths.get(i);
						String path_new = compressImage(path, maxDim, i);
						// 将新图片替换掉原来的图片
						paths.remove(i);
						paths.add(i, path_new);
					}

				// =======================================
				// 裁剪页面
				System.out.println("==是否裁剪:" + iscrop);
				System.out.println("==图片数量:" + size);
				// Only a single picture is cropped; with two or more, iscrop is ignored and all of
				// them are returned. Temp files are not deleted on this path because the
				// compressed copy is the crop screen's input; they are removed when the crop
				// result comes back.
				if (iscrop && (size == 1)) {
					if (paths.get(0) == null) {
						handler.sendEmptyMessage(-1);
					} else {
						crop(paths.get(0), scale);
					}
				} else {
					// =================================
					// 删除 camer_imgPath、crop_imgPath
					try {
						Log.e(TAG, "================删除文件camer_imgPath:"
								+ camer_imgPath);
						// ZDdeleteFile skips any path outside the folders it checks, so only files
						// inside them are removed here.
						ZDdeleteFile(camer_imgPath);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						Log.e(TAG, "================删除文件crop_imgPath:"
								+ crop_imgPath);
						ZDdeleteFile(crop_imgPath);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Each remove(null) call drops one null and returns false once none are left,
					// so the loop clears every failed entry.
					while (paths.remove(null)) {
					}
					if (paths.isEmpty()) {
						handler.sendEmptyMessage(-1);
					} else {
						// 返回最终的图片路径
						sendMessage(handler, paths);
					}
				}
			}
		}).start();
	}

	/**
	 * 发送图片
	 * 
	 * */
	private void sendMessage(Handler handler, ArrayList<String> paths) {
		// what = 0 marks a successful result for handler, and the list travels in the message
		// bundle under the key paths.
		Message msg = handler.obtainMessage();
		msg.what = 0;
		Bundle data = new Bundle();
		data.putStringArrayList("paths", paths);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * @param pathImage_toDel 压缩哪个图片
	 * @param orderid 同时选择的图片给每张图片一个不同的名称
	 * */
	private String compressImage(String pathImage_toDel, int maxDim, int orderid) {
		// Returns the temp path whenever neither call throws, even if the returned bitmap is null;
		// the bitmap itself is only logged. On any exception it returns null.
		String path_re = null;
		try {
			String tempFile = CropperFileManger.getTempFile(context, orderid);

			Bitmap bit;
			// With autoSize, the routine driven by maxFileSize_KB and imageSizeW_H is used;
			// otherwise the image is resampled to fit maxDim.
			if (autoSize) {
				bit = CropperImageUtils.test(maxFileSize_KB, pathImage_toDel,
						tempFile, imageSizeW_H, null);
			} else {
				bit = CropperImageUtils.resampleImageAndSaveToNewLocation(
						pathImage_toDel, tempFile, maxDim);
			}
			// 最终压缩完成后返回压缩后的路径
			System.out.println("bitbitbit:" + bit);
			path_re = tempFile;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path_re;
	}

	/** 删除文件 */
	public void ZDdeleteFile(String path) {
		if (path == null) {
			Log.e(TAG, "=================文件不存在！path:" + (path));
		} else {
			File file = new File(path);
			ZDdeleteFile(file);
		}
	}

	/** 删除文件（仅限本应用目录下的文件） */
	public void ZDdeleteFile(File file) {
		if (file == null) {
			Log.e(TAG, "=================file:" + (file));
		} else {
			// A path is deleted only if it contains both FILE_PATH and FILE_PATH_SECOND.
			// Directories are emptied recursively and then removed.
			if (file.exists()) {
				if (file.getAbsolutePath().contains(CropperFileManger.FILE_PATH)
						&& file.getAbsolutePath().contains(CropperFileManger.FILE_PATH_SECOND)) {
					if (file.isFile()) {
						file.delete();
						Log.e(TAG, "=================文件删除成功！path:" + (file.getPath()));
					} else if (file.isDirectory()) {
						File files[] = file.listFiles();
						for (int i = 0; i < files.length; i++) {
							ZDdeleteFile(files[i]);
						}
					}
					file.delete();
				} else {
					Log.e(TAG, "=================非本APP文件 ,不删除 path:" + (file.getPath()));
				}
			} else {
				Log.e(TAG, "=================文件不存在！path:" + (file.getPath()));
			}
		}
	}

	// =========================================================
	private void crop(String path, float scale) {
		Log.e(TAG, "==开始裁剪图片crop==");
		Log.e(TAG, "==裁剪图片path:" + path);
		Log.e(TAG, "==裁剪图片scale:" + scale);
		// Recording the input lets the final pass of toPro delete it once the crop result has been
		// handled.
		crop_imgPath = path;
		Intent intent = new Intent();
		intent.setClass(context, SelectImageLayerCropActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("scale", scale);
		startActivityForResult(intent, select_crop);
	}

	/**
	 * Resolves the content Uri to a file path through the MediaStore DATA column, returning null
	 * when the cursor is null or empty. With no data intent, the activity finishes and null is
	 * returned.
	 */
	private String getPhone(Activity activity, Intent data) {
		String path = null;
		if (data == null) {
			finish();
		} else {
			Uri uris = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			// 好像是android多媒体数据库的封装接口
			Cursor cursor = activity.managedQuery(uris, proj, null, null, null);
			if (cursor != null) {
				// 按我个人理解 这个是获得用户选择的图片的索引值
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					// 最后根据索引值获取图片路径
					path = cursor.getString(column_index);
				}
			}
		}
		return path;
	}

	/**
	 * Reads a bitmap passed back in the data extra; the result is null when the intent is null.
	 */
	private Bitmap getCrop(Activity activity, Intent data) {
		Bitmap bitmap = null;
		if (data == null) {
		} else {
			bitmap = (Bitmap) data.getParcelableExtra("data");
		}
		return bitmap;
	}

	/**
	 * Reads the path extra from the crop screen's result; the result is null when no intent came
	 * back.
	 */
	private String getCrop(Intent data) {
		String path = null;
		if (data != null) {
			Bundle extras = data.getExtras();
			path = extras.getString("path", null);
		}
		return path;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, double dipValue) {
		// Rounds to the nearest pixel. Example: 19.8 dp at density 2.0 gives 39.6 + 0.5 = 40.1,
		// which the cast turns into 40.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/** 关闭等待框 */
	private void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// time holds the start stamp set by showDialog until this line, and the elapsed
		// milliseconds after it.
		time = System.currentTimeMillis() - time;
		System.err.println("用时:" + time);
	}

	/** 显示等待框 */
	private void showDialog() {
		time = System.currentTimeMillis();
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setTitle(MSG_LOADING);
			// The back key is consumed while the dialog shows, so processing cannot be cancelled
			// from the dialog.
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * This handler is created on the main thread while the activity is built, so the worker's
	 * messages are handled on the UI thread, where the dialog and finish() are used.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message closes the dialog first; code 1 then opens it again.
			dismissDialog();
			if (msg.what > 0) {
				// 正在处理
				showDialog();
			} else if (msg.what == -1) {
				// -1 only closes the dialog; no result is set and the activity stays open.
				dismissDialog();
			} else {
				dismissDialog();
				Bundle data = msg.getData();
				ArrayList<String> paths = data.getStringArrayList("paths");
				if ((paths != null)) {
					int size = paths.size();
					if (true) {// 都是正确的图片，执行个方法留用
						Intent intent = new Intent();
						if (tempBundle != null) {
							// 接受什么再传什么
							intent.putExtra(TEMPKEY, tempBundle);
						}
						// 为了每次都有返回值
						intent.putExtra("time", System.currentTimeMillis());
						intent.putStringArrayListExtra("pathlist", paths);
						// paths is never empty here because toPro sends -1 for an empty list, so
						// size - 1 points at the last picture.
						intent.putExtra("path", paths.get(size - 1));
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		}
	};
	private static final String MSG_LOADING = "图片处理中";
	private LoadingDialog loadingDialog = null;
	long time = 0;
}
