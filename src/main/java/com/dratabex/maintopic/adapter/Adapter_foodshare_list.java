/*
 * Fills each list row with a food share: a square cover image (first video thumbnail for share
 * type 2, else first photo), title, content text built by AssemblyFoodShareContent with community
 * and user links, a distance line and like and comment counts. Row views are inflated only for a
 * new row and cached in a Bean holder as its tag. Tapping the cover opens the full-screen video
 * player for type 2 and the share detail screen otherwise.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyFoodShareContent;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.activity.FoodShareContentActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.talvevo.video.FullScreenVideoActivity;
import com.tool.MyImageOptions;
import com.tool.image.TextViewFixTouchConsume;

import java.util.List;

//美食分享
@SuppressLint("NewApi")
public class Adapter_foodshare_list<T> extends BaseAdapter {
	public List<T> list; 
	private Context context;
	private Resources resource;
	private AQuery aqList;// 处理异步加载图片的框架
	private int  sceennwidth;

	
	public Adapter_foodshare_list(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		resource = context.getResources();
		aqList = new AQuery(context);// AQuery
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		sceennwidth = wm.getDefaultDisplay().getWidth(); 
		// Stored as the cover side length rather than the screen width, e.g. 1080 / 2.8 = 385.7,
		// truncated to 385 px.
		sceennwidth = (int) (sceennwidth/2.8); 
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int location) {
		return list.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	class Bean {
			TextView title;
			TextViewFixTouchConsume content;
			TextView address;
			TextView like, review;
			ImageView image,image_play,taobao_icon,address_line;
			View address_layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Bean bean;   
		if (convertView == null) {
			bean = new Bean();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_foodshare, null); 
			bean.title = (TextView) convertView.findViewById(R.id.title);
			bean.content = (TextViewFixTouchConsume) convertView.findViewById(R.id.content);
			bean.address = (TextView) convertView.findViewById(R.id.address);
			bean.like = (TextView) convertView.findViewById(R.id.like);
			bean.review = (TextView) convertView.findViewById(R.id.review);
			bean.image = (ImageView) convertView.findViewById(R.id.image);
			bean.image_play = (ImageView) convertView.findViewById(R.id.image_play);
			bean.taobao_icon = (ImageView) convertView.findViewById(R.id.taobao_icon);
			View image_frame = convertView.findViewById(R.id.image_frame);
			bean.address_layout = convertView.findViewById(R.id.address_layout);
			bean.address_line = (ImageView) convertView.findViewById(R.id.address_line);	 
			// The square frame size is set only when a row is inflated; recycled rows keep it.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sceennwidth,sceennwidth);
			image_frame.setLayoutParams(params);
			convertView.setTag(bean);
		} else {
			bean = (Bean) convertView.getTag();
		}
		final View itemView = convertView;
		// Every element must be a Bean_lxf_foodshare whatever T is, and getShare_video,
		// getShare_img and getDistance must not return null, since they are dereferenced below.
		final Bean_lxf_foodshare blt = (Bean_lxf_foodshare) list.get(position);
		
		bean.address_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		AQuery aq = aqList.recycle(convertView);
		
		
		if(blt.getTaobao_id() != 0){
			bean.address_layout.setVisibility(View.GONE);
			bean.taobao_icon.setVisibility(View.VISIBLE);
		} else{
			bean.address_layout.setVisibility(View.VISIBLE);
			bean.taobao_icon.setVisibility(View.GONE);
		}
		
		
		
		// Share type 2 uses the first video's thumbnail and the others use the first photo; with
		// no entries, an empty URL is passed.
		if(blt.getShare_type() == 2){
			if(blt.getShare_video().size() > 0){
				aq.id(bean.image).image(blt.getShare_video().get(0).getImg(),
						MyImageOptions.getImageOptions());
			} else{
				aq.id(bean.image).image("",
						MyImageOptions.getImageOptions());
			}
		} else {
			if(blt.getShare_img().size() > 0){
				aq.id(bean.image).image(blt.getShare_img().get(0),
						MyImageOptions.getImageOptions());
			} else{
				aq.id(bean.image).image("",
						MyImageOptions.getImageOptions());
			}
		}   
		
		// For type 2 the "path" extra is the first video's source, or null when there is none.
		// Other types pass the whole bean as "blf", which compiles only because the bean is
		// Serializable or Parcelable.
		bean.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String videoPath = null;
				Intent intent = new Intent();
				if(blt.getShare_type() == 2){
					if(blt.getShare_video().size() > 0){
						videoPath = blt.getShare_video().get(0).getSource();
					}
					if(videoPath != null && !videoPath.equals("")){
					}
					intent.putExtra("path", videoPath);
					intent.setClass(context, FullScreenVideoActivity.class);
				} else{
					intent.putExtra("blf", blt);
					intent.setClass(context, FoodShareContentActivity.class);
				}
				
				BaseActivity.startActivity(itemView, intent, context, 1); 
			}
		});
		 
		
		bean.image_play.setVisibility( (blt.getShare_type() == 2) ? View.VISIBLE  : View.GONE );
		
		
		bean.title.setText(blt.getTitle());
		
		// The profile and community intents are built ahead of time and handed to
		// AssemblyFoodShareContent with the prefixed community and user name texts and the
		// content.
		Intent intent = new Intent();
		intent.setClass(context, UserActivity.class);
		intent.putExtra("userid", blt.getUid());
		
		Intent cintent = new Intent();
		cintent.setClass(context, CommunityIntroActivity.class);
		cintent.putExtra("cid", blt.getCid());
		AssemblyFoodShareContent.getSelf().init(
				context,
				bean.content,
				blt.getCname() +" ", cintent,
				blt.getUsername() + "：", intent,
				blt.getContent(), null);
					
		// The unit picks which name leads. "500米" prefers location_name and falls back to the
		// address. "2.5公里" prefers the address and falls back to location_name. Either way it is
		// prefixed with "距你". The unit must appear after position 0. Any other form blanks both
		// parts, so address stays "".
		String address = "",dis = blt.getDistance();
		if (dis.indexOf("米") > 0) {
			address = blt.getLocation_name();
			if (address == null || "".equals(address)) {
				address = blt.getAddres();
			}
			dis = "距你" + dis;
		} else if (dis.indexOf("公里") > 0) {
			address = blt.getAddres();
			if (address == null || "".equals(address)) {
				address = blt.getLocation_name();
			}
			dis = "距你" + dis;
		} else{
			dis = "";
		}    
		
		
		bean.address.setText(address + dis);
		
		// This runs after the taobao check and keeps address_layout hidden for taobao items.
		if(blt.getTaobao_id() != 0 || new StringBuilder(String.valueOf(address)).append(dis).toString().trim().equals("")){
			bean.address_layout.setVisibility(View.GONE);
		} else{
			bean.address_layout.setVisibility(View.VISIBLE);
		} 
		
		
		// Counts are turned into strings so setText takes them as text rather than as resource
		// ids.
		bean.like.setText(blt.getLike_num() + "");
		bean.review.setText(blt.getComment_num() + "");
		
		
		return convertView;
	}

}
