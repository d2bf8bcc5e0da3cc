/*
 * Edits one profile field chosen by the "type" extra, with the screen title and starting value
 * taken from the "title" and "content" extras. Type 5 shows a male/female picker, type 6 shows a
 * birthday wheel, and every other type shows a text box; type 3 also shows a row that opens the
 * community picker. When the submit button reaches its PROGRESS state, updateInfo puts the chosen
 * value into a multipart form under the key for that type and sends it. On success the screen
 * returns RESULT_OK with its own intent and closes; on failure it shows a toast and stays open.
 */
package com.dratabex.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.PreferencesUtilsTools;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.activity.other.FindDistrictActivity;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;
import com.raldatia.CircularProgressButton;
import com.raldatia.State;
import com.dratabex.tool.view.select.SelectorHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 修改个人信息页面
 */
@SuppressLint("NewApi")
public class UpdateUserConActivity extends BaseActivity {
	private EditText add_text;
	private ImageView delete;
	private CircularProgressButton add_topic_submit;//提交
	private LinearLayout input_linear;
	private LinearLayout sex_linear;
	private RelativeLayout boy_linear;
	private RelativeLayout girl_linear;
	private RelativeLayout show_address_layout;
	private TextView show_address;
	
	private ImageView boy_more;
	private ImageView girl_more;
	private String nickName = "";
	private String address = "";
	private String phone = "";
	private String loveText = "";
	private String signText = "";
	/**
	 * Gender sent for type 5: 1 for male, 2 for female.
	 */
	private int sex = 1;
	
	private String comTitle = "";
	/**
	 * Field selector from the "type" extra: 1 nickname, 2 intro, 3 street, 4 phone, 5 gender, 6
	 * birthday.
	 */
	private int comType = 0;
	private String comContent = "";
	
	private String thistext = "";

	/**
	 * Default date shown by the birthday wheel when the intent carries no non-zero "year".
	 */
	private int year = 1990 ;
	private int month = 1;
	private int day = 1;// 日
	/**
	 * Birthday in seconds since the epoch; it stays 0 until the wheel reports a date.
	 */
	private long birthday=0;
	private LinearLayout birth_linear;
	View view;
	@Override
	protected void addManager() {
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void delManager() {
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_context);
		comTitle = getIntent().getStringExtra("title");
		comType = getIntent().getIntExtra("type", 0);
		comContent = getIntent().getStringExtra("content");
		

		initView();
		initAction();
		view = LayoutInflater.from(context).inflate(R.layout.activity_update_user_main, null);
		//生日
		if(getIntent().getIntExtra("year", 0)!=0){
			year = getIntent().getIntExtra("year", 0);
			month = getIntent().getIntExtra("month", 0);
			day = getIntent().getIntExtra("day", 0);
		}
		// 生日控件
		LinearLayout timeshow=(LinearLayout) findViewById(R.id.timeshow);
		SelectorHelp ts = new SelectorHelp();
		ts.setRowNum(3);
		ts.setLineHeight(1);
		ts.setRowHeight((int) context.getResources().getDimension(R.dimen.dp50));
		ts.setLineColor(context.getResources().getColor(R.color.grey2));
		// The deprecated Date constructor counts years from 1900 and months from 0, so 1990/1/1
		// becomes Date(90, 0, 1); a month of 0 gives -1, which Date rolls back to December of the
		// year before.
		Date date = new Date(year-1900, month-1, day, 0, 0, 0);
		ts.setDefaultDate(date);
		ts.setShowType(2);
		ts.setLineHeight(1);
		ts.setLineColor(Color.parseColor("#dcdcdc"));
		ts.setTextColorSelect(Color.parseColor("#110102"));
		ts.setTextColor(Color.parseColor("#bab8b8"));
		ts.setTextSize(12);
		ts.setTextSizeSelect(16);

		SelectorHelp.TimeSelectListen timeSelectListen = new SelectorHelp.TimeSelectListen() {
			@Override
			public void getTime(Date date) {
				System.out.println("时间:" + date.toLocaleString());
				if (date != null) {
					// Divides by 1000 to turn the millisecond time into the seconds that
					// updateInfo sends.
					birthday=date.getTime() / 1000;
				}
			}
		};
		ts.setTimeSelectListen(timeSelectListen);
		ts.init(context);
		timeshow.addView(ts.getView());
	}


	

