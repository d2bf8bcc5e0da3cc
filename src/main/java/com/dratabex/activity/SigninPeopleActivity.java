/*
 * Shows three swipeable pages of people, each a paged pull-to-refresh list, under a title that
 * includes a head count passed in by the caller. onCreate reads the intent extras first, because
 * initView puts peoplecount into the title and every page load sends id and type. initAction then
 * builds pages 0 to 2 through pageActoin, so a page's pager position matches the index it sends to
 * the server and the tag on the matching selector child.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.adapter.Adapter_lxf_people_signin;
import com.dratabex.maintopic.bean.Bean_lxf_people;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class SigninPeopleActivity extends FragmentActivity {
	private String TAG="PeopleActivity";
	private View mHeader;
	private AQuery aq;
	
	private Context context;
	private Activity activity;
	
	
	private View head;
	private TextView head_title;
	protected int id;
	protected int type;
	private boolean isuser;
	private int peoplecount;
	
	private TextView title;
	private ViewPager viewpager;
	private LinearLayout select;
	private ArrayList<View> viewList;
	private int select_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR); 
		setContentView(R.layout.a_people_singin_see);
		context = this;
		activity = this;
		aq=new AQuery(context);
		initData();
		initView();
		initAction();
	}

	/**
	 * Builds one page with its own list, adapter, handler and PageC, so each page pages
	 * independently; index tells getList_people which of the three lists to fetch. The view is
	 * appended to listView, so call order decides page position.
	 */
	private XListView pageActoin(final ArrayList<View> listView,final int index){
		final PageC pageC = new PageC();


		@SuppressWarnings("deprecation")
		View view1 = getLayoutInflater().from(this).inflate(R.layout.c_people_signin_item_see, null);
		final XListView listview = (XListView) view1.findViewById(R.id.listview);
		listview.setColumnNumber(1);

		final List<Bean_lxf_people> list = new ArrayList<Bean_lxf_people>();
		final Adapter_lxf_people_signin<Bean_lxf_people> adapter_alr = new Adapter_lxf_people_signin<Bean_lxf_people>(context ,  list);
		listview.setAdapter(adapter_alr);

		final Handler myhandler = new Handler() {
			public void handleMessage(Message msg) {
				// The next page number comes from how many items the list holds after a load: with
				// pageSize 5 and 10 items, 10/5+1 gives page 3; with 7 items, integer division
				// gives 7/5+1 = 2.
				int nowtempListNum = list.size();
				pageC.pageIndex = (nowtempListNum/pageC.pageSize)+1;
				// Case 2 has no break, so every message code ends in the branch that stops both
				// indicators, re-enables both gestures and redraws the list.
				switch (msg.what) {
				case 2:{
				}
				default:
					listview.stopLoadMore();
					listview.stopRefresh();
					listview.setPullRefreshEnable(true);
					listview.setPullLoadEnable(true);
					adapter_alr.notifyDataSetChanged();
					System.out.println("加载完毕");
					break;
				}
			}
		};

		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-load is turned off before fetching so a load-more cannot start during
				// the refresh; the handler turns both gestures back on when the result arrives.
				listview.setPullLoadEnable(false);
				if(listview.ismEnablePullLoad()){
					return;
				}else{
					pageC.pageIndex = 1;
					Controller_lxf_topic.getList_people(context , myhandler , list ,new Bean_lxf_people() , pageC.pageIndex , pageC.pageSize,id,type,index);
				}
			}
			@Override
			public void onLoadMore() {
				// Mirror of onRefresh: refresh is blocked during a load-more, and pageIndex keeps
				// the value the handler last computed.
				listview.setPullRefreshEnable(false);
				if(listview.ismEnablePullRefresh()){
					return;
				}else{
					Controller_lxf_topic.getList_people(context , myhandler , list  ,new Bean_lxf_people() , pageC.pageIndex , pageC.pageSize,id,type,index);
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

		listView.add(view1);

		//自动刷新一次
		listview.startLoadMore();

		return listview;
	}

	/**
	 * Paging state for one page, shared by its listener and its handler; pageIndex starts at 1 and
	 * pageSize is the item count asked for per request.
	 */
	class PageC{
		int pageIndex=1;
		int pageSize=5;
	}

	private void initAction() {
		//select
		select_count = select.getChildCount();
		for(int i=0;i<select_count;i++){
			select.getChildAt(i).setOnClickListener(new MySelectListen());
			// The tag holds the child's position, which MySelectListen parses back into a pager
			// index; child order in the layout must match page order.
			select.getChildAt(i).setTag(i);

		}

		viewList = new ArrayList<View>();
		viewList = new ArrayList<View>();

		pageActoin(viewList,0);
		pageActoin(viewList,1);
		pageActoin(viewList,2);

		viewpager.setAdapter(new MyViewPagerAdapter(viewList));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				drawRouond(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}


	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(context.getResources().getString(R.string.topic_see_signin)+peoplecount+context.getResources().getString(R.string.people));
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		select = (LinearLayout) findViewById(R.id.select);
	}
	
	/**
	 * Disables the children of the selector entry for the shown page and enables those of the
	 * others: for position 1, entry 1's children are disabled and entries 0 and 2 enabled. It runs
	 * only on page changes, so before the first swipe the state comes from the layout.
	 */
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public void drawRouond(int position){
		for(int i =0;i<select_count;i++){
			LinearLayout select_ch = (LinearLayout) select.getChildAt(i);
			int num = select_ch.getChildCount();
			for(int j =0;j<num;j++){
				select_ch.getChildAt(j).setEnabled((position==i)?false:true	);
			}

		}
	}
	
	/**
	 * If the intent has no extras, getExtras returns null and the exception leads to finish(); a
	 * key missing from present extras just yields 0 or false.
	 */
	private void initData(){
		//获取参数
		try{
			id = getIntent().getExtras().getInt("id");
			type = getIntent().getExtras().getInt("type");
			isuser = getIntent().getExtras().getBoolean("isuser");
			peoplecount = getIntent().getExtras().getInt("peoplecount");
		}catch (Exception e) {
			Log.e(TAG, "get Intent id or type peoplecount error! so ,this page finish");
			finish();
		}
	}
	class MySelectListen implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			viewpager.setCurrentItem(Integer.parseInt(arg0.getTag().toString()),true);
		}

	}

	/**
	 * Serves the prebuilt page views directly: instantiateItem adds the view at child index 0 and
	 * returns the view itself as the key, so isViewFromObject compares by identity.
	 */
	class MyViewPagerAdapter extends PagerAdapter {  
		private List<View> mListViews;  

		public MyViewPagerAdapter(List<View> mListViews) {  
			this.mListViews = mListViews;  
		}  

		@Override  
		public void destroyItem(ViewGroup container, int position, Object object) {       
			container.removeView(mListViews.get(position));  
		}  

		@Override  
		public Object instantiateItem(ViewGroup container, int position) {        
			container.addView(mListViews.get(position), 0);  
			return mListViews.get(position);  
		}  

		@Override  
		public int getCount() {         
			return  mListViews.size();  
		}  

		@Override  
		public boolean isViewFromObject(View arg0, Object arg1) {            
			return arg0==arg1;  
		}  
	} 

	public void back(View v) {
		finish();
	}

	/**
	 * Inflates the same page layout as pageActoin; if inflation throws, the trace is printed and
	 * the view is null.
	 */
	@SuppressLint("ValidFragment")
	public class MyFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

			View view = null;
			try {
				view = inflater.inflate(R.layout.c_people_signin_item_see, container, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
	}

	

	/**
	 * Page count is fixed at construction; getItem builds a fresh MyFragment each call and stores
	 * its position under the "arg" key.
	 */
	private final class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		int count = 0;

		public MyFragmentPagerAdapter(FragmentManager fm, int count) {
			super(fm);
			this.count = count;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new MyFragment();
			Bundle args = new Bundle();
			args.putInt("arg", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			return count;
		}
	}
}
