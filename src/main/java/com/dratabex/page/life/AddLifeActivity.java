/*
 * Lets the user apply as an expert, and also change their avatar. The first page takes two
 * pictures. Once path1 and path2 are both set, the next button opens a second page. There the user
 * picks a skill from a server-supplied list and enters text. Submitting uploads both images
 * through ImageUp and then posts the application with the returned image paths. Image picks go
 * through showSelectImage with a bundle type code that getShowSelectImage reads back to route the
 * result. The skill choice returns through onActivityResult and is kept as the skill id in the tag
 * of value.
 */
package com.dratabex.page.life;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.MyApp;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_skill;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.ImageUp;
import com.dratabex.image.ImageUp.ImageUpHandler;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseActivity;
import com.dratabex.tool.ToastUtil;
import com.dratabex.tool.ToolHelp;
import com.dratabex.tool.view.select.ChooseArrayLayerActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLifeActivity extends BaseActivity {
	private View Agreement, next;
	private View add_1, add_2;
	private View usericon_layout, nextpage_layout, value_layout;
	private ImageView user_icon, image_1, image_2;
	private View page_head_right;
	private TextView value;
	private EditText edit_content;
	/**
	 * Local file paths of the two picked images; null or empty means that slot is unset, which
	 * both the next button and loadImageLayout check.
	 */
	private String path1, path2;
	private Bean_lxf_user user;
	/**
	 * Type codes put in the picker bundle under "type" so getShowSelectImage can tell which
	 * control started the pick; they must stay distinct from each other and from 0.
	 */
	private int type_add_1 = 1, type_add_2 = 2, type_icon = 3;
	/**
	 * Filled by HTTP_Send in getSkillList with the server's skills; the chooser's returned
	 * position indexes straight into this list.
	 */
	final List<Bean_lxf_skill> list_skill = new ArrayList<Bean_lxf_skill>();
	/**
	 * Index of the last chosen skill, passed to the chooser as its starting position; becomes -1
	 * when the chooser returns without a "select" extra.
	 */
	private int selectType = 0;

	/**
	 * Request code for the skill chooser, matched in onActivityResult.
	 */
	private final int AddActionTypeActivity = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_addlife);
	}

	@Override
	public void init() {
		loadUserData();
	}

	@Override
	protected void initData() {
	}

	@Override
	public void submit(View v) {
		super.submit(v);
		// The tag is only set in onActivityResult to the chosen skill's id, so an untouched field
		// yields 0 and fails the check below.
		int skillId = value.getTag() == null ? 0 : Integer.parseInt(value
				.getTag().toString());
		if (skillId < 1) {
			ToolHelp.animShank(context, value_layout);
			ToastUtil.showMessage(context, "请选择");
		} else if (!ToolHelp.VerificationInput(context, null, edit_content)) {
			// Image one then image two, in that order; doAdd uploads every entry of this list.
			List<String> pathList = new ArrayList<String>();
			pathList.add(path1);
			pathList.add(path2);
			doAdd(skillId, edit_content.getText().toString(), pathList);
		}
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.page_head_title))
				.setText(R.string.v_addlife);
		page_head_right = findViewById(R.id.page_head_right);
		add_1 = findViewById(R.id.add_1);
		add_2 = findViewById(R.id.add_2);
		user_icon = (ImageView) findViewById(R.id.user_icon);
		image_1 = (ImageView) findViewById(R.id.image_1);
		image_2 = (ImageView) findViewById(R.id.image_2);
		usericon_layout = findViewById(R.id.usericon_layout);
		nextpage_layout = findViewById(R.id.nextpage_layout);
		next = findViewById(R.id.next);
		Agreement = findViewById(R.id.Agreement);
		value_layout = findViewById(R.id.value_layout);
		value = (TextView) findViewById(R.id.value);
		edit_content = (EditText) findViewById(R.id.edit_content);
		// Starts on the image step with the second page gone and the header's right control
		// hidden.
		showNext(false);
	}

	private void showNext(boolean show) {
		nextpage_layout.setVisibility(show ? View.VISIBLE : View.GONE);
		// INVISIBLE rather than GONE keeps the header's layout space while the right control is
		// hidden.
		page_head_right.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Position 0 redraws image_1, 1 redraws image_2, and any negative value redraws both; a null
	 * or empty path clears that view.
	 */
	private void loadImageLayout(int position) {
		if (position == 0 || position < 0) {
			if (path1 != null && path1.length() > 0) {
				image_1.setImageBitmap(BitmapFactory.decodeFile(path1));
			} else {
				image_1.setImageBitmap(null);
			}
		}
		if (position == 1 || position < 0) {
			if (path2 != null && path2.length() > 0) {
				image_2.setImageBitmap(BitmapFactory.decodeFile(path2));
			} else {
				image_2.setImageBitmap(null);
			}
		}
	}

	@Override
	public void back() {
		// While the second page shows, back returns to the image step instead of finishing, and
		// the picked paths are kept.
		if (nextpage_layout.getVisibility() == View.VISIBLE) {
			showNext(false);
		} else {
			super.back();
		}
	}

	/**
	 * Finishes with RESULT_OK and the launching intent, on which the success handlers have put
	 * "state" -1.
	 */
	public void exit() {
		setResult(Activity.RESULT_OK, getIntent());
		super.back();
	}

	@Override
	protected void initAction() {
		add_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", type_add_1);
				showSelectImage(false, 0, 1, bundle);
			}
		});
		add_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", type_add_2);
				showSelectImage(false, 0, 1, bundle);
			}
		});
		usericon_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", type_icon);
				// The avatar row passes different leading arguments from the two image slots, and
				// its type code sends the result to doUpdateUserData instead of a slot.
				showSelectImage(true, 1, 1, bundle);
			}
		});
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first empty slot is shaken and nothing else happens. With both set, the
				// second page opens and the skill list is fetched quietly: no loading view, and
				// the chooser is not opened.
				if (path1 == null || path1.length() < 1) {
					ToolHelp.animShank(context, add_1);
				} else if (path2 == null || path2.length() < 1) {
					ToolHelp.animShank(context, add_2);
				} else {
					showNext(true);
					getSkillList(context, false);
				}
			}
		});
		value_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the quiet fetch has not filled list_skill yet, fetch again with the loading
				// view and open the chooser on reply; otherwise open it directly.
				if (list_skill.size() < 1) {
					getSkillList(context, true);
				} else {
					openSelectType();
				}
			}
		});
		Agreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = context.getString(R.string.v_agreement_2);
				// The agreement page address is read from a stored preference key.
				openBrowserActivity(
						activity,
						v,
						ZD_Preferences.getInstance().getString(context,
								"value_config_web_lifehomoAgreement"), title);
			}
		});
	}

	@Override
	protected void getShowSelectImage(Intent data) {
		super.getShowSelectImage(data);
		if (data != null) {
			// The bundle given to showSelectImage comes back under "tempBundle"; without it the
			// result is ignored.
			Bundle bundle = data.getBundleExtra("tempBundle");
			if (bundle != null) {
				// A missing key reads as 0, which matches no type code and falls to the no-match
				// toast.
				int type = bundle.getInt("type");
				String path = data.getStringExtra("path");
				if (path != null) {
					if (type == type_add_1) {
						path1 = path;
						loadImageLayout(0);
					} else if (type == type_add_2) {
						path2 = path;
						loadImageLayout(1);
					} else if (type == type_icon) {
						doUpdateUserData(path);
					} else {
						Toast.makeText(context, "无对应选择项", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "选择错误请重新选择", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * 加载用户头像
	 */
	private void loadUserData() {
		// Read from preferences each time, so after doUpdateUserData saves the user this redraws
		// the new avatar.
		user = ZD_Preferences.getInstance().getUserInfo(context);
		System.out.println("user:user==修改完成" + user);
		if (user != null) {
			System.out.println("user:user==" + user.getCommunityName());
			AQuery aq = new AQuery(context);
			// Shows the avatar's center-size URL using the shared image options.
			aq.id(user_icon).image(user.getAvatar().getImage_imgcenter(),
					MyImageOptions.getImageOptions());
		}
	}

	/**
	 * 修改资料
	 */
	public void doUpdateUserData(String path) {
		// 显示进度条
		showLoadLayout(true);
		System.out.println("===1=1=1=1=1=11=");
		// Result list handed to HTTP_Send; the handler below reads only the message.
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		final Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 关闭加载进度条
				showLoadLayout(false);
				// A negative what carries an error text in obj, as the upload failure below sends
				// with -100; any other value is parsed into a ZD_Code.
				if (msg.what < 0) {
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj
							.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						// Code 1 counts as success: the user, whose avatar the upload callback
						// replaced, is saved and the icon reloaded.
						if (isCode == 1) {
							ZD_Preferences.getInstance().setUserInfo(context,
									user, true);
							getIntent().putExtra("state", -1);
							loadUserData();
						} else {
							ToastUtil.showMessage(context, zc.getZd_Error()
									.getMessage());
						}
					} else {
						System.out.println("zc is null");
					}
				}
			}
		};
		List<String> list_path = new ArrayList<String>();
		list_path.add(path);
		// 上传头像图片到七牛
		new ImageUp().updateImage(context, list_path, "avatar/",
				new ImageUpHandler() {
					@Override
					public void complete(String[] paths,
							String[] list_path_qiniu, int position,
							boolean success) {
						if (success) {
							System.err.println("七牛上传完成");
							// 请求更新服务
							doExeUpdate(paths[0], handler, list);
							String image_img = list_path_qiniu[0];
							user.setAvatar(new Bean_ImageUrl_lxf(image_img,
									image_img, image_img, image_img));
							System.out.println("list_path_qiniu:"
									+ list_path_qiniu[0]);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = -100;
							msg.obj = "upload image error,sorry!";
							handler.sendMessage(msg);
						}
					}
				});
	}

	/**
	 * Builds a body holding only the avatar field and stores it, with the update-user type, on the
	 * shared ZD_Params instance. Then it sends with login(context) applied. Because that instance
	 * is shared, its data and type must be set right before getParams is read.
	 */
	private void doExeUpdate(String path, Handler handler, List list) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("avatar", path);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.User_updateUser);
		HTTP_Send.getInstance().setRefresh(true)
				.getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance()
						.login(context).getParams(), list, handler,
						new Request_JSON_Rule_Default() {
							@Override
							public HTTP_DATA getJson(String line,
									JSONObject json, AjaxStatus ajax_status) {
								// ZD_JSON_lxf.Do turns the reply into the HTTP_DATA the handler
								// receives.
								return new ZD_JSON_lxf(json, ajax_status).Do();
							}
						});
	}

	/**
	 * 获得显示类型数据
	 */
	protected void getSkillList(final Context context,
			final boolean defalut) {
		// defalut true means the user is waiting: show the loading view, and the handler later
		// hides it and opens the chooser.
		if (defalut) {
			showLoadLayout(true);
		}
		System.out.println("得到技能列表信息");
		final Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The handler does not read the list from msg; HTTP_Send fills list_skill. If that
				// leaves the list empty, openSelectType shows its notice instead of opening.
				if (defalut) {
					showLoadLayout(false);
					openSelectType();
				}
				System.out.println("msg what:" + msg.what);
				System.out.println("msg obj:" + msg.obj);
				System.out.println("msg list:" + list_skill.size());
			}
		};
		// Unlike the update and apply requests, this one reads getParams without calling login
		// first.
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Expert_getExpertSkill);
		// The refresh flag comes from MyApp.RefreshSkillList and is cleared right after the
		// request is issued, so later fetches pass false until something sets it again.
		HTTP_Send.getInstance().setRefresh(MyApp.RefreshSkillList)
				.getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance()
						.getParams(), list_skill, handler,
						new Request_JSON_Rule_Default() {
							@Override
							public HTTP_DATA getJson(String line,
									JSONObject json, AjaxStatus ajax_status) {

								return new ZD_JSON_lxf(json, ajax_status)
										.Expert_getExpertSkill();
							}
						});
		MyApp.RefreshSkillList = false;
	}

	/**
	 * 打开选择类型页面
	 */
	private void openSelectType() {
		Intent intent = new Intent(context, ChooseArrayLayerActivity.class);
		ArrayList<String> list = new ArrayList<String>();
		// Names are copied in list order so the chooser's returned index maps back into
		// list_skill.
		int size = list_skill.size();
		if (size >= 1) {
			for (int i = 0; i < size; i++) {
				list.add(list_skill.get(i).getName());
			}
			intent.putStringArrayListExtra("list", list);
			intent.putExtra("position", selectType);
			this.startActivityForResult(intent, AddActionTypeActivity);
		} else {
			ToastUtil.showMessageStyle(context, "还没有类型,联系我们进行添加");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == AddActionTypeActivity) {
			if (data != null) {
				// A missing extra gives -1, which leaves the shown skill unchanged but still
				// resets selectType.
				selectType = data.getIntExtra("select", -1);
				if (selectType > -1) {
					// The id is stored as an Integer tag and the name shown; submit parses the tag
					// back through toString.
					Bean_lxf_skill bean = list_skill.get(selectType);
					int type = bean.getId();
					String typename = bean.getName();
					value.setText(typename);
					value.setTag(type);
				}
			}
		}
	}

	/**
	 * 提交申请
	 */
	private void doAdd(final int skillId, final String content,
			final List<String> list_path) {
		// 隐藏键盘
		ToolHelp.ShowKeyboard(context, edit_content, false);
		showLoadLayout(true);
		// Result list handed to HTTP_Send; only the message is read.
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		final Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 关闭加载进度条
				showLoadLayout(false);
				// Same error convention as the avatar update: negative what means obj holds a text
				// to show.
				if (msg.what < 0) {
					ToastUtil.showMessage(context, msg.obj != null ? msg.obj
							.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if (zc != null) {
						int isCode = zc.getZd_Error().getCode();
						if (isCode == 1) {
							ToastUtil.showMessageStyle(context, "申请成功,请耐心等待!");
							// On code 1 the cached user gets isExpert 1 and is saved. Then exit
							// finishes with RESULT_OK.
							user.setIsExpert(1);
							ZD_Preferences.getInstance().setUserInfo(context,
									user, true);
							getIntent().putExtra("state", -1);
							exit();
						} else {
							ToastUtil.showMessage(context, zc.getZd_Error()
									.getMessage());
						}
					} else {
						System.out.println("zc is null");
					}
				}
			}
		};
		System.out.println("list_path size:" + list_path.size());
		// With paths present, all of them are uploaded under "expert/deatil/" before the apply
		// request; an empty list sends the request straight away with no uploads.
		if (list_path != null && list_path.size() > 0) {
			// 有图片新增图片到七牛
			new ImageUp().updateImage(context, list_path, "expert/deatil/",
					new ImageUpHandler() {
						@Override
						public void complete(String[] paths,
								String[] list_path_qiniu, int position,
								boolean success) {
							if (success) {
								System.err.println("七牛上传完成");
								// 请求发布服务
								List<String> stooges = Arrays.asList(paths);
								System.out.println("list_path_qiniu:"
										+ list_path_qiniu);
								doExeAdd(skillId, content, stooges, handler,
										list);
							} else {
								Message msg = handler.obtainMessage();
								msg.what = -100;
								msg.obj = "upload image error,sorry!";
								handler.sendMessage(msg);
							}
						}
					});
		} else {
			doExeAdd(skillId, content, list_path, handler, list);
		}
	}

	/**
	 * Sends applyType 1 and certificateType 1 with the skill id and content.
	 */
	private void doExeAdd(int skillId, String content, List<String> list_path,
			Handler handler, List list) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("applyType", 1);
		params.put("certificateType", 1);
		params.put("skillId", skillId);
		params.put("content", content);
		// Each path becomes an object under "img" in the "images" array; for example two paths a
		// and b give [{"img":a},{"img":b}]. A null list leaves out "images".
		if (list_path != null) {
			List<JSONObject> images = new ArrayList<JSONObject>();
			int size = list_path.size();
			for (int i = 0; i < size; i++) {
				JSONObject js = new JSONObject();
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
		// Stored on the shared ZD_Params instance with the apply type right before its params are
		// read for the send.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Expert_applyExpert);
		HTTP_Send.getInstance().setRefresh(true)
				.getData(context, ZD_URL_lxf.URL, ZD_Params.getInstance()
						.login(context).getParams(), list, handler,
						new Request_JSON_Rule_Default() {
							@Override
							public HTTP_DATA getJson(String line,
									JSONObject json, AjaxStatus ajax_status) {
								return new ZD_JSON_lxf(json, ajax_status).Do();
							}
						});
	}
}
