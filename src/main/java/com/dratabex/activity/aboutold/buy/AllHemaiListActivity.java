/*
 * Shows a paged, pull-to-refresh list of Bean_hemai_list entries in an XListView. Refresh and
 * load-more both pass the shared list, the handler, pageIndex and pageSize to
 * Controller_find_community.getHemaiList. For every reply, the handler recomputes the next page
 * from the list size, shows a toast for what == 2, resets the list view's loading state and
 * refreshes the adapter. Tapping a row opens BuyListUserActivity with the entry's buy id, type 1
 * and whether the entry belongs to the current user. The init override starts loading when the
 * list is still empty.
 */
package com.dratabex.activity.aboutold.buy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.BuyListUserActivity;
import com.dratabex.community.ClientURL;
import com.dratabex.community.Controller_find_community;
import com.dratabex.community.adapter.Adapter_hemai_list;
import com.dratabex.community.bean.Bean_hemai_list;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

@SuppressLint("ResourceAsColor")
public class AllHemaiListActivity extends BaseActivity {
	private Context context;
	private Activity activity;
	/**
	 * Backing list shared by the adapter and the controller, which fills it; the handler's
	 * notifyDataSetChanged makes new rows appear.
	 */
	private List<Bean_hemai_list> list = new ArrayList<Bean_hemai_list>();
	private Adapter_hemai_list<Bean_hemai_list> adapter_n_a;
	/** 分页索引参数 分页索引从1开始 */
	protected int pageIndex = 1;
	/** 分页大小参数 默认每页显示的大小 */
	protected int pageSize = 10;
	private AQuery aq;// AQuery
	private XListView listview;
	private String url = "";
	/**
	 * Single bean passed to every getHemaiList call and read by initImage() for its picture URLs.
	 */
	Bean_hemai_list bean_hemai_list = new Bean_hemai_list();

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			// The next page comes from how many rows are already loaded: with 20 rows and pageSize
			// 10, 20 / 10 + 1 = 3, so the next load-more asks for page 3.
			pageIndex = nowtempListNum / pageSize + 1;
			switch (msg.what) {

			case 1:

				break;
			case 2:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:

				break;
			}
			
			// Runs for every message, whatever what is, so both spinners stop and both pull
			// gestures are turned back on after each reply.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_n_a.notifyDataSetChanged();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_hemai_list);
		context = AllHemaiListActivity.this;
		activity = this;
		aq = new AQuery(context);

