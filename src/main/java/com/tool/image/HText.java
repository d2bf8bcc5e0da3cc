/*
 * Renders an HTML string into a TextView and fills in its inline images as they download. exe
 * parses the content, then on the UI queue strips paragraphs that hold only tab entities and
 * parses again with MyIG as the image getter. Each image tag gets an empty URLDrawable placeholder
 * and a call to load, which adds an ImageView to the layout and asks AQuery for the bitmap. When
 * the bitmap (or a default image) arrives, a pre-draw listener sizes it once the TextView is
 * measured and stores it in the placeholder. It then messages handler, which sets sp again so the
 * text is laid out with the new image bounds.
 */
package com.tool.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.dratabex.maintopic.json.JSON_Format;
import com.test.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 可以用Html.FromHtml载入图文<br>
 * HText ht = new HText(textView,getActivity(),linearLayout,sb,true);<br>
 * ht.exe();<br>
 * sb则是文中的String<br>
 * linearLayout只管放一个[终极的目标]，最后走的是textView<br>
 *
 */
public class HText {
	
	/**
	 * URLs whose download returned status 200 are appended here; the second constructor stores the
	 * caller's list so the caller can read them afterwards.
	 */
	private List<String> imageList = new ArrayList<String>();//缓存
	private LinearLayout layout;
	/**
	 * When true, a loaded image is stretched to the TextView's full width instead of keeping its
	 * own width.
	 */
	private boolean isBig;//是否占满全屏
	StringBuilder content;
	private Context context;
	private TextView textView;
	/**
	 * Shared between exe and handler: handler re-sets this same Spanned so its image spans are
	 * measured again after their bounds change.
	 */
	private Spanned sp;
	
	public HText(TextView textView,Context context,LinearLayout layout,StringBuilder content,boolean isBig){
		this.textView = textView;
		this.context = context;
		this.layout = layout;
		this.content = content;
		this.isBig = isBig;
	}
	
	public HText(TextView textView,Context context,LinearLayout layout,StringBuilder content,boolean isBig,List<String> imageList){
		this.textView = textView;
		this.imageList = imageList;
		this.context = context;
		this.layout = layout;
		this.content = content;
		this.isBig = isBig;
	}
	
