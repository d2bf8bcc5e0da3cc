/*
 * Renders HTML held in a StringBuilder into a TextView, with inline images loaded from the
 * network. exe first shows the text without images, then reparses it on the UI thread with MyIG.
 * For each image, MyIG returns a placeholder URLDrawable, records the source in imageList,
 * notifies ImageAddListen and starts load. load fetches the image through AQuery; once the
 * TextView has a size, the placeholder gets the real drawable and scaled bounds, and handler
 * message 1 resets the text so the new sizes are laid out. setImageAddListen and setFromatURL must
 * be called before exe to take effect.
 */
package com.dratabex.tool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dratabex.R;
import com.elletor.HTTP_JSON_Format;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class HText {
	private List<String> imageList = new ArrayList<String>();
	private TextView textView;
	private Context context;
	private LinearLayout layout;
	StringBuilder content;
	private boolean isBig;
	
	/**
	 * Message 1 is sent whenever an image's size is settled; setting the text again makes the
	 * TextView remeasure the image spans, and the post runs it after the invalidate.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				textView.setEllipsize(null);
				textView.invalidate();
				textView.post(new Runnable() {
					@Override
					public void run() {
						textView.setText(sp);
					}
				});
				break;
			}
		};
	};
	
	public HText(TextView textView,Context context,LinearLayout layout,StringBuilder content,boolean isBig) {
		this.textView=textView;
		this.context=context;
		this.layout=layout;
		this.content=content;
		this.isBig=isBig;
	}
	
	/**
	 * Unlike the first constructor, this one also sets 1.2x line spacing and collects image
	 * sources into the caller's list.
	 */
	public HText(TextView textView,Context context,LinearLayout layout,StringBuilder content,boolean isBig,List<String> imageList) {
		textView.setLineSpacing(0, 1.2f);
		this.textView=textView;
		this.imageList=imageList;
		this.context=context;
		this.layout=layout;
		this.content=content;
		this.isBig=isBig;
	}
	
	
	ImageAddListen ImageAddListen;
	public void setImageAddListen(ImageAddListen imageAddListen) {
			this.ImageAddListen=imageAddListen;
	}
	
	private Spanned sp;
	/**
	 * Index reported per image; it only grows, so a second exe keeps counting where the first
	 * stopped, just as imageList keeps its earlier entries.
	 */
	int count=0;
	public void exe(){
		if(ImageAddListen!=null){
			ImageAddListen.getImage(-1);
		}
		MyIG myIg=new MyIG();
		// This parse has no ImageGetter, so sp holds the text without images until the posted
		// parse replaces it.
		sp = Html.fromHtml(content.toString());
		textView.setText("...");
		textView.setEllipsize(null);
		textView.post(new Runnable() {
			@Override
			public void run() {
				Html.toHtml(sp);
				// fromHtml calls MyIG.getDrawable once per img tag, in document order, here on the
				// UI thread.
				sp = Html.fromHtml(content.toString(), myIg, null);
				textView.setText(sp);
			}
		});
	}
	
	/**
	 * 格式化url
	 * @param fromatURL 0 不格式化，否则为json的格式
	 */
	int fromatURL=0;
	public void setFromatURL(int fromatURL) {
		this.fromatURL = fromatURL;
	}
	
	class MyIG implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {
			final URLDrawable urlDraw = new URLDrawable();
			// A positive fromatURL sends the raw src through jsonGetString with that value before
			// it is used.
			if(fromatURL>0){
				source = HTTP_JSON_Format.jsonGetString(source,fromatURL);
			}
			System.out.println("source:" + source);
			final Drawable draw = context.getResources().getDrawable(R.drawable.img_default_icon);
			final int w = draw.getIntrinsicWidth();
			final int h = draw.getIntrinsicHeight();
			ViewTreeObserver vto = textView.getViewTreeObserver();
			// The default icon's size stands in until the real image arrives; the listener skips
			// frames until the TextView has a non-zero size, sizes the placeholder once, then
			// removes itself.
			vto.addOnPreDrawListener(new android.view.ViewTreeObserver.OnPreDrawListener() {
				private boolean hasMeasured;
				@Override
				public boolean onPreDraw() {
					if (!hasMeasured) {
						final int wid = textView.getWidth();
						final int hei = textView.getHeight();
						if (wid == 0 || hei == 0) {
							return true;
						}
						int w_x = w;
						if (textView.getWidth() != 0) {
							if (isBig) {
								w_x = textView.getWidth();
							} else {
								if(w_x<100){
									w_x = w_x*2;
								}
							}
						}
						// Height keeps the aspect ratio: a 48x48 icon that is not big becomes
						// 96x96, while with isBig a 100x50 icon in a 720 px wide TextView becomes
						// 720x360.
						int h_x = (int) (w_x / ((float) w / h));
						draw.setBounds(0, 0, w_x, h_x);
						urlDraw.drawable = draw;
						urlDraw.setBounds(0, 0, w_x, h_x);
						handler.sendEmptyMessage(1);
						// The listener removes itself once the resize is done.
						hasMeasured = true;
						textView.getViewTreeObserver().removeOnPreDrawListener(this);
					}
					return true;
				}
			});
			load(urlDraw, source);

			/**
			 *  将图片连接添加到集合中去
			 */
			if (imageList == null) {
				imageList = new ArrayList<String>();
			}
			imageList.add(source);
			
			if(ImageAddListen!=null){
				ImageAddListen.getImage(count);
			}
			count++;
			return urlDraw;
		}
	}

	private void load(final URLDrawable urlDraw, String source) {

		ImageView iv = new ImageView(context);
		// Each image gets its own 200x200 ImageView appended to layout, which AQuery loads into
		// with memory and file caching and a target width of 600.
		iv.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
		iv.setVisibility(View.VISIBLE);
		iv.setBackgroundResource(R.drawable.ic_launcher);
		layout.addView(iv);
		AQuery aq = new AQuery(context);
		/**
		 * 设置图片的默认高亮，默认背景色 android:background="#00ff00"
		 */
		iv.setBackgroundColor(Color.parseColor("#00ff00"));
		aq.id(iv).image(source, true, true, 600, 0, new BitmapAjaxCallback() {
			@Override
			protected void callback(String url, ImageView iv, Bitmap bm, final AjaxStatus status) {
				System.out.println("回调 url:" + url);
				final Drawable draw;
				// Any status other than 200 swaps in the launcher icon, whose width the resize
				// below fixes at 100 px.
				if (status.getCode() == 200) {
					draw = new BitmapDrawable(bm);
				} else {
					draw = context.getResources().getDrawable(R.drawable.ic_launcher);
					status.invalidate();
				}
				final int w = draw.getIntrinsicWidth();
				final int h = draw.getIntrinsicHeight();
				ViewTreeObserver vto = textView.getViewTreeObserver();
				vto.addOnPreDrawListener(new android.view.ViewTreeObserver.OnPreDrawListener() {
					private boolean hasMeasured;
					@Override
					public boolean onPreDraw() {
						if (!hasMeasured) {
							final int wid = textView.getWidth();
							final int hei = textView.getHeight();
							if (wid == 0 || hei == 0) {
								return true;
							}
							int w_x = w;
							if (status.getCode() != 200) {
								w_x = 100;
							} else {
								if (textView.getWidth() != 0) {
									if (isBig) {
										w_x = textView.getWidth();
									} else {
										if(w_x<100){
											w_x = w_x*2;
										}
									}
								}
							}
							int h_x = (int) (w_x / ((float) w / h));
							draw.setBounds(0, 0, w_x, h_x);
							urlDraw.drawable = draw;
							urlDraw.setBounds(0, 0, w_x, h_x);
							handler.sendEmptyMessage(1);
							hasMeasured = true;
							textView.getViewTreeObserver().removeOnPreDrawListener(this);
						}
						return true;
					}
				});
			}
		});

	}

	/**
	 * Placeholder handed to the TextView before the image exists; it draws nothing until drawable
	 * is set, while its bounds decide how much room the span takes.
	 */
	class URLDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
	
	/**
	 * Receives -1 when exe starts, then the zero-based index of each image as its source is added
	 * to imageList.
	 */
	public interface ImageAddListen{
		public void getImage(int position);
	}

}
