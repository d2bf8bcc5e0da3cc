/*
 * Binds review items to list rows. Each row shows the review body rendered by HText into a
 * container, the author name, a relative creation time and an avatar loaded through AQuery. The
 * constructor builds objects that every row shares: a header view, one AQuery instance, the badge
 * drawable and the image options. getView casts each list element to Bean_lxf_review, so the list
 * may hold only that type. Call setK before the rows are shown, since k decides which author name
 * gets the badge. The public handler turns any incoming message into a list refresh.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.bean.Bean_lxf_review;
import com.tool.TimeUtils;
import com.tool.image.HText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论类adapter
 */
@SuppressLint("NewApi")
public class Adapter_lxf_review<T> extends BaseAdapter{
	private Context context;
	private List<T> list; 
	
	private Map<String , Spanned> spannedMap = new HashMap<String , Spanned>();
	
	/**
	 * Buffer reused by every getView call; it is emptied before the row's content is appended, so
	 * HText receives only the current row's text.
	 */
	StringBuilder content = new StringBuilder();
	
	// ===========================================================
	// Methods
	// ===========================================================
	@SuppressWarnings("unchecked")
	public Adapter_lxf_review(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
		// The header is inflated once with no parent and getHeadView returns that same instance.
		view_head = LayoutInflater.from(context).inflate(R.layout.c_topic_hemai_head, null);
		aqList = new AQuery(context);
		draw_big = context.getResources().getDrawable(R.drawable.big);
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set once
		// here to the drawable's own minimum size.
		draw_big.setBounds(0, 0, draw_big.getMinimumWidth(), draw_big.getMinimumHeight());
		options = new ImageOptions();
		// fallback is shown when an avatar cannot be loaded, and animation plays when an avatar
		// appears.
		options.fallback = R.drawable.myimage_default;
		options.animation = R.anim.showimage_anim;
	}

	private View view_head;
	private AQuery aqList;
	private Drawable draw_big;
	private ImageOptions options ;
	/**
	 * User id compared with each review's userid in getView; it stays 0 until setK is called.
	 */
	private int k;
	public void setK(int k) {
		this.k = k;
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

	/**
	 * Every message, whatever its what field, triggers notifyDataSetChanged on the thread that
	 * created the adapter.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//刷新
			notifyDataSetChanged();
		};
	};

	/**
	 * The holder is a field, not a local, and is reassigned on each getView call before use.
	 */
	Bean bean = null;
	private TextView name;
	private TextView count;
	private TextView title;
	private TextView address;
	private ImageView icon  ;
	private View body ; 
	
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		if (view == null) {
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(R.layout.i_review2, null);
			bean.createtime= (TextView) view.findViewById(R.id.createtime);
			bean.username1 = (TextView) view.findViewById(R.id.username1);	
			bean.webview2 = (TextView) view.findViewById(R.id.webview2);	
			bean.icon = (ImageView) view.findViewById(R.id.icon);	
			bean.layout_html = (LinearLayout) view.findViewById(R.id.layout_html);
			bean.user_layout = view.findViewById(R.id.user_layout);
			view.setTag(bean);
		} else {
			bean = (Bean) view.getTag();
		}
// recycle points the shared AQuery at this row view, so the later id(...) lookup acts on this
// row's icon.
AQuery aq =		aqList.recycle(view);
		T t = list.get(position) ; 
		final Bean_lxf_review b = (Bean_lxf_review)t ; 
		content.delete(0, content.length());
		content.append(b .getContent());
		// A reused row still holds the previous row's rendered views, so the container is emptied
		// before HText fills it again.
		bean.layout_html.removeAllViews();
		//显示内容
		HText ht = new HText(bean.webview2, context, bean.layout_html, content, false);
		ht.exe();
		bean.createtime.setText(TimeUtils.getShowTime(b.getCreatetime()) );
				// The name view carries the review id as its tag, and the icon carries the
				// referid.
				bean.username1.setTag(b.getId());
				bean.username1.setText(b.getUsername1() + "");
		
				bean.icon.setTag(b.getReferid());
				// Name drawables are cleared for every row whose user id differs from k. When the
				// ids match, the badge drawable is shown after the name.
				if(b.getUserid() != k)
					bean.username1.setCompoundDrawables(null, null, null, null);
				else
					bean.username1.setCompoundDrawables(null, null, draw_big, null);
				
				aq.id(bean.icon).image(b.getIcon() , options);
				//点击事件设置；
				bean.user_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(context, UserActivity.class);
						intent.putExtra("userid", b.getUserid());
						BaseActivity.startActivity(arg0, intent, context,1);
					}
					 
				});
				
		return view;
	}
	
	
	
	/**
	 * Row holder stored as the view tag, so recycled rows skip the findViewById lookups.
	 */
	class Bean {
		TextView 	username1;
		TextView 	username2;
		WebView  webview;
		TextView  webview2;
		
		ImageView 	icon ;
		TextView    createtime;
		View  user_layout;
		LinearLayout layout_html;
	}


	public View getHeadView() {
		return view_head;
	}



	final class DemoJavaScriptInterface {
		public String getValueOnAndroid(){
			return "";
		}
	}

	private class MyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	         view.loadUrl(url);
	         return super.shouldOverrideUrlLoading(view, url); 
		}
	}


}
