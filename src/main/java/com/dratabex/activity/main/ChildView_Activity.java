/*
 * Drives a scrolling page of activity listings: a paged, pull-to-refresh list whose header holds
 * an ad banner, a category grid, a two-item hot section and a nearby/new tab switch, plus an
 * overlay map with one marker per activity. onCreate builds the views through initView and then
 * initAction. init, gated by isRefreshPage, starts the header requests and the location lookup;
 * go_ then kicks off the list through handler, sets up the map and fetches map data. The list,
 * pageIndex and list_type are shared between the tab clicks, the pull listeners and handler, which
 * reconciles paging after each response. A timer started in onResume and stopped in onPause or
 * onStop auto-advances the banner, and MapView lifecycle calls are forwarded when the map exists.
 */
package com.dratabex.activity.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyActionViewLayout;
import com.Seldetro.AssemblyActionViewLayout.ViewListen;
import com.androidquery.AQuery;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dratabex.R;
import com.dratabex.page.main.ActivityMain_Bar;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.LoadLayout.LoadLayoutForDataListen;
import com.dratabex.about.MyApp;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.action.ActivityContentActivity;
import com.dratabex.activity.action.SearchListActivity;
import com.dratabex.activity.action.SortListActivity;
import com.dratabex.activity.knowledge.KnowledgeContentActivity;
import com.dratabex.activity.message.ShowSelectNearComActivity;
import com.dratabex.activity.other.FindDistrictActivity;
import com.dratabex.community.bean.Bean_community_detail;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.page.Adapter_lxf_ViewPager;
import com.dratabex.maintopic.adapter.Adapter_lxf_allactivity;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.dratabex.maintopic.bean.Bean_lxf_ad;
import com.dratabex.maintopic.bean.Bean_lxf_sort_activity;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AbsListView.OnScrollListener;
import com.evsalix.HTTP_Controller;
import com.evsalix.HTTP_TYPE;
import com.brivono.myetc_location_baidu.LocationListener;
import com.tool.MyImageOptions;
import com.tool.image.RoundImageView;
import com.tool.imageselect.ZDShareValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

/**
 * Also serves as the click listener for header views that carry a numeric tag; see onClick.
 */
@SuppressLint("NewApi")
public class ChildView_Activity extends BaseChildView implements OnClickListener
{

	public ChildView_Activity(Context context,Activity activity, Bundle savedInstanceState) {
		super(context,activity, savedInstanceState);
	}

	/**
	 * Screen size is read here, before any data arrives, because screen_width later sets the
	 * banner height and screen_height sets the tab-click scroll distance. initView must run before
	 * initAction, which attaches view_head, back_top and the map buttons found there.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.a_activity);
		
		WindowManager wm = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
		screen_width = wm.getDefaultDisplay().getWidth();
		screen_height = wm.getDefaultDisplay().getHeight();
		initView();
		initAction();
	}

	private LinearLayout main_move_layout;
	private XListView listview;
	private Adapter_lxf_allactivity<Bean_lxf_activity> adapter_alr;
	private View view_head;
	private View food_layout;
	private FrameLayout layout_one;
	private View layout_load_test;
	private View layout_one_main;
	private LinearLayout hot_layout;
	private View hot_layout_more;
	private View hot_layout_parent;
	private View back_top;
	private ImageView list_map;
	private LinearLayout list_map2;
	private LinearLayout list_map_layout;
	private MapView mMapView;
	private int screen_width;
	private int screen_height;
	/**
	 * Finds the content views and inflates the list header, which is not attached yet; initAction
	 * adds it to the list.
	 */
	private void initView()
	{
		main_move_layout = (LinearLayout) findViewById(R.id.main_move_layout);
		back_top = findViewById(R.id.back_top);

		view_head = LayoutInflater.from(context).inflate(R.layout.a_activity_head, null);
		// head
		food_layout = view_head.findViewById(R.id.food_layout);
		layout_one = (FrameLayout) view_head.findViewById(R.id.layout_one);
		layout_load_test = view_head.findViewById(R.id.layout_load_test);
		layout_one_main = view_head.findViewById(R.id.layout_one_main);
		
		// Tag 12 routes clicks on this view to case 12 in onClick.
		food_layout.setTag(12);
		food_layout.setOnClickListener(this);
		hot_layout_parent = view_head.findViewById(R.id.hot_layout_parent);
		hot_layout = (LinearLayout) view_head.findViewById(R.id.hot_layout);
		hot_layout_more = view_head.findViewById(R.id.hot_layout_more);
		
		// The header button that opens the map stays hidden until initMap has a map; list_map2 is
		// a different view with the same id in the content layout and closes the overlay.
		list_map = (ImageView) view_head.findViewById(R.id.list_map);
		list_map.setVisibility(View.GONE);
		list_map2 = (LinearLayout) findViewById(R.id.list_map);
		list_map_layout =(LinearLayout) findViewById(R.id.list_map_layout);
		
		// The hot section stays hidden until getHot receives more than one item.
		hot_layout_parent.setVisibility(View.GONE);
		hot_layout.setVisibility(View.GONE);
		// select
		list_selet[0] = view_head.findViewById(R.id.list_near);
		list_selet[1] = view_head.findViewById(R.id.list_new);
		// With list_type 0 this disables tab 0, the disabled tab being the selected one.
		changeSelect(list_type);
		addSelect();
	}
	private void initMap(View view)
	{
		list_map.setVisibility(View.VISIBLE);
		mMapView=(MapView) view.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
		mBaiduMap.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder().accuracy(1000).direction(0).latitude(MyApp.lat).longitude(MyApp.lng).build();
        mBaiduMap.setMyLocationData(locData);// 设置定位数据
        LatLng ll = new LatLng(MyApp.lat, MyApp.lng);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        mBaiduMap.setMapStatus(msu);
	}
	
	
	private BaiduMap mBaiduMap;
	/**
	 * The tab index doubles as the "type" value that load sends to the server.
	 */
	private View[] list_selet = new View[2];
	/**
	 * Each tab click selects the tab, records it for the post-load scroll, and restarts paging
	 * from an empty list. Sending -1 makes handler request a load-more.
	 */
	public void addSelect()
	{
		if (list_selet != null)
		{
			for (int i = 0; i < list_selet.length; i++)
			{
				final int position = i;
				list_selet[i].setOnClickListener(new OnClickListener()
				{
					public void onClick(View arg0)
					{
						changeSelect(position);
						isclickselect = position;
						list.clear();
						pageIndex = 1;
						handler.sendEmptyMessage(-1);
					}
				});
			}
		}
	}

