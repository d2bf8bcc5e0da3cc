/*
 * Shows a group-purchase listing, lets the user choose quantities and then submits an order for
 * it. init asks Controller_lxf_topic to fill bean_lxf_buy, and message 1 on handler triggers
 * initAllData, which fills the header, toolbar and contact fields and then calls changeOrder.
 * changeOrder flips the screen between a quantity-selection view and an order form with contact
 * fields, using the shared order flag. Quantity steppers report counts into the initAllPrice
 * overloads, which write counts and totals back into the bean and the price views. The submit
 * button either toggles the view or calls sendData, whose result comes back on handleradd.
 */
package com.dratabex.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionUser;
import com.Seldetro.AssemblyPlusAndDecrease;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.about.ToolHelp;
import com.dratabex.activity.user.UserActivity;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.adapter.Adapter_lxf_buys_user;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.dratabex.maintopic.bean.Bean_lxf_buy_shop;
import com.tool.MyImageOptions;
import com.tool.TimeUtils;
import com.tool.image.RoundImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

//正确的混买页面
public class BuyListUserActivity extends BaseActivity{

	/**
	 * Header view added above the list rows, and the panel inside it that is shown only when a
	 * joined buy has non-empty content.
	 */
	private View buy_content_up ,buy_content_up_head;
	
	/**
	 * Listing id read from the "id" extra in onCreate and passed to the fetch in init, so init
	 * must run after onCreate has read it, or it fetches id 0.
	 */
	private int tid=0;
	private EditText realname,phone,address; 
	private ListView listview;

	protected int pageIndex = 1, pageSize = 10000;

	private Adapter_lxf_buys_user<Bean_lxf_buy_shop> adapter_n_a;
	private Bean_lxf_buy bean_lxf_buy = new Bean_lxf_buy();
	
	/**
	 * Main stepper, recreated by each changeOrder call for a set sale, and linked to the popup
	 * stepper in showEditMessage when the listing is not a loose sale.
	 */
	private AssemblyPlusAndDecrease apd;//设置购买数量组件===仅用于套卖
	/**
	 * Per-row steppers handed to the adapter; showEditMessage reads it by shop index, so it must
	 * hold an entry for any row the user can tap in loose-sale mode.
	 */
	private List<AssemblyPlusAndDecrease> list_apd=new ArrayList<AssemblyPlusAndDecrease>();

	/**
	 * Read before changeOrder flips it: after the first changeOrder call it is true while the
	 * selection view shows, and false while the order form shows.
	 */
	boolean order = false;
	private TextView tool_bar_title, allcount, oldprice,oldprice2, nowprice ,item_plusup_count,item_plusup_count_left,item_plusup_count_right;
	private TextView username, buy_content,buy_right_actions_action;
	private LinearLayout item_plusup,toplayout; 
	private ImageView tool_bar_right1, tool_bar_right2;
	private RoundImageView tool_bar_right3;
	private View submit;
	/**
	 * Label for the action button in the selection view; initAllData replaces it with the status
	 * string when the user has already joined.
	 */
	private String button_message="选好了";
	private boolean isuser = false;
	/**
	 * Upper limit for the set-sale stepper; it stays at Integer.MAX_VALUE unless the first shop
	 * has a positive stock count.
	 */
	int maxValue = Integer.MAX_VALUE;
	
	
	/**
	 * Starts the fetch; the result arrives on handler, whose message 1 runs initAllData.
	 */
	@Override
	public void init() {
		Controller_lxf_topic.getContent_buy(context, handler, bean_lxf_buy,
				tid);
	}

