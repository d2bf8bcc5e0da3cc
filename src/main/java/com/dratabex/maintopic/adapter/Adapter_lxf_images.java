/*
 * Binds a list of posted images; each row shows the poster's name and avatar, the image itself,
 * and a like control set up by AssemblyLikeButtonForImages. Tapping the poster area opens
 * UserActivity for that poster. Items arrive as a generic list but are cast to Bean_lxf_images
 * when drawn, and row views are reused through a holder kept in the view's tag.
 */
package com.dratabex.maintopic.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Seldetro.AssemblyLikeButtonForImages;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.bean.Bean_lxf_images;
import com.tool.MyImageOptions;

import java.util.List;

public class Adapter_lxf_images<T> extends BaseAdapter {

	private Resources resource;
	private Context context;

	/**
	 * Every element must be a Bean_lxf_images; getView casts each one, and any other type fails
	 * with ClassCastException.
	 */
	public List<T> list;
	private AQuery aqList;


	public Adapter_lxf_images(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
		this.resource = context.getResources();
		aqList = new AQuery(context);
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



	// 申明一下变量，做优化
	class Bean {
		TextView name;
		View activity_content_like;
		ImageView icon;
		ImageView image;
		View go_user;
		View like_action;
	}

	@Override
	public View getView(int position,  View convertView,
			ViewGroup parent) {
		final Bean b;
		if (convertView == null) {
			b = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.i_images_item, null);
			b.name = (TextView) convertView.findViewById(R.id.username);
			b.activity_content_like=convertView.findViewById(R.id.activity_content_like);
			b.go_user=convertView.findViewById(R.id.go_user);
			b.icon = (ImageView) convertView.findViewById(R.id.icon);
			b.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(b);
		} else {
			b = (Bean) convertView.getTag();
		}
		// Final copy of convertView so the click listener below can pass the row view to
		// BaseActivity.startActivity.
		final View rootView = convertView;
		
		final Bean_lxf_images blt = (Bean_lxf_images) list.get(position);
		
		AssemblyLikeButtonForImages.getSelf().init(b.activity_content_like, context,blt);
		// A new listener is set on each bind and replaces the one from the row's previous item, so
		// a reused row opens the poster of the item it now shows.
		b.go_user.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, UserActivity.class);
				// The poster's uid travels under the extra key userid.
				intent.putExtra("userid", blt.getUid());
				BaseActivity.startActivity(rootView, intent, context, 1, true);
			}
		});
		b.name.setTag(blt.getId());
		b.name.setText(blt.getUsername()+"");
		
		AQuery aq = aqList.recycle(convertView);
		// Both loads use the same option set from MyImageOptions; recycle ties each query to this
		// row view first.
		aq.id(b.icon).image(blt.getIcon(),MyImageOptions.getImageOptions(false));
		AQuery aq1 =aqList.recycle(convertView);
		// getImage() must return an object for every item, since its image_imgcenter value is read
		// directly.
		aq1.id(b.image).image(blt.getImage().getImage_imgcenter(),MyImageOptions.getImageOptions(false));
		return convertView;
	}

}
