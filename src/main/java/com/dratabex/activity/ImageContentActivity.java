/*
 * Shows a swipeable pager of images passed in through the "list" extra, opening at the "position"
 * extra. changeList builds one black page per item and loads its big image URL, or the plain image
 * URL, through AQuery. When "last" is set, it appends a trailing page. Selecting that page hides
 * the header and footer, and when "next" is set it requests more items into the same list through
 * HTTP_Controller. The handler then rebuilds the pages and repositions the pager. setValue fills
 * the caption, time, like button and comment entry for the current item. On back, the list,
 * possibly grown, is returned with result code 100.
 */
package com.dratabex.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyActionCopyImage;
import com.Seldetro.AssemblyLikeButtonForImages;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.action.ActionCommentActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.vellevio.pictureviewpage.Adapter_lxf_ViewPager;
import com.dratabex.maintopic.bean.Bean_lxf_images;
import com.evsalix.HTTP_Controller;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 美图图片展示
 */
public class ImageContentActivity extends BaseActivity {

	private AQuery aq;
	private List<Bean_lxf_images> list = new ArrayList<Bean_lxf_images>();

	private LayoutInflater mInflater;

	private ArrayList<View> mPageViews = new ArrayList<View>();
	private ViewPager mViewPager;
	private View footer;
	private View header;
	private TextView content;
	/**
	 * Chooses what the trailing page does: true shows a spinner and loads more when reached, false
	 * shows a "查看全部" link to ImagesActivity.
	 */
	private boolean next;
	protected int pageIndex = 1;
	/**
	 * Overridden by the "pagetsize" extra, and also the step used by nowPageIndex and the
	 * handler's repositioning.
	 */
	protected int pageSize = 1;
	/**
	 * Controls whether the trailing page exists at all, so the page count is list.size() plus one
	 * when true.
	 */
	private boolean last;
	private View review_layout;
	private TextView title;
	private String activitytitle;
	private int id;
	private ViewGroup mainViewGroup;
	private View like_layout;
	private int po = 0;

	/**
	 * Blocks overlapping requests: loadNext clears it when it sends one and the handler sets it
	 * again on any reply.
	 */
	boolean load_state = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list.clear();
		List<Bean_lxf_images> ll = (List<Bean_lxf_images>) getIntent()
				.getSerializableExtra("list");
		// With no items there is nothing to page through, so the activity leaves at once and no
		// views are built.
		if (ll == null || ll.size() < 1) {
			this.back();
			return;
		}
		this.list.addAll(ll);
		this.pageSize = getIntent().getIntExtra("pagetsize", pageSize);
		this.id = getIntent().getIntExtra("id", id);
		this.activitytitle = getIntent().getStringExtra("title");
		this.po = getIntent().getIntExtra("position", 0);
		this.next = getIntent().getBooleanExtra("next", true);
		this.last = getIntent().getBooleanExtra("last", true);
		aq = new AQuery(context);

		mInflater = getLayoutInflater();

		mainViewGroup = (ViewGroup) mInflater.inflate(R.layout.a_imagecontent,
				null);
		setContentView(mainViewGroup);
		mViewPager = (ViewPager) mainViewGroup.findViewById(R.id.viewpage);

		footer = mainViewGroup.findViewById(R.id.footer);
		header = mainViewGroup.findViewById(R.id.header);
		content = (TextView) mainViewGroup.findViewById(R.id.content);
		review_layout = mainViewGroup.findViewById(R.id.review_layout);
		title = (TextView) mainViewGroup.findViewById(R.id.title);
		mainViewGroup.findViewById(R.id.head_action).setVisibility(View.GONE);
		like_layout = mainViewGroup.findViewById(R.id.like_layout);

		// Must run before the adapter is created, because changeList replaces mPageViews with a
		// fresh list.
		changeList(mInflater, footer);
		adapter = new Adapter_lxf_ViewPager(mPageViews);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(po, false);
		// Fills the overlay for the starting item directly instead of waiting for a page change.
		setValue(content, review_layout, like_layout, title, po);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				System.out.println("arg0:" + position);

				// With "last" set, the final index is the trailing page, e.g. 5 images give pages
				// 0 to 5 and selecting 5 triggers loading.
				if (last && position == mPageViews.size() - 1) {
					if (footer.getVisibility() == View.VISIBLE) {
						hidn(footer);
						hidn(header, true, false);
					}

					if (next) {
						ImageContentActivity.this.loadNext();
					}

				} else {
					// Any image page brings back a hidden header and footer, then shows that
					// item's details.
					if (footer.getVisibility() != View.VISIBLE) {
						show(footer);
						show(header, true, true);
					}

					setValue(content, review_layout, like_layout, title,
							position);

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}
	
	@Override
	public void init() {
		
	}
	
