/*
 * Builds a grid of image cells inside a parent container from a list of image URLs. init splits
 * the list into rows of num, adds a horizontal LinearLayout for each row and hands each slice to
 * loadImageData. loadImageData pads a short last row with placeholder cells and gives every cell
 * an equal share of the screen width. addImages_Item inflates each cell, loads its image through
 * AQuery and wires a click that calls the optional ImageListen and, when isBig is set, opens
 * PictureViewActivity with the whole list. The spacing fields are read during init, so the setters
 * must be called before it.
 */
package com.Seldetro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.dratabex.R;
import com.dratabex.activity.BaseActivity;
import com.tool.MyImageOptions;
import com.xiaobai.viewimage.PictureViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理图片列表
 * 
 * @ClassName: AssemblyActionImageLayout
 */
public class AssemblyActionImageLayout {
	
	/**
	 * 是否显示上部的图片覆盖
	 */
	private boolean isShowImageAp = false;
	/**
	 * 相对高度
	 */
	private float relativeRatio = 1f;
	/**
	 * 默认左右的间距
	 */
	private int defaultValue = 0;
	/**
	 * 左边的间距
	 */
	private int marleft;
	/**
	 * 右边的间距
	 */
	private int marright;
	/**
	 * 右边的图片间距
	 */
	private int spacingRight;
	/**
	 * 上部的图片间距
	 */
	private int spacingTop;
	/**
	 * 下部的间距
	 */
	private int spacingBottom;
	/**
	 * 图片类型
	 */
	private int imageType = 1;
	/**
	 * 图片类型：common:表示普通的，circular:表示圆形
	 */
	public final static int imageType_circular =2;
	
	/**
	 * When true and the circular type is set, the first image of the whole grid goes into
	 * imageview_circular2 instead of imageview_circular.
	 */
	public boolean firstDiff = false;
	
	/**
	 * Controls whether a cell click opens the full-screen viewer; the ImageListen callback runs
	 * either way.
	 */
	private boolean isBig = true;
	
	/**
	 * 创建新实例
	 * @return
	 */
	public static AssemblyActionImageLayout getSelf(){
		return new AssemblyActionImageLayout();
	}
	
	/**
	 * 
     * 方法描述: 是否区分第一	
     * @param firstDiff
	 */
	public void setFirstDiff(boolean firstDiff) {
		this.firstDiff = firstDiff;
	}
	/**
	 * 设置图片类型
	 * @param imageType common:表示普通的，circular:表示圆形
	 */
	public void setImageType(int imageType) {
		this.imageType = imageType;
	}
	/**
	 * 默认左右的间距
	 * @return
	 */
	public int getDefaultValue() {
		return defaultValue;
	}
	/**
	 * 设置默认的间距
	 * @param defaultValue
	 */
	public void setDefaultValue(int defaultValue) {
		this.defaultValue = defaultValue;
	}
	/**
	 * 获取相对高度
	 * @return
	 */
	public float getRelativeRatio() {
		return relativeRatio;
	}
	/**
	 * 设置相对高度
	 * @param relativeRatio
	 */
	public void setRelativeRatio(float relativeRatio) {
		this.relativeRatio = relativeRatio;
	}
	/**
	 * 左边的间距
	 * @return
	 */
	public int getMarleft() {
		return marleft;
	}
	/**
	 * 设置左边间距
	 * @param marleft
	 */
	public void setMarleft(int marleft) {
		this.marleft = marleft;
	}
	/**
	 * 右边的间距
	 * @return
	 */
	public int getMarright() {
		return marright;
	}
	/**
	 * 设置右边的间距
	 * @param marright
	 */
	public void setMarright(int marright) {
		this.marright = marright;
	}
	/**
	 * 获取图片右边的间距
	 * @return
	 */
	public int getSpacingRight() {
		return spacingRight;
	}
	/**
	 * 设置图片右边的间距
	 * @param spacingRight
	 */
	public void setSpacingRight(int spacingRight) {
		this.spacingRight = spacingRight;
	}
	/**
	 * 获取上边图片间距
	 * @return
	 */
	public int getSpacingTop() {
		return spacingTop;
	}
	/**
	 * 设置上部间距
	 * @param spacingTop
	 */
	public void setSpacingTop(int spacingTop) {
		this.spacingTop = spacingTop;
	}
	/**
	 * 获取下边间距
	 * @return
	 */
	public int getSpacingBottom() {
		return spacingBottom;
	}
	/**
	 * 设置下边间距
	 * @param spacingBottom
	 */
	public void setSpacingBottom(int spacingBottom) {
		this.spacingBottom = spacingBottom;
	}
	
