/*
 * Shows the lecturer list below a header card, with pull-to-refresh and paged loading. A refresh
 * clears the list and calls init, which requests the header item through LoadLayout; when it
 * returns, the header is filled or skipped and handler gets what == -1, which starts a load-more.
 * onLoadMore posts the page number and size with the shared list and handler, and handler
 * recomputes pageIndex from the list size, re-enables both gestures and redraws the adapter. The
 * plus button opens AddTeacherActivity unless the stored apply flag says an application is
 * pending.
 */
package com.dratabex.activity.lecturer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyFollowButton;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.activity.knowledge.KnowledgeContentActivity;
import com.dratabex.activity.knowledge.KnowledgeListActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.activity.user.UserListActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_lxf_lecturer_all;
import com.dratabex.maintopic.bean.Bean_lxf_knowledge;
import com.dratabex.maintopic.bean.Bean_lxf_lecturer;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.tool.MyImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 讲师列表
 * 
 */
public class LecturerListActivity extends BaseActivity {
	private TextView tool_bar_title;
	private ImageView tool_bar_right1;// 右上角按钮1

	private XListView listview;
	private Adapter_lxf_lecturer_all<Bean_lxf_lecturer> adapter_n_a;

	/**
	 * Shared by the adapter and the list request; its size alone decides the next pageIndex.
	 */
	private List<Bean_lxf_lecturer> list = new ArrayList<Bean_lxf_lecturer>();
	/**
	 * Starts at 1, is reset to 1 on refresh and is recomputed by handler after each reply.
	 */
	protected int pageIndex = 1;
	protected int pageSize = 20;
	private AssemblyFollowButton afb = AssemblyFollowButton.getSelf();
	/**
	 * The header's container, found in initAction and handed to loadOne.
	 */
	private FrameLayout layout_one;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_userinfo);
		// initView comes first because initAction uses listview and tool_bar_right1.
		initView();
		initAction();
	}

	/**
	 * Handles list page replies, plus what == -1 from loadOne once the header request returns.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// After a refresh the list is empty, so the formula gives (0 + 19) / 20 + 1 = 1.
			int nowtempListNum = list.size();
			// The next page is derived from the items already held, rounding up. With 40 items and
			// pageSize 20 this gives 3; with 45 items it gives 4, past the partial page.
			pageIndex = (nowtempListNum + pageSize - 1) / pageSize + 1;
			switch (msg.what) {
			case 1:
				break;
			default:
				// A -202 reply opens the login screen; the listview is still reset below.
				if (msg.arg1 == -202) {
					// 未登录，跳转登录页
					startActivity(null, new Intent(context, LoginActivity.class),
							context,
							1);
				}
				break;
			}
			// Every reply, success or not, ends both spinners.
			listview.stopLoadMore();
			listview.stopRefresh();
			listview.setPullRefreshEnable(true);// 也要手动恢复，否则数据加载完后，又不准刷新和加载了。。。。
			listview.setPullLoadEnable(true);

			adapter_n_a.notifyDataSetChanged();

			// Only the header path sends -1, so the first list page is requested after the header
			// has loaded.
			if (msg.what == -1) {
				listview.startLoadMore();
			}
			System.out.println("数据加载完毕_更新");
		}
	};

	private void initAction() {
		adapter_n_a = new Adapter_lxf_lecturer_all<Bean_lxf_lecturer>(context,
				list);
		View view_head = LayoutInflater.from(context).inflate(
				R.layout.a_lecturer_head, null);
		layout_one = (FrameLayout) view_head.findViewById(R.id.layout_one);

		// The header is added before setAdapter and scrolls with the list.
		listview.addHeaderView(view_head);
		listview.setAdapter(adapter_n_a);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Load-more is switched off before refreshing and the refresh runs only once that
				// holds, so the two never overlap; handler turns both back on.
				listview.setPullLoadEnable(false);
				if (listview.ismEnablePullLoad() == false) {
					// The list is cleared and pageIndex reset before init reloads the header.
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex = 1;
					init();
				}
			}

			@Override
			public void onLoadMore() {
				// Mirrors onRefresh: pull-refresh is switched off, and the page is loaded only if
				// that holds.
				listview.setPullRefreshEnable(false);
				if (listview.ismEnablePullRefresh() == false) {
					load();
				}
			}

			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				// With pageIndex 3 and pc 20 this asks for the third page of 20 items.
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
						handler, list,
						HTTP_TYPE_DRATABEX.GET_LECTURER_ALL_LIST(),
						true, params);
			}
		});

		listview.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		// Shown for a user with the pregnancy flag who is not yet a lecturer, or for anyone with a
		// pending application; a pending applicant sees it whatever the other flags hold.
		if ((PreferencesUtils.getPregnancy(context)
				&& !PreferencesUtils.Is_lecturer(context)) | PreferencesUtils
					.Apply_lecturer(context)) {
			tool_bar_right1.setVisibility(View.VISIBLE);
		} else {
			tool_bar_right1.setVisibility(View.GONE);
		}
		tool_bar_right1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The apply flag is set by AddTeacherActivity after a positive reply, so a second
				// application is blocked here.
				if (PreferencesUtils.Apply_lecturer(context)) {
					Toast.makeText(context, "正在审核中^_^", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent();
					intent.setClass(context, AddTeacherActivity.class);
					startActivity(v, intent, context, 1);
				}
			}
		});
	}

	private void initView() {
		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(R.string.value_find_js);
		tool_bar_right1 = (ImageView) findViewById(R.id.tool_bar_right1);
		tool_bar_right1.setImageResource(R.drawable.bg_button_plus);
		// Made visible here; initAction then decides the final visibility from the stored flags.
		tool_bar_right1.setVisibility(View.VISIBLE);
		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_none);
		// One column, so the list lays out as a single list.
		listview.setColumnNumber(1);
	}

	@Override
	public void back() {
		super.back();
	}

	/**
	 * A refresh reloads the header first; the lecturer list follows once the header request
	 * returns.
	 */
	@Override
	public void init() {
		loadOne(layout_one);
	}

	/**
	 * The header data lives in its own local list. The lecturer list is requested from
	 * loadOneData when this request returns arg1 > 0 with at least one item, otherwise directly.
	 */
	private void loadOne(final FrameLayout layout_one) {
		final List<Bean_lxf_knowledge> list = new ArrayList<Bean_lxf_knowledge>();
		Map<String, Object> params = new HashMap<String, Object>();
		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {
			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:" + msg.arg1);
				// Only the first item is shown; a failed or empty reply skips the header and still
				// sends -1, so the list loads either way.
				if (msg.arg1 > 0 && list.size() > 0) {
					System.out.println("one list:" + list.size());
					Bean_lxf_knowledge bean = list.get(0);
					System.out.println("Bean_lxf_knowledge:" + bean.toString());
					loadOneData(layout_one, list.get(0));
				} else {
					handler.sendEmptyMessage(-1);
				}

			}
		};
		LoadLayout.getInstance().loadLayoutForData(
				new HTTP_JSON_DRATABEX(), true, activity, context, list,
				HTTP_TYPE_DRATABEX.GET_ZHUANFAN_LIST(), true, params,
				layout_one, loadLayoutForDataListen);

	}

	private void loadOneData(final View view, final Bean_lxf_knowledge blt) {
		((ImageView) view.findViewById(R.id.zhuanfang_image)).setImageResource(R.drawable.shj_zf);
		((ImageView) view.findViewById(R.id.zhoubian_image)).setImageResource(R.drawable.shj_zb);

		// The search row opens UserListActivity in search mode with is_search 1.
		view.findViewById(R.id.search_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, UserListActivity.class);
						intent.putExtra("title", context.getString(R.string.value_message_shj_ss_t));
						intent.putExtra("is_search", 1);
						startActivity(v, intent, context, 1);
					}
				});
		// When uid is 0 or less the user row gets no click listener.
		if (blt.getUid() > 0) {
			view.findViewById(R.id.user_layout).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context, UserActivity.class);
							intent.putExtra("uid", blt.getUid());
							startActivity(v, intent, context, 1);
						}
					});
		}
		// The article row opens KnowledgeContentActivity for this item's id.
		view.findViewById(R.id.wenzhang).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, KnowledgeContentActivity.class);
						intent.putExtra("id", blt.getId());
						startActivity(v, intent, context, 1);
					}
				});

		view.findViewById(R.id.zhoubian).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ZhouBianLecturerActivity.class);
						startActivity(v, intent, context, 1);
					}
				});
		// Opens KnowledgeListActivity with is_lecturer 1 and the feature title.
		view.findViewById(R.id.zhuanfang).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, KnowledgeListActivity.class);
						intent.putExtra("is_lecturer", 1);
						intent.putExtra("title", getString(R.string.value_message_shj_zf));
						startActivity(v, intent, context, 1);
					}
				});
		TextView username = (TextView) view.findViewById(R.id.username);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView type = (TextView) view.findViewById(R.id.type);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
		type.setText(blt.getSpeciality());
		username.setText(blt.getUsername());
		title.setText(blt.getTitle());
		content.setText(blt.getContent());

		// Both images load by URL through AQuery; getUsericon() and getImage() are dereferenced
		// directly.
		AQuery aq = new AQuery(context);
		aq.id(icon).image(blt.getUsericon().getImage(),
				MyImageOptions.getImageOptions());
		aq.id(imageview).image(blt.getImage().getImage_imgbig(),
				MyImageOptions.getImageOptions());
		// 头部加载完成后触发列表加载
		handler.sendEmptyMessage(-1);
	}
}
