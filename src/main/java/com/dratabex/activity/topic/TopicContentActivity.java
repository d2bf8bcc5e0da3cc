/*
 * Shows one topic's detail as a list header, with its reviews below as paged rows. onCreate finds
 * the views, then initAction builds the adapter and header and wires refresh, load-more and
 * row-tap listeners. init reads the intent extras, loads the topic and opens the review input.
 * loadOne fills the header through LoadLayout and, on success, starts loading reviews. load asks
 * for page pageIndex, and the shared handler then recomputes pageIndex from the list size, removes
 * repeated review ids, re-enables both pull actions and refreshes the adapter. Keyboard broadcasts
 * scroll the tapped row so it stays above the input.
 */
package com.dratabex.activity.topic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyActionImageLayout;
import com.Seldetro.AssemblyLikeButtonForTopicContent;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.review.AddReviewActivity;
import com.dratabex.activity.review.ReviewHelp;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_topic_content;
import com.dratabex.maintopic.adapter.Center_ReviewForTopicContent;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.evsalix.HTTP_Controller;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;
import com.tool.image.HText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView2;

/**
 * 话题详情 
 */
@SuppressLint("NewApi")
public class TopicContentActivity extends BaseActivity {

	private String TAG = getClass().getName();

	private Adapter_lxf_topic_content<Bean_lxf_review> adapter_n_a;
	private Center_ReviewForTopicContent center;

	private XListView2 listview;
	private TextView tool_bar_title;
	/**
	 * Topic id read from the "id" extra. It keeps 0 when the extra is absent and is sent with both
	 * the topic and review requests.
	 */
	private int id = 0;
	private boolean isopen = false;
	private String openName;
	/**
	 * -1 when the "openType" extra is absent.
	 */
	private int openType;

	private FrameLayout layout_one; 
	private View review;

	private String phone = "";

	// ** 数据
	private List<Bean_lxf_review> list = new ArrayList<Bean_lxf_review>();

	// ** 页码
	protected int pageIndex = 1;
	/**
	 * Page size used by load. The handler derives pageIndex from it.
	 */
	protected int pageSize = 20;

	private int ShowSelectphoneActivity_requestCode = 199;

	  /**
	   * Last keyboard height difference received by messageKEYDiff.
	   */
	  int diffh = 0;
	  /**
	   * Passed as-is to ReviewHelp.openReview.
	   */
	  private int openReviewCode = 1;

	@Override
	public void init() {

		initData();
		
		// 0 opens a plain review with referid 0 and no name. A positive value is used as referid
		// together with openName. The default -1 opens nothing.
		if(openType == 0)
		{
			openReview(-1, null, activity, id, 0, null); 
		}
		else if(openType >= 0)
		{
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

		setContentView(R.layout.a_topic_content);

		initView();
		initAction();
		// Registered here and removed in onDestroy, so the two calls must stay paired.
		addReceiveBroadCastKEY();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeReceiveBroadCastKEY(); 
	}
	
	@Override
	protected void messageKEYDiff(Intent intent, int diffh1, int top) {
		super.messageKEYDiff(intent, diffh1, top);
		diffh = diffh1;
		 int position = intent.getIntExtra(linjulvkeybord_position, 0);
		 
		 // The position extra defaults to 0, and a negative position skips scrolling.
		 if(position >= 0)
		 {
		 System.out.println("==key 结果position :"+ position );
 
		 int tool_bar_height = (int) context.getResources().getDimension(R.dimen.dp50);
		 int inputh1 = (int) context.getResources().getDimension(R.dimen.dp10);
 
		// Example: a diffh of -600 px, with dp50 resolving to 150 px and dp10 to 30 px, gives h =
		// 600 - 150 - 30 = 420. The row is then placed 420 px from the top over 350 ms.
		int h = Math.abs(diffh)-tool_bar_height-inputh1;
		 
			listview.smoothScrollToPositionFromTop(position,h, 350);

		 }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	 private boolean animationFinish  = true;
	/**
	 * Scrolls the list one pixel per message, h times, spread over a total time. For diffh 350: h
	 * is 350, index_time is 3 and time is 150 + 75 + 50 = 275. The per-step sleep is then 275 /
	 * 350, which is 0 in integer division. For diffh 50: time is 150 and each step sleeps 3 ms.
	 */
	public void animation(final int diffh) {
		
		System.out.println("==key 动画 diffh:"+ diffh );
			 final int h = diffh>0?diffh:-diffh;
		 
		 if(h>0)
		 {
			 int index_time = h / 100; 
			 final int baseTime = 150;
			 long time = index_time > 0 ? 0 : baseTime;
			 for(int i=0;i<index_time;i++)
			 {
				 time += baseTime/(i+1);
			 }
			 final long max_time = time;

			 try {
			 new Thread(new Runnable() {

					@Override
					public void run() {
						
						// Written from the worker thread. It is false while the steps run and true
						// once they end.
						animationFinish  = false;
					
					int time1 = (int) (max_time/h);					 
						for( int i =0; i < h ; i ++)
						{
						// Sent from the worker thread so that the scrolling itself runs on the
						// handler's thread.
						handler_diff.sendEmptyMessage(diffh>0?1:-1);
						try {
							Thread.sleep(time1);
						} catch (Exception e) {
							 
						}
						}
						
						animationFinish  = true;
					}
				}).start();
			 } catch (Exception e) {
			 }
		 }
	}

	Handler handler_diff = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			System.out.println("==key 动画 msg.what:"+ msg.what );
			
			
			// msg.what is +1 or -1 and is added to the current vertical scroll offset.
			listview.scrollTo( listview.getScrollX(),
					listview.getScrollY()+(msg.what
					));
		};
	};

