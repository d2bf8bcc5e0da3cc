/*
 * Provides a search screen that finds parties by typed keywords, by a tapped category tag or by a
 * tapped history entry, and shows the results in a paged list. The category tags and the history
 * entries are both built through AssemblyActionViewLayout, and a tap on either feeds submit(null).
 * submit stores the search state in cateId and keywords, reveals data_layout and starts the load
 * cycle inherited from BaseActivity_List. load then sends that state to the server. A keyword
 * search that loads successfully is written to a saved history list of at most ten entries, which
 * showLiShi redraws.
 */
package com.dratabex.page.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.about.MyApp;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_activity_type;
import com.dratabex.bean.Bean_lxf_topic_huodong;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.BaseActivity_List;
import com.dratabex.page.main.adapter.Adapter_lxf_index;
import com.dratabex.tool.AssemblyActionViewLayout;
import com.dratabex.tool.ToolHelp;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class SearchActivity_Activity extends BaseActivity_List {

	/**
	 * data_layout holds the results and is the state that back, clear_action and showAnimLayout
	 * test; click_layout is the tappable area shown while no search has run.
	 */
	private View clear_action, clearhistory_action, click_layout, data_layout;
	private EditText edit_content;
	private TextView edit_content_count;
	private LinearLayout history_action_layout, tag_layout, history_layout;
	private XListView listview;
	private List<Bean_lxf_topic_huodong> list = new ArrayList<Bean_lxf_topic_huodong>();
	/**
	 * Created in initAction rather than here, because it needs the context that the base class
	 * provides.
	 */
	Adapter_lxf_index<Bean_lxf_topic_huodong> adapter = null;
	/**
	 * A value above zero means the current search is by category; zero means it is by keyword.
	 */
	private int cateId = 0;
	private String keywords;
	/**
	 * Set to true only by a history tap just before it writes into the search box, so that
	 * afterTextChanged takes its else branch; showAnimLayout resets it to false.
	 */
	private boolean isAuto = false;

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, which is where the base class presumably reads this flag.
		setAddViewAnim(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
	}

	@Override
	public void init() {
		// Requests the category tags from the server and shows the saved history at the same time,
		// so both appear on the first screen.
		getSort(context, false);
		showLiShi();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		tag_layout = (LinearLayout) findViewById(R.id.tag_layout);
		history_action_layout = (LinearLayout) findViewById(R.id.history_action_layout);

		history_layout = (LinearLayout) findViewById(R.id.history_layout);

		data_layout = findViewById(R.id.data_layout);
		click_layout = findViewById(R.id.click_layout);
		click_layout.setVisibility(View.VISIBLE);
		clear_action = findViewById(R.id.clear_action);
		clearhistory_action = findViewById(R.id.clearhistory_action);
		edit_content = (EditText) findViewById(R.id.edit_content);
		// The results start invisible, so back() leaves the screen until a search has been opened.
		data_layout.setVisibility(View.INVISIBLE);
		listview = (XListView) findViewById(R.id.listview);

	}

	@Override
	public void back() {
		// While results are showing, back closes them and returns to the tags and history instead
		// of leaving the screen.
		if (data_layout.getVisibility() != View.VISIBLE) {
			super.back();
		} else {
			showAnimLayout(false, false);
		}
	}

	@Override
	protected void initAction() {
		click_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		clearhistory_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearLiShi();
				showLiShi();
			}
		});
		adapter = new Adapter_lxf_index<Bean_lxf_topic_huodong>(context, list);
		// Hands the list, view and adapter to the base class, which fills the list from load() and
		// refreshes the adapter.
		initAction_list(list, listview, adapter);
		clear_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same button either clears an open search and refocuses the box, or opens the
				// search layout with the keyboard.
				if (data_layout.getVisibility() == View.VISIBLE) {
					clear();
					ToolHelp.ShowKeyboard(context, edit_content, true);
				} else {
					showAnimLayout(true, true);
				}

			}
		});
		edit_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAnimLayout(true, true);
				if (edit_content.getText().toString().length() <= 0)
					clear(false);

			}
		});
		edit_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// text set from a history entry does not reopen the search layout
				if (s.length() > 0 && !isAuto) {
					showAnimLayout(true, true);
				} else {
					// Also reached when the box becomes empty, which wipes the results and the
					// search state.
					clear(false);
				}

			}
		});

	}

	private void clear() {
		clear(true);
	}

	/**
	 * Resets the results, the category and the keywords. isText=false keeps the typed text, which
	 * the text watcher needs so that it does not empty the box it is reacting to.
	 */
	private void clear(boolean isText) {
		if (isText)
			edit_content.setText("");
		list.clear();
		adapter.notifyDataSetChanged();
		click_layout.setVisibility(View.VISIBLE);
		cateId = 0;
		keywords = null;
		dismAll(false);
	}

	@Override
	public void submit(View view) {
		super.submit(view);
		// A non-null view means the submit button was tapped, so any category chosen earlier is
		// dropped in favour of the typed text.
		if (view != null)
			cateId = 0;
		// A category search skips input checks and keeps keywords null. A keyword search returns
		// early when VerificationInput reports the box as invalid.
		if (cateId <= 0) {
			if (ToolHelp.VerificationInput(context, null, edit_content))
				return;
			cateId = 0;
			keywords = edit_content.getText().toString();
		}
		showAnimLayout(true, false);
		start();

		click_layout.setVisibility(View.GONE);
	}

	/**
	 * When data_layout is already in the requested state, only the keyboard changes. Otherwise the
	 * layout fades over 500 ms and the keyboard is set when the fade ends. Hiding the layout also
	 * clears the search and redraws the history.
	 */
	private void showAnimLayout(boolean show, final boolean showkey) {
		isAuto = false;
		if (((data_layout.getVisibility() == View.VISIBLE) == show)) {
			ToolHelp.ShowKeyboard(context, edit_content, showkey);
			return;
		}
		data_layout.setVisibility(show ? View.VISIBLE : View.GONE);
		if (!show) {
			clear();
			showLiShi();
		}
		AlphaAnimation animation = new AlphaAnimation(show ? 0 : 1, show ? 1
				: 0);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				ToolHelp.ShowKeyboard(context, edit_content, showkey);
			}
		});
		data_layout.startAnimation(animation);

	}

	@Override
	protected void load() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The page index and page size come from the list base class, so each call to load fetches
		// the next page of the same search.
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		// Keywords and cateId are sent only when they are set. For example, a tag search with
		// cateId 7 sends p, pc and cateId but no keywords.
		if (keywords != null && keywords.length() > 0)
			params.put("keywords", keywords);
		if (cateId > 0)
			params.put("cateId", cateId);
		// The request data and type go into the shared ZD_Params singleton and must be set before
		// getParams() reads them back.
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_searchParty);
		HTTP_Send.getInstance()
				.setRefresh(true)
				.getData(context, ZD_URL_lxf.URL,
						ZD_Params.getInstance().login(context).getParams(),
						list, getHandler(), new Request_JSON_Rule_Default() {

							@Override
							public HTTP_DATA getJson(String url,
									JSONObject json, AjaxStatus status) {
								return new ZD_JSON_lxf(json, status)
										.Party_getParties();
							}
						});
	}

	@Override
	protected void loadSuccess() {
		super.loadSuccess();
		// Only a successful keyword search is stored in the history. A category search (cateId
		// above zero) or an empty keyword returns without saving.
		if (!(cateId <= 0 && keywords != null && keywords.length() > 0))
			return;
		saveLiShi(keywords);

	}

	@Override
	protected void loadFinish() {
		super.loadFinish();
	}

	/**
	 * Moves the value to the front of the saved list and keeps at most ten entries. For example,
	 * saving a new value into a full list of ten gives eleven entries, and the one at index 10 is
	 * dropped.
	 */
	private void saveLiShi(String vlue) {
		List<String> list = ZD_Preferences.getList(context,
				"value_lishi_search_acitivty");
		if (list.contains(vlue))
			list.remove(vlue);
		list.add(0, vlue);
		int size = 10;
		List<String> delList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if (i < size)
				continue;
			delList.add(list.get(i));
		}
		list.removeAll(delList);
		ZD_Preferences.save(context, "value_lishi_search_acitivty",
				list);
	}

	private void clearLiShi() {
		// Saves an empty string under the history key, after which showLiShi finds no entries and
		// hides the history views.
		ZD_Preferences.save(context, "value_lishi_search_acitivty", "");
	}

	private void showLiShi() {
		List<String> list = ZD_Preferences.getList(context,
				"value_lishi_search_acitivty");
		addLiShiLayout(context, history_layout, history_action_layout, list);
	}

	/**
	 * Filled in place by HTTP_Send and then read by the handler in getSort to build the tags.
	 */
	final List<Bean_lxf_activity_type> list_activity_type = new ArrayList<Bean_lxf_activity_type>();

	// 得到活动分类信息
	protected void getSort(final Context context, boolean defalut) {
		System.out.println("得到活动分类信息");
		// Runs on the main looper, so building the tag views after the response happens on the UI
		// thread.
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				addTagLayout(context, tag_layout, list_activity_type);
				System.out.println("msg what:" + msg.what);
				System.out.println("msg obj:" + msg.obj);
				System.out.println("msg list:" + list_activity_type.size());
			};
		};
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Party_getPartyCate);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tag", 1);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		// Passes the current MyApp.RefreshActivityType_tag value and then sets it to false, so
		// later calls pass false until other code sets it again.
		HTTP_Send
				.getInstance()
				.setRefresh(MyApp.RefreshActivityType_tag)
				.getData(context, ZD_URL_lxf.URL,
						ZD_Params.getInstance().getParams(), list_activity_type,
						handler, new Request_JSON_Rule_Default() {

							@Override
							public HTTP_DATA getJson(String url,
									JSONObject json, AjaxStatus status) {
								return new ZD_JSON_lxf(json, status)
										.Party_getPartyCate();
							}
						});
		MyApp.RefreshActivityType_tag = false;

	}

	public void addTagLayout(final Context context, ViewGroup view_layout,
			final List<Bean_lxf_activity_type> list) {
		// With no categories, the tag area is emptied and hidden.
		if (list == null || list.size() <= 0) {
			view_layout.removeAllViews();
			view_layout.setVisibility(View.GONE);
			return;
		}
		view_layout.setVisibility(View.VISIBLE);
		int leftandright = (int) context.getResources().getDimension(
				R.dimen.padding_b1_2);
		AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
		AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {

			@Override
			public void getView(LinearLayout arg0, int position) {
				// AssemblyActionViewLayout calls back with a position for each entry and this code
				// builds the tag for that category. Tapping the tag sets cateId and submits with a
				// null view so that the category is kept.
				final Bean_lxf_activity_type blt = list.get(position);
				if (blt == null)
					return;
				TextView view_head = (TextView) LayoutInflater.from(context)
						.inflate(R.layout.view_tag, null);
				arg0.addView(view_head);
				view_head.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
						1));
				view_head.setText(blt.getName());
				view_head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setCateId(blt.getId());
						submit(null);
					}
				});

			}
		};
		aavl.setViewListen(viewListen);
		aavl.setMarleft(leftandright);
		aavl.setMarright(leftandright);
		aavl.setSpacingRight(leftandright);
		aavl.setSpacingTop(leftandright);
		aavl.setSign(false);
		aavl.setRelativeRatio(ListView.LayoutParams.WRAP_CONTENT);
		// Only the size of this list matters: it holds one empty string per category, and the
		// callback reads the real data by position.
		List<String> views = new ArrayList<String>();
		for (Bean_lxf_activity_type bean : list) {
			views.add("");
		}
		aavl.init(context, view_layout, views, 4);
	}

	public void addLiShiLayout(final Context context, ViewGroup view_layout,
			View view, final List<String> list) {
		if (list == null || list.size() <= 0) {
			view_layout.removeAllViews();
			view_layout.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);
		view_layout.setVisibility(View.VISIBLE);
		int leftandright = (int) context.getResources().getDimension(
				R.dimen.padding_b1_2);
		AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
		AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {

			@Override
			public void getView(LinearLayout arg0, int position) {
				// Tapping a history entry clears the category, marks the text change as automatic,
				// fills the search box and then submits it as a keyword search.
				final String blt = list.get(position);
				if (blt == null)
					return;
				TextView view_head = (TextView) LayoutInflater.from(context)
						.inflate(R.layout.view_tag, null);
				arg0.addView(view_head);
				view_head.setGravity(Gravity.LEFT);
				view_head.setBackgroundColor(Color.TRANSPARENT);
				view_head.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
						1));
				view_head.setText(blt);
				view_head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cateId = 0;
						isAuto = true;
						edit_content.setText(blt);
						ToolHelp.cursor(edit_content);
						submit(null);
					}
				});

			}
		};
		aavl.setViewListen(viewListen);
		aavl.setMarleft(leftandright);
		aavl.setMarright(leftandright);
		// Spacing is zero here, unlike the category tags, so the history entries sit directly next
		// to each other.
		aavl.setSpacingRight(0);
		aavl.setSpacingTop(0);
		aavl.setSign(false);
		aavl.setRelativeRatio(ListView.LayoutParams.WRAP_CONTENT);
		List<String> views = new ArrayList<String>();
		for (String bean : list) {
			views.add("");
		}
		aavl.init(context, view_layout, views, 1);
	}
}
