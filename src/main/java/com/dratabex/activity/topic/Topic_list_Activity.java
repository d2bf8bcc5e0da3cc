/*
 * Shows a paged list of topics, filtered by a user id, an isuser flag and a community id read from
 * the launching intent in init(). Pull-to-refresh empties the list and restarts at page 1, while
 * pull-to-load-more asks for the next page. Both send the same parameter map through
 * HTTP_Controller.getList with the shared list and the handler. The handler then recomputes
 * pageIndex from the list size and turns both pull directions back on. Tapping a row opens that
 * topic, and a returned isdelcom flag closes this screen as well.
 */
package com.dratabex.activity.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.community.adapter.Adapter_topic;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class Topic_list_Activity extends BaseActivity {
	
	private TextView title;
	private ImageView head_action;
	private XListView listview;
	private Adapter_topic<Bean_lxf_topic> adapter_n_a;
	private List<Bean_lxf_topic> list = new ArrayList<Bean_lxf_topic>();
	/**
	 * Next page number to request; it starts at 1 and the handler rederives it from list.size()
	 * after each response.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 10;
	private String url = "";
	private View go_add;
	/**
	 * selectuid, isuser and cid stay 0 when the matching intent extra is absent; selectuid > 0
	 * picks the per-user titles in init().
	 */
	private int selectuid = 0;
	private int isuser = 0;
	private int cid = 0;
	private String cname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("new ChildView_Topic onCreate");
		setContentView(R.layout.a_topic);
		
		initView();
		initAction();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		head_action = (ImageView) findViewById(R.id.head_action);
		head_action.setVisibility(View.VISIBLE);
		head_action.setImageResource(R.drawable.bg_button_go_com);
		go_add = findViewById(R.id.go_add);
	}

	private void initAction() {
		listview = (XListView) findViewById(R.id.listview);	
		listview.setSelector(R.drawable.listviewbg_grey);
		listview.setColumnNumber(1);//设置列数
		
		adapter_n_a = new Adapter_topic<Bean_lxf_topic>(context,list);
		listview.setAdapter(adapter_n_a);
		
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Load-more is switched off first, and the refresh only goes ahead once that took
				// effect, so a refresh and a load-more never run together; the handler switches
				// both back on.
				listview.setPullLoadEnable(false);
				if(!listview.ismEnablePullLoad()){
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}
			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p",pageIndex);
				params.put("pc",pageSize);
				params.put("uid",selectuid);
				params.put("isuser",isuser);
				params.put("cid",cid);
		        HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,HTTP_TYPE_DRATABEX.GET_TOPIC_LIST(), true, params);	
			}
			@Override
			public void onLoadMore() {
				// Mirror of onRefresh: refresh is disabled before loading the next page, and the
				// list is kept so the new page adds to it.
				listview.setPullRefreshEnable(false);
				if(!listview.ismEnablePullRefresh()){
					load();
				}
			}});
		
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position 0 is skipped and row p maps to list.get(p-1), so list positions run one
				// ahead of the data rows.
				if(position>=1){
					int topic_id =list.get(position-1).getId();
					int topic_uid=list.get(position-1).getUid();
					Intent intent = new Intent();
					intent.putExtra("type",0);
					// The detail screen gets isuser=true only when the topic's author uid equals
					// the logged-in user id from preferences.
					if(PreferencesUtils.getUserid(context)==topic_uid){
						intent.putExtra("isuser",true);
					}else{
						intent.putExtra("isuser",false);
					}
					intent.putExtra("id",topic_id);
					intent.setClass(context, TopicContentActivity.class);
					BaseActivity.startActivity(view, intent, context,1,false);
				}
			}
		});
		go_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAddTopicVer(view);
			}
		});
		head_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With the isback extra set, the header button only returns via back(); otherwise
				// it opens the community intro for cid/cname under request code 1.
				if(getIntent().getBooleanExtra("isback", false)){
					back();
				}else{
					Intent intent = new Intent();
					intent.putExtra("cid",cid);
					intent.putExtra("cname", cname);
					intent.setClass(context, CommunityIntroActivity.class);
					BaseActivity.startActivity(view, intent, activity, 1,1,false);
				}	
			}
		});
	}
	@Override
	public void back() {
		super.back();
		// The launch intent is returned as the result, so extras written into it, such as isdelcom
		// in onActivityResult, reach the caller.
		this.setResult(Activity.RESULT_OK, getIntent());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("data:"+data);
		// Any start made here with request code 1 that returns data lands here; isdelcom is copied
		// into this activity's intent so back() forwards it upward.
		if (requestCode == 1&&data!=null) {//返回时若社区已被删除则一并关闭
			boolean isdelcom =data.getBooleanExtra("isdelcom", false);
			getIntent().putExtra("isdelcom",isdelcom);
			if(isdelcom){
				back();
			}
		}
	}
	
	private void showAddTopicVer(View view) {
		// When getPregnancy returns false, the login screen opens instead of the add-topic screen.
		if(!PreferencesUtils.getPregnancy(context)){
			BaseActivity.startActivity(view, new Intent(context,LoginActivity.class), context,1);
		}else{
			Intent intent = new Intent(context, AddTopicPicActivity.class);
			BaseActivity.startActivity(view, intent, context, 1);
		}
	}
	
	@Override
	public void init() {
		
		
		// Each extra is read in its own try, so one failing read leaves the others and their
		// defaults untouched.
		try {
			selectuid=getIntent().getIntExtra("uid", 0);
		} catch (Exception e) {
		}
		try {
			isuser=getIntent().getIntExtra("isuser", 0);
		} catch (Exception e) {
		}
		try {
			cid=getIntent().getIntExtra("cid", 0);
		} catch (Exception e) {
		}
		try {
			cname=getIntent().getStringExtra("cname");
		} catch (Exception e) {
		}
		
		if(selectuid>0){
			System.out.println("selectuid 1:"+selectuid);
			System.out.println("selectuid 2:"+PreferencesUtils.getUserid(context));
			if(selectuid==PreferencesUtils.getUserid(context)){
				title.setText(R.string.value_metopic);
			}else{
				title.setText(R.string.value_othertopic);
			}
			
		}else{
			title.setText(R.string.value_alltopic);
		}	
		// 4 is View.INVISIBLE and 0 is View.VISIBLE: the header button is hidden only when isuser
		// == 1 and a user filter is set.
		head_action.setVisibility(isuser==1&&selectuid>0?4:0);
		title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		// An empty list starts the first load; a filled one only resets the pull states so the
		// existing rows are kept.
		if(list.size()<1){
			listview.startLoadMore();
		}else{
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
		}
		
	}
	
	
	final int requestCodeComDetail = 1;
	
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			// Ceiling division of the list size by pageSize, plus one. For 25 items, (25+9)/10 =
			// 3, so page 4 is requested next; for 20 items it gives 3, and for 0 items it gives 1.
			pageIndex = ((nowtempListNum + pageSize - 1) / pageSize) + 1;
			switch (msg.what) {
			case 1:
				break;
			default:	
				// A what other than 1 with arg1 -202 sends the user to the login screen.
				if(msg.arg1==-202){
					BaseActivity.startActivity(null, new Intent(context,LoginActivity.class), context,1);		
				}
				break;
			}
			// Undoes the disabling done by onRefresh/onLoadMore, whatever the response was.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			//更新完毕通知adpter数据属性发生了变化，需要更新视图
			adapter_n_a.notifyDataSetChanged();
		}
	};

	public int getSelectuid() {
		return selectuid;
	}

	public void setSelectuid(int selectuid) {
		this.selectuid = selectuid;
		// A new empty list makes init() start a fresh load for the new user, and a response still
		// on its way for the previous user fills the old list.
		list = new ArrayList<Bean_lxf_topic>();
		adapter_n_a = new Adapter_topic<Bean_lxf_topic>(context,list);
		listview.setAdapter(adapter_n_a);
		pageIndex = 1;
		init();
	}
}
