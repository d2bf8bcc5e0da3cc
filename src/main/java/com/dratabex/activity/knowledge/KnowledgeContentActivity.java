/*
 * Shows one knowledge article as a list header with its reviews paged below it in a
 * pull-to-refresh list. onCreate finds the views, wires the adapter, header and listeners, and
 * registers the keyboard broadcast. init reads the intent extras, starts the header load and may
 * open the review input. When the header loads, its listener fills the header and triggers
 * load-more, which fetches a review page into the shared list. The handler then recomputes
 * pageIndex from the list size, drops duplicate ids and refreshes the adapter, while refresh
 * clears the list and restarts from the header.
 */
package com.dratabex.activity.knowledge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyLikeButtonAll;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.review.AddReviewActivity;
import com.dratabex.activity.review.ReviewHelp;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_topic_content;
import com.dratabex.maintopic.adapter.Center_ReviewForTopicContent;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_knowledge;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.evsalix.HTTP_Controller;
import com.tool.TimeUtils;
import com.tool.image.HText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView2;

@SuppressLint("NewApi")
public class KnowledgeContentActivity extends BaseActivity {

	private Adapter_lxf_topic_content<Bean_lxf_review> adapter_n_a;
	private FrameLayout layout_one;
	private XListView2 listview;
	private View review;
	private TextView tool_bar_title;

	private String TAG = getClass().getName();
	/**
	 * Article id taken from the "id" extra (default 0); used by the header load, review paging and
	 * every review opened here.
	 */
	private int id = 0;
	private boolean isopen = false;
	private String phone = "";// 手机

	@Override
	public void init() {

		initData();
		// openType is -1 when the extra is missing, so nothing opens. 0 opens a top-level review
		// with no name, and a positive value is passed as referid together with openName.
		if (openType == 0) {
			openReview(-1, null, activity, id, 0, null);
		} else if (openType >= 0) {
			openReview(-1, null, activity, id, openType, openName);
		}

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
		setContentView(R.layout.a_knowledge_content);
		// initView must run before initAction, because initAction attaches the adapter and
		// listeners to listview and review found there.
		initView();
		initAction();
		addReceiveBroadCastKEY();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the keyboard broadcast receiver registered in onCreate.
		removeReceiveBroadCastKEY();
	}

	@Override
	protected void messageKEYDiff(Intent intent, int diffH, int viewTOp) {
		super.messageKEYDiff(intent, diffH, viewTOp);

		this.diffh = diffH;
		// A missing extra gives position 0, which still scrolls; only a negative position skips
		// the scroll.
		int position = intent.getIntExtra(linjulvkeybord_position, 0);// 添加默认值
		if (position >= 0) {
			System.out.println("==key 结果position :" + position);

			int top = (int) context.getResources().getDimension(R.dimen.dp50);
			int inputH10 = (int) context.getResources().getDimension(
					R.dimen.dp10);

			// Puts the item above the keyboard, minus the toolbar and input margins; e.g. diffH
			// -600 with dp50 at 100px and dp10 at 20px gives offset 600-100-20=480.
			int offset = Math.abs(diffh) - top - inputH10;

			listview.smoothScrollToPositionFromTop(position, offset, 350);// 数值越大越慢
		}

	}

	/**
	 * Last keyboard height difference received in messageKEYDiff.
	 */
	int diffh = 0;// 调用键盘后差值

