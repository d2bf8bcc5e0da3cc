/*
 * Shows a paged list of users in one of three modes chosen by intent extras: a lecturer's users
 * when is_lecturer is 1, a search by the entered text when is_search is positive, and otherwise an
 * activity's users. In search mode init shows the keyboard and waits for a submitted query; in the
 * other modes it starts loading at once. Each page request hands its results to handler, which
 * drops repeated ids, recomputes the next page from the list size and re-enables the pull
 * gestures. A -1 message makes handler start load-more, which is how the first page and each new
 * search are fetched.
 */
package com.dratabex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_user;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class UserListActivity extends BaseActivity  {
	private String TAG="UserListActivity";
	private List<Bean_lxf_user> list=new ArrayList<Bean_lxf_user>();
	private Adapter_lxf_user<Bean_lxf_user> adapter_alr;
	private XListView listview;
	private int pageIndex=1;
	private int pageSize=10;
	private EditText search_input;
	/**
	 * Search text sent as str; it stays empty until a search is submitted.
	 */
	private String str="";
	
	
	protected int id;
	protected int is_lecturer;
	protected int is_search;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_people_see);
		
		initData();
		initView();
		initAction();
	}
	@Override
	public void init() {
		if(is_search<=0){
			this.handler.sendEmptyMessage(-1);
		}else{
			ToolHelp.ShowKeyboard(context, search_input, true);
		}
		
	}
	private void initAction() {
		adapter_alr=new Adapter_lxf_user<Bean_lxf_user>(context, list);
		if(is_search>0){
			View viewHead=LayoutInflater.from(context).inflate(R.layout.a_search_head_focus, null);
			listview.addHeaderView(viewHead);
			search_input=(EditText)viewHead.findViewById(R.id.search_input);
			search_input.setHint(R.string.value_message_shj_ss);
			View search_submit=viewHead.findViewById(R.id.search_submit);
			search_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When VerificationInput returns false the text is taken, the list cleared and
					// -1 sent; pageIndex is not reset here because handler recomputes it as 1 from
					// the empty list.
					if(!ToolHelp.VerificationInput(context, null, search_input)){
						str=search_input.getText().toString();
						list.clear();
						handler.sendEmptyMessage(-1);
						ToolHelp.ShowKeyboard(context, search_input, false);
		
					}
				}
			});
		}
		
		
		listview.setAdapter(adapter_alr);
		listview.setXListViewListener(new XListView.IXListViewListener(){
			@Override
			public void onRefresh() {
				listview.setPullLoadEnable(false);
				// Refresh proceeds only after load-more is switched off, and onLoadMore mirrors
				// this with the refresh flag, so the two never overlap.
				if(!listview.ismEnablePullLoad()){
					list.clear();
					pageIndex=1;
					handler.sendEmptyMessage(-1);
				}
			}

			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				if(!listview.ismEnablePullRefresh()){
					load();
				}
			}
			private void load() {
				Map<String, Object> params=new HashMap<String, Object>();
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				
				HTTP_TYPE HTTP_TYPE;
				// is_lecturer takes precedence over is_search when both are set.
				if(is_lecturer==1){
					HTTP_TYPE=HTTP_TYPE_DRATABEX.GET_LECTURER_USER_LIST();
					params.put("id", id);
				}else if(is_search>0){
					HTTP_TYPE=HTTP_TYPE_DRATABEX.GET_LECTURER_SEARCH_USER_LIST();
					params.put("str", str);
				}else{
					HTTP_TYPE=HTTP_TYPE_DRATABEX.GET_ACTIVITY_USER_LIST();
					params.put("id", id);
				}
				
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE, true, params);
			}
		});
	
	}

	private void initView() {
		listview=(XListView)findViewById(R.id.listview);
		
		listview.setColumnNumber(1);//设置列数
		listview.setSelector(R.drawable.listviewbg_white);
		
		TextView title_bar=(TextView)findViewById(R.id.title);
		if(title!=null && title.length()>0){
			title_bar.setText(title);
		}else{
			title_bar.setText(context.getResources().getString(R.string.value_activity_all_user));
		}
		
	}
	@Override
	public void back() {
		super.back();
		ToolHelp.ShowKeyboard(context, search_input, false);
	}

	private void initData() {
		try {
			// Missing int extras read as 0, which selects the activity-user mode; any exception
			// while reading the extras closes the screen.
			id=getIntent().getExtras().getInt("id");
			is_lecturer=getIntent().getExtras().getInt("is_lecturer");
			is_search=getIntent().getExtras().getInt("is_search");
			title=getIntent().getExtras().getString("title");
		} catch (Exception e) {
			back();
		}
	}

	//过滤重复数据
		private boolean moveData_review(List<Bean_lxf_user> listOld) {
			// Keeps the first bean seen for each id; a later repeat is removed and i stepped back
			// so the element that shifts into slot i is still checked, e.g. ids 5,6,5 leave 5,6.
			Map<Integer,Bean_lxf_user> map=new HashMap<Integer, Bean_lxf_user>();
			for(int i=0;i<listOld.size();i++){
				if(!map.containsKey(listOld.get(i).getId())){
					map.put(listOld.get(i).getId(),listOld.get(i));
					
				}else{
					System.out.println("重复 id:"+listOld.get(i).getId());
					listOld.remove(listOld.get(i));
					i--;
				}
			}
			return true;
		}
	Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			int nowtempListNum=list.size();
			// Plain division plus one, e.g. 20 items with pageSize 10 give page 3, and 25 items
			// also give page 3.
			pageIndex=(nowtempListNum/pageSize)+1;
			try {
				int count=msg.getData().getInt("count");
				if(count<pageSize && msg.arg1<=0){
					

			
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			switch(msg.what){
				case 1:
					// Only successful pages are deduplicated.
					moveData_review(list);
					break;
				
				
				default:
					// Any outcome other than the internal -1 shows msg.obj as a toast.
					if(msg.what!=-1){
						Toast.makeText(context, msg.obj+"", Toast.LENGTH_SHORT).show();
					}
					
					if(msg.arg1==-202){
						//没有登录
						startActivity(null, new Intent(context, LoginActivity.class), context, 1);
						
					}
			}
			
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_alr.notifyDataSetChanged();
			// The -1 sent by init, refresh or search ends here and starts load-more, which fetches
			// the first page.
			if(msg.what==-1){
				listview.startLoadMore();
			}
			
			System.out.println("数据加载完毕_更新");
		}

	};
}