	/**
	 * initView must run before initAction, because initAction uses the list and header view that
	 * initView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_buy_list_user);
		initView();
		initAction();
		isuser = this.getIntent().getExtras().getBoolean("isuser");
		Log.e("hemai:isuser:", isuser + "");
		tool_bar_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showInfoMessage(v,bean_lxf_buy);
			}
		});
		tid = getIntent().getIntExtra("id",0);		
	}

	/**
	 * Builds a read-only popup from the fetched listing; if the bean is null it only logs.
	 */
	private void showInfoMessage(View v,	Bean_lxf_buy bean_lxf_buy2) {
		Bean_lxf_buy bean_lxf_buy=bean_lxf_buy2;
		if (bean_lxf_buy==null) {
			Log.e("bean_lxf_buy:"+bean_lxf_buy,"error");
		}else
		{
			View view = View.inflate(context, R.layout.tool_show_buy_message_info, null);
			PopupWindow pw = ToolHelp.showMessage(context, view);
			TextView buy_name = (TextView)view.findViewById(R.id.buy_name);
			buy_name.setText(bean_lxf_buy.getTitle()+"");
			TextView buy_count = (TextView)view.findViewById(R.id.buy_count);
			buy_count.setText(bean_lxf_buy.getCount()+"");
			TextView buy_type = (TextView)view.findViewById(R.id.buy_type);
			buy_type.setText(bean_lxf_buy.isType()? R.string.value_buy_type_false:R.string.value_buy_type_true);		
			TextView buy_start_time = (TextView)view.findViewById(R.id.buy_start_time);
			TextView buy_end_time = (TextView)view.findViewById(R.id.buy_end_time);	
			buy_start_time.setText(TimeUtils.getTime2(bean_lxf_buy.getStart_time()));
			buy_end_time.setText(TimeUtils.getTime2(bean_lxf_buy.getEnd_time()));
			TextView buy_phone = (TextView)view.findViewById(R.id.buy_phone);
			buy_phone.setText(bean_lxf_buy.getPhone()+"");
			TextView buy_address = (TextView)view.findViewById(R.id.buy_address);
			buy_address.setText(bean_lxf_buy.getAddress()+"");
			TextView buy_moneytype = (TextView)view.findViewById(R.id.buy_moneytype);
			buy_moneytype.setText(bean_lxf_buy.getMoneytype()+"");
			TextView buy_moneynumber = (TextView)view.findViewById(R.id.buy_moneynumber);
			buy_moneynumber.setText(bean_lxf_buy.getMoneynumber()+"");
			pw.showAtLocation(v, Gravity.CENTER, 0, 0);				
		}
	}

