/*
 * Binds Bean_lxf_activity items to activity rows showing title, time, location, a linked community
 * name, a centre image and an optional logo. source_type decides the row's lower part. Items
 * created by the user and nearby items show a two-button bar with their own labels and a status
 * message; all others show the content layout instead. Button taps go out through HttpListen with
 * the button's label id and row position, so the host decides what each tap does. The image size
 * is computed once in the constructor from the screen width.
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

import com.Seldetro.AssemblyFoodShareContent;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.CommunityIntroActivity;
import com.dratabex.maintopic.bean.Bean_lxf_activity;
import com.tool.MyImageOptions;
import com.tool.image.TextViewFixTouchConsume;

import java.util.List;

public class Adapter_lxf_activityall<T> extends BaseAdapter {
	/**
	 * Pixel width and height for every activity image, fixed when the adapter is created.
	 */
	private float imageW;
	private float imageH;
	/**
	 * These string ids serve both as button labels and as the action code passed to
	 * HttpListen.getType, so the listener tells actions apart by comparing against these ids.
	 */
	int left1=R.string.value_activity_foot_left1;
	int right1=R.string.value_activity_foot_right1;
	int left2=R.string.value_activity_foot_left2;
	int right2=R.string.value_activity_foot_right2;
	
private Context context;
public List<T> list;

public Adapter_lxf_activityall(Context context, List<T> list) {
	super();
	this.context = context;
	this.list = list;

	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
	int screen_width=wm.getDefaultDisplay().getWidth();
	int dp15 = (int)context.getResources().getDimension(R.dimen.dp15);
	int dp10=(int)context.getResources().getDimension(R.dimen.dp10);
	//应该显示的宽度
	this.imageW=(screen_width-dp15*2)/2;
	//根据自己的比例计算
	this.imageH=(float)(imageW/1.6666666666666667);
	

}

