/*
 * Lists communities in a paged XListView whose header holds a keyword search, a district picker
 * and a panel for the user's own community. init starts two loads. One locates the user (from the
 * coordinates cached in MyApp, or fresh via MyApp.loadXY), fetches the areas of that city and then
 * filters communities by the located district. The other fills the panel from the user's community
 * detail. The shared list is filled by HTTP_Controller.getList, and the handler works out the next
 * page from its size after each response. Results from the detail, search and district screens
 * update the list and the panel. loadTwoData writes whether a joined community is shown into the
 * intent, which back() returns as the result.
 */
package com.dratabex.activity.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyAddComButton;
import com.androidquery.AQuery;
import com.baidu.location.BDLocation;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.MyApp;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.community.bean.Bean_community_detail;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_com;
import com.dratabex.maintopic.bean.Bean_lxf_location;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.brivono.myetc_location_baidu.LocationListener;
import com.tool.MyImageOptions;
import com.tool.imageselect.ZDShareValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

@SuppressLint("ValidFragment")
public class FindDistrictActivity extends BaseActivity{
	
	private XListView listview;
	private View view_head;
	private View search_submit;
	private EditText search_input;
	private View search_district;
	private TextView search_district_title;
	private  TextView head_title;
	private  FrameLayout layout_two;
	private  LinearLayout c_com_layout;

	/**
	 * Row adapter over list; row button events come back through ButtonListen.
	 */
	private Adapter_lxf_com<Bean_community_detail> adapter_n_a;
	private List<Bean_community_detail> list=new ArrayList<Bean_community_detail>();
	/**
	 * Next page to request. The handler recomputes it from list.size() after every response.
	 */
	protected int pageIndex=1;
	protected int pageSize=10;
	
	private String keyword="";
	/**
	 * Search mode sent as stype: 0 means a keyword search and 1 means a district search, set in
	 * loadDistrict.
	 */
	private int type=0;
	
	
	private ImageView head_action;
	