	/**
	 * 读取传入参数并加载话题
	 */
	private void initData() {
		try {
			// Keeps the current id if the extra is missing.
			id = getIntent().getIntExtra("id", id);
			
			openType = getIntent().getIntExtra("openType", -1);
			
			openName = getIntent().getStringExtra("openName");
			
			loadOne(layout_one, id);
			if(center != null)
			{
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
	
	private void loadOne(final FrameLayout layout_one,int id) {

		final List<Bean_lxf_topic> list = new ArrayList<Bean_lxf_topic>();
	 
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", id);
			params.put("type", 0);
			LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen(){

				@Override
				public <T> void getData(Message msg) {
					
					
					System.out.println("one state:" + msg.arg1);
					
					// Only a positive result with at least one topic fills the header. It then
					// triggers load-more, so reviews start loading after the topic.
					if(msg.arg1 > 0 && list.size() >0)
					{
					System.out.println("one list:" + list.size());
					
					
					final Bean_lxf_topic bean = list.get(0); 
					System.out.println("Bean_lxf_topic:"+bean.toString());
					loadOneData(layout_one, bean);
					
					listview.startLoadMore();
					}
					
				}};
			
			// LoadLayout fills list with the response and uses layout_one as its target layout.
			new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity, context, list,
					HTTP_TYPE_DRATABEX.GET_TOPIC_CONTENT(), true, params, layout_one, loadLayoutForDataListen);
 

	}
	 
	
	private void loadOneData(final View view , final Bean_lxf_topic bean )
	{
		final TextView webview2 = (TextView) view.findViewById(R.id.webview2);
		final LinearLayout layout_html = (LinearLayout) view.findViewById(R.id.layout_html);
		
		TextView username = (TextView) view.findViewById(R.id.username);
		TextView foodname = (TextView) view.findViewById(R.id.foodname); 
		TextView createtime = (TextView) view.findViewById(R.id.createtime);
		TextView review_count = (TextView) view.findViewById(R.id.review_count); 
		ImageView icon = (ImageView) view.findViewById(R.id.icon); 
		TextView shopReviewCount = (TextView) view.findViewById(R.id.shop_review_count);
		final View like_layout = view.findViewById(R.id.like_layout);
		like_layout.setVisibility(View.VISIBLE);
		
		final View user_layout = view.findViewById(R.id.user_layout);
		final View foodname_layout = view.findViewById(R.id.foodname_layout);
		
		StringBuilder content = new StringBuilder();
	 
		
		content.delete(0, content.length());
		content.append(  bean.getContent() + "");
		// Cleared first because a refresh calls loadOne again, and the rendered content would
		// otherwise stack.
		layout_html.removeAllViews();
		ArrayList<String> sourceImg = new ArrayList<String>(); 
		HText ht = new HText(webview2, context,layout_html,content, true, sourceImg);
		
		ht.exe();
		
		username.setText(bean.getUsername());
		foodname.setText(bean.getName());
		review_count.setText(bean.getCounts()+"");
		createtime.setText(TimeUtils.getShowTime( bean.getCreatetime()));
		
		AQuery aq = new AQuery(context);
		aq.id(icon).image(bean.getIcon(),MyImageOptions.getImageOptions());
		
		AssemblyLikeButtonForTopicContent.getSelf().init(like_layout, context, bean);
		
		ViewGroup images_layout = (ViewGroup) view.findViewById(R.id.images_layout);
		List<String> list_foodsharelike = bean.getImages();
	 
		AssemblyActionImageLayout aaa = AssemblyActionImageLayout.getSelf() ;
		// Both side margins are twice dp15.
		int leftandright = (int) context.getResources().getDimension(R.dimen.dp15) * 2;  
		aaa.setMarleft(leftandright);
		aaa.setMarright(leftandright);
		aaa.init(context, images_layout, list_foodsharelike, 5);
		
		foodname_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, CommunityIntroActivity.class);
				intent.putExtra("cid", bean.getCid());
				BaseActivity.startActivity(arg0, intent, context,1,false); 
				
			}
		});
		
		user_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, UserActivity.class);
				intent.putExtra("userid", bean.getUid()); 
				BaseActivity.startActivity(arg0, intent, context,1);  
				
			}
		});
	}

	private void initAction() {

		adapter_n_a = new Adapter_lxf_topic_content<Bean_lxf_review>(context, list);

		// Inflated with no parent. layout_one must exist before init calls loadOne with it.
		View view_head = LayoutInflater.from(context).inflate(R.layout.a_topic_content_head, null);
		layout_one = (FrameLayout) view_head.findViewById(R.id.layout_one);

		 
		listview.addHeaderView(view_head);
		listview.setAdapter(adapter_n_a);

		listview.setXListViewListener(new XListView2.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Load-more is switched off first, and the reload runs only once that has taken
				// effect. Clearing the list and sending -1 resets the handler's pageIndex to 1 and
				// refreshes the adapter before the topic is fetched again.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {

					list.clear();
					pageIndex = 1;
					handler.sendEmptyMessage(-1);
					loadOne(layout_one, id);
				}
			}

			@SuppressWarnings("unchecked")
			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				// Requests page pageIndex of pageSize reviews for topic id. The results are added
				// to list, and the handler then processes them.
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				params.put("id", id);				
				params.put("type", 0);
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,
						HTTP_TYPE_DRATABEX.GET_TOPICREVIEW_LIST(), true, params);

			}

			@Override
			public void onLoadMore() {
				// Mirrors onRefresh, so the two never run at once.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {

					load();
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				System.out.println("position:" + position);
				try { 

					// The referred user id comes from the row's username1 tag. A missing tag gives
					// 0, and a non-numeric tag throws and is caught, so no review opens.
					TextView username = (TextView) arg1.findViewById(R.id.username1);
					Object obj_id = username.getTag();

					int referid = 0;
					if (obj_id != null) {
						referid = Integer.parseInt(obj_id.toString());
					}

					openReview(position, arg1, activity, id, referid, username
							.getText().toString());
 

				} catch (Exception e) {

					e.printStackTrace();

				}
			}
		});
		 
		review.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.setClass(context, AddReviewActivity.class);
				// Opens a top-level review: position -1 and referid 0.
				openReview(-1, arg0, activity, id, 0, null);
			}
		});
	}

	private void openReview(int position,View view,final Activity activity,final int id,int referid,String review_username)
	{
		ReviewHelp rh = new ReviewHelp();
		rh.openReview(position, 
				listview,list,adapter_n_a,view,(BaseActivity)activity,openReviewCode,
				0, id, referid, review_username);
	}
	
	
	private void initView() {
		review = findViewById(R.id.review);

		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.value_topic_content);
		ImageView tool_bar_right1 = (ImageView) findViewById(R.id.tool_bar_right1);
		tool_bar_right1.setVisibility(View.INVISIBLE);		
		
		listview = (XListView2) findViewById(R.id.listview);
		listview.setVerticalScrollBarEnabled(false);
		listview.setHorizontalScrollBarEnabled(false);
		listview.setSelector(R.drawable.listviewbg_none);
	}

	private void initBean_lxf_foodshare(Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	private void initBean_lxf_foodshareForLayout(Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	Handler handler_change = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Only resets the toolbar title to the topic heading.
			tool_bar_title.setText(context.getString(R.string.value_topic_content));
 
		};
	};

	/**
	 * 数据交互
	 */
	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int nowtempListNum = list.size();
			// Example: 45 rows with pageSize 20 gives 45 / 20 + 1 = 3. This runs before
			// moveData_review, so rows removed there are counted from the next message onward.
			pageIndex = (nowtempListNum / pageSize) + 1;
			switch (msg.what) {
			case 1: {

				moveData_review(list);

			}
				break;

			
			default: {

				// -202: not logged in
				if (msg.arg1 == -202) {
					BaseActivity.startActivity(null, new Intent(context, LoginActivity.class), context, 1);
				}

			}

				break;
			}

			// Runs for every message and undoes the disabling done in onRefresh and onLoadMore.
			listview.stopLoadMore();
			listview.stopRefresh();

			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);

			adapter_n_a.notifyDataSetChanged();
			System.out.println("数据加载完毕_更新");
		}
 
	};



	/**
	 * 预处理数据：去除重复 id 的评论
	 * 
	 * @param listOld
	 * @return
	 */
	private boolean moveData_review(List<Bean_lxf_review> listOld) {

		// Keeps the first review seen for each id. On a repeat, an entry equal to that review is
		// removed and i steps back so the element that shifted into slot i is checked. Example:
		// ids [5, 7, 5] end as two rows. It always returns true.
		Map<Integer, Bean_lxf_review> map = new HashMap<Integer, Bean_lxf_review>();

		for (int i = 0; i < listOld.size(); i++) {

			if (!map.containsKey(listOld.get(i).getId())) {
				map.put(listOld.get(i).getId(), listOld.get(i));
			} else {
				System.out.println("重复 id:" + listOld.get(i).getId());
				listOld.remove(listOld.get(i));
				--i;
			}

		}
		return true;
	}
}
