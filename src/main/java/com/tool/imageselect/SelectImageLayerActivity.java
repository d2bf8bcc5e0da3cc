/*
 * Shows a bottom panel of options over the caller, launches the activity chosen from it for a
 * result, and hands resampled image paths back to the caller through setResult. onCreate reads
 * options from the launching Intent, builds the option list and views, then animates the panel in,
 * and clicks are routed through addListen to the open* methods. Results come back in
 * onActivityResult, which funnels camera, gallery, crop and multi-pick results into toFinish.
 * toFinish resamples each image to maxDim, caches it in ZDShareValue.mapBitmap, and then either
 * finishes or, for a single image with cropping on, starts the crop activity, whose result
 * re-enters the same path.
 */
package com.tool.imageselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.ralvotro.multiphotopicker.model.ImageItem;
import com.ralvotro.multiphotopicker.view.ImageBucketChooseActivity;
import com.zd.qr_codescan.MipcaActivityCapture;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从本地相册选取，调用照相机
 */
@SuppressLint({ "NewApi", "NewApi"})
public class SelectImageLayerActivity extends Activity {

	// Path of the camera's output file; toFinish deletes this file once resized copies exist.
	// Saved and restored with the instance state.
	private String delimgPath;
	// File Uri of the image handed to the crop activity; when the crop yields no bitmap, its path
	// is returned uncropped instead.
	private Uri uri_temp;
	Context context = this;
	Activity activity = this;
	private LinearLayout layout_main;
	private LinearLayout layout;
	private Bundle tempBundle;

	// The root uses this id and the panel uses Integer.MAX_VALUE-1, so neither matches an option
	// id from 1 to 7 and a tap on either falls to the closing branch of the click handler.
	private final int layoutid = Integer.MAX_VALUE;

	// Request codes passed to startActivityForResult and matched in onActivityResult to pick how
	// each result is read.
	private final int select_Camera = 100, select_phone = 200,
			select_crop = 300,select_code=400,select_video=500,select_choose=600;
	private String imgPath;
	// Duration in milliseconds shared by every fade and slide animation, so the panel and the
	// backdrop move together.
	private long showtime = 300;
	// Longest side passed to ZDImageUtils.resampleImage for every returned image; the "maxdim"
	// extra overrides it.
	private int maxDim = 640;
	// When true and exactly one image is produced, toFinish sends it to crop; it is cleared after
	// a crop result or a crop failure so the second pass finishes.
	private boolean iscrop = false;
	private boolean isactivity=false;
	// Value forwarded unchanged to the crop activity.
	private float scale = 1.0f;
	
	private boolean iscode=false;
	private boolean isvideo=false;
	
	// Limit handed to the multi-image picker as "can_add_image_size"; the "isphonemore_size" extra
	// overrides it.
	private int MAX_IMAGE_SIZE=1;
	
	// Option ids; each is stored as both the view id and the tag of its button, and the click
	// handler maps it to an action.
	private final int id_camer=1;
	private final int id_phone=2;
	private final int id_code=3;
	private final int id_video=4;
	private final int id_exit=5;
	private final int id_activity=7;
	

	String TAG = SelectImageLayerActivity.class.getSimpleName();
	// Options in display order; onCreate adds all six, initView removes the disabled ones, and the
	// last remaining entry is styled differently.
	List<Select> show_values=new ArrayList<SelectImageLayerActivity.Select>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e(TAG, "==选择图片 创建层============");
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// The no-title feature is requested before any content view is set, which Android
		// requires; setContentView follows later in onCreate.
		super.onCreate(savedInstanceState);
		
		// Cleared before adding so the list always starts from the full six entries on each
		// creation.
		show_values.clear();
		show_values.add(new Select("拍照", id_camer));
		show_values.add(new Select("相册", id_phone));
		show_values.add(new Select("扫码", id_code));
		show_values.add(new Select("视频", id_video));
		show_values.add(new Select("推荐封面", id_activity));
		show_values.add(new Select("取消", id_exit));
		
