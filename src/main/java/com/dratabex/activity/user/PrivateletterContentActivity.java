/*
 * Runs a private-message conversation with the user whose uid arrives in the intent. Fetched pages
 * land in list, and the handler moves them to the front of list_temp, which backs the adapter,
 * then drops repeated ids. Sending posts the typed text through handler_send, which appends a
 * locally built letter when the reply carries an id. A global layout listener scrolls the list by
 * the keyboard height when the keyboard opens and scrolls it back when it closes. init() empties
 * both lists and posts -1 to the handler, which then starts a load.
 */
package com.dratabex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.user.find.FindUserListActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_privatecontent;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_letter;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class PrivateletterContentActivity extends BaseActivity{
	
	public static int requestCodeFindUser = 1;
	private String TAG = "PrivateletterContentActivity";
	private XListView listview;
	private Adapter_lxf_privatecontent<Bean_lxf_letter> adapter_alr;
	private List<Bean_lxf_letter> list = new ArrayList<Bean_lxf_letter>();
	/**
	 * list only buffers the page just fetched; list_temp holds everything shown and grows at its
	 * front.
	 */
	private List<Bean_lxf_letter> list_temp = new ArrayList<Bean_lxf_letter>();
	private int pageIndex = 1;
	/**
	 * Three letters are requested per page.
	 */
	private int pageSize = 3;
	protected int uid;
	private EditText inputET;
	private View submit;
	private View mingpin_submit;
	private ImageView head_action;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_privateletter_content);
		
		initData();
		initView();
		initAction();
	}
	
	private void initAction() {

		adapter_alr = new Adapter_lxf_privatecontent<Bean_lxf_letter>(context,list_temp);
		adapter_alr.setLetter(true);
		listview.setAdapter(adapter_alr);

		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh keeps what is shown and asks for pageIndex, the next page; load-more
				// (below) clears the fetch buffer and restarts at page 1.
				listview.setPullLoadEnable(false);
				if(!listview.ismEnablePullLoad()){
					load();
				}
			}
			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p",pageIndex);
				params.put("pc",pageSize);
				params.put("muid",uid);
		        HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,HTTP_TYPE_DRATABEX.GET_LETTER_CONTENT_LIST(), true, params);	
			}
			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				if(!listview.ismEnablePullRefresh()){
					// Only the fetch buffer is cleared; letters already in list_temp stay, and
					// refetched ones are removed later by id.
					list.clear();
					pageIndex = 1;
					load();
				}
			}});
		
		
		int statusBarHeight=getStatusBarHeight(context);
		final View activityRootView = findViewById(R.id.activityRootView);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
		  new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		        // The root view's height minus this view's height is taken as the space the
		        // keyboard uses. With a diff of 900 and a status bar of 60, the list scrolls by
		        // 840, and closing scrolls by -840 and resets oldH.
		        int heightDiff = activityRootView.getRootView()
		                .getHeight() - activityRootView.getHeight();
		        System.out.println("=== key heightDiff:"+heightDiff);
		       
		        // open_key makes each opening and closing scroll only once, although this listener
		        // fires on every layout pass.
		        if (heightDiff > statusBarHeight&&!open_key) {
		        	System.out.println("打开键盘");
		    	 	oldH=(heightDiff-statusBarHeight);
		        	open_key = true;
		        	listview.smoothScrollBy(oldH, 100);
		        } else if(heightDiff <= statusBarHeight&&open_key) {
		        	System.out.println("关闭键盘");
		        	oldH = -oldH;
		        	open_key = false;
		        	listview.smoothScrollBy(oldH, 100);
		        	oldH=0;
		        }
		       System.out.println("=== key listview.getHeight():"+listview.getHeight());
		    }
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The text is sent only when VerificationInput returns false.
				if(!ToolHelp.VerificationInput(context, null, inputET)){
					sendMessage(inputET.getText().toString(),false,0);
				}	
			}
		});
		mingpin_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("mtype", 3);
				intent.putExtra("uid", uid);
				intent.setClass(context, FindUserListActivity.class);
				BaseActivity.startActivity(view, intent, activity, requestCodeFindUser,1,false);
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("aaaaaaadata:"+data);
		if (requestCode == requestCodeFindUser) {
			getRequestCodeFindUser(data);
		}
	}
	
	private void getRequestCodeFindUser(Intent data) {
	    // A null result, for example when the picker returns without data, is ignored.
	    if (data == null) {
		    System.out.println("requestCode data:"+data);
			return;
		}
        boolean state = data.getBooleanExtra("state", false);
        // A true state shows a toast and reloads the conversation from scratch through init().
        if(state){
        	Toast.makeText(context, R.string.value_suess, Toast.LENGTH_SHORT).show();
        	init();
        }
	}
	/**
	 * oldH is the distance last scrolled for the keyboard; open_key tracks whether the keyboard is
	 * treated as open.
	 */
	int oldH=0;
	boolean open_key=false;
	private void initView() {
		listview = (XListView) findViewById(R.id.listview);	
		listview.setColumnNumber(1);//设置列数
		listview.setSelector(R.drawable.listviewbg_none);
		
		TextView title_bar = (TextView) findViewById(R.id.title);
		head_action = (ImageView) findViewById(R.id.head_action);
		head_action.setVisibility(View.VISIBLE);
		head_action.setImageResource(R.drawable.bg_people);
		head_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, UserActivity.class);
				intent.putExtra("uid",uid);
				BaseActivity.startActivity(view, intent, context, 2);	
			}
		});
		if(title!=null&&title.length()>0){
			title_bar.setText(title);
		}else{
			title_bar.setText(context.getResources().getString(R.string.value_privatecontent));
		}
		
		submit = findViewById(R.id.review_submit);
		mingpin_submit = findViewById(R.id.mingpin_submit);
		inputET= (EditText) findViewById(R.id.review_content);
		
		
	}

	private void initData() {
		try {
			// Without extras, getExtras() is null and the call throws, so the screen closes
			// through back().
			uid = getIntent().getExtras().getInt("uid");
		} catch (Exception e) {
			back();
		}
	}
	
	@SuppressWarnings("unchecked")
	private boolean moveData_review(List<Bean_lxf_letter> listOld) {
		
		Map<Integer,Bean_lxf_letter> map = new HashMap<Integer,Bean_lxf_letter>();
		for (int i = 0; i < listOld.size(); i++) {
			if(!map.containsKey(listOld.get(i).getId())){
				map.put(listOld.get(i).getId(), listOld.get(i));
			}else{
				System.out.println("重复 id:"+listOld.get(i).getId());
				listOld.remove(listOld.get(i));
				i--;
			}
		}
		return true;
	}
	
	private void sendMessage(String content,boolean minpian,int mid) {
		// This local list shadows the field and is handed to the send request only.
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		// Submit stays disabled until handler_send re-enables it, which blocks double sends.
		submit.setEnabled(false);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("to_id",uid);
		if(minpian){
			params.put("mtype",3);
			params.put("mid",mid);
		}else{
			params.put("content",content);
		}
        HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler_send, list,HTTP_TYPE_DRATABEX.DO_LETTER(), true, params);	
	}

	Handler handler_send = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 > -1 is taken as the new letter's id. The bean is built from preferences and
			// the still-unsent input text, so that text must be read before it is cleared below.
			if (msg.arg1>-1) {
				Bean_lxf_letter bean = new Bean_lxf_letter();
				bean.setId(msg.arg1);
				bean.setFrom_id(PreferencesUtils.getUserid(context));
				bean.setFrom_name(PreferencesUtils.getUsername(context));
				bean.setFrom_avatar(PreferencesUtils.getUserPic(context));
				bean.setInfo(inputET.getText().toString());
				bean.setAdd_time((new Date().getTime())+"");
				bean.setTo_id(uid);
				
				list_temp.add(bean);
				adapter_alr.notifyDataSetChanged();
				// Scrolls to the end so the letter just sent is visible.
				listview.smoothScrollToPosition(list_temp.size());
				
				adapter_alr.notifyDataSetChanged();
				inputET.setText("");
			}
			submit.setEnabled(true);
			if(msg.arg1==-202){
				BaseActivity.startActivity(null, new Intent(context,LoginActivity.class), context,1,true);		
			}
		}
	};
	
	@Override
	public void init() {
		list_temp.clear();
		list.clear();
		// Posting -1 runs the handler with empty lists, which ends in startLoadMore and so fetches
		// page 1.
		handler.sendEmptyMessage(-1);
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			try {
				int count=msg.getData().getInt("count");
				if (count < pageSize && msg.arg1 <= 0) {
					int arg1 = msg.arg1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			switch (msg.what) {
			case 1:
				break;
			default:
				if(msg.arg1==-202){
					BaseActivity.startActivity(null, new Intent(context,LoginActivity.class), context,1);		
				}
				break;
			}
			
			//保证listview有序
			int index=(list.size()-1);
			// Inserting each item at index 0 reverses the page and puts it before older content:
			// buffer [a,b,c] on top of [x] gives [c,b,a,x].
			for (int i = 0; i < list.size(); i++) {
				list_temp.add(0, list.get(i));
			}
			
			//剔除重复的
			moveData_review(list_temp);
			
			int nowtempListNum = list_temp.size();
			// Floor division plus one: 7 letters with pageSize 3 give page 3 next.
			pageIndex = (nowtempListNum / pageSize) + 1;
			
			// The buffer is emptied so the next fetch fills it fresh.
			list.clear();
			listview.stopLoadMore();
			listview.stopRefresh();
			//更新完毕通知adpter数据属性发生了变化，需要更新视图
			adapter_alr.notifyDataSetChanged();
			
			// what -1 comes only from init() and starts a load; any other message leaves refresh
			// on and load-more off.
			if(msg.what==-1){
				 listview.startLoadMore();
			}else{
				listview.setPullRefreshEnable(true);
				listview.setPullLoadEnable(false);
				System.out.println("数据加载完毕_更新");
			}
			
		}
	};
	
	@Override
	public void back() {
		super.back();
	}
}