public int getCount() 
{
	return list.size();
}
public T getItem(int arg0){return list.get(arg0);}
public long getItemId(int arg0) {return arg0;}
public void notifyDataSetChanged() 
{
	super.notifyDataSetChanged();
}@SuppressWarnings("unchecked")
public View getView(final int position, View convertView, ViewGroup parent) 
{
	Bean bean;
	if(convertView==null)
	{
		bean=new Bean();
		convertView=LayoutInflater.from(context).inflate(R.layout.i_activity, null);
		bean.activity_title=(TextView)convertView.findViewById(R.id.activity_title);
		bean.activity_createtime=(TextView)convertView.findViewById(R.id.activity_createtime);
		bean.activity_address=(TextView)convertView.findViewById(R.id.activity_address);
		bean.activity_cname=(TextView)convertView.findViewById(R.id.activity_cname);
		bean.activity_logo=(ImageView)convertView.findViewById(R.id.activity_logo);
		bean.activity_image=(ImageView)convertView.findViewById(R.id.activity_image);
		
		bean.content_layout=convertView.findViewById(R.id.content_layout);
		bean.select_layout=convertView.findViewById(R.id.select_layout);
		bean.foot_left=convertView.findViewById(R.id.foot_left);
		bean.foot_right=convertView.findViewById(R.id.foot_right);
		bean.foot_left_value=(TextView)convertView.findViewById(R.id.foot_left_value);
		bean.foot_right_value=(TextView)convertView.findViewById(R.id.foot_right_value);
		bean.foot_message=(TextView)convertView.findViewById(R.id.foot_message);
		convertView.setTag(bean);
	}else
	{
		bean=(Bean)convertView.getTag();
	}
	Bean_lxf_activity blt =(Bean_lxf_activity)list.get(position);
	
	// Set on every bind so each row, new or recycled, gets the same image size.
	bean.activity_image.setLayoutParams(new LinearLayout.LayoutParams((int)imageW,(int) imageH));
	
	bean.activity_title.setText(blt.getTitle());
	bean.activity_createtime.setText(blt.getCreatetime());
	bean.activity_address.setText(blt.getLocation());
	
	
	Intent cintent=new Intent();
	cintent.setClass(context, CommunityIntroActivity.class);
	cintent.putExtra("cid", blt.getCid());
	// The name view in i_activity must be a TextViewFixTouchConsume or this cast fails; the intent
	// opens CommunityIntroActivity with the item's cid.
	AssemblyFoodShareContent.getSelf().init(context, (TextViewFixTouchConsume) bean.activity_cname, blt.getName(), cintent, "", "");
	
	
	

	
	AQuery aq=new AQuery(context);
	
	if(blt.getImage()!=null)
	{
		aq.id(bean.activity_image).image(blt.getImage().getImage_imgcenter(), MyImageOptions.getImageOptions(false));
	}
	else
	{
		aq.id(bean.activity_image).image(null, MyImageOptions.getImageOptions(false));
	}
	// The logo is shown only when the logo object exists and its small-image URL is non-empty;
	// both other branches hide it, so a recycled row never keeps a previous item's logo.
	if(blt.getLogo()!=null)
	{
		String url=blt.getLogo().getImage_imgsamll();
		if(url!=null&&url.length()>0)
		{
			aq.id(bean.activity_logo).image(url, MyImageOptions.getImageOptions(false));
			bean.activity_logo.setVisibility(View.VISIBLE);
		}
		else
		{
			bean.activity_logo.setVisibility(View.GONE);
		}
	}
	else
	{
		
		bean.activity_logo.setVisibility(View.GONE);
	}
	bean.foot_message.setClickable(true);
	// Clears any listener left from a recycled row; because the view stays clickable, taps on the
	// message are consumed by it rather than passed on.
	bean.foot_message.setOnClickListener(null);
	if(blt.getSource_type()==Bean_lxf_activity.source_type_foot_me)
	{
		//自己创建的
		bean.select_layout.setVisibility(View.VISIBLE);
		bean.content_layout.setVisibility(View.GONE);
		bean.foot_left_value.setText(left1);
		bean.foot_right_value.setText(right1);
		// A new MyClick per bind, so the recycled button reports this row's position and label id.
		bean.foot_left.setOnClickListener(new MyClick(left1,position));
		bean.foot_right.setOnClickListener(new MyClick(right1,position));
		String source_state=blt.getSource_state();
		// A null or empty status hides the message line; otherwise it shows the text.
		if(source_state!=null&&source_state.length()>0)
		{
			bean.foot_message.setVisibility(View.VISIBLE);
			bean.foot_message.setText(source_state);
		}
		else
		{
			bean.foot_message.setVisibility(View.GONE);
		}
	}
	else if(blt.getSource_type()==Bean_lxf_activity.source_type_foot_near)
	{
		//附近的
		bean.select_layout.setVisibility(View.VISIBLE);
		bean.content_layout.setVisibility(View.GONE);
		bean.foot_left_value.setText(left2);
		bean.foot_right_value.setText(right2);
		bean.foot_left.setOnClickListener(new MyClick(left2,position));
		bean.foot_right.setOnClickListener(new MyClick(right2,position));
		String source_state=blt.getSource_state();
		if(source_state!=null&&source_state.length()>0)
		{
			bean.foot_message.setVisibility(View.VISIBLE);
			bean.foot_message.setText(source_state);
		}
		else
		{
			bean.foot_message.setVisibility(View.GONE);
		}
	}
	else
	{
		// Listeners are removed so taps on a hidden bar in a recycled row cannot fire an action
		// for the wrong item.
		bean.select_layout.setVisibility(View.GONE);
		bean.content_layout.setVisibility(View.VISIBLE);
		bean.foot_left.setOnClickListener(null);
		bean.foot_right.setOnClickListener(null);
	}
	return convertView;
}
class Bean
{
	TextView activity_title;
	TextView activity_createtime;
	TextView activity_address;
	TextView activity_cname;
	ImageView activity_logo;
	ImageView activity_image;
	
	View content_layout;
	View select_layout;
	View foot_left;
	TextView foot_left_value;
	View foot_right;
	TextView foot_right_value;
	TextView foot_message;
}
/**
 * Field named like its type; it stays null until setHttpListen is called, and button taps are
 * ignored until then.
 */
HttpListen HttpListen ;

/**
 * 网络访问接口
 * 
 */
public interface HttpListen {
	/**
	 * resID is one of the four footer label ids; position is the tapped row's index in list.
	 */
	public void getType(int resID,int position);
}

/**
 * 外部调用的 方法
 * 
 */
public void setHttpListen(HttpListen HttpListen0) {
	this.HttpListen = HttpListen0;
}
/**
 * Captures the action id and row position when the row is bound and forwards them on tap.
 */
class MyClick implements View.OnClickListener
{
	int type;
	int position;
	public MyClick(int type,int position)
	{
		super();
		this.type=type;
		this.position=position;
	}
	@Override
	public void onClick(View v) 
	{
		// The null check lets rows be tapped safely before any listener has been registered.
		if(Adapter_lxf_activityall.this.HttpListen!=null)
		{
			Adapter_lxf_activityall.this.HttpListen.getType(type, position);
		}
	}
	
}
}
