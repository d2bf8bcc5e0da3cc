/*
 * Shows a Baidu map over half the screen with a paged list of places below it, and returns the
 * place the user taps to the calling activity. On start it locates the device, centres the map
 * there and lists nearby places; dragging the map lists places around its new centre, and the
 * search box lists keyword matches in the current region. All list reloads go through one Handler:
 * what 0 clears the list and starts loading, and ListHelp posts what 1 or 2 when its request ends,
 * after appending results to the same list the adapter shows. The current centre, query and page
 * index are kept in fields so later pages reuse them.
 */
package com.brivono.myetc_location_baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.prinotra.R;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 地图工具
 */
public class LocationActivity extends Activity{
	Context context = this;
	BaiduMap mBaiduMap;
	MapView mMapView;
	/*地图工具*/
	private LocationHelp locationHelp;
	/*定位点*/
	protected LocationBean lb;
	/*地图列表*/
    private XListView listview;
    /**
     * Adapter over list; both are created in initListView, and the same list is handed to
     * ListHelp.
     */
    private LocationAdapter<LocationBean> adapter_n_a;
    private Handler handler;
    private ArrayList<LocationBean> list;
    /**
     * Centre of the last list load, set by loadListData; both values at 0 mean no position yet,
     * which blocks loading.
     */
    private double lng;
    private double lat;
    /*布局*/
    private FrameLayout map_layout;
    /*地图辅助类*/
    private ListHelp listHelp;
    /*搜索框关键字*/
    private String query = null;
    /*搜索框关键字 所属区域*/
    private String region = "杭州市";
    /*分页*/
    protected int pageIndex = 0;
    /**
     * pageIndex is recomputed from the list size after every handler message rather than
     * incremented.
     */
    protected int pageSize = 10;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    try {  
	    	 // The SDK is initialised before inflating the layout that contains the MapView.
	    	 SDKInitializer.initialize(this.getApplicationContext());
	    	 setContentView(R.layout.mui_locationdialog_map);
	    	 map_layout = (FrameLayout) findViewById(R.id.map_layout);
	    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    	// The map frame gets half the display height and stays invisible until the 2 s fade-in
	    	// ends.
	    	int screenH = wm.getDefaultDisplay().getHeight();
	         map_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenH/2));
	         map_layout.setVisibility(View.INVISIBLE);
	         mMapView = (MapView) findViewById(R.id.bmapView);
	         mBaiduMap = mMapView.getMap();
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(2000);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					map_layout.setVisibility(View.VISIBLE);
				}
			});
			map_layout.setAnimation(alphaAnimation);
			mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
				@Override
				public void onTouch(MotionEvent arg0) {
					// The map centre is read only when a touch ends or is cancelled, so one
					// gesture triggers one nearby reload.
					if (arg0.getAction() ==  MotionEvent.ACTION_CANCEL || arg0.getAction() == MotionEvent.ACTION_UP) {
						LatLng latLng = mBaiduMap.getMapStatus().target;//获得中心点
						System.out.println("latLng:"+latLng);
						loadListData(null, latLng.longitude, latLng.latitude);
					}
				}
			});
			mMapView.showZoomControls(false);/*是否显示地图放大、缩小控件*/
			findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EditText input = (EditText) findViewById(R.id.input);
					String query = input.getText().toString();
					if( query==null || query.length()<1){
						Toast.makeText(context, "请输入", Toast.LENGTH_SHORT).show();
						return;
					}
					// The search is centred on the position of the last list load, which a map
					// drag also updates.
					loadListData(query, lng, lat);
					ShowKeyboard(context,input, false);
				}
			});
			// getLngLat only starts location, and the fix arrives later through its listener;
			// loadListData drops its message if handler does not exist yet.
			getLngLat();
			initListView();
	    } catch (Throwable e) {  
	        e.printStackTrace();  
	        Toast.makeText(this, "地图不兼容 或 更新兼容版", Toast.LENGTH_SHORT).show();
			finish();
	    }  
	}
	/**
	 * 显示键盘
	 */
	public static void ShowKeyboard(Context context,View v ,boolean show) {
		if (context != null&v != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (show){
				imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
			}else{
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		} 
	}
	/**
	 * 将地图移动到指定位置
	 */
	private void changeMap(LocationBean lb){
		// 设置缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		// The zoom is applied at once, then the centre moves with a 1000 ms animation.
		mBaiduMap.setMapStatus(msu);
		LatLng ll = new LatLng( lb.getLat(), lb.getLng());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u,1000);
	}
	private void loadMap(LocationBean lb){
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		changeMap(lb);
		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder().accuracy(200)
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(0).latitude(lb.getLat()).longitude(lb.getLng()).build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);
		
		/*加载周边地点*/
		loadListData(null, lb.getLng(), lb.getLat());
		
		// The location button listener is set again on every fix; clearing lb is what lets
		// getLngLat start a new location request.
		findViewById(R.id.location_map).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//重新定位数据
				LocationActivity.this.lb = null;
				getLngLat();
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void loadListData(String query,double lng,double lat){
		// Stored so that paging and searches reuse this centre.
		this.lng = lng;
		this.lat = lat;
		System.out.println("handler:"+handler);
		System.out.println("listview:"+listview);
		if(handler!=null){
			Message msg = handler.obtainMessage();
			msg.what = 0;/*第一次加载*/
			msg.obj = query;
			// The handler reads the query from the data bundle; obj carries the same value.
			msg.getData().putString("query", query);
			handler.sendMessage(msg);/*通知列表重新加载*/
		}
	}
	
	/**
	 * 定位一下
	 */
    private void getLngLat(){
    	// Skipped once a fix exists, so lb must be cleared before a new fix can be requested.
    	if(lb==null){
    		LocationListener ll = new LocationListener() {
    			
    			@Override
    			public void setXY(double x, double y, String Province,
    					String City, BDLocation location) {
    				lb = new LocationBean();
    				lb.setTitle(location.getStreet());
    				lb.setAddress(location.getAddrStr());
    				lb.setLng(location.getLongitude());
    				lb.setLat(location.getLatitude());
    				lb.setCity(location.getCity());
    				lb.setProvince(location.getProvince());
    				// -1 marks the device's own position, while list entries get a computed
    				// distance.
    				lb.setDistance(-1);
    				showMessage( lb );
    				// Later keyword searches are limited to the located city.
    				region = lb.getCity();
    				loadMap(lb);
    			}
    		};
    		// A new LocationHelp is created for each request, and the field keeps only the newest
    		// one, which onDestroy stops.
    		locationHelp = new LocationHelp(context, ll);
    		locationHelp.startLocation();
    	}
    }
    
	private void initListView() {
		list = new ArrayList<LocationBean>();
		adapter_n_a = new LocationAdapter<LocationBean>(context, list);
        handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.out.println("what:"+msg.what);
				// what 2 shows its text as a toast but still runs the list updates below.
				if(msg.what==2){
					Toast.makeText(LocationActivity.this.context, ""+msg.obj, Toast.LENGTH_SHORT).show();
				}
                if(msg.what == 0){
                	list.clear();
                }
                int nowtempListNum = list.size();
                // Integer division gives the next page number: with pageSize 10, 0 items give 0,
                // 10 give 1 and 25 give 2.
                pageIndex = nowtempListNum / pageSize;
                adapter_n_a.notifyDataSetChanged();/*更新数据*/
            	listview.stopLoadMore();/*停止加载更多*/
    			listview.stopRefresh();
            	listview.setPullLoadEnable(true);/*允许上拉加载*/
    			listview.setPullRefreshEnable(false);/*禁止下拉刷新*/
                // Only the reload message stores a query and starts loading; ListHelp replies
                // (what 1 or 2) set the query to null.
                if(msg.what==0){
                	String query = msg.getData().getString("query");
                	LocationActivity.this.query = query;
                	listview.startLoadMore();
                }else{
                	LocationActivity.this.query = null;
                }
                // arg1 is 1 only on ListHelp replies to a keyword search; a non-empty list then
                // recentres the map on its first entry.
                if(msg.arg1==1){
                	if( list.size()>0){
        				LocationBean lb = list.get(0);
        				changeMap(lb);
        			}
                }else{
                	LocationActivity.this.query = null;
                }
            }
        };
        listHelp = new ListHelp(context, list, handler);/*数据辅助类*/
		listview = (XListView) findViewById(R.id.listview);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener2(new XListView.IXListViewListener2() {
			public void onRefresh() {
				load(true);
			}
			public void onLoadMore(boolean state) {
				load(false);
			}
			/**
			 * 加载数据
			 * 
			 * @param refresh
			 *            true=刷新
			 */
			private void load(boolean refresh) {
				System.out.println("boolean refresh:"+refresh);
					if (refresh) {
						if (listview.ismPullRefreshing() == true) {
							return;
						}
						listview.setPullLoadEnable(false);// 刷新时禁止上拉加载
						// A refresh first clears the list through what 0 before it requests data.
						handler.sendEmptyMessage(0);
					} else {
						if (listview.ismPullLoading() == true) {
							return;
						}
						listview.setPullRefreshEnable(false);// 加载时禁止下拉刷新
					}
					System.out.println("boolean lng:"+lng);
					System.out.println("boolean lat:"+lat);
					// Both coordinates at 0 mean no position has been loaded, so an error message
					// is posted instead of a request.
					if(lng==0&&lat==0){
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = "地理位置得到错误";
						handler.sendMessage(msg);
					}else{
						// Uses the query, page index and centre set by the last handler message
						// and loadListData; ListHelp replies through the same handler.
						listHelp.getList(query,region,lng,lat,pageIndex,pageSize);
					}
			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			/*列表 选择一项返回*/
			public void onItemClick(PLA_AdapterView<?> parent, View view,int position, long id) {
				// Position n maps to list index n-1, and position 0 is ignored.
				if (position >= 1&&list!=null&& list.size() >= 1){
					LocationBean blh = list.get(position - 1);
					System.out.println("blh:"+blh);
					toback(blh);
				}
			}
		});
	}
	/**
	 * 当取得经纬度以后
	 */
	private void showMessage( LocationBean lb) {
		System.out.println("lb:"+lb);
	}
	
	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		super.onPause();
		if(mMapView!=null){
			mMapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		super.onResume();
		if(mMapView!=null){
			mMapView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		if(mMapView!=null){
			mBaiduMap.setMyLocationEnabled(false);
			mMapView.onDestroy();
			mMapView = null;
		}
		// Stops the latest location helper when the activity goes away.
		if(locationHelp!=null){
			locationHelp.stopLocation();
			locationHelp = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 当点击返回时
			back(null);
		}
		// Returning false after back() leaves the key event unconsumed.
		return false;
	}
	/**
	 * 点击返回按钮
	 */
	public void back(View view) {
		toback(null);
	}
	/**
	 * 返回调用页
	 * @param travel_info
	 */
	private void toback( LocationBean travel_info){
		// Reuses the launching intent, adds the chosen place (null when backing out) under
		// "LocationBean", and returns it with result code 1.
		Intent intent = getIntent();
		if(intent==null) intent = new Intent();
		intent.putExtra("LocationBean", travel_info);
		setResult(1, intent);
		finish();
	}
}