	/**
	 * Disables the chosen tab and enables the other; for example, position 1 leaves list_selet[0]
	 * enabled and list_selet[1] disabled. list_type is only updated when the array exists.
	 */
	public void changeSelect(int position)
	{
		if (list_selet != null)
		{
			for (int i = 0; i < list_selet.length; i++)
			{
				list_selet[i].setEnabled(i != position);
			}
			list_type = position;
		}
	}
	/**
	 * This list is both the adapter's backing list and the list that HTTP_Controller fills, so
	 * clearing it empties the view on the next notifyDataSetChanged.
	 */
	private List<Bean_lxf_activity> list = new ArrayList<Bean_lxf_activity>();
	private int pageIndex = 1;
	private int pageSize=10;
	private int list_type = 0;
	
	
	/**
	 * Marker icons are built once at construction; red marks an unselected marker and green the
	 * one picked by getPosition.
	 */
	BitmapDescriptor dd_red = BitmapDescriptorFactory.fromResource(R.drawable.dd_red);
	BitmapDescriptor dd_green = BitmapDescriptorFactory.fromResource(R.drawable.dd_green);
	
	
	/**
	 * Receives list responses from load and the -1 kick from tab clicks and go_, then restores the
	 * list's pull state and redraws.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			boolean isLoad = false;
			
			
			
			int nowtempListNum = list.size();
			// Paging is recomputed from what is already loaded. With 20 items and pageSize 10 the
			// next page is 3; with 25 items it is still 3, because of integer division.
			pageIndex = (nowtempListNum / pageSize) + 1;
			try
			{
				Bundle b = msg.getData();
				int count = b.getInt("count");
				// A short page (count below pageSize) together with arg1 > 0 or -102 marks the
				// last page. If the bundle has no "count", getInt returns 0, which counts as
				// short.
				if (count < pageSize && (msg.arg1 > 0 || msg.arg1 == -102))
				{
					isLoad = true;
				}
				else
				{
					isLoad = false;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			switch (msg.what)
			{
				// Only what == 1 runs the duplicate-id pass over the merged list.
				case 1:
					moveData_review(list);
					break;
				default:
					break;
			}
			
			
			
			// Both pulls are re-enabled here because onRefresh and onLoadMore each disable the
			// other while a request is in flight.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_alr.notifyDataSetChanged();
			// After a tab click (isclickselect >= 0), a positive result that is not the last page
			// scrolls the list once. A what of -1 instead starts a load-more.
			if (msg.what > 0 && isclickselect >= 0 && !isLoad)
			{
				System.out.println("加载完毕最后一条");
				isMoveListViewTop();
			}
			else
			{
				if (msg.what == -1)
				{
					listview.startLoadMore();
				}
				System.out.println("数据加载完毕_更新");
			}
		}
	};
	/**
	 * Holds the tab last clicked, or -1 when none is pending; init and isMoveListViewTop reset it
	 * to -1.
	 */
	private int isclickselect = 0;

	/**
	 * Builds the list in code, wires refresh, load-more, back-to-top and the map toggles, and
	 * leaves the overlay closed.
	 */
	private void initAction()
	{
		listview = new XListView(context);
		listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		listview.addHeaderView(view_head);
		listview.setColumnNumber(1);
		listview.setSelector(R.drawable.listviewbg_none);
		main_move_layout.addView(listview);

		adapter_alr = new Adapter_lxf_allactivity<Bean_lxf_activity>(context, list);
		listview.setAdapter(adapter_alr);
		listview.setXListViewListener(new IXListViewListener()
		{
			public void onRefresh()
			{
				// Refresh disables load-more first and proceeds only once that has taken effect,
				// so the two never run together.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad())
				{
					list.clear();
					adapter_alr.notifyDataSetChanged();
					pageIndex = 1;
					// Refresh goes through init, so the header sections and the location lookup
					// are reloaded along with page 1.
					setRefreshPage(true);
					init();
				}
			}
			


			// Requests page pageIndex of size pageSize near the stored coordinates for the
			// selected tab type. Results are added to list and reported to handler.
			private void load()
			{
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				params.put("lng", MyApp.lng);
				params.put("lat", MyApp.lat);
				params.put("type", list_type);
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.GET_ACTIVITY_NEAR_NEW_LIST(), true, params);
			}

			
			public void onLoadMore()
			{
				// Mirrors onRefresh: pull-to-refresh is turned off while the next page loads.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh())
				{
					load();
				}
			}

		});
		
