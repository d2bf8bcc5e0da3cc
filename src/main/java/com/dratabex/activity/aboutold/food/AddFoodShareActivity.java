/*
 * Lets the user compose a food share: it previews the image or video path passed in the intent
 * extras, takes a title and body text, and can fill the address from a separate location screen.
 * onCreate builds the views and listeners. The init override reads the extras and calls showImage,
 * which uses views from initView, so it must run after onCreate. On submit, the inputs and a
 * one-element media list go to Controller_lxf_topic.addFoodShare. Its outcome comes back through
 * the handler field, which closes the screen on success or shows the message, then re-enables
 * submit.
 */
package com.dratabex.activity.aboutold.food;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.talvevo.video.FullScreenVideoActivity;
import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;
import com.tool.MyImageOptions;
import com.tool.imageselect.ZDShareValue;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AddFoodShareActivity extends BaseActivity {
	
	private View foodshare_submit;
	private EditText foodshare_name;
	private EditText foodshare_content;
	private EditText foodshare_address;
	private TextView foodshare_submit_tv;
	private ImageView foodshare_image;
	private ImageView foodshare_address_action;
	private ImageView foodshare_image_play;
	private View foodshare_show;
	
	/**
	 * Passed to startActivityForResult for LocationActivity and matched again in onActivityResult;
	 * any int the activity uses for no other request works.
	 */
	private int requestCode_location = 900;

	@Override
	public void init() {
		initData();
	}
	/**
	 * Local file path or http URL of the preview image; it is also the media sent when there is no
	 * video.
	 */
	private String path;
	/**
	 * Null means an image share; a non-null value makes the share a video and enables the play
	 * overlay and the player.
	 */
	private String videoPath = null;
	/**
	 * Stays null until the location screen returns a LocationBean, so the submit may carry no
	 * coordinates.
	 */
	private LocationBean locationBean;
	/**
	 * Set just before the request is sent and cleared only in the handler, so taps while a request
	 * is in flight are ignored.
	 */
	private boolean isSubmit = false;

	private void initData() {
		try{
			// getExtras() returns null when no extras were sent; the resulting
			// NullPointerException is caught below, leaving the preview empty.
			path = getIntent().getExtras().getString("path", path);
			videoPath = getIntent().getExtras().getString("videoPath", videoPath);
			System.out.println("videoPath:"+videoPath);
			System.out.println("path:"+path);
			// A whitespace-only video path counts as no video: "  " trims to length 0, becomes
			// null, and the share is later sent as type 1 with path.
			if(videoPath != null){
				if(videoPath.trim().length() < 1){
					videoPath = null;
				}
			}
			// A null path makes showImage throw at its length check; the catch absorbs it, so
			// neither the preview nor the play icon is updated.
			showImage(path);
		}catch(Exception ex){ex.printStackTrace();}
	}
	private void showImage(String path){
		this.path = path;
		// Paths of length 0 or 1 skip the preview but still set the play overlay below.
		if(path.length() > 1){
			if(path.startsWith("http") ){
				AQuery aq = new AQuery(context);
				aq.id(foodshare_image).image(path, MyImageOptions.getImageOptions());
			}else{
				Bitmap bitmap = null;
				// The shared map in ZDShareValue is checked first, keyed by the same path;
				// decoding from disk is the fallback.
				bitmap = ZDShareValue.mapBitmap.get(path);
				if(bitmap == null) bitmap = BitmapFactory.decodeFile(path);
				// Stores the bitmap in AQuery's memory cache under the path, so later AQuery loads
				// of the same path can find it.
				// memPut(String,int,int,Bitmap,boolean) is private in android-query 0.25.9: a callback puts the bitmap in the memory cache
				final Bitmap bitmap_cache = bitmap;
				new BitmapAjaxCallback() {{ memPut(path, bitmap_cache); }};
				foodshare_image.setImageBitmap(bitmap);
			}
		}
		// The overlay appears only for video shares, the same case in which tapping foodshare_show
		// starts the player.
		if(videoPath != null){
			foodshare_image_play.setVisibility(View.VISIBLE);
		}else{
			foodshare_image_play.setVisibility(View.GONE);
		}
	}
	@Override
	protected void addManager() {

	}

	@Override
	protected void delManager() {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, whose findViewById calls would otherwise return
		// null.
		setContentView(R.layout.a_addfoodshare);

		initView();
		
		initAction();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the location screen finishes without a result intent, and then the
		// earlier choice is kept; resultCode is not checked.
		if(requestCode == this.requestCode_location && data != null){
			try{
				LocationBean lb = new LocationBean();
				System.out.println("lb."+lb.toString());
				// A missing extra sets locationBean to null, which drops any earlier pick; the
				// NullPointerException from getTitle is then swallowed.
				locationBean = (LocationBean)data.getSerializableExtra("LocationBean");
				foodshare_address.setText(locationBean.getTitle());
			}catch(Exception ex){
			}
		}
	}
	private void initAction() {
		foodshare_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isSubmit) return;
				// A true result from VerificationInput aborts the submit, name first and then
				// content.
				if(ToolHelp.VerificationInput(context, null, foodshare_name)){
					return;
				}
				if(ToolHelp.VerificationInput(context, null, foodshare_content)){
					return;
				}
				final Bean_lxf_foodshare bean_lxf_foodshare = new Bean_lxf_foodshare();
				bean_lxf_foodshare.setTitle( foodshare_name.getText().toString());
				bean_lxf_foodshare.setContent(foodshare_content.getText().toString());
				List<Integer> listId = new ArrayList<Integer>();
				List<String> list = new ArrayList<String>();
				// A video takes precedence over the image: type 2 sends videoPath, and type 1
				// sends path.
				if(videoPath != null){
					list.add(videoPath);
					bean_lxf_foodshare.setShare_type(2);
				}else{
					list.add(path);
					bean_lxf_foodshare.setShare_type(1);
				}
				if(locationBean != null){
					bean_lxf_foodshare.setLongitude(locationBean.getLng());
					bean_lxf_foodshare.setLatitude(locationBean.getLat());
					bean_lxf_foodshare.setLocation(locationBean.getAddress());
					bean_lxf_foodshare.setLocation_name(locationBean.getTitle());
				}
				// The button and isSubmit are both restored by the handler whatever the outcome.
				foodshare_submit.setEnabled(false);
				isSubmit = true;
				Controller_lxf_topic.addFoodShare(context, handler, new Bean_lxf_foodshare(), list, listId, bean_lxf_foodshare);
			}
		});
		
		foodshare_show.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(videoPath != null){
					Toast.makeText(context, "播放视频", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("path", videoPath);
					intent.setClass(context, FullScreenVideoActivity.class);
					startActivity(intent);
				}
			}
		});
		
		foodshare_address_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, LocationActivity.class);
				// The chosen place comes back in onActivityResult under requestCode_location.
				AddFoodShareActivity.this.startActivityForResult(intent, requestCode_location);
			}
		});
		
	}

	private void initView() {
		((TextView)findViewById(R.id.tool_bar_title)).setText(R.string.value_addfoodshare_set);
		
		foodshare_submit = findViewById(R.id.foodshare_submit);
		// The submit view is a compound layout; its child R.id.name carries the label text.
		foodshare_submit_tv =  (TextView)foodshare_submit.findViewById(R.id.name);
		foodshare_submit_tv.setText(R.string.value_yes);
		foodshare_name =  (EditText)findViewById(R.id.foodshare_name);
		foodshare_content =  (EditText)findViewById(R.id.foodshare_content);
		foodshare_image =  (ImageView)findViewById(R.id.foodshare_image);
		foodshare_image_play =  (ImageView)findViewById(R.id.foodshare_image_play);
		foodshare_show = findViewById(R.id.foodshare_show);
		foodshare_address = (EditText)findViewById(R.id.foodshare_address);
		foodshare_address_action = (ImageView)findViewById(R.id.foodshare_address_action);
		
	}
	private void initBean_lxf_foodshare(Bean_lxf_foodshare bean_lxf_foodshare){
		
	}
	
	private void initBean_lxf_foodshareForLayout(Bean_lxf_foodshare bean_lxf_foodshare){
		
		
	}
	/**
	 * Created as a field, so it binds to the looper of the thread that builds the activity. A what
	 * of 1 closes the screen through back(). Any other value toasts msg.obj, which shows "null"
	 * when obj is null, and arg1 -202 also opens LoginActivity. Both paths end by re-enabling
	 * submit.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				back();
				break;
			default:
				Toast.makeText(context, msg.obj+"", Toast.LENGTH_SHORT).show();
				if (msg.arg1 == -202) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(null, intent, context, 1);
				}
				break;
			}
			foodshare_submit.setEnabled(true);
			isSubmit = false;
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
