/*
 * Shows a single-column, pull-to-refresh list of buy entries for the community given by cid, using
 * the shared list that Controller_find_community.getHemaiList fills and the handler that reacts to
 * its messages. Refresh and load-more each switch off the opposite gesture before requesting, and
 * the handler stops both indicators, re-enables both gestures and recomputes pageIndex from the
 * list size after every response. Tapping a row opens BuyListUserActivity with an isuser flag. The
 * plus button appears only when q_uid equals the stored user id, and opens image selection. The
 * file also holds helpers that build an image grid and a detail popup.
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
import com.dratabex.community.ClientURL;
import com.dratabex.community.Controller_find_community;
import com.dratabex.community.adapter.Adapter_hemai_list;
import com.dratabex.community.bean.Bean_hemai_list;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;
import com.tool.imageselect.SelectImageLayerActivity;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/** 团购列表 */
@SuppressLint("ResourceAsColor")
public class HemaiListActivity extends BaseActivity {
	private Activity activity;
	private Context context;

	private XListView listview;
	private List<Bean_hemai_list> list = new ArrayList<Bean_hemai_list>();

	/**
	 * One-based page number. It is not incremented after each load; the handler recomputes it from
	 * the list size.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 10;

	private AQuery aq;
	private Adapter_hemai_list<Bean_hemai_list> adapter_n_a;

	private String url = "";
	private ImageView head_action;
	private int cid = 0;
	private int q_uid = 0;
	/**
	 * This one instance is passed to every getHemaiList call. initImage also reads its picture
	 * list, so both paths share the same object.
	 */
	Bean_hemai_list bean_hemai_list = new Bean_hemai_list();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_hemai_list);
		context = this;
		activity = this;
		aq = new AQuery(context);
		cid = getIntent().getExtras().getInt("cid");
		// q_uid falls back to the "id" extra, and to 0 when neither key is present.
		q_uid = getIntent().getExtras().getInt(
				"q_uid",
				getIntent().getExtras().getInt("id", 0));
		System.out.println("cid:" + cid);
		System.out.println("q_uid:" + q_uid);
		initView();
		initAction();
	}

	@Override
	protected void addManager() {

	}

	@Override
	protected void delManager() {

	}

	private void initView() {

		TextView center = (TextView) findViewById(R.id.title);
		center.setText(context.getResources().getString(
				R.string.value_find_sj));

		head_action = (ImageView) findViewById(R.id.head_action);
		// Only the owner, whose stored user id equals q_uid, can see the plus button.
		if (q_uid == PreferencesUtils.getUserid(getApplicationContext())) {
			head_action.setVisibility(View.VISIBLE);
		} else {
			head_action.setVisibility(View.GONE);
		}
		head_action.setImageResource(R.drawable.bg_button_plus);
		head_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_selectImage = new Intent(context,
						SelectImageLayerActivity.class);
				intent_selectImage.putExtra("maxdim", ToolHelp.maxDim);
				intent_selectImage.putExtra("crop", true);
				intent_selectImage.putExtra("code", true);
				// Request code 2 comes back to onActivityResult, which only logs the three values.
				startActivityForResult(intent_selectImage, 2);
			}
		});
	}

	/** 选择图片的返回处理 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode:" + resultCode);
		System.out.println("requestCode:" + requestCode);
		System.out.println("data:" + data);

		switch (requestCode) {
		default:
			break;
		}

	}

	private void initAction() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);
		listview.setColumnNumber(1);

		adapter_n_a = new Adapter_hemai_list<Bean_hemai_list>(context, this.list);
		listview.setAdapter(adapter_n_a);

		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Switching load-more off before fetching keeps the two gestures from issuing
				// overlapping requests; the handler turns it back on.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					// The rows are cleared and the adapter notified before the request, so no
					// stale rows stay visible while page 1 reloads.
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex = 1;
					url = ClientURL.GET_HEMAI_LIST;
					Controller_find_community.getHemaiList(context, handler,
							list, bean_hemai_list, pageIndex, pageSize, cid,
							url);
				}
			}

			@Override
			public void onLoadMore() {
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					url = ClientURL.GET_HEMAI_LIST;
					// This uses the pageIndex the handler last computed from the list size, not a
					// separately advanced counter.
					Controller_find_community.getHemaiList(context, handler,
							list, bean_hemai_list, pageIndex, pageSize, cid,
							url);
				}
			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 belongs to the list view's header, so rows are offset by one:
				// position 3 reads list index 2.
				if (position >= 1) {
					Bean_hemai_list blh = list.get(position - 1);
					goActivity(view, blh.getBuy_id(), blh.getUid(), 1);
				}
			}
		});
	}

	/** 初始化头部数据 */
	private void initHeadData() {
		initImage();
	}

	private void initImage() {
		// The grid shape depends on the picture count. With 1 or 2 pictures it is 1x1 and shows
		// only the first. With 3 it is one row of three. Any other count gives 2x2, which reads
		// indexes 0 to 3.
		int num = bean_hemai_list.getPic_list().size();
		int num_col = 1;
		int num_row = 1;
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

		final LinearLayout image_linear = (LinearLayout) findViewById(R.id.image_linear);
		image_linear.setOrientation(LinearLayout.VERTICAL);
		/* 清空容器 */
		image_linear.removeAllViews();

		final int col = num_col;
		final int row = num_row;
		// The container's width is only known after layout, so its height is set then as width /
		// col * row. For example, a width of 600 gives 200 for a 1x3 grid and 600 for 2x2. The
		// listener removes itself so the height is not reset on every later layout pass.
		image_linear.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						int h = image_linear.getWidth();
						LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, h / col * row, 1);
						image_linear.setLayoutParams(ll);
						image_linear.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

		for (int rowIndex = 0; rowIndex < num_row; rowIndex++) {
			String[] myPic = new String[10];
			for (int colIndex = 0; colIndex < num_col; colIndex++) {
				// Row-major index: in a 2x2 grid, row 1, column 0 reads picture 2.
				myPic[colIndex] = bean_hemai_list.getPic_list().get(
						rowIndex * num_col + colIndex);
			}
			// Each row gets a ten-slot array. Only the first num_col slots are filled, and the row
			// builder makes one view for every slot.
			image_linear.addView(initImage(myPic));
		}
	}

	/** 每行排列 */
	private View initImage(String[] imgArr) {
		LinearLayout linear = new LinearLayout(context);
		LinearLayout.LayoutParams ll_linear = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setLayoutParams(ll_linear);
		// Every image view has weight 1 and 5-pixel margins, so the views split the row width
		// equally and are center-cropped into their cells.
		for (int i = 0; i < imgArr.length; i++) {
			String imgUrl = imgArr[i];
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

	private void goActivity(View view, int id, int uid, int type) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("id", id);
		// isuser is true only when the entry's uid matches the stored user id.
		if (PreferencesUtils.getUserid(context) == uid) {
			intent.putExtra("isuser", true);
		} else {
			intent.putExtra("isuser", false);
		}
		intent.setClass(context, BuyListUserActivity.class);

		startActivity(view, intent, context, 1, true);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With 20 rows and pageSize 10, the next page becomes 3. With 15 rows it becomes 2, so
			// a partly filled page is requested again.
			int nowtempListNum = list.size();
			pageIndex = (nowtempListNum / pageSize) + 1;
			switch (msg.what) {
			// Message code 2 carries display text in msg.obj. Every message code, this one
			// included, then resets the indicators and refreshes the adapter.
			case 2:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_n_a.notifyDataSetChanged();
		}
	};

	@Override
	public void init() {
		// With no rows yet, the first load starts through the list view's load-more. Otherwise
		// only the indicators and gestures are reset.
		if (list.size() < 1)
			this.listview.startLoadMore();
		else {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
		}
	}

	/** 显示短信息 */
	@SuppressWarnings("deprecation")
	private void showInfoMessage(final View anchor, final int position) {
		// Indexes the list directly, with no header offset, unlike the row click handler.
		Bean_hemai_list bean_hemai_list = list.get(position);
		if (null == bean_hemai_list) {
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
			// An is_together value of 0 selects value_buy_type_true, and any other value selects
			// value_buy_type_false.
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
			// A literal "null" string from the entry is shown as empty text.
			buy_address.setText(bean_hemai_list.getAddress().equals("null") ? ""
					: bean_hemai_list.getAddress());

			buy_moneytype.setText(bean_hemai_list.getPay_way().equals("null") ? ""
					: bean_hemai_list.getPay_way());

			buy_moneynumber.setText(bean_hemai_list.getPay_no().equals("null") ? ""
					: bean_hemai_list.getPay_no());
			go_linear.setVisibility(View.VISIBLE);
			go_btn.setVisibility(View.VISIBLE);
			go_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the entry again at click time, so it follows whatever the list holds
					// at that index when clicked.
					Bean_hemai_list blh = list.get(position);
					goActivity(anchor, blh.getBuy_id(), blh.getUid(), 1);
				}
			});

			weibo_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(context, "微博分享", Toast.LENGTH_SHORT).show();
				}
			});

			weixin_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(context, "微信分享", Toast.LENGTH_SHORT).show();
				}
			});
			pw.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}
	}

}