	private void initAction() {
		
		
		add_topic_submit.setOnClickCPB(new CircularProgressButton.OnClickCPB() {
			@Override
			public boolean onClickCPB(View v) {
				return true;
			}

			@Override
			public void clickCPB(View v,State mState) {
				System.out.println("mState:" + mState);
				// The request goes out only when the button is in the PROGRESS state; in other
				// states, clicks do nothing.
				if (mState == State.PROGRESS) {
					Log.i("sssssssssssssssssssssssss11", sex+"");
					Log.i("sssssssssssssssssssssssss11", comType+"");
					Log.i("sssssssssssssssssssssssss11birthday：", birthday+"");
					thistext = add_text.getText().toString();
					// 请求
			        updateInfo(comType, thistext, v, sex,birthday);
				}
			}
		});
	}

	

	/**
	 * 初始化控件
	 */
	private void initView() {
		TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(comTitle);
		add_text = (EditText) findViewById(R.id.add_text);
		delete = (ImageView) findViewById(R.id.delete);
		add_topic_submit = (CircularProgressButton) findViewById(R.id.add_topic_submit);
		input_linear = (LinearLayout) findViewById(R.id.input_linear);
		sex_linear = (LinearLayout) findViewById(R.id.sex_linear);
		boy_linear = (RelativeLayout) findViewById(R.id.boy_linear);
		girl_linear = (RelativeLayout) findViewById(R.id.girl_linear);
		show_address_layout = (RelativeLayout) findViewById(R.id.show_address_layout);
		
		show_address = (TextView) findViewById(R.id.show_address);
		boy_more = (ImageView) findViewById(R.id.boy_more);
		girl_more = (ImageView) findViewById(R.id.girl_more);
		birth_linear=(LinearLayout) findViewById(R.id.timeshow);
		// The type decides which editor is visible. For gender, the starting choice is female only
		// when the content is exactly "女"; any other value starts as male.
		if (comType == 5) {
			input_linear.setVisibility(View.GONE);
			sex_linear.setVisibility(View.VISIBLE);
			birth_linear.setVisibility(View.GONE);
			if (comContent.equals("女")) {
				boy_more.setVisibility(View.GONE);
				girl_more.setVisibility(View.VISIBLE);
				sex = 2;
			} else {
				boy_more.setVisibility(View.VISIBLE);
				girl_more.setVisibility(View.GONE);
				sex = 1;
			}
		}else if(comType==6){
			input_linear.setVisibility(View.GONE);
			sex_linear.setVisibility(View.GONE);
			birth_linear.setVisibility(View.VISIBLE);
			
		} else {
			input_linear.setVisibility(View.VISIBLE);
			sex_linear.setVisibility(View.GONE);
			birth_linear.setVisibility(View.GONE);
			add_text.setText(comContent);
		}

		// Only the street type shows the community row, with its text read from the stored
		// "user_cname" preference.
		if (comType == 3) {// 收货地址栏
			show_address_layout.setVisibility(View.VISIBLE);
			show_address.setText(PreferencesUtilsTools.getString(context,
					"user_cname"));
			show_address_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goAddComActivity(v);
				}
			});
		} else {
			show_address_layout.setVisibility(View.GONE);
		}

		//清空文字
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				add_text.setText("");
			}
		});
		
		
		//男
		boy_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boy_more.setVisibility(View.VISIBLE);
				girl_more.setVisibility(View.GONE);
				sex = 1;
			}
		});
		//女
		girl_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boy_more.setVisibility(View.GONE);
				girl_more.setVisibility(View.VISIBLE);
				sex = 2;
			}
		});
	}

	/**
	 * 跳转到添加小区页面
	 */
	private void goAddComActivity(View view) {
		// When getPregnancy is false, the login screen opens instead. It uses the same request
		// code, so its result is handled by onActivityResult just like the community picker's.
		if(!PreferencesUtils.getPregnancy(context)){
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(view, intent, activity,
					ActivityMain_Bar.requestCodeAddComForMain, 1, false);
			return;
		}
		Intent intent = new Intent(context, FindDistrictActivity.class);// 打开新的页面
		startActivity(view, intent, activity,
				ActivityMain_Bar.requestCodeAddComForMain, 1,false);
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("aaaaaaadata:"+data);
		// The returned flags are copied onto this screen's own intent so they travel back to the
		// caller with it. After that the screen closes whatever the flags were, but it returns
		// early when no data comes back.
		if (requestCode == ActivityMain_Bar.requestCodeAddComForMain) {
			if(data==null){
				System.out.println("requestCode data:"+data);
				return;
			}
			boolean  isaddcom =  data.getBooleanExtra("isaddcom", false);
			boolean  isdelcom =  data.getBooleanExtra("isdelcom", false);
			System.out.println("requestCode isaddcom:"+isaddcom);
			if(isaddcom){
			    getIntent().putExtra("isaddcom", true);
				show_address.setText(PreferencesUtilsTools.getString(context,
						"user_cname"));
			}
			if(isdelcom){
			    getIntent().putExtra("isdelcom", true);
				show_address.setText(PreferencesUtilsTools.getString(context,
						"user_cname"));
			}
			back();
		}
	}
	
	/**
	 * 请求
	 * @param Position 要修改的信息类型
	 * @param thistise 输入的文字
	 * @param view 
	 * @param i 性别
	 * @param birthday 生日（秒）
	 */
	private void updateInfo(final int Position, final String thistise, View view, int i,long birthday) {
		// Empty list passed to the shared request helper; the handler here reads only the message,
		// not this list.
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 加载完成
					Toast.makeText(context, msg.obj + "", Toast.LENGTH_SHORT)
							.show();
					// Returns this screen's intent, which may also carry the isaddcom and isdelcom
					// flags set in onActivityResult.
					setResult(RESULT_OK,getIntent());// 结果为ok
					back();// 返回
					break;
				default:// 加载错误
					Toast.makeText(context, msg.obj + "", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		MultipartEntity multipartEntity = new MultipartEntity();// 参数通过 MultipartEntity 提交
		// The whole form travels in the params map under the "%entity" key instead of as separate
		// entries.
		params.put("%entity", multipartEntity);
			// Each type adds one form field. A type outside 1 to 6 adds nothing, so the request
			// goes out with an empty form.
			switch (Position) {
				case 1:
					addOtherParams(multipartEntity, "username", thistise);// 昵称
					break;
				case 2:
					addOtherParams(multipartEntity, "intro", thistise);// 格言
					break;
				case 3:
					addOtherParams(multipartEntity, "street", thistise);// 收货地址
					break;
				case 4:
					addOtherParams(multipartEntity, "phone", thistise);// 电话
					break;
				case 5:
					Log.i("sssssssssssssssssssssssss22", i+"");
					addOtherParams(multipartEntity, "gender", i);
					break;
				case 6:
					Log.i("sssssssssssssssssssssssss12132", birthday+"");
					addOtherParams(multipartEntity, "birthday", birthday);
					break;
			}
		HTTP_Controller.getList(new HTTP_JSON_K(), context, handler, list,
				HTTP_TYPE_K.UPDATE_USER_INFO(), true, false, view, params, false, false);
	}
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 return super.onKeyDown(keyCode, event);
	}

	@Override
	public void init() {
	}

}
