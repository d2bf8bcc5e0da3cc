/*
 * Shows a paged list of group-buy entries in an XListView and opens an entry's detail screen on
 * tap. Pull to refresh and pull to load more both call Controller_find_community.getHemaiList with
 * the same list the adapter shows, plus bean_hemai_list, pageIndex and pageSize. Each gesture
 * first disables the other, so a second request cannot start from the opposite direction. The
 * handler takes each reply, derives the next pageIndex from the list length, re-enables both
 * gestures and refreshes the adapter. init() starts the first load when the list is empty, and the
 * picture-grid and popup helpers build views from a bean's fields.
 */
package com.dratabex.activity;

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
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.buy.BuyHelp;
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

/**
 * 合买列表<br>
 * 
 */
@SuppressLint("ResourceAsColor")
public class AllHemaiListActivity extends BaseActivity {

	private Activity activity;

	private Context context;

	private XListView listview;

	/**
	 * Backing data for adapter_n_a. The controller is handed this same instance, and the handler's
	 * page arithmetic reads its size.
	 */
	private List<Bean_hemai_list> list = new ArrayList<Bean_hemai_list>();

	private Adapter_hemai_list<Bean_hemai_list> adapter_n_a;

	private AQuery aq;

	// 页数和每页显示条数
	protected int pageIndex = 1;
	/**
	 * Sets the rows per request and also the divisor that turns the list length back into the next
	 * page number.
	 */
	protected int pageSize = 10;

	private String url = "";

