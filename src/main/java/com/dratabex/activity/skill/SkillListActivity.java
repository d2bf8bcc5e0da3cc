/*
 * Lists the skill entries of the user whose id comes in the intent, ten per request.
 * Pull-to-refresh clears the shared list and reloads from page 1, while load-more asks for the
 * page computed from the current size. Both go through HTTP_Controller.getList, which fills the
 * list and reports to the handler. The handler recomputes pageIndex, drops duplicate ids on
 * success, opens login on arg1 -202, then re-enables both pull modes and refreshes the adapter.
 * The plus button, shown only on the user's own list, opens AddSkillActivity to add an entry.
 */
package com.dratabex.activity.skill;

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
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_skill;
import com.dratabex.maintopic.bean.Bean_lxf_skill;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 我的厨艺列表
 */
public class SkillListActivity extends BaseActivity {

	private String TAG = "UserListActivity";

	private  Adapter_lxf_skill<Bean_lxf_skill> adapter_alr;
	private  XListView listview;
	private  List<Bean_lxf_skill> list = new ArrayList<Bean_lxf_skill>();
	private  int pageIndex = 1;
	private  int pageSize = 10;
	private ImageView head_action;
	 private int id =0;	//列表所属用户id
	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size() ;
			// The next page comes from the list size: 20 items give page 3, while 15 give page 2,
			// so a partial page is fetched again and its repeats are dropped by moveData_review.
			pageIndex = (nowtempListNum / pageSize + 1) ;
			
			try {
				int count = msg.getData().getInt("count") ;
				if(count < pageSize && msg.arg1 <= 0) {	
					int arg1 = msg.arg1;
				}
			}catch (Exception e) {
				e.printStackTrace() ;
			} 
	
			//根据状态判断拿到的是什么数据
			switch (msg.what) {
			case 1:
				moveData_review(list);
				break;
			default:
				// -202 sends the user to the login screen.
				if(msg.arg1==-202){
					startActivity(null, new Intent(context,LoginActivity.class), context, 1);
				}
				break;
			}
			// Both pull modes are switched back on here because onRefresh and onLoadMore each
			// disable the other while a request runs.
			listview.stopLoadMore();
			listview.stopRefresh() ;
			listview.setPullRefreshEnable(true) ;
			listview.setPullLoadEnable(true);
			
			adapter_alr.notifyDataSetChanged() ;
			System.out.println("数据加载完毕_更新") ;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_sort_activity);

		initData();
		initView();
		initAction();
	}

	
	private void initAction() {


		adapter_alr = new Adapter_lxf_skill<Bean_lxf_skill>(context, list);

		listview.setAdapter(adapter_alr);

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// Load-more is disabled so a paging request cannot overlap the refresh; the
				// handler turns it back on.
				listview.setPullLoadEnable(false);

				if (!listview.ismEnablePullLoad()) {
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}

			}

			// http加载
			private void load() {


				Map<String, Object> params=new HashMap<String, Object>();
				// p is the page number, pc the page size and uid the owner of the list.
				params.put("p",pageIndex);
				params.put("pc",pageSize);
				params.put("uid",id);
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.GET_USER_SKILL_LIST(), true, params);
			}

			@Override
			public void onLoadMore() {

				listview.setPullRefreshEnable(false) ;

				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}
		});

		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:"+position);
			}
		});
		
		
		head_action.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, AddSkillActivity.class);
				intent.putExtra("show_type", 0);
				startActivity(v, intent, context, 1);
			}
		});

	}
	
	private void initView() {


		listview = (XListView) findViewById(R.id.listview);
		// 设置是否可以一列或多列
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_white);
		
		TextView bar_title=(TextView) findViewById(R.id.title);
		bar_title.setText(context.getResources().getString(R.string.value_skilllist));
		head_action=(ImageView) findViewById(R.id.head_action);
		head_action.setImageResource(R.drawable.bg_button_plus);
		head_action.setVisibility(View.VISIBLE);
		// The plus button is shown only when the list belongs to the stored user.
		head_action.setVisibility(id==PreferencesUtils.getUserid(context)?View.VISIBLE:View.GONE);

	}

	

	
	private void initData() {

		try{
			Bundle bundle=  getIntent().getExtras();
			// Without extras the bundle lookup throws and the screen closes via back(); a bundle
			// without "id" yields 0.
			id=bundle.getInt("id");
			
		}catch(Exception e){
			back();
		}
	}

	/**
	 * Keeps the first bean for each id and removes later ones in place; i-- stops the element that
	 * shifts into the freed slot from being skipped. For example, ids 3,5,3,7 become 3,5,7. It
	 * always returns true.
	 */
	private boolean moveData_review(List<Bean_lxf_skill> listOld){

		Map<Integer,Bean_lxf_skill> map=new HashMap<Integer, Bean_lxf_skill>();
		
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
	
	


	/**
	 * 启动一些特定的动作 一般继承的类需要实现
	 */
	@Override
	public void init() {
		// The first fetch starts through the list's load-more path, with pageIndex still 1.
		listview.startLoadMore(); //自己主动刷新一下获取数据
	}


}
