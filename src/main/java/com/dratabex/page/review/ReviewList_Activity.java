/*
 * Shows the comments for one item, named by the "id" and "type" extras, and lets the user add a
 * comment or reply. Pages are fetched in load() through the shared HTTP sender, and the parsed
 * rows fill list, which the adapter shares. The review button and each row tap open
 * Review_Activity under one request code. A posted comment that comes back is put at the top of
 * the list and counted. On back, the newest entries are handed back to the caller.
 */
package com.dratabex.page.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.dratabex.R;
import com.dratabex.bean.Bean_lxf_review;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.page.BaseActivity_List;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.review.adapter.Adapter_lxf_review;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_Send;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.json.JSONObject;

public class ReviewList_Activity extends BaseActivity_List {
	private XListView listview;
	private View review_layout;
	private View review;
	/**
	 * Both stay -1 until initData reads the extras. They are sent with every page request and
	 * passed on to Review_Activity.
	 */
	private int id = -1, type = -1;
	private boolean show = true;
	/**
	 * Caps how many reviews back() returns; with 0 nothing is returned.
	 */
	private int maxCount = 0;
	/**
	 * Counts posts that Review_Activity reported as done during this visit.
	 */
	private int success=0;
	private List<Bean_lxf_review> list= new ArrayList<Bean_lxf_review>();
	private Adapter_lxf_review<Bean_lxf_review> adapter=null;

	/**
	 * 初始化 数据 优先
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_list);
	}

	@Override
	public void init() {
		start();
	}

	@Override
	protected void initData() {
		// 获取页面中传递的值
		id = getIntent().getIntExtra("id", id);
		type = getIntent().getIntExtra("type", type);
		type = getIntent().getIntExtra("type", type);
		show = getIntent().getBooleanExtra("show", show);
		maxCount = getIntent().getIntExtra("maxCount", maxCount);
		
		
	}

	/**
	 * 初始化 组件
	 */
	@Override
	protected void initView() {
		((TextView) findViewById(R.id.page_head_title))
				.setText(R.string.v_reviewall);

		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_none);

		review_layout = findViewById(R.id.review_layout);
		// The "show" extra hides the posting bar when false; it is visible by default.
		if (show) {
			review_layout.setVisibility(View.VISIBLE);
		} else {
			review_layout.setVisibility(View.GONE);
		}

		review = findViewById(R.id.review);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		System.err.println("requestCode:" + requestCode);

		System.err.println("data:" + data);
		// resultCode is not checked, because Review_Activity sets RESULT_OK on every exit. Its
		// "state" extra is 1 only after a real post.
		if (requestCode == requestCode_review && data!=null) {//刷新评论
			System.err.println("state:" + data.getIntExtra("state", 0));
			if(data.getIntExtra("state", 0)>0){
				success++;
				Bean_lxf_review bean=(Bean_lxf_review) data.getSerializableExtra("bean");
				System.out.println("bean"+bean);
				 if(bean!=null){//刷新列表
					 // Inserting at index 0 shows the new review on top without a reload. This
					 // works because the adapter holds this same list object.
					 list.add(0, bean);
					adapter.notifyDataSetChanged();
				}
			}
			
		}

	}
	
	/**
	 * Both ways of opening Review_Activity use this code, so their results are handled alike.
	 */
	private final int  requestCode_review=1;

	/**
	 * 绑定事件
	 */
	@Override
	protected void initAction() {
		review.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent data=new Intent(context, Review_Activity.class);
				data.putExtra("id", id); 
				// uid -1 means a top-level comment rather than a reply. Review_Activity also uses
				// it in the key for the saved draft text.
				data.putExtra("uid", -1); 
				data.putExtra("type", type);
				
				activity.startActivityForResult(data,requestCode_review);
			}
		});
		
		adapter =new Adapter_lxf_review<Bean_lxf_review>(context, list);
		adapter.setListener(new BaseAdapter_me.OnItemClickListener() {
			
			@Override
			public void onItemClick(int position, Object item) {
				System.out.println("po:"+position);
				Intent data=new Intent(context, Review_Activity.class);
				// A row tap starts a reply to that comment's author. The user bean becomes the
				// reply target and its id becomes uid.
				Bean_lxf_user  bean=((Bean_lxf_review) item).getUser();
				data.putExtra("bean", bean); 
				data.putExtra("id", id); 
				data.putExtra("uid", bean.getId()); 
				data.putExtra("type", type);
				activity.startActivityForResult(data,requestCode_review);
				
			}
		});
		
		// The adapter is built here, so it exists before onActivityResult calls
		// notifyDataSetChanged on it.
		initAction_list(list, listview, adapter);
	}

	
	@Override
	public void back() {
		super.back();
		Intent data=new Intent();
		data.putExtra("success",success);
		List<Bean_lxf_review> back_list=new ArrayList<Bean_lxf_review>();
		// A result is set only if something was posted and a cap was given. Example: success 2,
		// maxCount 3, list of 10 returns the first 3; a list of 2 returns both.
		if(success>0 && maxCount>0){ 
			if(list.size()>maxCount){
				back_list.addAll(list.subList(0, maxCount));
				data.putExtra("list", (Serializable)back_list); 
			}else{
				back_list.addAll(list); 
			}
			
			data.putExtra("list", (Serializable)back_list); 
			this.setResult(Activity.RESULT_OK, data);
		}
		
		
		
	}
	
	@Override
	protected void load() {
		Map<String,Object> params = new HashMap<String, Object>();
		
//		p		分页  第几页
//		pc 		分页 每页个数
//		id 	主键id
//		type 	评论类型
		
				  params.put("p", pageIndex);
				  params.put("pc", pageSize);
				  params.put("id", id);
				  params.put("type", type);
				
				 ZD_Params.getInstance().setZd_RequestData( new JSONObject(params));
				 ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Public_getCommentList); 
				HTTP_Send.getInstance().setRefresh(true).getData(context, ZD_URL_lxf.URL,
				 						ZD_Params.getInstance().login(context).getParams(),
				 						list,    getHandler(),new Request_JSON_Rule_Default()
				 						
				{ @Override public HTTP_DATA getJson(String url, JSONObject json,AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Public_getCommentList();
				  }});
	}
	
}
