/*
 * Shows a paged list of food shares for one user, or for all users when uid is negative, and lets
 * the user start a new share from a picked image. Refresh and load-more both go through load(). It
 * uses the location cached in MyApp when both coordinates are positive, or asks MyApp.loadXY for
 * one first. It then calls getList_foodshare with the shared list and handler. The handler
 * recomputes the page and re-enables both gestures. The plus button leads through a login check
 * and image selection to AddFoodShareActivity.
 */
package com.dratabex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.baidu.location.BDLocation;
import com.dratabex.R;
import com.dratabex.about.MyApp;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.aboutold.food.AddFoodShareActivity;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.adapter.Adapter_foodshare_list;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.brivono.myetc_location_baidu.LocationListener;
import com.tool.imageselect.SelectImageLayerActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class FoodShareActivity extends BaseActivity {

	private int uid;
	private AQuery aq;
	private boolean isuser;
	private ImageView head_action;
	private List<Bean_lxf_foodshare> list = new ArrayList<Bean_lxf_foodshare>();
	private XListView listview;
	private Adapter_foodshare_list<Bean_lxf_foodshare> adapter_n_a;

	protected int pageIndex = 1;
	protected int pageSize = 10;
	Bean_lxf_foodshare bean_lxf_foodshare = new Bean_lxf_foodshare();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_foodshare_list);
		aq = new AQuery(context);

		uid = getIntent().getIntExtra("uid", 0);
		isuser = getIntent().getBooleanExtra("isuser", false);
		initView2();
		initAction();
	}

	private void initView2() {
		TextView center = (TextView) findViewById(R.id.title);
		// A negative uid selects the all-shares title and is then sent as 0 in each request.
		if (uid < 0) {// 全部美食分享列表
			center.setText(R.string.all_foodshare);
			uid = 0;
		} else {
			if (isuser) {
				center.setText(R.string.value_mefoodshare);
			} else {
				center.setText(R.string.value_otherfoodshare);
			}
		}
		head_action = (ImageView) findViewById(R.id.head_action);
		head_action.setVisibility(View.VISIBLE);
		head_action.setImageResource(R.drawable.bg_button_plus);

	}

	private void initAction() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		listview.setColumnNumber(1);
		adapter_n_a = new Adapter_foodshare_list<Bean_lxf_foodshare>(context,
				list);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			double lat;
			double lng;

			@Override
			public void onRefresh() {
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}

			private void load() {
				// Cached coordinates count only when both are positive. Otherwise no list request
				// is sent until MyApp.loadXY reports a location to the listener.
				if(MyApp.lat>0&&MyApp.lng>0) {
					ver(MyApp.lng, MyApp.lat);
				}else {
					LocationListener location=new LocationListener() {
						
						@Override
						public void setXY(double lng, double lat, String Province, String City,
								BDLocation location) {
							ver(lng, lat);
						}
					};
					MyApp.loadXY(context, location );
				}
			}

			private void ver(double lng, double lat) {
				Controller_lxf_topic.getList_foodshare(context, handler, list,
						new Bean_lxf_foodshare(), pageIndex, pageSize, uid,lng,lat);
			}

			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				// Load-more runs only after refresh is disabled, and fetches the page the handler
				// computed from the last response.
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}
		});

		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position:" + position);
				if (position >= 1) {// 1个headview
					Bean_lxf_foodshare blh = list
							.get(position - 1);
					goActivity(view, blh);
				}
			}
		});

		head_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectAdd();
			}
		});
	}

	private void selectAdd() {
		// A false stored flag sends the user to the login page instead of the image picker, so a
		// share cannot be started without it.
		boolean value=PreferencesUtils.getPregnancy(context);
		if(!value) {
			Intent intent=new Intent(context, LoginActivity.class);
			BaseActivity.startActivity(null, intent, context, 1);
		}else {
			Intent intent =new Intent();
			intent.setClass(context, SelectImageLayerActivity.class);
			startActivityForResult(intent, select_image_request);
		}
	}

	private int select_image_request = 1;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("data:"+data);
		// Only results for request 1 are handled. A null data intent, such as when the picker
		// returns nothing, is ignored.
		if(requestCode==select_image_request){
			getSelectAdd(data);
		}
	}
	
	private void getSelectAdd(Intent data) {
		if(data!=null){
			System.out.println("time:"+(data.getLongExtra("time",0)-System.currentTimeMillis()));
			String path=data.getStringExtra("path");
			String videoPath=data.getStringExtra("videoPath");
			System.out.println("MainActivity path:"+path);
			// A picked path is required; videoPath may be null and is forwarded as it is.
			if(path!=null){
				Intent intent=new Intent(context,AddFoodShareActivity.class);
				System.out.println("path:"+path);
				System.out.println("videoPath:"+videoPath);
				intent.putExtra("path", path);
				intent.putExtra("videoPath", videoPath);
				BaseActivity.startActivity(head_action, intent, context,
						1,false);
				
			}else{
				Toast.makeText(context,"选择错误请重新选择",
						Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	private void initHeadData() {
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			// Same paging rule as the fans list: 30 rows with pageSize 10 make the next page 4.
			pageIndex = nowtempListNum / pageSize + 1;

			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_n_a.notifyDataSetChanged();
		}
	};

	private void goActivity(View view, Bean_lxf_foodshare blf) {
		Intent intent = new Intent();
		intent.putExtra("blf", blf);
		intent.setClass(context, FoodShareContentActivity.class);
		BaseActivity.startActivity(view, intent, context,
				1, true);
	}

	@Override
	public void init() {
		// With no rows yet, a load-more fetches the first page. With rows already held, only the
		// loading controls are reset, so the list is not fetched again.
		if (list.size() < 1) {
			listview.startLoadMore();
		} else {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
		}
	}
}
