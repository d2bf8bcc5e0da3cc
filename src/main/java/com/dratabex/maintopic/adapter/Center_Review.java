/*
 * Shows a paged list of comments in an XListView and lets the user post a comment or a reply from
 * a popup. The constructor sets up the adapter, the pull-to-refresh and load-more listener, the
 * item tap that picks a reply target, and the popup. Each pull fetches a page through
 * Controller_lxf_topic into the shared list, and myhandler then resets the list's pull state. When
 * a header view is given, the SendPost callback must load the header data through headhandler
 * before any page is fetched. A posted comment is built locally and put at the top of the list
 * once reviewhandler reports success.
 */
package com.dratabex.maintopic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.LoginActivity;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class Center_Review {

	private String TAG = "Topic_huiti_Activity";

	private Context context;
	private Activity activity;
	private XListView listview;
	
	private List<Bean_lxf_review> list = new ArrayList<Bean_lxf_review>();
	private Adapter_lxf_review<Bean_lxf_review> adapter_alr;
	private View mHeader, review;
	private boolean isHeadData = false; 
	private int pageIndex = 1;
	private int pageSize = 5;

	private PopupWindow pop_review;
	private int type;
	private int id;
	private boolean first = false;
	
	
	private boolean isopenkeyboard = false;
	private int isopenkeyboard_bottom = 0;
	private View rootView;


	/**
	 * Works out the next page from the list size. For example, 12 items with pageSize 5 gives
	 * 12/5+1 = 3. Code 2 shows no toast the first time and a toast after that. Codes 1 and -999999
	 * show nothing, and any other code shows its message. Both pull directions are turned back on
	 * because the refresh and load-more paths each turned off the other one.
	 */
	Handler myhandler = new Handler(){
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			pageIndex = nowtempListNum / pageSize + 1;
			switch (msg.what) {
			case 2:
				if (!first) {
					first = true;
				} else {
					LayerShow.Toast(activity, 2, msg.obj.toString());
				}
				break;
			case -999999:
			case 1:
				break;
			default:
				LayerShow.Toast(activity, 4, msg.obj.toString());
				break;
			}
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_alr.notifyDataSetChanged();
			System.out.println("加载完毕");
		}
	};
	
	/**
	 * Marks the header as loaded, so a later pull skips isLoadHead and fetches a page. If
	 * initHeadData returns true, startLoadMore starts the first page fetch. Otherwise -999999 only
	 * resets the list state, with no toast.
	 */
	Handler headhandler = new Handler(){
		public void handleMessage(Message msg) {
			isHeadData = true;
			if (sp != null) {
				if (sp.initHeadData()) {
					listview.startLoadMore();
				} else {
					myhandler.sendEmptyMessage(-999999);
				}
			}
		}
	};

	protected Bean_lxf_review review_object;
	
	/**
	 * 评论
	 */
	Handler reviewhandler = new Handler(){
		// On success the server id comes from arg1, and the new comment goes in at index 0 so it
		// shows at the top.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				et_content.setText("");
				review_object.setId(msg.arg1);
				review_object.toString();
				list.add(0, review_object);
				System.out.println("评论成功:"+review_object.toString());
				adapter_alr.notifyDataSetChanged();
				break;
				
			default:
				// Code -202 opens the login screen and returns early, so review_referid keeps the
				// reply target it had.
				if (msg.arg1==-202) {
					Intent intent=new Intent();
					intent.setClass(context, LoginActivity.class);
					activity.startActivity(intent);
					return;
				}
				LayerShow.Toast(activity, 2, msg.obj.toString());
				break;
			}
			
			// Resets the reply target so the next post goes to the topic itself unless a comment
			// is tapped again.
			review_referid=0;
		}
	};

	private EditText et_content;
	
	protected int review_referid;
	
	protected String review_username;

	private SendPost sp;

	public View getRootView() {
		return rootView;
	}

	/**
	 * Adds a layout listener that decides whether the soft keyboard is open by comparing the root
	 * height with this view's height.
	 */
	public void setRootView(final View rootView) {
		this.rootView = rootView;
		
		if (rootView != null) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							int heightDiff = rootView.getRootView().getHeight()
									- rootView.getHeight();
							System.out.println("Change heightDiff:" + heightDiff);
							// The first height difference seen is kept as the closed-keyboard
							// baseline. A larger difference counts as open. An equal or smaller
							// one closes the popup, but only if the keyboard was marked open
							// before, so the popup is not closed before the keyboard has appeared.
							if (isopenkeyboard_bottom <= 0) {
								isopenkeyboard_bottom = heightDiff;
							}
							if(heightDiff <= isopenkeyboard_bottom)
							{
								System.out.println("Change===关闭");
								if (pop_review != null && pop_review.isShowing() && isopenkeyboard) {
									pop_review.dismiss();
									isopenkeyboard = false;
								}
							}
							if(heightDiff > isopenkeyboard_bottom)
							{
								System.out.println("Change===打开");
								isopenkeyboard = true;
							}
						}
					});
		}
	}
	
	public Center_Review(XListView listview,Context context,Activity activity, View mHeader, View review,int id,int type) {
		this.listview=listview;
		this.context = context;
		this.activity = activity;
		this.mHeader = mHeader;
		this.review = review;
		this.type = type;
		this.id = id;

		initAction();
	}

	public void setSp(SendPost sp) {
		this.sp = sp;
	}

	/**
	 * 初始化操作
	 */
	private void initAction() {
		first = false;
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_white);
		// With a header, isHeadData starts false, so the first pull loads the header instead of a
		// page.
		if (mHeader != null) {
			listview.addHeaderView(mHeader);
			isHeadData = false;
		} else {
			isHeadData = true;
		}
		
		if (review != null) {
			review.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showInput();
				}
			});
		}
		
		adapter_alr = new Adapter_lxf_review<Bean_lxf_review>(context, list);
		listview.setAdapter(adapter_alr);

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (sp != null) {
					sp.onRefresh();
				}
				// Turning off load-more first makes the check below pass unless the header still
				// needs loading. Refresh then clears the list and starts again from page 1.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad() && !isLoadHead()) {

					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					Controller_lxf_topic.getList_review(context, myhandler,
							list, new Bean_lxf_review(), pageIndex, pageSize, id, type);
				}
			}

			@Override
			public void onLoadMore() {
				if (sp != null) {
					sp.onLoadMore();
				}
				listview.setPullRefreshEnable(false);
				// Load-more uses the pageIndex that myhandler worked out from the current list
				// size.
				if (!listview.ismEnablePullRefresh() && !isLoadHead()) {
					Controller_lxf_topic.getList_review(context, myhandler,
							list, new Bean_lxf_review(), pageIndex, pageSize, id, type);
				}
			}
			
			// Returns true while header data is missing and asks sp to load it, which skips this
			// page fetch. If sp is null it still returns true, and nothing gets loaded.
			private boolean isLoadHead(){
				boolean isLoad = false;
				if (!isHeadData) {
					isLoad = true;
					if (sp != null) {
						sp.onHeadDate(headhandler);
					}
				}
				return isLoad;
			}
		});

		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
					long id) {
				// The icon's tag holds referid and the username's tag holds the comment id. A
				// nonzero referid means the tapped row is already a reply, so the new reply keeps
				// the same referid. Otherwise the tapped comment's id becomes the target. Rows
				// without these views, such as the header, throw an exception and are only logged,
				// so the popup does not open.
				try {
					TextView username = (TextView) view.findViewById(R.id.username1);
					
					Object obj_referid = view.findViewById(R.id.icon).getTag();
					Object obj_id = username.getTag();
					
					if (obj_referid != null) {
						int referid = Integer.parseInt(obj_referid.toString());
						if (obj_id != null) {
							if (referid != 0) {//评论的评论
								review_referid = referid;
							} else {//评论帖子
								review_referid = Integer.parseInt(obj_id.toString());
							}
							
							review_username = username.getText().toString();
							et_content.setHint(context.getString(R.string.value_huifu)+" "+review_username);
						}
					}
					
					pop_review.showAtLocation(listview, Gravity.BOTTOM, 0, 0);
					((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					Log.e(TAG, "type or username1 getTag error or is head  position:"+position);
				}
			}

		});

		pop_review = LayerShow.createPopMenu(context, R.layout.c_topic_question_popmenu, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, new LayerShow.PopupListen[]{
				new LayerShow.PopupListen(){
					@Override
					public void onClick(View v) {
						String et_content_value = et_content.getText().toString();
						if (et_content_value.length()<1) {
							Toast.makeText(context, context.getResources().getString(R.string.value_review_message1), Toast.LENGTH_SHORT).show();
							return;
						}
						
						// A reply gets an @username prefix before it is stored and sent.
						if (review_referid>0) {
							et_content_value = "回复 @"+review_username+" :"+et_content_value;
						}
						
						review_object = new Bean_lxf_review();
						review_object.setContent(et_content_value);
						review_object.setIcon(PreferencesUtils.getUserPic(context));
						review_object.setUserid(PreferencesUtils.getUserid(context));
						review_object.setUsername1(PreferencesUtils.getUsername(context));
						review_object.setTopic_id(id);
						review_object.setType(type);
						review_object.setReferid(review_referid);
						// Cuts the millisecond timestamp string down to its first 10 digits, which
						// equals seconds while the value has 13 digits.
						review_object.setCreatetime((new Date().getTime()+"").substring(0, 10));
						// Keeps the object that was sent, so the callback inserts this comment
						// even if a later post has replaced review_object in the meantime.
						final Bean_lxf_review sent_object = review_object;
						Handler sent_handler = new Handler(){
							public void handleMessage(Message msg) {
								review_object = sent_object;
								reviewhandler.handleMessage(msg);
							};
						};
						Controller_lxf_topic.addReview(context, sent_handler, new Object(), id,type, et_content_value,review_referid);
					}

					@Override
					public int getViewId() {
						return R.id.review_submit;
					}
			}});
		// et_content is set only here, after the popup exists, and the click handlers above read
		// it only once they run.
		et_content = (EditText) pop_review.getContentView().findViewById(R.id.review_content);
	}
	/**
	 * Resets the reply target, so the popup opened this way posts to the topic itself.
	 */
	public void showInput(){
		this.review_referid = 0;
		pop_review.showAtLocation(review, Gravity.BOTTOM, 0, 0);
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Resetting first hides the toast for the first code-2 reply of this load.
	 */
	public void start() {
		first=false;
		listview.startLoadMore();
	}

	public void setK(int k) {
		adapter_alr.setK(k);
	}
	
	
	/**
	 * 评论列表的头部数据加载及刷新、加载更多回调
	 */
	public interface SendPost{
		void onHeadDate(Handler headhandler);

		void onRefresh();

		void onLoadMore();

		boolean initHeadData();
	}
	
	
	
}
