/*
 * Binds Bean_lxf_knowledge items to rows inflated from R.layout.i_knowledge, caching each row's
 * views in a Bean holder through setTag so recycled rows skip findViewById. Each bind sets the
 * texts and loads either the entry's image or the author's avatar, depending on type_image. It
 * also attaches a click that opens KnowledgeContentActivity with that entry's id.
 */
package com.dratabex.maintopic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.knowledge.KnowledgeContentActivity;
import com.dratabex.maintopic.bean.Bean_lxf_ImageUrl;
import com.dratabex.maintopic.bean.Bean_lxf_knowledge;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;

import java.util.List;

/**
 * Shows Bean_lxf_knowledge rows. Each row opens KnowledgeContentActivity with the entry id.
 */
public class Adapter_lxf_knowledge<T> extends BaseAdapter
{
	// variables
	private Context context;
	public List<T> list;
	private AQuery aqlist;
	/**
	 * 图片显示类型: 0 知识的图片, 1 作者的头像
	 */
	private int type_image = 0;

	public Adapter_lxf_knowledge(Context context, List<T> list)
	{
		this.context = context;
		this.list = list;
		aqlist = new AQuery(context);
	}

	/**
	 * Set this before binding: only 1 selects the author's avatar, and any other value selects the
	 * entry image.
	 */
	public void setType_image(int type_image)
	{
		this.type_image = type_image;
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
			view = LayoutInflater.from(context).inflate(R.layout.i_knowledge, null);
			bean.imageview = (ImageView) view.findViewById(R.id.imageview);
			bean.title = (TextView) view.findViewById(R.id.title);
			bean.username = (TextView) view.findViewById(R.id.username);
			bean.createtime = (TextView) view.findViewById(R.id.createtime);
			bean.review_count = (TextView) view.findViewById(R.id.review_count);
			bean.like_count = (TextView) view.findViewById(R.id.like_count);
			view.setTag(bean);
		} else
		{
			bean = (Bean) view.getTag();
		}
		// Although the list is typed T, every item is cast to Bean_lxf_knowledge, so the list must
		// hold only those.
		final Bean_lxf_knowledge blt = (Bean_lxf_knowledge) list.get(position);

		bean.title.setText(blt.getTitle());
		bean.username.setText(blt.getUsername());
		bean.createtime.setText(TimeUtils.getShowTime(blt.getCreatetime()));
		// Appending "" turns the count into a String, so setText(CharSequence) is chosen rather
		// than setText(int), which would read the number as a resource id.
		bean.review_count.setText(blt.getCounts() + "");
		bean.like_count.setText(blt.getLike_num() + "");

		// When the chosen image is null, a null address is passed to AQuery for this row.
		Bean_lxf_ImageUrl image = type_image == 1 ? blt.getUsericon() : blt.getImage();
		// AQuery is bound to the recycled row so the image request targets this row's ImageView.
		AQuery aq = aqlist.recycle(view);
		aq.id(bean.imageview).image(image != null ? image.getImage_imgcenter() : null,
				MyImageOptions.getImageOptions(false));

		// 查看详情
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.setClass(context, KnowledgeContentActivity.class);
				intent.putExtra("id", blt.getId());
				BaseActivity.startActivity(arg0, intent, context, 1);
			}
		});

		return view;
	}

	/**
	 * A view holder cached on each row through setTag.
	 */
	class Bean
	{
		ImageView imageview;
		TextView title;
		TextView username;
		TextView createtime;
		TextView review_count;
		TextView like_count;
	}
}
