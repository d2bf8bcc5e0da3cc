/*
 * Collects a lecturer application, prefills it from the server and submits it as a multipart
 * request. onCreate binds the views, wires the submit button and requests the user's lecturer
 * info; that reply fills the text fields, loads the avatar and stores the returned list in
 * ZDShareValue.mapValue. Tapping the avatar or the type label opens a picker for a result, and
 * onActivityResult records the chosen image path in imgPath and the type id in type. On submit,
 * onClickCPB copies the form into teacherBean and validates it, and doExe posts it only once the
 * button reports State.PROGRESS; every reply to that post ends in back().
 */
package com.dratabex.activity.lecturer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.community.bean.Bean_teacher;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;
import com.raldatia.CircularProgressButton;
import com.raldatia.State;
import com.tool.MyImageOptions;
import com.tool.Utils;
import com.tool.choose.ChooseTypeLayerActivity;
import com.tool.imageselect.SelectImageLayerActivity;
import com.tool.imageselect.ZDShareValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 申请讲师
 * 
 */
@SuppressLint("NewApi")
public class AddTeacherActivity extends BaseActivity {
	/**
	 * A second copy of the layout, separate from the content view, that onCreate hands to the
	 * user-info request; the form fields are bound from the content view, not from this copy.
	 */
	View view;
	// 取到的数据
	private EditText title;
	private TextView type_text;
	private EditText address;
	private EditText phone;
	private EditText love;
	private EditText real_name;
	private EditText email;
	private TextView tool_bar_title;
	private ImageView user_pic;

	private CircularProgressButton add_teacher_submit;// 提交审核按钮

	// 变量
	private final int SelectImageLayerActivity = 1;
	/**
	 * Request codes 1 and 2 let onActivityResult tell the image picker's reply from the type
	 * chooser's.
	 */
	private final int SelectTypeLayerActivity = 2;
	/**
	 * Stays "" until an image is picked; getShowSelectImage overwrites it with the "path" extra
	 * even when that extra is null.
	 */
	private String imgPath = "";// 图片路径
	/**
	 * Zero means no type chosen, which validation rejects; it is set from the chooser's "id"
	 * extra.
	 */
	private int type = 0;// 讲师类型
	/**
	 * One instance reused for every submit: onClickCPB rewrites all its fields on each tap and
	 * doExe reads them.
	 */
	Bean_teacher teacherBean = new Bean_teacher();
	private int cid = 0;
	private String topicContent = "";

