/*
 * Shows a full-width dialog that pages through a set of bitmaps in a ViewPager and lets the user
 * apply one of eleven GPUImage filters to the current page by tapping a strip of thumbnails.
 * onCreate inflates the layout, then initView looks up the views that initAction and its helpers
 * use, so that order must hold. A thumbnail tap records the filter index for the page in
 * v_position, highlights that thumbnail, and renders the filter on a worker thread from the
 * untouched source bitmap. The Handler puts the result into bits2 and onto the page only if that
 * index is still the page's choice. Submit saves each rendered bitmap to its path and hands bits2
 * to the listener.
 */
package com.renbetor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tool.imageselect.ZDImageUtils;
import com.vellevio.pictureviewpage.Adapter_lxf_ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

public class MUIG_MyDialog extends  Dialog {
	private View mainViewGroup; //主view
	/**
	 * Sizes v_bor and gpuFilters. Index size-1 is grayscale; lower indices load
	 * tone-curve .acv files.
	 */
	int size=11;//滤镜类型数量.
	private View footer,header;
	/**
	 * Duration in milliseconds of each header and footer slide animation.
	 */
	private long showtime=300;
	private ViewPager mViewPager;
	private Adapter_lxf_ViewPager adapter;
	private ArrayList<View> mPageViews=new ArrayList<View>();
	private Context context;
	/**
	 * bits is always the input to filtering, so picking a new filter replaces the earlier result
	 * instead of stacking on it; bits2 keeps the latest result per page and stays null for pages
	 * never filtered.
	 */
	private Bitmap[] bits,bits2;//事先准备好要输出的bitmap.
	private String[] bits_path;//加了这个.为了保存.准备好.输出时就保存.传入路径.
	private int position;
	private LinearLayout linear_images;
	private Map<Integer, Bitmap[]> map = new HashMap<Integer, Bitmap[]>();
	/**
	 * Border view of each filter thumbnail, indexed by filter; selelctImage makes only the chosen
	 * one visible.
	 */
	View[] v_bor = new View[size];
	/**
	 * Chosen filter index per page; entries start at 0, so every page begins with the first
	 * thumbnail highlighted.
	 */
	int[] v_position;
	/**
	 * Built with the no-arg constructor, so it runs on the looper of the thread that constructs
	 * the dialog, and MyThread results are applied there.
	 */
	Handler handler = new Handler() {
	    public void handleMessage(Message msg) {
	        int position = msg.arg1;
	        // Drops stale results. If the user picks filter 3 and then 5 on page 2 before the
	        // first render ends, v_position[2] is 5, so the message with arg2 3 is ignored
	        // whichever render finishes first.
	        if (msg.arg2 != v_position[position]) return;
	        ImageView iv=(ImageView) mPageViews.get(position);
	        Bitmap bitmap=msg.getData().getParcelable("bitmap");
	        // Stored so that submit saves and returns exactly the image shown.
	        bits2[position]=bitmap;
	        iv.setImageBitmap(bitmap);
	    }
	};
	private SelectListen selectListen;
	
