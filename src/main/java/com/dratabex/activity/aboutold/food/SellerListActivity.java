/*
 * Shows a single-column, paged list of sellers and opens FoodReviewContentActivity with the tapped
 * seller's id. Pull-to-refresh clears the shared list and asks for page 1, and load-more asks for
 * the page held in pageIndex. Both hand the list and the handler to HTTP_Controller.getList. The
 * handler then works out the next page from the list size, re-enables both pull gestures and
 * redraws the adapter.
 */
package com.dratabex.activity.aboutold.food;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.community.adapter.Adapter_seller_list;
import com.dratabex.community.bean.Bean_seller;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

@SuppressLint("ValidFragment")
public class SellerListActivity extends BaseActivity {
	Context context = this;
	TextView centerText;
	private int shopid = 0;
	private String cname = "";

	private XListView listview;
	private View view;
	private Adapter_seller_list<Bean_seller> adapter_n_a;
	private List<Bean_seller> list = new ArrayList<Bean_seller>();
	protected int pageIndex = 1;
	protected int pageSize = 10;
	protected String street = "";
	private View left;
	private ImageView head_action;

	/**
	 * The next page is derived from the current row count rather than counted up, e.g. 23 rows
	 * with pageSize 10 give 23 / 10 + 1 = 3. Message code 2 toasts msg.obj, and every other code
	 * only resets the list view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int nowtempListNum = list.size();
			pageIndex = nowtempListNum / pageSize + 1;
			switch (msg.what) {
			case 2:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			// onRefresh and onLoadMore each turn off the opposite gesture while a request runs, so
			// both must be switched back on here.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
			adapter_n_a.notifyDataSetChanged();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.view = getLayoutInflater().inflate(R.layout.a_seller_list, null);
		setContentView(view);
		initView();
		initAction();
	}

	private void initAction() {
		adapter_n_a = new Adapter_seller_list<Bean_seller>(context, list);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Load-more is switched off and then checked, so a refresh only clears and reloads
				// while no load-more can start alongside it.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}

			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				// "p" is the page number and "pc" the page size, both read when the request is
				// built.
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				HTTP_Controller.getList(new HTTP_JSON_K(), context, handler,
						list, HTTP_TYPE_K.GET_SELLER_LIST(), true, params);
			}

			@Override
			public void onLoadMore() {
				// Mirrors onRefresh: refresh is disabled so a load-more request does not run
				// alongside a refresh.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					// A partial last page is fetched again whole, so its rows are dropped first.
					int partial = list.size() % pageSize;
					if (partial > 0) {
						list.subList(list.size() - partial, list.size()).clear();
						adapter_n_a.notifyDataSetChanged();
					}
					load();
				}
			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of list indices here, so position 0 is ignored and
				// position - 1 picks the seller.
				if (position >= 1) {
					Intent intent = new Intent();
					shopid = list.get(position - 1).getId();
					intent.putExtra("id", shopid);
					intent.setClass(context, FoodReviewContentActivity.class);
					BaseActivity.startActivity(view, intent, context, 1, false);
				}
			}
		});
		head_action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startCode();
			}
		});
	}

	private void initView() {
		listview = (XListView) view.findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_white);
		listview.setColumnNumber(1);
		TextView center = (TextView) view.findViewById(R.id.title);
		center.setText(context.getResources().getString(
				R.string.tool_bar_head_title_main_seller));
		left = view.findViewById(R.id.left);
		left.setVisibility(View.VISIBLE);
		head_action = (ImageView) view.findViewById(R.id.head_action);
		head_action.setVisibility(View.VISIBLE);
		head_action.setImageResource(R.drawable.bg_main_code);
	}

	@Override
	public void init() {
		// An empty list starts the first fetch through the list view's load-more state; otherwise
		// only the pull states are reset, as the handler does after a reply.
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
