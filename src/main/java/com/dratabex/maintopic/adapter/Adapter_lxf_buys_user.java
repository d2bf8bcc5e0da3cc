/*
 * Binds Bean_lxf_buy_shop items into i_buy_item rows for BuyListUserActivity. getView reuses a
 * view holder and sets colours and visibility from the order flag. In the non-order style it
 * builds a single picture through initImage, initImageLayout, getImageLayout and getImageArray.
 * When type is set it attaches a plus/minus counter taken from list_apd, and each counter change
 * goes back to the activity's initAllPrice. getView reads type, order and issell on every bind, so
 * their setters only take effect on rows bound after the call or after a refresh.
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

import com.Seldetro.AssemblyPlusAndDecrease;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.activity.BuyListUserActivity;
import com.dratabex.maintopic.bean.Bean_lxf_buy_shop;
import com.tool.MyImageOptions;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class Adapter_lxf_buys_user<T> extends BaseAdapter
{
	private Context context;
	private List<T> list;
	
	// One counter per row position, shared with the caller's list; getView fills it lazily as
	// positions are bound.
	List<AssemblyPlusAndDecrease> list_apd;
	private AQuery aqList;

	// type swaps item_ac for the counter, order switches to the white compact style without
	// pictures, and issell (with type and not order) shows a large count instead of the counter.
	private boolean type = false;
	private boolean order = false;
	private boolean issell = false;
	
	// Holder of the row being bound right now; it is reassigned on every getView call.
	Bean bean = null;
	private BuyListUserActivity blua;
	// Display width minus two dp5 margins, used as the picture height; e.g. a 1080px screen with
	// dp5 = 15px gives 1050px.
	private int sceennwidth;
	private int imageH = 0;
	
	public boolean isIssell()
	{
		return issell;
	}

	public void setIssell(boolean issell)
	{
		this.issell = issell;
	}

	public Adapter_lxf_buys_user(BuyListUserActivity blua, Context context,
			List<T> list, List<AssemblyPlusAndDecrease> list_apd)
	{
		this.context = context;
		this.blua = blua;
		this.list = list;
		this.list_apd = list_apd;
		aqList = new AQuery(context);
		int dp = (int) context.getResources().getDimension(R.dimen.dp5);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		sceennwidth = wm.getDefaultDisplay().getWidth() - dp * 2;
	}
	
	// Inflates a fresh i_item_hemai_item and picks one of its four layouts: num 1, 2 or 3 select
	// the matching layout, and any other value (0, 5, ...) selects the fourth.
	private ViewGroup getImageLayout(int num) {

		LinearLayout i_item_hemai_item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.i_item_hemai_item, null);
		
		LinearLayout ll = null;
		switch (num) {
		case 1:
			ll = (LinearLayout) i_item_hemai_item.findViewById(R.id.image_layout_one);
			break;
		case 2:
			ll = (LinearLayout) i_item_hemai_item.findViewById(R.id.image_layout_two);
			break;
		case 3:
			ll = (LinearLayout) i_item_hemai_item.findViewById(R.id.image_layout_three);
			break;
		default:
			ll = (LinearLayout) i_item_hemai_item.findViewById(R.id.image_layout_four);
			break;

		}
		// The chosen layout is emptied out of its inflated parent so that it has no parent and can
		// be added to another view; addView throws IllegalStateException for a child that still
		// has one.
		ViewGroup p = (ViewGroup) ll.getParent();
		if (p != null)
			p.removeAllViewsInLayout();

		return ll;
	}
	
	// Called on every bind, so old picture views are removed first; the container gets a fixed
	// height of sceennwidth and weight 1.
	private void initImage(Bean_lxf_buy_shop bean_lxf_buy_shop, LinearLayout image_linear) {
		image_linear.setOrientation(LinearLayout.VERTICAL);
		
		image_linear.removeAllViews();
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, sceennwidth, 1f);
		image_linear.setLayoutParams(ll);

		// A one-element array, so only the first layout template and its first ImageView are used.
		String[] myPic = new String[1];
		myPic[0] = bean_lxf_buy_shop.getImage().getImage();
		System.out.println("myPic:"+myPic.toString());
		
		View vg = initImageLayout(myPic, 1);
		if (vg !=null){
			image_linear.addView(vg);
		}

	}
	
	// Returns null for a null or empty array; otherwise position picks the template and each URL
	// is loaded into the ImageView found at the same index, so the template must hold at least as
	// many ImageViews as there are URLs.
	private ViewGroup initImageLayout(String[] imgArr, int position) {
		ViewGroup vg = null;

		if (imgArr == null || imgArr.length < 1) {
			return vg;
		}

		final int num = imgArr.length;
		System.out.println("num:"+num);
		System.out.println("position"+position);
		
		vg = getImageLayout(position);
		ImageView[] ivs = getImageArray(vg);
		System.out.println("ivs:"+ivs.length);
		System.out.println("ivs:"+ivs.toString());
		System.out.println("imgArr:"+imgArr.length);
		System.out.println("imgArr:"+imgArr.toString());
		if (ivs != null) {
			AQuery aq = new AQuery(context);
			for (int i = 0; i < imgArr.length; i++) {
				aq.id(ivs[i]).image(imgArr[i],MyImageOptions.getImageOptions());
			}
		}

		return vg;
	}
	
	// Returns null for a null layout and an empty array when the layout holds no ImageView.
	private ImageView[] getImageArray(ViewGroup ll) {
		ImageView[] ivs = null;
		if (ll == null) {
			return ivs;
		}
		List<ImageView> list = new ArrayList<ImageView>();
		getImageForLayout(ll, list);
		System.out.println("list:"+list.size());
		System.out.println("list:"+list.toString());
		ivs = new ImageView[list.size()];
		list.toArray(ivs);
		return ivs;
	}

	// Depth-first walk in child order that collects every ImageView; every other child is cast to
	// ViewGroup, so templates may contain only ImageViews and view groups.
	private void getImageForLayout(ViewGroup vg, List<ImageView> list) {
		if (vg == null) {
			return;
		}

		for (int i = 0; i < vg.getChildCount(); i++) {
			View view = vg.getChildAt(i);
			if (view instanceof ImageView) {
				System.out.println("找到图片啦");
				list.add((ImageView) view);
			} else {
				getImageForLayout((ViewGroup) view, list);
			}
		}

	}

	public void setType(boolean type)
	{
		this.type = type;
	}

	public void setOrder(boolean order)
	{
		this.order = order;
	}

	public int getCount()
	{
		return list.size();
	}

	public T getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	// The holder is created once per inflated row and stored as its tag; every later bind sets all
	// colours, visibilities and texts again, because a recycled row still carries the previous
	// item's state.
	public View getView(final int position, View view, ViewGroup arg2)
	{
		
		if (view == null)
		{
			bean = new Bean();
			view = LayoutInflater.from(context).inflate(R.layout.i_buy_item, null);
			bean.item_bootom_h = view.findViewById(R.id.item_bootom_h);
			bean.item_title = (TextView) view.findViewById(R.id.item_title);
			bean.item_shop_count = (TextView) view.findViewById(R.id.item_shop_count);
			bean.image_linear=(LinearLayout) view.findViewById(R.id.image_linear);
			bean.item_nowprice = (TextView) view.findViewById(R.id.item_nowprice);
			bean.item_nowprice_rmb = (TextView) view.findViewById(R.id.item_nowprice_rmb);
			bean.item_oldprice = (TextView) view.findViewById(R.id.item_oldprice);
			bean.item_oldprice_rmb = (TextView) view.findViewById(R.id.item_oldprice_rmb);
			bean.item_stocklimit = (TextView) view.findViewById(R.id.item_stocklimit);
			bean.imitem_stockcount = (TextView) view.findViewById(R.id.item_stockcount);
			bean.item_round = view.findViewById(R.id.item_round);
			bean.item_ac = (TextView) view.findViewById(R.id.item_ac);
			bean.item_plus = (LinearLayout) view.findViewById(R.id.item_plus);
			bean.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
			view.setTag(bean);
		} else
		{
			bean = (Bean) view.getTag();
		}
		T t = list.get(position);
		// Items must be Bean_lxf_buy_shop whatever T is, or the cast fails.
		final Bean_lxf_buy_shop b = (Bean_lxf_buy_shop) t;

		// setFlags replaces the whole paint flag set with strike-through; it is applied on every
		// bind.
		bean.item_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		bean.item_oldprice_rmb.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// Non-order style: translucent black card, white text, counter row visible and the picture
		// rebuilt.
		if (!order)
		{
			bean.item_bootom_h.setVisibility(View.VISIBLE);
			bean.item_plus.setVisibility(View.VISIBLE);

			bean.item_layout.setBackgroundColor(context.getResources().getColor(R.color.black50));
			bean.item_title.setTextColor(context.getResources().getColor(R.color.app_color));
			bean.item_oldprice_rmb.setTextColor(context.getResources().getColor(R.color.white));
			bean.item_nowprice_rmb.setTextColor(context.getResources().getColor(R.color.white));
			bean.item_oldprice.setTextColor(context.getResources().getColor(R.color.white));
			bean.item_nowprice.setTextColor(context.getResources().getColor(R.color.white));
			bean.imitem_stockcount.setTextColor(context.getResources().getColor(R.color.white));
			bean.item_stocklimit.setTextColor(context.getResources().getColor(R.color.white));
			bean.image_linear.setVisibility(View.VISIBLE);
			initImage(b, bean.image_linear);
			
		} else
		{
			// Order style: white card with gray and black text; picture views are dropped and
			// their container hidden.
			bean.item_bootom_h.setVisibility(View.GONE);
			bean.item_plus.setVisibility(View.GONE);

			bean.item_layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			bean.item_title.setTextColor(context.getResources().getColor(R.color.app_color));
			bean.item_oldprice_rmb.setTextColor(context.getResources().getColor(R.color.gray2));
			bean.item_oldprice.setTextColor(context.getResources().getColor(R.color.gray2));
			bean.item_nowprice_rmb.setTextColor(context.getResources().getColor(R.color.black));
			bean.item_nowprice.setTextColor(context.getResources().getColor(R.color.black));
			bean.imitem_stockcount.setTextColor(context.getResources().getColor(R.color.gray2));
			bean.item_stocklimit.setTextColor(context.getResources().getColor(R.color.gray2));
			bean.image_linear.removeAllViews();
			bean.image_linear.setVisibility(View.GONE);
			
		}

		// Counter mode hides item_ac and shows item_plus unless in order style.
		if (type)
		{
			bean.item_ac.setVisibility(View.GONE);
			if (!order)
			{
				bean.item_plus.setVisibility(View.VISIBLE);
			}
			AssemblyPlusAndDecrease apd;
			// A position past the end of list_apd gets a new counter appended, and a null slot
			// gets a new one inserted at that position; otherwise the stored counter is reused.
			if (position >= list_apd.size())
			{
				apd = AssemblyPlusAndDecrease.getSelf();
				list_apd.add(apd);
			} else
			{
				apd = list_apd.get(position);
				if (apd == null)
				{
					apd = AssemblyPlusAndDecrease.getSelf();
					list_apd.add(position, apd);
				}
			}
			// The bean field changes on the next getView call, so the listener keeps this row's
			// holder in a local.
			final Bean holder = bean;
			apd.SetChangeListen(new com.Seldetro.AssemblyPlusAndDecrease.ChangeListen()
			{

				// Each change reports the new count, type and position to the activity; the row's
				// count text is only updated for counts above zero, so it keeps its old text when
				// the count reaches 0.
				public void getCount(int counter)
				{
					blua.initAllPrice(counter, type, null, null, position);
					if(counter > 0)
						holder.item_shop_count.setText(counter+"");
				}
			});
			// Without a stock limit the counter's upper bound is Integer.MAX_VALUE.
			int stock = Integer.MAX_VALUE;
			if (b.isStocklimit())
			{
				stock = b.getStockcount();
			}
			// Mode 2 in order style and 1 otherwise; the starting count is parsed from the bean's
			// string, which throws NumberFormatException if it is not an integer.
			apd.init(context, bean.item_plus, order ? 2 : 1, Integer.parseInt(b.getCount()), stock);
		} else
		{
			bean.item_ac.setVisibility(View.VISIBLE);
			bean.item_plus.setVisibility(View.GONE);
		}

		// The stock count is INVISIBLE rather than GONE, so it keeps its space in the row.
		if (!b.isStocklimit())
		{
			bean.item_stocklimit.setText(R.string.value_stock_false);
			bean.imitem_stockcount.setVisibility(View.INVISIBLE);
		} else
		{
			bean.item_stocklimit.setText(R.string.value_stock_true);
			bean.imitem_stockcount.setVisibility(View.VISIBLE);
			bean.imitem_stockcount.setText(b.getStockcount()+"");
		}
		bean.item_title.setText(b.getName());
		bean.item_nowprice.setText(b.getNowprice()+"");
		bean.item_oldprice.setText(b.getOldprice()+"");
		System.out.println("order:" + order);
		System.out.println("type:" + type);
		// The count text is only shown when both order and type are set.
		if (order && type)
		{
			bean.item_shop_count.setVisibility(View.VISIBLE);
		} else
		{
			bean.item_shop_count.setVisibility(View.GONE);
		}
		
		// Overrides the visibility set just above: with type and issell but not order, the count
		// is shown large in buy_pic and the counter is hidden. Every other case resets the colour
		// to gray2 and the size to 20, because rows are recycled.
		if (!order && type & issell)
		{
			bean.item_shop_count.setVisibility(View.VISIBLE);
			bean.item_shop_count.setTextColor(context.getResources().getColor(R.color.buy_pic));
			bean.item_shop_count.setTextSize(30);
			bean.item_plus.setVisibility(View.GONE);
		} else
		{
			bean.item_shop_count.setTextColor(context.getResources().getColor(R.color.gray2));
			bean.item_shop_count.setTextSize(20);
		}

		return view;
	}

	// View holder stored as the row's tag.
	class Bean{
		public TextView item_title;
		public TextView item_shop_count;
		public LinearLayout image_linear;
		public TextView item_nowprice;
		public TextView item_nowprice_rmb;
		public TextView item_oldprice;
		public TextView item_oldprice_rmb;
		public TextView item_stocklimit;
		public TextView imitem_stockcount;
		public View item_bootom_h;
		public View item_round;
		public TextView item_ac;
		public LinearLayout item_plus;
		public LinearLayout item_layout;
	}
}
