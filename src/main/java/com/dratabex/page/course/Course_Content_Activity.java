/*
 * Shows one course post fetched by id. doGetContent asks the server for it, and the handler field
 * takes the first parsed course from list and passes it to loadLayoutData. loadLayoutData fills
 * the title, body, author and counters, then wires the share, review, like and reward buttons.
 * Every later action reads and changes the stored course in bean: doLike toggles its like state
 * and likes, and onActivityResult merges reviews from the review screens before loadReview copies
 * them into reviews_list for the preview. ah_review must be built by initAction before a reply
 * reaches loadLayoutData, because loadReview notifies it.
 */
package com.dratabex.page.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.bean.Bean_lxf_add;
import com.dratabex.bean.Bean_lxf_course;
import com.dratabex.bean.Bean_lxf_like;
import com.dratabex.bean.Bean_lxf_review;
import com.dratabex.bean.Bean_lxf_user;
import com.dratabex.http.Request_JSON_Rule_Default;
import com.dratabex.http.ZD_JSON;
import com.dratabex.http.ZD_JSON_lxf;
import com.dratabex.http.ZD_Params;
import com.dratabex.http.ZD_URL_lxf;
import com.dratabex.http.help.ZD_Code;
import com.dratabex.http.help.ZD_Error;
import com.dratabex.image.MyImageOptions;
import com.dratabex.page.BaseActivity;
import com.dratabex.page.BaseAdapter_me;
import com.dratabex.page.activity.ActivityPayActivity;
import com.dratabex.page.activity.ScrollEditHelp;
import com.dratabex.page.main.help.Adapter_Help;
import com.dratabex.page.review.ReviewList_Activity;
import com.dratabex.page.review.Review_Activity;
import com.dratabex.page.review.adapter.Adapter_lxf_review;
import com.dratabex.page.user.UserActivity;
import com.dratabex.page.user.UserList_Activity;
import com.dratabex.tool.TimerHelp;
import com.dratabex.tool.ToastUtil;
import com.tool.activity.ZD_BaseActivity;
import com.elletor.HTTP_DATA;
import com.elletor.HTTP_MESSAGE;
import com.elletor.HTTP_Send;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Course_Content_Activity extends BaseActivity {
	private TextView time,title,content,view_count,username;
	private ImageView usericon,iv_share,like;
	private LinearLayout review_show_layout,edit_layout;
	private View review,user_layout,like_action,reward_action;
	private Adapter_Help ah_review;
	private Bean_lxf_course bean;
	/**
	 * id defaults to -1 and keeps that value when the launching intent has no "id" extra. type is
	 * 3 and is sent unchanged with the like, review, report and share calls.
	 */
	private int id=-1,type=3;
	private List<Bean_lxf_review> reviews_list = new ArrayList<Bean_lxf_review>();
	/**
	 * Maximum rows shown in the review preview, also passed to ReviewList_Activity as "maxCount".
	 */
	private int maxCount = 3;
	private ImageView page_load_pb;
	/**
	 * Checked first by loadShare for a share image; when it is empty, the course's own first image
	 * is used instead.
	 */
	private ArrayList<String> imageList = new ArrayList<String>();
	/**
	 * Set to true after a review is added or a like is toggled.
	 */
	private boolean edit = false;
	/**
	 * Request codes matched in onActivityResult; requestCode_review is also passed along when the
	 * review list screen is launched.
	 */
	private final int requestCode_review = 1;
	private final int requestCode_review_list = 2;
	private final int requestCode_reward = 3;
	/**
	 * Inflates the course layout and puts the page into its loading state, which the handler
	 * clears with dismLoad once a course is loaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAddViewAnim(true);
		setContentView(R.layout.activity_course_content);
		showLoad(false);
	}
	
	/**
	 * Retrying the page sends the same getCourse request again for the current id.
	 */
	protected void refreshPage(View v){
		super.refreshPage(v);
		init();
	}
	
	public void init(){
		doGetContent(context);
	}

	
	/**
	 * Reads the course id from the launching intent; without the extra, id stays -1 and that value
	 * is what doGetContent sends.
	 */
	@Override
	protected void initData() {
		id = getIntent().getIntExtra("id", id);
	}
	
	@Override
	public void back() {

		super.back();
	}
	/**
	 * Replaces the header's right area with a single share icon sized to page_head_width. Looks up
	 * the views that loadLayoutData fills later, hides the like and review counters and the edit
	 * action row, and starts the like button in its non-progress state.
	 */
	@Override
	protected void initView() {
		((TextView)findViewById(R.id.page_head_title)).setText("");
		LinearLayout page_head_right = (LinearLayout) findViewById(R.id.page_head_right);
		page_head_right.setVisibility(View.VISIBLE);
		page_head_right.removeAllViews();
		int page_head_width = (int) context.getResources().getDimension(R.dimen.page_head_width);
		page_head_right.getLayoutParams().width = page_head_width;
		page_head_right.requestLayout();
		iv_share = new ImageView(context);
		iv_share.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_share.setLayoutParams(rl);
		iv_share.setImageResource(R.drawable.click_share);
		page_head_right.addView(iv_share);
		edit_layout = (LinearLayout)findViewById(R.id.edit_layout);
		View edit_action_layout = (LinearLayout)findViewById(R.id.edit_action_layout);
		edit_action_layout.setVisibility(View.GONE);
		title = (TextView)findViewById(R.id.title);
		content =(TextView)findViewById(R.id.content);
		time = (TextView)findViewById(R.id.time);
		username = (TextView)findViewById(R.id.username);
		usericon = (ImageView)findViewById(R.id.usericon);
		user_layout = findViewById(R.id.user_layout);
		review_show_layout = (LinearLayout)findViewById(R.id.review_show_layout);
		view_count = (TextView)findViewById(R.id.view_count);
		findViewById(R.id.like_count).setVisibility(View.GONE);
		findViewById(R.id.like_icon).setVisibility(View.GONE);
		findViewById(R.id.review_count).setVisibility(View.GONE);
		findViewById(R.id.review_icon).setVisibility(View.GONE);
		findViewById(R.id.user_boottom_layout).setVisibility(View.GONE);
		review = findViewById(R.id.review);
		like_action = findViewById(R.id.like_action);
		// make the like button square once its height is known
		like_action.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Waits for a layout pass with a non-zero height, then unregisters before changing
				// the width so the resize runs only once; for example, a height of 48px gives a
				// 48x48 button.
				int h = like_action.getHeight();
				if(h>0){
					like_action.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					like_action.getLayoutParams().width = h;
					like_action.requestLayout();
				}
			}
		});
		like = (ImageView)findViewById(R.id.like);
		reward_action = findViewById(R.id.reward_action);
		page_load_pb = (ImageView)findViewById(R.id.page_load_pb);
		showProAnim(page_load_pb, like, false);
	}
	
	/**
	 * Builds a preview section whose "more" link opens the full list. Position 0 opens the user
	 * list with the life server type; position 1 opens ReviewList_Activity for a result under
	 * requestCode_review_list, passing maxCount. Any other position gives a link that does
	 * nothing. The returned Adapter_Help binds the adapter into the section's content_layout and
	 * caps it at maxCount rows.
	 */
	private Adapter_Help getBottomView(BaseAdapter_me adapter,
			final int maxCount,final int position,final int type){
		View left = LayoutInflater.from(context).inflate(R.layout.activity_activity_lifeandstate_content_item, null);
		TextView left_more = (TextView)left.findViewById(R.id.more);
		ViewGroup content_layout_left = (ViewGroup)left.findViewById(R.id.content_layout);
		left_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.putExtra("type", type);
				if(position==0){
					intent.putExtra("server_type", UserList_Activity.server_type_life);
					intent.setClass(context, UserList_Activity.class);
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}else if(position==1){
					intent.putExtra("maxCount", maxCount);
					intent.setClass(context, ReviewList_Activity.class);
					ZD_BaseActivity.startActivity(v, intent, activity, requestCode_review_list,requestCode_review);
				}
			}
		});
		Adapter_Help ah = new Adapter_Help(content_layout_left, adapter);
		ah.addView1(left_more,left);
		ah.setMaxCount(maxCount);
		ah.setView(left);
		return ah;
	}
	
	/**
	 * Creates the single-line review adapter backed by reviews_list, so later loadReview calls
	 * only need to refill that list and notify ah_review. Tapping a review, when verLogin returns
	 * false, opens Review_Activity addressed to that review's author (the bean and uid extras) for
	 * a result under requestCode_review.
	 */
	@Override
	protected void initAction() {
		Adapter_lxf_review<Bean_lxf_review> adapter_review = new Adapter_lxf_review<Bean_lxf_review>(context, reviews_list);
		adapter_review.setSingleLine(true);
		adapter_review.setShowLine(false);
		adapter_review.setListener(new BaseAdapter_me.OnItemClickListener() 
		{
			@Override
			public void onItemClick(int po, Object obj) {
				if(!BaseActivity.verLogin(activity, null)){
				System.out.println("po:"+po);
					Intent intent = new Intent(context,
							Review_Activity.class);
					Bean_lxf_user bean = ((Bean_lxf_review) obj)
							.getUser();
					intent.putExtra("bean", bean);
					intent.putExtra("uid", bean.getId());
					intent.putExtra("id", id);
					intent.putExtra("type", type);
					activity.startActivityForResult(intent, requestCode_review);
				}
			}
		});
		// Position 1 selects the review-list behaviour of the "more" link.
		ah_review = getBottomView(adapter_review, maxCount, 1, type);
		review_show_layout.addView(ah_review.getView());
	}

	/**
	 * Stores the course in bean before anything else, because the share, like, review and reward
	 * handlers set here all read bean when clicked. A null or empty body hides the content view;
	 * otherwise ScrollEditHelp renders the HTML body into edit_layout. Both paths call loadShare.
	 */
	private void loadLayoutData(Bean_lxf_course beana) {
		bean = beana;
		title.setText(bean.getTitle());
		if(bean.getContent()==null||bean.getContent().length()<1){
			content.setVisibility(View.GONE);
			loadShare();
		}else{
			content.setVisibility(View.VISIBLE);
			String html = bean.getContent();
			ScrollEditHelp scrollEditHelp = new ScrollEditHelp();
			scrollEditHelp.init(context);
			scrollEditHelp.setEdit_layout(edit_layout);
			scrollEditHelp.showEditView(html,true);
			loadShare();
		}
		time.setText(bean.getCreatetime());
		view_count.setText(bean.getView_count()+"");
		AQuery aq = new AQuery(context);
		// Without an author, the avatar falls back to the default icon, the name is blank, and
		// tapping the author row only shows a not-found message.
		if(bean.getUser()!=null){
			aq.id(usericon).image(bean.getUser().getAvatar().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
			username.setText(context.getString(R.string.v_adduser)+bean.getUser().getUsername());
			user_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,UserActivity.class);
					intent.putExtra("id", bean.getUser().getId());
					ZD_BaseActivity.startActivity(v, intent, context, 1);
				}
			});
		}else{
			aq.id(usericon).image(null, MyImageOptions.getImageOptions(false,R.drawable.img_usericon_default));
			username.setText("");
			user_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(context, R.string.v_error_nofounduser, Toast.LENGTH_SHORT).show();
				}
			});
		}
		loadReview();
		loadLike();
		loadReward();
	}

	/**
	 * Picks the share image in this order: the first entry of imageList, wrapped in a JSON object
	 * so ZD_JSON.FormatImageUrl can build the image bean; otherwise the course's first image;
	 * otherwise none, which leaves both URLs null.
	 */
	private void loadShare() {
		Bean_ImageUrl_lxf image = null;
		String url_big=null,url_small=null;
		System.out.println("imageList:"+imageList.size());
		Object obj = content.getTag();
		System.out.println("imageList obj:"+obj);
		if(imageList!=null&&imageList.size()>0){
			JSONObject json = new JSONObject();
			try {
				json.put("img", imageList.get(0));
				image = ZD_JSON.FormatImageUrl(json, "img");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(bean.getImages()!=null&&bean.getImages().size()>0){
			image = bean.getImages().get(0);
		}
		if(image!=null){
			url_big = image.getImage_imgbig();
			url_small = image.getImage_imgsamll();
			AQuery aq = new AQuery(context);
			// Both sizes are loaded into detached ImageViews with empty callbacks. The only effect
			// is that AQuery fetches them with memory and file caching on, at a target width of
			// 600.
			aq.id(new ImageView(context)).image(url_big, true, true, 600, 0, new BitmapAjaxCallback() 
        	{
        		@Override  
        		protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status)	
        		{
        		}
        	});
			aq.id(new ImageView(context)).image(url_small, true, true, 600, 0, new BitmapAjaxCallback() 
        	{
        		@Override  
        		protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status)	
        		{
        		}
        	});
		}
		// Final copies let the click listener capture the chosen URLs. The share text is built
		// only when the icon is tapped, from the current bean, with an empty author name if the
		// course has none.
		final String url_big_share = url_big;
		final String url_small_share = url_small;
		iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = context.getString(R.string.v_addactivity_all_title_course)+"\t"+context.getString(R.string.v_addactivity_all_describe_course);
				String info = bean.getTitle();
				toShare(bean.getUrl(), url_big_share,url_small_share, info, title, bean.getUser()!=null?bean.getUser().getUsername():"", id, type, false, true);
			}
		});
	}

	/**
	 * Refills reviews_list instead of replacing it, because the adapter built in initAction holds
	 * that same list. The write-review button opens Review_Activity with uid -1, while a tap on an
	 * existing review passes the reviewed author's id.
	 */
	private void loadReview() {
		reviews_list.clear();
		reviews_list.addAll(bean.getReviews());
		ah_review.notifyDataSetChanged();
		review.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!BaseActivity.verLogin(activity, v)){
					Intent intent = new Intent(context,
							Review_Activity.class);
					intent.putExtra("id", id);
					intent.putExtra("uid", -1);
					intent.putExtra("type", type);
					activity.startActivityForResult(intent, requestCode_review);
				}
			}
		});
	}

	/**
	 * The icon follows bean's is_like, and a tap sends the opposite state: is_like 1 sends an
	 * unlike (doLike false), and any other value sends a like.
	 */
	private void loadLike() {
		like.setImageResource(bean.getIs_like()==1?R.drawable.img_like_off:R.drawable.img_like_on);
		like_action.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BaseActivity.verLogin(activity, v)){
					int action = bean.getIs_like()==1?0:1;
					doLike(context,action==1);
				}
			}
		});
	}
	
	/**
	 * A reward needs a course author and is refused when the stored user's id equals the author's
	 * id; in either case a message is shown and nothing opens. The pay screen gets the author id
	 * as uid and the course id as contentId, and answers under requestCode_reward.
	 */
	private void loadReward() {
		reward_action.setVisibility(View.VISIBLE);
		reward_action.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!BaseActivity.verLogin(activity, v)){
					if(bean.getUser()==null){
						Toast.makeText(context, R.string.v_error_nofounduser, Toast.LENGTH_SHORT).show();
						return ;
					}
					Bean_lxf_user user = ZD_Preferences.getInstance().getUserInfo(context);
					if(user!=null && user.getId() == bean.getUser().getId()){
						ToastUtil.showMessageStyle(context,"不能打赏自己的哟");
						return ;
					}
					
					 Intent intent=new Intent();
					 intent.setClass(context, ActivityPayActivity.class);
					 intent.putExtra("title", "打赏");
					 intent.putExtra("type", ActivityPayActivity.type_reward_course);
					 intent.putExtra("uid", bean.getUser().getId());
					 intent.putExtra("contentId", bean.getId());
					 ZD_BaseActivity.startActivity(v, intent, activity, requestCode_reward, context, 0);
					 
				}
			}
		});
	}
	
	/**
	 * Merges results from the screens this page opened; results without data are ignored. A new
	 * review (state > 0) goes to the head of the course's reviews and the count goes up by one.
	 * From the review list, the returned list replaces the course's reviews and success is added
	 * to the count, so 5 plus a success of 2 gives 7. A successful reward only shows a thank-you
	 * toast naming the author.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.err.println("requestCode:"+requestCode);
		System.err.println("data:"+data);
		if(requestCode==requestCode_review&&data!=null){
			System.err.println("state:"+data.getIntExtra("state", 0));
			if(data.getIntExtra("state", 0)>0){
				Bean_lxf_review bean = (Bean_lxf_review) data.getSerializableExtra("bean");
				if(bean!=null){
					this.bean.getReviews().add(0, bean);
					this.bean.setReview_count(this.bean.getReview_count()+1);
					loadReview();
					edit = true;
				}
			}
		}else if(requestCode==requestCode_review_list&&data!=null){
			int success = data.getIntExtra("success", 0);
			System.err.println("success:"+success);
			if(success>0){
				@SuppressWarnings("unchecked")
				List<Bean_lxf_review> list = (List<Bean_lxf_review>) data.getSerializableExtra("list");
				this.bean.setReviews(list);
				this.bean.setReview_count(this.bean.getReview_count()+success);
				loadReview();
			}
		}else if(requestCode==requestCode_reward&&data!=null){
			int success = data.getIntExtra("success", 0);
			System.err.println("success:"+success);
			if(success>0){
				ToastUtil.showMessageStyle(context, this.bean.getUser().getUsername()+": "+"谢谢打赏");
			}
		}
	}

	/**
	 * A report choice from the share panel arrives as the "report" extra (0 when absent) and is
	 * sent with this course's id and type.
	 */
	@Override
	protected void getShare(Intent data) {
		super.getShare(data);
		if(data!=null){
			int report = data.getIntExtra("report", 0);
			doReport(context, id, type, report);
		}
	}
	
	/**
	 * Sends a like (operateType 1) or an unlike (operateType 2) for this course and shows progress
	 * on the like icon until the reply arrives. ZD_JSON_lxf.Do decodes the reply into list, whose
	 * first item carries the JSON holding likeId. Handling runs on the main looper because it
	 * updates views.
	 */
	private void doLike(final Context context,boolean islike) {
		showProAnim(page_load_pb, like, true);
		final List<Bean_lxf_add> list = new ArrayList<Bean_lxf_add>();
		Handler handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dismAll();
				showProAnim(page_load_pb, like, false);
				// A negative what is treated as a failure, and its obj, if present, is shown as
				// the message.
				if (msg.what < 0) {
					ToastUtil.showMessage(context,
							msg.obj != null ? msg.obj.toString() : "none");
				} else {
					ZD_Code zc = (ZD_Code) HTTP_MESSAGE.FormatMessage(msg);
					ZD_Error.getInstance().showError(context, zc);
					if(zc!=null){
						int isCode = zc.getZd_Error().getCode();
						// Only code 1 counts as success, and is_like is flipped at once, even when
						// the request data below is missing.
						if (isCode == 1) {
							
							JSONObject z = zc.getZd_RequestData();
							System.err.println("z:"+z);
							bean.setIs_like(bean.getIs_like()==1?0:1);
							if(z!=null){
								try {
									ToastUtil.showMessageStyle(context, zc.getZd_Error().getMessage());
									// operateType is read back from the request data kept in zc,
									// and any value other than 1 is an unlike. An unlike removes
									// every like whose id equals likeId and lowers the count
									// without going below zero. A like raises the count and puts a
									// new entry for the stored user at the head of the likes.
									int operateType = z.getInt("operateType");
									JSONObject json_data = new JSONObject(list.get(0).getData());
									int likeId = json_data.getInt("likeId");
									if(operateType != 1){
										Iterator<Bean_lxf_like> iterator = bean.getLikes().iterator();
										while(iterator.hasNext()){
											Bean_lxf_like like = iterator.next();
											if(likeId==like.getId()){
												iterator.remove();
											}
										}
										if(bean.getLike_count()>=1)
											bean.setLike_count(bean.getLike_count()-1);
									}else{
										bean.setLike_count(bean.getLike_count()+1);
										Bean_lxf_like bean_like = new Bean_lxf_like();
										// The timestamp is the current time in whole seconds since
										// the epoch, passed to TimerHelp as text.
										bean_like.setCreatetime(TimerHelp.getTimeAuto(new Date().getTime()/1000+""));
										bean_like.setId(likeId);
										bean_like.setUser(ZD_Preferences.getInstance().getUserInfo(context));
										bean.getLikes().add(0, bean_like);
									}
									loadLike();
									edit = true;
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							ToastUtil.showMessage(context, zc.getZd_Error()
									.getMessage());
						}
					}else{
						System.out.println("zc:"+zc);
					}
				}
			}
		};
		// Request data and type are set on the shared ZD_Params instance, so they must be in place
		// before getParams() is read in the same call.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("type", type);
		params.put("operateType", islike?1:2);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Public_likeContent);
		HTTP_Send.getInstance().setRefresh(true).getData(context,ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).setZd_keepedRequest()
						.getParams(), list, handler,
				new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String xml, JSONObject json,
							AjaxStatus status) {
						return new ZD_JSON_lxf(json, status).Do();
					}
				});
	}
	
	/**
	 * Receives the parsed course from the getCourse reply; the handler reads its first item.
	 */
	private List<Bean_lxf_course> list = new ArrayList<Bean_lxf_course>();
	/**
	 * Requests the course for the current id. ZD_JSON_lxf.Course_getCourse parses the reply, which
	 * is delivered to the handler field below.
	 */
	public void doGetContent(Context context){
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("id", id);
		ZD_Params.getInstance().setZd_RequestData(new JSONObject(params));
		ZD_Params.getInstance().setZd_type(ZD_URL_lxf.Course_getCourse);
		HTTP_Send.getInstance().setRefresh(true).getData(context,ZD_URL_lxf.URL,
				ZD_Params.getInstance().login(context).getParams(), list, handler,
				new Request_JSON_Rule_Default() {

					@Override
					public HTTP_DATA getJson(String xml, JSONObject json,AjaxStatus status) {
						return new ZD_JSON_lxf(json,status).Course_getCourse();
					}
				});
	}
	
	/**
	 * A what of -1 shows the message from obj, -2 shows the no-network state, and any other value
	 * is a decoded reply. A positive error code with at least one parsed course loads the first
	 * course and clears the loading state. Anything else shows the server's message, or "none"
	 * when nothing could be decoded.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == -1) {
				showError(msg.obj.toString());
			} else if(msg.what == -2){
				showNoNetwork();
			}else {
				@SuppressWarnings("unchecked")
				ZD_Code<Bean_lxf_course> zc = (ZD_Code<Bean_lxf_course>) HTTP_MESSAGE.FormatMessage(msg);
				ZD_Error.getInstance().showError(context,zc);
				if(zc!=null&&zc.getZd_Error().getCode()>0&&list.size()>0){
					Bean_lxf_course bean = list.get(0);
					loadLayoutData(bean);
					dismLoad();
				}else{
					showError(zc != null ? zc.getZd_Error().getMessage() : "none");
				}

			}
		}
	};
	
}
