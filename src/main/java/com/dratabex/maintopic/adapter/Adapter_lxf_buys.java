/*
 * Binds shop items to grid rows that show a name, a square cover image, the current price, a
 * struck-through old price and the stock state. The constructor computes the usable screen width
 * once, and each getView uses it as the image height, with the width set to match the parent.
 * Images load through a single shared AQuery tied to each recycled row.
 */
package com.dratabex.maintopic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.maintopic.bean.Bean_lxf_buy_shop;
import com.tool.MyImageOptions;

import java.util.List;

@SuppressLint("NewApi")
public class Adapter_lxf_buys <T> extends BaseAdapter{


	/**
	 * The holder is kept as a field and reassigned on every getView call, so it only ever refers
	 * to the row being bound at that moment.
	 */
	Bean bean=null;
	private Context context;
	private List<T> list;
	private AQuery aqList;
	private int sceennwidth;
	
	public Adapter_lxf_buys(Context context, List<T> list) {
		super();
		this.context = context;
		this.list = list;
		this.aqList=new AQuery(context);
		int defaultmargin=(int) context.getResources().getDimension(R.dimen.dp5);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);   //获取屏幕宽度
        // For example, a 1080 px screen with dp5 at 15 px gives 1080 - 30 = 1050 px.
        this.sceennwidth = wm.getDefaultDisplay().getWidth()-defaultmargin*2;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View view, ViewGroup arg2) {
		if(view==null){
			bean = new Bean();
			view=LayoutInflater.from(context).inflate(R.layout.i_buy_item,null);
			bean.item_title=(TextView) view.findViewById(R.id.item_title);
			bean.item_image=(ImageView) view.findViewById(R.id.item_image);
			bean.item_nowprice=(TextView) view.findViewById(R.id.item_nowprice);
			bean.item_oldprice=(TextView) view.findViewById(R.id.item_oldprice);
			 bean.item_oldprice_rmb=(TextView) view.findViewById(R.id.item_oldprice_rmb);
			bean.item_stocklimit=(TextView) view.findViewById(R.id.item_stocklimit);
			bean.imitem_stockcount=(TextView)view.findViewById(R.id.item_stockcount);
			view.setTag(bean);
		}else{
			bean=(Bean) view.getTag();
		}
		T object=list.get(arg0);
		// The cast requires every list element to be a Bean_lxf_buy_shop.
		Bean_lxf_buy_shop b=(Bean_lxf_buy_shop) object;
		// setFlags replaces the whole flag set, so only strike-through stays on.
		bean.item_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		bean.item_oldprice_rmb.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		bean.item_image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sceennwidth));
		
		// For unlimited stock, the count is made INVISIBLE rather than GONE, so the row layout
		// keeps its space.
		if(!b.isStocklimit()){
			//无限量
			bean.item_stocklimit.setText(R.string.value_stock_false);
			bean.imitem_stockcount.setVisibility(View.INVISIBLE);
			
		}else{
			bean.item_stocklimit.setText(R.string.value_stock_true);
			bean.imitem_stockcount.setVisibility(View.VISIBLE);
			bean.imitem_stockcount.setText(b.getStockcount()+"");
		}
		bean.item_title.setText(b.getName());
		// Appending "" turns the value into text, so the CharSequence form of setText is used.
		bean.item_nowprice.setText(b.getNowprice()+"");
		bean.item_oldprice.setText(b.getOldprice()+"");
		// recycle(view) ties the load to this recycled row; the call needs getImage() to be
		// non-null for every item.
		aqList.recycle(view).id(bean.item_image).
		image(b.getImage().getImage(), MyImageOptions.getImageOptions());
		return view;
	}

	class Bean{
		public TextView item_title;
		public ImageView item_image;
		public TextView item_nowprice;
		public TextView item_oldprice;
		public TextView item_oldprice_rmb;  //rmb符号
		public TextView item_stocklimit;
		public TextView imitem_stockcount;
	}
}
