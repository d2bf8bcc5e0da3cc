/*
 * Shows the comments of one food share in an XListView, pages them from the server and lets the
 * user post a new comment or reply to one through a popup input box. The list listener, the header
 * handshake with the host (SendPost with headhandler) and myhandler share the comment list, the
 * page index and the isHeadData flag. Loads wait until header data is marked ready, and each load
 * result re-enables pulling in myhandler. A posted comment returns through reviewhandler, which
 * inserts it at the top. A layout listener on the root view hides the popup on layout changes,
 * except during the first second after showInput.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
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
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

/**
 * Build with the list, optional header, the view that opens the input box and the share; call
 * setSp before the first load, and setRootView to have layout changes close the popup.
 */
@SuppressLint("NewApi")
public class Center_ReviewForFoodShare {
	private String TAG = "Center_ReviewForFoodShare";
	  private XListView listview;
	  //点击后弹出评论输入框的view
	  private View review;
	  private View mHeader;
		private List<Bean_lxf_review> list = new ArrayList<Bean_lxf_review>();
		private PopupWindow pop_review;
		/**
		 * False while a header view is attached and the host has not yet answered through
		 * headhandler; until then every load first asks the host for header data.
		 */
		private boolean isHeadData = false;//标示是否加载好头部数据
		private int pageIndex = 1;
		/**
		 * Rows per request; myhandler derives the next page from it, so with 1 the page always
		 * equals the row count plus one.
		 */
		private int pageSize = 1;
		private int type;
		private Activity activity;
		/**
		 * 0 means a top-level comment, a positive value the id being replied to; reset after a
		 * send result (except the login case) and by showInput.
		 */
		protected int review_referid;
		private EditText et_content;
		private Context context;
		protected String review_username;
		private Adapter_lxf_review<Bean_lxf_review> adapter_alr;
		protected Bean_lxf_review review_object;
		private SendPost sp;
		private View rootView;
		private boolean first = false;
	private	Bean_lxf_foodshare blf;
	public Center_ReviewForFoodShare(XListView listview,Context context,Activity activity,View mHeader,View review,Bean_lxf_foodshare blf)
	{
		this.listview = listview;
		this.context = context;
		this.activity = activity;
		this.mHeader = mHeader;
		this.review = review;
		this.blf = blf;
		initAction();
	}
	public View getRootView() {
		return rootView;
	}
	private boolean isopenkeyboard = false;
	
