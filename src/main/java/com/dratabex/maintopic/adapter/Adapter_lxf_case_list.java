/*
 * Binds Bean_lxf_case items into i_case rows. Each row gets a title, person and activity type,
 * star rows drawn by CaseContentActivity.showStart for the started and complexity ratings, and a
 * centre image loaded with AQuery. Tapping a row opens CaseContentActivity with the case id and
 * title. A holder kept as the row tag carries the row's views and a layout listener that keeps the
 * image square.
 */
package com.dratabex.maintopic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.knowledge.CaseContentActivity;
import com.dratabex.maintopic.bean.Bean_lxf_case;
import com.tool.MyImageOptions;

import java.util.List;

public class Adapter_lxf_case_list<T> extends BaseAdapter
{
	// variables
	private Context context;
	/**
	 * Public, so callers can change the list in place and then call notifyDataSetChanged.
	 */
	public List<T> list;
	private AQuery aqlist;

	public Adapter_lxf_case_list(Context context, List<T> list)
	{
		this.context = context;
		this.list = list;
		aqlist = new AQuery(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public T getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2)
	{
		Bean bean = null;
		if (view == null)
		{
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(R.layout.i_case, null);
			bean.imageview = (ImageView) view.findViewById(R.id.imageview);
			bean.title = (TextView) view.findViewById(R.id.title);

			bean.type = (TextView) view.findViewById(R.id.type);
			bean.people = (TextView) view.findViewById(R.id.people);
			bean.started = (LinearLayout) view.findViewById(R.id.started);
			bean.complexity = (LinearLayout) view.findViewById(R.id.complexity);

			bean.complexity_layout = view.findViewById(R.id.complexity_layout);
			bean.started_layout = view.findViewById(R.id.started_layout);
			bean.right_layout = view.findViewById(R.id.right_layout);
			view.setTag(bean);
		} else
		{
			bean = (Bean) view.getTag();
		}
		// Items must be Bean_lxf_case whatever T is.
		final Bean_lxf_case blt = (Bean_lxf_case) list.get(position);

		bean.title.setText(blt.getTitle());
		bean.people.setText(blt.getPerson_type());
		bean.type.setText(blt.getActivity_type());
		// A rating of zero or less hides its row with INVISIBLE, which keeps its space in the
		// layout.
		if (blt.getStarted() > 0)
		{
			bean.started_layout.setVisibility(View.VISIBLE);
			CaseContentActivity.showStart(context, bean.started, blt.getStarted());
		} else
		{
			bean.started_layout.setVisibility(View.INVISIBLE);
		}
		if (blt.getComplexity() > 0)
		{
			bean.complexity_layout.setVisibility(View.VISIBLE);
			CaseContentActivity.showStart(context, bean.complexity, blt.getComplexity());
		} else
		{
			bean.complexity_layout.setVisibility(View.INVISIBLE);
		}

		// recycle points the shared AQuery at this row view before the image is loaded into it.
		AQuery aq = aqlist.recycle(view);
		aq.id(bean.imageview).image(blt.getImage().getImage_imgcenter(), MyImageOptions.getImageOptions(false));

		// The click listener is set again on every bind, so a recycled row opens the case it now
		// shows.
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.setClass(context, CaseContentActivity.class);
				intent.putExtra("id", blt.getId());
				intent.putExtra("title", blt.getTitle());
				BaseActivity.startActivity(arg0, intent, context, 1);
			}
		});

		final View right_layout = bean.right_layout;
		final ImageView left_image = bean.imageview;

		// make the image a square as tall as the right-hand column
		// added once per row view; the holder's views stay the same when the row is rebound
		if (bean.layoutListener == null)
		right_layout.getViewTreeObserver().addOnGlobalLayoutListener(bean.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// E.g. a right column 240px tall gives the image 240x240 params.
				int h = right_layout.getHeight();
				// only a new size is set: new params lay the row out again, which calls back here
				if (left_image.getLayoutParams() == null || left_image.getLayoutParams().height != h) {
					left_image.setLayoutParams(new LinearLayout.LayoutParams(h, h));
				}
			}
		});

		return view;
	}

	class Bean
	{
		View right_layout;
		/**
		 * Null until the row's first bind registers the square-image listener.
		 */
		ViewTreeObserver.OnGlobalLayoutListener layoutListener;
		ImageView imageview;
		TextView title;
		TextView type;
		TextView people;
		LinearLayout started;
		LinearLayout complexity;

		View complexity_layout;
		View started_layout;
	}
}
