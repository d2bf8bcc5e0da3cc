/*
 * Lists images in a two-column pull-to-refresh view, optionally filtered by the "id" extra.
 * Refresh clears the list and loads page 1, and load-more asks for pageIndex. Both send the same
 * request through HTTP_Controller.getList into list. The handler recomputes pageIndex, re-enables
 * both pulls and refreshes the adapter. Tapping an image opens ImageContentActivity with the whole
 * list. When that activity returns under request code 1, its list replaces this one, so pages
 * loaded while viewing also appear here.
 */
package com.dratabex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dratabex.R;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_images;
import com.dratabex.maintopic.bean.Bean_lxf_images;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class ImagesActivity extends BaseActivity {
	String TAG = "ImagesActivity";
	private XListView listview;
	private String activitytitle;

	Context context = this;
	private Adapter_lxf_images<Bean_lxf_images> adapter_n_a;

	private List<Bean_lxf_images> list = new ArrayList<Bean_lxf_images>();
	protected int pageIndex = 1;
	/**
	 * Default page size, replaced by the "pageSize" extra when present.
	 */
	protected int pageSize = 10;

	/**
	 * Zero means the request is sent without the "sid" filter.
	 */
	private int id = 0;
	boolean loadData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_images);
		this.id = getIntent().getIntExtra("id", id);
		this.activitytitle = getIntent().getStringExtra("title");
		pageSize = getIntent().getIntExtra("pageSize", pageSize);
		initView();
		initAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_white);
		listview.setColumnNumber(2);
		TextView title = (TextView) findViewById(R.id.title);
		// A non-empty title extra is prefixed to the images label. Otherwise only the label is
		// shown.
		if (activitytitle != null && activitytitle.length() > 0) {
			title.setText(activitytitle + getResources().getString(R.string.value_images));
		} else {
			title.setText(R.string.value_images);
		}
	}

	private void initAction() {
		adapter_n_a = new Adapter_lxf_images<Bean_lxf_images>(context, list);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Load-more is switched off first and then checked, so refresh clears and reloads
				// only while load-more is disabled.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex = 1;
					load();
				}
			}

			// Shared by refresh and load-more. Only pageIndex differs between them, reset to 1 for
			// refresh and taken from the handler's last count for load-more.
			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				params.put("recommend", 0);

				if (id != 0) {
					params.put("sid", id);
				}

				HTTP_Controller.getList(
						new HTTP_JSON_DRATABEX(), context,
						handler, list, HTTP_TYPE_DRATABEX
								.GET_IMAGES_LIST(), true, params);
			};

			@Override
			public void onLoadMore() {
				// Mirrors onRefresh: refresh is disabled before loading more, and the handler
				// re-enables it.
				listview.setPullRefreshEnable(false);
				if (!listview.ismEnablePullRefresh()) {
					load();
				}
			}
		});
		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long rowId) {
				// Position 0 is skipped, and the others are shifted down by one to index list.
				if (position >= 1) {
					Intent intent = new Intent(context,
							ImageContentActivity.class);
					intent.putExtra("list", (Serializable) list);
					intent.putExtra("position", position - 1);
					intent.putExtra("id", id);
					// "last" is not sent, so ImageContentActivity keeps its default of true and
					// shows its trailing loading page.
					intent.putExtra("next", true);
					intent.putExtra("pagetsize", pageSize);
					// Request code 1 is the only code onActivityResult acts on.
					startActivity(view, intent, activity, 1, 1, false);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode:" + resultCode);
		System.out.println("requestCode:" + requestCode);
		System.out.println("data:" + data);
		switch (requestCode) {
		case 1:
			List<Bean_lxf_images> ll = (List<Bean_lxf_images>) data
					.getSerializableExtra("list");
			System.out.println("ll:" + ll);
			// A missing or empty returned list leaves the current items untouched.
			if (ll != null && ll.size() > 0) {
				list.clear();
				list.addAll(ll);
				adapter_n_a.notifyDataSetChanged();
			}
			break;

		}

	}

	@Override
	public void init() {
		// With no items, it starts loading. Otherwise it stops any running indicators and allows
		// both pulls again.
		if (list.size() < 1) {
			listview.startLoadMore();
		} else {
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);
			listview.setPullLoadEnable(true);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// For example, 20 items with pageSize 10 make the next load-more request page 3.
			int nowtempListNum = list.size();
			// Next page follows the items held, rounded up. Example: 20 items with pageSize 10
			// give page 3, and 25 give page 4, so a short last page is not requested again.
			pageIndex = (nowtempListNum + pageSize - 1) / pageSize + 1;
			switch (msg.what) {
			// Every reply, whatever its code, ends both indicators and re-enables both pulls.
			default:
				listview.stopLoadMore();
				listview.stopRefresh();
				listview.setPullRefreshEnable(true);
				listview.setPullLoadEnable(true);
				adapter_n_a.notifyDataSetChanged();
			}
		};
	};

	// 定义一个ViewPager适配器
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * Pages are served straight from this list, and each view is added to the pager on
		 * instantiate and removed on destroy.
		 */
		ArrayList<View> mPageViews;

		public MyPagerAdapter(ArrayList<View> mPageViews2) {
			mPageViews = mPageViews2;
		}

		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The bounds check skips removal when the list no longer has that position.
			if (position < mPageViews.size())
				((ViewPager) container).removeView(mPageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageViews.get(position));
			return mPageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}
	}
}