	private boolean isopenkeyboard_thread = false;
	/**
	 * Set by showInput and cleared by a timer about one second later; while set, layout changes
	 * caused by the keyboard opening do not dismiss the popup.
	 */
	private boolean isopenkeyboard_thread_isfirst = false;
	private boolean isopenkeyboard_thread_isclose = false;
	private int isopenkeyboard_bottom = 0;
	public void setRootView(View rootView) {
		this.rootView = rootView;
		if(rootView!=null){
			// Once the startup window has passed, any layout change while the popup shows closes
			// it and hides the keyboard.
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		        @Override
		        public void onGlobalLayout() {
		        	System.out.println("Change ==== 执行");
		        	System.out.println("Change ==== 执行 层:"+pop_review);
		        	if(isopenkeyboard_thread_isfirst)
					{
						System.out.println("Change ==== 执行 强制打开");
						// Starts at most one timer at a time; repeated layouts within the window
						// do not extend it.
						changeFalse();
					}else
		        	if(pop_review!=null&&pop_review.isShowing()){

						System.out.println("Change ==== 执行 强制隐藏");
			        	pop_review.dismiss();
			            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			        	
		        	}
			        
			        }
		        
		    });
		}
	}
	/**
	 * 获取数据后返回
	 * @param sp
	 */
	public void setSp(SendPost sp){
		this.sp = sp;
	}
	@SuppressWarnings("unchecked")
	private void initAction(){
		first = false;
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_white);
		if(mHeader!=null)
		{
			listview.addHeaderView(mHeader);
			isHeadData = false;

		}else
		{
			isHeadData = true;
		}
		if(review!=null){
			//为发送评论功能服务
			review.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
							showInput();
					
				}
			});
		}
		adapter_alr = new Adapter_lxf_review<Bean_lxf_review>(context,list);  
		  
		listview.setAdapter(adapter_alr);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The host is told first, then pull-up loading is switched off until myhandler
				// gets a result.
				if(sp!=null){
					sp.onRefresh();
				}
				listview.setPullLoadEnable(false);
				if(listview.ismEnablePullLoad()==false)
				{

					// Before the header data is ready, a refresh only asks the host for it and
					// loads no comments.
					if(isLoadHead())return;
					//一般的数据刷新
					list.clear();
					// A refresh drops the current rows and restarts from page 1.
					pageIndex = 1;
					load();
				}
			}

			// Sends the page number, page size and the share's two ids; the result arrives in
			// myhandler, which also resets the list's loading state.
			private void load(){
				isopenkeyboard_thread = false;// 锁住
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p", pageIndex);
				params.put("pc",pageSize);
				params.put("share_vegetable_id", blf.getId());
				params.put("taobao_id", blf.getTaobao_id());
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX() , context, myhandler, list, HTTP_TYPE_DRATABEX.GET_SHARE_COMMENTL(), true, params);
			}
			
			@Override
			public void onLoadMore() {
				if(sp!=null){
					sp.onLoadMore();
				}
				
				listview.setPullRefreshEnable(false);
				if(listview.ismEnablePullRefresh() == false)
				{

					if(isLoadHead())return;
					//一般的数据刷新
					load();
					System.out.println("XLIST load");
				}
			}

			// Returns true whenever header data is not ready, even with no host set; in that case
			// nothing loads until headhandler runs.
			private boolean isLoadHead() {
				if(!isHeadData)
				{
					//获取头部数据后 进行加载
					if(sp!=null){
						sp.onHeadDate(headhandler);
					}
					
					return true;
					
				}
				return false;
			}
		});
	      listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(PLA_AdapterView<?> parent, View view,
						int position, long id) {
					System.out.println("position:"+position);
					try{
						
					// The icon's tag holds the referred id and the name's tag the row's id; the
					// reply targets the referred id when it is non-zero, so tags 0 and 15 give
					// review_referid 15.
					TextView username = (TextView) view.findViewById(R.id.username1);
					Object obj_referid = view.findViewById(R.id.icon).getTag();
					Object obj_id = username.getTag();
					if(obj_referid!=null){
						int referid = Integer.parseInt(obj_referid.toString());
						if(obj_id!=null)
						{
							if(referid!=0)
							{
								review_referid = referid;
								
							}else{
								review_referid = Integer.parseInt(obj_id.toString());
							}
							System.out.println("review_referid:"+review_referid);
							review_username = username.getText().toString();
							et_content.setHint(context.getString(R.string.value_huifu)
									+" "+review_username);
						}
					}
					// The popup opens even if the tags were missing, keeping the previous reply
					// target.
					pop_review.showAtLocation(listview, Gravity.BOTTOM, 0, 0);
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,  InputMethodManager.HIDE_NOT_ALWAYS);
					}catch(Exception e){
						Log.e(TAG, "type or username1 getTag error or is head  position:"+position);
					}
				}
			});
	      pop_review = LayerShow.createPopMenu(context, R.layout.c_topic_question_popmenu, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, new LayerShow.PopupListen[]{new LayerShow.PopupListen() {
				
				@Override
				public void onClick(View view) {
					String tempcontent = et_content.getText().toString();
					// An empty input only shows a message; nothing is sent.
					if(tempcontent.length() < 1)
					{
						Toast.makeText(context , context.getResources().getString(R.string.value_review_message1), Toast.LENGTH_SHORT).show();
					}else{
						// Replies get the target's name prefixed to the text, and this prefixed
						// text is both sent and shown locally.
						if(review_referid>0)
						{
							tempcontent = "回复 @"+review_username+" :"+tempcontent;
						}
						review_object = new Bean_lxf_review();
						review_object.setContent(tempcontent);
						review_object.setIcon(PreferencesUtils.getUserPic(context));
						review_object.setUserid(PreferencesUtils.getUserid(context));
						review_object.setUsername1(PreferencesUtils.getUsername(context));
						review_object.setType(type);
						review_object.setReferid(review_referid);
						// A 13-digit millisecond count keeps its first 10 digits, that is, whole
						// seconds.
						review_object.setCreatetime((new Date().getTime()+"").substring(0, 10));
						//发起增加一个评论的项目
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("share_vegetable_id", blf.getId());
						params.put("taobao_id", blf.getTaobao_id());
						params.put("comment", tempcontent);
						params.put("referid",review_referid);
						List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
						// Captures this submission's object so the handler inserts it even if
						// another submit has replaced review_object before the reply arrives.
						final Bean_lxf_review sent_object = review_object;
						Handler sent_handler = new Handler(){
							public void handleMessage(Message msg) {
								review_object = sent_object;
								reviewhandler.handleMessage(msg);
							};
						};
						// The result goes through sent_handler to reviewhandler; the separate
						// Bean_lxf_add list is used instead of the comment list.
						HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, sent_handler, list, HTTP_TYPE_DRATABEX.DO_FOOD_COMMENT(), true, false, null, params, false, false);
					}
				}

				@Override
				public int getViewId() {
					return R.id.review_submit;
				}
			}});
			// Looked up after the popup exists; the click listeners and showInput all use this
			// field.
			et_content = (EditText) pop_review.getContentView().findViewById(R.id.review_content);
		
	}
	//显示完整的输入框 并弹出键盘
	public void showInput(){
		// Opens the box for a top-level comment: the reply target is cleared and the
		// layout-dismiss window is started.
		isopenkeyboard_thread_isfirst = true;
		review_referid = 0;
		et_content.setHint(context.getString(R.string.value_review_message1));

		System.out.println("change ===通知用户打开输入 ");
		pop_review.showAtLocation(review, Gravity.BOTTOM, 0, 0);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,  InputMethodManager.HIDE_NOT_ALWAYS);

		
	}
	public void start(){
		first = false;
		// Triggers the list's load-more path, which goes through the header handshake first when
		// needed.
		listview.startLoadMore();
		
		

	}

	/**
	 * Passes the value straight to the comment adapter.
	 */
	public void setK(int k) {
		adapter_alr.setK(k);
		
	}
	private volatile Timer changeTimer;
	private void changeFalse(){
		if(changeTimer!=null)return;
		final Timer timer = new Timer();
		changeTimer = timer;
		//在1秒后改成false
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the timer's thread, not the UI thread.
				isopenkeyboard_thread_isfirst = false;
				timer.cancel();
				changeTimer = null;
			}
		},1000);
	}
	//发表评论的结果
		Handler reviewhandler= new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Success: arg1 carries the new comment's id and the local object is shown first
				// without reloading.
				case 1:
					et_content.setText("");
					review_object.setId(msg.arg1);
					list.add(0, review_object);
					System.out.println("评论成功:"+review_object.toString());
					adapter_alr.notifyDataSetChanged();
					

					break;
				default:
					// The server code -202 opens the login screen; the early return keeps the
					// reply target and the typed text.
					if(msg.arg1 == -202)
					{
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						activity.startActivity(intent);
						return;
					}
					LayerShow.Toast(activity, 2, msg.obj.toString());
					break;
				}
				// Later sends default to a top-level comment unless a row is clicked again.
				review_referid = 0;
			};
		};
		/**
		 * Sent by the host once the head data is in; the comments load only if it asks for them.
		 */
		Handler headhandler = new Handler(){
			public void handleMessage(Message msg) {
				// Marks header data ready; the host then decides whether comments load at all, and
				// -999999 only resets the list's loading state.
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
	 Handler keyHandler= new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			};
		};
		Handler myhandler= new Handler(){
			public void handleMessage(Message msg) {
				int nowtempListNum = list.size();
				// The next page is computed from the row count before duplicates are removed, e.g.
				// 7 rows with size 1 give page 8.
				pageIndex = nowtempListNum/pageSize+1;;
				System.out.println("Change ==== 加载完毕 nowtempListNum"+nowtempListNum+"");
				switch (msg.what) {
				case -999999:
					
					break;
				case 1:
				
					// Success drops rows whose id repeats an earlier one.
					moveData_review(list);
					
					break;
				case 2:
					if(first == false)
					{
						first = true;
						
					}
					break;
				default:
					LayerShow.Toast(activity, 4,msg.obj.toString());
					break;
				}
				// Runs for every result code, so the list shows the current rows (a refresh has
				// cleared them) and always leaves its loading state.
				adapter_alr.notifyDataSetChanged();
				listview.stopLoadMore();
				listview.stopRefresh();
				listview.setPullRefreshEnable(true);
				listview.setPullLoadEnable(true);
				
				System.out.println("Change ==== 加载完毕");
				isopenkeyboard_thread = true;

			};
		};
		/**
		 * 数据下载完成后返回到外面
		 */
		public interface SendPost {
			public void onHeadDate(Handler myHandler);
			public void onLoadMore();

			public void onRefresh();
			public boolean initHeadData();
			
		}
		/**
		 * Keeps the first row for each id; after removing a duplicate, i steps back so the row
		 * shifted into that slot is checked too, e.g. ids 3,3,3 shrink to a single 3.
		 */
		private boolean moveData_review(List<Bean_lxf_review> listOld){
			Map<Integer,Bean_lxf_review> map = new HashMap<Integer, Bean_lxf_review>();
			for (int i = 0; i < listOld.size(); i++) {
				if(!map.containsKey(listOld.get(i).getId()))
					map.put(listOld.get(i).getId(), listOld.get(i));
					else
					{
						System.out.println("重复 id:"+listOld.get(i).getId());
						listOld.remove(listOld.get(i));
						i--;
					}
			}
			//删除重复的那一个
			return true;
		}

}
