/*
 * Shows one activity comment as a list header with its replies paged below it, and opens a reply
 * box through ReviewHelp. Intent extras give the comment id, aid and how the reply box opens. init
 * fetches the header comment through LoadLayout into a local list, fills the header views and
 * starts load-more. Replies for comment_id are then requested through HTTP_Controller.getList into
 * the shared list and reported to myhandler. myhandler drops repeated ids, recomputes pageIndex
 * and re-enables both pull gestures. Keyboard broadcasts scroll the tapped row above the input.
 */
package com.dratabex.activity.action;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.Seldetro.AssemblyActionImageLayout;
import com.Seldetro.AssemblyLikeButtonForActivityReview;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.review.ReviewHelp;
import com.dratabex.community.bean.Bean_action_comments;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.maintopic.adapter.Adapter_lxf_topic_content;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.evsalix.HTTP_Controller;
import com.tool.MyImageOptions;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView2;

@SuppressLint({ "NewApi", "HandlerLeak", "ShowToast" })
public class ActionCommentActivity extends BaseActivity {
	
	
	private View activityRootView;
	private String TAG = "ActionCommentActivity";
	private XListView2 listview;
	private int aid;
	private int id;
	private int pageIndex = 1;
	private int pageSize = 10;
	private List<Bean_lxf_review> list = new ArrayList<Bean_lxf_review>();
	private Adapter_lxf_topic_content<Bean_lxf_review> adapter_alr;
	private int openType;
	private String openName;
	private View review;
	private FrameLayout layout_one;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("Change onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_review);
		initData();
		initView();
		initAction();
		// Registration here is paired with removeReceiveBroadCastKEY in onDestroy, so the keyboard
		// receiver lives exactly as long as the activity.
		addReceiveBroadCastKEY();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeReceiveBroadCastKEY();
	}

	// Holds the latest keyboard height difference passed to messageKEYDiff.
	int diffh = 0;