	/**
	 * position indexes list directly, so it must never be the trailing page's index.
	 */
	private void setValue(TextView content, View review_layout,
			View like_layout, TextView title, int position) {
		final Bean_lxf_images bli = list.get(position);
		content.setText(bli.getContent()+"");
		// The caption is shown only when it has more than one character; otherwise the view is
		// removed from layout.
		if (bli.getContent() != null && bli.getContent().length() > 1) {
			content.setText(bli.getContent() + "");
			content.setVisibility(View.VISIBLE);
		} else {
			content.setVisibility(View.GONE);
		}
		title.setText(TimeUtils.getShowTime(bli.getCreatetime()));
		AssemblyLikeButtonForImages.getSelf().init(like_layout, context, 
				bli);
		// 评论数量和进入评论的入口
		// 有评论的情况下，展开跳进去看所有的评论
		if (bli.getComment_id() != 0) {
			// The entry appears only when the item has a comment id. It shows the count and opens
			// ActionCommentActivity with this screen's id as "aid" and the comment id as "id".
			review_layout.setVisibility(View.VISIBLE);
			TextView review = (TextView) review_layout.findViewById(R.id.review);
			review.setText(bli.getComment_num() + "");
			review_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ActionCommentActivity.class);
					intent.putExtra("aid", id);
					intent.putExtra("id", bli.getComment_id());
					startActivity(v, intent, context, 1);
				}
			});
		} else {
			review_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key sets the result before the default handling runs, so a back press that
		// finishes the activity still returns the list.
		close();
		return super.onKeyDown(keyCode, event);
	}

	private void close() {
		Intent i = new Intent();
		i.putExtra("list", (Serializable) list);
		setResult(100, i);
	}

	@Override
	public void back(View v) {
		close();
		super.back(v);
	}

	/**
	 * Uses the pageIndex left by nowPageIndex, so the request asks for the page after the items
	 * already held.
	 */
	private void loadNext() {
		if (load_state) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("p", pageIndex);
			params.put("pc", pageSize);
			params.put("recommend", 0);
			if (id != 0) {
				params.put("sid", id);
			}
			// The same list is passed in, and the handler rebuilds the pages from it once the
			// request answers.
			HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context, handler,
					list, HTTP_TYPE_DRATABEX.GET_IMAGES_LIST(), true, params);
			load_state = false;
		}
	}

	private void initListViews(int listsize) {
		ViewGroup viewpage_load = (ViewGroup) mInflater.inflate(
				R.layout.viewpage_load, null);
		TextView text = (TextView) viewpage_load.findViewById(R.id.text);
		View pb = viewpage_load.findViewById(R.id.progressBar1);
		// While more can load, the page shows a running spinner. Otherwise it becomes a tappable
		// link that opens the full grid with this screen's id, title and pageSize.
		if (next) {
			text.setText("加载中");
		} else {
			pb.setVisibility(View.GONE);
			text.setText("查看全部");
			viewpage_load.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("id", id);
					intent.putExtra("title", activitytitle);
					intent.putExtra("pageSize", pageSize);
					intent.setClass(context, ImagesActivity.class);
					startActivity(v, intent, activity, 100, 1, false);
				}
			});
		}
		if (last) {
			mPageViews.add(viewpage_load);
		}
	}

	private void changeList(LayoutInflater mInflater, final View footer) {
		// A new view list is built each time, and the handler hands it to the adapter through
		// setListViews.
		mPageViews = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			FrameLayout fl = new FrameLayout(context);
			fl.setBackgroundResource(R.color.black);
			// 设置图片加载
			ImageView temp_iv = new ImageView(context);
			temp_iv.setLayoutParams(new RelativeLayout.LayoutParams(100, 100));
			temp_iv.setImageResource(R.anim.loadimageface);
			AnimationDrawable animationDrawable = (AnimationDrawable) temp_iv
					.getDrawable();
			animationDrawable.start();
			RelativeLayout rl = new RelativeLayout(context);
			rl.setGravity(Gravity.CENTER);
			rl.addView(temp_iv);
			rl.setBackgroundResource(R.color.transparent);

			ImageView iv = new ImageView(context);
			fl.addView(iv);
			String url = list.get(i).getImage().getImage_imgbig();
			System.err.println("url:" + url);
			// Falls back to the standard image when the big URL is null or empty.
			if (url == null || url.equals("")) {
				url = list.get(i).getImage().getImage();
			}
			System.err.println("url:" + url);
			aq.id(iv).image(url, MyImageOptions.getImageOptions());
			AssemblyActionCopyImage.getInstance().init(context, iv, url);
			// Tapping an image toggles the footer and header together.
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (footer != null) {
						if (footer.getVisibility() == View.VISIBLE) {
							hidn(footer);
							hidn(header, true, false);
						} else {
							show(footer);
							show(header, true, true);
						}
					}
				}
			});

			mPageViews.add(fl);
		}
		initListViews(list.size());
		// Recomputes the next page number from the rebuilt list size.
		nowPageIndex();
	}

	/**
	 * Message 1 means new data arrived, and message 2 returns the pager to the page before the
	 * last. Any message reopens loading.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			nowPageIndex();
			load_state = true;
			switch (msg.what) {
			case 1:
				changeList(mInflater, footer);
				adapter.setListViews(mPageViews);
				adapter.notifyDataSetChanged();
				mViewPager.setAdapter(adapter);
				// Lands on the first newly loaded image. For example, 10 images plus 10 loaded
				// give 21 pages, and 21 - 1 - 10 = 10.
				mViewPager.setCurrentItem(mPageViews.size() - 1 - pageSize,
						false);
				break;
			case 2:
				if (adapter != null && mViewPager != null) {
					// With the trailing page present, size - 2 is the last image, so the pager
					// animates back off the loading page.
					mViewPager.setCurrentItem(mPageViews.size() - 2, true);
				}
			}
		};
	};
	private Adapter_lxf_ViewPager adapter;

	private void nowPageIndex() {
		int nowtempListNum = list.size();
		// pageSize must not be 0. Example: 20 items with pageSize 10 give page 3, and 25 give
		// page 4, so a short last page is not requested again.
		pageIndex = (nowtempListNum + pageSize - 1) / pageSize + 1;
	}
}