	/**
	 * 调整listview 当弹出键盘后的影响
	 * 
	 * @param diffh
	 */
	public void animation(int diffh) {
		System.out.println("==key 动画 diffh:" + diffh);
		int v;
		if (diffh > 0) {
			v = diffh;
		} else {
			v = -diffh;
		}

		int vvvv = 150;// 数值越小越快

		if (v > 0) {
			int count = v / 100;
			int testTime = 0;
			if (count > 0) {

			} else {
				testTime = vvvv;
			}

			for (int i = 0; i < count; i++) {
				testTime += (vvvv) / (i + 1);
			}

			final long time = testTime;
			try {
				final int i1 = v;
				new Thread(new Runnable() {

					@Override
					public void run() {
						animationFinish = false;
						int si = (int) (time / i1);
						for (int i = 0; i < i1; i++) {
							handler_diff.sendEmptyMessage(diffh > 0 ? 1 : -1);
							try {
								Thread.sleep(si);
							} catch (Exception e) {
							}
						}
						animationFinish = true;
					}
				}).start();
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Created with the activity, so messages run on the main thread; each one shifts the list's
	 * scroll by msg.what pixels (+1 or -1).
	 */
	Handler handler_diff = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			System.out.println("==key 动画 msg.what:" + msg.what);
			listview.scrollTo(listview.getScrollX(),
					listview.getScrollY() + msg.what);
		};
	};
	/**
	 * False while an animation thread is still sending steps.
	 */
	private boolean animationFinish = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		review = findViewById(R.id.review);
		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.value_knowledgec_content);
		ImageView tool_bar_right1 = (ImageView) findViewById(R.id.tool_bar_right1);
		tool_bar_right1.setVisibility(View.INVISIBLE);

		listview = (XListView2) findViewById(R.id.listview);

