package com.tool.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.callback.ImageOptions;

public class URLImageParser implements Html.ImageGetter {
		Context c;
		TextView container;/*textview的长度影响的是图片放入textview中*/
		private AQuery aq;

		public URLImageParser(TextView t, Context c,boolean isBig) {
			/*container 容器*/
			this.c = c;
			this.isBig = isBig;
			this.container = t;
			this.aq=new AQuery(c);
		}
		private boolean isBig;
		@Override
		public Drawable getDrawable(String source) {//当解析到img标签后将会触发getDrawable方法,参数就是img标签的src属性值,然后将会调用具体逻辑将图片拿到,封装成一个Drawable返回
			// This placeholder is returned at once with no bounds. It gets its image and size
			// later, when loading finishes.
			URLDrawable urlDrawable = new URLDrawable();
			
			// get the actual source使用AsyncTask来完成这个操作
			ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
			asyncTask.execute(source);

			// return reference to URLDrawable where I will change with actual image from the src tag
			return urlDrawable;//先返回一个空的Drawable,图片加载完成后再设置其内容
		}
		
		public class ImageGetterAsyncTask extends AsyncTask<String, Void, String > {
			URLDrawable urlDrawable;

			public ImageGetterAsyncTask(URLDrawable d) {
				this.urlDrawable = d;
			}

			/**
			 * This only passes the URL through. The loading starts in onPostExecute, on the UI
			 * thread.
			 */
			@Override
			protected  String doInBackground(String... params) {
				String source = params[0];
				return source;
			}

			@Override
			protected void onPostExecute(String result) {	
				//将result(这个网络图片的url)代表的图片请求带来显示在textview中
				
				 ImageOptions options = new ImageOptions();
				 options.round = 15;
				 
				 // 构造一个ImageView
				 ImageView iv = new ImageView(c);
				 
				//得到的结果是图片的url,加载成功后我们应该把它放在一个标签中来显示
				aq.id(iv).image(
						result, 
						false, 
						true, 
						isBig?200: 100,
					     0, 
					     new BitmapAjaxCallback() {		 
					        @Override
					        public void callback(String url, ImageView iv,Bitmap bm, AjaxStatus status) {
					            System.out.println("图片下载完成============");
					            System.out.println("status:"+status.getCode());
					            System.out.println("url:"+url);
					            System.out.println("bm:"+bm);
					            System.out.println("图片下载完成-------------");
					        	// On a failed load, a null bitmap or no container, the placeholder
					        	// stays empty and sized zero.
					        	if(status.getCode()<1 || bm==null || container==null) return ;
					           
					            // 获取图片的宽高
					            float w_i = bm.getWidth();
					            float h_i = bm.getHeight();
					            
					            // 获取textview的宽(图片宽度以这个为参考放大缩小)
					            int w = container.getWidth();
					            // Images narrower than 50 pixels are shown at double their width.
					            if(w_i<50){
					            	w = (int)(w_i *2);
					            }
					            
					            /*非大图时使用图片原宽*/
					            if(!isBig){
					            	w=(int)w_i;
					            	isBig=false;
					            }
					            
					            // 按宽度等比计算高度
					            int h= (int)(w / (w_i / h_i));
					            Drawable result = new BitmapDrawable(bm);
					            result.setBounds(0, 0, w, h);		            
					            // The TextView lays out by the outer drawable's bounds, and the
					            // inner one is drawn within its own, so both are set.
					            urlDrawable.setBounds(0, 0, w, h);		   					            
					            urlDrawable.drawable = result;
					/*加上图片的高度重新设置textview的大小*/
					            container.setHeight(container.getHeight()+h);
					            /* 意思是重绘布局功能*/
					            container.invalidate();
				}}		 
					);
			}


		}
	
	/**
	 * This is the actual class that holds the image once it is downloaded.
	 * 
	 * 如果图片需要加载的话我们应该先返回一个没加载好的Drawable对象 等到真的加载完毕时 再设置这个Drawable对象里面要绘制的图片
	 *
	 */
	public class URLDrawable extends BitmapDrawable {
		// the drawable that you need to set, you could set the initial drawing
		// with the loading image if you need to
		protected Drawable drawable;

		/**
		 * Draws nothing until the callback sets drawable.
		 */
		@Override
		public void draw(Canvas canvas) {
			// override the draw to facilitate refresh function later
			if(drawable != null) {
				drawable.draw(canvas);/*绘制里面的图片*/
			}
		}


	}
}
