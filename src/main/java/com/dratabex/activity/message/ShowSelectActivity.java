/*
 * Lets the user pick one community from a list passed in the intent and submits that choice to the
 * server. onCreate copies the serialized "list" extra, initView binds the adapter over that same
 * list, and initAction preselects row 0 and wires row taps and submit. The selection lives in the
 * adapter's states map, keyed by row position as a string. On a successful reply, doChangeSign
 * sets two flags in ZDShareValue.mapValue and closes the screen.
 */
package com.dratabex.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.community.bean.Bean_community_detail;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.adapter.Adapter_select_list;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.evsalix.HTTP_Controller;
import com.tool.imageselect.ZDShareValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShowSelectActivity extends BaseActivity {
	private View submit;
	private View submit_pb;
	private View submit_title;
	private ListView listview;
	private Adapter_select_list<Bean_community_detail> adapter;
	/**
	 * Shared with the adapter; the position keys in the states map index into this list.
	 */
	private List<Bean_community_detail> list = new ArrayList<Bean_community_detail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_showselect);
		// If the extra cannot be read or cast, the activity finishes, but initView and initAction
		// still run on the empty list.
		try {
			@SuppressWarnings("unchecked")
			List<Bean_community_detail> list_temp = (List<Bean_community_detail>) getIntent()
					.getSerializableExtra("list");
			if (list_temp != null && list_temp.size() > 0) {
				this.list.addAll(list_temp);
			}
		} catch (Exception e) {
			finish();
		}

		initView();
		initAction();

	}

	/**
	 * Every key press is reported as unhandled without calling the superclass, so Activity's
	 * default key handling is skipped here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	private void initAction() {
		// Row 0 starts selected, so a submit with no tap sends the first community's cid.
		if (list.size() > 0) {
			adapter.getStates_map().put(String.valueOf(0), true);
			adapter.notifyDataSetChanged();
		}

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view_v,
					int position, long arg3) {
				// Every flag is cleared first, so at most one row is ever true. Tapping the row
				// whose icon is already visible leaves all flags false and hides its icon, and
				// submit then sends nothing.
				boolean isShow = false;
				ImageView icon = (ImageView) view_v.findViewById(R.id.icon);
				// Only positions already put into the map are keys, and clearing those is enough
				// because no other key can be true.
				Set<String> set_temp = adapter.getStates_map().keySet();
				Iterator<String> iter = set_temp.iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					adapter.getStates_map().put(key, false);
				}
				// The tapped row's icon visibility stands for its current selected state.
				if (icon.getVisibility() == View.VISIBLE) {
					isShow = false;
				} else {
					isShow = true;
				}
				if (isShow) {
					adapter.getStates_map().put(String.valueOf(position),
							isShow);
				}
				adapter.notifyDataSetChanged();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Any exception here, such as a key that is not a number or a null flag, is
				// swallowed and nothing is sent.
				try {
					// Map order is not row order, but this class leaves at most one entry true, so
					// the first true key is the chosen row.
					Set<String> set_temp = adapter.getStates_map().keySet();
					Iterator<String> iter = set_temp.iterator();
					String key;
					boolean sta;
					while (iter.hasNext()) {
						key = iter.next();
						sta = adapter.getStates_map().get(key);
						if (sta) {
							doChangeSign(list.get(Integer.parseInt(key))
									.getCid());
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Disables submit and swaps its title for the progress view until the reply arrives; the
	 * handler restores both on every reply.
	 */
	private void doChangeSign(int id) {
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Success needs what == 1, arg1 == 1 and at least one item in the same list
				// instance passed to getList.
				if (msg.what == 1 && msg.arg1 == 1 && list.size() > 0) {
					ZDShareValue.mapValue.put(
							ZDShareValue.mapValue_key_isSign, true);
					ZDShareValue.mapValue.put(
							ZDShareValue.mapValue_key_isPlus, true);
					back();
				}
				submit.setEnabled(true);
				submit_pb.setVisibility(View.GONE);

				submit_title.setVisibility(View.VISIBLE);
			}
		};

		submit.setEnabled(false);
		submit_pb.setVisibility(View.VISIBLE);

		submit_title.setVisibility(View.GONE);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		HTTP_Controller.getList(new HTTP_JSON_DRATABEX(), context,
				handler,
				list, HTTP_TYPE_DRATABEX.DO_COMMUNITYUSER(), true, params);
	}

	@Override
	public void init() {
	}

	@Override
	protected void verChangeSign() {
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		adapter = new Adapter_select_list<Bean_community_detail>(context, list);
		listview.setAdapter(adapter);
		submit = findViewById(R.id.submit);
		submit_pb = findViewById(R.id.submit_pb);
		submit_pb.setVisibility(View.GONE);

		submit_title = findViewById(R.id.submit_title);
	}

}