		listview.setSelector(R.drawable.listviewbg_none);
		listview.setDivider(null);
		// Removes the list selector, dividers and both scroll bars so rows draw plainly.
		listview.setScrollBarStyle(0);
		listview.setVerticalScrollBarEnabled(false);
		listview.setHorizontalScrollBarEnabled(false);

	}

	private void initBean_lxf_foodshare(Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	private void initBean_lxf_foodshareForLayout(
			Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	/**
	 * pageIndex is 1-based and is recomputed from the list size after every response rather than
	 * incremented.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 20;

	private int openReviewCode = 5;

	/**
	 * Receives the results of HTTP_Controller.getList, which writes into the shared list, as well
	 * as the -1 sent by onRefresh.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			int nowtempListNum;

			nowtempListNum = list.size();

			// 40 items with pageSize 20 gives page 3; 25 items gives page 2, so a partial last
			// page is requested again and its repeats are removed by moveData_review.
			pageIndex = nowtempListNum / pageSize + 1;

			switch (msg.what) {
			case 1:

				moveData_review(list);
				break;

			default:

				// arg1 -202 sends the user to LoginActivity.
				if (msg.arg1 == -202) {
					// 重新登录
					startActivity(null, new Intent(context,
							LoginActivity.class), context, 1);

				}
				break;
			}
			// Ends both loading states and re-enables both pull directions that onRefresh or
			// onLoadMore switched off.
			listview.stopLoadMore();
			listview.stopRefresh();

			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);

			adapter_n_a.notifyDataSetChanged();
			System.out.println("数据加载完毕_更新");

		};
	};

	/**
	 * Any message resets the toolbar title to the topic-content string.
	 */
	Handler handler_change = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			tool_bar_title
					.setText(context.getString(R.string.value_topic_content));
		};
	};

	/**
	 * Review list shared with the adapter, HTTP_Controller and ReviewHelp; it is only mutated in
	 * place so the adapter keeps the same reference.
	 */
	private List<Bean_lxf_review> list = new ArrayList<Bean_lxf_review>();
	private String openName;

	private int openType;

	private void initAction() {

		adapter_n_a = new Adapter_lxf_topic_content<Bean_lxf_review>(context,
				list);

		View view_head = LayoutInflater.from(context).inflate(
				R.layout.a_knowledge_content_head, null);
		layout_one = (FrameLayout) view_head.findViewById(R.id.layout_one);
		// The header is added before setAdapter, because ListView before API 19 rejects headers
		// added after an adapter is set.
		listview.addHeaderView(view_head);

		// 必须是在ui 线程中调用
		listview.setAdapter(adapter_n_a);

		listview.setXListViewListener(new XListView2.IXListViewListener() {

			@Override
			public void onRefresh() {

				// Turning load-more off first keeps a refresh from overlapping a page load; the
				// check below confirms it is off.
				listview.setPullLoadEnable(false);

				// 下拉数据
				if (!listview.ismEnablePullLoad()) {

					list.clear();
					pageIndex = 1;
					handler.sendEmptyMessage(-1);
					// Reloading the header restarts the chain: the header listener calls
					// startLoadMore, which fetches page 1 into the now empty list.
					loadOne(layout_one, id);
				}
			}

			// Requests page pageIndex of pageSize reviews (type 0) for this article, appended into
			// list and reported to handler.
			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();

				params.put("p", pageIndex);
				params.put("pc", pageSize);
				params.put("id", id);
				params.put("type", 0);

				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,//
						handler, list,//
						HTTP_TYPE_DRATABEX.GET_KNOWLEDGEREVIEW_LIST(),
						true, params);
			}

			@Override
			public void onLoadMore() {
				// Disabling refresh during load-more mirrors onRefresh so the two never run
				// together.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				System.out.println("position:" + position);

				try {
					// 添加二级评论
					TextView username = (TextView) view
							.findViewById(R.id.username1);

					// The tag on username1 holds the id of the review being answered; no tag gives
					// referid 0, a top-level review.
					Object obj_id = username.getTag();

					int referid = 0;

					if (obj_id != null) {
						referid = Integer.parseInt(obj_id.toString());
					}

					// position counts the header row too, since it comes straight from the list
					// view.
					openReview(position, view, activity, //
							KnowledgeContentActivity.this.id,//
							referid, username.getText().toString());

				} catch (Exception e) {
					// A non-numeric tag throws NumberFormatException and is only logged here.
					e.printStackTrace();
				}
			}
		});

		review.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 评论
				Intent intent = new Intent();
				intent.setClass(context, AddReviewActivity.class);
				// The bottom review button always opens a top-level review (referid 0, no name).
				openReview(-1, arg0, activity, id, 0, null);
			}
		});

	}

	private void openReview(int position, View view, Activity activity, int id,
			int referid, String review_username) {
		// Passes the shared list and adapter so ReviewHelp works on the same data the list shows.
		new ReviewHelp().openReview(position, listview, list, adapter_n_a, view,
				(BaseActivity) activity,//
				openReviewCode, 5, id, referid, review_username);
	}

	private Center_ReviewForTopicContent center;

	private void initData() {
		try {
			// The current id (0) is the default when the extra is absent.
			id = getIntent().getIntExtra("id", id);
			openType = getIntent().getIntExtra("openType", -1);
			openName = getIntent().getStringExtra("openName");

			// Header loading starts here; reviews only follow once it succeeds.
			loadOne(layout_one, id);

			if (center != null) {
				center.setId(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Keeps the first review for each id and removes later duplicates in place. The i-- re-checks
	 * the element shifted into the removed slot, e.g. ids [7,8,7,9] become [7,8,9]. It returns
	 * true in every case.
	 */
	private boolean moveData_review(List<Bean_lxf_review> listOld) {
		Map<Integer, Bean_lxf_review> map = new HashMap<Integer, Bean_lxf_review>();

		// 添加到map去掉重复的
		for (int i = 0; i < listOld.size(); i++) {
			if (!map.containsKey(listOld.get(i).getId())) {
				map.put(listOld.get(i).getId(), listOld.get(i));
			} else {
				System.out.println("重复 id:" + listOld.get(i).getId());
				listOld.remove(listOld.get(i));
				i--;
			}
		}

		return true;
	}

	private int ShowSelectphoneActivity_requestCode = 199;

	private void loadOne(FrameLayout layout_one, int id) {
		// This local list shadows the review list; LoadLayout fills it with the article record.
		final List<Bean_lxf_knowledge> list = new ArrayList<Bean_lxf_knowledge>();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("type", 0);

		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {

			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:" + msg.arg1);
				// Only a positive arg1 with at least one record fills the header; the first record
				// is used.
				if (msg.arg1 > 0) {
					if (list.size() > 0) {
						System.out.println("one list:" + list.size());
						Bean_lxf_knowledge bean = list.get(0);
						System.out.println("Bean_lxf_knowledge:"
								+ bean.toString());
						loadOneData(layout_one, bean);
						// Starting load-more here is what fetches the first review page after the
						// header.
						listview.startLoadMore();
					}
				}
			}
		};

		HTTP_TYPE_DRATABEX getter = HTTP_TYPE_DRATABEX
				.GET_KNOWLEDGE_CONTENT();

		// true is passed to LoadLayout as its isLoadCache argument.
		boolean isLoadCache = true;
		new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(), true,
				activity, context, list, getter, isLoadCache, params,
				layout_one, loadLayoutForDataListen);

	}

	private void loadOneData(View view, final Bean_lxf_knowledge bean) {
		TextView webview2 = (TextView) view.findViewById(R.id.webview2);
		LinearLayout layout_html = (LinearLayout) view
				.findViewById(R.id.layout_html);

		TextView title = (TextView) view.findViewById(R.id.title);
		TextView username = (TextView) view.findViewById(R.id.username);
		TextView createtime = (TextView) view.findViewById(R.id.createtime);
		TextView review_count = (TextView) view
				.findViewById(R.id.review_count);

		View like_layout = view.findViewById(R.id.like_layout);

		like_layout.setVisibility(View.VISIBLE);

		String str = bean.getContent();

		// Null content is treated as empty so the trim and replacements below cannot throw.
		if (str == null) {
			str = "";
		}

		System.out.println("str1:" + str);

		// Strips the listed line-break tag spellings, including the malformed "</ br>", before
		// HText renders the body.
		str = str.trim();
		str = str.replaceAll("<br>", "");
		str = str.replaceAll("</br>", "");
		str = str.replaceAll("</ br>", "");// 处理错误的结果
		str = str.replaceAll("<br/>", "");
		str = str.replaceAll("<br />", "");

		System.out.println("str2:" + str);

		StringBuilder content = new StringBuilder();
		content.delete(0, content.length());
		content.append("<table > <tbody>"
				+ "<tr><td><div >这是第一行</div></td></tr>"
				+ "<tr><td >香道</td></tr>" + "</tbody></table>");
		content.append("<p style='color:red;'>这是测试内容</p>");
		content.append("<br />啊啊啊1");
		content.append("<br />啊啊啊2");
		content.append("<div ><div ><div >第三层梦</div></div></div>");
		for (int i = 0; i < 10; i++) {

			content.append("<div>" + (i + 1) + "</div>");
		}

		content.delete(0, content.length());
		content.append(str);

		// Clearing old rendered blocks keeps a refresh from stacking a second copy of the article.
		layout_html.removeAllViews();
		ArrayList<String> imageList = new ArrayList<String>();
		HText ht = new HText(webview2, context, layout_html, content, true,
				imageList);

		ht.exe();

		title.setText(bean.getTitle());
		username.setText(bean.getUsername());
		review_count.setText(bean.getCounts() + "");
		createtime.setText(TimeUtils.getShowTime(bean.getCreatetime()));

		// getSelf returns a shared instance, so its drawables and listener are set again before
		// init binds it to this article's like state.
		AssemblyLikeButtonAll aa = AssemblyLikeButtonAll.getSelf();
		aa.setButtonListen(new AssemblyLikeButtonAll.ButtonListen() {

			@Override
			public void getSatte(int state, int likenum) {

			}
		});
		aa.setValue_yes(R.drawable.xihuan2);
		aa.setValue_no(R.drawable.xihuan);

		aa.init(like_layout, context, bean.getId(), bean.getIs_like(),
				bean.getLike_num(), AssemblyLikeButtonAll.LIKE_TYPE_FOR_KNOWLEDGE);

		username.setClickable(true);
		// Tapping the author opens UserActivity with the author's uid under "userid".
		username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, UserActivity.class);
				intent.putExtra("userid", bean.getUid());
				startActivity(arg0, intent, context, 1);
			}
		});

	}
}