	/**
	 * Popup for editing one shop row, where position is already adjusted for the list header. When
	 * type is true, the name and count come from the shop and the count row is shown; otherwise
	 * the listing title and the shared listing count are used.
	 */
	private void showEditMessage(View v,	final int position ,final boolean type ) {
		List<Bean_lxf_buy_shop> list = bean_lxf_buy.getShopList();
		Bean_lxf_buy_shop bean_lxf_buy_shop = list.get(position);
		if (bean_lxf_buy_shop==null) {
			Log.e("bean_lxf_buy_shop:"+bean_lxf_buy_shop,"error");
		}else
		{
			View view = View.inflate(context, R.layout.tool_show_buy_message_buy, null);
			final PopupWindow pw = ToolHelp.showMessage(context, view);		
			View tool_count_ll = view.findViewById(R.id.tool_count_ll);
			
			TextView tool_title = (TextView)view.findViewById(R.id.tool_title);
			TextView tool_count = (TextView)view.findViewById(R.id.tool_count);
			TextView tool_limit = (TextView)view.findViewById(R.id.tool_limit);
			TextView tool_sell = (TextView)view.findViewById(R.id.tool_sell);
			final TextView tool_content = (TextView)view.findViewById(R.id.tool_content);
			String content = bean_lxf_buy.getMessage();
			String name;
			int nowCount;
			if (type) {
				name = bean_lxf_buy_shop.getName();	
				tool_count_ll.setVisibility(View.VISIBLE);	
				nowCount = Integer.parseInt(bean_lxf_buy_shop.getCount());
				tool_count.setText(bean_lxf_buy_shop.getCount()+"");
			}else
			{
				tool_count_ll.setVisibility(View.GONE);
				
				name = bean_lxf_buy.getTitle();
				bean_lxf_buy_shop.getSell_num();
				nowCount = bean_lxf_buy.getCount();
			}
			tool_title.setText(name);
			tool_content.setText(content);
			
			// Available amount used as the stepper maximum: stock minus sold when stock is limited
			// (e.g. 50 - 12 = 38), otherwise unbounded.
			int sell = Integer.MAX_VALUE;
			if (bean_lxf_buy_shop.isStocklimit()) {
				sell = bean_lxf_buy_shop.getStockcount() - bean_lxf_buy_shop.getSell_num();
				tool_limit.setText(bean_lxf_buy_shop.getStockcount()+"");
				tool_sell.setText(sell+"");
			}else
			{
				tool_limit.setText(R.string.value_stock_false);
				tool_sell.setText(R.string.value_stock_false);
			}
			View tool_bottom = view.findViewById(R.id.tool_bottom);
			// Saves the edited message back into the listing before closing, so sendData submits
			// it.
			tool_bottom.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bean_lxf_buy.setMessage(tool_content.getText().toString());
					pw.dismiss();
				}
			});
			final TextView nowprice = (TextView)view.findViewById(R.id.nowprice);
			nowprice.setText(bean_lxf_buy_shop.getNowprice()+"");
			LinearLayout item_plusup = (LinearLayout)view.findViewById(R.id.item_plusup);
			
			AssemblyPlusAndDecrease apd = AssemblyPlusAndDecrease.getSelf();
			// On a loose sale only the chosen shop's count and its popup price change. On a set
			// sale the five-argument overload recomputes every total, and passing null for the old
			// price makes it fall back to the activity's own oldprice view.
			apd.SetChangeListen(new AssemblyPlusAndDecrease.ChangeListen() {					
				@Override
				public void getCount(int count) {	
					System.out.println("count:"+count);
					if (type) {
						initAllPrice(count, null, nowprice, position);
					}
					else
					{
						initAllPrice(count, type, null, nowprice, -1);
					}
				}
			});
			// Links the popup stepper to the matching row stepper, or to the main set-sale
			// stepper, and starts it at nowCount and capped at sell.
			if (type) {
				apd.setOther(list_apd.get(position));
			}else
			{
				apd.setOther(this.apd);
			}
			System.out.println("nowCount:"+nowCount);
			apd.init(context, item_plusup, AssemblyPlusAndDecrease.colorblack, nowCount, sell);	
			pw.showAtLocation(v, Gravity.CENTER, 0, 0);		
		}
	}

	private void initAction() {
		 // The adapter shares list_apd, and the header is added before setAdapter because older
		 // ListView versions reject headers added afterwards.
		 adapter_n_a = new Adapter_lxf_buys_user<Bean_lxf_buy_shop>(this,context, bean_lxf_buy.getShopList(),list_apd);
		 
		 listview.addHeaderView(buy_content_up_head);
		 listview.setAdapter(adapter_n_a);

		 // This toast listener stays only until initAllData, which sets a new listener on the same
		 // button.
		 tool_bar_right1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isType true means 散卖.
					Toast.makeText(context, bean_lxf_buy.isType()?"这里表示散卖喔!":"这里表示套卖喔!", Toast.LENGTH_SHORT).show();							
				}
			});
		 // In the selection view (order true) the first press switches to the order form; a press
		 // in the form (order false) submits.
		 submit.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					if (!order) {						
						sendData();
					}else
					{
						changeOrder(bean_lxf_buy.isType());
					}						
				}
			});
		 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the header view
				if (position > 0 && order&&bean_lxf_buy.getIs_join()<=0) {
					// Editing is allowed only in the selection view and before the user has
					// joined; subtracting 1 turns the list position into a shop index.
					showEditMessage(view, position - 1, bean_lxf_buy.isType());
				}
			}
		});
	}

	/**
	 * Goes ahead only when none of the three VerificationInput checks returns true. It then copies
	 * the contact fields into the bean and requires a displayed total count of at least 1.
	 */
	private void sendData() {
		if (!ToolHelp.VerificationInput(context, null, realname)
				&& !ToolHelp.VerificationInput(context, null, phone)
				&& !ToolHelp.VerificationInput(context, null, address)) {
			
			bean_lxf_buy.setUsername(username.getText().toString());
			bean_lxf_buy.setRealname(realname.getText().toString());
			bean_lxf_buy.setPhone(phone.getText().toString());
			bean_lxf_buy.setAddress(address.getText().toString());
			String a = allcount.getText().toString();
			// allcount holds the number written by initAllPrice, so it parses as an int; below 1
			// nothing is sent.
			if (Integer.parseInt(a) < 1) {
				Toast.makeText(context, "最少选择一件商品", Toast.LENGTH_SHORT).show();
			} else {
			
				System.out.println("bean_lxf_buy:"+bean_lxf_buy.getId());
				System.out.println("bean_lxf_buy:"+bean_lxf_buy.getCid());
				// Both buttons stay disabled until handleradd re-enables them, which stops a
				// second submit while the request is pending.
				submit.setEnabled(false);
				buy_right_actions_action.setEnabled(false);
				Controller_lxf_topic.addBuy(context, handleradd, new Bean_lxf_buy(), bean_lxf_buy);
			}
		}
	}
	
	/**
	 * Switches between the selection view and the order form, deciding what to show from the value
	 * order has before the flip at the end.
	 */
	private void changeOrder(final boolean type) {
		if (!type) {
				
				int c;		
				// A set sale takes its stock limit from the first shop only, e.g. stock 20 and
				// sold 5 give a maximum of 15.
				Bean_lxf_buy_shop shop = bean_lxf_buy.getShopList().get(0);
				if (shop!=null) {		
						c = shop.getStockcount();
						if (c>0) {
							maxValue = c - shop.getSell_num();
						}						
				}
				
			// For a set sale a new stepper starts at the listing count on each call, and its
			// changes rerun the full total calculation.
			apd = AssemblyPlusAndDecrease.getSelf();
			apd.SetChangeListen(new AssemblyPlusAndDecrease.ChangeListen() {					
				@Override
				public void getCount(int count) {				
					initAllPrice(count, type, oldprice, nowprice, -1);
				}
			});
			
			apd.init(context, item_plusup, AssemblyPlusAndDecrease.colorblack, bean_lxf_buy.getCount(), maxValue);
		}
		
		// The adapter gets the flag before it is flipped, so the rows match the view being shown.
		adapter_n_a.setOrder(order);
		adapter_n_a.notifyDataSetChanged();
		System.out.println("type:"+type);
		System.out.println("order:"+order);
		// true: show the order form with contact fields, and for a set sale a fixed count in place
		// of the stepper. false: show the selection view, with the stepper only for a set sale.
		if (order) {
			buy_right_actions_action.setText("立即下单");					
			toplayout.setVisibility(View.VISIBLE);
			if (type) {
				item_plusup.setVisibility(View.GONE);
				item_plusup_count.setVisibility(View.GONE);
				item_plusup_count_left.setVisibility(View.GONE);
				item_plusup_count_right.setVisibility(View.GONE);
			}else
			{
				item_plusup.setVisibility(View.GONE);
				item_plusup_count.setVisibility(View.VISIBLE);
				item_plusup_count_left.setVisibility(View.VISIBLE);
				item_plusup_count_right.setVisibility(View.VISIBLE);
				item_plusup_count.setText(bean_lxf_buy.getCount()+"");

			}
		}else
		{
			buy_right_actions_action.setText(button_message);	
			toplayout.setVisibility(View.GONE);
			if (type) {
				item_plusup.setVisibility(View.GONE);
				item_plusup_count.setVisibility(View.GONE);
				item_plusup_count_left.setVisibility(View.GONE);
				item_plusup_count_right.setVisibility(View.GONE);
			}else
			{
				item_plusup.setVisibility(View.VISIBLE);
				item_plusup_count.setVisibility(View.GONE);
				item_plusup_count_left.setVisibility(View.GONE);
				item_plusup_count_right.setVisibility(View.GONE);				
			}			
		}
		// A joined set sale always shows its fixed count instead of the stepper, whatever the
		// view.
		if (bean_lxf_buy.getIs_join()>0&&!type) {//已参团
			item_plusup.setVisibility(View.GONE);
			item_plusup_count.setVisibility(View.VISIBLE);
			item_plusup_count_left.setVisibility(View.VISIBLE);
			item_plusup_count_right.setVisibility(View.VISIBLE);
			System.err.println("================="+bean_lxf_buy.getCount());
			item_plusup_count.setText(bean_lxf_buy.getCount()+"");
		}
		
		// Flipped last, so every check above sees the old value.
		order = !order;
	}

	/**
	 * Looks up every view; the header comes from its own layout, and the contact fields are looked
	 * up inside toplayout.
	 */
	private void initView() {
		
		buy_content_up_head = LayoutInflater.from(context).inflate(R.layout.a_buy_list_user_head, null);
		buy_content_up = buy_content_up_head.findViewById(R.id.buy_content_up);
		buy_content = (TextView) buy_content_up_head.findViewById(R.id.buy_content);
		
		listview = (ListView) findViewById(R.id.listview);
		
	System.out.println("buy_content_up"+buy_content_up);
	System.out.println("listview"+listview);

		listview.setSelector(R.drawable.listviewbg_white);

		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		tool_bar_right1 = (ImageView) findViewById(R.id.tool_bar_right1);
		tool_bar_right2 = (ImageView) findViewById(R.id.tool_bar_right2);
		tool_bar_right3 = (RoundImageView) findViewById(R.id.tool_bar_right3);// 头像
		tool_bar_right2.setVisibility(View.GONE);
		tool_bar_right1.setVisibility(View.VISIBLE);

		allcount = (TextView) findViewById(R.id.allcount);// 购买数量
		oldprice = (TextView) findViewById(R.id.oldprice);
		oldprice2 = (TextView) findViewById(R.id.oldprice2);
		// Strike-through marks the old prices as the crossed-out original.
		oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 单删除线
		oldprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 单删除线
		nowprice = (TextView) findViewById(R.id.nowprice);
		
		submit = findViewById(R.id.submit);		
		buy_right_actions_action = (TextView) findViewById(R.id.buy_right_actions_action);		
		item_plusup = (LinearLayout)findViewById(R.id.item_plusup);	
		item_plusup_count = (TextView)findViewById(R.id.item_plusup_count);
		item_plusup_count_left = (TextView)findViewById(R.id.item_plusup_count_left);
		item_plusup_count_right = (TextView)findViewById(R.id.item_plusup_count_right);
		
		
		
		toplayout = (LinearLayout) findViewById(R.id.toplayout);		
		username = (TextView) toplayout.findViewById(R.id.username);
		realname = (EditText) toplayout.findViewById(R.id.realname);
		phone = (EditText) toplayout.findViewById(R.id.phone);
		address = (EditText) toplayout.findViewById(R.id.address);
	}

	/**
	 * Runs after the fetch succeeds and sets up the screen from the bean. It ends with
	 * changeOrder, so the screen opens in the selection view and order becomes true.
	 */
	private void initAllData() {
		
		boolean type = bean_lxf_buy.isType();
		tool_bar_title.setText(bean_lxf_buy.getTitle());
		if (isuser) {
			tool_bar_right1.setImageResource(R.drawable.a_hemai_edit);
			tool_bar_right1.setVisibility(View.VISIBLE);
		}else
		{
			tool_bar_right1.setVisibility(View.GONE);
		}
		// Replaces the toast listener set in initAction with one that opens the edit screen for
		// tid, though the button is shown only when isuser is true.
		tool_bar_right1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, BuyListActivity.class);
				intent.putExtra("tid", tid);
				startActivity(tool_bar_right1, intent, context, 1);
			}
		});
		username.setText(PreferencesUtils.getUsername(context));
		realname.setText(PreferencesUtils.getRealname(context));
		phone.setText(PreferencesUtils.getPhone(context));
		address.setText(PreferencesUtils.getAddress(context));
		adapter_n_a.setType(type);
		AQuery aq = new AQuery(context);
		aq.id(tool_bar_right3).image(bean_lxf_buy.getIcon(),
				MyImageOptions.getImageOptions());
		tool_bar_right3.setVisibility(View.VISIBLE);
		final int userid = bean_lxf_buy.getUid();
		tool_bar_right3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// Only a user id of 1 or more opens the profile; smaller ids make the avatar do
				// nothing.
				if (userid>=1) {
					Intent intent = new Intent();
					intent.setClass(context, UserActivity.class);
					intent.putExtra("userid", userid);
					startActivity(tool_bar_right1, intent, context, 1);
				}
			}
		});		
		
		System.out.println("bean_lxf_buy.getIs_join :"+ bean_lxf_buy.getIs_join());
		// For a user who has joined, the content panel shows only for non-blank content, rows
		// switch to sold mode and both buttons are disabled. The button label then comes from the
		// verify, pay and take flags.
		if (bean_lxf_buy.getIs_join()>0) {
			String content=bean_lxf_buy.getContent().trim();
			if (content.length()>0) {
				buy_content.setVisibility(View.VISIBLE);
				buy_content_up.setVisibility(View.VISIBLE);
				buy_content.setText(content);
			}else
			{
				buy_content.setVisibility(View.GONE);
				buy_content_up.setVisibility(View.GONE);
			}			
			
			adapter_n_a.setIssell(true);
			submit.setEnabled(false);
			buy_right_actions_action.setEnabled(false);
			int stringid = AssemblyActionUser.getSelf().initShow(context, buy_right_actions_action,
					bean_lxf_buy.getVerify(), bean_lxf_buy.getIs_pay(), bean_lxf_buy.getIs_take());			
			button_message=getResources().getString( stringid);
		}else
		{
			buy_content.setVisibility(View.GONE);
			buy_content_up.setVisibility(View.GONE);
		}
		
		
		// First toggle: order is false here, so this shows the selection view and leaves order
		// true.
		changeOrder( type);
		adapter_n_a.notifyDataSetChanged();
		
	}

	/**
	 * Only message 1, a successful fetch, is handled; any other message is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initAllData();
				break;
			}
		};
	};

	/**
	 * @param position
	 *            散卖活动选哪一个
	 */
	public void initAllPrice(int num, TextView oldprice, TextView nowprice,
			final int position) {
		// Single-shop update for a loose sale: stores num as the shop's count, then shows that
		// shop's line totals.
		List<Bean_lxf_buy_shop> shopList = bean_lxf_buy.getShopList();
		Bean_lxf_buy_shop bean_lxf_buy_shop = shopList.get(position);
		
		bean_lxf_buy_shop.setCount(num + "");
		
		int count = Integer.parseInt(bean_lxf_buy_shop.getCount());
		
		// Line totals are the unit price times the count, e.g. "12.5" × 3 = 37.5, shown as "37.50
		// " with a trailing space from the pattern.
		Double allNowPrice = Double.parseDouble(bean_lxf_buy_shop.getNowprice())
				* count;
		Double allOldPrice = Double.parseDouble(bean_lxf_buy_shop.getOldprice())
				* count;

		DecimalFormat df = new DecimalFormat("0.00 ");
		if (oldprice != null) {
			oldprice.setText(df.format(allOldPrice).toString());
		}
		if (nowprice != null) {
			nowprice.setText(df.format(allNowPrice).toString());
		}
	}

	/**
	 * 总的价格
	 * 
	 * @param position
	 *            仅限散卖时选择哪一个，套卖时设置为-1即可
	 */
	public void initAllPrice(int num, boolean type, TextView oldprice,
			TextView nowprice, int position) {
		// Recomputes the listing totals across all shops and stores them in the bean as formatted
		// strings. On a loose sale only the shop at position changes its count; a set sale passes
		// -1, which matches no shop.
		int size = bean_lxf_buy.getShopList().size();
		// Totals restart at "0" on every call so earlier results are not added twice; with an
		// empty shop list they stay "0" and the count shows 0.
		bean_lxf_buy.setNowallprice("0");
		bean_lxf_buy.setOldallprice("0");
		int allcount_value = 0;
		for (int i = 0; i < size; i++) {
			Bean_lxf_buy_shop s = bean_lxf_buy.getShopList().get(i);			
			int count;
			if (type) {// 散卖
				if (position == i) {
					s.setCount(num + "");					
				}
				count = Integer.parseInt(s.getCount());
				allcount_value = allcount_value + count;
			} else
			{
				// A set sale uses one count for every shop, so each shop adds price × num.
				bean_lxf_buy.setCount(num);
				count = bean_lxf_buy.getCount();
				allcount_value = count;
			}
			// The running total is read back from the bean's string; parseDouble ignores the
			// trailing space left by the pattern.
			Double allNowPrice = Double.parseDouble(bean_lxf_buy.getNowallprice())
					+ (Double.parseDouble(s.getNowprice()) * count);
			Double allOldPrice = Double.parseDouble(bean_lxf_buy.getOldallprice())
					+ (Double.parseDouble(s.getOldprice()) * count);
			// Locale.US keeps "." as the decimal separator, so the stored string can be parsed
			// again on the next pass.
			DecimalFormat df = new DecimalFormat("0.00 ", new DecimalFormatSymbols(Locale.US));
			bean_lxf_buy.setNowallprice(df.format(allNowPrice).toString());
			bean_lxf_buy.setOldallprice(df.format(allOldPrice).toString());
		}
	
		// A null view argument means the activity's own price views are updated.
		if (oldprice!=null) {
			oldprice.setText(bean_lxf_buy.getOldallprice());		
		}else
		{
			this.oldprice.setText(bean_lxf_buy.getOldallprice());
		}
		if (nowprice!=null) {
			nowprice.setText(bean_lxf_buy.getNowallprice());	
		}else
		{
			this.nowprice.setText(bean_lxf_buy.getNowallprice());
		}
		
		// Loose sale: the count is the sum of the shop counts. Set sale: shops × count, e.g. 2
		// shops at count 3 show 6, while the prices add up 3 × each shop's price.
		if (type) {
			allcount.setText(allcount_value + "");	
		}
		else
		{
			allcount.setText((size*allcount_value)+"");	
		}
		

	}

	/**
	 * When the order form is showing and there are shops, back returns to the selection view
	 * instead of leaving.
	 */
	@Override
	public void back() {
		if (!order && !bean_lxf_buy.getShopList().isEmpty()) {
			changeOrder(bean_lxf_buy.isType());
		}else
		{
			super.back();
		}
	}
	
	/**
	 * Result of addBuy. Success sets order to true so that back() leaves the screen instead of
	 * toggling.
	 */
	Handler handleradd = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("msg:"+msg.what);
			switch (msg.what) {
			case 1:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				order = true;

				back();
				break;			
			default:				
				// arg1 -202 opens the login screen; any other failure shows the returned message.
				if (msg.arg1==-202) {
					startActivity(null, new Intent(context, LoginActivity.class), context, 1);
				}else
				{
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Runs for every result, undoing the disable done in sendData.
			submit.setEnabled(true);
			buy_right_actions_action.setEnabled(true);
		};
	};
}
