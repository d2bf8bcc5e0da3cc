/*
 * A review composer built on the same keyboard tracking: the layout listener stores and broadcasts
 * offsets through ZDShareValue.mapValue. init() reads id, type, referid and review_username from
 * the intent and sets the hint. For a reply it also builds the prefix in headName and loads any
 * earlier "review" extra into the field without that prefix. back() builds a new Bean_lxf_review
 * from the field, prefixing headName for replies, stores it as the "review" extra and returns
 * RESULT_OK. A submit adds "submit" true first.
 */
package com.dratabex.activity.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.tool.TimeUtils;
import com.tool.imageselect.ZDShareValue;

import java.util.Date;

public class AddReviewActivity extends BaseActivity {

	private boolean keyopen = false;// 是否打开键盘
	private String headName = "";

	private View activityRootView;
	private int heightDiff = 0;
	private EditText et_content;
	protected int review_referid;
	protected String review_username;
	private int type;
	private int id;
	private int position;

	/**
	 * Any message makes the root view visible; the message content is ignored.
	 */
	Handler hhhh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			activityRootView.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void init() {

		// Every step needs et_content to be bound already. Any exception here is swallowed and
		// leaves whatever was set up to that point.
		try {
			id = getIntent().getIntExtra("id", 0);
			type = getIntent().getIntExtra("type", 0);
			review_referid = getIntent().getIntExtra("referid", 0);
			review_username = getIntent().getStringExtra("review_username");

			// A reply needs both a positive referid and a non-empty username; otherwise headName
			// stays empty and the plain hint is used.
			if (review_referid > 0 && review_username != null
					&& review_username.length() > 0) {

				et_content.setHint(context.getString(R.string.value_huifu)
						+ " " + review_username);
				headName = "回复 @" + review_username + " :";

			} else {
				et_content.setHint(context
						.getString(R.string.value_review_message1));
			}

			// 获取 从上个界面传递的评论
			Object os = getIntent().getSerializableExtra("review");
			if (os != null) {

				Bean_lxf_review review_object = (Bean_lxf_review) os;
				initBean_lxf_reviewForLayout(review_object);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 当前控件位置 变化
	 * 
	 * @param keyH
	 *            键盘高度
	 * @param intent
	 * @return 调整高度
	 */
	private int changeAnim(int keyH, Intent intent) {
		// Cleared so that the offset is computed only once per activity instance.
		isChange = false;

		int inputH = (int) context.getResources().getDimension(
				R.dimen.dp50);
		int stateH = getStatusBarHeight(context);

		float view_height = intent.getFloatExtra("view_height", 0);
		float view_y = intent.getFloatExtra("view_y", 0);

		// 获取屏幕高度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int heightS = metric.heightPixels; // 屏幕高度（像素）

		// 控件距离 最上方 高度
		float viewTopH = view_y + view_height - stateH;

		// If the bottom-size key is absent, unboxing null throws, the exception is swallowed and
		// bottom stays 0.
		int bottom = 0;
		try {
			bottom = (Integer) ZDShareValue.mapValue
					.get((ZDShareValue.mapValue_key_Screen_size_bottom));
		} catch (Exception e) {
		}

		// 键盘最上线 距离 最上端位置
		int keyTopH = heightS - keyH - inputH - bottom;

		System.out.println("==key 组件高度:" + view_height);
		// The returned offset is keyTopH minus view_height. For example, keyTopH 970 and a view
		// 200 high give 770.
		int tiaoheight = (int) (keyTopH - viewTopH);

		// 调整高度 = 键盘最上线位置 - 控件高度
		return (int) (keyTopH - view_height);
	}

	private void initBean_lxf_reviewForLayout(Bean_lxf_review bean_lxf_review) {
		if (bean_lxf_review != null) {
			String content = bean_lxf_review.getContent();
			if (content != null && content.length() > 0) {
				if (content.startsWith(headName)) {
					// Only the leading headName is removed, so the prefix is not doubled on the
					// next save.
					content = content.substring(headName.length());
				}
				et_content.setText(content);
			}
		}
	}

	private void saveBean_lxf_reviewForLayout(String et_content_value) {

		 // headName is empty unless init() saw a reply username, so a positive referid without one
		 // adds no prefix.
		 if (review_referid > 0) {
		 et_content_value = headName + et_content_value;
		 }
		Bean_lxf_review review_object = new Bean_lxf_review();
		review_object.setContent(et_content_value);
		review_object.setIcon(PreferencesUtils.getUserPic(context));
		review_object.setUserid(PreferencesUtils.getUserid(context));
		review_object.setUsername1(PreferencesUtils.getUsername(context));
		review_object.setType(type);

		review_object.setReferid(review_referid);
		// The millisecond time, as a string, is cut to its first 10 characters (whole seconds for
		// a 13-digit value) before TimeUtils formats it.
		review_object.setCreatetime(TimeUtils.getShowTime((new Date().getTime()+"").substring(0, 10)));
		// Written into the launching intent, so the review goes back to the caller with the
		// RESULT_OK data.
		getIntent().putExtra("review", review_object);
	}

	private boolean isChange = true;// 是否改变当前控件位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review_addreview);

		initView();
		// A stored positive offset is broadcast again before the layout listener is registered.
		if (ZDShareValue.mapValue
				.containsKey(ZDShareValue.mapValue_key_offset)) {
			int offset = (Integer) ZDShareValue.mapValue
					.get(ZDShareValue.mapValue_key_offset);

			if (offset > 0) {
				send(offset);
			}
		}
		initAction();
	}

	private int s;

	private void initView() {

		s = getStatusBarHeight(context);
		activityRootView = findViewById(R.id.activityRootView);

		et_content = (EditText) findViewById(R.id.review_content);

	}

	private void initAction() {
		/******************** 键盘变化监听 ********************/
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						heightDiff = activityRootView.getRootView().getHeight()
								- activityRootView.getHeight();
						System.out.println("=== key heightDiff:" + heightDiff);
						// A root-to-activity height gap above the status bar height is taken to
						// mean the keyboard is open.
						if (heightDiff > s) {

							if (isChange) {
								int diffH = changeAnim(heightDiff, getIntent());
								if (!ZDShareValue.mapValue
										.containsKey(ZDShareValue.mapValue_key_offset)) {

									ZDShareValue.mapValue.put(
											ZDShareValue.mapValue_key_offset,
											diffH);
									if (diffH > 0) {

										send(diffH);
									}
								} else {
									int offset = (Integer) ZDShareValue.mapValue
											.get(ZDShareValue.mapValue_key_offset);
									// When an offset is already stored, it is replaced and
									// broadcast only if the new value differs.
									if (offset != diffH) {

										ZDShareValue.mapValue.put(
												ZDShareValue.mapValue_key_offset,
												diffH);
										send(diffH);
									}
								}
							}
							keyopen = true;
						} else {
							// Closing the keyboard after it was open ends the activity; exit()
							// relies on this by only hiding the keyboard.
							if (keyopen) {
								back();
							}
							keyopen = false;
						}
					}
				});