	final int requestCodeComDetail=1;			//返回   点击社区详情
	final int requestCodeSearchCom=2;			//返回   搜索社区FindComActivity
	final int requestCodeSearchDistric=3;		//返回   找小区
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_find_district);
		initView();
		initAction();
	}
	
	private void initView() {
		listview=(XListView)findViewById(R.id.listview);
		
		listview.setSelector(R.drawable.listviewbg_grey);
		listview.setColumnNumber(1);
		
		((TextView)findViewById(R.id.title)).setText(R.string.tool_bar_head_title_find);
		head_action=(ImageView) findViewById(R.id.head_action);
		head_action.setVisibility(View.VISIBLE);
	}
	

	@Override
	public void back() {
		super.back();
		setResult(RESULT_OK, getIntent());
	}
	
	
	private void initAction() {
		view_head=LayoutInflater.from(context).inflate(R.layout.a_findcom_head, null);
		search_submit=view_head.findViewById(R.id.search_submit);
		search_input=(EditText)view_head.findViewById(R.id.search_input);
		search_input.setHint(R.string.value_search_hint_com);
		search_district=view_head.findViewById(R.id.search_district);
		search_district_title=(TextView)view_head.findViewById(R.id.search_district_title);
		head_title=(TextView)view_head.findViewById(R.id.head_title);
		layout_two=(FrameLayout)view_head.findViewById(R.id.layout_two);
		c_com_layout=(LinearLayout)view_head.findViewById(R.id.c_com_layout);
		// A state of 1 from a row moves that community into the top panel and takes it out of the
		// list.
		Adapter_lxf_com.ButtonListenAdapter ButtonListen=new Adapter_lxf_com.ButtonListenAdapter() {
			@Override
			public void getSatte(int state,int positon) {
				if(state==1){
					loadTwoData(layout_two,list.get(positon));
					list.remove(positon);
					adapter_n_a.notifyDataSetChanged();
				}
			}
		};
		adapter_n_a=new Adapter_lxf_com<Bean_community_detail>(activity, list);
		adapter_n_a.setButtonListen(ButtonListen);
		listview.addHeaderView(view_head);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-load is switched off before the list is emptied and page 1 requested,
				// and the reload only goes ahead once the view reports it off.
				listview.setPullLoadEnable(false);
				if(!listview.ismEnablePullLoad()){
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex=1;
					load();
				}
			}
			private void load() {
				// Each request carries the current page, page size, cached coordinates, keyword
				// and search mode; results go into list and are reported to handler.
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				params.put("lat", MyApp.lat);
				params.put("lng", MyApp.lng);
				params.put("keyword", keyword);
				params.put("stype", type);
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.GET_ALL_COMMUNITY_LIST(), true, params);
			}
			@Override
			public void onLoadMore() {
				// Load-more turns pull-to-refresh off first, then asks for the page in pageIndex.
				listview.setPullRefreshEnable(false);
				if(!listview.ismEnablePullRefresh())
					load();
			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position,
					long id) {
				// The first two positions are treated as header rows, so position 5 maps to list
				// index 3; a tap on a header does nothing.
				if(position>=2){
					Intent intent=new Intent();
					int i=position-2;
					int cid=list.get(i).getId();
					String cname=list.get(i).getCname();
					intent.putExtra("cid", cid);
					intent.putExtra("cname", cname);
					// The index is sent along so onActivityResult can update that row.
					intent.putExtra("position", i);
					intent.setClass(context, CommunityIntroActivity.class);
					try {
						startActivity(view, intent, activity,requestCodeComDetail, 1, false);
					} catch (Exception e) {
						
					}
				}
			}
		});
		head_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCode();
			}
		});
		search_district.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, SelectDistrictActivity.class);
				// Hands over the areas fetched by getDistricts; the list is empty until that
				// request has answered.
				intent.putExtra("list", (Serializable)list_location);
				startActivity(v, intent, activity,requestCodeSearchDistric, 2, false);
			}
		});
		search_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The search runs only when ToolHelp.VerificationInput returns false for the input
				// field.
				if(!ToolHelp.VerificationInput(context, null, search_input))
					loadDistrict(search_input.getText().toString(),false);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("data:"+data);
		// Detail screen result: a position of 0 or more refers to a list row, and -1 refers to the
		// top panel.
		if(requestCode==requestCodeComDetail){
			if(data!=null){
				boolean isdelcom=data.getBooleanExtra("isdelcom", false);
				boolean ischange=data.getBooleanExtra("ischange", false);
				if(ischange){
					int position=data.getIntExtra("position", -1);
					if(position>=0){
						if(isdelcom)
							list.get(position).setJointype(isdelcom?0:1);	//退出社区
						else{
							// Joining from a row marks it as joined, adds one to its member count
							// and moves it into the panel.
							Bean_community_detail b=list.get(position);
							b.setJointype(1);
							b.setCounts(b.getCounts()+1);
							loadTwoData(layout_two, b);
							list.remove(position);
						}
						adapter_n_a.notifyDataSetChanged();
					}else if(isdelcom){
						loadTwoData(layout_two,null);
					}
				}
			}
		}else if(requestCode==requestCodeSearchCom){
			if(data!=null){
				boolean ischange=data.getBooleanExtra("ischange", false);
				boolean isaddcom=data.getBooleanExtra("isaddcom", false);
				if(ischange){
					if(isaddcom){//加入了社区
						// Joining from the search screen finishes this screen with isaddcom true,
						// calling super.back() so this class's back() is skipped.
						getIntent().putExtra("isaddcom", true);
						setResult(RESULT_OK, getIntent());
						super.back();
					}else{//取消了关注
						list.clear();
						// An emptied list plus the -1 signal makes the handler start loading again
						// from page 1.
						handler.sendEmptyMessage(-1);
					}
				}
			}
		}else if(requestCode==requestCodeSearchDistric)
			if(data!=null){
				boolean ischange=data.getBooleanExtra("ischange", false);
				String name=data.getStringExtra("name");
				if(ischange){
					// Runs a district search on the name chosen in SelectDistrictActivity.
					loadDistrict(name,true);
				}
			}
	}
	
	Handler handler= new Handler(){
		public void handleMessage(android.os.Message msg) {
			int nowtempListNum=list.size();
			// Rounded up: with 25 items and pageSize 10 this gives 4, so a partly filled page is
			// not requested again. An empty list gives 1.
			pageIndex=(nowtempListNum+pageSize-1)/pageSize+1;
			// A what of 1 needs nothing more, and any other value shows msg.obj as a toast. -1 is
			// the internal reload signal, so it skips the toast.
			switch (msg.what) {
			case 1:
				break;
			default:
				if(msg.what!=-1)	
					Toast.makeText(context, ""+msg.obj,Toast.LENGTH_SHORT).show();
				// An arg1 of -202 opens the login screen.
				if(msg.arg1==-202){
					 BaseActivity.startActivity(null, new Intent(context,LoginActivity.class), context,1);
				}
				break;
			}
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(false);				//暂时不开始刷新
			listview.setPullLoadEnable(true);					//只开始加载更多
			adapter_n_a.notifyDataSetChanged();
			
			// After a reset the list is empty, so pageIndex is 1 and the load that follows asks
			// for the first page.
			if(msg.what==-1)
				listview.startLoadMore();
		}
	};

	/**
	 * When distric is true, name is a district; otherwise it is a search keyword. Both paths empty
	 * the list and reload through the handler's -1 path, then hide the keyboard.
	 */
	private void loadDistrict(String name,boolean distric) {
		if(distric){
			search_district_title.setText(name);
			head_title.setText(name);
			head_title.setVisibility(View.VISIBLE);
			// Turns the district picker back on; loadOneNear turns it off while locating.
			search_district.setEnabled(true);
			type=1;
		}else{
			head_title.setVisibility(View.GONE);
			type=0;
		}
		keyword=name;
		list.clear();
		handler.sendEmptyMessage(-1);
		ShowKeyboard(search_input, false);
	}
	
	private void loadOneNear() {
		System.out.println("=====得到经纬度,处理事件:");
		// Cached coordinates are used only when both are positive; otherwise a fresh location is
		// requested and stored in MyApp for later screens.
		if(MyApp.lat>0&&MyApp.lng>0)
			go_(MyApp.lng,MyApp.lat,MyApp.location2);
		else{
			search_district.setEnabled(false);			//禁用掉然后开启定位  去   当准备工作完成再开启
			LocationListener location=new LocationListener() {
				@Override
				public void setXY(double newLng, double newLat, String Province,
						String City, BDLocation location) {
					MyApp.lng=newLng;
					MyApp.lat=newLat;
					MyApp.location2=location;
					go_(newLng, newLat, location);
				}
			};
			MyApp.loadXY(context,location);
		}
	}
	List<Bean_lxf_location> list_location=new ArrayList<Bean_lxf_location>();
	private void go_(double lng, double lat, BDLocation location) {
		// Only the city and district of the location are passed on.
		getDistricts(context,location.getCity(),location.getDistrict());
	}
	protected void getDistricts(Context context,String city,final String district) {
		System.out.println("得到所有的小区");
		if(context!=null){
			// A local handler separate from the field handler: once the area list has arrived with
			// arg1 above 0, the communities are filtered by the located district.
			Handler handler= new Handler(){
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if(msg.arg1>0){
						loadDistrict(district,true);
					}
				};
			};
			// Emptied before each request so the areas from repeated lookups do not pile up.
			list_location.clear();
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("city", city);
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list_location, HTTP_TYPE_DRATABEX.GET_CITY_AREA_LIST(), true, params);
		}
	}
	
	private  void loadTwo(final FrameLayout layout_two) {
		// A separate list of its own, so the detail request does not touch the main community
		// list.
		final List<Bean_community_detail> list=new ArrayList<Bean_community_detail>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", PreferencesUtils.getUserid(context));
		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen=new LoadLayout.LoadLayoutForDataListen() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:"+msg.arg1);
				// Only a successful response with at least one entry fills the panel, using the
				// first entry marked as joined; any other result, -102 included, hides it.
				if(msg.arg1>0&&list.size()>0){
					 System.out.println("one list:"+list.size());
					if(list.size()>0){
						Bean_community_detail b=list.get(0);
						b.setJointype(1);
						System.out.println("Bean_community_detail:"+b.toString());
						loadTwoData(layout_two,b);
					}else
						loadTwoData(layout_two,null);
				}else if(msg.arg1==-102){
					loadTwoData(layout_two,null);
				}else
					loadTwoData(layout_two,null);
			}
		};
		new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity, context, list, HTTP_TYPE_DRATABEX.GET_COM_DETAIL(), true,params, layout_two, loadLayoutForDataListen);
	}
	private  void loadTwoData(final View view,final Bean_community_detail b) {
		System.out.println("b:"+b);
		// The panel's visibility, ZDShareValue.mapValue's isPlus flag and the intent's isaddcom
		// extra are kept in step, so back() reports whether a community is shown.
		if(b==null){
			view.setVisibility(View.GONE);
			ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_isPlus, false);
			getIntent().putExtra("isaddcom", false);
		}else{
			ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_isPlus, true);
			getIntent().putExtra("isaddcom", true);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("cid", b.getCid());
					intent.putExtra("cname", b.getCname());
					// A position of -1 tells onActivityResult that the detail was opened from the
					// panel rather than from a row.
					intent.putExtra("position", -1);
					intent.setClass(context, CommunityIntroActivity.class);
					try {
						startActivity(v, intent, activity,requestCodeComDetail, 1, false);
					} catch (Exception e) {
						
					}
				}
			});
			
			TextView cname=(TextView) view.findViewById(R.id.cname);
			TextView ccount=(TextView) view.findViewById(R.id.ccount);
			ImageView icon=(ImageView) view.findViewById(R.id.icon);
			View actioin_all=view.findViewById(R.id.actioin_all);
			
			cname.setText(b.getCname());
			ccount.setText(b.getCounts()+"");
			
					AQuery aq=new AQuery(context);
					aq.id(icon).image(b.getImage(), MyImageOptions.getImageOptions());
					AssemblyAddComButton afb=AssemblyAddComButton.getSelf();
					afb.init(actioin_all, activity, b.getId(),b.getCname() );
					afb.change(b.getJointype());
					AssemblyAddComButton.ButtonListen ButtonListen=new AssemblyAddComButton.ButtonListen() {
						@Override
						public void getSatte(int state) {
							// Any join-button state other than 1 clears the panel by the same path
							// as a missing community.
							if(state!=1){
								loadTwoData(layout_two,null);
							}
						}
					};
					afb.setButtonListen(ButtonListen);
		}
		
	}
	public static void ShowKeyboard(View v,boolean show){
	    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    if(show){
	    	// When show is true the keyboard is forced open; otherwise it is hidden using the
	    	// view's window token.
	    	imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	    }else{
	    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
	    }
	}
	@Override
	public void init() {
		// Both loads start together and each fills a different part of the header on its own.
		loadOneNear();
		loadTwo(layout_two);
	}
}
