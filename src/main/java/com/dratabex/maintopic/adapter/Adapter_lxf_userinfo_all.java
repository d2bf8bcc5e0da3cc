/*
 * Feeds a ListView of mixed feed entries, inflating one row layout that holds a section for each
 * entry kind and showing only the section that matches the item's runtime class. getView caches
 * the row's sub-views in a Bean holder and picks a branch by instanceof. It hides the other
 * sections, then hands the holder to initShare, initActivity, initTopic or initBuy, which fill in
 * text, images and click targets. Images load through AQuery: the aqList built in the constructor
 * is recycled onto each row. The holder field bean is shared adapter state that getView reassigns
 * on every call before the fill methods read it.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Seldetro.AssemblyActionImageLayout;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.FoodShareContentActivity;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.dratabex.maintopic.bean.Bean_lxf_foodshare;
import com.dratabex.maintopic.bean.Bean_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_topic_huodong;
import com.talvevo.video.FullScreenVideoActivity;
import com.evsalix.HTTP_Bean_base;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_userinfo_all<T> extends BaseAdapter{
	private Context context;
	private List<T> list;
	private AQuery aqList;
	private View body;
	/**
	 * Horizontal margin in pixels for topic images: dp15 is resolved to pixels, truncated to int,
	 * then doubled. Where dp15 is 30px this gives 60, and the same value is used for both left and
	 * right.
	 */
	int leftandright = 0;
	/**
	 * Holder for the row currently being bound; getView overwrites it on each call, so it only
	 * holds meaning during one getView pass.
	 */
	Bean bean = null;
	
    public Adapter_lxf_userinfo_all(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        // One AQuery bound to the context; the fill methods call recycle on it so it targets each
        // row's views.
        aqList = new AQuery(context);
        leftandright = (int) context.getResources().getDimension(
				R.dimen.dp15) * 2;
    }

    public int getCount() {
    	return this.list.size();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        Log.d("info output", "Adapter_name_actionorother is refresh");
    }

    @SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		
        // On first use a row is inflated, and every section's sub-views are looked up once and
        // stored in the holder as the view's tag; recycled rows reuse that tag. Sub-views are
        // searched inside their own section container because ids such as title, image and
        // taobao_icon repeat across sections.
        if (convertView == null) {
        	bean = new Bean();
        	convertView = LayoutInflater.from(context).inflate(
					R.layout.i_userinfo_all, null);
        	//通用 时间
        	bean.time = (TextView)convertView.findViewById(R.id.time);
        	//外层容器
        	bean.maincontent = (LinearLayout)convertView.findViewById(R.id.maincontent);
        	//别人发布的
        	bean.content_other = convertView.findViewById(R.id.content_other);
        	//贴子
        	bean.content_topic = convertView.findViewById(R.id.content_topic);
        	bean.content_topic_webview2 = (TextView)bean.content_topic.findViewById(R.id.webview2);
        	bean.content_topic_images_layout = bean.content_topic.findViewById(R.id.images_layout);
        	//分享
        	bean.content_share = convertView.findViewById(R.id.content_share);
        	bean.content_share_taobao_icon = (ImageView)bean.content_share.findViewById(R.id.taobao_icon);
        	bean.content_share_title = (TextView)bean.content_share.findViewById(R.id.title);
        	bean.content_share_content = (TextView)bean.content_share.findViewById(R.id.content);
        	bean.content_share_address = (TextView)bean.content_share.findViewById(R.id.address);
        	bean.content_share_pay_price = (TextView)bean.content_share.findViewById(R.id.pay_price);
        	bean.content_share_pay_price_layout = bean.content_share.findViewById(R.id.pay_price_layout);
        	bean.content_share_image = (ImageView)bean.content_share.findViewById(R.id.image);
        	bean.content_share_image_play = (ImageView)bean.content_share.findViewById(R.id.image_play);
        	//活动
        	bean.content_activity = convertView.findViewById(R.id.content_activity);
        	bean.content_activity_title = (TextView)bean.content_activity.findViewById(R.id.title);
        	bean.content_activity_createtime = (TextView)bean.content_activity.findViewById(R.id.createtime);
        	bean.content_activity_peoplecount = (TextView)bean.content_activity.findViewById(R.id.peoplecount);
        	bean.content_activity_image = (ImageView)bean.content_activity.findViewById(R.id.image);
        	//购物
        	bean.content_buy = convertView.findViewById(R.id.content_buy);
        	bean.content_buy_taobao_icon = (ImageView)bean.content_buy.findViewById(R.id.taobao_icon);
        	bean.content_buy_title = (TextView)bean.content_buy.findViewById(R.id.title);
        	bean.content_buy_content = (TextView)bean.content_buy.findViewById(R.id.content);
    		bean.content_buy_now_price = (TextView)bean.content_buy.findViewById(R.id.now_price);
    		bean.content_buy_old_price = (TextView)bean.content_buy.findViewById(R.id.old_price);
    		bean.content_buy_image = (ImageView)bean.content_buy.findViewById(R.id.image);
            convertView.setTag(bean);  
        } else {
        	bean = (Bean)convertView.getTag();
        }
        //赋值
        T t = this.list.get(position);
        //根据不同的类型，加载不同的数据
		HTTP_Bean_base b = (HTTP_Bean_base)t;
        // Each branch sets all five sections explicitly because a recycled row may still show
        // another kind's section. The checks run in this order, so an item that matches more than
        // one instanceof goes to the first branch that matches.
        if(b instanceof Bean_lxf_foodshare){
        	//主体list区域
        	bean.content_other.setVisibility(View.GONE);
        	bean.content_topic.setVisibility(View.GONE);
        	bean.content_share.setVisibility(View.VISIBLE);
        	bean.content_activity.setVisibility(View.GONE);
        	bean.content_buy.setVisibility(View.GONE);
        	initShare(bean,(Bean_lxf_foodshare)b,parent,bean.time);
        	// Only share and activity rows tag maincontent; the topic and buy branches leave the
        	// tag as it was.
        	bean.maincontent.setTag("share");
        }else if(b instanceof Bean_lxf_topic_huodong){
        	//主体list区域
        	bean.content_other.setVisibility(View.GONE);
        	bean.content_topic.setVisibility(View.GONE);
        	bean.content_share.setVisibility(View.GONE);
        	bean.content_activity.setVisibility(View.VISIBLE);
        	bean.content_buy.setVisibility(View.GONE);
        	initActivity(bean,(Bean_lxf_topic_huodong)b,convertView,bean.time);
        	bean.maincontent.setTag("activity");
        }else if(b instanceof Bean_lxf_topic){
        	//主体list区域
        	bean.content_other.setVisibility(View.GONE);
        	bean.content_topic.setVisibility(View.VISIBLE);
        	bean.content_share.setVisibility(View.GONE);
        	bean.content_activity.setVisibility(View.GONE);
        	bean.content_buy.setVisibility(View.GONE);
        	initTopic(bean,(Bean_lxf_topic)b,convertView,bean.time);
        }else if(b instanceof Bean_lxf_buy){
        	//主体list区域
        	bean.content_other.setVisibility(View.GONE);
        	bean.content_topic.setVisibility(View.GONE);
        	bean.content_share.setVisibility(View.GONE);
        	bean.content_activity.setVisibility(View.GONE);
        	bean.content_buy.setVisibility(View.VISIBLE);
        	initBuy(bean,(Bean_lxf_buy)b,convertView,bean.time);
        }else{
        	//主体list区域
        	bean.content_other.setVisibility(View.VISIBLE);
        	bean.content_topic.setVisibility(View.GONE);
        	bean.content_share.setVisibility(View.GONE);
        	bean.content_activity.setVisibility(View.GONE);
        	bean.content_buy.setVisibility(View.GONE);
        }
        
        return convertView;  
    }

    private void setV() {}
    
    /**
     * View holder for one row; its fields are grouped by the section container they were found in.
     */
    class Bean{
    	
    	//通用 时间
    	TextView time;
    	//外层容器
    	LinearLayout maincontent;
    	
    	//别人发布的
    	View content_other;
    	
    	//贴子
    	View content_topic;
    	TextView content_topic_webview2 ;//内容
    	View content_topic_images_layout ;// 图片容器
    	
		//分享
    	View content_share;
    	ImageView content_share_taobao_icon;
    	TextView content_share_title;//标题
    	TextView content_share_content;//内容
    	TextView content_share_address;//地址
    	TextView content_share_pay_price;//金额
    	View content_share_pay_price_layout;
    	ImageView content_share_image;//图片
    	ImageView content_share_image_play;//播放按钮，用来判断是否隐藏
    	
    	// 活动
		View content_activity;//ui块值
		TextView content_activity_title;// 活动标题
		TextView content_activity_createtime;// 活动时间
		TextView content_activity_peoplecount;// 参与人数
		ImageView content_activity_image;// 活动图片
    	
		// 购物
    	View content_buy;
    	ImageView content_buy_taobao_icon;//淘宝图标
        TextView content_buy_title;//标题
        TextView content_buy_content;//内容
		TextView content_buy_now_price;// 当前价格
		TextView content_buy_old_price;// 原价
		ImageView content_buy_image;// 商品图片
		
    }
   
    /**
	 * 帖子的填充
	 * 
	 * @param bean
	 * @param blt
	 * @param view
	 * @param time
	 */

	private void initTopic(Bean bean,Bean_lxf_topic blt, View view,TextView time) {
		System.out.println("blt:" + blt.toString());
		time.setText(TimeUtils.getShowTime(blt.getCreatetime()));
		StringBuilder sb = new StringBuilder();
		sb.delete(0, sb.length());
		// 处理传进来的数据
		sb.append(blt.getContent() + "");

		bean.content_topic_webview2.setText(sb);

		// 处理图片数据
		List<String> list_foodsharelike = blt.getImages();

		/** 图片的填入 */
		AssemblyActionImageLayout aai = AssemblyActionImageLayout.getSelf();
		aai.setMarleft(leftandright);
		aai.setMarright(leftandright);
		aai.init(context, (ViewGroup) bean.content_topic_images_layout, list_foodsharelike,
				5);
	}
    
	/**
	 * 分享的填充
	 * 
	 * @param bean
	 * @param blt
	 * @param view
	 * @param time
	 */

	private void initShare(final Bean bean,final Bean_lxf_foodshare blt, View view,TextView time) {
		System.out.println("blt:" + blt.toString());
		time.setText(TimeUtils.getShowTime(blt.getCreatetime()));
		// Rebinds the shared AQuery to the view passed in, so the image calls below target it.
		AQuery aq = aqList.recycle(view);
		/** 是否显示淘宝购买Icon */
		if (blt.getTaobao_id() != 0) {
			bean.content_share_taobao_icon.setVisibility(View.VISIBLE);

			bean.content_share_pay_price_layout.setVisibility(View.VISIBLE);
			bean.content_share_address.setVisibility(View.GONE);
		} else {
			bean.content_share_taobao_icon.setVisibility(View.GONE);
			bean.content_share_pay_price_layout.setVisibility(View.GONE);
			bean.content_share_address.setVisibility(View.VISIBLE);
		}
		/**
		 * 图片填充
		 */
		if (blt.getShare_type() == 2) {// 视频
			if (blt.getShare_video().size() > 0) {
				aq.id(bean.content_share_image).image(
						blt.getShare_video().get(0).getImg(),
						MyImageOptions.getImageOptions());
			} else {
				aq.id(bean.content_share_image).image("",
						MyImageOptions.getImageOptions());
			}
		} else {// 图文
			if (blt.getShare_img().size() > 0) {
				aq.id(bean.content_share_image).image(
						blt.getShare_img().get(0),
						MyImageOptions.getImageOptions());
			} else {
				aq.id(bean.content_share_image).image("",
						MyImageOptions.getImageOptions());
			}
		}
		// The listener is replaced on each bind, so a recycled row opens the item it now shows.
		// Video shares open the full-screen player with the first video's source in extra path,
		// which is null when there is no video. Other shares open the share detail page with the
		// whole item in extra blf.
		bean.content_share_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String path = null;
				Intent intent = new Intent();
				if (blt.getShare_type() == 2) {// 视频 跳转代码
					if (blt.getShare_video().size() > 0) {
						path = blt.getShare_video().get(0).getSource();
					}
					if (path != null && !path.equals("")) {

					}
					intent.putExtra("path", path);
					intent.setClass(context, FullScreenVideoActivity.class);
				} else {// 图文 跳转代码
					intent.putExtra("blf", blt);
					intent.setClass(context, FoodShareContentActivity.class);
				}
				BaseActivity.startActivity(bean.content_share_image, intent, context, 1);
			}
		});
		// The play overlay uses the same share_type test as the thumbnail, so it appears only on
		// video thumbnails.
		if (blt.getShare_type() == 2) {// 显示播放按钮
			bean.content_share_image_play.setVisibility(View.VISIBLE);
		} else {
			bean.content_share_image_play.setVisibility(View.GONE);
		}

		bean.content_share_title
				.setText(blt.getTitle());
		bean.content_share_content
				.setText(blt.getContent());
		/*********** 处理价格 ***********/
		String price = blt.getPrice();
		// The price is parsed only to check it; the original string is what gets shown. "12.5"
		// shows as 12.5, while "abc", an empty price or a null price hides the price area.
		if (price != null && price.length() > 0) {
			try {
				Double.parseDouble(price);
				bean.content_share_pay_price.setText(price);
				bean.content_share_pay_price_layout.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				bean.content_share_pay_price_layout.setVisibility(View.GONE);
			}
		} else {
			bean.content_share_pay_price_layout.setVisibility(View.GONE);
		}
		/*********** 处理距离 ***********/
		String dis = blt.getDistance();
		String dis_head = "";
		String value = "";
		// The unit in the distance text picks which place text comes first. With the metre unit,
		// as in "500米", the location name is preferred and the address is the fallback; with the
		// kilometre unit the address is preferred. indexOf > 0 needs at least one character before
		// the unit, so a unit at index 0 matches neither.
		if (dis.indexOf("米") > 0) {
			value = blt.getLocation_name();
			if (value == null || "".equals(value)) {
				value = blt.getAddres();
			}
			dis_head = "距你";
		} else if (dis.indexOf("公里") > 0) {
			value = blt.getAddres();
			if (value == null || "".equals(value)) {
				value = blt.getLocation_name();
			}
			dis_head = "距你";
		}
		// dis_head stays empty when neither unit matched, and then the address line is hidden.
		// Otherwise the line shows the place text, then 距你, then the distance.
		if (dis_head.length() < 1) {
			bean.content_share_address.setVisibility(View.GONE);
		} else {
			bean.content_share_address.setVisibility(View.VISIBLE);
			bean.content_share_address.setText(value + dis_head + dis);
		}
		/*********** 距离end ***********/
	}

    
    /**
	 * 填充活动界面
	 * 
	 * @param bean
	 * @param blt
	 * @param view
	 * @param time
	 */
	private void initActivity(Bean bean,Bean_lxf_topic_huodong blt, View view,TextView time) {
		System.out.println("blt activity:" + blt.toString());
		// Activity rows take their time from join_time, while the activity's own time string goes
		// into the createtime view.
		time.setText(TimeUtils.getShowTime(blt.getJoin_time()));
		AQuery aq = aqList.recycle(view);
		/**
		 * 图片填充
		 */
		aq.id(bean.content_activity_image).image(blt.getImage().getImage_imgsamll(),
				MyImageOptions.getImageOptions());

		bean.content_activity_title.setText(blt.getTitle());
		// 参与人数
		bean.content_activity_peoplecount.setText(blt.getSigncount() + "");
		bean.content_activity_createtime.setText(blt.getActivity_time());
	}

	/**
	 * 购买的初始化
	 * 
	 * @param bean
	 * @param blt
	 * @param view
	 * @param time
	 */
	private void initBuy(Bean bean,Bean_lxf_buy blt, View view,TextView time) {
		System.out.println("blt:" + blt.toString());
		time.setText(TimeUtils.getShowTime(blt.getJoin_time()));
		AQuery aq = aqList.recycle(view);
		/** 是否显示淘宝购买Icon */
		if (blt.getIstaobao() == 0) {
			bean.content_buy_taobao_icon.setVisibility(View.VISIBLE);
		} else {
			bean.content_buy_taobao_icon.setVisibility(View.GONE);
		}
		aq.id(bean.content_buy_image).image(blt.getImage().getImage_imgsamll(),
				MyImageOptions.getImageOptions());

		bean.content_buy_title.setText(blt.getTitle());
		// 新价格
		bean.content_buy_now_price.setText(blt.getNowallprice() + "");
		// 原价格
		bean.content_buy_old_price.setText(blt.getOldallprice() + "");
		// 画划线
		bean.content_buy_old_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		// 内容
		bean.content_buy_content.setText(blt.getContent());
	}
}
