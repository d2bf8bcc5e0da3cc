/*
 * Lists either the fans of a user or the users they follow, depending on the "fans" extra, one
 * page of pageSize rows at a time. Pull-to-refresh and load-more both call
 * Controller_lxf_topic.getList_fans with the shared list and myhandler. The handler then derives
 * the next page from the list size, re-enables both gestures and redraws the adapter. initData
 * must run before initView, because the title depends on isUser and fans.
 */
package com.dratabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.adapter.Adapter_lxf_fans;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 关注粉
 *
 */
public class FansActivity extends BaseActivity{

	protected int id;
	protected int type;
	private int uid;
	private boolean fans;
	private boolean isUser;
	private String TAG="FansActivity";
	private TextView title;
	private XListView listview;
	private List<Bean_lxf_people> list =new ArrayList<Bean_lxf_people>();
	private Adapter_lxf_fans<Bean_lxf_people> adapter_alr;
	private View mHeader;
	private int pageIndex=1;
	private int pageSize=10;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_fans_see);
        initData();
        
        initView();
        initAction();
    }
    
    private void initAction() {
	    
    	adapter_alr = new Adapter_lxf_fans<Bean_lxf_people>(context, list);
    	listview.setAdapter(adapter_alr);
    	
    	listview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
				// Pull-load is switched off first so no load-more runs during the refresh; the
				// list is then emptied and the page reset to 1.
				listview.setPullLoadEnable(false);
				if(!listview.ismEnablePullLoad()) {
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					Controller_lxf_topic.getList_fans(context, myhandler, list, new Bean_lxf_people(), pageIndex, pageSize,uid,fans);
				}
				
				
			}
			
			@Override
			public void onLoadMore() {
				// Refresh stays disabled while the next page loads; myhandler turns it back on.
				listview.setPullRefreshEnable(false);
				if(!listview.ismEnablePullRefresh()) {
					Controller_lxf_topic.getList_fans(context, myhandler, list, new Bean_lxf_people(), pageIndex, pageSize, uid,fans);
				}
				
			}
		});
    	
    	listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:"+position);
				// Position 0 is the list header, so row n maps to list index n-1.
				if(position>=1){
					Intent intent = new Intent(context, UserActivity.class);
					intent.putExtra("userid",list.get(position-1).getUserid());
					BaseActivity.startActivity(view, intent, context, 1, true);
				}
			}
		});
	    
	    
	}

	Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			// The next page follows from the rows held. With 20 rows and pageSize 10 it is page 3;
			// with 23 rows it is still page 3, so a short last page is requested again.
			pageIndex = nowtempListNum / pageSize + 1;
			switch (msg.what) {
			// what 2 carries a message in obj that is shown as a toast; every message, whatever
			// its what, then ends the loading state.
			case 2:
				
				LayerShow.Toast(activity, 4,
						msg.obj.toString());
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

    
	private void initView() {
		listview=(XListView) findViewById(R.id.listview);
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_grey);
		title=(TextView) findViewById(R.id.title);
		title.setText(isUser?
				(fans?
						R.string.value_fans_me:R.string.value_guanzhu_me):
						(fans?
								R.string.value_fans_other:R.string.value_guanzhu_other)
				);
		
	}

	private void initData() {
		try {
			id = this.getIntent().getExtras().getInt("id");
			type = this.getIntent().getExtras().getInt("type",
					0);
			uid= this.getIntent().getExtras().getInt("uid");
			// isUser is true when the viewed uid equals the stored id of the current user, which
			// picks the "me" or "other" title.
			if(uid==PreferencesUtils.getUserid(context)){
				isUser=true;
			}else{
				isUser=false;
			}
			fans=getIntent().getExtras().getBoolean("fans");
			
		} catch (Exception e) {
			Log.e(TAG, "get Intent id or type peoplecount error! so ,this page finish");
			this.finish();
		}
	}

	@Override
	public void init() {
		listview.startLoadMore();
	}
}
