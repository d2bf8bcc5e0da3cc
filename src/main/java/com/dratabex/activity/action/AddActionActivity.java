/*
 * Builds the screen for creating a new event or editing an existing one, choosing the mode from
 * the "add_type" and "aid" intent extras. initView binds the fields and the four optional
 * sections, and initAction installs the submit button's check-then-send callbacks. The picker
 * screens report back through onActivityResult, which updates the shared fields startTime,
 * endTime, imgPath, locationBean and type. On submit, the form is copied into actionBean and
 * validated, then doExe uploads the poster (if one was picked) before posting everything as
 * multipart fields. In edit mode, getActionInfo first loads the existing event into the form, and
 * back/onResume save and restore the typed text under a key built from tag and aid.
 */
package com.dratabex.activity.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionSudoku;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.image.ImageUp;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_sort_activity;
import com.dratabex.maintopic.bean.Bean_lxf_topic_huodong;
import com.evsalix.HTTP_Controller;
import com.brivono.myetc_location_baidu.LocationActivity;
import com.brivono.myetc_location_baidu.LocationBean;
import com.raldatia.CircularProgressButton;
import com.raldatia.State;
import com.tool.MyImageOptions;
import com.tool.choose.ChooseTimeLayerActivity;
import com.tool.imageselect.SelectImageLayerActivity;
import com.tool.imageselect.ZDShareValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 发起活动页面
 */
@SuppressLint("NewApi")
public class AddActionActivity extends BaseActivity {
	/**
	 * Holds this same activity instance; it is assigned in onCreate.
	 */
	AddActionActivity view;
	private TextView tool_bar_title;
	private LinearLayout more_linear;
	/**
	 * These text fields are read into actionBean on every submit tap, and back/onResume save and
	 * restore them as a draft.
	 */
	private EditText action_title, address_text, intro, phone_join, weixin,
			qq, other, money_type, money, people_text;
	private TextView type_text, begin_text, end_text;
	private ImageView address_more, intro_delete, teacher_delete,
			volunteer_delete, join_delete, pay_delete, people_delete;
	private EditText teacher_text, volunteer_text;
	private RelativeLayout photo_linear, img_btn, intro_Linear,
			add_teacher_Linear, add_volunteer_Linear, join_Linear,
			add_pay_Linear, add_people_Linear;
	private LinearLayout intro_btn_linear, join_btn_linear, pay_btn_linear,
			people_btn_linear;
	private ImageView action_img;
	private AssemblyActionSudoku aas_sudoku;
	private CircularProgressButton add_topic_submit;
	/**
	 * Cost flag sent as "cost_type": 1 while the pay section is open, 0 after it is removed, and 1
	 * when an edited event comes back with cost_type 1.
	 */
	private int actionCost = 0;
	/**
	 * Sign-up mode sent as "sign_type" through setAdd_type: 1 by default, and 2 while the join
	 * section with phone/QQ/WeChat/other contacts is open.
	 */
	private int join_type = 1;
	/**
	 * Request codes that onActivityResult uses to tell the picker results apart. The name
	 * SelectImageLayerActivity also matches the picker class; in SelectImageLayerActivity.class
	 * Java resolves it as the type, and elsewhere it is this int 1.
	 */
	private final int SelectImageLayerActivity = 1,
			SelectTypeLayerActivity = 2, SelectTimeBeginLayerActivity = 3,
			SelectTimeEndLayerActivity = 4;
	/**
	 * Stays empty until the image picker returns a path. A poster is required only when adding;
	 * when editing, an empty path means no upload is done.
	 */
	private String imgPath = "";
	private LocationBean locationBean;
	private int requestCode_location = 900;
	/**
	 * Category id taken from the "id" extra of a result with request code 2, and sent as
	 * "activity_cate".
	 */
	private int type = 0;// 计划类型
	/**
	 * 可添加的附加项剩余数量
	 */
	private int MORE_NUMBER = 4;
	/**
	 * Both times start as the same current instant in seconds, e.g. 1700000000123 ms / 1000 gives
	 * "1700000000", so the start-after-end check passes until a picker changes one of them.
	 */
	private String startTime = new StringBuilder(String.valueOf(new Date()
			.getTime() / 1000)).toString();// 将毫秒时间换成秒
	private String endTime = new StringBuilder(String.valueOf(new Date()
			.getTime() / 1000)).toString();// 将毫秒时间换成秒

