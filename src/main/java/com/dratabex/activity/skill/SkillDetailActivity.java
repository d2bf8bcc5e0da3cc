/*
 * Shows one skill entry fetched by id. onCreate reads the id from the intent and binds the layout,
 * then the overridden init hook calls loadOne, which sends a GET_SKILL_INFO request through
 * LoadLayout into a local list. On a positive result, loadOneData fills the title, content and
 * large image. The owner of the entry gets an edit button that opens AddSkillActivity pre-filled;
 * anyone else gets a like button whose callback keeps the bean and the count text in step.
 * loadImageShow downloads the image with AQuery and falls back to a default drawable.
 */
package com.dratabex.activity.skill;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.Seldetro.AssemblyLikeButtonAll;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.tool.activity.AppManager;
import com.dratabex.about.LoadLayout;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.activity.BaseActivity;
import com.dratabex.community.bean.Bean_skill;
import com.dratabex.httpjsonanalyze.HTTP_JSON_K;
import com.dratabex.httpjsonanalyze.HTTP_TYPE_K;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 厨艺 详细信息
 */

@SuppressLint("NewApi")
public class SkillDetailActivity extends BaseActivity{

	
	private  int skillId=0; 
	
	@Override
	protected void addManager() {

		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void delManager() {

		AppManager.getAppManager().finishActivity(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_skill_detail);
		
		// The "skillId" extra wins, with "id" as the fallback and 0 as the last resort: an intent
		// carrying only id=7 gives 7, and one with neither gives 0.
		skillId=getIntent().getIntExtra("skillId", getIntent().getIntExtra("id",0));
		
		initView();
	}
	
	
	
	private FrameLayout layout_one;

	/**
	 * 加载详细
	 * @param layout_one
	 * @param id
	 */
	private void loadOne(final FrameLayout layout_one,final int id){
		
		final List<Bean_skill> list=new ArrayList<Bean_skill>();
		final Map<String, Object> params=new HashMap<String, Object>();
		params.put("skill_id", id);
		
		params.put("type", 0);
		
		LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen=new LoadLayout.LoadLayoutForDataListen() {
			
			@Override
			public <T> void getData(Message msg) {
				System.out.println("one state:"+msg.arg1);
				// The response must report a positive arg1 and leave at least one bean in the
				// list; only the first bean is shown.
				if(msg.arg1>0&&list.size()>0){
					System.out.println("one list:"+list.size());
					final Bean_skill bean=list.get(0);
					System.out.println("Bean_lxf_knowledge:"+bean.toString());
					loadOneData(layout_one, bean);
				}
				
			}
		};
		new LoadLayout().loadLayoutForData(new HTTP_JSON_K(), true, activity, context, list, HTTP_TYPE_K.GET_SKILL_INFO(), true, params, layout_one, loadLayoutForDataListen);
		
		
		
	}
	
	private void loadOneData(final View view,final Bean_skill bean){
		
		// Title, content and image are looked up across the whole activity, while count, like,
		// edit and content views are looked up inside the passed layout.
		TextView title=(TextView) findViewById(R.id.title);
		TextView content=(TextView) findViewById(R.id.content);
		
		ImageView image=(ImageView) findViewById(R.id.image);
		View progressBar1=findViewById(R.id.progressBar1);
		progressBar1.setVisibility(View.GONE);
		
		final TextView count=(TextView) view.findViewById(R.id.count);
		View like_layout=view.findViewById(R.id.like_layout);
		View edit_layout=view.findViewById(R.id.edit_layout);
		final View content_layout=view.findViewById(R.id.content_layout);
		
		content.setText(bean.getContent());
		title.setText(bean.getTitle());
		
		
		String path = bean.getImage().getImage_imgbig();
		// content_layout is handed over as the image request's progress view, and the null-path
		// branch hides it directly.
		loadImageShow(image, content_layout, path);
		
		// Ownership is decided by comparing the entry's uid with the user id stored in
		// preferences.
		if(bean.getUid()==PreferencesUtils.getUserid(context)){
			edit_layout.setVisibility(View.VISIBLE);
			like_layout.setVisibility(View.GONE);
			edit_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(context, AddSkillActivity.class);
					// show_type 1 sends the editor the existing id, text and medium image, whereas
					// the list screen's plus button opens it with 0 and no entry data.
					intent.putExtra("show_type", 1);
					
					intent.putExtra("id", bean.getId());
					intent.putExtra("title", bean.getTitle());
					intent.putExtra("content", bean.getContent());
					intent.putExtra("s_img", bean.getImage().getImage_imgcenter());
					startActivity(v, intent, context, 1);
				}
			});
		}else{
			edit_layout.setVisibility(View.GONE);
			like_layout.setVisibility(View.VISIBLE);
			
			AssemblyLikeButtonAll likeButton=AssemblyLikeButtonAll.getSelf();
			
			likeButton.setChangeBG(true);
			likeButton.setShow_icon(false);
			
			likeButton.setShow_message(true);
			likeButton.setValue_message_no(R.string.value_skill_no);
			likeButton.setValue_message_yes(R.string.value_skill_yes);
			
			// The callback writes the new like state and total back into the bean, so a later edit
			// or re-init sees current values.
			likeButton.setButtonListen(new AssemblyLikeButtonAll.ButtonListen() {
				
				@Override
				public void getSatte(int state, int likenum) {
					bean.setIs_like(state);
					bean.setLike_num(likenum);
					count.setText(bean.getLike_num()+"");
				}
			});
			likeButton.init(like_layout, context, bean.getId(), bean.getIs_like(), bean.getLike_num(),AssemblyLikeButtonAll.LIKE_TYPE_FOR_SKILL);
		}
		
	}
	
	private void loadImageShow(final ImageView image,final View progressView,final String path){
		AQuery aq = new AQuery(context);
		  // A null path skips the network entirely and shows the default image.
		  if(path != null){
			  
			  
			  BitmapAjaxCallback ajax=	new BitmapAjaxCallback() {
				 
				  @Override
				  protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
						
						System.out.println("回调 url:"+url);
						System.out.println("回调 bm:"+bm);
						System.out.println("回调 status:"+status.getCode());
						// Any status other than 200 invalidates the result and shows the default
						// image.
						if(status.getCode()==200){
							new BitmapDrawable(bm);
							iv.setImageBitmap(bm);
						}else{
							
							context.getResources().getDrawable(R.drawable.myimage_default);
							status.invalidate();
							
							// Calling again with a null path reuses the fallback branch, which
							// hides the progress view and sets the default drawable.
							loadImageShow(image, progressView, null);
						}
						
					}
				};
				
				ajax.progress(progressView);
			  // AQuery arguments: no memory cache, no file cache, target width 1024, no fallback
			  // resource id, with the custom callback handling the result.
			  aq.id(image).image(path,false, false, 1024, 0,ajax);
		  }else{
			  if(progressView!=null){
				  progressView.setVisibility(View.GONE);
			  }
			  image.setImageResource(R.drawable.myimage_default);
		  }
	}
	
	
	private void initView(){
		
		TextView tool_bar_title=(TextView) findViewById(R.id.tool_bar_title);
		tool_bar_title.setText(context.getResources().getString(R.string.head_title_add_skill));
		
		
		layout_one=(FrameLayout) findViewById(R.id.layout_one);
	}

	@Override
	public void init() {
		// Uses layout_one, so initView in onCreate must have run first.
		loadOne(layout_one,skillId);
	}


}