	/**
	 * 是否显示覆盖图
	 * @param isShowImageAp
	 */
	public void setShowImageAp(boolean isShowImageAp) {
		this.isShowImageAp = isShowImageAp;
	}
	/**
	 * 初始化 图片列表
	 * @param context
	 * @param view 父容器，是LinearLayout时会设为垂直方向
	 * @param images 需要加载的图片地址
	 * @param num 列数
	 */
	public void init(Context context,ViewGroup view,List<String> images,int num){
		// A null list, a null parent or a column count below 1 leaves the parent untouched.
		if(images == null || view == null || num < 1) return;
		int count = images.size();
		if(count < 1) {
			view.setVisibility(View.GONE);
			return;
		}else{
			view.setVisibility(View.VISIBLE);
		}
		// This is a ceiling division, e.g. 7 images with num 3 give 2 + 1 = 3 rows.
		int row = count/num + (count%num>0?1:0);//行数
		
		int dp_default = (int) context.getResources().getDimension(R.dimen.dp10);
		// defaultValue is overwritten on every init, so a value from setDefaultValue does not
		// survive this call.
		setDefaultValue(dp_default);
		//值默认
		if(getMarleft() < 1){
			// A margin or spacing below 1 counts as unset and gets a default; the defaults are
			// stored in the fields, so later init calls on the same instance keep them.
			setMarleft(dp_default);
		}
		//值默认
		if(getMarright() < 1){
			setMarright(dp_default);
		}
		//值默认
		if(getSpacingBottom() < 1){
			// The vertical spacings default to half the dp10 size, e.g. 30px becomes 15px.
			setSpacingBottom(dp_default/2);
		}
		//值默认
		if(getSpacingTop() < 1){
			setSpacingTop(dp_default/2);
		}
		//值默认
		if(getSpacingRight() < 1){
			setSpacingRight(dp_default);
		}
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// The width comes from the display, not the parent, e.g. 1080 - 30 - 30 = 1020.
		int view_w = wm.getDefaultDisplay().getWidth()-getMarleft()-getMarright();//显示的最大空间
		
		System.out.println("show size === dp_default:"+dp_default);
		System.out.println("show size === view_w:"+view_w);
		System.out.println("show size === getMarleft:"+getMarleft());
		System.out.println("show size === getMarright:"+getMarright());
		System.out.println("show size === getSpacingTop:"+getSpacingTop());
		System.out.println("show size === getSpacingBottom:"+getSpacingBottom());
		System.out.println("show size === getSpacingRight:"+getSpacingRight());
		// The orientation is forced to vertical so that the row layouts stack.
		if(view instanceof LinearLayout){
			((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		}
		// Old rows are cleared so that calling init again replaces the grid instead of appending
		// to it.
		view.removeAllViews();
		for (int i = 0; i < row; i++) {
			LinearLayout ll = new LinearLayout(context);
			ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(
					ViewGroup.MarginLayoutParams.MATCH_PARENT,
					ViewGroup.MarginLayoutParams.WRAP_CONTENT);
			if(i == 0){
				// The first row gets no top margin and the last row no bottom margin, so a single
				// row has none. The gap between two rows is the bottom spacing of the upper row
				// plus the top spacing of the lower one.
				mp.setMargins(0, 0,0, i == row-1?0:getSpacingBottom());
			}else{
				mp.setMargins(0, getSpacingTop(),0, i == row-1?0:getSpacingBottom());
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mp);
			ll.setLayoutParams(params);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			view.addView(ll);
			// For row 2 with num 3 and 7 images, start is 6 and end is 8, which is clamped to 6.
			int start = i*num;
			int end = (i+1)*num-1;
			if(end >= count){
				end = count - 1;
			}
			// The slice is copied because loadImageData appends placeholders to it, and adding
			// through a subList would insert them into the caller's list.
			List<String> images_temp = new ArrayList<String>();
			images_temp.addAll(images.subList(start, end+1));
			// The row slice is passed as loadImageData's images and the full list as its
			// images_temp.
			loadImageData(context, ll, images_temp,images, num,i,view_w);
		}
	}
	
	/**
	 * 
	 * @param context
	 * @param view
	 * @param images 每一行的图片
	 * @param images_temp 原始图片列表
	 * @param num 每行显示的数目
	 * @param row 在多少行
	 * @param view_w 显示的space
	 */
	private void loadImageData(Context context,final View view,List<String> images,List<String> images_temp, int num,int row,int view_w){
		int count = images.size();
		if(count < 1){
			view.setVisibility(View.GONE);
			return;
		}
		//不足一行时用占位项补齐
		if(count > 0 && count < num){
			for (int i = 0; i < num-count; i++) {
				images.add("INVISIBLE");
			}
			count = images.size();
		}
		int dp = getSpacingRight();
		// With view_w 1020, 3 cells and 30px spacing the width is (1020 - 60) / 3 = 320; any
		// remainder of the division is dropped.
		int w = (view_w-(count-1)*dp)/count;//每张图片的宽度
		System.out.println("show size === w:"+w);
		for (int i = 0; i < count; i++) {
			// The last cell has no right margin. row*num+i is the cell's index in the full list.
			// The cast requires the caller's list to be an ArrayList.
			addImages_Item(context, images.get(i), (ViewGroup) view, 
					w, i==count-1?0:dp, (ArrayList<String>)images_temp,row*num+i);
		}
	}
	
	@SuppressLint("NewApi")
	private void addImages_Item(Context context,String bean,ViewGroup view_g,int w,int right,final ArrayList<String> list,final int position){
		LayoutInflater inflater = LayoutInflater.from(context);
		View view_child = inflater.inflate(R.layout.i_foodshare_like, null);
		int h;
		// A negative ratio gives height -1, which is MATCH_PARENT; otherwise the height scales
		// with the width, e.g. 320 * 1.0 = 320 for a square cell.
		if(relativeRatio < 0){
			h = -1;
		}else{
			h =(int)(w*relativeRatio);//按相对比例计算高度
		}
		ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(w,h);
		mp.setMargins(0, 0, right, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mp);
		view_child.setLayoutParams(params);
		ImageView imageview = (ImageView) view_child.findViewById(R.id.imageview);
		//如果是圆形的话，需要将原来的正常图片隐藏掉，添加圆形的图片展示
		if(imageType_circular == imageType){
			imageview.setVisibility(View.GONE);
			// position 0 is the first image of the whole grid, not of each row; the
			// non-short-circuit & gives the same result on these booleans.
			if(position==0&firstDiff){
				imageview = (ImageView) view_child.findViewById(R.id.imageview_circular2);
			}else{
				imageview = (ImageView) view_child.findViewById(R.id.imageview_circular);
			}
			
			imageview.setVisibility(View.VISIBLE);
		}
		//是否显示覆盖图
		View imageview_up = view_child.findViewById(R.id.imageview_up);
		imageview_up.setVisibility(isShowImageAp?View.VISIBLE:View.GONE);
		// A placeholder cell keeps its space but is not drawn, and it gets no image or click
		// handler.
		if(bean != null && bean.endsWith("INVISIBLE")){
			view_child.setVisibility(View.INVISIBLE);
		}else{
			AQuery aq = new AQuery(context);
			aq.id(imageview).image(bean, MyImageOptions.getImageOptions());
			addImageListen(context, aq,imageview, position, list);
		}
		
		view_g.addView(view_child);
		
	}
	
	private ImageListen ImageListen;  
	
	/**
	 * Nothing is wired when the ImageView or the list is null.
	 */
	private void addImageListen(final Context context,final AQuery aq,final ImageView view_image,final int position,final ArrayList<String> list){
		if(view_image == null || list == null)return;
		view_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ImageListen != null){
					ImageListen.getOnClick(v, position);
				}
				
				if(isBig){
					Intent intent = new Intent(context , PictureViewActivity.class);  
					ArrayList<String> list_path = new ArrayList<String>();
					// Each URL is replaced by its AQuery disk-cache file path when one exists and
					// kept as the URL otherwise. The order is kept, so position still points at
					// the clicked image. Placeholders never appear because the full list is used.
					File file_image = AQUtility.getCacheDir(AQUtility.getContext(), 0);
					for (int i = 0; i < list.size(); i++) {
						File file = AQUtility.getExistedCacheByUrl(file_image, list.get(i));
						if(file != null){
							list_path.add(file.getAbsolutePath());
						}else{
							list_path.add(list.get(i));
						}
					}
					// The viewer receives the clicked index and the path list under the keys
					// "position" and "list".
					intent.putExtra("position",position);  
					intent.putStringArrayListExtra("list", list_path);
					
					BaseActivity.startActivity(v, intent, context, 1);  
				}
				
			}
		});
	}
	
	public void setBig(boolean isBig) {
		this.isBig = isBig;
	}
	public void setImageListen(ImageListen imageListen) {
		ImageListen = imageListen;
	}
	
	/**
	 * 点击事件接口
	 * @ClassName: ImageListen
	 */
	public interface ImageListen {
		/**
		 * 方法描述: 图片点击事件
		 * @param view
		 * @param position
		 */
		public void getOnClick(View view,int position);
	}
}
