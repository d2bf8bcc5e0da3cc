/*
 * Shows a three-column grid of the locations passed in the "list" extra and lets the user pick one
 * district. Tapping a cell resets every flag in the adapter's states_map to false, marks the
 * tapped position true and keeps that cell's text in name. The adapter then draws the marked cell
 * disabled and all others enabled. The confirm button copies a non-empty name into the launching
 * intent as "name", with "ischange" set to true. Both the confirm and close buttons leave through
 * back(), which returns that intent as the RESULT_OK data.
 */
package com.dratabex.activity.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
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

import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.maintopic.bean.Bean_lxf_location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选择 区域
 * 
 */
public class SelectDistrictActivity extends BaseActivity {

	/**
	 * Locations shown in the grid. A missing "list" extra becomes an empty list, so getCount()
	 * returns 0.
	 */
	List<Bean_lxf_location> list_location;
	private ImageView close;
	private TextView title_show;

	private GridView gridview;
	private Adapter_action_type<Bean_lxf_location> adapter_alr;

	private RelativeLayout add_type_btn;
	/**
	 * Text of the last tapped cell. While it is empty, the result intent gets neither "name" nor
	 * "ischange".
	 */
	String name="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_show_add_action_type);
		context = this;
		list_location=(List<Bean_lxf_location>) getIntent().getSerializableExtra("list");
		if(list_location==null) {
			list_location=new ArrayList<Bean_lxf_location>();
		}
		initView();
	}

	private void initView() {
		close = (ImageView) findViewById(R.id.close);
		title_show = (TextView) findViewById(R.id.title_show);
		title_show.setText(R.string.tool_bar_head_title_where);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setSelector(R.drawable.listviewbg_none);
		gridview.setNumColumns(3);
		add_type_btn = (RelativeLayout) findViewById(R.id.add_type_btn);

		add_type_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(name!=null && name.length()>=1){
					getIntent().putExtra("ischange", true);
					getIntent().putExtra("name", name);
				}
				back();
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		adapter_alr = new Adapter_action_type<Bean_lxf_location>(context,
				list_location);
		gridview.setAdapter(adapter_alr);
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only keys already in the map are reset. getView adds a false entry for each
				// position it draws, so every drawn cell loses its mark before the new one is set.
				Iterator it = adapter_alr.getStates_map().keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					adapter_alr.getStates_map().put(key, false);
				}

				boolean current = true;
				if (current) {
					adapter_alr.getStates_map().put(String.valueOf(position),
							current);
					adapter_alr.notifyDataSetChanged();
					
					// The name is read from the tapped cell's own TextView, which getView filled
					// from Bean_lxf_location.getName().
					TextView text=(TextView)view.findViewById(R.id.text);
					name=text.getText().toString();
				}
			}
		});
	}

	private void addType(final View view, int myaid, int myid) {
	}

	@Override
	public void init() {

	}

	@SuppressLint("ResourceAsColor")
	public class Adapter_action_type<T> extends BaseAdapter {
				final HashMap<String, Boolean> states_map = new HashMap<String, Boolean>();
				private int clickTemp = -1;
				public List<T> list;
				private Resources resource;
				private Context context;
				public Adapter_action_type(Context context, List<T> list) {
					this.context = context;
					this.list = list;
					this.resource = context.getResources();
				}
		   public void setSeclection(int position)
		    {
		        clickTemp = position;
		    }
				@Override
				public int getCount() {
					return list.size();
				}

				@SuppressWarnings("unchecked")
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
				public View getView(int position, View view, ViewGroup viewGroup) {
					Bean bean = null;
					// Views are recycled. A cell is inflated and its children cached in a Bean tag
					// only when no old view is passed in; otherwise the cached Bean is reused.
					if (view == null) {
						bean = new Bean();
						view = LayoutInflater.from(context).inflate(R.layout.i_action_type, null);
						bean.text=(TextView)view.findViewById(R.id.text);
						bean.text_layout=(LinearLayout)view.findViewById(R.id.text_layout);
						view.setTag(bean);
					} else {
						bean = (Bean) view.getTag();
					}
					// Each item is cast to Bean_lxf_location whatever T is. The area id is stored
					// as the text view's tag.
					Bean_lxf_location blt=(Bean_lxf_location)list.get(position);
					bean.text.setText(blt.getName());
					bean.text.setTag(blt.getAreaid());
					// A missing or false flag is written back as false and gives res false; only a
					// true flag gives res true. The next step inverts it, so with {"1": true}
					// position 1 is disabled and position 0 is enabled.
					boolean res = false;
					if (states_map.get(String.valueOf(position)) == null
							|| states_map.get(String.valueOf(position)) == false) {
						states_map.put(String.valueOf(position), false);
					} else
						res = true;
					
					// 选中项显示为不可用状态
					if (!res) {
					   res = true;
					} else
					   res=false;
					
					bean.text_layout.setEnabled(res);
					bean.text.setEnabled(res);

					return view;
				}

				
				public HashMap<String, Boolean> getStates_map() {
					return states_map;
				}

				class Bean {
					LinearLayout text_layout;
					TextView text;
				}
			}

	@Override
	public void back() {
		super.back();
		// The launching intent, carrying any extras added by the confirm button, becomes the
		// RESULT_OK data.
		setResult(RESULT_OK,getIntent());
	}
}
