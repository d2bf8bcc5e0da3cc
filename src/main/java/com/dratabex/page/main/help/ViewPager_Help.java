package com.dratabex.page.main.help;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.dratabex.R;
import com.dratabex.page.BaseActivity_List;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView_col;

public class ViewPager_Help extends BaseActivity_List {
	private List list = new ArrayList<>();
	private View view, headView;
	private XListView_col listview;
	private BaseAdapter adapter;
	LoadListener LoadListener;
	LoadEndForNetListener LoadEndForNetListener;
	
	private boolean mEnablePullRefresh = true;//是否可以下拉刷新
	private boolean mEnablePullLoad = true;//是否可以上拉加载
	
	public ViewPager_Help(Context context) {
		super();
		setAddViewAnim(true);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.tool_help_viewpage, null);
	}
	public Context getContext() {
		return context;
	}


	public View getView() {
		addViewAnim(view, context, true);
		initView();
		initAction();
		return view;
	}
	
	public BaseAdapter getAdapter() {
		return adapter;
	}
	@Override
	public Handler getHandler() {
		return super.getHandler();
	}
	@Override
	public void showLoadLayout(boolean show) {
		super.showLoadLayout(show);
	}
	@Override
	protected void load() {
		System.err.println("加载发现页面中的数据");
		Map<String, Object> params = new HashMap<>();
		params.put("p", pageIndex);
		params.put("pc", pageSize);
		if(LoadListener!=null)
			LoadListener.load(params,getHandler(),list,0);
	}
	/*
	 * 
	 * 设置数据
	 * */
	public static interface LoadListener{
		public void load(Map<String, Object> params,Handler handler,List list,long userid);
	}
	public void setLoadListener(LoadListener loadListener) {
		this.LoadListener = loadListener;
	}
	public void setLoadEndForNetListener(LoadEndForNetListener loadEndForNetListener) {
		this.LoadEndForNetListener = loadEndForNetListener;
	}
	@Override
	public void init() {
		if(list.size()<1){//没有数据时才加载
			super.start();
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		listview = (XListView_col) findViewById(R.id.listview);
		if (headView != null) {
			listview.addHeaderView(headView);
		}
	}

	public void addHeaderView(View v) {
		this.headView = v;
	}
	public XListView getListview() {
		return listview;
	}
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}
	public List getList() {
		return list;
	}
	@Override
	protected void initAction() {
		initAction_list(list,listview,adapter);
	}

	
	@Override
	public View findViewById(int id) {
		return view == null?view:view.findViewById(id);
	}

	@Override
	public void refreshPage(View v) {
		super.refreshPage(v);
	}

	@Override
	public void start() {
		super.start();
	}

	public void setPullRefreshEnable(boolean enable) {
		this.mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		this.mEnablePullLoad = enable;
	}

	@Override
	protected void loadEndForNet() {
		//恢复上下拉刷新的设置
		listview.setPullRefreshEnable(mEnablePullRefresh);
		listview.setPullLoadEnable(mEnablePullLoad);
		super.loadEndForNet();
		if(LoadEndForNetListener!=null)
			LoadEndForNetListener.load();
	}
	public static interface LoadEndForNetListener{
		public void load();
	}
}
