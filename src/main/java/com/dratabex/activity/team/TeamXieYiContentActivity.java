/*
 * Shows the team cooperation agreement in a scrolling layout. init() asks LoadLayout for the
 * agreement data, with no request parameters, into a local list. The listener then reads the first
 * bean from that list and wraps its contact text as one titled content item.
 * AssemblyActionViewLayout inflates that item as a row into the content container.
 */
package com.dratabex.activity.team;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyActionViewLayout;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.activity.BaseActivity;
import com.dratabex.community.bean.Bean_lxf_team;
import com.dratabex.community.bean.Bean_lxf_team_content;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class TeamXieYiContentActivity extends BaseActivity {

	/**
	 * Host frame handed to LoadLayout; it is filled in initView(), so init() must run after
	 * onCreate().
	 */
	private FrameLayout layout_one;

	@Override
	public void init() {
		loadOne(layout_one, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_team_xieyi_content);

		initView();

		initAction();

	}

	private void initAction() {

	}

	private ImageView head_action;

	private void initView() {
		TextView tool_bar_head_title = (TextView) findViewById(R.id.title);
		head_action = (ImageView) findViewById(R.id.head_action);

		tool_bar_head_title.setText(R.string.value_team);
		head_action.setVisibility(View.GONE);

		layout_one = (FrameLayout) findViewById(R.id.layout_one);
	}

	/**
	 * The id argument is not used and params stays empty, so every call asks for the same
	 * agreement.
	 */
	private void loadOne(final FrameLayout layout_one, int id) {
		// The same list is given to loadLayoutForData and read by the listener, which ties the
		// request result to the callback.
		final List<Bean_lxf_team> list = new ArrayList<Bean_lxf_team>();
		Map<String, Object> params = new HashMap<String, Object>();

		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen = new LoadLayout.LoadLayoutForDataListen() {

			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:" + msg.arg1);
				// The content is built only when the load reports a positive arg1 and at least one
				// bean arrived. Any other result leaves the content area unchanged.
				if (msg.arg1 > 0 && list.size() > 0) {
					System.out.println("one list:" + list.size());

					Bean_lxf_team bean = list.get(0);

					System.out.println("Bean_lxf_knowledge:"
							+ bean.toString());

					loadOneData(layout_one, bean);
				}
			}
		};

		new LoadLayout().loadLayoutForData(new HTTP_JSON_DRATABEX(), true,
				activity, context, list,
				HTTP_TYPE_DRATABEX.GET_TEAM_XIEYI_INFO(), true, params,
				layout_one, loadLayoutForDataListen);
	}

	/**
	 * A null bean does nothing. Otherwise a one-element list is built whose content is the bean's
	 * contact field, under a fixed greeting title.
	 */
	private void loadOneData(View view, Bean_lxf_team bean) {

		if (bean != null) {

			LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);

			List<Bean_lxf_team_content> list = new ArrayList<Bean_lxf_team_content>();

			Bean_lxf_team_content be = new Bean_lxf_team_content();
			be.setContent(bean.getContact());
			be.setTitle("亲爱的伙伴,欢迎阅读工作室合作协议.");

			list.add(be);

			addContentView(content_layout, list);

		}

	}

	/**
	 * Null or empty lists return early, so AssemblyActionViewLayout is never set up without rows.
	 */
	private void addContentView(final ViewGroup view_layout,
			final List<Bean_lxf_team_content> list) {

		if (list == null || list.size() <= 0)
			return;

		// getSelf() returns a shared instance, so all the setters below must be applied again on
		// each call before init().
		AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();

		AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {

			@Override
			public void getView(LinearLayout arg0, int position) {

				Bean_lxf_team_content blt = list.get(position);

				if (blt != null) {

					View view_head = LayoutInflater.from(context).inflate(
							R.layout.a_team_content_item, null);

					arg0.addView(view_head);

					// Set after addView, so the row fills its parent with weight 1 instead of the
					// inflater's defaults.
					view_head.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT, 1));

					TextView title = (TextView) view_head
							.findViewById(R.id.title);
					TextView content = (TextView) view_head
							.findViewById(R.id.content);

					title.setText(blt.getTitle());

					content.setText(blt.getContent());

				}

			}
		};

		aavl.setViewListen(viewListen);
		aavl.setMarleft(0);
		aavl.setMarright(0);

		aavl.setSpacingRight(0);
		aavl.setSpacingBottom(0);
		aavl.setSpacingTop(0);
		aavl.setSign(false);

		aavl.setRelativeRatio(-2);

		// one placeholder entry per content item
		List<String> views = new ArrayList<String>();

		// Example: one content item gives a views list of size one, so getView runs once, at
		// position 0.
		for (Bean_lxf_team_content b : list) {
			views.add("");
		}

		aavl.init(context, view_layout, views, 1);
	}
}