		back_top.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				
				listview.smoothScrollToPosition(0);
				
			}
		});
		
		listview.setOnScrollListener(new OnScrollListener() {

			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
				
			}

			public void onScroll(PLA_AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// The back-to-top button appears once the first visible row index passes 3.
				if(listview.getFirstVisiblePosition()>3)
				{
					back_top.setVisibility(View.VISIBLE);
				}else
				{
					back_top.setVisibility(View.GONE);
				}
				
			}
		});
		
		
		back_top.setVisibility(View.GONE);
		
		// showMapLayout(false) only hides the overlay; it does not touch mBaiduMap, which is still
		// null at this point.
		showMapLayout(false);
		list_map.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				showMapLayout(true);
			}
		});
		list_map2.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				showMapLayout(false);
			}
		});
		
		
	}
	/**
	 * Opening the overlay redraws markers from list_data_map. The open button only becomes visible
	 * in initMap, so mBaiduMap is set before loadMap can be reached from here.
	 */
	private void showMapLayout(boolean show) 
	{
		if(show)
		{
			list_map_layout.setVisibility(View.VISIBLE);
			loadMap(list_data_map);
		}else
		{
			list_map_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Owns the markers currently on the map. Their order matches the list passed to loadMap, which
	 * getPosition relies on.
	 */
	private final List<Marker> list_markers_shown = new ArrayList<Marker>();

	/**
	 * Replaces all markers with one per activity and rebinds the marker and map click listeners to
	 * this list.
	 */
	private void loadMap(final List<Bean_lxf_activity> list)
	{
		// Markers from the previous call are removed before a new set is placed.
		for (Marker old : list_markers_shown)
		{
			old.remove();
		}
		list_markers_shown.clear();
		mBaiduMap.hideInfoWindow();
		// An empty or null list leaves the map cleared, with no markers and no info window.
		if(list==null||list.size()<1)
		{
			return ;
		}
        
		// Marker i is added for list item i, so a marker's index in this list is also its
		// activity's index.
		final List<Marker> list_mMarkerA = list_markers_shown;
		for(int i =0;i<list.size();i++)
		{
        	Bean_lxf_activity bean=list.get(i);
        	
        	
        	double lng_v=0;
        	double lat_v=0;
        	try
        	{
        		// Points are "lng,lat": for example "116.4,39.9" gives lng 116.4 and lat 39.9. A
        		// missing comma or a parse error leaves both at 0.
        		String points=bean.getLocation_points();
            	if(points!=null &&points.length()>0)
            	{
            	    if(points.contains(","))
            	    {
						    String[] po_s=points.split(",");
						    if(po_s!=null&&po_s.length>1)
						    {
						    	lng_v=Double.parseDouble(po_s[0]);
						    	lat_v=Double.parseDouble(po_s[1]);
						    }
            	    }
            	}
			}
        	catch (Exception e)
			{
				e.printStackTrace();
			}
        	double lng=lng_v;
        	double lat=lat_v;
        	final String url=bean.getImage().getImage_imgsamll();
        	System.out.println("urlurlurl:"+url);
        	AQuery aq=new AQuery(context);
        	// A marker is added for every bean, including those whose coordinates stayed at 0.
        	list_mMarkerA.add(initOverlay(lat, lng));
		}
		
		// Each call installs a new listener closed over the current list, replacing the previous
		// one.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener()
		{
			public boolean onMarkerClick(final Marker marker)
			{
				InfoWindow mInfoWindow = null;
				View button = LayoutInflater.from(context).inflate(R.layout.i_map, null);
				final TextView tv = (TextView) button.findViewById(R.id.tv);
				// getPosition also recolours every marker, so the clicked one turns green before
				// its info window opens.
				final int position = getPosition(list_mMarkerA,marker);
				if(position>=0)
				{
					tv.setText(""+list.get(position).getTitle());;
					button.setOnClickListener(new OnClickListener(){public void onClick(View v) 
					{
						// Before the detail screen opens, the selection is reset: the marker turns
						// red again and the window is hidden.
						marker.setIcon(dd_red);
						mBaiduMap.hideInfoWindow();
						Intent intent = new Intent();
						intent.setClass(context, ActivityContentActivity.class);
						intent.putExtra("id", list.get(position).getId());
						BaseActivity.startActivity(null,intent,context,2);
					}});
				
					LatLng ll = marker.getPosition();
					// The -50 offset places the info window above the marker's anchor point.
					mInfoWindow = new InfoWindow(button, ll, -50);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				System.out.println("======点击了地图:" + marker);
				// Returning true marks the click as handled by this listener.
				return true;
			}
		});;
		OnMapClickListener listener=new OnMapClickListener(){

			public void onMapClick(LatLng latLng) 
			{
				// Passing null matches no marker, so this only turns every marker red again.
				getPosition(list_mMarkerA,null);
				mBaiduMap.hideInfoWindow();
				
			}
			public boolean onMapPoiClick(MapPoi poi) 
			{
				return true;
			}};
			mBaiduMap.setOnMapClickListener(listener);
		
	}
	/**
	 * Linear scan by identity that returns the index of the matching marker, or -1. As a side
	 * effect it recolours all markers: the match green, the rest red.
	 */
	private int getPosition(List<Marker> list_mMarkerA, Marker marker)
	{
		int p=-1;
		for (int i = 0; i < list_mMarkerA.size(); i++) 
		{
			if(list_mMarkerA.get(i)==marker)
			{
				p=i;
				list_mMarkerA.get(i).setIcon(dd_green);
			}else
			{
				list_mMarkerA.get(i).setIcon(dd_red);
			}
		}
		return p;
		
		
	}

	/**
	 * Places a red marker at zIndex 9 and returns it so the caller can track it.
	 */
	public Marker initOverlay(double lat ,double lng)
	{
		OverlayOptions ooA = new MarkerOptions().position(new LatLng(lat, lng)).icon(dd_red).zIndex(9).draggable(true);
		Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
		return mMarkerA;
	}
	/**
	 * Same as the two-argument form, but the icon is rendered from the given view.
	 */
	public Marker initOverlay(double lat ,double lng, View resid)
	{
		OverlayOptions ooA = new MarkerOptions().position(new LatLng(lat, lng)).icon(BitmapDescriptorFactory.fromView(resid)).zIndex(9).draggable(true);
		Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
		return mMarkerA;
	}
	
	/**
	 * Scrolls down a third of the screen over 300 ms, for example 640 px on a 1920 px screen. It
	 * then clears isclickselect so the scroll happens once per tab click.
	 */
	private void isMoveListViewTop()
	{
		int fontH = (int) context.getResources().getDimension(R.dimen.dp_h2);
		int marTopH = (int) context.getResources().getDimension(R.dimen.dp15);
		int marBottomH = (int) context.getResources().getDimension(R.dimen.dp10);
		int marPaddingH = ((int) context.getResources().getDimension(R.dimen.dp10)) * 2;
		int i = fontH + marTopH + marBottomH + marPaddingH;

		System.out.println("滑动了模块:" + isclickselect);
		if (isclickselect >= 0)
		{
			listview.smoothScrollBy(screen_height/3, 300);
		}
		isclickselect = -1;
	}

	/**
	 * Keeps the first entry for each id. A later entry whose id was already seen is passed to
	 * remove.
	 */
	private boolean moveData_review(List<Bean_lxf_activity> listOld)
	{
		Map<Integer, Bean_lxf_activity> map = new HashMap<Integer, Bean_lxf_activity>();
		for (int i = 0; i < listOld.size(); i++)
		{
			if (!map.containsKey(listOld.get(i).getId()))
			{
				map.put(listOld.get(i).getId(), listOld.get(i));
				;
			}
			else
			{
				System.out.println("重复 id:" + listOld.get(i).getId());
				listOld.remove(listOld.get(i));
				// Decrementing i makes the element that shifted into slot i get checked next,
				// instead of being skipped.
				i--;
			}
		}
		return true;

	}

	
	/**
	 * Fills the hot section with one clickable cell per activity, each opening
	 * ActivityContentActivity with the bean's id.
	 */
	private void addHeadViewBarHot(ViewGroup view_layout, final List<Bean_lxf_activity> list)
	{
		if (list == null || list.size() <= 0)
		{
			return;
		}
		int leftandright = (int) context.getResources().getDimension(R.dimen.dp15);

		// getSelf returns a shared instance, so all settings are applied just before init uses
		// them.
		AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
		ViewListen viewListen = new ViewListen()
		{
			
			
			public void getView(LinearLayout arg0, int position)
			{
				// The cell position indexes straight into list, so the number of cells requested
				// must equal list.size().
				final Bean_lxf_activity blt = list.get(position);
				if (blt != null)
				{
					View view_head = LayoutInflater.from(context).inflate(R.layout.a_activity_head_hot_item, null);
					arg0.addView(view_head);
					view_head.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

					TextView title = (TextView) view_head.findViewById(R.id.title);
					ImageView imageview = (ImageView) view_head.findViewById(R.id.imageview);
					AQuery aq = new AQuery(context);
					aq.id(imageview).image(blt.getImage().getImage_imgcenter(),MyImageOptions.getImageOptions(false));
					title.setText(blt.getTitle());
					
					view_head.setOnClickListener(new OnClickListener(){public void onClick(View arg0) {
						Intent intent  = new Intent();
						intent.setClass(context, ActivityContentActivity.class);
						intent.putExtra("id", blt.getId());
						BaseActivity.startActivity(arg0, intent, context,1);
						
					}});
					
				}
			}
		};
		aavl.setViewListen(viewListen);
		aavl.setMarleft(leftandright);
		aavl.setMarright(leftandright);
		aavl.setSpacingRight(leftandright);
		aavl.setSpacingBottom(0);
		aavl.setSpacingTop(0);
		aavl.setSign(false);
		aavl.setRelativeRatio(.8f);

		// The strings are blank placeholders whose only role is to make the cell count match
		// list.size().
		List<String> views = new ArrayList<String>();
		for (Bean_lxf_activity bean_lxf_activity : list)
		{
			views.add("");
		}
		aavl.init(context, view_layout, views, 2);

	}
	/**
	 * Category grid: the same cell scheme as addHeadViewBarHot with tighter spacing and 3 as the
	 * final init argument. Clicking a cell opens SortListActivity.
	 */
	private void addHeadViewBar(ViewGroup view_layout, final List<Bean_lxf_sort_activity> list)
	{
		if (list == null || list.size() <= 0)
		{
			return;
		}
		AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
		ViewListen viewListen = new ViewListen() {
			public void getView(LinearLayout arg0, int position) {
				final Bean_lxf_sort_activity blt = list.get(position);
				if (blt != null) {
					View view_head = LayoutInflater.from(context).inflate(R.layout.a_activity_head_item, null);
					arg0.addView(view_head);
					view_head.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));

					TextView title = (TextView) view_head.findViewById(R.id.title);
					ImageView imageview = (ImageView) view_head.findViewById(R.id.imageview);
					AQuery aq = new AQuery(context);
					aq.id(imageview).image(blt.getImage().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
					title.setText(blt.getTitle());
					view_head.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(context, SortListActivity.class);
							intent.putExtra("id", blt.getId());
							// The id, type and title of the category are all passed so the sort
							// list can load and label itself.
							intent.putExtra("type", blt.getType());
							intent.putExtra("title",  blt.getTitle());
							BaseActivity.startActivity(arg0, intent, context, 1);
						}
					});
				}
			}
		};

		aavl.setViewListen(viewListen);
		aavl.setMarleft(0);
		aavl.setMarright(0);
		aavl.setSpacingRight(2);
		aavl.setSpacingBottom(2);
		aavl.setSpacingTop(2);
		aavl.setSign(false);
		aavl.setRelativeRatio(.8f);

		List<String> views = new ArrayList<String>();
		for (Bean_lxf_sort_activity bean_lxf_sort_activity : list)
		{
			views.add("");
		}
		aavl.init(context, view_layout, views, 3);
	}

	protected void changeView()
	{

	}

	/**
	 * When true, the next init call reloads everything; init sets it back to false.
	 */
	private boolean isRefreshPage = true;
	public void setRefreshPage(boolean isRefreshPage) {
		this.isRefreshPage = isRefreshPage;
	}
	/**
	 * Only runs the reload when isRefreshPage is set, so repeated calls are no-ops until onRefresh
	 * or getCom sets the flag again.
	 */
	protected void init()
	{
		System.out.println("活动页面");
		System.out.println("活动页面 isRefreshPage:"+isRefreshPage);
		if (isRefreshPage)
		{
			// Clears any pending tab scroll, so the first load after a refresh does not jump.
			isclickselect = -1;
			loadOneNear();
			getAD(context);
			getSort(context);
			getHot(context);
			setRefreshPage(false);
		}
		System.out.println("isRefreshPage:"+isRefreshPage);
	}

	/**
	 * Asks the server for the user's community detail at the given coordinates, using layout_one
	 * as the loading container, and decides what the community area shows.
	 */
	private void loadOne(double lng, double lat)
	{
		System.out.println("=====得到经纬度,处理事件 加载数据:" + lng + " lat:" + lat);

		final List<Bean_community_detail> list = new ArrayList<Bean_community_detail>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", PreferencesUtils.getUserid(context));
		params.put("lng", lng);
		params.put("lat", lat);
		LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayoutForDataListen()
		{
			public <T> void getData(Message msg)
			{
				System.out.println("one state:" + msg.arg1);
				// On success with a result, is_near == 1 opens the nearby-community picker, shows
				// no community and sets the isPlus flag to false. Any other result sets isPlus to
				// true and shows that community. Failure or an empty result shows none.
				if (msg.arg1 > 0 && list.size() > 0)
				{
					final Bean_community_detail bean = list.get(0);
					if (bean.getIs_near() == 1)
					{
						goAddComActivity(view, bean.getCid(), bean.getCname());
						// 如果不用执行,直接刷新
						loadOneData(null);
						ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_isPlus, false);
					}
					else
					{
						ZDShareValue.mapValue.put(ZDShareValue.mapValue_key_isPlus, true);
						loadOneData(bean);
					}
				}
				else
				{
					loadOneData(null);
				}

			}
		};
		LoadLayout.getInstance().loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity, context, list, HTTP_TYPE_DRATABEX.GET_COM_DETAIL(), true, params,
				layout_one, loadLayoutForDataListen);
		
		
		
		
	}
	
	
	/**
	 * Fetches the ad list and builds the banner only when the request succeeds with at least one
	 * ad.
	 */
	protected void getAD(Context context)
	{
		System.out.println("得到活动分类信息");
		LinearLayout sort_layout = (LinearLayout) view_head.findViewById(R.id.sort_layout);
		sort_layout.removeAllViews();
		if (context != null)
		{
			final List<Bean_lxf_ad> list = new ArrayList<Bean_lxf_ad>();
			list.clear();
			Handler handler = new Handler()	{public void handleMessage(android.os.Message msg) {super.handleMessage(msg);
			if (msg.arg1 > 0 && list.size() > 0)
			{
				addHeadTop(list);
			}
			}};
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", 48);
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.GET_AD_LIST(), true, params);
		}
	}
	
	/**
	 * Shared between getMAP, which fills it, and showMapLayout, which redraws it when the overlay
	 * opens.
	 */
	final List<Bean_lxf_activity> list_data_map = new ArrayList<Bean_lxf_activity>();
	/**
	 * Reloads all map activities into list_data_map and places markers once a non-empty result
	 * arrives.
	 */
	protected void getMAP(Context context)
	{
		System.out.println("得到活动分类信息");
		if (context != null)
		{
			// Cleared first, because the request adds into this same list.
			list_data_map.clear();
			Handler handler = new Handler()	{public void handleMessage(android.os.Message msg) {super.handleMessage(msg);
			if (msg.arg1 > 0 && list_data_map.size() > 0)
			{
				loadMap(list_data_map);
			}
			}};
			Map<String, Object> params = new HashMap<String, Object>();
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list_data_map, HTTP_TYPE_DRATABEX.GET_ACTIVITY_MAP_LIST(), true, params);
		}
	}

	/**
	 * Fetches categories and builds the grid in sort_layout when at least one comes back.
	 */
	protected void getSort(Context context)
	{
		System.out.println("得到活动分类信息");
		final LinearLayout sort_layout = (LinearLayout) view_head.findViewById(R.id.sort_layout);
		sort_layout.removeAllViews();
		if (context != null)
		{
			final List<Bean_lxf_sort_activity> list = new ArrayList<Bean_lxf_sort_activity>();
			list.clear();
			Handler handler = new Handler()
			{
				public void handleMessage(android.os.Message msg)
				{
					super.handleMessage(msg);
					if (msg.arg1 > 0 && list.size() > 0)
					{
						addHeadViewBar(sort_layout, list);
					}
				};
			};
			Map<String, Object> params = new HashMap<String, Object>();
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.GET_SORT2_ACTIVITY_LIST(), true, params);
		}
	}

	/**
	 * Fetches the first two hot activities. Whether the hot section is shown depends on the
	 * response.
	 */
	protected void getHot(final Context context)
	{
		System.out.println("得到热门推荐信息");
		if (context != null && hot_layout != null)
		{
			hot_layout.removeAllViews();
			final List<Bean_lxf_activity> list = new ArrayList<Bean_lxf_activity>();
			list.clear();
			Handler handler = new Handler()
			{
				public void handleMessage(android.os.Message msg)
				{
					super.handleMessage(msg);
					// Both items are required: one result hides the section, and two show it and
					// wire the "more" button.
					if (msg.arg1 > 0 && list.size() > 1)
					{
						hot_layout_parent.setVisibility(View.VISIBLE);
						hot_layout.setVisibility(View.VISIBLE);

						addHeadViewBarHot(hot_layout, list);
						hot_layout_more.setOnClickListener(new OnClickListener(){public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(context, SortListActivity.class);
							intent.putExtra("hot", true);
							intent.putExtra("title",  context.getString(R.string.value_hot_tuijian));
							BaseActivity.startActivity(arg0, intent, context, 1);
						}});
					}
					else
					{
						hot_layout_parent.setVisibility(View.GONE);
						hot_layout.setVisibility(View.GONE);
					}
				};
			};
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("p", 1);
			params.put("pc", 2);
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list, HTTP_TYPE_DRATABEX.GET_HOT_ACTIVITY_LIST(), true, params);
		}
	}

	/**
	 * Reuses the stored coordinates when both are positive. Otherwise it shows the loading
	 * placeholder and asks for a fix, then continues in go_.
	 */
	private void loadOneNear()
	{
		System.out.println("=====得到经纬度,处理事件:");
		// A zero or negative coordinate is treated as not yet known.
		if(!(MyApp.lat>0&&MyApp.lng>0))
		{
			layout_load_test.setVisibility(View.VISIBLE);
			LocationListener location = new LocationListener()
			{
				public void setXY(double lng, double lat, String Province,String City, BDLocation location) 
				{
					// The fix is stored in MyApp so load, initMap and later calls reuse it.
					MyApp.lng=lng;
					MyApp.lat=lat;
					MyApp.location2=location;
					go_(lng, lat);
				}
			};
			MyApp.loadXY(context, location);
		}else
		{
			go_(MyApp.lng,MyApp.lat);
		}
	}
	/**
	 * Continues once coordinates are known. The order matters: initMap creates mBaiduMap before
	 * getMAP's response can reach loadMap.
	 */
	private void go_(double lng,double lat)
	{
		layout_load_test.setVisibility(View.GONE);
		// If getPregnancy is true the community is looked up; otherwise the area is shown empty
		// right away.
		if (PreferencesUtils.getPregnancy(context))
		{
			loadOne(lng, lat);
		}
		else
		{
			loadOneData(null);
		}
		// Starts the list the same way a tab click does, through handler's -1 case.
		handler.sendEmptyMessage(-1);;
		initMap(list_map_layout);
		getMAP(context);
	}

	/**
	 * Opens the nearby-community picker with isaddcom false. The result is reported under
	 * requestCodeAddComForMain.
	 */
	private void goAddComActivity(View view, int cid, String cname)
	{
		Intent intent = new Intent(context, ShowSelectNearComActivity.class);
		intent.putExtra("cid", cid);
		intent.putExtra("cname", cname);
		intent.putExtra("isaddcom", false);
		BaseActivity.startActivity(view, intent, activity,ActivityMain_Bar.requestCodeAddComForMain,2,false);
	}

	/**
	 * Handles that result: an isaddcom or isdelcom flag forces a full reload through init. A null
	 * intent only logs.
	 */
	public void getCom(Intent data,int state)
	{

		if (data == null)
		{
			System.out.println("=== activity == requestCode data:" + data);
		}
		else
		{
			boolean isaddcom = data.getBooleanExtra("isaddcom", false);
			boolean isdelcom = data.getBooleanExtra("isdelcom", false);
			if(isaddcom)
			{
				setRefreshPage(true);
				init();
			}
			if(isdelcom)
			{
				setRefreshPage(true);
				init();
			}
		}
	}

	/**
	 * Starts at -200, then becomes -100 after loadOneData runs with no community, or the
	 * community's id otherwise.
	 */
	private int cid = -200;

	/**
	 * Both branches hide food_layout; they differ only in the cid recorded. It also reveals
	 * layout_one_main when present.
	 */
	private void loadOneData(Bean_community_detail bean)
	{

		System.out.println("=== activity === 调用了此 loadOneData:" + bean);
		if (bean == null)
		{
			food_layout.setVisibility(View.GONE);
			cid = -100;
		}
		else
		{
			food_layout.setVisibility(View.GONE);
			cid = bean.getCid();
		}
		System.out.println("=== activity === cid:" + cid);
		if (layout_one_main != null)
		{
			layout_one_main.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Indicator dots, one per banner page; changeBar reads the first num of them.
	 */
	ImageView[] bars;

	/**
	 * Rebuilds the banner pages and dots from the ad list, then highlights the first dot.
	 */
	private void addHeadTop(List<Bean_lxf_ad> list)
	{
		num = list.size();
		mPageViews.clear();
		viewPager = (ViewPager) view_head.findViewById(R.id.viewpager);
		LinearLayout bar = (LinearLayout) view_head.findViewById(R.id.bar);

		// The banner is half the screen width high, for example 540 px on a 1080 px wide screen.
		viewPager.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, screen_width / 2));
		bars = new ImageView[num];
		bar.removeAllViews();
		bar.setGravity(Gravity.CENTER_HORIZONTAL);

		for (int i = 0; i < num; i++)
		{
			final Bean_lxf_ad ad=list.get(i);
			ImageView iv = new ImageView(context);
			iv.setScaleType(ScaleType.CENTER_CROP);
			iv.setOnClickListener(new OnClickListener(){public void onClick(View arg0) {
				Intent intent=new Intent();
				// extval 1 opens an activity and 2 opens a knowledge item; extval_id is passed as
				// the id in either case.
				if(ad.getExtval()==1)
				{
					intent.setClass(context, ActivityContentActivity.class);	
				}else if(ad.getExtval()==2)
				{
					intent.setClass(context, KnowledgeContentActivity.class);
				}
				intent.putExtra("id", ad.getExtval_id());
				BaseActivity.startActivity(arg0, intent, context, 1);
				
			}});
			AQuery aq = new AQuery(context);
			aq.id(iv).image(ad.getImage().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
			mPageViews.add(iv);

			RoundImageView tv = new RoundImageView(context);
			// Each dot is bar_img_size square with 10 px side margins.
			MarginLayoutParams mp = new MarginLayoutParams(bar_img_size, bar_img_size);
			mp.setMargins(10, 0, 10, 0);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(mp);
			tv.setLayoutParams(ll);
			bars[i] = tv;
			bar.addView(tv);
		}
		Adapter_lxf_ViewPager alv = new Adapter_lxf_ViewPager(mPageViews, context);

		viewPager.setAdapter(alv);
		viewPager.setOnPageChangeListener(new OnPageChangeListener()
		{
			
			public void onPageSelected(int arg0)
			{
				changeBar(arg0);
			}

			
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});

		changeBar(0);
	}

	ViewPager viewPager;
	private Timer timer;
	private TimerTask timerTasknew;

	/**
	 * Starts at most one timer. It fires immediately and then every 5000 ms, posting 1 to the
	 * handler so the page change runs on the handler's thread instead of the timer thread.
	 */
	private void exeHead(final Handler handler)
	{
		System.out.println("==========执行exeHead");
		if (timer == null && timerTasknew == null)
		{
			timer = new Timer();
			timerTasknew = new TimerTask()
			{
				public void run()
				{
					handler.sendEmptyMessage(1);
				}
			};
			timer.schedule(timerTasknew, 0, 5000);
		}
	}

	/**
	 * Nulls both fields after cancelling, so the next exeHead can start a fresh timer.
	 */
	private void cancel_timer()
	{
		if (timerTasknew != null)
		{
			timerTasknew.cancel();
			timerTasknew = null;
		}
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Advances the banner one page per tick, wrapping after the last page; with 3 pages it goes 0,
	 * 1, 2, 0. Ticks that arrive before the banner exists are ignored.
	 */
	final Handler handler_heaad_viewpage = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			System.out.println("==========执行循环");
			if (viewPager != null)
			{
				int n = viewPager.getCurrentItem();
				int i = n + 1;
				if (n >= mPageViews.size() - 1)
				{
					i = 0;
				}
				viewPager.setCurrentItem(i, true);
			}
		};
	};
	int num = 0;
	/**
	 * Must stay declared above b_1 and b_2, because field initializers run in order; otherwise
	 * they would be built with size 0.
	 */
	int bar_img_size = 10;
	Bitmap b_1 = initBm(bar_img_size, 0xFF018E6E);
	Bitmap b_2 = initBm(bar_img_size, 0x7FDDDDDD);

	final ArrayList<View> mPageViews = new ArrayList<View>();

	/**
	 * Creates a solid size-by-size ARGB_8888 bitmap; size 10 fills 100 pixels with the same
	 * colour.
	 */
	private Bitmap initBm(int size, int color)
	{
		int[] colors = new int[size * size];
		for (int j = 0; j < colors.length; j++)
		{
			colors[j] = color;
		}
		return Bitmap.createBitmap(colors, size, size, Config.ARGB_8888);
	}

	/**
	 * Gives the dot at position the b_1 bitmap and every other dot b_2.
	 */
	private void changeBar(int position)
	{

		for (int i = 0; i < num; i++)
		{
			bars[i].setImageBitmap(position == i ? b_1 : b_2);
		}
	}

	/**
	 * Shifts the main layout vertically by the pixel count carried in msg.what.
	 */
	Handler handler_move = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{

			super.handleMessage(msg);
			int yy = msg.what;
			main_move_layout.setTranslationY(yy);
		};
	};
	private boolean animationFinish = true;

	/**
	 * Null-safe visibility helpers: addFootData shows the view and clearFoot hides it.
	 */
	private void addFootData(View view)
	{
		if (view != null)
		{
			view.setVisibility(View.VISIBLE);
		}
	}



	private void clearFoot(View view)
	{
		if (view != null)
		{
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Same duplicate-id pass as moveData_review.
	 */
	private boolean moveData(List<Bean_lxf_activity> listOld)
	{
		Map<Integer, Bean_lxf_activity> map = new HashMap<Integer, Bean_lxf_activity>();
		for (int i = 0; i < listOld.size(); i++)
		{
			if (!map.containsKey(listOld.get(i).getId()))
			{
				map.put(listOld.get(i).getId(), listOld.get(i));
				;
			}
			else
			{
				System.out.println("重复 id:" + listOld.get(i).getId());
				listOld.remove(listOld.get(i));
				i--;
			}
		}
		return true;

	}

	
	/**
	 * Dispatches on the view's tag as an integer: 11 opens search, 12 goes to the community entry.
	 * A tag that does not parse is ignored.
	 */
	public void onClick(View arg0)
	{
		Object obj = arg0.getTag();
		if (obj != null)
		{
			int i = 0;
			try
			{
				i = Integer.parseInt(obj.toString());
			}
			catch (Exception e)
			{
				return;
			}
			switch (i)
			{
				case 11:
				{
					Intent intent = new Intent();
					intent.setClass(context, SearchListActivity.class);
					BaseActivity.startActivity(arg0, intent, context, 1);
					break;
				}
				case 12:
				{
					goAddComActivity(arg0);
					break;
				}
				default:
				{

					break;
				}
			}
		}

	}

	/**
	 * When getPregnancy is false this opens LoginActivity, otherwise FindDistrictActivity, both
	 * under the same request code.
	 */
	private void goAddComActivity(View view)
	{
		if (!PreferencesUtils.getPregnancy(context))
		{
			Intent intent = new Intent(context, LoginActivity.class);
			BaseActivity.startActivity(view, intent, activity,ActivityMain_Bar.requestCodeAddComForMain, 1, false);
		}
		else
		{
			Intent intent = new Intent(context, FindDistrictActivity.class);
			BaseActivity.startActivity(view, intent, activity,ActivityMain_Bar.requestCodeAddComForMain, 1, false);
		}

	}
	

	/**
	 * Restarts the banner timer and resumes the map view if initMap has created it.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		exeHead(handler_heaad_viewpage);
		if(mMapView!=null)
		{
			mMapView.onResume();
		}
	}
	
	/**
	 * Pairs a parameter map with a request type for storage in list_http.
	 */
	class Http_Params
	{
		Map<String, Object> params;
		HTTP_TYPE HTTP_TYPE;

		public Http_Params(Map<String, Object> params, HTTP_TYPE hTTP_TYPE)
		{
			this.params = params;
			HTTP_TYPE = hTTP_TYPE;
		}

	}

	List<Http_Params> list_http = new ArrayList<ChildView_Activity.Http_Params>();

	
	public void onStop()
	{
		super.onStop();
		cancel_timer();
	}

	
	/**
	 * Stops the banner timer and pauses the map view; onStop also cancels the timer, which is
	 * harmless since cancel_timer checks for null.
	 */
	protected void onPause()
	{
		super.onPause();
		cancel_timer();
		if(mMapView!=null)
		{
			mMapView.onPause();
		}
	}
	
	
	/**
	 * Turns off the my-location layer before destroying the map view. Setting mMapView to null
	 * makes later lifecycle calls skip the map.
	 */
	protected void onDestroy() 
	{
		super.onDestroy();
		if(mMapView!=null)
		{
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			mMapView = null;
		}
	}
	
	

}
