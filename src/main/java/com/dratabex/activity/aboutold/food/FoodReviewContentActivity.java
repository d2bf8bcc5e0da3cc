/*
 * Shows one shop's review page: a header with the shop's details, star ratings and images, and
 * below it a paged list of reviews in an XListView. init reads the shop id, phone and flags from
 * the intent, then loads the header through loadOne. When the header loads, startLoadMore makes
 * the list listener fetch review pages into the shared list field. The handler field advances
 * pageIndex on success and resets the list's loading state. Pull-to-refresh clears the list,
 * resets pageIndex to 1 and repeats the header load. With isopen set, a phone picker opens at
 * once, and the number it returns is posted with the shop id by send_message.
 */
package com.dratabex.activity.aboutold.food;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionImageLayout;
import com.Seldetro.AssemblyActionStarLine;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.message.ShowSelectphoneActivity;
import com.dratabex.community.bean.Bean_seller;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_foodreview_list;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.tool.MyImageOptions;
import com.dratabex.tool.LayerShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

@SuppressLint("NewApi")
public class FoodReviewContentActivity extends BaseActivity {

	
	private XListView listview;
	private ImageView tool_bar_right1;
	private FrameLayout layout_one;
	
	private Adapter_foodreview_list<Bean_seller> adapter_n_a;
	/**
	 * Shop id from the intent; it stays 0 when the extra is absent and is sent as shop_id in every
	 * request.
	 */
	private int id = 0;
	/**电话*/
	private String phone = "";
	/**
	 * Passed through unchanged from the intent to the DO_SEND_MOBILE request.
	 */
	private String unlimited;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_foodreviewcontent);
		initView();
		initAction();
	}

	@Override
	public void init() {
		initData();
	}
	private boolean isopen = false;

	private void initData() {
		try{
			id = getIntent().getIntExtra("id", this.id);
			try{
				// getStringExtra returns null for an absent key, so phone can change from "" to
				// null here.
				phone = getIntent().getStringExtra("phone");
				unlimited = getIntent().getStringExtra("unlimited");
			}catch(Exception ex){}
			
			isopen = getIntent().getBooleanExtra("isopen", false);
			// layout_one and listview are set in onCreate, so init must run after it.
			loadOne(this.layout_one,this.id);
			
			AppManager.getAppManager().finishActivity(AddFoodReviewActivity.class);
			if(isopen){
				Intent intent = new Intent(context,ShowSelectphoneActivity.class);
				intent.putExtra("phone", phone);
				startActivityForResult(intent, this.ShowSelectphoneActivity_requestCode);
			}
		}catch(Exception ex){ex.printStackTrace();}
	}
	/**
	 * Instance initializers run before any method, so this is already 199 when initData uses it,
	 * even though it is declared below.
	 */
	private int ShowSelectphoneActivity_requestCode = 199;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("====data:" + data);
		System.out.println("====resultCode:" + resultCode);
		System.out.println("====requestCode:" + requestCode);
		if(requestCode == this.ShowSelectphoneActivity_requestCode && data != null){
			// This local phone is the number picked on ShowSelectphoneActivity; it shadows the
			// field and is what gets sent.
			String phone = data.getStringExtra("phone");
			System.out.println("====phone:" + phone);
			send_message(phone,unlimited,id);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the phone picker.
		PreferencesUtils.saveTemp(context, "");
	}
	/**
	 * list only receives the parsed response. The toast shows only when what and arg1 are both 1,
	 * the list is non-empty and obj is non-null, so a failure shows nothing.
	 */
	private void send_message(String phone,String unlimited,int shop_id) {
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1 && msg.arg1 == 1) {
					if (list.size() > 0 && msg.obj != null) {
						LayerShow.Toast(activity, 0, msg.obj.toString());
					}
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shop_id", shop_id);
		params.put("phone", phone);
		params.put("unlimited", unlimited);
		HTTP_Controller.getList(
				new HTTP_JSON_DRATABEX(), context, handler, list,
				HTTP_TYPE_DRATABEX.DO_SEND_MOBILE(), true, params);
	}
	private void loadOne(FrameLayout layout_one,int id){
		// Local and final so that the listener reads the rows LoadLayout filled in for this call
		// only.
		final List<Bean_seller> list = new ArrayList<Bean_seller>();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("shop_id", id);
		
		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {
			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:" + msg.arg1);
				// At least one row with a positive arg1 fills the header from the first seller and
				// starts review paging. Any other result stops the refresh and re-enables both
				// pulls so the user can retry.
				if(msg.arg1 > 0 && list.size() > 0){
					
					System.out.println("one list:" + list.size());
					Bean_seller bean = list.get(0);
					System.out.println("Bean_seller:" + bean.toString());
					loadOneData(layout_one,bean);
					listview.startLoadMore();
				}else{
					listview.stopRefresh();
					listview.setPullRefreshEnable(true);
					listview.setPullLoadEnable(true);
				}
			}
		};
		new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(),true,activity, context, list, HTTP_TYPE_DRATABEX.GET_FOODREVIEW_CONTENT(), true, params, layout_one, loadLayoutForDataListen);
	}
	private void loadOneData(View view,Bean_seller bean){
		TextView shop_name = (TextView) view.findViewById(R.id.shop_name);
		TextView shop_address = (TextView) view.findViewById(R.id.shop_address);
		TextView shop_review_count = (TextView) view.findViewById(R.id.shop_review_count);
		ImageView shop_image = (ImageView) view.findViewById(R.id.shop_image);
		View star_fresh = view.findViewById(R.id.star_fresh);
		View star_price = view.findViewById(R.id.star_price);
		View star_server = view.findViewById(R.id.star_server);
		
		
		shop_name.setText(bean.getSeller_name());
		shop_address.setText(bean.getSeller_address());
		shop_review_count.setText(bean.getComment_num()+"");
		AQuery aq = new AQuery(context);
		aq.id(shop_image).image(bean.getSeller_pic(), MyImageOptions.getImageOptions());
		// Double.parseDouble throws NumberFormatException for a non-numeric count and
		// NullPointerException for null, and nothing here catches it.
		AssemblyActionStarLine.getSelf().init(context, star_fresh, Double.parseDouble(bean.getFresh_num()), 5, bean.getTotal_fresh_avg());
		AssemblyActionStarLine.getSelf().init(context, star_price, Double.parseDouble(bean.getPrice_num()), 5, bean.getTotal_price_avg());
		AssemblyActionStarLine.getSelf().init(context, star_server, Double.parseDouble(bean.getService_num()), 5, bean.getTotal_server_avg());
		
		
		ViewGroup images_layout = (ViewGroup) view.findViewById(R.id.images_layout);
		// Cleared first so that a refresh replaces the image strip instead of appending a second
		// copy.
		images_layout.removeAllViews();
		List<String> list_foodsharelike = bean.getImages();
		AssemblyActionImageLayout aaa = AssemblyActionImageLayout.getSelf();
		// getDimension returns pixels, and the int cast applies before doubling: 22.5px becomes
		// 22, then 44, used for both margins.
		int leftandright = (int) context.getResources().getDimension(R.dimen.dp15)*2;
		aaa.setMarleft(leftandright);
		aaa.setMarright(leftandright);
		aaa.init(context, images_layout, list_foodsharelike, 5);
		
	}

	private void initAction() {
		// The list field is declared further down but initialized at construction, so it is
		// already non-null here.
		adapter_n_a = new Adapter_foodreview_list<Bean_seller>(context,list);
		View view_head = LayoutInflater.from(context).inflate(R.layout.a_foodreviewcontent_head, null);
		layout_one = (FrameLayout)view_head.findViewById(R.id.layout_one);
		listview.addHeaderView(view_head);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				listview.setPullLoadEnable(false);
				if (listview.ismEnablePullLoad()) { // 如果正在加载，则不执行刷新
				} else {
					/** 初始化 **/
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					// Restarts paging at page 1; loadOne calls startLoadMore on success, which
					// fetches that page.
					pageIndex = 1;
					loadOne(layout_one,id);
				}
			}

			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				if (listview.ismEnablePullRefresh()) { // 如果正在刷新，则不执行加载更多
				} else {
					load();
				}
			}
			/**
			 * 加载点评列表
			 */
			private void  load(){
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("shop_id", id);
				// Requests page p of pc rows. After one successful load the handler has made
				// pageIndex 2, so this asks for rows 11 to 20 with the page size of 10.
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				// Uses the activity's handler field, which counts pages and resets the list's
				// loading state.
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler, list,
						HTTP_TYPE_DRATABEX.GET_FOODREVIEW_LIST(), true, params);
			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// Item clicks only log the position.
				System.out.println("position:" + position);
			}
		});
		tool_bar_right1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,SellerListActivity.class);
				startActivity(arg0, intent, context, 1);
			}
		});
	}

	private void initView() {
		((TextView)findViewById(R.id.tool_bar_title)).setText(R.string.value_addfoodreview_set);
		tool_bar_right1 = (ImageView) findViewById(R.id.tool_bar_right1);
		tool_bar_right1.setVisibility(View.VISIBLE);
		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		// A single column makes the list lay out as a plain vertical list.
		listview.setColumnNumber(1);
	}

	private void initBean_lxf_foodshare(Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	private void initBean_lxf_foodshareForLayout(
			Bean_lxf_foodshare bean_lxf_foodshare) {

	}

	
	/**
	 * Shared by the adapter, load() and onRefresh; a refresh clears it before the header is
	 * reloaded.
	 */
	private List<Bean_seller> list = new ArrayList<Bean_seller>();
	/**
	 * Starts at 1 and advances only on a successful load, so a failed page is requested again with
	 * the same index.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 10;
	/**
	 * After any outcome, it stops both loading indicators, re-enables pulls and refreshes the
	 * adapter. A failure toasts msg.obj, and arg1 -202 also opens LoginActivity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pageIndex++;
				break;
			default:
				Toast.makeText(context, msg.obj+"", Toast.LENGTH_SHORT).show();
				if (msg.arg1 == -202) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(null, intent, context, 1);
				}
				break;
			}
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_n_a.notifyDataSetChanged();
		}
	};
}