	@SuppressLint("NewApi")
	@Override
	protected void messageKEYDiff(Intent intent, int diffH, int viewTOp) {
		super.messageKEYDiff(intent, diffH, viewTOp);
		diffh = diffH;
		int position = intent.getIntExtra(linjulvkeybord_position, 0);
		// A missing position extra defaults to 0, which still passes this check and scrolls to the
		// top row.
		if (position >= 0) {
			System.out.println("==key 结果position :" + position);
			int top = (int) context.getResources().getDimension(
					R.dimen.dp50);
			int inputH10 = (int) context.getResources().getDimension(
					R.dimen.dp10);

			int offset = Math.abs(diffh) - top - inputH10;
			listview.smoothScrollToPositionFromTop(position, offset, 350);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("Change onResume");
	}

	@Override
	public void init() {
		// The header comment and the replies are requested separately, and loadOne starts
		// load-more again once the header arrives.
		loadOne(layout_one, id);
		listview.setVisibility(View.VISIBLE);
		listview.startLoadMore();
		// openType comes from the intent with -1 when absent, so no reply box opens by default. 0
		// opens one with no target name, and any positive value opens it addressed to openName.
		if (openType == 0) {
			openReview(-1, null, activity, null, -1, 0);
		} else if (openType >= 0) {
			openReview(-1, null, activity, openName, -1, 0);
		}
	}

	private void openReview(int position, View view, Activity activity,
			String review_username, int referid, int uid) {
		// All reply-box state (list view, reply list, adapter, aid, comment id, referred reply id,
		// name and uid) is handed to ReviewHelp, so replies it posts act on this activity's list.
		new ReviewHelp().openReview(position, listview, list, adapter_alr,
				view, (BaseActivity) activity, 1, 6, aid, referid, id,
				review_username, uid);
	}

	private void initAction() {
		View view_head = LayoutInflater.from(context).inflate(
				R.layout.a_action_comments, null);
		layout_one = (FrameLayout) view_head.findViewById(R.id.layout_one);
		listview.addHeaderView(view_head);
		// findViewById returns null when the layout has no R.id.review view, so the click listener
		// is only attached when the button exists.
		if (review != null) {
			review.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openReview(-1, v, activity, null, -1, 0);
				}
			});
		}
		adapter_alr = new Adapter_lxf_topic_content<Bean_lxf_review>(context,
				list);
		listview.setAdapter(adapter_alr);
		listview.setXListViewListener(new XListView2.IXListViewListener() {

			@Override
			public void onRefresh() {
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}

			private void load() {

				Map<String, Object> params = new HashMap<String, Object>();

				params.put("p", pageIndex);
				params.put("pc", pageSize);
				// Ties the reply page to the comment shown in the header.
				params.put("comment_id", id);
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
						myhandler, list,
						HTTP_TYPE_DRATABEX.GET_ACTION_SECOND_COMMENTS(),
						true, params);
			}

			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}
		});
		// The reply's referid and uid are read from view tags set on the row's username1 and
		// createtime views, with 0 when a tag is absent. A row without these views or a
		// non-numeric tag throws, and the catch then skips opening the reply box.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:" + position);
				try {
					TextView username = (TextView) view
							.findViewById(R.id.username1);
					TextView createtime = (TextView) view
							.findViewById(R.id.createtime);
					int referid = 0;
					Object obj_id = username.getTag();
					if (obj_id != null) {
						referid = Integer.parseInt(obj_id.toString());
					}
					int uid = 0;
					Object obj_uid = createtime.getTag();
					if (obj_uid != null) {
						uid = Integer.parseInt(obj_uid.toString());
					}
					openReview(position, view, activity, username.getText()
							.toString(), referid, uid);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

	private void initView() {
		activityRootView = findViewById(R.id.activityRootView);
		listview = (XListView2) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		review = findViewById(R.id.review);
		listview.setVisibility(View.INVISIBLE);
		listview.setVerticalScrollBarEnabled(false);
		listview.setHorizontalScrollBarEnabled(false);
	}

	private void initData() {
		try {
			// Missing extras keep the fields' current value, which is 0 on first creation.
			aid = getIntent().getIntExtra("aid", aid);
			id = getIntent().getIntExtra("id", id);
			openType = getIntent().getIntExtra("openType", -1);
			openName = getIntent().getStringExtra("openName");
			System.out.println("aid:" + aid);
			System.out.println("id:" + id);

		} catch (Exception e) {
			Log.e(TAG, "get Intent id or type peoplecount error! so ,this page finish");
			finish();
		}
	}

	// Removes entries whose id was already seen, so each id appears once. After a removal, i is
	// stepped back so the element that shifted into slot i is checked too. For example, ids [5, 7,
	// 5, 9] become [5, 7, 9], and 9 is still examined. The result is always true.
	private boolean moveData_review(List<Bean_lxf_review> listOld) {
		Map<Integer, Bean_lxf_review> map = new HashMap<Integer, Bean_lxf_review>();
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

	// The local list shadows the field and receives only the header comment. The listener acts
	// only when msg.arg1 is 1.
	private void loadOne(final FrameLayout layout_one, int id) {
		final List<Bean_action_comments> list = new ArrayList<Bean_action_comments>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("comment_id", id);
		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {

			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:" + msg.arg1);
				if (msg.arg1 == 1) {
					System.out.println("one list:" + list.size());
					// Only the first element is used, and this assumes a successful load returned
					// at least one item.
					Bean_action_comments bean = list.get(0);
					System.out.println("Bean_action_comments:"
							+ bean.toString());
					loadOneData(layout_one, bean);
					listview.startLoadMore();
				}
			}
		};
		new LoadLayout().loadLayoutForData(new HTTP_JSON_K(), true, activity,
				context, list, HTTP_TYPE_K.GET_ACTION_CONTENT(), true, params,
				layout_one, loadLayoutForDataListen);
	}

	// Fills the header views from the bean. The like button is keyed by the activity's comment id
	// field, and its listener writes the new count and like state back into the bean.
	private void loadOneData(View view, final Bean_action_comments bean) {
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		TextView address = (TextView) view.findViewById(R.id.address);
		TextView commets_text = (TextView) view.findViewById(R.id.commets_text);
		TextView createtime = (TextView) view.findViewById(R.id.createtime);
		View activity_content_like = view
				.findViewById(R.id.activity_content_like);
		ImageView user_image = (ImageView) view.findViewById(R.id.user_image);
		TextView review_count_all = (TextView) view
				.findViewById(R.id.review_count_all);
		user_name.setText(bean.getUser_name());
		address.setText(bean.getAddress());
		commets_text.setText(bean.getComments());
		createtime.setText(bean.getCreate_time());
		AssemblyLikeButtonForActivityReview likeButton = AssemblyLikeButtonForActivityReview
				.getSelf();
		likeButton
				.setButtonListen(new AssemblyLikeButtonForActivityReview.ButtonListen() {

					@Override
					public void getSatte(int count, int is) {
						bean.setLike_count(count);
						bean.setIs_like(is);
					}
				});
		likeButton.init(activity_content_like, context, id,
				bean.getLike_count(), bean.getIs_like());
		review_count_all.setText(bean.getReview_count());
		AQuery aq = new AQuery(context);
		aq.id(user_image).image(bean.getUser_img(),
				MyImageOptions.getImageOptions());
		ViewGroup images_layout = (ViewGroup) view
				.findViewById(R.id.images_layout);
		images_layout.removeAllViews();
		List<String> images = bean.getImages();
		AssemblyActionImageLayout imageLayout = AssemblyActionImageLayout
				.getSelf();
		// The same margin is used on both sides, twice dp15, e.g. 45 px per dp15 gives 90 px.
		int dp = ((int) context.getResources().getDimension(R.dimen.dp15)) * 2;
		imageLayout.setMarleft(dp);
		imageLayout.setMarright(dp);
		imageLayout.init(context, images_layout, images, 5);
	}

	// Works out the next page from the row count (10 rows give page 2). Codes 2 and -999999 only
	// reset the list view, code 1 removes repeated replies, and any other code shows msg.obj as a
	// message.
	Handler myhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			pageIndex = nowtempListNum / pageSize + 1;
			switch (msg.what) {
			case -999999:
			case 2:
				break;
			case 1:
				moveData_review(list);
				break;
			default:
				LayerShow.Toast(ActionCommentActivity.this.activity, 4,
						msg.obj.toString());
				break;
			}
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_alr.notifyDataSetChanged();
		}
	};

}