	/**
	 * Passed to every getHemaiList call and read by initImage for its picture list.
	 */
	Bean_hemai_list bean_hemai_list = new Bean_hemai_list();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_hemai_list);
		context = this;
		activity = this;
		aq = new AQuery(context);
		initAction();
		initView();
	}

	private void initView() {
		TextView center = (TextView) findViewById(R.id.title);
		center.setText(context.getResources()
				.getString(R.string.linju_hemai_list));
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
				// Load-more is switched off before the check, so a refresh runs only while
				// load-more is disabled, and it restarts at page 1.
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
				// Mirrors onRefresh: refresh is disabled first, and the request uses the pageIndex
				// last computed by the handler.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					url = ClientURL.GET_HEMAI_LIST;
					Controller_find_community.getHemaiList(context, handler,
							list, bean_hemai_list, pageIndex, pageSize, 0, url);
				}
			}
		});

		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are offset by one: position 1 maps to list index 0, and position 0
				// opens nothing.
				if (position >= 1) {
					Bean_hemai_list bean_hemai_list = list.get(position - 1);
					goActivity(view, bean_hemai_list.getBuy_id(),
							bean_hemai_list.getUid(), 1);
				}
			}
		});

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// The next page is derived from what is loaded. 20 rows with pageSize 10 gives page 3,
			// and 25 rows gives 25/10+1 = 3, so a partial page is requested again.
			int nowtempListNum = list.size();
			pageIndex = nowtempListNum / pageSize + 1;

			switch (msg.what) {
			// what 2 carries an error text in msg.obj; other codes go straight to the list reset
			// below.
			case 2:
				Toast.makeText(AllHemaiListActivity.this.context,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

			// Runs for every reply, ending both spinners and re-enabling the gestures that
			// onRefresh and onLoadMore disabled.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);

			adapter_n_a.notifyDataSetChanged();

		}
	};

	private void initHeadData() {
		initImage();
	}

	private void initImage() {

		// The layout depends on picture count. One or two pictures give one cell, three give a
		// single row of three, and any other count gives a 2x2 grid that reads indices 0 to 3, so
		// that case needs at least four pictures.
		int num = bean_hemai_list.getPic_list().size();
		int num_col;
		int num_row;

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

		// Copied into finals so the anonymous listener below can read them.
		final int i = num_col;
		final int i1 = num_row;

		// The width is only known after layout, so the height is set on the first global layout
		// pass as width/cols*rows. For example, 900 px wide with 3 columns and 1 row gives 300,
		// with the integer division done first.
		image_linear.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// 按照我期望高度设置ImageView（宽度已经在layout设置为填充屏幕）
						int h = image_linear.getWidth();
						LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, h / i
										* i1, 1.0f);
						image_linear.setLayoutParams(ll);
						// 必须移除，否则会不断回调
						image_linear.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

		for (int i2 = 0; i2 < num_row; i2++) {

			// Only the first num_col slots are filled. Cell k of row r is picture r*num_col + k,
			// so row 1 of a 2x2 grid takes pictures 2 and 3.
			String[] myPic = new String[10];
			for (int j = 0; j < num_col; j++) {

				myPic[j] = bean_hemai_list.getPic_list().get(
						i2 * num_col + j);

			}
			image_linear.addView(initImage(myPic));
		}

	}

	/**
	 * Builds one horizontal row with an equally weighted, 5 px margined, center-cropped ImageView
	 * for every array slot, loading each URL through AQuery.
	 */
	private View initImage(String[] imgArr) {
		LinearLayout linear = new LinearLayout(context);
		LayoutParams ll_linear = new LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setLayoutParams(ll_linear);

		for (int i = 0; i < imgArr.length; i++) {
			String imgUrl = imgArr[i];
			ImageView iv = new ImageView(context);

			LinearLayout.LayoutParams ll = new LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

			ll.setMargins(5, 5, 5, 5);
			iv.setLayoutParams(ll);
			aq.id(iv).image(imgUrl, MyImageOptions.getImageOptions());
			iv.setScaleType(ScaleType.CENTER_CROP);

			linear.addView(iv);
		}

		return linear;
	}

	private void goActivity(View view, int id, int uid, int type) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		// isuser tells the next screen whether the entry belongs to the signed-in user, by
		// comparing the stored user id with the entry's uid.
		if (PreferencesUtils.getUserid(context) == uid) {
			intent.putExtra("isuser", true);
		} else {
			intent.putExtra("isuser", false);
		}
		intent.setClass(context, Topic_hemai_Activity.class);
		// This second setClass replaces the first, so the intent targets BuyListUserActivity.
		intent.setClass(context, BuyListUserActivity.class);
		BaseActivity.startActivity(view, intent, context, 1, true);
	}

	/**
	 * 商家信息弹框
	 */
	@SuppressWarnings("unused")
	private void showInfoMessage(final View arg1, final int position) {

		Bean_hemai_list bean_hemai_list = list.get(position);
		// A null bean only logs; otherwise the popup is filled from its fields.
		if (bean_hemai_list == null) {
			Log.e(new StringBuilder("bean_lxf_buy:").append(bean_hemai_list)
					.toString(), "error");
		} else {

			View view = View.inflate(context,
					R.layout.tool_show_buy_message_info, null);
			PopupWindow pw = BuyHelp.showMessage(context, view);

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

			final TextView go_btn = (TextView) view.findViewById(R.id.go_btn);
			final ImageView weibo_share = (ImageView) view
					.findViewById(R.id.weibo_share);
			final ImageView weixin_share = (ImageView) view
					.findViewById(R.id.weixin_share);
			RelativeLayout go_linear = (RelativeLayout) view
					.findViewById(R.id.go_linear);

			buy_name.setText(new StringBuilder(
					String.valueOf(bean_hemai_list.getBuy_name())).toString());
			buy_count.setText(new StringBuilder(String.valueOf(bean_hemai_list
					.getBuy_no())).toString());

			// is_together 0 selects the value_buy_type_true label; any other value selects the
			// false label.
			if (bean_hemai_list.getIs_together() == 0) {
				buy_type.setText(R.string.value_buy_type_true);
			} else {
				buy_type.setText(R.string.value_buy_type_false);
			}

			buy_start_time.setText(TimeUtils.getTime2(bean_hemai_list
					.getStart_time()));
			buy_end_time.setText(TimeUtils.getTime2(bean_hemai_list
					.getEnd_time()));
			buy_phone.setText(new StringBuilder(
					String.valueOf(bean_hemai_list.getPhone())).toString());

			// The literal text "null" is shown as empty. getAddress, getPay_way and getPay_no must
			// not return null, or equals throws.
			buy_address.setText(bean_hemai_list.getAddress().equals("null") ? ""
					: bean_hemai_list.getAddress());
			buy_moneytype
					.setText(bean_hemai_list.getPay_way().equals("null") ? ""
							: bean_hemai_list.getPay_way());
			buy_moneynumber.setText(bean_hemai_list.getPay_no().equals("null") ? ""
					: bean_hemai_list.getPay_no());

			go_linear.setVisibility(View.VISIBLE);
			go_btn.setVisibility(View.VISIBLE);
			go_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The bean is re-read at click time, from the same position the popup was
					// opened with.
					Bean_hemai_list bean_hemai_list = list.get(position);
					goActivity(arg1, bean_hemai_list.getBuy_id(),
							bean_hemai_list.getUid(), 1);
				}
			});

			weibo_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(context, "微博分享", Toast.LENGTH_SHORT).show();
				}
			});

			weixin_share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(context, "微信分享", Toast.LENGTH_SHORT).show();
				}
			});

			pw.showAtLocation(arg1, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
		}

	}
	
	@Override
	public void init() {
		// An empty list starts the first load through the list view's load-more path; otherwise
		// the loading state is cleared and both gestures are re-enabled.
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
