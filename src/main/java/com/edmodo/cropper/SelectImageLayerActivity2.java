/*
 * Shows a bottom panel of option rows over a dimmed full-screen backdrop and returns one or more
 * image paths to the activity that started it. onCreate reads option flags from the launching
 * intent, drops the options those flags turn off, builds the views, then animates them in and
 * attaches click listeners. A click opens the camera or the multi-image picker, returns the
 * launching intent with a flag, or fades the panel out. Results come back through onActivityResult
 * and meet in toFinish, which shrinks each image into a numbered temp file, or first sends a
 * single image to the crop activity when cropping was requested. imgPath, delimgPath, iscrop and
 * tempBundle carry state between these steps.
 */
package com.edmodo.cropper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotro.multiphotopicker.model.ImageItem;
import com.tool.imageselect.SelectImageLayerCropActivity;
import com.ralvotro.multiphotopicker.view.ImageBucketChooseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class SelectImageLayerActivity2 extends Activity{

	/**
	 * Pairs a row label with the option id. The click handler dispatches on that id, which is also
	 * set as the row's view id and tag.
	 */
	class Select{
		public Select(String v, int i){
			value = v;
			id = i;
		}
		public String value ;
		public  int id;
	}

	/**
	 * Both fields refer to this instance and are passed to helpers that need a Context or an
	 * Activity.
	 */
	Context context = this;
	Activity activity = this;
	private LinearLayout layout_2,layout_main;
	/**
	 * The root gets Integer.MAX_VALUE as its id and the panel gets MAX_VALUE-1. Neither matches an
	 * option id from 1 to 7, so a click on either one falls through to the closing branch.
	 */
	private  final int layoutid = Integer.MAX_VALUE;
    /**
     * Request codes let onActivityResult tell apart which started activity is returning.
     */
    private  final int select_Camera = 100;
    private  final int select_phone = 200;
    private  final int select_crop = 300;
    private  final int select_code = 400;
    private  final int select_video = 500;
    private  final int select_choose = 600;
    /**
     * Duration in milliseconds shared by every fade and slide animation.
     */
    private  long showtime = 300;

    /**
     * Upper bound for width and height when images are resampled. The "maxdim" extra can override
     * it.
     */
    private int maxDim = 1024;
    private boolean iscrop = false;

    /**
     * imgPath is the image currently being handled. delimgPath remembers the image that went to
     * the camera or the cropper, so a failed crop can fall back to it. Both survive activity
     * recreation through the saved instance state.
     */
    private String imgPath;
    private String delimgPath;
    
    private boolean isactivity = false;
    private float scale = 1.0f;

    private boolean iscode = false;
    private boolean isvideo = false;

    /**
     * Passed to the picker as "can_add_image_size", the number of images it may return.
     */
    private int MAX_IMAGE_SIZE = 1;

    /**
     * Option ids. They double as view ids and tags, and both id_exit and any unknown id close the
     * panel.
     */
    private final int id_camer=1,id_phone=2,id_code=3,id_video=4,id_exit=5,id_activity=7;

	String TAG = "SelectImageLayerActivity";

    private Bundle tempBundle;

    List<Select> show_values = new ArrayList<Select>() ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Clearing first means the list always starts from the full set of six options before
        // initView removes the disabled ones.
        show_values.clear();
        show_values.add(new Select("拍照",id_camer));
        show_values.add(new Select("相册",id_phone));

        show_values.add(new Select("扫码",id_code));
        show_values.add(new Select("视频",id_video));
        show_values.add(new Select("推荐封面",id_activity));
        show_values.add(new Select("取消",id_exit));


		// The extras must be read before initView, because del uses iscode, isvideo and isactivity
		// to decide which rows to build.
		Intent intent = getIntent();
        maxDim = intent.getIntExtra("maxdim", maxDim);//裁剪前压缩宽、高最大值
	    iscrop = intent.getBooleanExtra("crop", iscrop);//是否编辑裁剪
	    scale = intent.getFloatExtra("scale", scale);//编辑裁剪时宽、高比例值
        MAX_IMAGE_SIZE = intent.getIntExtra("isphonemore_size", MAX_IMAGE_SIZE);//多图获取指定张数
        iscode = intent.getBooleanExtra("code", iscode);//是否显示扫码方式获取图片
        isvideo = intent.getBooleanExtra("video", isvideo);

        isactivity = intent.getBooleanExtra("isactivity", isactivity);

        try{
            // The extra bundle is copied unchanged into every result intent built below.
            tempBundle = intent.getBundleExtra("tempBundle");//额外数据存储
        }catch(Exception e){
        }

		// Order matters. initView builds layout_main, setContentView shows it, and only then does
		// initAction animate the views and attach listeners to them.
		initView();
        setContentView(layout_main);
	   	initAction();
	}

	/**
	 * Returns the pixel width of the default display.
	 */
	public int getScreenWidth(Context context) 
	{
	    WindowManager wm = (WindowManager) context
	            .getSystemService(Context.WINDOW_SERVICE);
	    return wm.getDefaultDisplay().getWidth();	    
	}

	private void initAction() {
		show_fadeout(layout_main);
    	viewExitListen(layout_main);
	}
	/**
	 * Removes every entry with the given id. After a removal, i and len are both decremented so
	 * the element that shifted into slot i is still checked. For example, del(3) on ids [3,3,4]
	 * removes index 0, rechecks index 0, removes again and leaves [4].
	 */
	private void del(int id){
		int len = show_values.size();
		for(int i = 0; i < len; i++){
			if(show_values.get(i).id == id){
				show_values.remove(i);
				len--;
				i--;
			}
		}
	}
	/**
	 * Builds a full-screen root with a translucent black background and bottom gravity. It holds a
	 * near-opaque white panel with one inflated row per remaining option.
	 */
	private void initView() {
		layout_main = new LinearLayout(context);
	    android.widget.LinearLayout.LayoutParams params_main = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    layout_main.setLayoutParams(params_main);
	    layout_main.setOrientation(LinearLayout.VERTICAL);
	    layout_main.setBackgroundColor(Color.parseColor("#7D000000"));
	    layout_main.setGravity(Gravity.BOTTOM);
	    layout_main.removeAllViews();
	    layout_main.setId(layoutid);

	    layout_2 = new LinearLayout(context);
	    layout_2.setId(layoutid-1);
	    android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    layout_2.setLayoutParams(params);
	    layout_2.setOrientation(LinearLayout.VERTICAL);
	    layout_2.setBackgroundColor(Color.parseColor("#F2FFFFFF"));
	    layout_2.setGravity(Gravity.BOTTOM);
	    // The padding sizes are given in dp and converted to pixels. At density 2, 19.8 dp becomes
	    // (int)(39.6+0.5) = 40 px.
	    int padd1 = dip2px(context,19.8);
	    int padd2 = dip2px(context,13.200000000000001);
	    layout_2.setPadding(padd1, padd1, padd1, padd1);
	    layout_2.removeAllViews();
	    if(!iscode){
	    	//不显示扫码方式
	    	del(id_code);
	    }
	    if(!isvideo){
	    	//不显示视频方式
	    	del(id_video);
	    }
	    if(!isactivity){
	    	//不显示推荐封面方式
	    	del(id_activity);
	    }





	    int length = show_values.size();
	    for(int i = 0; i < length; i++){
	    	   LinearLayout.LayoutParams button_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	       	   View button = LayoutInflater.from(context).inflate(R.layout.cropper_zd_res_view_button2,null);
	       	   View zd_button = button.findViewById(R.id.zd_button);
	       	   TextView zd_text = (TextView)button.findViewById(R.id.zd_text);
		       // The last row gets a margin above and below and a different background, which sets
		       // it apart. id_exit is added last and is never deleted, so the cancel row is always
		       // the last row. For example, with only camera and album enabled, the rows are
		       // camera, album, cancel, and cancel is index 2 = length-1.
		       if(i == length - 1){
		    	   button_params.setMargins(0, padd2, 0, padd2);
		    	   zd_button.setBackgroundResource(R.drawable.cropper_bg_button_select_change2);
		       }else{
		    	   button_params.setMargins(0, 0, 0, padd2);
		    	   zd_button.setBackgroundResource(R.drawable.cropper_bg_button_select_change);
		       }
		       button.setLayoutParams(button_params);
		       zd_text.setText(show_values.get(i).value);
		       // The id goes on the inner button and the tag on the row's root view. The click
		       // handler prefers the tag and falls back to the view id.
		       zd_button.setId(show_values.get(i).id);
		       button.setTag(show_values.get(i).id);
		       layout_2.addView(button);
	      }
		    layout_main.addView(layout_2);
	}
	/**
	 * Walks the view tree recursively. Non-TextView leaf views get a listener, and a group gets
	 * one each time it has a child group. TextViews are left without a listener.
	 */
	private void viewExitListen(ViewGroup view) {
		int num = view.getChildCount();
		if(num != 0){
			for(int i = 0; i < num; i++){
				if(view.getChildAt(i) instanceof ViewGroup){
					viewExitListen((ViewGroup) view.getChildAt(i));
					// This call runs once per child group, and each call replaces the group's
					// previous listener.
					addListen(view);
				}else{
					if(!(view.getChildAt(i) instanceof TextView)){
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
				int id = v.getId();
	    	    // Views without a tag throw here, and the exception is swallowed, so the view's
	    	    // own id is kept. For the root and the panel, that id matches no option and leads
	    	    // to the closing fade, so tapping the dim area closes the activity.
	    	    try{id = Integer.parseInt(v.getTag().toString());}catch(Exception e){}
	    	    if(id == id_camer){
	    	    	openCamera(activity);
		         }else if(id == id_phone){
		    	    openPhoneActivity(activity);
		         }else if(id == id_code){
		    	    openCode(activity);
		         }else if(id == id_video){
		    	    openVideo(activity);
		         }else if(id == id_exit){
		    	    exit_fadeout(layout_main);
		         }else if(id == id_activity){
			    	 openActivity(activity);
			     }else{
		    	     exit_fadeout(layout_main);
	           }
			}
		});
	}

	/**
	 * The camera writes to EXTRA_OUTPUT and returns no path. The temp path is therefore stored in
	 * imgPath and delimgPath first, and the select_Camera branch reads it back from there.
	 */
	private void openCamera(Activity activity) {
		Log.e(TAG,"==打开拍照");
		imgPath = CropperFileManger.getTempFile(context);
		delimgPath=imgPath;
		Log.e(TAG,"==拍照的imgPath:"+imgPath);
		Uri uri = Uri.fromFile(new File(imgPath));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
	    try{
	    	//用startActivityForResult方法，待会儿拍完照返回应用程序时会执行onActivityResult方法
	    	activity.startActivityForResult(intent, select_Camera);
	    }catch(ActivityNotFoundException e){
	    	// When no camera app exists, only a toast is shown and the panel stays open.
	    	Toast.makeText(activity, "no camera", Toast.LENGTH_SHORT).show();
	    }
		
	}
	private void openCode(Activity activity) {
		Log.e(TAG,"==扫码:");
		Toast.makeText(activity, "隐藏了扫码功能", Toast.LENGTH_SHORT).show();
	}
	private void openVideo(Activity activity) {
		Log.e(TAG,"==视频:");
		Toast.makeText(activity, "隐藏了视频功能", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Opens the multi-image picker. Its result comes back under select_choose as a list of
	 * ImageItem.
	 */
	private void openPhoneActivity(Activity activity) {
		Intent intent = new Intent(activity, ImageBucketChooseActivity.class);
        intent.putExtra("can_add_image_size", MAX_IMAGE_SIZE);
        intent.putExtra("iconid", R.drawable.cropper_bg_button_duihao);
        startActivityForResult(intent, select_choose);
	}
	/**
	 * Returns the launching intent itself with "toactivity" set to true, so the caller gets its
	 * own extras back plus the flag.
	 */
	private void openActivity(Activity activity) {
		Log.e(TAG,"==打开指定页面:");
		getIntent().putExtra("toactivity", true);
		setResult(Activity.RESULT_OK, getIntent());
		finish();
	}
	/**
	 * Slides the panel from its position down by one full own height.
	 */
	private void hidn(LinearLayout layout) {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
	             TranslateAnimation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
	             0, Animation.RELATIVE_TO_SELF, 0,
	             Animation.RELATIVE_TO_SELF, 1.0f);
		 mHiddenAction.setDuration(showtime);
		 layout.startAnimation(mHiddenAction);
		 layout.setVisibility(View.GONE);
	}
	/**
	 * Slides the panel up from one own height below into place.
	 */
	private void show(LinearLayout layout) {
		TranslateAnimation mShowAction = new TranslateAnimation(
	             TranslateAnimation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
	             0, Animation.RELATIVE_TO_SELF, 1.0f,
	             Animation.RELATIVE_TO_SELF, 0);
		 mShowAction.setDuration(showtime);
		 layout.startAnimation(mShowAction);
	}
    /**
     * The backdrop fades in, and the panel slide starts in onAnimationStart, so both run together
     * over showtime.
     */
    private void show_fadeout(LinearLayout layout) {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(showtime);//设置动画持续时间
         animation.setAnimationListener(new AnimationListener() {
			 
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
     * Fades the backdrop out and slides the panel down at the same moment. finish() runs in
     * onAnimationEnd, so the activity closes only once the animation has ended.
     */
    private void exit_fadeout(LinearLayout layout) {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(showtime);//设置动画持续时间
        layout.startAnimation(animation);
        layout.setVisibility(View.GONE);
        animation.setAnimationListener(new AnimationListener() {
			 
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
    /**
     * Makes sure only the first back press starts the exit animation. Later presses do nothing
     * here.
     */
    private boolean isback = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isback){
                exit_fadeout(layout_main);
            }
            isback = false;
        }

        // Returns false without calling super, so this method reports the key as not handled.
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
		Log.e(TAG,"==onResume==");
	}

	/**
	 * Keeps the camera target path and the crop fallback so that a result arriving after the
	 * activity is recreated still finds its file.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {//保存路径供再次重新开启Activity使用
        super.onSaveInstanceState(outState);

        if (outState != null) {
            outState.putString("path",  imgPath);
            outState.putString("delimgPath",  delimgPath);
            outState.putParcelable("uri_temp",  uri_temp);
        }
	}
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            imgPath = savedInstanceState.getString("path",  imgPath);
            delimgPath = savedInstanceState.getString("delimgPath",  delimgPath);
            uri_temp = savedInstanceState.getParcelable("uri_temp");
        }
    }

    private Uri uri_temp;
    
	/**
	 * Returns the digits after the first "id=" in content. A string containing "id=42" gives 42.
	 * No match, or digits too large for an int, gives 0.
	 */
	private int getID(String content) {
		int i = 0;
		try {
		String patternString = "id=(\\d+)";
		Pattern pattern = Pattern.compile(patternString);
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
		Log.e(TAG,"==onActivityResult==");
		// A result starting with "http" carries an "id" extra only when the parsed id is above 0.
		// Any other result gets -1.
		if(requestCode == select_code){
			if (data != null) {
				String result = data.getExtras().getString("result");
				Intent intent = new Intent();
				if(tempBundle != null){
					intent.putExtra("tempBundle", tempBundle);
				}
				intent.putExtra("time", System.currentTimeMillis());
				if(result!=null&&result.startsWith("http")){
					int id = getID(result);
					if(id>0){
						intent.putExtra("id",id);
					}
				}else{
					intent.putExtra("id", -1);
				}
				setResult(Activity.RESULT_OK, intent);
		    	finish();
		    }
		}else if(requestCode == select_video){
			if (data != null) {
				try{
		    	Intent intent = new Intent();
				String videoPath = data.getExtras().getString("videoPath");
				String imagePath = data.getExtras().getString("imagePath");
				if(tempBundle != null){
					intent.putExtra("tempBundle", tempBundle);
				}
		    	intent.putExtra("time", System.currentTimeMillis());
		    	if(videoPath!=null){
					intent.putExtra("path", imagePath);
					intent.putExtra("videoPath", videoPath);
		    	}
				setResult(Activity.RESULT_OK, intent);
				}catch(Exception e){
					
					}
				finish();
		    }
		}else if(requestCode == select_Camera){
			Log.e(TAG,"==拍照前的路径imgPath:+"+imgPath);
			isTOCrop(imgPath);
		}else if(requestCode == select_phone){
			imgPath = getPhone(activity,data);
			if(imgPath!=null)
			isTOCrop(imgPath);
		}else if(requestCode == select_crop){
			String imgPath = getCrop(data);
			if(imgPath == null){
				isError(delimgPath);
			}else{
				Log.e(TAG,"==裁剪得到图片imgPath:+"+imgPath);
				// Clearing iscrop stops toFinish from sending the cropped image back to the
				// cropper.
				iscrop = false;//当前已经裁剪完成，需要防止指定iscrop进入死循环
				toFinish(imgPath,null);
			}
		}else if(requestCode == select_choose){
			Log.e(TAG,"==多图返回码requestCode:+"+requestCode);
			if(data != null){
				ArrayList<ImageItem> llll =(ArrayList<ImageItem>) data.getSerializableExtra("image_list");
				int size = llll.size();
				ArrayList<String> paths = new ArrayList<String>();
				for(int i = 0; i < size; i++){
					ImageItem ii = llll.get(i);
					paths.add(ii.sourcePath);
					Log.e(TAG,"==图片路径imgPath:+"+ii.sourcePath);
				}
				toFinish(paths,null,null);
			}
		}
        
	}

	/**
	 * Clears iscrop and runs the image back through isTOCrop, so it is returned without cropping.
	 */
	private void isError(String imgPath) {
		Log.e(TAG,"==图片裁剪错误，直接返回图片不裁剪 imgPath:+"+imgPath);
		iscrop = false;//防止指定iscrop进入死循环,再次走完流程
		isTOCrop(imgPath);//重新走完流程
	}

	/**
	 * For a null path or a missing file, this finishes without setResult, so the caller receives
	 * RESULT_CANCELED.
	 */
	private void isTOCrop(String path) {
		Log.e(TAG,"==验证是否裁剪图片isTOCrop："+iscrop);
		Log.e(TAG,"==裁剪图片的路径path："+path);
	    if(path == null){
	    	finish();
	    }else{
	    	boolean st = (new File(path)).exists();
	    	System.out.println("path:state:"+st);
	    	if(!st){
	    		finish();
	    	}else{
		    	toFinish(path,null);
	    	}
	    }
	}
	/**
	 * Single-image form of toFinish.
	 */
	private void toFinish(String path,Bitmap bit) {
		toFinish(null, path, bit);
	}
	/**
	 * Builds the result. With no input at all, it returns only tempBundle and the time. Otherwise
	 * it gathers the paths and assigns each index its own temp file. Then it either sends a lone
	 * image to the cropper or resamples every image into its temp file. Any exception is printed,
	 * and the activity then stays open.
	 */
	private void toFinish(List<String> paths,String path,Bitmap bit) {
		Log.e(TAG,"==图片路径paths:+"+paths);
		Intent intent = new Intent();
		if(tempBundle != null){
			intent.putExtra("tempBundle", tempBundle);
		}
    	intent.putExtra("time", System.currentTimeMillis());
		if(bit==null&&path==null&&paths==null){
			 setResult(Activity.RESULT_OK, intent);
			finish();
		}else{

			try {
				if(paths==null){
					paths = new ArrayList<>();
				}
				// A bitmap is first saved to a fresh temp file, and that file is then treated like
				// any other path.
				if(bit!=null) {
					String crop_path = CropperFileManger.getTempFile(context);
					bit = CropperImageUtils.resampleImageAndSaveToNewLocation(bit, crop_path);
					paths.add(crop_path);

				}else if(path!=null){
					paths.add(path);
				}
				int size = paths.size();
				ArrayList<String> new_path_list = new ArrayList<>();
				for(int i = 0; i < size; i++){
					String crop_path = CropperFileManger.getTempFile(context,i);
					new_path_list.add(crop_path);
				}
				// The list is empty only when paths was empty, for example an empty picker result.
				if(new_path_list.size()<1){
					setResult(Activity.RESULT_OK, intent);
					finish();
					return;
				}
			    intent.putStringArrayListExtra("pathlist", new_path_list);
				// Only a single image is cropped. When several images are returned, iscrop is
				// ignored.
				if(iscrop&&size==1){
					delimgPath=paths.get(0);
					crop(paths.get(0),scale);
				}else{

					for(int i = 0; i < size; i++){
						// If decoding fails, the slot keeps the original path. For example, with
						// three images where the second fails, "pathlist" becomes [temp0,
						// original1, temp2]. The "path" extra ends up holding the last source
						// path.
						bit = CropperImageUtils.resampleImage(paths.get(i), maxDim);
                        if(bit==null){
							new_path_list.set(i,paths.get(i));
                        }else {
						bit = CropperImageUtils.resampleImageAndSaveToNewLocation(bit, new_path_list.get(i));}
						intent.putExtra("path", paths.get(i));
					}
					Log.e(TAG,"==图片处理完成bit:+"+bit);
					setResult(Activity.RESULT_OK, intent);
					finish();
					Log.e(TAG,"=================图片处理完成setResult:");
					Log.e(TAG,"==图片处理完成finish");
				}

			}catch (Exception e){e.printStackTrace();}
		}

	}
    /**
     * Deletes a file, or a directory together with its contents.
     */
    public void ZDdeleteFile(String path) {
    	Log.e(TAG,"================删除文件path:"+path);
    	File file = new File(path);

    	ZDdeleteFile(file);
    }
    public void ZDdeleteFile(File file) {
    	if (file == null) 
    		return ;
    	if (file.exists()) {
        	if (file.isFile()) {
        		file.delete();
        		Log.e(TAG,"=================文件删除成功！path:"+file.getPath());
        	} else if (file.isDirectory()) {
        		File files[] = file.listFiles();
        		for (int i = 0; i < files.length; i++) {
        			ZDdeleteFile(files[i]);
        		}
        	}
        	// Children are removed before this call, because File.delete fails on a non-empty
        	// directory.
        	file.delete();
    	}else{
    		Log.e(TAG,"=================文件不存在！path:"+file.getPath());
    	}

	}
 	/**
 	 * Sends the image and the width/height ratio to the crop activity. uri_temp is kept so it is
 	 * saved with the instance state.
 	 */
 	private void crop(String path,float scale) {
 		Log.e(TAG,"==开始裁剪图片crop==");
 		Log.e(TAG,"==裁剪图片path:"+path);
 		Log.e(TAG,"==裁剪图片scale:"+scale);
 		 uri_temp = Uri.fromFile(new File(path));
 		 Intent intent = new Intent();
 		 intent.setClass(context, SelectImageLayerCropActivity.class);
 		 intent.putExtra("path", path);
 		 intent.putExtra("scale", scale);
         startActivityForResult(intent,select_crop);//用startActivityForResult是因为要根据裁剪完后的结果做下一步操作，
         //如果是不需要用裁剪完的结果的话写startActivity就可以了。
         //select_crop是一个请求者标记，这样才方便在onActivityResult中判断哪个应用程序返回的需要特殊处理的裁剪情况。
	}
	private String getPhone(Activity activity,Intent data) {
		 //得到图片的全路径
		String path = null;
		// Without data, the activity finishes and null is returned, so the caller skips isTOCrop.
		if (data == null) {
			finish();
		}else{
		       Uri uris = data.getData();  
		       String[] proj = {MediaStore.Images.Media.DATA};
		       Cursor cursor = activity.managedQuery(uris, proj, null, null, null);
		       if(cursor!=null){
			       int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	
		    	    // An empty cursor leaves path null.
		    	    if(cursor.getCount() > 0 && cursor.moveToFirst()){
		    	         path = cursor.getString(column_index);
		    	    }
		       }
		       
		}
		return path;
	}
	/**
	 * Reads a bitmap from the "data" extra. Returns null when there is no intent.
	 */
	private Bitmap getCrop(Activity activity,Intent data) {
		 //得到bitmap
		if (data == null) return null;
    	return (Bitmap) data.getParcelableExtra("data");
	}
	/**
	 * Reads the cropped file path from the "path" extra. Returns null when there is no intent.
	 */
	private String getCrop(Intent data) {
		 //得到裁剪后的图片路径
		if (data == null) return null;
    	return data.getExtras().getString("path",null);
	}
	/**
	 * Converts dp to pixels, rounding half up. For example, 13.2 dp at density 1.5 gives
	 * (int)(19.8+0.5) = 20.
	 */
	public static int dip2px(Context context, double d) {
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (d * scale + 0.5);
    }
}