	@Override
	protected void addManager() {
		// Registers this screen with the AppManager stack; delManager finishes it through the same
		// manager.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void delManager() {
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_add_teacher);
		view = LayoutInflater.from(context).inflate(R.layout.a_add_teacher,
				null);
		// initView must run before initAction, which attaches the callbacks to add_teacher_submit
		// found in initView.
		initView();
		initAction();
		getContentInfo(view);
	}

	@Override
	public void init() {

	}

	private void initAction() {
		// onClickCPB validates and returns whether the press may proceed; clickCPB then receives
		// the button's state.
		add_teacher_submit
				.setOnClickCPB(new CircularProgressButton.OnClickCPB() {
					@Override
					public void clickCPB(View view, State mState) {
						System.out.println("mState:" + mState);
						// The upload starts only in the PROGRESS state, so a press reported in any
						// other state sends nothing.
						if (mState == State.PROGRESS) {
							doExe(view, imgPath, teacherBean);
						}
					}

					@Override
					public boolean onClickCPB(View view) {
						// 读取表单数据
						teacherBean.setNick(title.getText().toString());
						teacherBean.setAddress(address.getText().toString());
						teacherBean.setEmail(email.getText().toString());
						teacherBean.setImage(imgPath);
						teacherBean.setLove(love.getText().toString());
						teacherBean.setPhone(phone.getText().toString());
						teacherBean
								.setReal_name(real_name.getText().toString());
						teacherBean.setType(type);

						// Checks run in a fixed order and only the first failure is toasted; an
						// empty nickname plus a bad email shows only the nickname message.
						if (teacherBean.getNick().equals("")) {
							Toast.makeText(context, "请输入昵称", Toast.LENGTH_SHORT)
									.show();
						} else if (teacherBean.getType() == 0) {
							Toast.makeText(context, "请选择讲师类型",
									Toast.LENGTH_SHORT).show();
						} else if (teacherBean.getEmail().equals("")) {
							Toast.makeText(context, "请输入邮箱",
									Toast.LENGTH_SHORT).show();
						} else if (!teacherBean.getEmail().equals("")
								&& !Utils.checkEmail(teacherBean.getEmail()
										.toString())) {
							Toast.makeText(context, "请输入正确的邮箱格式",
									Toast.LENGTH_SHORT).show();
						} else if (teacherBean.getAddress().equals("")) {
							Toast.makeText(context, "请输入小区地址",
									Toast.LENGTH_SHORT).show();
						} else if (teacherBean.getLove().equals("")) {
							Toast.makeText(context, "请输入您的特长",
									Toast.LENGTH_SHORT).show();
						} else if (teacherBean.getPhone().equals("")
								|| !Utils.isMobileNO(teacherBean.getPhone()
										.toString())) {
							Toast.makeText(context, "请输入正确的手机",
									Toast.LENGTH_SHORT).show();
						} else if (teacherBean.getReal_name().equals("")) {
							Toast.makeText(context, "请输入您的真实姓名",
									Toast.LENGTH_SHORT).show();
						} else {
							// Reached only when every check above passes.
							return true;
						}

						return false;
					}
				});

	}

	private void initView() {
		title = (EditText) findViewById(R.id.title);
		type_text = (TextView) findViewById(R.id.type_text);
		address = (EditText) findViewById(R.id.address);
		user_pic = (ImageView) findViewById(R.id.user_pic);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.phone);
		love = (EditText) findViewById(R.id.love);
		real_name = (EditText) findViewById(R.id.real_name);
		add_teacher_submit = (CircularProgressButton) findViewById(R.id.add_teacher_submit);
		add_teacher_submit.setIndeterminateProgressMode(true);
		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.add_teacher__title);
		user_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectImage();
			}
		});
		type_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Tags the chooser request with "add_teacher" and reads the pick back from the
				// "id" and "value" extras.
				intent.putExtra("type_name", "add_teacher");
				intent.setClass(context, ChooseTypeLayerActivity.class);
				startActivityForResult(intent, SelectTypeLayerActivity);
			}
		});

	}

	private void showSelectImage() {
		Intent intent = new Intent();
		intent.setClass(context, SelectImageLayerActivity.class);

		// Asks the picker to crop; the picked path comes back in the "path" extra.
		intent.putExtra("crop", true);
		startActivityForResult(intent, SelectImageLayerActivity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("data:" + data);
		// The image result is passed on even when data is null, because getShowSelectImage does
		// its own null check.
		if (requestCode == SelectImageLayerActivity) {
			getShowSelectImage(data);
		}
		if (requestCode == SelectTypeLayerActivity) {
			// A chooser that returns no data leaves both the label and type unchanged; a missing
			// "id" gives 0, which keeps the form invalid.
			if (data != null) {
				int id = 0;
				String value = null;
				id = data.getIntExtra("id", 0);
				value = data.getStringExtra("value");

				type_text.setText(value);
				type = id;
			}
		}
	}

	private void getShowSelectImage(Intent data) {
		if (data != null) {
			String _id = "";
			// Logs the gap between the picker's "time" extra and now; nothing depends on it.
			System.out.println("time:"
					+ (data.getLongExtra("time", 0) - System
							.currentTimeMillis()));
			_id = data.getStringExtra("path");
			imgPath = _id;
			System.out.println("MainActivity path:" + imgPath);
			if (_id != null) {
				// 设置照片
				Bitmap bitmap = ZDShareValue.mapBitmap.get(imgPath);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeFile(imgPath);
				}
				if (user_pic != null && bitmap != null) {
					user_pic.setImageBitmap(bitmap);
				}
			} else {
				// 未取到图片路径
				Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
			}

		}
	}

	private void doExe(final View view, String img, final Bean_teacher bean) {
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// Reply handler for the application post; every branch returns to the previous screen.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// what == 1 shows the server's message and leaves.
				case 1:
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT)
							.show();
					back();
					break;
				default:
					// A positive arg1 saves the pending-application flag, which
					// LecturerListActivity reads to show its under-review toast instead of
					// reopening this form, and leaves without a toast.
					if (msg.arg1 > 0) {
						PreferencesUtils.saveApply_lecturer(context, true);
						back();
						break;
					} else if (msg.arg1 == -202) {
						// 未登录，跳转登录页
						startActivity(
								null,
								new Intent(context, LoginActivity.class),
								context,
								1);
					}
					// Reached for every other arg1, including -202 after the login screen has been
					// started.
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT)
							.show();
					back();
					break;
				}

			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		MultipartEntity multipartEntity = new MultipartEntity();
		// The "%entity" key carries the multipart body; each form field and the avatar file are
		// added to that entity, not to params.
		params.put("%entity", multipartEntity);
		addOtherParams(multipartEntity, "username", bean.getNick());
		addOtherParams(multipartEntity, "speciality", bean.getLove());
		addOtherParams(multipartEntity, "street", bean.getAddress());
		addOtherParams(multipartEntity, "phone", bean.getPhone());
		addOtherParams(multipartEntity, "email", bean.getEmail());
		addOtherParams(multipartEntity, "realname", bean.getReal_name());
		addOtherParams(multipartEntity, "lecturer_type", bean.getType());
		// The file comes from the image path copied at submit time, so it is whatever imgPath held
		// then.
		addFileParams(multipartEntity, "avatar", bean.getImage());
		HTTP_Controller.getList(new HTTP_JSON_K(), context, handler, list,
				HTTP_TYPE_K.ADD_TEACHER(), true, false, null, params, false,
				false);
	}

	/**
	 * 获取用户信息
	 */
	private void getContentInfo(View view) {
		// The controller fills this list before the handler reads it.
		final List<Bean_teacher> list = new ArrayList<Bean_teacher>();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Only the first item is read, so a what of 1 expects at least one item in the
					// list.
					Bean_teacher be = list.get(0);
					title.setText(be.getNick());
					address.setText(be.getAddress());// 地址
					email.setText(be.getEmail());
					phone.setText(be.getPhone());
					love.setText(be.getLove());
					real_name.setText(be.getReal_name());
					List<Map<Object, Object>> list1 = be.getList();
					System.out.println("sssssssssssssssssssss:"
							+ be.getList().toString());
					// The returned list is put into the static ZDShareValue.mapValue under the
					// add-teacher key, where it outlives this activity.
					ZDShareValue.mapValue.put(
							ZDShareValue.mapValue_key_addTeacher_list, list1);
					// The server avatar is shown from its URL; imgPath is left as is, so a submit
					// without picking an image sends the old imgPath.
					if (be.getImage() != null) {
						AQuery aq = new AQuery(getApplicationContext());
						aq.id(user_pic).image(be.getImage(),
								MyImageOptions.getImageOptions());
					}
					break;
				default:
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT)
							.show();
					break;
				}

			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);
		HTTP_Controller.getList(new HTTP_JSON_K(), context, handler, list,
				HTTP_TYPE_K.GET_USER_TEACHER_INFO(), true, false, view, params,
				false, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
