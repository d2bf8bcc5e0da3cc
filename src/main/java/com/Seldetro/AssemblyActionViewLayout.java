/*
 * Builds a grid of equally wide cell containers inside a caller's ViewGroup, with one cell per
 * string in a list and `size` cells per row, and hands each visible cell and its list position to
 * a ViewListen to fill. init clears the target, replaces unset spacing with defaults from a
 * dimension resource, derives the usable width from the display, and creates one horizontal
 * LinearLayout per row. loadImageData pads and sizes each row, and addImages_Item makes each cell.
 * Setters and the listener are read during init, so they must be set before it is called. With
 * isSign set, the rows sit side by side in one horizontally scrolling strip instead of being
 * stacked.
 */
package com.Seldetro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dratabex.R;

import java.util.ArrayList;
import java.util.List;

public class AssemblyActionViewLayout {
	/**
	 * Margins and spacings use -1 to mean "not set". init replaces any negative value with the
	 * dp10 dimension, or with half of it for the top and bottom spacing.
	 */
	private int marleft=-1,marright=-1;
	private int spacingRight=-1,spacingTop=-1,spacingBottom=-1;
	/**
	 * Cell height as a multiple of the cell width. -1 and any other negative value except -2 give
	 * MATCH_PARENT, and -2 gives WRAP_CONTENT.
	 */
	private float relativeRatio = 1.0f;
	/**
	 * Hold the size of the most recently created cell. addImages_Item rewrites them for every
	 * cell, so after init they describe the last cell built.
	 */
	private int view_w,view_h;
	/**
	 * Overwritten with the dp10 dimension on every init call, whatever was set before.
	 */
	private int defaultValue=0;
	private boolean isBig=true;
	private boolean isSign=false;
	private ViewListen viewListen;
	/**
	 * Always returns a new instance, so settings never carry over between callers.
	 */
	public static AssemblyActionViewLayout getSelf()
	{
		return new AssemblyActionViewLayout();
	}
	
