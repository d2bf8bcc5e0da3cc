/*
 * Runs a two-step form that publishes a new service listing or, when the intent carries a nonzero
 * add_type, loads an existing listing by id and edits it. The first step collects title,
 * description, price, unit and images; submit checks them and then shows the second step
 * (next_server), whose switches, schedule JSON and address feed doState. doState uploads local
 * images through ImageUp, maps the results to storage keys and hands them to doExe. doExe fills
 * the shared ZD_Params singleton and sends the add or edit request through HTTP_Send. Replies
 * arrive as Handler messages; a success sets isBack so that back() leaves the screen instead of
 * stepping back or asking to confirm.
 */
package com.dratabex.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_server;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.ImageConfig;
import com.dratabex.image.ImageUp;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.server.SelectTime_Activity;
import com.dratabex.tool.AssemblyImageLayout;
import com.dratabex.tool.LayerShow;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;
import com.tool.activity.AppManager;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddActivity_Server_Activity extends BaseActivity {
	/**
	 * Mode from the add_type extra: 0 adds, any nonzero value loads the record in init, but only 1
	 * switches the title and the request to edit.
	 */
	private int ADD_TYPE = 0;
	/**
	 * Record id from the id extra; doGetContent always sends it, and doExe sends it only in mode
	 * 1.
	 */
	private int id=0;
	private TextView page_head_right_title, edit_content_count;
	private EditText edit_title, edit_content, edit_money, address_text;
	private TextView address_text222;
	private ImageView select_to, select_come, select_tell, edit_unit_icon;
	private TextView  edit_unit;

	/**
	 * The field has the same name as its class, so in an expression such as
	 * ScrollEditHelp.getQNkeyForSrc Java resolves the name to this field, the instance created in
	 * initView.
	 */
	private ScrollEditHelp ScrollEditHelp;
	private View addImage,set_time,next_server,address_more,edit_unit_layout,address_layout;
	private LinearLayout imageLayout;
	private AssemblyImageLayout assemblyLayout;
	/**
	 * Holds the latest chosen place; doState reads its lng and lat only when the come-in switch is
	 * on.
	 */
	private LocationBean locationBean = new LocationBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place when the base class runs its
		// setup.
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_addserver);
	}

	@Override
	public void init() {
		// Any nonzero mode fetches the stored listing, and loadLayoutData fills the form when the
		// reply arrives.
		if (ADD_TYPE!=0) {
			doGetContent(context, id);
		}
		ToolHelp.ShowKeyboard(context, edit_title, false);
		AppManager.getAppManager().finishActivity(AddActivity_All_Activity.class);
	}

	@Override
	protected void initData() {
		ADD_TYPE = getIntent().getIntExtra("add_type", 0);
		id = getIntent().getIntExtra("id", 0);
	}

	@Override
	protected void initView() {
		// In load mode the loading overlay stays up until doGetContent's handler calls dismLoad.
		if (ADD_TYPE!=0) {
			showLoad(false);
		}
		page_head_right_title = (TextView) findViewById(R.id.page_head_right_title);
		TextView page_head_title = (TextView) findViewById(R.id.page_head_title);
		page_head_title.setText(context.getString(ADD_TYPE == 1 ? R.string.v_edit : R.string.v_add)+context.getString(R.string.v_addactivity_all_title_server));
		findViewById(R.id.page_head_right).setVisibility(View.VISIBLE);
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_money = (EditText) findViewById(R.id.edit_money);
		edit_unit = (TextView) findViewById(R.id.edit_unit);
		edit_unit_layout = findViewById(R.id.edit_unit_layout);
		edit_unit_icon = (ImageView) findViewById(R.id.edit_unit_icon);
		edit_content = (EditText) findViewById(R.id.edit_content);
		edit_content_count = (TextView) findViewById(R.id.edit_content_count);
		
		set_time = findViewById(R.id.set_time);
		next_server = findViewById(R.id.next_server);
		
		select_to = (ImageView) findViewById(R.id.select_to);
		select_come = (ImageView) findViewById(R.id.select_come);
		select_tell = (ImageView) findViewById(R.id.select_tell);
		imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
		addImage = findViewById(R.id.addImage);
		ScrollEditHelp = new ScrollEditHelp();
		ScrollEditHelp.init(activity, context, imageLayout, false);

		address_layout = findViewById(R.id.address_layout);
		address_text222 = (TextView) findViewById(R.id.address_text222);
		address_text = (EditText) findViewById(R.id.address_text);
		address_more = findViewById(R.id.address_more);
		address_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(context, LocationActivity.class), requestCode_location);
			}
		});
		// Flips next_server once from its layout visibility and sets the matching header label, so
		// the screen opens on the step opposite to the layout's default.
		next();
	}
	
	/**
	 * Toggles the steps: a visible next_server becomes INVISIBLE and the header reads "next step",
	 * otherwise it is shown and the header reads "submit". Returns whether it was visible before
	 * the flip, e.g. visible gives true and leaves the first step showing.
	 */
	private boolean next(){
		boolean next = next_server.getVisibility() == View.VISIBLE;
		next_server.setVisibility(next ? View.INVISIBLE : View.VISIBLE);
		page_head_right_title.setText(next ? "下一步" : " 提交");

		return next;
	}
	
	/**
	 * A null unit leaves the label untouched; de true points the arrow down, false points it up.
	 */
	private void changeSelect(String unit, boolean de){
		if (unit != null) edit_unit.setText(unit);
		edit_unit_icon.setImageResource(de ? R.drawable.img_direction_down : R.drawable.img_direction_up);
	}

	@Override
	protected void initAction() {
		// Ties edit_content to the counter view edit_content_count, with 500 as the limit passed
		// to changeCount.
		changeCount(edit_content, 500, edit_content_count);
		
        // default service time: 7 days with 3 periods each, all enabled
        JSONObject json = new JSONObject();
        // The loops build {"0":{"0":"1","1":"1","2":"1"}, … ,"6":{…}}; on a JSONException the loop
        // stops and h_time keeps only the days built so far.
        for(int i = 0; i < 7; i++){
        	try {
        		JSONObject json_cli = new JSONObject();
        		for(int j = 0; j < 3; j++){
        			json_cli.put(j + "", "1");
        		}
				json.put(i + "", json_cli);
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
        }
        // This default is later replaced by SelectTime_Activity's result or by a loaded record's
        // servicetime.
        h_time = json.toString();
        
        // Shared AssemblyImageLayout, two images per row, drawing into the same imageLayout that
        // ScrollEditHelp was given.
        assemblyLayout=AssemblyImageLayout.getSelf();
        assemblyLayout.setRow(2);
        assemblyLayout.init(activity, context, imageLayout);
		addImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps the album at six images in total: with 2 already added, the picker may
				// return up to 4 more.
				showSelectImage(false,1, 6 - assemblyLayout.getImageSize());
			}
		});
		
		edit_unit_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The arrow points up while the popup is open; picking a unit or dismissing the
				// popup turns it back down.
				changeSelect(null, false);
				showAction(v);
			}
		});
		
		set_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectTime_Activity.class);
				intent.putExtra("time", h_time);
				intent.putExtra("edit", true);
				// Passes the current schedule in editable mode; onActivityResult stores the
				// returned time under requestCode_time.
				ZD_BaseActivity.startActivity(v, intent, activity, requestCode_time, 2);
			}
		});
		
		next_server.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		select_to.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The tag holds 1 or 0 from updataSwitch, and a click writes the opposite
					// value; a missing or non-numeric tag throws, and the click is then ignored.
					updataSwitch(select_to, Integer.parseInt(v.getTag().toString()) == 1 ? 0 : 1);
				} catch (Exception e) {}
			}
		});
		
		select_come.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					updataSwitch(select_come, Integer.parseInt(v.getTag().toString()) == 1 ? 0 : 1);
				} catch (Exception e) {}
			}
		});
		
		select_tell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					updataSwitch(select_tell, Integer.parseInt(v.getTag().toString()) == 1 ? 0 : 1);
				} catch (Exception e) {}
			}
		});
		
		// Every switch starts on, which also shows address_layout; these calls need select_come
		// and address_layout to be looked up already in initView.
		updataSwitch(select_to, 1);
		updataSwitch(select_come, 1);
		updataSwitch(select_tell, 1);
	}

	/**
	 * Stores v as the view's tag, which doState reads back as the string "1" or "0". Only the
	 * come-in switch also shows address_layout or hides it with GONE, which frees its space.
	 */
	private void updataSwitch(ImageView iv, int v){
		iv.setImageResource(v == 1 ? R.drawable.switchtrue : R.drawable.switchfalse);
		iv.setTag(v);
		
		if(select_come.getId() == iv.getId()){
			address_layout.setVisibility(v == 1 ? View.VISIBLE : View.GONE);
		}
		
	}
	@Override
	protected void getShowSelectImage(Intent data) {
		super.getShowSelectImage(data);
		
		// Each returned path is appended to the image grid; a null intent or a null list adds
		// nothing.
		if (data != null) {
			ArrayList<String> pathlist = data.getStringArrayListExtra("pathlist");
			if (pathlist != null) {
				assemblyLayout.addImage(pathlist);
				for (String string : pathlist) {
					System.out.println("string:"+string);
				}

			}
		}
	}
	/**
	 * Created on first use and then reused; it holds the three unit choices.
	 */
	PopupWindow PopupWindow = null;
	private void showAction(View view){
		if (PopupWindow == null) {
			final int ids[] = {R.id.action_1,R.id.action_2,R.id.action_3};
			LayerShow.PopupListen[] lps = new LayerShow.PopupListen[ids.length];
			// Each listener is bound to one of the three ids, and tapping one copies that view's
			// text into the unit label.
			for (int i = 0; i < ids.length; i++) {
				final int position = i;
				lps[i] = new LayerShow.PopupListen() {

					@Override
					public void onClick(final View view) {
						if (view instanceof TextView) {
							changeSelect(((TextView)view).getText().toString(), true);
						}
					}

					@Override
					public int getViewId() {
						return ids[position];
					}
				};
			}
			
			View popView = View.inflate(context, R.layout.tool_show_select, null);
			PopupWindow = LayerShow.createPopMenu(context, popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, lps);
		}
		// Anchored below the unit row and shifted 50 px left; the dismiss listener is set again on
		// every show, replacing the earlier one.
		PopupWindow.showAsDropDown(view, -50, 0);
		PopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				changeSelect(null, true);
			}
		});
		
	}
	
	/**
	 * Listener for the exit prompt's show_no view; it calls the base back() directly, skipping
	 * this class's override so the prompt does not open again.
	 */
	LayerShow.PopupListen popupListener=new LayerShow.PopupListen() {
		@Override
		public void onClick(View view) {
			AddActivity_Server_Activity.super.back();
		}

		@Override
		public int getViewId() {
			return R.id.show_no;
		}
	};
	/**
	 * Becomes true only after a successful submit; from then on back() leaves at once.
	 */
	boolean isBack=false;
	@Override
	public void back() {
		if (isBack) {
			ToolHelp.ShowKeyboard(context, edit_content, false);
			super.back();
		} else {
			if (next_server.getVisibility() == View.VISIBLE) {
				next();
			} else {
				ScrollEditHelp.showExit(popupListener);
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back here and skips super.onKeyDown, so the base key handling does not also run
		// for that key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void submit(View view) {
		super.submit(view);
		System.out.println("======view");
		// On the second step the form is sent. On the first step, title, content and price are
		// checked, then at least one image is required before moving on.
		if (next_server.getVisibility() == View.VISIBLE) {
			doState(assemblyLayout.getList_path());
		} else {
			// Evaluation stops at the first check that returns true, and the step then stays
			// unchanged.
			if (ToolHelp.VerificationInput(context, null, edit_title) || 
				ToolHelp.VerificationInput(context, null, edit_content) ||
				ToolHelp.VerificationInput(context, null, edit_money)) {

			} else {
				if (assemblyLayout.getImageSize() < 1) {
					Toast.makeText(context, "请上传图片", Toast.LENGTH_SHORT).show();
				} else {
					next();
				}
			}
		}
		
		
	}
	
	/**
	 * Request code for the schedule picker; the location picker uses 900.
	 */
	int requestCode_time = 55;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result also goes to the image grid first, so the grid can pick out its own
		// results.
		assemblyLayout.onActivityResult(requestCode, resultCode, data);
		// A null intent, such as from a cancelled pick, keeps the previous value.
		if (requestCode == requestCode_time && data != null) {
			h_time = data.getStringExtra("time");
		} else if (requestCode == requestCode_location && data != null) {
			try {
				Serializable serializable = data.getSerializableExtra("LocationBean");
				if(serializable != null){
					// A failed cast or a bad extra is swallowed, and the old location stays.
					locationBean = (LocationBean) serializable;
					setLocation(locationBean.getLng(), locationBean.getLat(), locationBean.getTitle(), locationBean.getAddress());
				}
			} catch (Exception e) { }
		}
	}
	
	/**
	 * address_text222 shows the chosen address, and doState treats an empty label as no place
	 * chosen.
	 */
	private void setLocation(double lng, double lat, String title, String address){
		locationBean.setLat(lat);
		locationBean.setLng(lng);
		locationBean.setTitle(title);
		locationBean.setAddress(address);
		address_text222.setText(address);
	}
	private int requestCode_location = 900;
	
	/**
	 * doState fills this with the uploaded image paths, and share reads its first element.
	 */
	private List<String> imageList = new ArrayList<String>();
	
	
	/**
	 * Called after a new listing is published, with the url and id from the server. The title
	 * joins the service title and description strings with a tab, the content falls back to "",
	 * and the current username goes to toShare.
	 */
	private void share(String url,int id){
		String url_big = null,url_small = null,title="",content="";
		if (imageList!=null&&imageList.size()>0) {
			JSONObject json_user = new JSONObject();
			try {
				json_user.put("img", imageList.get(0));
				ZD_JSON.FormatImageUrl(json_user, "img");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		url_big = null;
		url_small = null;
		title = context.getString(R.string.v_addactivity_all_title_server) + "\t"+context.getString(R.string.v_addactivity_all_describe_server);
		content = h_content==null||h_content.length()<=0?"":h_content;
		String username=ZD_Preferences.getInstance().getUserInfo(context).getUsername();
		toShare(url, url_big, url_small, content, title, username, id, 2,true,"close_server",false);
	}
	
	/**
	 * Snapshot of the form taken in doState and read by doExe and share; h_time also carries the
	 * schedule between picks.
	 */
	private String h_title, h_content,h_tell,h_to,h_time;
	private String h_money;
	private Double h_lat, h_lng;
	private String h_unit,h_baidu_address,h_location;
	private String h_come;
	private void doState(final List<String> list_path) {
		ToolHelp.ShowKeyboard(context, edit_content, false);
		h_title = edit_title.getText().toString();
		h_content = edit_content.getText().toString();
		h_money = edit_money.getText().toString();
		
		try {
			// An empty price passes; e.g. 0.005 fails the 0.01 minimum and "1,5" throws
			// NumberFormatException, so either case stops with a toast before anything is sent.
			if (h_money != null && h_money.length() > 0 && Double.parseDouble(h_money) < 0.01) {
				Toast.makeText(context, "不能0.01元", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			Toast.makeText(context, "请输入正确金额", Toast.LENGTH_SHORT).show();
			return;
		}
		
		h_unit = edit_unit.getText().toString();
		// The tags set by updataSwitch become the strings "1" or "0" for the request.
		h_to = select_to.getTag().toString();
		h_come = select_come.getTag().toString();
		h_tell = select_tell.getTag().toString();
		
		// The address checks apply only when come-in is on; otherwise the location fields keep
		// what they held and doExe leaves them out.
		if ("1".equals(h_come)) {
			h_baidu_address = address_text222.getText().toString();
			h_location = address_text.getText().toString();
			h_lng = locationBean.getLng();
			h_lat = locationBean.getLat();
			if (h_baidu_address.length() < 1) {
				ToolHelp.animShank(context, address_text222);
				Toast.makeText(context, "请选择活动地址", Toast.LENGTH_SHORT).show();
				return;
			}
			// The details must contain non-space text, while the chosen place label only has to be
			// non-empty.
			if (h_location.trim().length() < 1) {
				ToolHelp.animShank(context, address_text);
				Toast.makeText(context, "请输入地址详情", Toast.LENGTH_SHORT).show();
				return;
			}
			
		}
		
		System.out.println("h_title:" + h_title);
		System.out.println("h_content:" + h_content);
		System.out.println("h_money:" + h_money);
		System.out.println("h_unit:" + h_unit);
		System.out.println("h_to:" + h_to);
		System.out.println("h_come:" + h_come);
		System.out.println("h_tell:" + h_tell);
		System.out.println("h_time:" + h_time);
		System.out.println("h_baidu_address:" + h_baidu_address);
		System.out.println("h_location:" + h_location);
		System.out.println("h_lng:" + h_lng);
		System.out.println("h_lat:" + h_lat);

		showLoadLayout(true);
		// HTTP_Send fills this list; on an add, the data of its first element holds the new
		// listing's url and id.
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// Bound to the main looper so the UI work runs on the main thread, whichever thread sends
		// the message.
		final Handler handler = new Handler(context.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				showLoadLayout(false);
				// Negative codes carry error text in obj, including the -100 sent when an upload
				// fails.
				if (msg.what < 0) {
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						// Code 1 means success; isBack is set before back() so that the call exits
						// instead of stepping back.
						if (isCode == 1) {
							isBack = true;
							if (ADD_TYPE==1) {
								ToastUtil.showMessageStyle(context, "编辑成功");
								back();
							} else {
								ToastUtil.showMessageStyle(context, "发布成功");
								try {
									// Reads url and id from the reply, defaulting to "" and -1; an
									// empty list or bad JSON throws, and the activity then just
									// closes.
									JSONObject json = new JSONObject(list.get(0).getData());
									String url = "";
									if (json.has("url")) {
										url = json.getString("url");
									}

									int id = -1;
									if (json.has("id")) {
										id = json.getInt("id");
									}
									share(url,id);
								} catch (Exception e) {
									back();
								}
							}
							
						} else {
							ToastUtil.showMessage(context, zc.getZd_Error().getMessage());
						}
					} else
						System.out.println("none");
				}
			}
		};
		
		// With images present, they are uploaded first and the request goes out once the upload
		// finishes; a null or empty list sends the request directly.
		if(list_path != null && list_path.size() > 0){
			ImageUp image = new ImageUp();
			image.updateImage(context, list_path, "content/fuwu/", new ImageUp.ImageUpHandler() {
				
				@Override
				public void complete(String[] paths,final String[] list_path_qiniu, int position, boolean is) {
					if (is) {
						System.err.println("七牛上传完成");
						System.out.println("paths:"+paths);
						imageList = Arrays.asList(list_path_qiniu);
						
						List<String> stooges = Arrays.asList(paths);
						
						int size = stooges.size();
						List<String> new_list = new ArrayList<String>();
						for (int i = 0; i < size; i++) {
							final String h = list_path.get(i);
							String key = stooges.get(i);
							if (h.startsWith("http")) {
								key = ScrollEditHelp.getQNkeyForSrc(h);
							}
							System.out.println("position:"+i);
							System.out.println("key:"+key);
							new_list.add(key);
						}
						doExe(new_list,handler, list);
					} else {
						// A failure is reported as what -100, so the handler shows the text.
						Message msg = handler.obtainMessage();
						msg.what = -100;
						msg.obj = "upload image error,sorry!";
						handler.sendMessage(msg);
					}
				}
			});
		}else{
			doExe(list_path,handler, list);
		}
		
	}

	/**
	 * Returns the part of src between the ImageConfig.sendImageType_head prefix and the first '?',
	 * but only when that '?' comes after the prefix; with no prefix, or no '?' after it, src comes
	 * back unchanged. E.g. prefix at index 10 and '?' at 40 gives src.substring(10 + prefix
	 * length, 40).
	 */
	public String getQNkeyForSrc(String src) {
		String p_key = ImageConfig.sendImageType_head;
		int p_key_i = src.indexOf(p_key);
		String result = src;
		try {
			if (p_key_i > -1) {
				int p_2 = src.indexOf("?");
				if (p_2 > p_key_i) {
					if (p_2 > -1) {
						result = src.substring(p_key.length() + p_key_i, p_2);
					} else {
						result = src.substring(p_key.length() + p_key_i, src.length());
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * Builds the request body from the h_ fields that doState sets, so doState must run first. The
	 * location keys go only when come-in is "1"; images go as [{"img":key},…] whenever list_path
	 * is not null, so an empty list sends an empty array.
	 */
	private void doExe(List<String> list_path,Handler handler,List list){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("title", h_title);
		params.put("descs", h_content);
		params.put("price", h_money);
		params.put("unit", h_unit);
		params.put("togo", h_to);
		params.put("comein", h_come);
		params.put("showphone", h_tell);
		params.put("servicetime", h_time);
		if ("1".equals(h_come)) {
			
			params.put("lng", h_lng);
			params.put("lat", h_lat);
			params.put("location", h_location);
			params.put("baidu_address", h_baidu_address);
		}
		
		if (list_path != null){
			JSONObject js = null;
			List<JSONObject> images = new ArrayList<JSONObject>();
			int size = list_path.size();
			for(int i = 0; i < size; i++){
				js = new JSONObject();
				try {
					js.put("img", list_path.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				images.add(js);
			}
			new JSONArray(images);
			params.put("images", new JSONArray(images));
		}
		// Only mode 1 sends id and uses the edit endpoint; every other mode adds.
		if (ADD_TYPE==1) {
			params.put("id", id);
			ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Service_editService);
		} else {
			ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Service_addService);
		}
		// ZD_Params is a shared singleton, so the type and request data must be set right before
		// login(context).getParams() reads them.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list,handler ,new Request_JSON_Rule_Default() {

			@Override
			public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
				// ZD_JSON_lxf.Do parses the reply into the list, and the result is reported to the
				// handler.
				return new ZD_JSON_lxf(json,status).Do();
			}
		});
		
	}
	
	/**
	 * Copies a fetched listing into the form: location goes into the details field and becomes the
	 * place title, and location_address is the shown address. Switches take togo, comein and
	 * showphone, the schedule goes to h_time, and the big image URLs go into the grid, where
	 * doState later turns any http sources back into keys.
	 */
	private void loadLayoutData(Bean_lxf_server bean) {
		address_text.setText(bean.getLocation());
		setLocation(bean.getLng(), bean.getLat(), bean.getLocation(), bean.getLocation_address());
		edit_title.setText(bean.getTitle());
		edit_content.setText(bean.getContent());
		edit_money.setText(bean.getPrice()+"");
		edit_unit.setText(bean.getUnit());
		updataSwitch(select_to, bean.getTogo());
		updataSwitch(select_come, bean.getComein());
		updataSwitch(select_tell, bean.getShowphone());
		h_time = bean.getServicetime();
		List<Bean_ImageUrl_lxf> images = bean.getImages();
		System.out.println("编辑服务:" + images);
		if(images != null && images.size() > 0){
			int size = images.size();
			List<String> pathlist = new ArrayList<String>();
			for(int i = 0; i < size; i++){
				String img = images.get(i).getImage_imgbig();
				pathlist.add(img);
				System.out.println("编辑服务img:"+img);
			}
			assemblyLayout.addImage(pathlist);
		}
		// Puts focus and the cursor in the title so editing starts there.
		ToolHelp.focu(edit_title);
		ToolHelp.cursor(edit_title);
	}
	
	/**
	 * Requests one listing with id and type 2 and loads the first parsed item into the form.
	 */
	public void doGetContent(final Context context, int id) {
		final List<Bean_lxf_server>list = new ArrayList<Bean_lxf_server>();
		// A Handler made without a looper argument binds to the looper of the thread that calls
		// doGetContent.
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// -1 carries error text in obj, -2 means no network, and any other code is parsed
				// as a reply.
				if (msg.what == -1) {
					showError(msg.obj.toString());
				} else if (msg.what == -2) {
					showNoNetwork();
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					// A positive code together with a parsed item counts as success, and only then
					// is the loading overlay dismissed.
					if (zc != null && zc.getZd_Error().getCode()> 0 && list.size()>0) {
						Bean_lxf_server bean = list.get(0);
						loadLayoutData(bean);
						dismLoad();
					} else
						showError(zc != null ? zc.getZd_Error().getMessage() : "none");
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("type", 2);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Service_getService);
		HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance().login(context).getParams(), list,handler ,new Request_JSON_Rule_Default() {
			
			@Override
			public HTTP_DATA getJson(String url, JSONObject json, AjaxStatus status) {
				return new ZD_JSON_lxf(json,status).Service_getService();
			}
		});
		
	}
	
	

}
