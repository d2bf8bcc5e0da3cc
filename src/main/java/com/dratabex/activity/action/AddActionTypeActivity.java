/*
 * Shows a grid of activity categories, lets the user pick one, and submits that choice for an
 * activity. The category list is read from the shared ZDShareValue.mapValue map when its key is
 * present. Tapping a cell clears every selection flag in the adapter's states_map, marks the
 * tapped position, and stores the category id, which is kept as the cell's text tag, in the type
 * field. Pressing the add button sends the activity id from the "aid" extra and that type as one
 * multipart request, and the handler goes back on success. If nothing was tapped, type stays 0 and
 * 0 is sent.
 */
package com.dratabex.activity.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.LoginActivity;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;
import com.dratabex.maintopic.bean.Bean_lxf_add;
import com.dratabex.maintopic.bean.Bean_lxf_sort_activity;
import com.evsalix.HTTP_Controller;
import com.tool.imageselect.ZDShareValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

public class AddActionTypeActivity extends BaseActivity {

	/**
	 * This activity's own reference, used for the adapter and for the toasts and intents in the
	 * handler.
	 */
	private AddActionTypeActivity context;

	private RelativeLayout add_type_btn;

	/**
	 * Category id chosen in the grid, read from the tapped cell's text tag; it stays 0 until a
	 * cell is tapped.
	 */
	private int type = 0;
	private int aid = 0;

	private ImageView close;

	private GridView gridview;

	private Adapter_action_type<Bean_lxf_sort_activity> adapter_alr;

	List<Bean_lxf_sort_activity> list_sort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_show_add_action_type);
		context = this;
		initView();

		// Reading this after initView still works, because the click listener reads the aid field
		// at click time, not when it is registered.
		aid = getIntent().getIntExtra("aid", 0);
	}

	// 初始化一些控件
	private void initView() {

		close = (ImageView) findViewById(R.id.close);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setSelector(R.drawable.listviewbg_none);
		add_type_btn = (RelativeLayout) findViewById(R.id.add_type_btn);
		add_type_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addType(v, aid, type);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		// 分类
		if (ZDShareValue.mapValue.containsKey(ZDShareValue.mapValue_key_sort_list)) {
			// The shared map holds the list as a plain Object, so it is cast back here; if the key
			// is absent, no adapter is set.
			List<Bean_lxf_sort_activity> list_sort = (List<Bean_lxf_sort_activity>) ZDShareValue.mapValue.get(ZDShareValue.mapValue_key_sort_list);
			int num = list_sort.size();
			for (int i = 0; i < num; i++) {
				Bean_lxf_sort_activity bean = list_sort.get(i);
				if (bean.getFilcate_id() != 0) {
				}
			}
			adapter_alr = new Adapter_action_type<Bean_lxf_sort_activity>(context, list_sort);
			gridview.setAdapter(adapter_alr);
		}
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				// 清除所有选中状态
				Iterator<String> iter = adapter_alr.getStates_map().keySet().iterator();
				// Every stored flag is set to false first, so at most one position is marked as
				// selected.
				while (iter.hasNext()) {
					adapter_alr.getStates_map().put(iter.next(), false);
				}
				// 是否选中
				boolean isShow = true;
				if (isShow) {
					adapter_alr.getStates_map().put(String.valueOf(position), isShow);
					adapter_alr.notifyDataSetChanged();
					TextView text = (TextView) view.findViewById(R.id.text);
					// getView set this tag to the category id, so the id follows the cell's data
					// and not its grid position.
					type = (Integer) text.getTag();
				}

			}
		});
	}

	@Override
	public void init() {

	}

	/**
	 * Grid adapter that keeps the selection in states_map, keyed by position as a string; cells
	 * are reused through the Bean view holder stored as the view's tag.
	 */
	@SuppressLint("ResourceAsColor")
	public class Adapter_action_type<T> extends BaseAdapter {

		private Context context; // 运行上下文

		public List<T> list; // 信息集合

		// 用于控制分类选中状态的Map集合
		final HashMap<String, Boolean> states_map = new HashMap<String, Boolean>();

		private Resources resource;

		// 构造器
		public Adapter_action_type(Context context, List<T> list) {
			this.context = context;
			this.list = list;
			resource = context.getResources();
		}

		private int clickTemp = -1;

		// 标识选择的Item
		public void setSeclection(int position) {
			clickTemp = position;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public T getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			Log.d("info output", "Adapter_name_actionorother is refresh");
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// 元素获取
			final Bean bean;
			// A new view is inflated only when no recycled view is offered; otherwise its holder
			// is taken from the tag.
			if (convertView == null) {
				bean = new Bean();
				convertView = LayoutInflater.from(context).inflate(R.layout.i_action_type, null);
				bean.text = (TextView) convertView.findViewById(R.id.text);
				bean.text_layout = (LinearLayout) convertView.findViewById(R.id.text_layout);
				convertView.setTag(bean);
			} else {
				bean = (Bean) convertView.getTag();
			}
			Bean_lxf_sort_activity blt = (Bean_lxf_sort_activity) list.get(position);

			// 显示名字
			bean.text.setText(blt.getTitle());
			bean.text.setTag(blt.getId());

			boolean res; // 这里就是对GridView的Item中定义的LinearLayout的操作
			// A missing flag is stored as false, so once a cell is drawn its position has an entry
			// that onItemClick can reset.
			if (states_map.get(String.valueOf(position)) == null || states_map.get(String.valueOf(position)) == false) {
				res = false;
				states_map.put(String.valueOf(position), false);
			} else
				res = true;
			// The flag is inverted: the selected cell is drawn disabled and the others enabled.
			// Example: after tapping position 2, states_map holds "2" as true, so that cell gets
			// enabled false while positions 0 and 1 get true.
			if (res)
				res = false;
			else
				res = true;
			bean.text_layout.setEnabled(res);
			bean.text.setEnabled(res);
			return convertView;
		}

		public HashMap<String, Boolean> getStates_map() {
			return states_map;
		}

		// 储存同一选择栏的多个控件
		class Bean {
			TextView text;
			LinearLayout text_layout;
		}
	}

	/**
	 * Sends the activity id as "id" and the chosen category as "cateid" in a multipart entity; the
	 * result arrives on the handler created here.
	 */
	private void addType(final View view, final int myaid, final int myid) {
		System.out.println("1213231111111111111111111:" + myaid + "," + myid);
		// 定义本界面需要的局部List
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();

		// 第一，创建handler
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// 刷新UI显示
					Toast.makeText(context, "活动发布成功！", Toast.LENGTH_SHORT).show();
					back();
					break;
				default:
					// For a message other than success, a positive arg1 only goes back; -202 opens
					// the login screen; any other value shows msg.obj as a toast.
					if (msg.arg1 > 0) {
						back();
						break;
					}
					if (msg.arg1 == -202) {
						BaseActivity.startActivity(null, new Intent(context, LoginActivity.class), context, 1);
					}
					Toast.makeText(context, "" + msg.obj, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// 网络请求
		final Map<String, Object> params = new HashMap<String, Object>();
		final MultipartEntity multipartEntity = new MultipartEntity();
		params.put("%entity", multipartEntity);
		// Both values are added as plain fields of the entity, which is passed to HTTP_Controller
		// under the "%entity" key.
		addOtherParams(multipartEntity, "id", myaid);
		addOtherParams(multipartEntity, "cateid", myid);
		// 最后，请求网络
		HTTP_Controller.getList(new HTTP_JSON_K(), context, handler, list, HTTP_TYPE_K.ADD_ACTION_TYPE(), true, false, null, params, false, false);

	}
}