	public boolean isSign() {
		return isSign;
	}

	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}

	public int getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(int defaultValue) {
		this.defaultValue = defaultValue;
	}

	public float getRelativeRatio() {
		return relativeRatio;
	}

	public void setRelativeRatio(float relativeRatio) {
		this.relativeRatio = relativeRatio;
	}

	public int getMarleft() {
		return marleft;
	}

	public void setMarleft(int marleft) {
		this.marleft = marleft;
	}

	public int getMarright() {
		return marright;
	}

	public void setMarright(int marright) {
		this.marright = marright;
	}

	public int getSpacingRight() {
		return spacingRight;
	}

	public void setSpacingRight(int spacingRight) {
		this.spacingRight = spacingRight;
	}

	public int getSpacingTop() {
		return spacingTop;
	}

	public void setSpacingTop(int spacingTop) {
		this.spacingTop = spacingTop;
	}

	public int getSpacingBottom() {
		return spacingBottom;
	}

	public void setSpacingBottom(int spacingBottom) {
		this.spacingBottom = spacingBottom;
	}

	public int getView_w() {
		return view_w;
	}

	public void setView_w(int view_w) {
		this.view_w = view_w;
	}

	public int getView_h() {
		return view_h;
	}

	public void setView_h(int view_h) {
		this.view_h = view_h;
	}
	
	/**
	 * Returns without changing view when images or view is null or when size is below 1. An empty
	 * list hides view instead of building anything.
	 */
	public void init(Context context,final ViewGroup view,List<String> images,int size)
	{
		if(images==null||view==null)
			return ;
		if(size<1)
			return ;
		// Clears earlier content so that a repeated call rebuilds the grid rather than appending
		// to it.
		view.removeAllViews();
		int count=images.size();
		if(count<1)
			{
			view.setVisibility(View.GONE);
			return ;
			}
		else
			view.setVisibility(View.VISIBLE);
		// Ceiling division: 7 entries with size 3 give 2 full rows plus 1, so 3 rows.
		int row=count/size+(count%size>0?1:0);
		int dp_default = (int) context.getResources().getDimension(R.dimen.dp10);
		setDefaultValue(dp_default);
		{
			if(getMarleft()<0)
				setMarleft(dp_default);
			if(getMarright()<0)
				setMarright(dp_default);
			if(getSpacingBottom()<0)
				setSpacingBottom(dp_default/2);
			if(getSpacingTop()<0)
				setSpacingTop(dp_default/2);
			if(getSpacingRight()<0)
				setSpacingRight(dp_default);
		}
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
		// The usable width is the whole display width less the outer margins, not the measured
		// width of view. A 1080 px display with 30 px margins gives 1020.
		int view_w=wm.getDefaultDisplay().getWidth()-getMarleft()-getMarright();
		if(view instanceof LinearLayout)
		((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		LinearLayout line_content=new LinearLayout(context);
		// The strip sits inside a HorizontalScrollView so that rows placed side by side can run
		// wider than the screen.
		if(isSign)
		{
		line_content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		line_content.setOrientation(LinearLayout.HORIZONTAL);
		HorizontalScrollView hs=new HorizontalScrollView(context);
		hs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		hs.addView(line_content);
		view.addView(hs);
		}
		else
		{
		line_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		line_content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout line=new LinearLayout(context);
		ViewGroup.MarginLayoutParams marginLayoutParams=new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.addView(line_content);
		}
		for(int i=0;i<row;i++)
		{
			LinearLayout ll=new LinearLayout(context);
			ViewGroup.MarginLayoutParams mp=new ViewGroup.MarginLayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// Stacked rows get top spacing on every row but the first and bottom spacing on every
			// row but the last, so no gap appears above or below the grid.
			if(isSign())
				mp.setMargins(0, 0, 0, 0);
			else
			mp.setMargins(0, (i==0?0:getSpacingTop()), 0, (i==row-1?0:getSpacingBottom()));
			LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(mp);
			ll.setLayoutParams(params);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			line_content.addView(ll);
			// The slice bounds are inclusive. For 7 entries and size 3, row 2 gets start 6 and end
			// 8, which is clamped to 6.
			int start=i*size;
			int end=(i+1)*size-1;
			if(end>=count)
				end=count-1;
        	// The slice is copied because loadImageData appends placeholders to it, and adding to
        	// a subList view would insert them into images itself.
        	List<String> images_temp=new ArrayList<String>();
        	images_temp.addAll(images.subList(start, end+1));
			loadImageData(context, ll, images_temp,images,size,i, view_w,i==row-1);
		}
	}
	
	/**
	 * Lays out one row's cells into view. images is the full list, and row*size+i gives each cell
	 * its overall index.
	 */
	private void  loadImageData(Context context,View view ,List<String> images_temp,List<String> images,int size,int row,int view_w,boolean islastrow)
	{
		if(images_temp.size()<1)
			{
			view.setVisibility(View.GONE);
			return ;
			}

        int min=0,item_count=images_temp.size();
        
        // pad a short row with invisible placeholders so every cell keeps the same width
        if(item_count>0&&item_count<size)
        {
        	for(int i=0;i<(size-item_count);i++)
        		images_temp.add("INVISIBLE");
        	min=images_temp.size();
        }
        else
        	min=item_count;
        int dp = getSpacingRight();
        // Every cell in the row gets the same width once the gaps are removed: 1020 px, 3 cells
        // and 30 px spacing give (1020 - 60) / 3 = 320.
        int w=(view_w-(min-1)*dp)/min;
        for(int i=0;i<min;i++)
        {
        	// Normally the last cell drops its right margin so the row fills exactly view_w. In
        	// isSign mode only the last row's last cell drops it, which keeps a gap between rows
        	// joined side by side.
        	if(isSign())
        	{
        	if(islastrow)
                  dp=(i==min-1?0:dp);
        	}
        	else
        		{dp=(i==min-1?0:dp);}
        	// images is copied into an ArrayList when it is some other List. The position is the
        	// cell's index in the full list.
        	addImages_Item(context,images_temp.get(i),(ViewGroup)view, w,dp,images instanceof ArrayList?(ArrayList<String>) images:new ArrayList<String>(images),row*size+i);
        }
	}

    /**
     * Creates one cell of width w with right margin dp and sets its height from relativeRatio. It
     * then either hides the cell as a placeholder or passes it to the listener, and adds it to
     * view_g.
     */
    @SuppressLint("NewApi") 
	private void addImages_Item(final Context context,final String bean,final ViewGroup view_g,final int w,final int dp,final ArrayList<String> images_temp,final int position)
    {
    	final LinearLayout view_child=new LinearLayout(context);
    	int h=0;
    	// With w 320 and ratio 0.75 the height is 240. A ratio of 0 gives a zero-height cell.
    	if(relativeRatio==-1)
    		h=ViewGroup.LayoutParams.MATCH_PARENT;
    	else if(relativeRatio==-2)
    		h=ViewGroup.LayoutParams.WRAP_CONTENT;
    	else if(relativeRatio<0)
    		h=ViewGroup.LayoutParams.MATCH_PARENT;
    	else
    		h=(int) (w*relativeRatio);
    	setView_h(h);
    	setView_w(w);
    	ViewGroup.MarginLayoutParams mm=new ViewGroup.MarginLayoutParams(w, h);
    	mm.setMargins(0, 0, dp, 0);
    	LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(mm);
    	view_child.setLayoutParams(ll);
    	
		// Any entry ending in "INVISIBLE", placeholder or not, stays invisible but keeps its space
		// and is never given to the listener. A null entry still reaches the listener.
		if(bean!=null&&bean.endsWith("INVISIBLE"))
			view_child.setVisibility(View.INVISIBLE);
		else
			if(viewListen!=null)
				viewListen.getView(view_child, position);
    	view_g.addView(view_child);
    }

	public void setBig(boolean isBig) {
		this.isBig = isBig;
	}
	
	public void setViewListen(ViewListen viewListen) {
		this.viewListen = viewListen;
	}

	/**
	 * Called once per visible cell with the empty cell container and its index in the full list,
	 * before the cell is added to its row.
	 */
	public interface ViewListen {
		public void getView(LinearLayout view,int position);
	}

}