	public void exe(){
		MyIG myIg = new MyIG();
		sp = Html.fromHtml(content.toString());
		// Placeholder text shown until the posted runnable replaces it.
		textView.setText("...");
		textView.setEllipsize(null);
		textView.post(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("sp:"+sp);
				// Converting back to HTML gives normalized markup that the cleanup patterns below
				// can match.
				String sspp = Html.toHtml(sp);
				
				sspp = sspp.trim();
				try{
					// Removes any element whose body is one or more "&#9;" entities, e.g. "<p
					// dir=\"ltr\">&#9;&#9;</p>" becomes empty.
					sspp = sspp.replaceAll("<\\S*[^>]*>(?:&#9;)+</\\S*>", "");
				}catch(Exception e){
					// If the regex throws, the same cleanup is done literally for a ltr paragraph
					// holding 0 to 9 tabs; i=2 builds "<p dir=\"ltr\">&#9;&#9;</p>".
					for(int i=0;i<10;i++){
						String ssp = "<p dir=\"ltr\">";
						for(int j=0;j<i;j++){
							ssp+="&#9;";
						}
						ssp+="</p>";
					sspp = sspp.replaceAll(ssp, "");
					}
				}
				// fromHtml calls MyIG.getDrawable for every img tag during this parse, so the
				// downloads start here.
				sp = Html.fromHtml(sspp,myIg,null);
				textView.setText(sp);
			}
		});
	}
	class MyIG implements Html.ImageGetter{

		@Override
		public Drawable getDrawable(String source) {
			// Returned at once so parsing does not wait; it draws nothing until load assigns its
			// inner drawable.
			URLDrawable urlD = new URLDrawable();
			String s = source;
			// Only sources containing a query string are rewritten through
			// JSON_Format.getNewImagePaht before loading.
			if(source!=null&&source.contains("?")){
				s = JSON_Format.getNewImagePaht(source, Integer.MAX_VALUE);
			}
			load(urlD,s);
			return urlD;
		}
		
	}
	
	private void load(URLDrawable urlDraw,final String source){
		//加载图片
		ImageView iv = new ImageView(context);
		// Each image also gets a 200x200 pixel ImageView appended to layout, which AQuery loads
		// the bitmap into.
		iv.setLayoutParams(new ViewGroup.LayoutParams(200,200));
		iv.setVisibility(View.VISIBLE);//设置可见
		iv.setBackgroundResource(R.drawable.ic_launcher);
		layout.addView(iv);
		final AQuery aq = new AQuery(context);//aq代表AQuery的对象
		iv.setBackgroundColor(Color.parseColor("#00ff00"));//设置背景色
		// AQuery arguments: use the memory cache and the file cache, target width 600, no fallback
		// resource, then the callback below.
		aq.id(iv).image(source,true,true,600,0,new BitmapAjaxCallback(){
			@Override
			protected void callback(String url, ImageView iv, Bitmap bm,
					AjaxStatus status) {
				Drawable draw;
				// Only status 200 counts as success; otherwise a default drawable is used and the
				// AQuery status is invalidated.
				if(status.getCode()==200){
					draw = new BitmapDrawable(bm);
					iv.setImageBitmap(bm);
					imageList.add(url);
				}else{
					draw = context.getResources().getDrawable(com.dratabex.R.drawable.myimage_default);
					status.invalidate();
				}
				//最后将有头图片的文本设置为textView的Drawable
				final int w = draw.getIntrinsicWidth();
				final int h = draw.getIntrinsicHeight();
				final Drawable drawable = draw;
				ViewTreeObserver vto = textView.getViewTreeObserver(); 
				// Sizing waits for a pre-draw pass because the TextView width is needed when isBig
				// is set.
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					private boolean hasMeasured;
					@Override
		            public boolean onPreDraw() {
		                 if(!hasMeasured){  
		                	 int wid = textView.getWidth();  
		                	 int hei = textView.getHeight();  
		                	 // A zero width or height means the view is not laid out yet;
		                	 // returning true lets drawing go on and this check runs again on the
		                	 // next pass.
		                	 if(wid != 0 && hei!=0){  
		                		 int w_x = w;
		                		 // Width rules: the default image on failure gets 100; with isBig
		                		 // the TextView width; otherwise images under 100 wide are
		                		 // doubled, e.g. 60 becomes 120.
		                		 if(status.getCode()!=200){
		                			 w_x = 100;
		                		 }else{
			                		 if(textView.getWidth()!=0){
		                				 if(isBig){
		                					 w_x = textView.getWidth();
		                				 }else{
			                				 if(w_x<100)w_x = w_x*2;
		                				 }
			                		 }
		                		 }
		                		 // Height keeps the ratio: a 300x200 image with w_x 600 gives 600
		                		 // / 1.5 = 400.
		                		 int h_x = (int) (w_x / ((float)w / h));
		                		 drawable.setBounds(0, 0, w_x, h_x);
		                		 // Both the inner drawable and the placeholder get the bounds; the
		                		 // span lays out from the placeholder's bounds and draw paints the
		                		 // inner drawable.
		                		 urlDraw.drawable = drawable;
		                		 urlDraw.setBounds(0, 0, w_x, h_x);
		                		 // Hands the refresh to handler; hasMeasured and the listener
		                		 // removal make this happen once per image.
		                		 handler.sendEmptyMessage(1);
		                		 hasMeasured = true;
		                		 textView.getViewTreeObserver().removeOnPreDrawListener(this);
		                	 }
		                 }
		                 return true;
					}
				});
			};
		});
	}

	/**
	 * Created at construction, so it runs on that thread's looper; message 1 resets the text so
	 * the spans are laid out again with the new bounds.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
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
	
	/**
	 * Downloads path with HttpURLConnection; on any failure it uses the launcher icon after a 3
	 * second pause, scales the result and sends message 1 like load does.
	 */
	class MyIGThread extends Thread{
		URLDrawable urlDraw;
		String path;
		public MyIGThread(URLDrawable urlDraw,String path){
			this.urlDraw = urlDraw;
			this.path = path;
		}
		@Override
		public void run() {
			Drawable draw;
			
			try{
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream inputStream = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				draw = new BitmapDrawable(bitmap);
			}catch(Exception e){
				e.printStackTrace();
				draw = context.getResources().getDrawable(R.drawable.ic_launcher);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			int w = draw.getIntrinsicWidth();
			int h = draw.getIntrinsicHeight();
			// Scales by five on each side, e.g. 40x30 becomes 200x150.
			int w_x = w*5;
			int h_x = h*5;
			draw.setBounds(0, 0, w_x, h_x);
			urlDraw.drawable = draw;
			urlDraw.setBounds(0, 0, w_x, h_x);
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Placeholder span drawable: it delegates drawing to the inner drawable once that is set and
	 * paints nothing before then.
	 */
	class URLDrawable extends BitmapDrawable{
		Drawable drawable;
		@SuppressWarnings("deprecation")
		@Override
		public void draw(Canvas canvas) {
			if(drawable!=null){
				drawable.draw(canvas);
			}
		}
	}
}