	public interface SelectListen{
		/**
		 * 
		 * @param position 在list中的位置
		 * @param bitmaps  处理好的图片
		 */
		public void setSelects(int position,Bitmap[] bitmaps);
	}
	/**
	 * bits and bits_path are matched by page index; bits2 and v_position take the length of bits,
	 * and position is the page shown first.
	 */
	public MUIG_MyDialog(Context context,Bitmap[] bits,String[] bits_path,int position,SelectListen selectListen )
	{
		super(context,R.style.muip_mydialog);
		this.context=context;
		this.bits=bits;
		this.bits_path=bits_path;
		this.bits2=new Bitmap[bits.length];
		this.v_position=new int[bits.length];
		this.position=position;
		this.selectListen=selectListen;
		System.out.println("position:"+position);
		System.out.println("bits:"+bits.length);
		System.out.println("bits:"+bits_path.length);
		for(int i=0;i<bits_path.length;i++)
		{
			System.out.println("bits[]:"+bits[i]);
		}
		for(int i=0;i<bits_path.length;i++)
		{
			System.out.println("bits_path[]:"+bits_path[i]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainViewGroup=LayoutInflater.from(context).inflate(R.layout.muig_mydialog, null);
		setContentView(mainViewGroup);	
		// initView must run first, because initAction uses mViewPager, footer, header and
		// linear_images.
		initView();
		initAction();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}	

	private void initView() 
	{
		View main_frame=mainViewGroup.findViewById(R.id.muig_main_frame);
		System.out.println("main_frame:"+main_frame);
		// Sets the main frame to the screen width and the parent's height.
		setMax(main_frame,context);
		mViewPager=(ViewPager)mainViewGroup.findViewById(R.id.muig_viewpage);
		footer=mainViewGroup.findViewById(R.id.muig_footer);
		header=mainViewGroup.findViewById(R.id.muig_header);
		linear_images=(LinearLayout)mainViewGroup.findViewById(R.id.muig_images);
	}
	
	private void initAction() {
		this.findViewById(R.id.muig_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		// Saves the rendered pages, reports them, then closes the dialog.
		this.findViewById(R.id.muig_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int position = mViewPager.getCurrentItem();
				for(int i=0;i<bits2.length;i++)
				{
					Bitmap bitmap=bits2[i];
					// Pages never filtered have a null entry and are not saved; a failed save is
					// printed and the loop goes on to the next page.
					if(bitmap==null||bits_path==null) continue;
					String path=bits_path[i];
					if(path==null)continue;
					try {
						ZDImageUtils.resampleImageAndSaveToNewLocation(bitmap,path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The listener receives the current page and bits2 itself, including nulls for
				// unfiltered pages.
				selectListen.setSelects(position,bits2);
				dismiss();
			}
		});
		
		for(int i=0;i<bits.length;i++)
		{
			ImageView iv=new ImageView(context);
			iv.setImageBitmap(bits[i]);
			// The footer's visibility decides the direction for both bars, so header and footer
			// always slide together.
			iv.setOnClickListener(new View.OnClickListener() {//单击切换头部和底部的显示
				@Override
				public void onClick(View arg0) {
					if (footer != null) {
						if (footer.getVisibility() == View.VISIBLE) {
							hidn(footer);
							hidn(header, true, false);
						} else {
							show(footer);
							show(header, true, true);
						}
					}
				}
			});
			mPageViews.add(iv); //初始化默认图片.
			//加载 viewpage
			adapter=new Adapter_lxf_ViewPager(mPageViews);
			// The adapter and listener are rebuilt on each pass over the shared mPageViews list;
			// after the last pass the pager holds every page.
			mViewPager.setAdapter(adapter);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				// Highlights the filter already chosen for the page now shown.
				@Override
				public void onPageSelected(int arg0) {
					//选择滤镜
					selelctImage(v_position[arg0]);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {}
			});
		}
		loadImage();
		// Moving to another page fires onPageSelected, which does the highlighting; page 0 is
		// already current, so its highlight is set directly.
		if (position==0) {
			selelctImage(v_position[position]);
		} else {
			mViewPager.setCurrentItem(position, false);
		}
	}
	
	/**
	 * 加载滤镜
	 */
	private void loadImage() {
		// Clears the strip so thumbnails are not added twice. The local bits holds drawable ids
		// and hides the field of the same name; each index is also the filter index passed to
		// getAcv.
		linear_images.removeAllViews();
		int[] bits = new int[size];
		String[] titles = new String[size];
		bits[0] = R.drawable.muigfilter0;//无
		bits[1] = R.drawable.muigfilter1;//唯美
		bits[2] = R.drawable.muigfilter2;//自然
		bits[3] = R.drawable.muigfilter3;//草原
		bits[4] = R.drawable.muigfilter4;//蓝调
		bits[5] = R.drawable.muigfilter5;//清新
		bits[6] = R.drawable.muigfilter6;//浓郁
		bits[7] = R.drawable.muigfilter7;//绚丽
		bits[8] = R.drawable.muigfilter8;//明朗
		bits[9] = R.drawable.muigfilter9;//典雅
		bits[10] = R.drawable.muigfilter10;//黑白
		titles[0] = "无";
		titles[1] = "唯美";
		titles[2] = "自然";
		titles[3] = "草原";
		titles[4] = "蓝调";
		titles[5] = "清新\t";
		titles[6] = "浓郁\t";
		titles[7] = "绚丽";
		titles[8] = "明朗";
		titles[9] = "典雅";
		titles[10] = "黑白";
		for(int i=0;i<size;i++)
		{
			initImages(bits[i],i,titles[i]);
		}
	}

	/**
	 * 滤镜图片
	 * @param bitmap
	 */
	private void initImages(int bitmap,int new_i,String new_title) {
		// Builds the thumbnail item for filter new_i and keeps its border view in v_bor so it can
		// be highlighted later.
		View item=(LayoutInflater.from(context)).inflate(R.layout.muig_item_acv, null);
		ImageView iv=(ImageView)item.findViewById(R.id.muig_gpuimage2);//滤镜图片
		TextView muig_title=(TextView)item.findViewById(R.id.muig_title);
		muig_title.setText(new_title);
		v_bor[new_i]=item.findViewById(R.id.muig_framelayout);
		iv.setImageResource(bitmap);
		linear_images.addView(item);
		item.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				int position=mViewPager.getCurrentItem();
				// The filter choice is stored before rendering starts, so the handler can compare
				// it with the finished result.
				v_position[position]=new_i;//第几个滤镜
				selelctImage(v_position[position]);
				// Rendering runs off the UI thread because GPUImage loads and filters the bitmap
				// synchronously.
				new Thread(new MyThread(position,new_i)).start();
			}
			
		});//处理滤镜
	}
    //切换对话框的viewpage  和滤镜li的选中.
	private void selelctImage(int position) {
		 for (int i = 0; i < size; i++) {
			 // Shows the border only on the thumbnail whose index equals the given filter index.
			 v_bor[i].setVisibility(position==i?View.VISIBLE:View.INVISIBLE);
		 }
	}
	class MyThread implements Runnable{//开一新线程处理按钮	
		int position,new_i;
		public MyThread(int position,int new_i){
			this.position=position;
			this.new_i=new_i;
		}
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			msg.what = position;
			Bundle data = new Bundle();
			// The filter is applied to the original bits[position], never to an earlier result.
			Bitmap bitmap = getAcv(new_i,bits[position]);
			data.putParcelable("bitmap", bitmap);
		    // arg1 carries the page and arg2 the filter index that the handler checks against
		    // v_position.
		    msg.arg1=position;
		    msg.arg2=new_i;
			msg.setData(data);
			handler.sendMessage(msg);
		}		
	}	
	
	// filters.
	GPUImageFilter[] gpuFilters=new GPUImageFilter[size];
	/**
	 * 处理 acv滤镜
	 * @param i
	 * @return
	 */
	private Bitmap getAcv(int i,Bitmap bitmap)
	{
		// We need a instance of GPUImage and a filter
		if (gpuFilters[i] == null) {
			// Filters are created on first use and cached by index. Indices 0 to size-2 read tone
			// curves from muigfilter<i>.acv on the classpath; the last index is grayscale.
			GPUImageFilter filter;
			if (i < size-1) {
				filter = new GPUImageToneCurveFilter();
				// open the acv file
				try {
					  URL url1 =this.getClass().getResource("/com/renbetor/muig_filter/muigfilter"+i+".acv");
					System.out.println("url1:"+url1);			
					InputStream is =url1.openStream();
					System.out.println("is:"+is);
					try {
						((GPUImageToneCurveFilter) filter).setFromCurveFileInputStream(is);
					} finally {
						is.close();
					}
				} catch (IOException e) {
					// On a read failure the tone-curve filter is still cached, so later calls
					// reuse it without trying the file again.
					Log.e("MainActivity", "Error");
				}
			} else {
				//最后一个是黑白色
				filter = new GPUImageGrayscaleFilter();
			}
			gpuFilters[i]=filter;
			System.out.println("filter:"+filter);
		}
		// A new GPUImage is made on each call; only the filter objects are shared between calls.
		GPUImage gpuImage=new GPUImage(context);
		gpuImage.setImage(bitmap); // this loads image on the current thread, should be run in a thread
		gpuImage.setFilter(gpuFilters[i]);
		System.out.println("bitmap22:"+bitmap);
		Bitmap bitmapWithFilterApplied = gpuImage.getBitmapWithFilterApplied();
		System.out.println("bitmap22:"+bitmapWithFilterApplied);
		return bitmapWithFilterApplied;
	}

	/**
	 * 设置最大尺寸.
	 * @param view
	 * @param mContext
	 */
	private void setMax(View view, Context mContext) {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		int StatusBarHeight=getStatusBarHeight(mContext);//表示状态栏的高度;
		int screen_width = wm.getDefaultDisplay().getWidth();//window_weidth;
		int i= wm.getDefaultDisplay().getHeight() - StatusBarHeight;//dialog的高度
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(screen_width, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(ll);
	}
	@Override
	public void show() {
		super.show();
	}
	private Window window = null;
	/**
	 * Applies the window animation style and places the dialog at x and y through its window
	 * layout parameters.
	 */
	public void windowDeploy(int x, int y) {
		window = getWindow(); // 得到Dialog窗口
		window.setWindowAnimations(R.style.muip_mydialogWindowAnim);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = x; // 设置x的坐标
		wl.y = y; // 设置y坐标
		window.setAttributes(wl);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("=======硬件点击=======");
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击后退按钮
			cancel();
		}
		// The back key cancels the dialog, but returning false leaves the key event marked as not
		// handled.
		return false;
	}
	// 获取状态栏的高度
	private static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		java.lang.reflect.Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			// Reads the internal dimen resource id by reflection, then converts it to pixels; any
			// failure is printed and 0 is returned.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
	protected TranslateAnimation hidn(View layout, int visibility) {
		TranslateAnimation t = exeAnim(layout, false, false);
		// INVISIBLE keeps the view's space in the layout, so the pages do not move when the bars
		// hide.
		layout.setVisibility(visibility);// 4：View不显示,但保留原来的位置和大小
		return t;
	}

	protected TranslateAnimation hidn(View layout, int visibility, boolean head, boolean open) {
		TranslateAnimation t = exeAnim(layout, head, open);
		layout.setVisibility(visibility);
		return t;
	}

	protected TranslateAnimation hidn(View layout, boolean head, boolean open) {
		TranslateAnimation t = exeAnim(layout, head, open);
		layout.setVisibility(View.INVISIBLE);
		return t;
	}

	protected TranslateAnimation hidn(View layout) {
		return hidn(layout, View.INVISIBLE);// 4：View不显示,但保留原来的位置和大小
	}

	protected TranslateAnimation show(View layout, boolean head, boolean open) {
		TranslateAnimation t = exeAnim(layout, head, open);
		layout.setVisibility(View.VISIBLE);
		return t;
	}

	protected void show(View layout) {
		show(layout, false, true);
	}

	/**
	 * 执行动画
	 * @param layout
	 * @param head
	 * @param open
	 * @return
	 */
	private TranslateAnimation exeAnim(View layout, boolean head, boolean open) {
		// Offsets are fractions of the view's own height. The header moves between -1 (one height
		// above) and 0, and the footer between +1 (one height below) and 0. Open slides in from
		// the offset; close slides out to it.
		TranslateAnimation translateAnimation;
		if (head) {
			if (open) {
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
			} else {
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f);
			}
		} else {
			if (open) {
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
			} else {
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 1.0f);
			}
		}
		// The animation starts at once; callers set the final visibility right after it starts.
		translateAnimation.setDuration(showtime);
		layout.startAnimation(translateAnimation);

		return translateAnimation;
	}
}