	/**
	 * Shared between submit validation, doExe and the edit loader. The loader sets only
	 * location_points here, so a re-save without picking a new place keeps the stored coordinates.
	 */
	Bean_lxf_topic_huodong actionBean = new Bean_lxf_topic_huodong();
	private int cid = 0;
	private String topicContent = "";
	/**
	 * 添加活动类型 add_type =0表示添加，=1表示编辑
	 */
	private int ADD_TYPE = 0;
	private String add_url = "";
	/**
	 * 活动id
	 */
	private int aid = 0;
	/**
	 * Prefix of the local draft key; with aid 37 the key is "myaddactionTag37", and a new event
	 * uses "myaddactionTag0".
	 */
	private String tag = "myaddactionTag";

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
		setContentView(R.layout.a_add_action_new);
		view = this;
		cid = 0;
		// Each extra falls back to the field's current value (0), so a plain launch opens in add
		// mode with aid 0.
		ADD_TYPE = getIntent().getIntExtra("add_type", ADD_TYPE);
		aid = getIntent().getIntExtra("aid", aid);
		// initView must run before initAction, because initAction registers callbacks on
		// add_topic_submit, which initView looks up.
		initView();
		initAction();
		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(context
				.getResources().getString(R.string.head_title_add_action));
		// Edit mode starts an asynchronous load of the event and relabels the button and title;
		// the form is filled only when that response arrives.
		if (ADD_TYPE == 1) {
			getActionInfo(
					aid);
			add_topic_submit.setText("保存");
			tool_bar_title.setText(context
					.getResources().getString(
							R.string.head_title_eidt_action));
		}

	}

	/**
	 * 活动提交功能处理
	 */
	private void initAction() {
		// The button reports taps to onClickCPB, which decides whether to proceed, and reports
		// state changes to clickCPB. The request is sent only when the reported state is PROGRESS.
		add_topic_submit.setOnClickCPB(new CircularProgressButton.OnClickCPB() {
			@Override
			public void clickCPB(View view, State mState) {
				System.out.println("mState:" + mState);
				if (mState == State.PROGRESS) {
					doExe(view, imgPath, actionBean, aid);
				}
			}

			@Override
			public boolean onClickCPB(View view) {
				boolean valid = false;
				// Every field is copied into actionBean before any check, so the bean always
				// reflects the form as it was at the last tap, even if validation fails.
				actionBean.setTitle(action_title.getText().toString());
				actionBean.setType(type);
				actionBean.setCreatetime_begin(startTime);
				actionBean.setCreatetime_end(endTime);
				actionBean.setLocation(address_text.getText().toString());
				actionBean.setJoin_phone(phone_join.getText().toString());
				actionBean.setJoin_qq(qq.getText().toString());
				actionBean.setJoin_weixin(weixin.getText().toString());
				actionBean.setJoin_other(other.getText().toString());
				// Coordinates are written as "lng,lat", e.g. 116.4 and 39.9 give "116.4,39.9".
				// Without a picked location, the bean keeps any points the edit loader stored.
				if (locationBean != null) {
					actionBean.setLocation_points(new StringBuilder(String
							.valueOf(locationBean.getLng())).append(",")
							.append(locationBean.getLat()).toString());
				}
				actionBean.setCost_type(actionCost);
				actionBean.setCost_name(money_type.getText().toString());
				actionBean.setCost(money.getText().toString());
				actionBean.setPeople_num(people_text.getText().toString());

				actionBean.setContent(intro.getText().toString());

				actionBean.setAdd_type(join_type);

				// The checks run in order and only the first failure shows a toast. Returning
				// false leaves valid unset, so the request is not started.
				if (actionBean.getTitle().equals("")) {
					Toast.makeText
							(context,
							"请输入活动标题", Toast.LENGTH_SHORT)
							.show();
				} else if (Long.parseLong(startTime) > Long
						.parseLong(endTime)) {
					Toast.makeText
							(context,
							"活动开始时间不能小于结束时间", Toast.LENGTH_SHORT)
							.show();
				} else if (ADD_TYPE == 0 && (imgPath == null || imgPath.equals(""))) {
					Toast.makeText
							(context,
							"请上传活动海报", Toast.LENGTH_SHORT)
							.show();
				} else if (actionBean.getLocation().equals("")) {
					Toast.makeText
							(context,
							"请输入活动地址", Toast.LENGTH_SHORT)
							.show();
				} else if (people_text.getText().toString().equals("0")) {
					Toast.makeText
							(context,
							"活动限制人数需大于0", Toast.LENGTH_SHORT)
							.show();
				} else {
					valid = true;
				}
				return valid;
			}

		});
	}

	private void initView() {
		action_title = (EditText) findViewById(R.id.action_title);
		type_text = (TextView) findViewById(R.id.type_text);

		begin_text = (TextView) findViewById(R.id.begin_text);
		end_text = (TextView) findViewById(R.id.end_text);
		address_text = (EditText) findViewById(R.id.address_text);
		address_more = (ImageView) findViewById(R.id.address_more);
		money_type = (EditText) findViewById(R.id.money_type);
		money = (EditText) findViewById(R.id.money);
		people_text = (EditText) findViewById(R.id.people_text);
		intro = (EditText) findViewById(R.id.intro);
		photo_linear = (RelativeLayout) findViewById(R.id.photo_linear);
		action_img = (ImageView) findViewById(R.id.action_img);
		img_btn = (RelativeLayout) findViewById(R.id.img_btn);
		intro_Linear = (RelativeLayout) findViewById(R.id.intro_Linear);
		add_teacher_Linear = (RelativeLayout) findViewById(R.id.add_teacher_Linear);
		add_volunteer_Linear = (RelativeLayout) findViewById(R.id.add_volunteer_Linear);
		join_Linear = (RelativeLayout) findViewById(R.id.join_Linear);
		add_pay_Linear = (RelativeLayout) findViewById(R.id.add_pay_Linear);
		add_people_Linear = (RelativeLayout) findViewById(R.id.add_people_Linear);
		teacher_text = (EditText) findViewById(R.id.teacher_text);
		volunteer_text = (EditText) findViewById(R.id.volunteer_text);
		phone_join = (EditText) findViewById(R.id.phone_join);
		qq = (EditText) findViewById(R.id.qq);
		other = (EditText) findViewById(R.id.other);
		weixin = (EditText) findViewById(R.id.weixin);
		intro_delete = (ImageView) findViewById(R.id.intro_delete);
		teacher_delete = (ImageView) findViewById(R.id.teacher_delete);
		volunteer_delete = (ImageView) findViewById(R.id.volunteer_delete);
		join_delete = (ImageView) findViewById(R.id.join_delete);
		pay_delete = (ImageView) findViewById(R.id.pay_delete);
		people_delete = (ImageView) findViewById(R.id.people_delete);

		intro_btn_linear = (LinearLayout) findViewById(R.id.intro_btn_linear);
		join_btn_linear = (LinearLayout) findViewById(R.id.join_btn_linear);
		pay_btn_linear = (LinearLayout) findViewById(R.id.pay_btn_linear);
		people_btn_linear = (LinearLayout) findViewById(R.id.people_btn_linear);
		more_linear = (LinearLayout) findViewById(R.id.more_linear);

		add_topic_submit = (CircularProgressButton) findViewById(R.id.add_topic_submit);
		// Indeterminate mode makes the button spin, rather than show a percentage, while the
		// request runs.
		add_topic_submit.setIndeterminateProgressMode(true);

		// The labels show the current minute so they match the initial startTime/endTime values.
		// The pickers later replace both the label and the seconds value.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
		begin_text.setText(sdf.format(new Date()));// new Date()为获取当前系统时间，也可使用当前时间戳
		end_text.setText(sdf.format(new Date()));// new Date()为获取当前系统时间，也可使用当前时间戳
		begin_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,
						ChooseTimeLayerActivity.class);
				startActivityForResult(intent, SelectTimeBeginLayerActivity);
			}
		});
		end_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,
						ChooseTimeLayerActivity.class);
				startActivityForResult(intent, SelectTimeEndLayerActivity);
			}
		});
		photo_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectImage();
			}
		});
		address_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(context,
						LocationActivity.class), requestCode_location);
			}
		});
		// When the intro field has text, the parent is asked not to intercept the gesture, so the
		// field can scroll its own text; ACTION_UP releases this. An empty field leaves scrolling
		// to the parent, and returning false still lets the EditText handle the touch.
		intro.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				if (!intro.getText().toString().equals("")) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				return false;
			}
		});

		// 响应拖动事件防止滑动冲突
		teacher_text.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
		volunteer_text.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
		// Each "add" button hides itself, shows its section and uses up one of the MORE_NUMBER
		// slots; after the fourth section opens, the whole "more" row disappears.
		intro_btn_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				intro_btn_linear.setVisibility(View.GONE);
				intro_Linear.setVisibility(View.VISIBLE);
				MORE_NUMBER--;
				if (MORE_NUMBER == 0) {
					more_linear.setVisibility(View.GONE);
				}
			}
		});
		// Each delete restores its button and slot and always shows the "more" row again, since at
		// least one slot is now free.
		intro_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				intro_btn_linear.setVisibility(View.VISIBLE);
				intro_Linear.setVisibility(View.GONE);
				MORE_NUMBER++;
				more_linear.setVisibility(View.VISIBLE);
			}
		});
		// Opening the join section also switches sign_type to 2, and join_delete switches it back
		// to 1.
		join_btn_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				join_btn_linear.setVisibility(View.GONE);
				join_Linear.setVisibility(View.VISIBLE);
				MORE_NUMBER--;
				join_type = 2;
				if (MORE_NUMBER == 0) {
					more_linear.setVisibility(View.GONE);
				}
			}
		});
		join_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				join_btn_linear.setVisibility(View.VISIBLE);
				join_Linear.setVisibility(View.GONE);
				MORE_NUMBER++;
				join_type = 1;
				more_linear.setVisibility(View.VISIBLE);
			}
		});
		// Opening the pay section marks the event as paid (cost_type 1), and pay_delete resets it
		// to free.
		pay_btn_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				add_pay_Linear.setVisibility(View.VISIBLE);
				pay_btn_linear.setVisibility(View.GONE);
				MORE_NUMBER--;
				actionCost = 1;
				if (MORE_NUMBER == 0) {
					more_linear.setVisibility(View.GONE);
				}
			}
		});
		pay_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				add_pay_Linear.setVisibility(View.GONE);
				pay_btn_linear.setVisibility(View.VISIBLE);
				MORE_NUMBER++;
				actionCost = 0;
				more_linear.setVisibility(View.VISIBLE);
			}
		});
		people_btn_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				add_people_Linear.setVisibility(View.VISIBLE);
				people_btn_linear.setVisibility(View.GONE);
				MORE_NUMBER--;
				if (MORE_NUMBER == 0) {
					more_linear.setVisibility(View.GONE);
				}
			}
		});
		people_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				add_people_Linear.setVisibility(View.GONE);
				people_btn_linear.setVisibility(View.VISIBLE);
				MORE_NUMBER++;
				more_linear.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * 显示图片选择页面
	 */
	private void showSelectImage() {
		Intent intent = new Intent();
		// The picker receives crop and scale extras and returns its path in the "path" extra,
		// which getShowSelectImage reads.
		intent.setClass(context, SelectImageLayerActivity.class);
		intent.putExtra("crop", true);
		intent.putExtra("scale", 0.6f);
		startActivityForResult(intent, SelectImageLayerActivity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code is checked independently and resultCode is never read, so a cancelled
		// picker that returns no data simply leaves the fields as they were.
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("data:" + data);
		if (requestCode == SelectImageLayerActivity) {
			getShowSelectImage(data);
		}
		if (requestCode == SelectTypeLayerActivity) {
			if (data != null) {
				int id = data.getIntExtra("id", 0);
				String value = data.getStringExtra("value");
				type_text.setText(value);
				type = id;
			}
		}
		// The picked place arrives as a serializable LocationBean. Any exception while reading it
		// or its title is swallowed, and in that case the address text is not updated.
		if (requestCode == requestCode_location) {
			if (data != null) {
				try {
					// This local bean is only printed; the chosen place comes from the intent
					// extra below.
					LocationBean lb = new LocationBean();
					System.out.println("lb." + lb.toString());
					locationBean = (LocationBean) data
							.getSerializableExtra("LocationBean");
					address_text.setText(locationBean.getTitle());
				} catch (Exception e) {
				}
			}
		}
		// 开始
		if (requestCode == SelectTimeBeginLayerActivity) {
			if (data != null) {
				// The time picker returns seconds in the "data" extra. If the extra is missing,
				// the old value is kept but the label is still redrawn from it.
				if (data.getStringExtra("data") != null) {
					startTime = data.getStringExtra("data");
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
				// Appending "000" turns seconds into milliseconds for Date, e.g. "1700000000"
				// becomes 1700000000000 before formatting as yyyy-MM-dd HH:mm.
				begin_text
						.setText(new StringBuilder(
								String.valueOf(sdf.format(new Date(
										Long.parseLong(String
												.valueOf(startTime) + "000")))))
								.toString());
			}
		}
		// 结束
		if (requestCode == SelectTimeEndLayerActivity) {
			if (data != null) {
				if (data.getStringExtra("data") != null) {
					endTime = data.getStringExtra("data");
				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 设置日期格式
				end_text
						.setText(new StringBuilder(
								String.valueOf(sdf.format(new Date(
										Long.parseLong(String.valueOf(endTime)
												+ "000")))))
								.toString());
			}
		}
	}

	/**
	 * 获得图片选择页面传递的数据
	 */
	private void getShowSelectImage(Intent data) {
		if (data != null) {
			System.out.println("time:"
					+ (data.getLongExtra("time", 0) - System
							.currentTimeMillis()));
			// A null path means the picker failed; the previous imgPath is then overwritten with
			// null, and submit in add mode treats that the same as no poster.
			imgPath = data.getStringExtra("path");
			System.out.println("MainActivity path:" + imgPath);
			if (imgPath != null) {
				img_btn.setVisibility(View.GONE);
				// The bitmap cached in ZDShareValue.mapBitmap under this path is used first; the
				// file is decoded only when the cache has no entry. If both fail, the add button
				// stays hidden and no preview is set.
				Bitmap bitmap = ZDShareValue.mapBitmap.get(imgPath);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(imgPath);
				}
				if (action_img != null && bitmap != null) {
					action_img.setImageBitmap(bitmap);
				}
			} else {
				Toast.makeText
						(context,
						"选择错误请重新选择", Toast.LENGTH_SHORT).show();
			}

		}
	}

	private void initBean_lxf_foodshare(Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	private void initBean_lxf_foodshareForLayout(
			Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	/**
	 * 提交公共方法
	 * 
	 * @param view
	 *            进度按钮
	 * @param img
	 *            图片
	 * @param bean
	 *            活动对象
	 * @param myaid
	 *            活动id=0表示添加，非0表示编辑
	 */
	private void doExe(final View view, String img,
			final Bean_lxf_topic_huodong bean, final int myaid) {
		// HTTP_Controller fills this list with the parsed response and then signals the handler.
		// In add mode the first element's status carries the new event id.
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// what 1 is success. In add mode the handler stores the new id in aid, opens the
				// event's detail page, and then calls back(), so the draft is saved under the new
				// id's key.
				case 1:
					if (ADD_TYPE == 0) {
						aid = list.get(0).getStatus();
						Intent intent = new Intent(context,
								ActivityContentActivity.class);
						intent.putExtra("id", aid);
						intent.putExtra("isopensort", true);
						BaseActivity.startActivity(null, intent, context, 2, true);
					} else {
						Toast
								.makeText(context, "活动编辑成功",
										Toast.LENGTH_SHORT).show();
					}
					back();
					break;
				// Other results with a positive arg1 just close the screen. Otherwise the message
				// text is toasted, and arg1 -202 also opens the login screen.
				default:
					if (msg.arg1 > 0) {
						back();
					} else {
						if (msg.arg1 == -202) {
							BaseActivity.startActivity(null,
									new Intent(context, LoginActivity.class),
									context, 1);
						}
						Toast.makeText(context,
								msg.obj + "", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}

			}
		};
		// The request parameters travel as a single multipart entity under the "%entity" key. Each
		// form value becomes a named part, and "id" is 0 when adding.
		final Map<String, Object> params = new HashMap<String, Object>();
		final MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);
		addOtherParams(multipartEntity, "header", bean.getTitle());
		addOtherParams(multipartEntity, "content", bean.getContent());
		addOtherParams(multipartEntity, "activity_cate", bean.getType());
		addOtherParams(multipartEntity, "startdate",
				bean.getCreatetime_begin());
		addOtherParams(multipartEntity, "enddate", bean.getCreatetime_end());
		addOtherParams(multipartEntity, "location", bean.getLocation());
		addOtherParams(multipartEntity, "location_points",
				bean.getLocation_points());
		addOtherParams(multipartEntity, "cost_type", bean.getCost_type());
		addOtherParams(multipartEntity, "cost_name", bean.getCost_name());
		addOtherParams(multipartEntity, "cost", bean.getCost());
		addOtherParams(multipartEntity, "max_number", bean.getPeople_num());
		addOtherParams(multipartEntity, "sign_type", bean.getAdd_type());
		addOtherParams(multipartEntity, "sign_channel",
				bean.getAdd_type_text());
		addOtherParams(multipartEntity, "id", myaid);
		addOtherParams(multipartEntity, "phone", bean.getJoin_phone());
		addOtherParams(multipartEntity, "qq", bean.getJoin_qq());
		addOtherParams(multipartEntity, "weichat", bean.getJoin_weixin());
		addOtherParams(multipartEntity, "others", bean.getJoin_other());

		// 有图片
		if (img != null && !img.equals("")) {
			ImageUp.ImageUpCompletionHandler imageUpCompletionHandler = new ImageUp.ImageUpCompletionHandler() {
				@Override
				public void complete(String imgPath1, String rkey, int status,
						int UPTYPE) {
					if (status == 1) {
						addOtherParams(multipartEntity, "image", imgPath1);
						// The endpoint is chosen from ADD_TYPE, not from myaid, so the edit
						// endpoint is used only when the screen was opened with add_type 1.
						if (ADD_TYPE == 1) {
							HTTP_Controller.getList(new HTTP_JSON_K(), context,
									handler, list,
									HTTP_TYPE_K.EDIT_ACTION(), true, false,
									view, params, false, false);
						} else {
							HTTP_Controller.getList(new HTTP_JSON_K(), context,
									handler, list, HTTP_TYPE_K.ADD_ACTION(),
									true, false, view, params, false, false);
						}
					} else {
						// On upload failure the button is reset, and a what-2 message is posted. A
						// freshly obtained message has arg1 0, so the default branch only toasts
						// "图片上传失败" and stays on the screen.
						add_topic_submit.setProgress(0);
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = "图片上传失败";
						handler.sendMessage(msg);
					}

				}
			};
			ImageUp.exe(
					context, img, "shop/shop/",
					imageUpCompletionHandler);
		} else {
			// 无图片
			if (ADD_TYPE == 1) {
				HTTP_Controller.getList(new HTTP_JSON_K(), context, handler,
						list, HTTP_TYPE_K.EDIT_ACTION(), true, false, view,
						params, false, false);
			} else {
				HTTP_Controller.getList(new HTTP_JSON_K(), context, handler,
						list, HTTP_TYPE_K.ADD_ACTION(), true, false, view,
						params, false, false);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void init() {
		// Fetches the event category list; the result is only cached for other screens through
		// getSort.
		getSort(context);
	}

	/**
	 * 获取活动详情
	 * 
	 * @param myaid
	 *            活动id
	 */
	private void getActionInfo(int myaid) {
		// Fills the form from the server's copy of the event. Each section it opens also
		// decrements MORE_NUMBER, so later deletes and adds keep the count consistent; this relies
		// on MORE_NUMBER still being 4 when the response arrives.
		final List<Bean_lxf_topic_huodong> list = new ArrayList<Bean_lxf_topic_huodong>();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (list.size() > 0) {
						Bean_lxf_topic_huodong bean = list.get(0);
						action_title.setText(bean.getTitle());
						address_text.setText(bean.getLocation());
						actionBean.setLocation_points(bean.getLocation_points());
						// Server times are expected as seconds strings in the same format the
						// pickers return, so the same "000" conversion formats them.
						startTime = bean.getCreatetime_begin();
						endTime = bean.getCreatetime_end();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");// 设置日期格式
						begin_text
								.setText(new StringBuilder(
										String.valueOf(sdf
												.format(new Date(Long
														.parseLong(String
																.valueOf(startTime)
																+ "000")))))
										.toString());
						end_text
								.setText(new StringBuilder(
										String.valueOf(sdf
												.format(new Date(Long
														.parseLong(String
																.valueOf(endTime)
																+ "000")))))
										.toString());
						// Each optional section is opened only when its data is present: non-empty
						// content, sign_type 2, cost_type 1, or max_number greater than 0.
						if (!bean.getContent().equals("")) {
							intro_Linear.setVisibility(View.VISIBLE);
							intro.setText(bean.getContent());
							intro_btn_linear.setVisibility(View.GONE);
							MORE_NUMBER--;
						}
						if (bean.getSign_type() == 2) {
							join_type = 2;
							join_Linear.setVisibility(View.VISIBLE);
							phone_join.setText(bean.getJoin_phone());
							weixin.setText(bean.getJoin_weixin());
							qq.setText(bean.getJoin_qq());
							other.setText(bean.getJoin_other());
							join_btn_linear.setVisibility(View.GONE);
							MORE_NUMBER--;
						}
						if (bean.getCost_type() == 1) {
							actionCost = 1;
							add_pay_Linear.setVisibility(View.VISIBLE);
							money_type.setText(bean.getCost_name());
							money.setText(bean.getCost());
							pay_btn_linear.setVisibility(View.GONE);
							MORE_NUMBER--;
						}
						if (bean.getMax_number() > 0) {
							add_people_Linear.setVisibility(View.VISIBLE);
							people_text.setText(new StringBuilder(
									String.valueOf(bean.getMax_number()))
									.toString());
							people_btn_linear.setVisibility(View.GONE);
							MORE_NUMBER--;
						}
						if (MORE_NUMBER == 0) {
							more_linear.setVisibility(View.GONE);
						}
						// The existing poster is shown from its URL, but imgPath stays empty.
						// Saving without picking a new image therefore skips the upload and sends
						// no "image" part.
						if (bean.getImage() != null
								&& bean.getImage().getImage_imgcenter() != null
								&& !bean.getImage().getImage_imgcenter().equals("")) {// 有图片
							AQuery aq = new AQuery(context);
							System.out.println("qqqqqqqqqqqqqqqqqqqqq:"
									+ bean.getImage().getImage_imgcenter());
							aq.id(action_img).image(
									bean.getImage().getImage_imgcenter(),
									MyImageOptions.getImageOptions());
							img_btn.setVisibility(View.GONE);
						}
					}
					break;
				// Failures are handled the same way as in doExe: a positive arg1 closes the
				// screen, arg1 -202 opens the login screen, and the message text is toasted.
				default:
					if (msg.arg1 > 0) {
						back();
					} else {
						if (msg.arg1 == -202) {
							BaseActivity.startActivity(null,
									new Intent(context, LoginActivity.class),
									context, 1);
						}
						Toast.makeText(context,
								msg.obj + "", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}

			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		final MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);

		addOtherParams(multipartEntity, "id", myaid);

		// A null view is passed because no progress button is tied to this load.
		HTTP_Controller.getList(new HTTP_JSON_K(), context, handler, list,
				HTTP_TYPE_K.GET_ACTION_INFO(), true, false, null, params, false,
				false);

	}

	protected void getSort(Context context) {
		System.out.println("得到活动分类信息");
		if (context != null) {
			final List<Bean_lxf_sort_activity> list = new ArrayList<Bean_lxf_sort_activity>();
			list.clear();
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The category list is cached in ZDShareValue.mapValue only when the request
					// succeeded (arg1 > 0) and returned at least one entry; otherwise any earlier
					// cached list stays.
					if (msg.arg1 > 0 && list.size() > 0) {
						ZDShareValue.mapValue.put(
								ZDShareValue.mapValue_key_sort_list, list);
					}
				}
			};
			Map<String, Object> params = new HashMap<String, Object>();
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
					handler, list,
					HTTP_TYPE_DRATABEX.GET_SORT_ACTIVITY_LIST(), true,
					params);
		}
	}

	@Override
	public void back() {
		// The typed fields are saved after the base class handles the back action. The key uses
		// the current aid, which after a successful add is already the new event's id.
		super.back();
		//保存到本地
		saveValue(activity, new StringBuilder(String.valueOf(tag)).append(aid)
				.toString(), action_title, address_text, intro, phone_join,
				weixin, qq, other, money_type, money, people_text);
	}

	@Override
	protected void onResume() {
		// The draft is restored under the same key that back() uses. This runs on every resume,
		// including each return from a picker, and the restored values overwrite the ten listed
		// fields.
		super.onResume();
		// 获取保存到本地的值
		restoreValue(activity, new StringBuilder(String.valueOf(tag))
				.append(aid).toString(), action_title, address_text, intro,
				phone_join, weixin, qq, other, money_type, money, people_text);
	}
}