		initAction();
		initView();
	}

	private void initView() {
		TextView center = (TextView) findViewById(R.id.title);
		center.setText(context.getResources().getString(
				R.string.linju_hemai_list));
		LinearLayout layout = (LinearLayout) findViewById(R.id.right);
	}


	private void initAction() {

		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		listview.setColumnNumber(1);
		adapter_n_a = new Adapter_hemai_list<Bean_hemai_list>(context, list);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Load-more is turned off first, and the check confirms it is off before resetting
				// to page 1, so a refresh does not run alongside a load-more.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					pageIndex = 1;
					url = ClientURL.GET_HEMAI_LIST;
					Controller_find_community.getHemaiList(context, handler,
							list, bean_hemai_list, pageIndex, pageSize, 0, url);
				}

			}

			@Override
			public void onLoadMore() {
				// Mirrors onRefresh: refresh is blocked while loading more, and the request reuses
				// the pageIndex last computed by the handler.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					url =ClientURL.GET_HEMAI_LIST;
					Controller_find_community.getHemaiList(context, handler,
							list, bean_hemai_list, pageIndex, pageSize, 0, url);
				}

			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are offset by one, and position 0 is ignored, so row n maps to list
				// index n - 1.
				if (position >= 1) {
					Bean_hemai_list blh = list.get(position - 1);
					goActivity(view, blh.getBuy_id(),blh.getUid(), 1);
				}
			}

		});

	}

	private void initHeadData() {

		initImage();
	}

	/**
	 * Picks the grid shape from the picture count: 1 or 2 give 1x1, 3 gives three columns in one
	 * row, and any other count gives 2x2. Cells are filled row by row from pic_list index row *
	 * num_col + col, so a 2x2 grid shows the first four URLs.
	 */
	private void initImage() {
		int num = bean_hemai_list.getPic_list().size();
		int num_col = 0;
		int num_row = 0;
		if (num == 1) {
			num_col = 1;
			num_row = 1;
		} else if (num == 2) {
			num_col = 1;
			num_row = 1;
		} else if (num == 3) {
			num_col = 3;
			num_row = 1;
		} else {
			num_col = 2;
			num_row = 2;
		}

		LinearLayout image_linear = (LinearLayout) findViewById(R.id.image_linear);
		image_linear.setOrientation(LinearLayout.VERTICAL);
		image_linear.removeAllViews();

		final int colCount = num_col;
		final int rowCount = num_row;
		// Height can only be set once the width is known after layout: height = width / colCount *
		// rowCount. For a width of 900, 3 columns and 1 row give 300; 2x2 gives 900. The listener
		// removes itself so this runs on the first layout pass only.
		image_linear.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						int h = image_linear.getWidth();
						LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, h
										/ colCount * rowCount, 1);
						image_linear.setLayoutParams(ll);

						image_linear.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

		for (int row = 0; row < num_row; row++) {
			// The array always has 10 slots, and only the first num_col get URLs. The row builder
			// still makes one ImageView for every slot, including the null ones.
			String[] myPic = new String[10];
			for (int col = 0; col < num_col; col++) {
				String index = bean_hemai_list.getPic_list()
						.get(row * num_col + col);
				myPic[col] = index;
			}
			image_linear.addView(initImage(myPic));
		}
	}

	/**
	 * Builds one horizontal row in which every array slot gets an equal-weight ImageView with 5 px
	 * margins. AQuery loads each image asynchronously with shared options, and each image is
	 * center-cropped.
	 */
	private View initImage(String[] imgArr) {
		LinearLayout linear = new LinearLayout(context);
		LinearLayout.LayoutParams ll_linear = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setLayoutParams(ll_linear);

		for (int index = 0; index < imgArr.length; index++) {
			String imgUrl = imgArr[index];
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			ll.setMargins(5, 5, 5, 5);
			iv.setLayoutParams(ll);
			aq.id(iv).image(imgUrl, MyImageOptions.getImageOptions());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			linear.addView(iv);
		}
		return linear;
	}

	/**
	 * Puts type and id in the intent. isuser is true only when the logged-in user id stored in
	 * preferences equals the entry's uid, so the detail screen can tell the owner's own entries
	 * apart.
	 */
	private void goActivity(View view, int id,int uid, int type) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		
		if ( PreferencesUtils.getUserid(context)==uid) {
			intent.putExtra("isuser", true);
		} else {
			intent.putExtra("isuser", false);
		}

		intent.setClass(context, BuyListUserActivity.class);
		startActivity(view, intent, context, 1, true);
	}

	/**
	 * Fills a popup with the details of list entry position and shows it centred relative to
	 * anchor. is_together 0 selects the value_buy_type_true text. The go button opens the same
	 * detail screen as tapping a row, and the two share icons only show toasts.
	 */
	private void showInfoMessage(final View anchor, final int position) {
		Bean_hemai_list bean_hemai_list = list.get(position);
		if (bean_hemai_list == null) {
			Log.e("bean_lxf_buy:" + bean_hemai_list, "error");
		} else {
			View view = View.inflate(context,
					R.layout.tool_show_buy_message_info, null);
			PopupWindow pw = ToolHelp.showMessage(context, view);

			TextView buy_name = (TextView) view.findViewById(R.id.buy_name);
			TextView buy_count = (TextView) view.findViewById(R.id.buy_count);
			TextView buy_type = (TextView) view.findViewById(R.id.buy_type);
			TextView buy_start_time = (TextView) view
					.findViewById(R.id.buy_start_time);
			TextView buy_end_time = (TextView) view
					.findViewById(R.id.buy_end_time);
			TextView buy_phone = (TextView) view.findViewById(R.id.buy_phone);
			TextView buy_address = (TextView) view
					.findViewById(R.id.buy_address);
			TextView buy_moneytype = (TextView) view
					.findViewById(R.id.buy_moneytype);
			TextView buy_moneynumber = (TextView) view
					.findViewById(R.id.buy_moneynumber);
			TextView go_btn = (TextView) view.findViewById(R.id.go_btn);
			ImageView weibo_share = (ImageView) view
					.findViewById(R.id.weibo_share);
			ImageView weixin_share = (ImageView) view
					.findViewById(R.id.weixin_share);
			RelativeLayout go_linear = (RelativeLayout) view
					.findViewById(R.id.go_linear);
			buy_name.setText(bean_hemai_list.getBuy_name() + "");
			buy_count.setText(bean_hemai_list.getBuy_no() + "");
			if (bean_hemai_list.getIs_together() == 0) {
				buy_type.setText(R.string.value_buy_type_true);
			} else {
				buy_type.setText(R.string.value_buy_type_false);
			}
			buy_start_time.setText(TimeUtils.getTime2(bean_hemai_list
					.getStart_time()));
			buy_end_time.setText(TimeUtils.getTime2(bean_hemai_list
					.getEnd_time()));
			buy_phone.setText(bean_hemai_list.getPhone() + "");
			String address = bean_hemai_list.getAddress();
			// The literal text "null" is shown as empty; this and the two checks below call equals
			// on the value, so an actual null value would throw here.
			if (address.equals("null")) {
				address = "";
			}
			buy_address.setText(address);
			String moneytype = bean_hemai_list.getPay_way();
			if (moneytype.equals("null")) {
				moneytype = "";
			}
			buy_moneytype.setText(moneytype);
			String moneynumber = bean_hemai_list.getPay_no();
			if (moneynumber.equals("null")) {
				moneynumber = "";
			}
			buy_moneynumber.setText(moneynumber);

			go_linear.setVisibility(View.VISIBLE);
			go_btn.setVisibility(View.VISIBLE);
			go_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bean_hemai_list blh = list.get(position);
					goActivity(anchor, blh.getBuy_id(),blh.getUid(), 1);

				}
			});
			weibo_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "微博分享", Toast.LENGTH_SHORT)
							.show();

				}
			});
			weixin_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context, "微信分享", Toast.LENGTH_SHORT)
							.show();
				}
			});

			pw.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * With no rows yet, the list view is asked to start loading; otherwise the loading state is
	 * reset the same way the handler does it.
	 */
	@Override
	public void init() {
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
