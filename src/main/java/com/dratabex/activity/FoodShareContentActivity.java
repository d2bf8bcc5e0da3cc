/*
 * Shows the detail page for one food share passed in as the "blf" intent extra. It works in three
 * stages that run one after another. First the full share is fetched into the top section. When
 * that succeeds, the first page of comments and a short list of related shares are fetched into
 * the two lower sections. Click listeners on the rendered views open the store link, the video
 * player, the comment screen, another share's detail page, or the share dialog.
 */
package com.dratabex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyLikeButtonForFoodShare;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.LoadLayout;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX;
import com.dratabex.httpfoodcommunity.HTTP_TYPE_DRATABEX;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.talvevo.video.FullScreenVideoActivity;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;
import com.tool.ZDShare;
import com.tool.image.HText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodShareContentActivity extends BaseActivity{
	
		/**
		 * Comment page size, sent as "pc" in loadTwo; loadTwoData also uses it as the threshold
		 * for showing the "more" button.
		 */
		private int pc=5;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.a_foodshare);
				((TextView)findViewById(R.id.tool_bar_title)).setText(R.string.value_foodshare_content);
				go_taobao=findViewById(R.id.go_taobao);
				
		}


		@Override
		public void init() {

			// Without this extra nothing is fetched, and all three sections stay as the layout
			// inflated them.
			Serializable ser=getIntent().getSerializableExtra("blf");
			System.out.println("ser:"+ser);
			if(ser!=null){
				final Bean_lxf_foodshare blf=(Bean_lxf_foodshare)ser;
				System.out.println("ser:"+blf.toString());
				final FrameLayout layout_one=(FrameLayout)findViewById(R.id.layout_one);
				loadOne(layout_one, blf);
			}
			

		}
		
		
		
		/*
		 *一、内容部份 
		 */
		private void loadOne(final FrameLayout layout_one,final Bean_lxf_foodshare blf){
			
			// The list is handed to loadLayoutForData and read back in the listener; only its
			// first element is used.
			final List<Bean_lxf_foodshare> list=new ArrayList<Bean_lxf_foodshare>();
			final Map<String,Object> params=new HashMap<String,Object>();
			params.put("share_vegetable_id", blf.getId());
			params.put("taobao_id", blf.getTaobao_id());
			final LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen=new LoadLayout.LoadLayoutForDataListen(){
	
						@Override
						public <T> void getData(Message msg) {
								System.out.println("one state:"+msg.arg1);
								// A positive arg1 alone is not enough, because an empty result
								// would make list.get(0) throw.
								if(msg.arg1>0 && list.size()>0){
										System.out.println("one list:"+list.size());
										final Bean_lxf_foodshare bean=list.get(0);
										
										// The lower two sections are requested only from inside
										// this callback, so they never load if the detail request
										// fails.
										loadOneData(layout_one, bean);
										
										final FrameLayout layout_two=(FrameLayout)findViewById(R.id.layout_two);
										// The comments request uses the freshly fetched bean,
										// while the related-shares request below uses the bean
										// from the intent; both only need its id and taobao_id.
										loadTwo(layout_two, bean);
										
										final FrameLayout layout_threee=(FrameLayout)findViewById(R.id.layout_threee);
										loadThree(layout_threee, blf);
								}
								
						}
			
			};
			LoadLayout load=new LoadLayout();
			load.loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity, 
					context, list, HTTP_TYPE_DRATABEX.GET_SHARE_DETAIL(), true, 
					params, layout_one, loadLayoutForDataListen);
		}
		
		
		/*
		 *二、内容部份 
		 */
		private void loadTwo(final FrameLayout layout_two,final Bean_lxf_foodshare blf){
			
			final List<Bean_lxf_review> list=new ArrayList<Bean_lxf_review>();
			final Map<String,Object> params=new HashMap<String,Object>();
			params.put("share_vegetable_id", blf.getId());
			params.put("taobao_id", blf.getTaobao_id());
			// Only page 1 is fetched here; further pages are left to the comment screen opened by
			// the "more" button.
			params.put("p", 1);
			params.put("pc", pc);
			
			final LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen=new LoadLayout.LoadLayoutForDataListen(){
	
						@Override
						public <T> void getData(Message msg) {
								System.out.println("one state:"+msg.arg1);
								if(msg.arg1>0){
										System.out.println("two list:"+list.size());
										loadTwoData(blf, layout_two,list);
								}
								
						}
			
			};
			LoadLayout load=new LoadLayout();
			// Toasts are turned off for the comments request only; the detail and related-shares
			// requests leave the setting unchanged.
			load.setShowToast(false);
			load.loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity, 
					context, list, HTTP_TYPE_DRATABEX.GET_SHARE_COMMENTL(), true, 
					params, layout_two, loadLayoutForDataListen);
		}
		
		
		
		/*
		 *三、内容部份 
		 */
		private void loadThree(final FrameLayout layout_three,final Bean_lxf_foodshare blf){
			
			final List<Bean_lxf_foodshare> list=new ArrayList<Bean_lxf_foodshare>();
			final Map<String,Object> params=new HashMap<String,Object>();
			params.put("share_vegetable_id", blf.getId());
			params.put("taobao_id", blf.getTaobao_id());
			params.put("p", 1);
			// Three related shares at most, which loadThreeData spreads across one row.
			params.put("pc", 3);
			
			final LoadLayout.LoadLayoutForDataListen loadLayoutForDataListen=new LoadLayout.LoadLayoutForDataListen(){
	
						@Override
						public <T> void getData(Message msg) {
								System.out.println("one state:"+msg.arg1);
								if(msg.arg1>0){
										System.out.println("three list:"+list.size());
										loadThreeData(layout_three, list);
								}
								
						}
			
			};
			LoadLayout load=new LoadLayout();
			load.loadLayoutForData(new HTTP_JSON_DRATABEX(), true, activity, 
					context, list, HTTP_TYPE_DRATABEX.GET_SHARE_LIKE(), true, 
					params, layout_three, loadLayoutForDataListen);
		}
		
		
		
		/*
		 * view:加载一部份的数据
		 */
		private View go_taobao;
		/**
		 * Relies on go_taobao, which onCreate finds after setContentView; it must be set before
		 * this runs.
		 */
		private void loadOneData(final View view,final Bean_lxf_foodshare bean){
			
			// A positive taobao_id marks a store item: the price row and the store button are
			// shown and the address row is hidden. Otherwise the reverse applies.
			if(bean.getTaobao_id()>0){
				view.findViewById(R.id.taobao_icon).setVisibility(View.VISIBLE);
				view.findViewById(R.id.money_layout).setVisibility(View.VISIBLE);
				view.findViewById(R.id.address_layout).setVisibility(View.GONE);
				
				go_taobao.setVisibility(View.VISIBLE);
				go_taobao.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						
						System.out.println("bean url:"+bean.getTaobao_url());
					    Uri uri = Uri.parse(bean.getTaobao_url()); 
					    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					    // NEW_TASK is set because the intent is started through the context field
					    // rather than through the activity itself.
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    context.startActivity(intent);
					}
					
				});
				
			}else{
				view.findViewById(R.id.taobao_icon).setVisibility(View.GONE);
				view.findViewById(R.id.money_layout).setVisibility(View.GONE);
				view.findViewById(R.id.address_layout).setVisibility(View.VISIBLE);
				
				go_taobao.setVisibility(View.GONE);
			}
			

			final TextView title=(TextView)view.findViewById(R.id.title);
			final TextView content=(TextView)view.findViewById(R.id.content);
			final TextView money=(TextView)view.findViewById(R.id.money);
			final TextView username=(TextView)view.findViewById(R.id.username);
			final TextView address=(TextView)view.findViewById(R.id.address);
			final TextView review=(TextView)view.findViewById(R.id.review);
			final TextView like=(TextView)view.findViewById(R.id.like);
			
			title.setText(bean.getTitle());
			content.setText(bean.getContent());
			
			String price=bean.getPrice();
			// The currency sign appears only when the price parses as a number, e.g. "12.5" shows
			// it, while any non-numeric text is still shown but without the sign.
			view.findViewById(R.id.money_hao).setVisibility(View.GONE);//隐藏￥符号
			if(price!=null && price.length()>0){
				try{
					
					Double.parseDouble(price);
					view.findViewById(R.id.money_hao).setVisibility(View.VISIBLE);
				}catch(Exception e){
					
				}
			}
			
			money.setText(price);
			username.setText(bean.getUsername());
			final String value1=bean.getAddres()+bean.getLocation_name();
			final String value2=" 距你"+bean.getDistance();
			// The address row is hidden only when both address parts are blank and the distance
			// text contains "很遥远". Since value2 starts with " 距你", any match lands at an index
			// above 0. For store items the row was already hidden above and the else branch does
			// not show it again.
			if(value1.trim().equals("") && value2.indexOf("很遥远")>0){
				view.findViewById(R.id.address_layout).setVisibility(View.GONE);
			}else{
				address.setText(value1+value2);
			}
			
			
			
			review.setText(bean.getComment_num()+"");
			like.setText(bean.getLike_num()+"");
			
			
			final ImageView icon=(ImageView)view.findViewById(R.id.icon);
			final ImageView image=(ImageView)view.findViewById(R.id.image);
			final ImageView image_play=(ImageView)view.findViewById(R.id.image_play);
			final View image_layout=view.findViewById(R.id.image_layout);
			// Sizes the picture area before the image is loaded into it.
			setImageShow(image_layout);
			
			
			AQuery aq=new AQuery(context);
			aq.id(icon).image(bean.getUsericon(), MyImageOptions.getImageOptions());
			
			icon.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
						final Intent intent=new Intent();
						intent.setClass(context, UserActivity.class);
						intent.putExtra("userid", bean.getUid());  
						startActivity(arg0,intent,context,1);
				}
				
			});
			
			
			String image_Path="";
			// Share type 2 is a video, and the thumbnail is the first video's image; other types
			// use the first picture. The path stays empty when the matching list is empty.
			if(bean.getShare_type()==2){    //视频
					if(bean.getShare_video().size()>0){
						image_Path=bean.getShare_video().get(0).getImg();
					}
				
			}else{   							//图片
				if(bean.getShare_img().size()>0){
					image_Path=bean.getShare_img().get(0);
				}
			}
			final String image_Path_temp=image_Path;
			aq.id(image).image(image_Path_temp, MyImageOptions.getImageOptions());
			image_play.setVisibility(bean.getShare_type()==2?View.VISIBLE:View.GONE);
			
			image_layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					
					// Only video shares react to a tap. If the video list is empty, the player
					// receives a null "path".
					if(bean.getShare_type()==2){
						
						String videoPath=null;
						if(bean.getShare_video().size()>0){
							videoPath=bean.getShare_video().get(0).getSource();
						}
						
					    Intent intent=new Intent();
					    intent.putExtra("path", videoPath);
						intent.setClass(context, FullScreenVideoActivity.class);
						startActivity(intent);
					}
					
				}
				
			});
			
			View review_layout=view.findViewById(R.id.review_layout);
			View like_layout=view.findViewById(R.id.like_layout);
			View share_layout=view.findViewById(R.id.share_layout);
			// openType 0 opens the comment screen with no specific comment targeted.
			review_layout.setOnClickListener(new TOReview(0,bean));
			AssemblyLikeButtonForFoodShare.getSelf().init(like_layout, context, bean);
			// The share uses the same thumbnail path that was shown in the picture area.
			share_layout.setOnClickListener(new TOShare(bean.getTitle(), image_Path));
			
		}
		
		/*
		 * view:加载二部份的数据
		 */
		private void loadTwoData(final Bean_lxf_foodshare blf,final View view,  final List<Bean_lxf_review> list_review) {

			final TextView review_count=(TextView)view.findViewById(R.id.review_count);
			final int count=list_review.size();
			
			// The counter shows the share's total comment count, not the number of rows added
			// below, which is at most pc.
			review_count.setText(""+blf.getComment_num());
			
			final ViewGroup review_layout=(ViewGroup)view.findViewById(R.id.review_layout);
			review_layout.removeAllViews();
			for(int i=0;i<count;i++){
				addReview(blf,list_review.get(i), review_layout);
			}
			
			final View review_more=view.findViewById(R.id.review_more);
			// With pc = 5, four results hide the button and five show it. It also appears when the
			// share has exactly five comments.
			if(count>=pc){ //刚好等于:则可能是还有下一页
					review_more.setVisibility(View.VISIBLE);
					// openType -1 marks the "more" entry to the comment screen.
					review_more.setOnClickListener(new TOReview(-1,blf));
			}else{
					review_more.setVisibility(View.GONE);
			}
	
		}
		
		
		/*
		 * view:加载三部份的数据
		 */
		private void loadThreeData(final View view, final List<Bean_lxf_foodshare> list_foodsharelike) {

			final int count=list_foodsharelike.size();
			
			final ViewGroup foodsharelike_layout=(ViewGroup)view.findViewById(R.id.foodsharelike_layout);
			foodsharelike_layout.removeAllViews();
			// An empty result clears the row and skips the width math, which would otherwise
			// divide by zero.
			if(count==0){
				return;
			}
			
			final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			final int  dp=(int)context.getResources().getDimension(R.dimen.dp13);
			final int sceennwidth=wm.getDefaultDisplay().getWidth()-dp*2;
			// The row width is the screen minus two dp13 margins, shared by count items with dp13
			// gaps. Example: 1080 px screen, dp13 = 39 px, count 3 gives (1002 - 78) / 3 = 308 px
			// per item.
			final int  w=(sceennwidth-(count-1)*dp)/count;
			int i1=dp;
			for(int i=0;i<count;i++){
				// Only the last item gets no right margin, so 3 × 308 + 2 × 39 fills the 1002 px
				// row exactly.
				i1=(i==(count-1))?0:dp;
				addFoodsharelike(list_foodsharelike.get(i), foodsharelike_layout,w,i1);
			}
	
		}
		

		/*
		 * 在后穿入二级评论
		 */
		private void addReview(final Bean_lxf_foodshare blf,final Bean_lxf_review bean,final ViewGroup view_g){
			final View view_child=LayoutInflater.from(context).inflate(R.layout.i_review2, null);
			// Tapping a comment opens the comment screen with that comment's id as openType and
			// its author name as openName, which TOReview forwards because the id is positive.
			view_child.setOnClickListener(new TOReview(bean.getId(),bean.getUsername1(),blf));
			
			
			final TextView username=(TextView)view_child.findViewById(R.id.username1);
			final TextView webview2=(TextView)view_child.findViewById(R.id.webview2);
			final LinearLayout  layout_html=(LinearLayout)view_child.findViewById(R.id.layout_html);
			
			final TextView createtime=(TextView)view_child.findViewById(R.id.createtime);

			StringBuilder content=new StringBuilder();
			content.delete(0, content.length());
			content.append(bean.getContent());
			layout_html.removeAllViews();
			// HText renders the comment body into webview2 and layout_html. layout_html is emptied
			// first so nothing from an earlier render remains.
			HText ht=new HText(webview2,context,layout_html,content,false);
			ht.exe();
			
			createtime.setText(TimeUtils.getShowTime(bean.getCreatetime()));
			
			username.setTag(bean.getId());
			username.setText(bean.getUsername1()+"");
			
			view_g.addView(view_child);	
			
		}

		
		/*
		 * 在后穿入你可能感兴趣的东西
		 */
		@SuppressLint("NewApi")
		private void addFoodsharelike(final Bean_lxf_foodshare bean,final ViewGroup view_g,int width,int right){
			final View view_child=LayoutInflater.from(context).inflate(R.layout.i_foodshare_like, null);
			
			 // Square items of the computed width. The margin params are wrapped in LinearLayout
			 // params, so the right margin carries over into the row.
			 ViewGroup.MarginLayoutParams mp=new ViewGroup.MarginLayoutParams(width, width);
			 mp.setMargins(0, 0, right, 0);
			 LinearLayout.LayoutParams ll=new 	LinearLayout.LayoutParams(mp);
			 view_child.setLayoutParams(ll);
			 
			// Tapping an item opens another instance of this activity for that share.
			view_child.setOnClickListener(new TOFoodsharelike(1,bean));
			final ImageView imageview=(ImageView) view_child.findViewById(R.id.imageview);
			
			final AQuery aq=new AQuery(context);
			if(bean.getShare_img().size()>0){
				aq.id(imageview).image(bean.getShare_img().get(0), MyImageOptions.getImageOptions());
			}else{
				// A share with no pictures still goes through AQuery, with a null URL.
				aq.id(imageview).image((String)null, MyImageOptions.getImageOptions());
			}
			
			
			view_g.addView(view_child);	
		
		}
		
		
		
	    /*
		    * 类:跳转至分享详情窗口
		    */
		   class TOFoodsharelike implements View.OnClickListener {
			
		       private int openType=0;
		       private Object openObject;
			
			public TOFoodsharelike(int openType,Object openObject){
						this.openType=openType;
						this.openObject=openObject;
			
			}
			
			/**
			 * Passes openObject as the "blf" extra, so it must be a Bean_lxf_foodshare.
			 */
			@Override
			public void onClick(View view) {
					final Intent intent=new Intent();
					intent.setClass(context, FoodShareContentActivity.class);
					intent.putExtra("blf",(Bean_lxf_foodshare) this.openObject);
					startActivity(view,intent,context,1);
			}
	
	   }

		
		
	    /*
	    * 类:跳转至评论窗口
	    */
	   class TOReview implements View.OnClickListener {
		   
	       private int openType=0;
	       private Object openObject;
	       private String openName;
		
		/**
		 * Used for the share-level entries: 0 from the comment button, -1 from "more".
		 */
		public TOReview(int openType,Object openObject){
					this.openType=openType;
					this.openObject=openObject;
		
		}
		
		/**
		 * Used for a single comment, where openType carries that comment's id.
		 */
		public TOReview(int openType,String openName,Object openObject){
			this.openType=openType;
			this.openName=openName;
			this.openObject=openObject;

		}
		@Override
		public void onClick(View arg0) {
				final Intent intent=new Intent();
				intent.setClass(context, ReviewActivityFoodShare.class);
				intent.putExtra("openType", openType);
				// A name is sent only for a positive openType, which in this class means a
				// specific comment was tapped.
				if(openType>0){
					intent.putExtra("openName", openName);
				}
				// openObject is cast to Bean_lxf_foodshare here. Every caller in this class passes
				// the share bean, and type 4 is sent alongside its id and taobao_id.
				if(this.openObject!=null){
					intent.putExtra("id", ((Bean_lxf_foodshare)this.openObject).getId());
					intent.putExtra("taobao_id", ((Bean_lxf_foodshare)this.openObject).getTaobao_id());
					intent.putExtra("type", 4);
				}
				startActivity(arg0,intent,context,1);
		}

}
   
   /*
    * 类:分享
    */
   class TOShare implements View.OnClickListener {
	   
	    private String content;
		private String imageURL;
	
		/**
		 * content is the share title and imageURL is the thumbnail path picked in loadOneData;
		 * either may be empty.
		 */
		public TOShare(String content,String imageURL){
			this.content=content;
			this.imageURL=imageURL;
		}
		
		
		@Override
		public void onClick(View arg0) {
				// imageURL is a web address; the share takes the picture's cached file, if any.
				File file = new AQuery(activity).getCachedFile(imageURL);
				ZDShare.share(activity, content, file == null ? null : file.getPath());
		}

  }

	/**
	 * Sets the picture area's height to the screen width minus two dp13 margins, while its width
	 * matches the parent. For example, 1080 − 2 × 39 = 1002 px.
	 */
	private void setImageShow(final View image_layout){
		int  dp=(int)context.getResources().getDimension(R.dimen.dp13);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			int sceennwidth=wm.getDefaultDisplay().getWidth()-dp*2;

			sceennwidth=sceennwidth/1;
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sceennwidth);
			image_layout.setLayoutParams(params);
	}


	/**
	 * Only prints the bean; nothing in this class calls it.
	 */
	public void initData(Bean_lxf_foodshare bean){
		
		System.out.println("blf:"+bean.toString());
	}
}
