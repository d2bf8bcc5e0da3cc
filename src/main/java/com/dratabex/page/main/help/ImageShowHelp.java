package com.dratabex.page.main.help;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.bean.Bean_ImageUrl_lxf;
import com.dratabex.image.MyImageOptions;
import com.dratabex.lib.OpenShowImage;
import com.dratabex.tool.AssemblyActionViewLayout;
import com.tool.Tool_Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于按行显示图片的辅助类
 * 
 */
public class ImageShowHelp {
	private static int rowCount = 3;//每排显示3个
	private static int image_w_about = 100;
	
	/** 增加显示图片的控件 */
	public static void addImageLayout(final Context context, View line, final ViewGroup view_layout, int max) {
		ImageShowHelp.image_w_about = Tool_Screen.getInstance().getScreenWidth(context)/rowCount;
		if (max > 0) {
			view_layout.setVisibility(View.VISIBLE);
			if(line!=null)
				line.setVisibility(View.GONE);
			int leftandright = (int) context.getResources().getDimension(R.dimen.padding_b1_2);
			AssemblyActionViewLayout aavl = AssemblyActionViewLayout.getSelf();
			AssemblyActionViewLayout.ViewListen viewListen = new AssemblyActionViewLayout.ViewListen() {
				@Override
				public void getView(LinearLayout arg0, int position) {
					final ImageView view_head = new ImageView(context);
					view_head.setTag("image");
					view_head.setBackgroundColor(Color.WHITE);
					view_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
					arg0.addView(view_head);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
					view_head.setLayoutParams(params);
					view_head.setVisibility(View.GONE);
				}
			};
			aavl.setViewListen(viewListen);
			aavl.setMarleft(leftandright);
			aavl.setMarright(leftandright);
			aavl.setSpacingRight(leftandright);
			aavl.setSpacingTop(leftandright);
			aavl.setSign(false);
			aavl.setRelativeRatio(1f);//图片大小为正方形
			List<String> views = new ArrayList<>();
			for (int i = 0; i < max; i++) {
				views.add("");
			}
			aavl.init(context, view_layout, views, rowCount);
		}else{
			view_layout.setVisibility(View.GONE);
			if(line!=null)
				line.setVisibility(View.VISIBLE);
		}
	}
	
	/** 得到所有显示图片的控件 */
	private static void getImageView(ViewGroup view_layout, List<ImageView> views){
		if(view_layout!=null){
			int count = view_layout.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = view_layout.getChildAt(i);
				if(view instanceof ImageView){
					Object obj = view.getTag();
					if(obj!=null && "image".equals(obj.toString())){
						view.setVisibility(View.GONE);
						views.add((ImageView)view);
					}
				}else if (view instanceof ViewGroup) {
					getImageView((ViewGroup)view,views);
				}
			}
		}
	}
	/** 得到所有隐藏的行 */
	private static void hindView(ViewGroup view_layout, List<LinearLayout> views){
		if(view_layout!=null){
			int count = view_layout.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = view_layout.getChildAt(i);
				if(view instanceof LinearLayout){
					Object obj = view.getTag();
					if(obj!=null && "row".equals(obj.toString())){
						view.setVisibility(View.GONE);
						views.add((LinearLayout)view);
					}else {
						hindView((ViewGroup) view,views);
					}
				}
				else if (view instanceof ViewGroup) {
					hindView((ViewGroup)view,views);
				}
			}
		}
	}
	
	/**
	 * 往控件中添加动态图片 。
	 *
	 */
	public static void addImage(final Context context, View line, ViewGroup view_layout, final List<Bean_ImageUrl_lxf> list) {
		List<ImageView> views = new ArrayList<>();
		getImageView(view_layout,views);
		int views_size = views.size();
		int size = list.size();
		if(size>views_size){//初始化控件
			addImageLayout(context,line,view_layout, size);
			views.clear();
			getImageView(view_layout,views);
			views_size = views.size();
		}
		if(size>0){
			int row = (size/rowCount)+(size%rowCount>0?1:0);
			List<LinearLayout> views_li = new ArrayList<>();
			hindView(view_layout,views_li);
			int row_all = views_li.size();
			//显示或者隐藏行的View
			for (int i = 0; i < row_all; i++) {
				views_li.get(i).setVisibility((i+1)<=row?View.VISIBLE:View.GONE);
			}
			for (int i = 0; i < size; i++) {
				final ImageView view_head = views.get(i);
				final Bean_ImageUrl_lxf blt = list.get(i);
				if(blt==null)
					continue;
				view_head.setVisibility(View.VISIBLE);
				AQuery aq = new AQuery(context);
				aq.id(view_head).image(blt.getAuto(image_w_about, image_w_about),
						MyImageOptions.getImageOptions(false));
				addImageListen(context, view_head,i, list);
			}

			view_layout.setVisibility(View.VISIBLE);
			if(line!=null)
				line.setVisibility(View.GONE);
		}else{
			view_layout.setVisibility(View.GONE);
			if(line!=null)
				line.setVisibility(View.VISIBLE);
		}
	}

	/** 添加图片点击事件 */
	private static void addImageListen(final Context context, ImageView view_image, final int position, final List<Bean_ImageUrl_lxf> listPath) {
		if (view_image != null)
			view_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ArrayList<String> list_path = new ArrayList<String>();
					int size = listPath.size();
					for (int i = 0; i < size; i++) {
						list_path.add(listPath.get(i).getImage_old());
					}
					OpenShowImage.start(context, list_path, position, false, true);
				}
			});
	}


}
