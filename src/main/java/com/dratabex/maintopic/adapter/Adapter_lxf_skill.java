/*
 * Binds skill items (Bean_lxf_skill) to rows that show a title, a like count and a centre image
 * sized from the screen width. Tapping the content area opens SkillDetailActivity with the item
 * id. When the item's uid equals the user id stored in PreferencesUtils, the row shows an edit
 * area that opens AddSkillActivity with the item's fields. Otherwise it shows a like area driven
 * by AssemblyLikeButtonAll. That button's callback writes the new like state and count back into
 * the item and into the row's count text, so a later rebind shows the updated values.
 */
package com.dratabex.maintopic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyLikeButtonAll;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.skill.AddSkillActivity;
import com.dratabex.activity.skill.SkillDetailActivity;
import com.dratabex.maintopic.bean.Bean_lxf_skill;
import com.tool.MyImageOptions;

import java.util.List;

/**
 * 推荐美食
 */
public class Adapter_lxf_skill<T> extends BaseAdapter {
	private Context context;
	public List<T> list;

	private float imageW,  imageH;
	// ===========================================================
	// Methods
	// ===========================================================
	public Adapter_lxf_skill(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
 
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int screen_width = wm.getDefaultDisplay().getWidth();
		int dp15 = (int) context.getResources().getDimension(R.dimen.dp15);
		int dp10 = (int) context.getResources().getDimension(R.dimen.dp10);
		// The whole expression is integer arithmetic and each division truncates. For width 1080
		// and dp15 = 45: 990 / 5 = 198, then 198 * 4 = 792, then 792 / 2 = 396.
		imageW = (screen_width - dp15*2 ) /5*4/2;
		// Dividing by 10/6 sets the height to 0.6 of the width, so 396 gives 237.6, which getView
		// truncates to 237.
		imageH = (float) (imageW/(10d/6));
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
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		Bean bean = null;
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(R.layout.i_skill, null);
			bean.title = (TextView) view.findViewById(R.id.title);	
			bean.count= (TextView) view.findViewById(R.id.count);
			bean.image = (ImageView) view.findViewById(R.id.image);
			bean.like_layout = view.findViewById(R.id.like_layout);
			bean.edit_layout = view.findViewById(R.id.edit_layout);
			bean.content_layout = view.findViewById(R.id.content_layout);
			view.setTag(bean);
		} else {
			bean = (Bean) view.getTag();
		}
		final Bean_lxf_skill blt = (Bean_lxf_skill)list.get(position);
		// The size is reapplied on every bind with LinearLayout params, which assumes the image's
		// parent is a LinearLayout.
		bean.image.setLayoutParams(new LinearLayout.LayoutParams((int)imageW, (int)imageH));
		bean.title.setText(blt.getTitle());;
		// Appending "" turns the number into text, so the CharSequence setText is used rather than
		// the resource-id overload.
		bean.count.setText(blt.getLike_num() +"");
		AQuery aq = new AQuery(context);
		if(blt.getImage()!= null){
			aq.id(bean.image).image(blt.getImage().getImage_imgcenter() ,MyImageOptions.getImageOptions(false));
		}else{
			// An item without an image is still passed through AQuery, with a null URL and the
			// same options, instead of leaving the view untouched.
			aq.id(bean.image).image((String)null,  MyImageOptions.getImageOptions(false));
		}
		
		
		//查看详情
		bean.content_layout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, SkillDetailActivity.class);
				intent.putExtra("id", blt.getId());
				BaseActivity.startActivity(arg0, intent , context,1);
			}
		});
		
		// Only the owner's rows swap the like area for the edit area. Both visibilities are set in
		// each branch because a recycled row may have shown the other area.
		if(blt.getUid() == PreferencesUtils.getUserid(context)){
			bean.edit_layout.setVisibility(View.VISIBLE);
			bean.like_layout.setVisibility(View.GONE);
			bean.edit_layout.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, AddSkillActivity.class);
					// show_type 1 opens the edit screen with the current id, title, content and
					// image URL; s_img is null when the item has no image.
					intent.putExtra("show_type", 1);
					intent.putExtra("id", blt.getId());
					intent.putExtra("title" , blt.getTitle() );
					intent.putExtra("content", blt.getContent());
					intent.putExtra("s_img" , blt.getImage() != null ? blt.getImage().getImage_imgcenter() : null );
					BaseActivity.startActivity(arg0, intent , context,1);
				}
			});
		}else{
			bean.edit_layout.setVisibility(View.GONE);
			bean.like_layout.setVisibility(View.VISIBLE);
			//点赞事件
			AssemblyLikeButtonAll likeButton = AssemblyLikeButtonAll.getSelf();
			likeButton.setChangeBG(true);
			likeButton.setShow_icon(false);
			likeButton.setShow_message(true);
			likeButton.setValue_message_no(R.string.value_skill_no);
			likeButton.setValue_message_yes(R.string.value_skill_yes);
			// bean is reassigned in this method, so the anonymous listener captures the count view
			// through this final copy.
			final TextView cou = bean.count ;
			likeButton.setButtonListen( new AssemblyLikeButtonAll.ButtonListen(){
				@Override
				public void getSatte(int state, int likenum) {
					blt.setIs_like(state);
					blt.setLike_num(likenum);
					cou.setText(blt.getLike_num() +"");
				}
			});
			// init attaches the button to this row's like area using the item id, the current like
			// state, the count and the skill like type.
			likeButton.init(bean.like_layout, context, blt.getId(),
					blt.getIs_like(), blt.getLike_num(), AssemblyLikeButtonAll.LIKE_TYPE_FOR_SKILL);
		}
		return view;
	}
	
	
	/**
	 * Row holder kept as the view tag.
	 */
	class Bean {
		TextView  title;
		TextView  count;
		ImageView image;
		View edit_layout;
		View like_layout; 
		View content_layout;
	}
 
	
}
