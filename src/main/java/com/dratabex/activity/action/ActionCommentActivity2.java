/*
 * Shows one activity comment as a list header with its second-level replies paged in beneath it,
 * and posts new replies. onCreate reads the comment id and activity id from the intent, then
 * initView wires the reply box and initAction builds the header, adapter and pull listeners.
 * loadOne fetches the top comment into the header; on success it calls startLoadMore, whose load()
 * asks for one page of replies into the shared list that the adapter also reads. The shared
 * handler advances pageIndex after a successful page and always restores both pull gestures. A
 * posted reply is prepended locally to that same list rather than reloading it.
 */
package com.dratabex.activity.action;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionImageLayout;
import com.Seldetro.AssemblyLikeButtonForActivityReview;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.about.LoadLayout;
import com.dratabex.community.adapter.Adapter_Second_Comments_list;
import com.dratabex.community.bean.Bean_action_comments;
import com.dratabex.community.bean.Bean_comments;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.evsalix.HTTP_Controller;
import com.tool.MyImageOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 活动评论二级评论
 */
@SuppressLint({ "NewApi", "HandlerLeak", "ShowToast" })
public class ActionCommentActivity2 extends BaseActivity {

	private XListView listview;

	private Adapter_Second_Comments_list<Bean_comments> adapter_n_a;

	private Button add_submit;

	private EditText comments_content;

	private ImageView tool_bar_right1;

	// Comment id and activity id taken from the launching intent in onCreate; both stay 0 when the
	// extra is absent.
	private int id = 0, aid = 0;

	private FrameLayout layout_one;

	private View sudoku_layout;

	@Override
	public void init() {
		initData();
	}

	@Override
	protected void addManager() {
	}