		// Each extra falls back to the field's current value, so a missing "maxdim" keeps 640 and
		// a missing "crop" keeps cropping off.
		Intent intent=getIntent();
		maxDim=intent.getIntExtra("maxdim", maxDim);
		iscrop=intent.getBooleanExtra("crop", iscrop);
		scale=intent.getFloatExtra("scale", scale);
		MAX_IMAGE_SIZE=intent.getIntExtra("isphonemore_size", MAX_IMAGE_SIZE);
		
		iscode=intent.getBooleanExtra("code", iscode);
		isvideo=intent.getBooleanExtra("video", isvideo);
		
		isactivity=intent.getBooleanExtra("isactivity", isactivity);
		Log.e(TAG, "==值 isactivity:"+isactivity);
		
		Log.e(TAG, "==最大值maxdim:"+maxDim);
		Log.e(TAG, "==是否裁剪iscrop:"+iscrop);
		Log.e(TAG, "==多图最大值MAX_IMAGE_SIZE:"+MAX_IMAGE_SIZE);
		try {
			// Bundle copied back unchanged into every result Intent, so the caller can tell which
			// request a result belongs to.
			tempBundle=intent.getBundleExtra("tempBundle");
		} catch (Exception e) {
		}
		Log.e(TAG, "==最大值maxdim:"+maxDim);
		Log.e(TAG, "==是否裁剪iscrop:"+iscrop);
		Log.e(TAG, "==其它值传递tempBundle:"+tempBundle);
		// initView must build layout_main before it is set as content, and initAction needs the
		// built views to attach animations and listeners.
		initView();
		setContentView(layout_main);
		initAction();

	}

	
	/**
	 * @Title: initAction
	 * @Description: 逻辑处理
	 */
	private void initAction() {
		// The root fades in, and the start of that fade triggers the panel's slide-up; click
		// handlers are then attached through the view tree.
		Log.e(TAG, "==initAction==");
		show_fadeout(layout_main);
		viewExitListen(layout_main);// 视图隐藏监听
		
	}

	
	/**
	 * 
	 * @param value 隐藏的值，等于其它值别名
	 */
	private void del(int value){
		// Removes every entry with the given id; after a removal both len and i step back so the
		// element shifted into slot i is checked too. With ids [1,3,3], del(3) removes index 1,
		// re-checks index 1, and removes again, leaving [1].
		int len=show_values.size();
		for(int i=0;i<len;i++){
			if(show_values.get(i).id==value){
				show_values.remove(i);
				len--;i--;
			}
		}
	}
	
	/**
	 * @Title: initView
	 * @Description: 初始化View
	 */
	private void initView() {
		Log.e(TAG, "==initView==");
		// The root fills the screen with bottom gravity, so the panel sits at the bottom over a
		// tinted backdrop.
		layout_main = new LinearLayout(context);
		LinearLayout.LayoutParams params_main = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout_main.setLayoutParams(params_main);
		layout_main.setOrientation(LinearLayout.VERTICAL);
		layout_main.setBackgroundColor(Color.parseColor("#7D000000"));
		layout_main.setGravity(Gravity.BOTTOM);
		layout_main.removeAllViews();
		
		layout_main.setId(layoutid);

		//layout
		layout = new LinearLayout(context);
		layout.setId(Integer.MAX_VALUE-1);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F2FFFFFF"));
		layout.setGravity(Gravity.BOTTOM);
		// Padding is converted from dp to px; padd1 pads the panel and padd2 spaces the buttons.
		int padd1=ZDValueConvert.dip2px(context, 19.8);
		int padd2=ZDValueConvert.dip2px(context, 13.200000000000001);
		layout.setPadding(padd1, padd1, padd1, padd1);
		layout.removeAllViews();
		
		//设置不可用时删除
		if(!iscode){
			del(id_code);
		}
		if(!isvideo){
			del(id_video);
		}
		if(!isactivity){
			del(id_activity);
		}
		int length=show_values.size();
		//add view
		for (int i = 0; i < length; i++) {
			LinearLayout.LayoutParams button_params=new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
			View button = LayoutInflater.from(context).inflate(
					R.layout.zd_res_view_button, null);
			View zd_button=button.findViewById(R.id.zd_button);
			TextView zd_text=(TextView) button.findViewById(R.id.zd_text);
			// The last button, which is the cancel entry in the default order, gets a top margin
			// that separates it from the rest, plus its own background.
			if(i==length - 1){
				//最后
				button_params.setMargins(0, padd2, 0, padd2);//4个参数按顺序分别是左上右下
				zd_button.setBackgroundResource(R.drawable.bg_button_select_change2);// 设置层背景
			}else{
				button_params.setMargins(0, 0,0, padd2);//4个参数按顺序分别是左上右下
				zd_button.setBackgroundResource(R.drawable.bg_button_select_change);// 设置层背景
			}
			button.setLayoutParams(button_params);
			zd_text.setText(show_values.get(i).value);
			// The inner view gets the option id while the outer inflated view carries it as a tag;
			// the click handler reads the tag first and falls back to the view id.
			zd_button.setId(show_values.get(i).id);
			button.setTag(show_values.get(i).id);
			layout.addView(button);
		}

		layout_main.addView(layout);
	}

	/**
	 * @param view
	 * @Title: viewExitListen
	 * @Description: 视图监听隐藏
	 */
	private void viewExitListen(ViewGroup view) {
		// Walks the tree depth-first. A ViewGroup gets a listener for each child ViewGroup it
		// holds, and a leaf gets one unless it is a TextView or subclass, so text labels never
		// take the click.
		int num = view.getChildCount();
		if (num != 0) {
			for (int i = 0; i < num; i++) {
				if (view.getChildAt(i) instanceof ViewGroup) {
					viewExitListen((ViewGroup) view.getChildAt(i));
					// 添加隐藏监听
					addListen(view);
				} else {
					if (!(view.getChildAt(i) instanceof TextView)) {
						addListen(view.getChildAt(i));
					}
				}
			}
		}
	}

	/**
	 * 
	 * @Title: addListen
	 * @Description: 添加隐藏监听程序
	 * @param view
	 * @return: void
	 */
	private void addListen(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Views without a tag throw inside the try when the tag is read, so the view id is
				// kept; the root and the panel thus match no option and reach the final branch,
				// which closes the sheet.
				int id=v.getId();
				try {
					id=Integer.parseInt(v.getTag().toString());
				} catch (Exception e) {
				}
				if(id==id_camer){
					openCamera(activity);
				}
				else if(id==id_phone){
					openPhoneActivity(activity);
				}
				else if(id==id_code){
					//扫码
					openCode(activity);
				}
				else if(id==id_video){
					//打开视频
					openVideo(activity);
				}else if(id==id_exit){
					exit_fadeout(layout_main);
				}
				else if(id==id_activity){
					//打开Activity
					openActivity(activity);
				}else {
					exit_fadeout(layout_main);
				}
			}
		});
	}

	
	/**
	 * 打开照相机
	 */
	private void openCamera(Activity activity){
		Log.e(TAG, "==打开拍照");
		// A fresh temp path is kept both in imgPath, which is checked when the camera returns, and
		// in delimgPath, which is deleted after processing.
		imgPath=ZDFileManger.getTempFile(context);
		delimgPath=imgPath;
		Log.e(TAG, "==拍照的imgPath:"+imgPath);
		// The camera writes the full image to this file Uri; the select_Camera branch ignores the
		// returned data and checks only whether the file exists.
		Uri uri = Uri.fromFile(new File(imgPath));// 指定一个输出路径
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		
		try {
			activity.startActivityForResult(intent, select_Camera);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "no camera", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * <pre>
	 * 打开相册
	 * </pre>
	 */
	private void openPhone(Activity activity){
		// System content picker for images; getPhone resolves its returned Uri to a file path.
		Log.e(TAG, "==打开相册:");
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		activity.startActivityForResult(intent, select_phone);
	}
	
	// 打开扫码程序
	private void openCode(Activity activity){
		Log.e(TAG, "==扫码:");
		// The scanner returns its text in the "result" extra, which onActivityResult turns into an
		// "id".
		Intent intent = new Intent(activity, MipcaActivityCapture.class);
		startActivityForResult(intent, select_code);
	}
	
	//打开视频
	private void openVideo(Activity activity){
		Log.e(TAG, "==视频:");
		Toast.makeText(activity, "隐藏了视频功能,正式版打开", Toast.LENGTH_SHORT).show();
	}
	
	//打开相册
	private void openPhoneActivity(Activity activity){
		// The picker receives the selection limit and an icon resource, and returns a serializable
		// "image_list" of ImageItem.
		Intent intent = new Intent(activity, ImageBucketChooseActivity.class);
		intent.putExtra("can_add_image_size",MAX_IMAGE_SIZE);//选择图片数量
		intent.putExtra("iconid",R.drawable.bg_button_duihao);//图标
		startActivityForResult(intent, select_choose);
	}
	
	// 打开具体的activity
	private void openActivity(Activity activity){
		//添加一个intent值
		Log.e(TAG, "==打开指定页面:");
		// The launching Intent itself is returned with "toactivity" set, so the caller gets its
		// own extras back plus the flag; no exit animation runs.
		getIntent().putExtra("toactivity",true);
		setResult(RESULT_OK, getIntent());
		finish();
	}

	/**
	 * 隐藏动画
	 */
	private void hidn(LinearLayout layout) {
		// Slides the panel down by its own height over showtime milliseconds.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1f);
		mHiddenAction.setDuration(showtime);
		layout.startAnimation(mHiddenAction);
		layout.setVisibility(View.GONE);
	}

	private void show(LinearLayout layout) {
		// Slides the panel up from one own-height below its place into position.
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(showtime);
		layout.startAnimation(mShowAction);
	}

	/**
	 * 
	 * @Title: show_fadeout
	 * @Description: 显示动画
	 * @param layout
	 * @return: void
	 */
	private void show_fadeout(final LinearLayout layout) {
		// Fades the root from transparent to opaque; the panel's slide-up starts with it, so both
		// finish after showtime.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(showtime); // 设置动画持续时间//m秒
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				show(SelectImageLayerActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
		layout.startAnimation(animation);
	}
	/**
	 * 
	 * @Title: exit_fadeout
	 * @Description: 退出动画
	 * @param layout
	 * @return: void
	 */
	private void exit_fadeout(final LinearLayout layout) {
		// Fades the root out, starts the panel's slide-down when the fade starts, and calls
		// finish() from onAnimationEnd.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(showtime); // 设置动画持续时间//m秒
		layout.startAnimation(animation);
		layout.setVisibility(View.GONE);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				hidn(SelectImageLayerActivity.this.layout);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				finish();
			}
		});
	}

	/**
	 * 点中手机回退按钮的时候退出
	 */
	boolean isback = true;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// isback makes only the first back press start the exit animation; later presses do
			// nothing here.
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

	
	/***************************** 异常处理,记录 *********************************************/
	/** 保存图片路径 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e(TAG, "==保存图片onSaveInstanceState imgPath:"+imgPath);
		Log.e(TAG, "==保存图片onSaveInstanceState uri_temp:"+uri_temp);
		// The paths and Uri are saved so that, if the activity is recreated while the camera or
		// crop screen is in front, onActivityResult can still find the files.
		if (outState != null) {
			outState.putString("path", imgPath);
			outState.putString("delimgPath", delimgPath);
			outState.putParcelable("uri_temp", uri_temp);// 当屏幕旋转时保存回的值
		}
	}

	/** 返回图片路径 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			imgPath = savedInstanceState.getString("path", imgPath);
			delimgPath=savedInstanceState.getString("delimgPath", delimgPath);
			uri_temp = savedInstanceState.getParcelable("uri_temp");
			Log.e(TAG, "==还原图片onRestoreInstanceState imgPath:"+imgPath);
			Log.e(TAG, "==还原图片onRestoreInstanceState uri_temp:"+uri_temp);
		}
	}
	
	/***************************** 异常处理,记录 *********************************************/

	
	
	
	/**
	 * <pre>
	 * 获取Id
	 * </pre>
	 * @param msg
	 * @return
	 */
	private int getID(String msg){
		// Returns the digits after the first "id=" in msg, or 0 when there is no match or the
		// digits overflow an int; "a?id=42&b=1" gives 42.
		int i=0;
		try {
			Pattern p =  Pattern.compile("id=(\\d+)");
	        Matcher m=p.matcher(msg);
	        if(m.find()){
	        	String id_s=m.group(1);
	            System.out.println(id_s);  
	            i=Integer.parseInt(id_s);
	        }
		} catch (Exception e) {
			System.err.println("得到ID失败");
		}
        return i;
		
	} 

	/** 保存Activty返回图片 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "==onActivityResult==");
		// Branches depend only on requestCode and on whether data is present.
		if(requestCode==select_code){
			//二维码扫描
			if (data != null) {
				String msg=data.getExtras().getString("result");
				Log.e(TAG, "==扫把返回码requestCode:+" + requestCode);
				Log.e(TAG, "==扫把返回值result:+" + msg);
				
				Intent intent = new Intent();
				if(tempBundle!=null){
					intent.putExtra("tempBundle", tempBundle);
				}
				intent.putExtra("time", System.currentTimeMillis());
				// A string starting with "http" gets "id" only when getID finds a positive number,
				// so "http...id=0" sets no "id"; a null or non-http result sets -1.
				if(msg!=null&&msg.startsWith("http")){
					int msg_i=getID(msg);
					if(msg_i>0){
						intent.putExtra("id", msg_i);// 字符串变数字
					}
				}else {
					intent.putExtra("id", -1);
				}
				
				setResult(RESULT_OK, intent);
				
				// Finishes at once, without the exit animation.
				finish();//收到id直接返回
			}
		}else if (requestCode==select_video) {
			//视频
			if (data != null) {
				try {
					Intent intent = new Intent();
					String videoPath=data.getExtras().getString("videoPath");
					String imagePath=data.getExtras().getString("imagePath");
					Log.e(TAG, "==扫把返回码requestCode:+" + requestCode);
					Log.e(TAG, "==扫把返回值videoPath:+" + videoPath);
					Log.e(TAG, "==扫把返回值imagePath:+" + imagePath);
					if(tempBundle!=null){
						intent.putExtra("tempBundle", tempBundle);
					}
					intent.putExtra("time", System.currentTimeMillis());
					// "path" carries the cover image path and is set only when a video path came
					// back.
					if(videoPath!=null){
						intent.putExtra("path", imagePath);
						intent.putExtra("videoPath", videoPath);
					}
					setResult(RESULT_OK, intent);
				} catch (Exception e) {
				}
				finish();
				
			}
		}
		else  if (requestCode == select_Camera) {
			Log.e(TAG, "==拍照返回码requestCode:+" + requestCode);
			Log.e(TAG, "==拍照前的路径imgPath:+" + imgPath);
			// The camera result data is ignored, because the photo was written to imgPath.
			isTOCrop(imgPath);
		} 
		else if (requestCode == select_phone) {
			// A gallery Uri that resolves to no path leaves the sheet open; a null Intent is
			// already finished inside getPhone.
			imgPath=getPhone(activity, data);//获取图片
			if(imgPath!=null){
				isTOCrop(imgPath);//判断是否裁剪
			}
		}else if (requestCode == select_crop) {
			Log.e(TAG, "==裁剪图片返回码requestCode:+" + requestCode);
			Log.e(TAG, "==裁剪得到的路径imgPath:+" + imgPath);
			Log.e(TAG, "==裁剪得到图片uri_temp:+" + uri_temp);
			// getCrop reads the returned "path" extra and loads the bitmap from the cache or the
			// file.
			Bitmap bit = getCrop(data);// 获取图片

			if (bit==null) {
				// With no bitmap, the pre-crop file in uri_temp is returned uncropped, or imgPath
				// when uri_temp is unset.
				isError(uri_temp != null ? uri_temp.getPath() : imgPath);
			} else {
				Log.e(TAG, "==裁剪得到图片bit:+" + bit);
				Log.e(TAG, "==开始处理图片对象，得到压缩后图片+" + requestCode);
				// Cleared before toFinish so the cropped bitmap is returned instead of being sent
				// to crop again.
				iscrop=false;
				toFinish(null, bit);
			}
		}else if(requestCode == select_choose){
			//多图选择
			Log.e(TAG, "==多图返回码requestCode:+" + requestCode);
			if (data != null) {
				// Only each item's sourcePath is passed on; toFinish resizes every one into a new
				// file.
				ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data.getSerializableExtra("image_list");  
				int size=imageList.size();
				ArrayList<String> paths=new ArrayList<String>();
				for(int i=0;i<size;i++){
					ImageItem imageItem=imageList.get(i);
					paths.add(imageItem.sourcePath);//源路径
					Log.e(TAG, "==图片路径imgPath:+" + imageItem.sourcePath);
					Log.e(TAG, "==图片路径imgPath:+" + imageItem.thumbnailPath);
				}
				toFinish(paths, null, null);
			}
		}
	}
	
	//裁剪图片失败后的处理，由于图片可能是不支持裁剪的
	private void isError(String imgPath){
		Log.e(TAG, "==图片裁剪错误，直接返回图片不裁剪 imgPath:+" + imgPath);
		// Turning cropping off before isTOCrop makes toFinish return the image rather than start
		// another crop.
		iscrop=false;
		isTOCrop(imgPath);
	}
	
	/**
	 * <pre>
	 * 拍照后，判断是否裁剪
	 * </pre>
	 * @param path
	 */
	private void isTOCrop(String path){
		Log.e(TAG, "==验证是否裁剪图片isTOCrop："+iscrop);
		Log.e(TAG, "==裁剪图片的路径path："+path);
		if (path != null) {
			// A missing file, as when the camera was cancelled and wrote nothing, finishes without
			// setting a result.
			boolean st = new File(path).exists();
			System.out.println("path:state:" + st);
			if (st) {
				toFinish(path, null);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
	
	/**
	 * <pre>
	 * 回调图片
	 * </pre>
	 * @param path 以PATH为主
	 */
	private void toFinish(String path, Bitmap bit) {
		// A single path or bitmap is handled as the multi-image case with no list.
		toFinish(null,path,bit);
	}
	/**
	 * <pre>
	 * 回调图片
	 * </pre>
	 * @param paths
	 * @param path
	 * @param bit
	 */
	private void toFinish(List<String> paths, String path, Bitmap bit) {
		Log.e(TAG, "==图片路径paths:+" + paths);
		// Every result carries tempBundle and a "time" stamp in milliseconds.
		Intent intent = new Intent();
		if(tempBundle!=null){
			intent.putExtra("tempBundle", tempBundle);
		}
		intent.putExtra("time", System.currentTimeMillis());
		// With nothing supplied, the result holds only tempBundle and time.
		if (bit==null&&path==null&&paths==null) {
			setResult(RESULT_OK, intent);
			SelectImageLayerActivity.this.finish();
		} else {
			try {
				if(paths==null){
					paths=new ArrayList<String>();
				}
				// A bitmap, from a crop, is first written to a temp file so it is processed like
				// any path; it takes precedence over path.
				if(bit!=null){
					String crop_path=ZDFileManger.getTempFile(context);
					bit =  ZDImageUtils.resampleImageAndSaveToNewLocation(bit,crop_path);//缩小原图大小,并保存到新地点
					paths.add(crop_path);
					Log.e(TAG, "==裁剪后：保存裁剪crop_path："+crop_path);
					Log.e(TAG, "==裁剪后：保存裁剪bit W："+bit.getWidth());
					Log.e(TAG, "==裁剪后：保存裁剪bit H："+bit.getHeight());
				}
				else  if(path!=null){
					paths.add(path);
				}
				int size=paths.size();
				System.out.println("多图大小 size:"+size);
				ArrayList<String> newPath=new ArrayList<String>();
				// One output path per image is generated from its index.
				for(int i=0;i<size;i++){
					String crop_path=ZDFileManger.getTempFile(context,i);
					System.out.println("生成新的路径 :"+crop_path);
					newPath.add(crop_path);
				}
				// An empty list, such as a picker returning no items, gives a result with only
				// tempBundle and time.
				if(newPath.size()<1){
					//如果没有加入一个，则直接返回
					setResult(RESULT_OK, intent);
					SelectImageLayerActivity.this.finish();
					return;
				}
				for(int i=0;i<size;i++){
					String crop_path=newPath.get(i);
					System.out.println("新的路径 :"+crop_path);
					//----保存压缩后图片----把这里的路径修改为压缩后的新路径
					bit = ZDImageUtils.resampleImage(paths.get(i), maxDim);//缩小原图大小,返回图片
					Log.e(TAG, "==压缩后：压缩值maxDim："+maxDim);
					Log.e(TAG, "==压缩后：压缩后bit W："+bit.getWidth());
					Log.e(TAG, "==压缩后：压缩后bit H："+bit.getHeight());
					bit =  ZDImageUtils.resampleImageAndSaveToNewLocation(bit,crop_path);//缩小原图大小,并保存到新地点
					ZDShareValue.mapBitmap.put(crop_path, bit);//加入容器
					intent.putExtra("path", crop_path);// 小图路径
				}
				
				if(delimgPath!=null){
					try {
						// Removes the camera's full-size original once the resized copies are
						// saved.
						ZDdeleteFile(delimgPath);//删除相机拍的图片
					} catch (Exception e) {
					}
				}
				intent.putStringArrayListExtra("pathlist", newPath);//pathlist
				
				// Cropping applies only to exactly one image; the crop result comes back through
				// select_crop and re-enters here with a bitmap, which builds a fresh "pathlist".
				if(iscrop&&size==1){
					crop(newPath.get(0),scale);
				}else{
					Log.e(TAG, "==图片处理完成bit:+" + bit);
					setResult(RESULT_OK, intent);
					SelectImageLayerActivity.this.finish();
					Log.e(TAG, "=================图片处理完成setResult:");
					Log.e(TAG, "==图片处理完成finish");
				}
			} catch (Exception e) {
				// On any exception the stack trace is printed and no result is set, so the sheet
				// stays open.
				e.printStackTrace();
			}
		}
	}
	
	
	
	//-------------delete-----
	
	/**
	 * <pre>
	 * 删除文件
	 * </pre>
	 * @param path
	 */
	public void ZDdeleteFile(String path) {
		Log.e(TAG, "================删除文件path:" + path);
		File file = new File(path);
		ZDdeleteFile(file);
	}
	
	public void ZDdeleteFile(File file) {
		// Deletes a file, or a directory's contents depth-first and then the directory itself; a
		// missing path is only logged.
		if (null != file) {
			if (file.exists()) { // 判断文件是否存在
				if (file.isFile()) { // 判断是否是文件
					file.delete(); // 删除文件
					Log.e(TAG, "=================文件删除成功！path:" + file.getPath());
				} else if (file.isDirectory()) { // 否则如果它是一个目录
					File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
					for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
						ZDdeleteFile(files[i]); // 把每个文件用这个方法进行迭代
					}
				}
				file.delete(); // 删除文件夹
			} else {
				Log.e(TAG, "=================文件不存在！path:" + file.getPath());
			}
		}
	}
	// ------------end  delete---------------------------
	


	/**
	 * <pre>
	 * 裁减图片
	 * </pre>
	 * @param path 路径
	 */
	private void crop(String path,float scale) {
		Log.e(TAG, "==开始裁剪图片crop==");
		Log.e(TAG, "==裁剪图片path:"+path);
		Log.e(TAG, "==裁剪图片scale:"+scale);
		// uri_temp is saved with the instance state, and a failed crop returns this file.
		uri_temp = Uri.fromFile(new File(path));
		System.out.println("uri:" + uri_temp.getPath());
		Intent intent = new Intent();
		// The crop screen gets the resized file and scale, and its "path" extra is read back by
		// getCrop.
		intent.setClass(context, SelectImageLayerCropActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("scale", scale);
		startActivityForResult(intent, select_crop);
	}

	/**
	 * <pre>
	 * 获取相册路径
	 * </pre>
	 * @param intent
	 * @return
	 */
	private String getPhone(Activity activity,Intent intent) {
		String imagePath = null;
		if (intent != null) {
			// 取得返回的Uri,基本上选择照片的时候返回的是以Uri来表示
			Uri mImageCaptureUri = intent.getData();

			// Reads the DATA column of the picked Uri; managedQuery hands the cursor's lifecycle
			// to the activity. The result stays null when the cursor is null or has no rows.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.managedQuery(mImageCaptureUri, proj, null,
					null, null);

			if (cursor != null) {
				/**
				 * 获得用户选择的图片的索引值
				 */
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				/** 将光标移至开头 ， */
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						/** 最后根据索引值获取图片路径 */
						imagePath = cursor.getString(column_index);
					}
				}
			}
		} else {
			finish();
		}
		return imagePath;
	}

	/**
	 * 裁剪返回的图片
	 * @param intent
	 * @return
	 */
	private Bitmap getCrop(Activity activity,Intent intent) {
		Bitmap image = null;
		if (intent != null) {
			// Reads a bitmap passed in the "data" extra; a null Intent gives null.
			image = intent.getParcelableExtra("data");
		}
		return image;
	}
	
	/**
	 *  获取裁剪过的图片
	 * @param data
	 * @return
	 */
	private Bitmap getCrop(Intent data) {
		Bitmap image = null;
		if(data!=null){
			Bundle bundle=data.getExtras();
			//返回的数据
			imgPath=bundle.getString("path", imgPath);//imgPath
			if(imgPath.length()>1){
				image=ZDShareValue.mapBitmap.get(imgPath);//得到图片
				if(image==null){
					image=android.graphics.BitmapFactory.decodeFile(imgPath);
				}
				//保存到缓存
				// memPut is protected in android-query 0.25.9: a callback puts the bitmap in the memory cache
				final Bitmap image_cache = image;
				new BitmapAjaxCallback() {{ memPut(imgPath, image_cache); }};
			}
		}
		return image;
	}
	

	/**
	 * 相片转换为Bitmap
	 * 
	 * @return
	 */
	private Bitmap decodeUriAsBitmap(Uri uri, Activity activity, Intent intent) {
		Bitmap bitmap = null;
		// A null Uri falls back to the bitmap in the Intent's "data" extra; otherwise the content
		// stream is decoded, and a missing file gives null.
		if (uri == null) {
			bitmap = getCrop(activity, intent);
		} else {
			try {
				Log.e(TAG, "=================开始取URI中的图片 bitmap:" + bitmap);
				bitmap = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(uri));
				Log.e(TAG, "=================取到URI中的图片 bitmap:" + bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}

	
	/**------------------Entity用来显示选项 --------------------------*/
	class Select{
		/**
		 * The label shown on the button; id becomes the button's view id and tag, which the click
		 * handler maps to an action.
		 */
		public String value;
		public int id;
		public Select(String value,int id){
			this.value=value;
			this.id=id;
		}
	}

}
