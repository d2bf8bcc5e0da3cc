/*
 * Shows a Baidu map with one marker for each user returned by a server query around the device's
 * position, and opens a popup with profile, meeting and private-message actions when a marker is
 * tapped. onCreate hides the layout, and init later shows it and calls loadOneNear, which either
 * uses coordinates already cached in MyApp or waits for a location fix. go_ then prepares the map
 * and calls getMAP, whose Handler calls loadMap once list_data_map has been filled. Marker and
 * user lists share indexes, and getPosition uses that to link a tapped marker to its user and
 * recolor all markers.
 */
package com.dratabex.activity.lecturer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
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
import com.dratabex.about.MyApp;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.user.PrivateletterContentActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_user;
import com.evsalix.HTTP_Controller;
import com.brivono.myetc_location_baidu.LocationListener;
import com.tool.MyImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhouBianLecturerActivity extends BaseActivity {
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private View main_layout;
    /**
     * Label read once in onCreate and placed before each user's speciality in the marker popup.
     */
    private String value_message_techang;
    private int id = 0;
    /**
     * Filled by HTTP_Controller.getList in getMAP. Index i here matches marker i built in loadMap.
     */
    final List<Bean_lxf_user> list_data_map = new ArrayList<>();
    @Override
    public void init() {
        // Reveals the views that initView hid, so the map only appears once loading starts.
        main_layout.setVisibility(View.VISIBLE);
        mMapView.setVisibility(View.VISIBLE);
        loadOneNear();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_zhoubian);
        value_message_techang = context.getString(R.string.value_message_techang);
        // Reads the "id" extra, keeping the default 0 when the extra is absent.
        id = getIntent().getExtras().getInt("id",id);
        initView();
        initAction();
    }

    private void initAction() {
    }

    private void initView() {
        TextView tool_bar_head_title = (TextView) findViewById(R.id.title);
        ImageView head_action = (ImageView) findViewById(R.id.head_action);
        tool_bar_head_title.setText(R.string.value_message_shi_zbshj);
        head_action.setVisibility(View.GONE);

        main_layout = findViewById(R.id.main_layout);
        mMapView = (MapView) findViewById(R.id.bmapView);
        // The map and main layout stay hidden until init runs.
        mMapView.setVisibility(View.GONE);


        main_layout.setVisibility(View.GONE);
    }

    private void loadOneNear() {
        System.out.println("=====得到经纬度,处理事件:");

        // A cached fix counts only when both values are positive. A latitude or longitude of 0 or
        // below always triggers a new location request.
        if(MyApp.lat>0&&MyApp.lng>0){
            go_(MyApp.lng,MyApp.lat);
        }else{
            // 正在定位...
            showLoad_layout.setVisibility(View.VISIBLE);
            LocationListener location = new LocationListener() {
                // Caches the fix in MyApp so later calls skip locating. x is longitude and y is
                // latitude.
                public void setXY(double x, double y, String Province, String City, BDLocation location) {
                    MyApp.lng = x;
                    MyApp.lat = y;
                    MyApp.location2 = location;
                    go_(x,y);
                }
            };
            MyApp.loadXY(context, location);
        }
    }

    /**
     * initMap and getMAP read MyApp.lat and MyApp.lng, which every caller sets before reaching
     * here.
     */
    private void go_(double x, double y) {
        PreferencesUtils.getPregnancy(context);
        initMap();
        getMAP(context);

    }
    /**
     * A null context does nothing, so no request is sent and the loading layout stays as it is.
     */
    protected void getMAP(Context context) {
        if (context == null) {
        } else {
            // Cleared first so that a repeated call does not add markers on top of earlier
            // results.
            list_data_map.clear();
            // The no-argument Handler binds to the looper of the thread calling getMAP, so
            // handleMessage runs on that thread.
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Markers are drawn only for a positive arg1 and a non-empty list. In any
                    // other case the loading layout stays visible.
                    if(msg.arg1>0){
                        if(list_data_map.size()>0){
                            loadMap(list_data_map);
                            showLoad_layout.setVisibility(View.GONE);
                        }
                    }
                }
            };
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("lng",MyApp.lng);
            params.put("lat",MyApp.lat);
            // The list is passed as the target for parsed results. The handler is notified when
            // the request finishes, and lng and lat are sent as query parameters.
            HTTP_Controller.getList(new HTTP_JSON_DRATABEX(),context,handler,list_data_map,
                    HTTP_TYPE_DRATABEX.GET_USER_MAP_LIST(),true,params);
        }
    }
    private void loadMap(List<Bean_lxf_user> list) {
        if(list==null||list.size()<1){}else{
            // Built in the same order as list, so a marker's index is also its user's index.
            final List<Marker> list_mMarkerA = new ArrayList<Marker>();
            for(int i=0;i<list.size();i++){
                Bean_lxf_user bean = list.get(i);
                double x = bean.getLongitude();
                double y = bean.getLatitude();
                // initOverlay takes latitude first. For longitude 116.4 and latitude 39.9, the
                // call is initOverlay(39.9, 116.4).
                Marker mMarkerA = initOverlay(y, x);
                list_mMarkerA.add(mMarkerA);
            }

            // One listener serves every marker. mInfoWindow holds only the most recent popup.
            BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
                InfoWindow mInfoWindow;
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    final View button = LayoutInflater.from(context).inflate(
                            R.layout.i_map_user, null);
                    final TextView username = (TextView) button.findViewById(R.id.username);
                    final TextView message = (TextView) button.findViewById(R.id.message);
                    final TextView yuejian = (TextView) button.findViewById(R.id.yuejian);
                    final TextView shixin = (TextView) button.findViewById(R.id.shixin);
                    final ImageView imageview = (ImageView) button.findViewById(R.id.imageview);
                    shixin.setClickable(true);
                    yuejian.setClickable(true);

                    // Finds the tapped marker's index and turns it green, while every other marker
                    // goes red.
                    int p =getPosition(list_mMarkerA,marker);

                    // If the marker is not in list_mMarkerA, p is -1 and no popup is shown, but
                    // the tap is still consumed.
                    if(p>=0){

                        final Bean_lxf_user user = list.get(p);

                        username.setText("" + user.getUsername());
                        //加载图片(异步缓存)
                        AQuery aq = new AQuery(context);
                        aq.id(imageview).image(user.getAvatar(), MyImageOptions.getImageOptions(false));

                        message.setText(value_message_techang+user.getSpeciality());
                        // Tapping the popup body resets the marker, hides the popup and opens
                        // UserActivity with the user's id as "uid".
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                marker.setIcon(dd_red);
                                mBaiduMap.hideInfoWindow();
                                Intent intent = new Intent();
                                intent.setClass(context,UserActivity.class);
                                intent.putExtra("uid",user.getId());
                                BaseActivity.startActivity(null,intent,context,2);
                            }
                        });
                        yuejian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                marker.setIcon(dd_red);
                                mBaiduMap.hideInfoWindow();

                                // When PreferencesUtils.getPregnancy returns false, LoginActivity
                                // is started with code 1 instead of the meeting screen.
                                if(!PreferencesUtils.getPregnancy(context)){
                                    BaseActivity.startActivity(
                                            v,
                                            new Intent(context,LoginActivity.class),
                                            context,
                                            1);
                                }else{
                                    Intent intent = new Intent();
                                    intent.setClass(context,YueJianActivity.class);
                                    // This screen receives the user id under "id", while the other
                                    // two actions use "uid".
                                    intent.putExtra("id",user.getId());
                                    BaseActivity.startActivity(null,intent,context,2);
                                }
                            }
                        });

                        shixin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                marker.setIcon(dd_red);
                                mBaiduMap.hideInfoWindow();
                                // Uses the same getPregnancy check as the meeting action, so a
                                // false result leads to LoginActivity.
                                if(!PreferencesUtils.getPregnancy(context)){
                                    BaseActivity.startActivity(
                                            v,
                                            new Intent(context,LoginActivity.class),
                                            context,
                                            1);
                                }else{
                                    Intent intent = new Intent();
                                    intent.setClass(context,PrivateletterContentActivity.class);
                                    intent.putExtra("uid",user.getId());
                                    // The chat screen also gets the username as its "title" extra.
                                    intent.putExtra("title",user.getUsername());
                                    BaseActivity.startActivity(null,intent,context,2);
                                }
                            }
                        });


                        LatLng ll = marker.getPosition();
                        // The -50 y offset places the popup above the marker's point instead of on
                        // top of it.
                        mInfoWindow = new InfoWindow(button,
                                ll, -50);
                        mBaiduMap
                                .showInfoWindow(mInfoWindow);
                    }

                    System.out.println("======点击了地图:"+marker);
                    // Returning true consumes the click, so the map does not apply its default
                    // marker handling.
                    return true;
                }
            };
            mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);

            /**
             * 监听地图
             */
            BaiduMap.OnMapClickListener onMapClickListener = new BaiduMap.OnMapClickListener() {
                @Override
                public boolean onMapPoiClick(MapPoi poi) {
                    // POI taps are consumed, so neither the popup nor the marker colors change.
                    return true;
                }

                @Override
                public void onMapClick(LatLng point) {
                    // Passing null matches no marker, so every marker is reset to red. The
                    // returned index is ignored.
                    getPosition(list_mMarkerA, null);
                    mBaiduMap.hideInfoWindow();
                }
            };
            mBaiduMap.setOnMapClickListener(onMapClickListener );
        }
    }
    /**
     * Matches by reference with ==, scanning every marker. For three markers with the second one
     * tapped, it returns 1 and leaves the icons red, green, red. If no marker matches, it returns
     * -1.
     */
    private int getPosition(List<Marker> list_mMarkerA,Marker mMarkerA) {
        int p=-1;
        for(int i=0;i<list_mMarkerA.size();i++){
            if(list_mMarkerA.get(i)==mMarkerA){
                p=i;
                list_mMarkerA.get(i).setIcon(dd_green);
            }else{
                list_mMarkerA.get(i).setIcon(dd_red);
            }
        }
        return p;
    }

    /**
     * Both descriptors are created once when the activity is constructed and shared by every
     * marker that uses them.
     */
    BitmapDescriptor dd_red = BitmapDescriptorFactory.fromResource(R.drawable.dd_red);
    BitmapDescriptor dd_green = BitmapDescriptorFactory.fromResource(R.drawable.dd_green);

    /**
     * 添加marker
     */
    public Marker initOverlay(double x ,double y) {
        // 添加Marker覆盖物 定位图标
        OverlayOptions ooA = new MarkerOptions().position(new LatLng(x, y))
                .icon(dd_red).zIndex(9).draggable(true);
        // Despite the names, x is latitude and y is longitude. Markers are draggable, have zIndex
        // 9 and start red.
        Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
        return mMarkerA;
    }
    public Marker initOverlay(double x ,double y,View v) {
        // 添加Marker覆盖物 定位图标
        OverlayOptions ooA = new MarkerOptions().position(new LatLng(x, y))
                .icon(BitmapDescriptorFactory.fromView(v)).zIndex(9).draggable(true);
        // Same as the other overload, except the icon is a bitmap rendered from view v.
        Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
        return mMarkerA;
    }

    /**
     * Enables the my-location layer with a fixed accuracy of 1000 and direction 0, using the
     * coordinates cached in MyApp.
     */
    private void initMap(){
        /**
         * 获得地图
         */
        mBaiduMap = mMapView.getMap();

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(1000)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).latitude(MyApp.lat).longitude(MyApp.lng).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);


        // 移动到某经纬度
        LatLng ll = new LatLng(MyApp.lat, MyApp.lng);
        // Animates the camera to the device position, then sets zoom 13 directly.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
        // 缩放
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(13.0f);
        mBaiduMap.setMapStatus(msu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs these lifecycle calls forwarded to keep its rendering in step with the
        // activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity itself.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // mBaiduMap is still null if initMap never ran, for example when no location fix arrived.
        // mMapView.onDestroy is called either way.
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

}
