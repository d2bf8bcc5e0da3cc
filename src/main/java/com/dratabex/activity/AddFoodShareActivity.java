/*
 * Collects a title, text and optional location for a food share whose media, an image path and
 * optionally a video path, arrive in the intent extras. initData shows the image and sets the play
 * icon's visibility, and the address icon opens LocationActivity, whose result fills locationBean
 * and the address field. Submit builds a Bean_lxf_foodshare, type 2 with the video path or type 1
 * with the image path, and hands it to Controller_lxf_topic.addFoodShare. The isSubmit flag and
 * the disabled button block repeat taps until the handler receives a reply, and message 1 closes
 * the screen.
 */
package com.dratabex.activity;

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
import com.dratabex.activity.buy.BuyHelp;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.talvevo.video.FullScreenVideoActivity;
import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;
import com.tool.MyImageOptions;
import com.tool.imageselect.ZDShareValue;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class AddFoodShareActivity extends BaseActivity {
	private EditText foodshare_name ;
	private EditText foodshare_content ;
	private EditText foodshare_address ;

	private ImageView foodshare_image_play ;
	private ImageView foodshare_image;
	private ImageView foodshare_address_action;
	private String path;
	/**
	 * Matched in onActivityResult to recognise the LocationActivity result.
	 */
	private int requestCode_location=900;
	private View foodshare_submit;
	private TextView foodshare_submit_tv;
	private View foodshare_show;
	/**
	 * Null means there is no video, so the share is an image share; a blank extra is turned into
	 * null in initData.
	 */
	private String videoPath=null;
	// true while a submission is in progress
	private boolean isSubmit=false;
	@Override
	public void init() {
		initData();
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
		setContentView(R.layout.a_addfoodshare);
		initView();
		initAction();
	}

	private void initData() {
		try {
			//得到路径
			this.path=getIntent().getExtras().getString("path",path);
			this.videoPath=getIntent().getExtras().getString("videoPath",videoPath);
			System.out.println("videoPath:"+videoPath);
			System.out.println("path:"+path);
			// A blank or whitespace-only video path counts as no video, so submit uses the image
			// path with type 1.
			if(videoPath!=null&&videoPath.trim().length()<1)videoPath=null;
			//显示图片
			showImage(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showImage(String path) {
		this.path=path;
		// A missing path extra leaves path null, so length() throws here and initData's catch ends
		// the display without setting the play icon.
		if(path.length()>1)
		{
			if(path.startsWith("http")){
				AQuery aq = new AQuery(context);  
				aq.id(this.foodshare_image).image(path,MyImageOptions.getImageOptions());  }
			else{
				//得到bitmap
				Bitmap bitmap = ZDShareValue.mapBitmap.get(path); //通过键值ID获取存在map中的bitmap
				if(bitmap==null)bitmap=(BitmapFactory.decodeFile(path)); //加载图片 
				// memPut(String,int,int,Bitmap,boolean) is private in android-query 0.25.9: a callback puts the bitmap in the memory cache
				final Bitmap bitmap_cache = bitmap;
				new BitmapAjaxCallback() {{ memPut(path, bitmap_cache); }};
				//显示
				this.foodshare_image.setImageBitmap(bitmap);		
			}

		}if(videoPath!=null)
			foodshare_image_play.setVisibility(View.VISIBLE);
		else
			foodshare_image_play.setVisibility(View.GONE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==requestCode_location){
			if(data!=null){
				try {
					LocationBean lb=new LocationBean();
					System.out.println("lb."+lb.toString());
					// If the extra is missing, locationBean becomes null and getTitle throws
					// inside the try, so the address field keeps its text and submit sends no
					// location.
					locationBean = (LocationBean) data.getSerializableExtra("LocationBean");
					foodshare_address.setText(locationBean.getTitle());
				} catch (Exception e) {
				}
			}
		}
	}
	private void initAction() {
		foodshare_submit.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				// isSubmit ignores taps while a request is pending, alongside the disabled button.
				if(!isSubmit)
					if(
							!BuyHelp.VerificationInput(context, null, foodshare_name) &&
							!BuyHelp.VerificationInput(context, null, foodshare_content) 								
							){
						Bean_lxf_foodshare bean_lxf_foodshare=new Bean_lxf_foodshare();
						bean_lxf_foodshare.setTitle(foodshare_name.getText().toString());
						bean_lxf_foodshare.setContent(foodshare_content.getText().toString());

						// listId stays empty, and list always holds exactly one path, the video if
						// present and otherwise the image.
						List<Integer> listId=new ArrayList<Integer>();
						List<String> list =new ArrayList<String>();


						
						
						if(videoPath!=null){
							list.add(videoPath);
							bean_lxf_foodshare.setShare_type(2);
						}
						else{
							list.add(path);
							bean_lxf_foodshare.setShare_type(1);
						}

						// Coordinates, address and title are sent only when a location was picked.
						if(locationBean!=null){
							bean_lxf_foodshare.setLongitude(locationBean.getLng());
							bean_lxf_foodshare.setLatitude(locationBean.getLat());
							bean_lxf_foodshare.setLocation(locationBean.getAddress());
							bean_lxf_foodshare.setLocation_name(locationBean.getTitle());
						}
						// Both guards are set before the call and are cleared by the handler after
						// every message, whether it reports success or failure.
						foodshare_submit.setEnabled(false);
						isSubmit=true;
						Controller_lxf_topic.addFoodShare(context, handler, new Bean_lxf_foodshare(), list, listId, bean_lxf_foodshare);
					}
			}								
		});
		foodshare_show.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				if(videoPath!=null){
					Toast.makeText(context, "播放视频", Toast.LENGTH_SHORT).show();
					Intent intent= new Intent();
					intent.putExtra("path", videoPath);
					intent.setClass(context, FullScreenVideoActivity.class);
					startActivity(intent);}
			}								
		});
		foodshare_address_action.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View arg0) {
				startActivityForResult(new Intent(context, LocationActivity.class),requestCode_location);	
			}			
		});
	}
	private LocationBean locationBean;
	private void initView() {
		TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.value_addfoodshare_set);
		foodshare_submit = findViewById(R.id.foodshare_submit);
		foodshare_submit_tv=(TextView) foodshare_submit.findViewById(R.id.name);
		foodshare_submit_tv.setText(R.string.value_yes);
		foodshare_name = (EditText) findViewById(R.id.foodshare_name);
		foodshare_content  = (EditText) findViewById(R.id.foodshare_content );
		foodshare_image =(ImageView) findViewById(R.id.foodshare_image);
		this.foodshare_image_play=(ImageView) findViewById(R.id.foodshare_image_play);
		foodshare_show = findViewById(R.id.foodshare_show);
		foodshare_address = (EditText) findViewById(R.id.foodshare_address);
		foodshare_address_action=(ImageView) findViewById(R.id.foodshare_address_action);
	}

	private void initBean_lxf_foodshare(Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	/**
	 * msg.what 1 means the share was accepted, and back() closes the screen. Any other value shows
	 * msg.obj, and when arg1 is -202 LoginActivity is opened as well.
	 */
	Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 1:
				back();
				break;

			default:
				Toast.makeText(context,""+msg.obj, Toast.LENGTH_SHORT).show();
				if(msg.arg1==-202)
					AddFoodShareActivity. startActivity(null, new Intent(context, LoginActivity.class), context,1);
				break;
			}
			foodshare_submit.setEnabled(true);
			isSubmit=false;
		};
	};
	private void initBean_lxf_foodshareForLayout(Bean_lxf_foodshare bean) {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		return super.onKeyDown(keyCode, event);
	} 

}
