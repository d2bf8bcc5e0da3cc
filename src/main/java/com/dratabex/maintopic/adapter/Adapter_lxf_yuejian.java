/*
 * Lists received meetup or message entries, each row showing the sender's name, avatar and time, a
 * prefixed content line, and a message with tappable phone numbers. The is_yuejian flag from the
 * constructor decides both the message text and which user id the private-letter button and the
 * row click pass on. Rows reuse a Bean holder stored as the view tag.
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
import android.widget.TextView;

import com.Seldetro.AssemblyFoodShareContent;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.user.PrivateletterContentActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.bean.Bean_lxf_yuejian;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;
import com.tool.image.TextViewFixTouchConsume;

import java.util.List;

public class Adapter_lxf_yuejian<T> extends BaseAdapter{
	private Context context;
	private float imageW;
	private float imageH;
	public List<T> list;
	/**
	 * When true, the message comes from getMessage and from_id is used as the other user. When
	 * false, the speciality text is shown and to_id is used.
	 */
	private boolean is_yuejian;
	private String value_message_techang;
	private String value_message_liuyan;
	
    public Adapter_lxf_yuejian(Context context, List<T> list,boolean is_yuejian) {
        this.context = context;
        this.list = list;
        this.is_yuejian = is_yuejian;
		// 获取手机分辨率的一些参数
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screen_width = wm.getDefaultDisplay().getWidth();
		// 外边距 dp15
		int marg = (int) context.getResources().getDimension(R.dimen.dp15);
		// 图片跟图片之间的横向间距
		@SuppressWarnings("unused")
		int dp10 = (int) context.getResources().getDimension(R.dimen.dp10);
		// Integer arithmetic runs before the float assignment. A 1080 screen with marg 45 gives
		// (1080-90)/5 = 198, then *4 = 792, then /2 = 396, so imageW is 396 and imageH is about
		// 237.6.
		imageW = ((screen_width - (marg * 2)) / 5) * 4 / 2;
		// 图片的高度 = 宽度/1.666
		imageH = (float) (imageW / 1.6666666666666667);
		
		// Label strings are read once here and prepended to the content and speciality text in
		// getView.
		value_message_techang = context.getString(R.string.value_message_techang);
		value_message_liuyan = context.getString(R.string.value_message_liuyan);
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
    }

    @SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
        Bean bean = null;
        if (convertView == null) {
        	bean = new Bean();  
        	convertView = LayoutInflater.from(context).inflate(
					R.layout.i_yuejian, null);
            bean.time = (TextView)convertView.findViewById(R.id.time);
            bean.content = (TextView)convertView.findViewById(R.id.content);
            bean.username = (TextView)convertView.findViewById(R.id.username);
            bean.message = (TextView)convertView.findViewById(R.id.message);
            bean.shixin = (TextView)convertView.findViewById(R.id.shixin);
            bean.imageview = (ImageView)convertView.findViewById(R.id.imageview);
            convertView.setTag(bean);  
        } else {
        	bean = (Bean)convertView.getTag();
        }

        //赋值
        final Bean_lxf_yuejian blt = (Bean_lxf_yuejian) this.list.get(position);
        bean.time.setText(TimeUtils.getShowTime(blt.getCreatetime()));
        bean.username.setText(blt.getUsername());
        bean.content.setText(value_message_liuyan+blt.getContent());
        // A new AQuery is made on each bind to load the avatar.
        AQuery aq = new AQuery(context);
        aq.id(bean.imageview).image(blt.getIcon(), MyImageOptions.getImageOptions(false));
        bean.message.setText("");
        
    	String message;
    	if(is_yuejian){
    		message = blt.getMessage();
    	}else{
    		message = value_message_techang+blt.getSpeciality();
    	}
        /** 设置手机点击事件 */
		AssemblyFoodShareContent.getSelf().initPhone(context,
				(TextViewFixTouchConsume) bean.message, message);
        // A final copy lets the long-click listener capture the text. Returning false leaves the
        // long click unconsumed after copying.
        final String va = message;
        bean.message.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View arg0) {
				AssemblyFoodShareContent.copy(va,context);
				return false;
			}
		});
        
		// Listeners are set on every bind, so recycled rows act on their current item.
		bean.shixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, PrivateletterContentActivity.class);
				intent.putExtra("uid", is_yuejian ? blt.getFrom_id() : blt.getTo_id());
				intent.putExtra("title", blt.getUsername());
				BaseActivity.startActivity(arg0, intent, context, 1);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, UserActivity.class);
				intent.putExtra("uid", is_yuejian ? blt.getFrom_id() : blt.getTo_id());
				BaseActivity.startActivity(arg0, intent, context, 1);
			}
		});
        return convertView;  
    }
    
    class Bean{
    	TextView time;
        TextView content;
        TextView username;
        TextView message;
        TextView shixin;
        ImageView imageview;
        
    }
}
