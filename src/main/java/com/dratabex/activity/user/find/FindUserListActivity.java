/*
 * Shows the user list returned by the server, sorted by first pinyin letter, with a letter side
 * bar and a search box held in the list's header view. init() calls loadUser, whose handler
 * removes duplicate user ids, maps the results to SortModel and only then builds the list in
 * initViews, so the adapter and listeners exist only after a successful response. A tap opens the
 * tapped user's profile when mtype is 0; any other mtype shows a yes/no layer whose yes button
 * posts mtype, mid and uid to the server. On success the launching intent gets a "state" extra and
 * back() returns it with RESULT_OK.
 */
package com.dratabex.activity.user.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.evsalix.HTTP_Controller;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindUserListActivity extends BaseActivity {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	/**
	 * Starts from the "uid" extra, is replaced by the tapped user's id in mode 2, and is sent as
	 * "to_id".
	 */
	private int uid;
	/**
	 * Starts from the "mid" extra, is replaced by the tapped user's id in mode 3, and is sent as
	 * "mid".
	 */
	private int mid;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full sorted list; filterData reads it on every keystroke, and an empty filter hands this
	 * same list object back to the adapter.
	 */
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * 0 opens a profile, 2 and 3 build a share or introduce prompt, and any other value shows the
	 * layer with an empty message.
	 */
	private int mtype = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each default is the field's current value, so a missing extra leaves it at 0.
		uid = getIntent().getIntExtra("uid", uid);
		mid = getIntent().getIntExtra("mid", mid);
		mtype = getIntent().getIntExtra("mtype", mtype);

		setContentView(R.layout.a_user_find);

		((TextView) findViewById(R.id.title)).setText(R.string.value_select_user);
	}

	/**
	 * Must run after the data has arrived, because the side-bar listener and the text watcher both
	 * use the adapter that is created here.
	 */
	private void initViews(SortModel[] date) {
		View view_head = LayoutInflater.from(context).inflate(
				R.layout.a_user_find_head, null);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position + sortListView.getHeaderViewsCount());
				}

			}
		});

		mClearEditText = (ClearEditText) view_head.findViewById(R.id.filter_edit);

		System.out.println("view_head:" + view_head);

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setSelector(R.drawable.listviewbg_none);

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				//列表带有头部，利用adapter.getItem(position - 1)来获取当前position所对应的对象
				SortModel sm = ((SortModel) adapter.getItem(position - 1));
				String value = "";
				if (mtype == 0) {
					Intent intent = new Intent();
					intent.setClass(context, UserActivity.class);
					intent.putExtra("uid", sm.getId());
					BaseActivity.startActivity(view, intent, context, 1);
				} else {
					//否则显示是否发送按键
					if (mtype == 3) {
						// In mode 3 the tapped user becomes mid while uid keeps its value, so the
						// message goes to uid and concerns the tapped user.
						mid = sm.getId();
						value = "把" + sm.getName() + "介绍给他认识吗";
					} else if (mtype == 2) {
						// In mode 2 the tapped user becomes the recipient uid, and mid keeps the
						// value from the intent.
						uid = sm.getId();
						value = "分享活动给" + sm.getName() + "吗";
					}
					exeShow(view, value);

				}
			}
		});

		SourceDateList = filledData(date);

		// Sorted before the adapter is built so that the section lookups used by the side bar
		// match the row order.
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		// On older Android versions ListView requires addHeaderView before setAdapter, so this
		// order must stay.
		sortListView.addHeaderView(view_head);
		sortListView.setAdapter(adapter);

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void back() {
		super.back();
		// Returns the launching intent, which carries "state" only when sendMessage succeeded.
		setResult(RESULT_OK, getIntent());
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(SortModel[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			// The caller's objects are modified in place and added, not copied.
			SortModel sortModel = date[i];
			//汉字转换成拼音
			String pinyin;
			String sortString;
			{
				pinyin = characterParser.getSpellingForPingYin4J(date[i].getName());
				System.out.println(date[i] + " === " + pinyin);
				if (pinyin != null && pinyin.length() > 0) {
					// Only the first pinyin character is kept, uppercased; for example, a spelling
					// "zhang" gives "Z".
					sortString = pinyin.substring(0, 1).toUpperCase();
				} else {
					sortString = "#";
				}
			}

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// An empty or cleared box restores the full list; otherwise a row is kept when its name
		// contains the text or its getSelling spelling starts with it.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		//根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	public void init() {
		loadUser();
	}

	// 换布局
	private void changeLayout(List<Bean_lxf_people> list) {
		// Copies only name, icon and user id from each server bean, in list order.
		SortModel[] data = new SortModel[list.size()];

		for (int i = 0; i < data.length; i++) {

			SortModel sm = new SortModel();

			sm.setName(list.get(i).getUsername1());
			sm.setImage(list.get(i).getIcon());
			sm.setId(list.get(i).getUserid());
			data[i] = sm;
		}

		initViews(data);
	}

	/**
	 * 加载人物
	 */
	private void loadUser() {
		// Passed to getList and read by the handler only when msg.what is 1.
		final List<Bean_lxf_people> list = new ArrayList<Bean_lxf_people>();
		showLoad_layout.setVisibility(View.VISIBLE);

		this.showLoad_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context, "loading^_^", Toast.LENGTH_SHORT).show();
			}
		});

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				@SuppressWarnings("unused")
				// 本次加载的数量
				int size = list.size();
				// what 1 means the list loaded; any other value is a failure, where arg1 -202
				// opens the login screen; both paths hide the loading layer.
				switch (msg.what) {

				case 1:
					moveData_review(list);
					changeLayout(list);
					break;
				default:
					// 登录已失效请重新登录
					if (msg.arg1 == -202) {

						BaseActivity.startActivity(null, new Intent(
								FindUserListActivity.this.context, LoginActivity.class),
								FindUserListActivity.this.context,
								1);

					}
					break;
				}
				System.out.println("数据加载完毕_更新");
				showLoad_layout.setVisibility(View.GONE);

			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		// A single request for page 1 with pc 10000; no later pages are ever requested.
		params.put("p", 1);
		params.put("pc", 10000);
		params.put("uid", PreferencesUtils.getUserid(context));

		HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
				handler, list, HTTP_TYPE_DRATABEX.GET_FOLLOW_LETTER_LIST(), true,
				params);
	}

	// 把相同的内容去掉
	private boolean moveData_review(List<Bean_lxf_people> listOld) {
		// Keeps the first bean seen for each user id and removes later repeats from the list in
		// place; i-- makes the loop recheck the index that the removal shifted into, so ids
		// [5,7,5,8] end as [5,7,8].
		Map<Integer, Bean_lxf_people> map = new HashMap<Integer, Bean_lxf_people>();

		for (int i = 0; i < listOld.size(); i++) {

			if (!map.containsKey(listOld.get(i).getUserid())) {
				map.put(listOld.get(i).getUserid(), listOld.get(i));
			} else {
				System.out.println("重复 id:" + listOld.get(i).getUserid());
				listOld.remove(listOld.get(i));
				i--;
			}
		}

		return true;
	}

	/**
	 * The mid and mtype parameters hide the fields, while "to_id" is read from the uid field.
	 */
	private void sendMessage(int mid, int mtype) {
		showLoad_layout.setVisibility(View.VISIBLE);

		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();

		Handler handler_send = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 活动发送 成功

				if (msg.arg1 > -1) {
					getIntent().putExtra("state", true);
					back();

				}
				// The switch has only a default branch, so it also runs after success: it hides
				// the loading layer unless arg1 is -202, where login is opened instead.
				switch (msg.arg1) {

				default:
					// 登录已失效请重新登录
					if (msg.arg1 == -202) {

						BaseActivity.startActivity(null, new Intent(
								FindUserListActivity.this.context, LoginActivity.class),
								FindUserListActivity.this.context,
								1, true);

					} else {
						showLoad_layout.setVisibility(View.GONE);
					}
					break;
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mtype", mtype);
		params.put("mid", mid);
		params.put("to_id", uid);
		HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
				handler_send, list, HTTP_TYPE_DRATABEX.DO_LETTER(), true, params);

	}

	/**
	 * Named like its type; holds the layer most recently shown by showAction.
	 */
	PopupWindow PopupWindow = null;
	View popView = null;

	// 显示是否分享的层
	private View loadActionView(String value) {
		popView = View.inflate(context, R.layout.tool_show_yes_no, null);
		TextView show_message = ((TextView) popView.findViewById(R.id.show_message));
		show_message.setText(value);
		return popView;
	}

	private void showAction(View view, String value, LayerShow.PopupListen... pl) {
		popView = loadActionView(value);

		PopupWindow = LayerShow.createPopMenu(context, popView, -1, -1, pl);
		PopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	private void exeShow(View view, String value) {

		// Only the show_yes listener acts; the show_no listener's onClick is empty.
		this.showAction(view, value, new LayerShow.PopupListen() {

			@Override
			public void onClick(View v) {
				// 分享出去

				sendMessage(mid, mtype);

			}

			@Override
			public int getViewId() {

				return R.id.show_yes;
			}
		}, new LayerShow.PopupListen() {

			@Override
			public void onClick(View v) {

			}

			@Override
			public int getViewId() {
				return R.id.show_no;
			}
		});

	}
}
