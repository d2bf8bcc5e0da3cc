/*
 * Shows a review input field, watches the soft keyboard through layout changes and broadcasts how
 * far the caller should shift its content. On each global layout it compares the window root
 * height with activityRootView; a gap larger than the status bar height counts as an open
 * keyboard. The first time the keyboard opens, changeAnim works out an offset, which is stored
 * under ZDShareValue.mapValue_key_offset and broadcast with the item position. Closing the
 * keyboard after it was open, or tapping outside while it is closed, calls back(). back()
 * broadcasts 0 and returns the intent as RESULT_OK.
 */
package com.dratabex.activity.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.tool.imageselect.ZDShareValue;

public class AddInputActivity extends BaseActivity {

	private boolean keyopen = false;// 是否打开键盘
	private String headName = "";

	private View activityRootView;
	private int heightDiff = 0;
	private EditText et_content;
	private boolean isChange = true;// 是否改变当前控件位置
	private int position;

	@Override
	public void init() {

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
		// Cleared so that the layout listener computes the offset only once per activity instance.
		isChange = false;

		int inputH = (int) context.getResources().getDimension(R.dimen.dp50);
		int stateH = getStatusBarHeight(context);

		float view_height = intent.getFloatExtra("view_height", 0);
		float view_y = intent.getFloatExtra("view_y", 0);

		// 获取屏幕高度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int heightS = metric.heightPixels; // 屏幕高度（像素）
		System.out.println("==key 屏幕高度:" + heightS);

		// 控件距离 最上方 高度
		float viewTopH = view_y + view_height - stateH;

		// If the bottom-size key is absent, unboxing null throws, the exception is swallowed and
		// bottom stays 0.
		int bottom = 0;
		try {
			bottom = (Integer) ZDShareValue.mapValue
					.get(ZDShareValue.mapValue_key_Screen_size_bottom);
		} catch (Exception e) {
		}

		// 键盘最上线 距离 最上端位置
		int keyTopH = heightS - keyH - inputH - bottom;

		System.out.println("==key 键盘 高度 keyH:" + keyH);
		System.out.println("==key 键盘 误差值 bottom:" + bottom);

		System.out.println("==key 键盘 距离最下端:" + keyTopH);
		System.out.println("==key 组件高度:" + view_height);
		System.out.println("==key 组件距离最上端:" + viewTopH);
		// The returned offset is keyTopH minus view_height. For example, screen 1920, keyboard
		// 800, input bar 150 and bottom 0 give keyTopH 970, and a view 200 high gives an offset of
		// 770.
		int tiaoheight = (int) (keyTopH - viewTopH);

		// 调整高度 = 键盘最上线位置 - 控件高度
		return (int) (keyTopH - view_height);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review_addreview);

		initView();
		// An offset stored in the shared map is broadcast again right away, before the layout
		// listener is registered; zero or negative values are not sent.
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
							// Dropping below the threshold after the keyboard was open ends the
							// activity; exit() relies on this by only hiding the keyboard.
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
				// Empty input shows a toast and keeps the screen open. Otherwise "submit" true is
				// added to the intent before leaving.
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
	 * Broadcasts the offset and the intent's "position" extra (default 0) under the inherited
	 * linjulvkeybord action. back() sends an offset of 0.
	 */
	private void send(int diffH) {

		Intent intent = new Intent();
		intent.putExtra(linjulvkeybord_diffh, diffH);
		position=getIntent().getIntExtra("position", 0);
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
		}
		send(0);
		setResult(RESULT_OK, getIntent());
		super.back();
	}

}