		/************** OnClick **************/
		activityRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		View review_submit = findViewById(R.id.review_submit);
		review_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String et_content_value = et_content.getText().toString();
				// Empty input shows a toast and keeps the screen open. Otherwise "submit" is
				// flagged and the keyboard is hidden, or the activity is left directly.
				if (et_content_value.length() < 1) {
					Toast.makeText(context,
							context.getResources().getString(R.string.value_review_message1), Toast.LENGTH_SHORT).show();
				} else {
					getIntent().putExtra("submit", true);
					exit();
				}
			}
		});
	}

	/**
	 * Broadcasts the offset with the intent's "position" extra (default 0) under the inherited
	 * linjulvkeybord action.
	 */
	private void send(int diffH) {

		Intent intent = new Intent();
		intent.putExtra(linjulvkeybord_diffh, diffH);
		position=getIntent().getIntExtra("position", 0);
		System.out.println("===position:"+position);
		intent.putExtra(linjulvkeybord_position, position);
		intent.setAction(linjulvkeybord);
		sendBroadcast(intent);
	}

	private void exit() {
		if (keyopen) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
		} else {
			back();
		}
	}

	@Override
	public void back() {
		if (et_content != null) {
			String et_content_value = et_content.getText().toString();
			// The field is saved whether or not the user submitted; only the "submit" extra tells
			// the two cases apart.
			saveBean_lxf_reviewForLayout(et_content_value);
		}
		setResult(RESULT_OK, getIntent());
		super.back();
	}

}