	@Override
	protected void delManager() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_action_content);

		aid = getIntent().getIntExtra("aid", aid);
		id = getIntent().getIntExtra("id", id);

		initView();

		initAction();

	}

	private void initData() {

		try {
			// The top comment has to load first, because its success path is what starts the first
			// page of replies.
			loadOne(layout_one, id);
			AppManager.getAppManager().finishActivity(
					ActionCommentActivity2.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PreferencesUtils.saveTemp(context, "");
	}

	// The reply is posted as multipart fields, with id sent as referid so the server attaches it
	// under the top comment.
	private void AddSecondComments(final String content, int id, final int aid,
			final View view) {
		// Response sink for the add request only; being local, it shadows the reply field, which
		// the handler reaches through ActionCommentActivity2.this.list.
		List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		 
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
					Bean_comments b = new Bean_comments();
					b.setComments(content);
					b.setUsername(PreferencesUtils.getUsername(context));
					// Stores seconds, not milliseconds, for example 1700000000123 ms becomes
					// "1700000000".
					b.setTime(new Date().getTime() / 1000 + "");
					// Prepending at index 0 shows the new reply at the top without refetching any
					// page.
					ActionCommentActivity2.this.list.add(0, b);
					adapter_n_a.notifyDataSetChanged();
					comments_content.setText("");
					add_submit.setVisibility(View.VISIBLE);
					break;
				default:
					// A positive arg1 on a non-success message closes the screen instead of
					// showing a toast.
					if (msg.arg1 > 0) {
						back();
						break;
					}
					// -202 opens the login screen and still falls through to the toast.
					if (msg.arg1 == -202) {
						BaseActivity.startActivity(null, new Intent(context,
								LoginActivity.class), context, 1);
					}
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
					break;

				}
			};
		};

		Map<String, Object> params = new HashMap<String, Object>();
		MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);

		addOtherParams(multipartEntity, "activity_id", aid); // 添加请求的字符串数据
		addOtherParams(multipartEntity, "content", content); // 添加请求的字符串数据
		addOtherParams(multipartEntity, "referid", id); // 添加请求的字符串数据

		HTTP_Controller.getList(
				new HTTP_JSON_K(), context,
				handler, list,
				HTTP_TYPE_K.ADD_ACTION_SECOND_COMMENTS(),
				true, false, view, params,
				false, false
				);
	}

	// Reply rows shared by the adapter and the page loader; cleared only by onRefresh.
	private List<Bean_comments> list = new ArrayList<Bean_comments>();

	// pageIndex is the next page to request and grows only when a page succeeds; pageSize is sent
	// as pc.
	protected int pageIndex = 1, pageSize = 10;

	private void loadOne(final FrameLayout layout_one, int id) {
		final List<Bean_action_comments> list = new ArrayList<Bean_action_comments>();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("comment_id", id);

		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {
			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:" + msg.arg1);
				// Reads only element 0, so the sink list must hold the fetched comment when arg1
				// is 1.
				if (msg.arg1 == 1) {
					System.out.println("one list:" + list.size());
					Bean_action_comments bean = list.get(0);
					System.out.println("Bean_action_comments:"
							+ bean.toString());
					loadOneData(layout_one, bean);

					// 开始load更多
					listview.startLoadMore();
				} else {
					// On failure, pull-to-load is re-enabled so the user can retry from the list.
					listview.stopRefresh();
					listview.setPullLoadEnable(true);
				}
			}
		};

		new LoadLayout().loadLayoutForData(new HTTP_JSON_K(), true,
				activity, context,
				list,
				HTTP_TYPE_K.GET_ACTION_CONTENT(),
				true, params, layout_one, loadLayoutForDataListen);
	}

	private void loadOneData(View view, final Bean_action_comments bean) {

		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		TextView address = (TextView) view.findViewById(R.id.address);
		TextView commets_text = (TextView) view.findViewById(R.id.commets_text);
		TextView createtime = (TextView) view.findViewById(R.id.createtime);
		View activity_content_like = view
				.findViewById(R.id.activity_content_like);
		ImageView user_image = (ImageView) view.findViewById(R.id.user_image);

		TextView review_count_all = (TextView) view
				.findViewById(R.id.review_count_all);

		user_name.setText(bean.getUser_name());
		address.setText(bean.getAddress());
		// 文字部分内容
		commets_text.setText(bean.getComments());

		createtime.setText(bean.getCreate_time());

		// 点赞按钮
		AssemblyLikeButtonForActivityReview aa = AssemblyLikeButtonForActivityReview
				.getSelf();
		aa.setButtonListen(new AssemblyLikeButtonForActivityReview.ButtonListen() {

			@Override
			public void getSatte(int count, int is) {
				bean.setLike_count(count);
				bean.setIs_like(is);
			}
		});
		// The like button is keyed on this.id, the comment id from the intent, and its callback
		// writes the new count and state back into the bean.
		aa.init(activity_content_like, context, this.id,
				bean.getLike_count(), bean.getIs_like());

		review_count_all.setText(bean.getReview_count());

		// 头像和图片
		AQuery aq = new AQuery(context);
		aq.id(user_image).image(bean.getUser_img(),
				MyImageOptions.getImageOptions());

		{

			ViewGroup images_layout = (ViewGroup) view
					.findViewById(R.id.images_layout);
			// Clearing first stops a refresh from stacking a second set of images.
			images_layout.removeAllViews();
			
			List<String> list_foodsharelike = bean.getImages();

			AssemblyActionImageLayout aaa = AssemblyActionImageLayout.getSelf();
			// The cast truncates before doubling, so a dimension of 22.5 px gives 22 * 2 = 44 px
			// per side.
			int dp = (int) context.getResources().getDimension(
					R.dimen.dp15) * 2;
			aaa.setMarleft(dp);
			aaa.setMarright(dp);

			aaa.init(context, images_layout, list_foodsharelike, 5);

		}

	}

	private void initAction() {

		adapter_n_a = new Adapter_Second_Comments_list<Bean_comments>(
				context, list);

		// The header holds layout_one, which loadOne fills, so it must be inflated before any load
		// runs.
		View view_head = LayoutInflater.from(context).inflate(
				R.layout.a_action_comments, null);
		layout_one = (FrameLayout) view_head.findViewById(R.id.layout_one);

		listview.addHeaderView(view_head);
		listview.setAdapter(adapter_n_a);

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Turning pull-load off and then checking it prevents a load-more from running
				// during the refresh.
				listview.setPullLoadEnable(false);
				if (!listview.ismEnablePullLoad()) {
					// Clears rows and resets paging before refetching the top comment, which then
					// restarts paging from page 1.
					list.clear();
					adapter_n_a.notifyDataSetChanged();
					pageIndex = 1;
					loadOne(layout_one, id);
				}
			}

			private void load() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("comment_id", id);
				// p and pc carry the page number and page size; the reply rows land in the shared
				// list.
				params.put("p", pageIndex);
				params.put("pc", pageSize);
				HTTP_Controller.getList(
						new HTTP_JSON_K(), context,
						handler, list,
						HTTP_TYPE_K.GET_ACTION_SECOND_COMMENTS(),
						true, params);
			}

			@Override
			public void onLoadMore() {
				// Pull-refresh is turned off for the duration of the page request and restored by
				// the handler.
				listview.setPullRefreshEnable(false);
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
			}
		});

	}

	// Handles the reply-page result from load().
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The index advances only after a page arrives, so a failed page is asked for
				// again on the next load-more.
				pageIndex++;
				break;
			default:
				// The no-data reply is not shown as a toast; any other failure text is shown.
				if(!msg.obj.equals("查无数据"))
				{
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
				}
				if (msg.arg1 == -202) {
					BaseActivity.startActivity(null, new Intent(context,
							LoginActivity.class), context, 1);
				}

				break;
			}

			{
				// Runs for every result, so both pull gestures come back on whether the page
				// succeeded or not.
				listview.stopLoadMore();
				listview.stopRefresh();
				listview.setPullRefreshEnable(true);
				listview.setPullLoadEnable(true);

				adapter_n_a.notifyDataSetChanged();
			}
		};
	};

	private void initView() {

		((TextView) findViewById(R.id.tool_bar_title))
				.setText(R.string.action_comment_title);
		tool_bar_right1 = (ImageView) findViewById(R.id.tool_bar_right1);

		tool_bar_right1.setVisibility(View.GONE);

		listview = (XListView) findViewById(R.id.listview);
		listview.setSelector(R.drawable.listviewbg_grey);

		listview.setColumnNumber(1);

		add_submit = (Button) findViewById(R.id.add_submit);
		comments_content = (EditText) findViewById(R.id.comments_content);

		add_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty text sends nothing; the clicked button is passed on to the request.
				String content = comments_content.getText().toString();
				if (content != null && !content.equals("")) {
					AddSecondComments(content, id, aid, arg0);
				}
			}
		});

	}
}
