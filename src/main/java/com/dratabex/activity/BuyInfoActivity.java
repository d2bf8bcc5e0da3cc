/*
 * Shows one group-buy's orders as a grid, with a column of products on the left and, beside it,
 * one entry per buyer that holds one cell per product, followed by a total-quantity entry and a
 * total-price entry. Loading runs in two chained steps: init requests the products through
 * handler, whose success branch builds the product column and then calls loadUser. loadUser
 * requests the buyers through handlerBuy, whose success branch builds the buyer entries. list_buy
 * is shared state that fixes the cell order of every buyer entry and the slot order of the summary
 * totals. Three horizontal scrollers are linked and can open a left drawer, and rows with text get
 * click popups placed according to the screen half they sit in.
 */
package com.dratabex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Seldetro.AssemblyActionPhone;
import com.Seldetro.AssemblyActionUser;
import com.androidquery.AQuery;
import com.dratabex.R;
import com.dratabex.about.ToolHelp;
import com.dratabex.maintopic.Controller_lxf_topic;
import com.dratabex.maintopic.bean.Bean_lxf_ShopOrder;
import com.dratabex.maintopic.bean.Bean_lxf_buy;
import com.dratabex.maintopic.bean.Bean_lxf_buy_shop;
import com.tool.MyImageOptions;
import com.tool.anim.views.ZDAnim;
import com.tool.help.HelpShow2;
import com.dratabex.tool.LayerShow;
import com.tool.view.ObservableScrollView;
import com.tool.view.SyncHorizontalScrollView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 主题-团购-订单活动
 * 
 */
public class BuyInfoActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {

	// 抽屉状态锁
	boolean leftLock = true;
	/**
	 * initAction reads both flags once: leftLock gates the drawer head listeners on the three
	 * horizontal scrollers, and leftLockClick gates the tap-to-close listener on the right
	 * content. Both start true, and nothing in this class changes them.
	 */
	boolean leftLockClick = true;

	// 左侧菜单的宽度
	private int left_w = 0;

	// 主内容所有view
	private LinearLayout buy_left;
	/**
	 * buy_main is the container the drawer animation moves by left_w, and also the height that
	 * changeLayout compares the product column against.
	 */
	private LinearLayout buy_main;
	private LinearLayout buy_center;
	private LinearLayout buy_left_shops;
	private LinearLayout buy_right_content;

	// 滚动条
	private SyncHorizontalScrollView buy_horizontalscrollview_top;
	private SyncHorizontalScrollView buy_horizontalscrollview_bottom;
	private SyncHorizontalScrollView buy_horizontalscrollview_center;
	private ObservableScrollView buy_scrollview_left;
	private ObservableScrollView buy_scrollview_right;
	private LinearLayout buy_right_actions;
	private LinearLayout buy_right_heads;

	// 列表的数据
	private List<Bean_lxf_buy_shop> list_buy = new ArrayList<Bean_lxf_buy_shop>();
	/**
	 * Each loadUser call replaces this with a fresh instance and hands it to the controller, so
	 * handlerBuy's success branch reads the order of the latest request. initDataLeftUser appends
	 * two summary entries to its buy list.
	 */
	private Bean_lxf_ShopOrder bean_lxf_ShopOrder = new Bean_lxf_ShopOrder();

	// 工具栏
	private View tool_bar_right0;
	private View tool_bar_right1;
	private View tool_bar_right2;

	private TextView tool_bar_title;

	// 标题
	private int tid = 0;
	/**
	 * onCreate overwrites both from the launching intent. getStringExtra returns null when no
	 * tname extra is present, so the title can end up null instead of this default.
	 */
	private String tname = "标题";

	// 底部控件
	private View head_load_tv;// 重新加载
	private ProgressBar head_load_pb;// 加载动画
	private View buy_new;
	private View buy_all;

	// 搜索控件
	private View search;
	private EditText search_edit;
	private View search_button;
	/**
	 * True while the buyer area shows search results. loadUser sets it, and the buy_new button
	 * reads it to choose between reloading the full list and scrolling.
	 */
	protected boolean isSearch;
	private View user_load;

	/*
	 * 加载方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// left_w is the slide distance that initAction's drawer callbacks pass to
		// ZDAnim.openCloseLeft.
		left_w = (int) getResources().getDimension(R.dimen.buy_info_left);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_buy_info);

		// 接收传递过来的id值
		try {
			// A missing id extra leaves tid at 0. The catch swallows any failure while reading the
			// intent, so the screen still opens with the defaults.
			tid = getIntent().getIntExtra("id", tid);
			tname = getIntent().getStringExtra("tname");
		} catch (Exception e) {
		}

		// initView must run first, because initAction attaches listeners to the views it looks up.
		initView();
		initAction();
	}

	/**
	 * 通过遍历的方式，递归刷新所有子控件
	 * 
	 * @param vg
	 */
	private void updateView(ViewGroup vg) {
		// Only leaf views are invalidated. Nested ViewGroups are walked recursively but not
		// invalidated themselves, and a null group does nothing.
		if (vg != null) {
			int num = vg.getChildCount();
			for (int i = 0; i < num; i++) {
				View v = vg.getChildAt(i);
				if (v instanceof ViewGroup) {// 子控件
					updateView((ViewGroup) v);
				} else {
					v.invalidate();
					v.postInvalidate();
				}
			}
		}
	}

	/**
	 * First load step: it shows the loading overlay with its spinner, then requests up to 10000
	 * products of this group-buy, page 1, into list_buy. The reply arrives on handler, which
	 * either builds the product column or shows the reload text.
	 */
	@Override
	public void init() {
		user_load.setVisibility(View.VISIBLE);
		head_load_pb.setVisibility(View.VISIBLE);
		head_load_tv.setVisibility(View.INVISIBLE);
		Controller_lxf_topic.getListBuyshops(context, handler, list_buy,
				new Bean_lxf_buy_shop(), 1, 10000, tid);
	}

	/**
	 * Receives the buyer request started by loadUser. A what of 1 builds the buyer area, and any
	 * other value toasts msg.obj, which must then be non-null. In both cases it re-enables the
	 * search and buy_new buttons that loadUser disabled, so no second request can start while one
	 * is pending.
	 */
	Handler handlerBuy = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initDataLeftUser();
				break;
			default:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			search_button.setEnabled(true);
			buy_new.setEnabled(true);
		}
	};

	/**
	 * Receives the product request from init. On success it hides the overlay and builds the
	 * product column, which in turn starts the buyer load. On failure it swaps the spinner for the
	 * reload text, and that visible text is what makes a tap on user_load retry.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				user_load.setVisibility(View.GONE);
				initDataLeftBuy();
				break;
			default:
				head_load_tv.setVisibility(View.VISIBLE);
				head_load_pb.setVisibility(View.INVISIBLE);
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	/**
	 * 初始化左侧商品列表
	 */
	private void initDataLeftBuy() {
		// The column is rebuilt from scratch so a reload does not duplicate rows. Rows are added
		// in list_buy order, the same order initDataLeftUser uses for the per-buyer cells.
		buy_left_shops.removeAllViews();
		int j;
		int num = list_buy.size();
		for (j = 0; j < num; j++) {
			Bean_lxf_buy_shop bean_lxf_buy_shop = list_buy.get(j);
			// 设置标题和背景颜色
			View shop = LayoutInflater.from(context).inflate(
					R.layout.a_buy_info_item_left_shop, null);
			TextView buy_left_shop_nowmoney = (TextView) shop
					.findViewById(R.id.buy_left_shop_nowmoney);
			TextView buy_left_shop_title = (TextView) shop
					.findViewById(R.id.buy_left_shop_title);
			buy_left_shop_title.setText(bean_lxf_buy_shop.getName());
			// The four-argument overload makes a tap on the row open the popup variant that shows
			// the price and the product image.
			addShowContentListen(shop, bean_lxf_buy_shop.getName(),
					bean_lxf_buy_shop.getNowprice(), bean_lxf_buy_shop
							.getImage().getImage());
			// 提示确认代码
			if (j == 0) {
				// The help overlay is anchored to the first product row only.
				HelpShow2.ShowBean hs1 = new HelpShow2.ShowBean(80, shop, R.id.help_type_layout_14);
				new HelpShow2().isActivityRunning(activity, context, hs1);
			}
			buy_left_shop_nowmoney.setText(bean_lxf_buy_shop.getNowprice()
					+ "元");
			buy_left_shops.addView(shop);
			// This runs once per row, so each product registers one more one-shot layout listener
			// on buy_center, and each one resizes it after the next layout pass.
			changeLayout(buy_center, buy_main);
		}
		// Buyers are loaded only after the product column exists, since their cells are matched
		// against list_buy.
		loadUser(false, 0, null);
	}

	/**
	 * Second load step: it clears all three parts of the buyer area, starts a fresh order, and
	 * requests up to 1000 buyers, unfiltered or filtered, with the reply going to handlerBuy. For
	 * example, a code above 0 from AssemblyActionUser.getState filters only by the pay, verify and
	 * take flags of getOP(code) and drops the name. A code of 0 or below keeps the typed text as a
	 * name filter alongside those flags.
	 */
	private void loadUser(boolean search, int code, String name) {
		buy_right_content.removeAllViews();
		buy_right_heads.removeAllViews();
		buy_right_actions.removeAllViews();
		bean_lxf_ShopOrder = new Bean_lxf_ShopOrder();
		isSearch = search;
		if (search) {
			Bean_lxf_buy b = AssemblyActionUser.getOP(code);
			// 按状态搜索时不传名称
			if (code > 0) {
				name = null;
			}
			Controller_lxf_topic.getListBuyshopsUsersSearch(context, handlerBuy,
					bean_lxf_ShopOrder, 1, 1000, tid, name,b.getIs_pay(),b.getVerify(),b.getIs_take());
		} else {
			Controller_lxf_topic.getListBuyshopsUsers(context, handlerBuy,
					bean_lxf_ShopOrder, 1, 1000, tid);
		}
		// Both buttons stay disabled until handlerBuy answers, which prevents overlapping requests
		// on the shared order.
		search_button.setEnabled(false);
		buy_new.setEnabled(false);
	}

	/**
	 * 初始化右侧内容
	 */
	private void initDataLeftUser() {
		// 添加购买者内容
		List<Bean_lxf_buy> buyListUser = bean_lxf_ShopOrder.getBuyList();
		// 统计
		Bean_lxf_buy bean_allCount = new Bean_lxf_buy();
		// Builds one entry per buyer from the order's buy list plus the two summary entries, and
		// gives each entry one cell per product in list_buy order. The summary totals are
		// accumulated into the summary entries' slot lists while the buyers are rendered.
		bean_allCount.setCount(0);
		Bean_lxf_buy bean_allPrice = new Bean_lxf_buy();
		bean_allPrice.setCount(0);
		// 添加
		buyListUser.add(bean_allCount);
		// Because both summary entries come last, they are rendered only after every buyer has
		// added into their product slots. In the loop below they sit at indices num - 2 and num -
		// 1.
		buyListUser.add(bean_allPrice);

		// 设置信息
		bean_allCount.setNowallprice(bean_lxf_ShopOrder.getSum() + "");
		// Empty content and address mean addShowContentListen attaches no popup to the summary
		// entries.
		bean_allCount.setContent("");
		bean_allCount.setPhone("");
		bean_allCount.setAddress("");

		// The price entry's header figure is the order's getAllprice and the count entry's is
		// getSum, each turned into text by string concatenation.
		bean_allPrice.setNowallprice(bean_lxf_ShopOrder.getAllprice() + "");
		bean_allPrice.setContent("");
		bean_allPrice.setPhone("");
		bean_allPrice.setAddress("");

		// num includes the two summary entries. With 3 buyers num is 5: indices 0 to 2 are buyers,
		// 3 is the quantity total and 4 is the price total.
		int num = buyListUser.size();
		for (int i = 0; i < num; i++) {// 每个购买者
			View buy_right = LayoutInflater.from(context).inflate(
					R.layout.a_buy_info_item_right, null);
			// Content, action and head views go into three parallel containers in the same index
			// order, which keeps each buyer's pieces aligned across them.
			buy_right_content.addView(buy_right);
			LinearLayout buy_right_shops = (LinearLayout) buy_right
					.findViewById(R.id.buy_right_shops);
			buy_right_shops.removeAllViews();
			Bean_lxf_buy bean_lxf_buy = buyListUser.get(i);

			View action = LayoutInflater.from(context).inflate(
					R.layout.a_buy_info_item_right_action, null);
			buy_right_actions.addView(action);
			View head = LayoutInflater.from(context).inflate(
					R.layout.a_buy_info_item_right_head, null);
			// 设置名称
			TextView buy_head_name = (TextView) head
					.findViewById(R.id.buy_head_name);
			buy_head_name.setText(bean_lxf_buy.getUsername());
			TextView buy_right_actions_action = (TextView) action
					.findViewById(R.id.buy_right_actions_action);
			// Summary entries get a second header label and a hidden action. They receive neither
			// the status actions nor the phone setup that real buyers get below.
			if (i == num - 2) {// 最后的总数
				View buy_right_price_1 = buy_right
						.findViewById(R.id.buy_right_price_1);
				buy_right_price_1.setVisibility(View.GONE);
				// 设置名称
				TextView buy_head_name2 = (TextView) head
						.findViewById(R.id.buy_head_name2);
				buy_head_name2.setText(R.string.value_buy_table_allcount);
				View buy_head_2 = head.findViewById(R.id.buy_head_2);
				buy_head_2.setVisibility(View.VISIBLE);
				buy_right_actions_action.setVisibility(View.INVISIBLE);
			} else if (i == num - 1) {// 最后的总价
				// 设置名称
				TextView buy_head_name2 = (TextView) head
						.findViewById(R.id.buy_head_name2);
				buy_head_name2.setText(R.string.value_buy_table_allprice);
				View buy_head_2 = head.findViewById(R.id.buy_head_2);
				buy_head_2.setVisibility(View.VISIBLE);
				buy_right_actions_action.setVisibility(View.INVISIBLE);
			} else {
				// 初始化相关操作
				AssemblyActionUser .getSelf().init(
						context,
						action,
						bean_lxf_buy.getVerify(),
						bean_lxf_buy.getIs_pay(),
						bean_lxf_buy.getIs_take(),
						new Integer[] { bean_lxf_buy.getTogetherbuy_user_id() });

				// 设置拨打电话
				AssemblyActionPhone.getSelf().init(
						context,
						head,
						bean_lxf_buy.getPhone());
			}

			TextView buy_right_price = (TextView) buy_right
					.findViewById(R.id.buy_right_price);
			TextView buy_right_message = (TextView) buy_right
					.findViewById(R.id.buy_right_message);
			TextView buy_right_address = (TextView) buy_right
					.findViewById(R.id.buy_right_address);
			buy_right_message.setText(bean_lxf_buy.getContent());
			buy_right_address.setText(bean_lxf_buy.getAddress());
			View buy_right_message_up = buy_right
					.findViewById(R.id.buy_right_message_up);
			View buy_right_address_up = buy_right
					.findViewById(R.id.buy_right_address_up);
			// Either value may be null or empty. addShowContentListen then attaches no click, and
			// the help check below treats null and empty alike.
			String content = bean_lxf_buy.getContent();
			String address = bean_lxf_buy.getAddress();
			addShowContentListen(buy_right_message_up, content);
			addShowContentListen(buy_right_address_up, address);
			// 提示确认代码
			if (i == 0) {
				// Help is shown only for the first entry. Both hints appear if the message and the
				// address both have text, only the one with text otherwise, and none if neither
				// does.
				HelpShow2.ShowBean hs1 = new HelpShow2.ShowBean(48, buy_right_message_up,
						R.id.help_type_layout_12);
				HelpShow2.ShowBean hs2 = new HelpShow2.ShowBean(48, buy_right_address_up,
						R.id.help_type_layout_13);
				// 同时显示
				if ((content != null && content.length() > 0)
						&& (address != null && address.length() > 0)) {
					new HelpShow2().isActivityRunning(activity, context, hs1,
							hs2);
				} else {
					// 显示其中一个
					if (content != null && content.length() > 0) {
						new HelpShow2().isActivityRunning(activity, context,
								hs1);
					} else if (address != null && address.length() > 0) {
						new HelpShow2().isActivityRunning(activity, context,
								hs2);
					}
				}
			}
			// For a buyer this is the order amount. For the two summary entries it is the sum and
			// all-price text set above.
			buy_right_price.setText(bean_lxf_buy.getNowallprice());
			// 添加商品
			List<Bean_lxf_buy_shop> shopList = bean_lxf_buy.getShopList();
			int j2;
			// Cells follow the order of the left product list, not the buyer's own list. A product
			// the buyer did not buy gets an empty cell. j2 is also the slot index used in the summary
			// rows.
			for (j2 = 0; j2 < list_buy.size(); j2++) {
				System.out.println("list_buy.get(j2).getId():"
						+ list_buy.get(j2).getId());
				int j;
				// For each product, the buyer's own list is searched linearly for a matching id,
				// so building one entry costs products times purchases comparisons.
				int s_num = shopList.size();
				for (j = 0; j < s_num; j++) {
					Bean_lxf_buy_shop bean_lxf_buy_shop = shopList.get(j);
					System.out.println("bean_lxf_buy_shop:"
							+ bean_lxf_buy_shop.getId());
					// Ids are compared with ==. A match adds a cell showing that purchase's count,
					// or for a summary entry the accumulated total kept in its slot.
					if (list_buy.get(j2).getId() == bean_lxf_buy_shop.getId()) {
						View shop = LayoutInflater.from(context).inflate(
								R.layout.a_buy_info_item_right_shop, null);
						TextView buy_right_shop_count = (TextView) shop
								.findViewById(R.id.buy_right_shop_count);
						buy_right_shop_count.setText(bean_lxf_buy_shop
								.getCount() + "");
						buy_right_shops.addView(shop);
						// Totals are accumulated over the buyers' rows only, before the two
						// summary rows.
						if (i < (num - 2)) {
							System.err.println("----------统计总数");
							// 开始统计
							initAllCount(bean_allCount, j2, bean_lxf_buy_shop);
							// 开始统计
							initAllPrice(bean_allPrice, j2, bean_lxf_buy_shop);
						}
						// break leaves j below s_num, which is how the check after the loop tells
						// a match from a miss.
						break;
					}
				}
				// On a miss, an empty cell keeps the row aligned with the product column.
				if (j == s_num) {
					View shop = LayoutInflater.from(context).inflate(
							R.layout.a_buy_info_item_right_shop, null);
					((TextView) shop.findViewById(R.id.buy_right_shop_count))
							.setText("");
					buy_right_shops.addView(shop);
				}
			}
			// The head is added last but still in entry order, matching the content and action
			// containers.
			buy_right_heads.addView(head);
		}
	}

	/** Fills the slots before j with empty ones for the left column's products, so j lines up. */
	private void padSlots(List<Bean_lxf_buy_shop> slots, int j) {
		// Each pad takes its id from the product at the same position in list_buy and a count of
		// 0, so later additions for that product find their slot by index. For example, with an
		// empty list and j = 2, pads fill slots 0 and 1 and the caller then appends slot 2.
		// list_buy must therefore hold at least j products.
		while (slots.size() < j) {
			Bean_lxf_buy_shop empty = new Bean_lxf_buy_shop();
			empty.setCount("0");
			empty.setId(list_buy.get(slots.size()).getId());
			slots.add(empty);
		}
	}

	/**
	 * Adds price times quantity for one purchase into slot j of the price summary, creating that
	 * slot and padding the earlier ones the first time product j is seen. For example, slot text
	 * "25.00 " with price "12.5" and count 2 gives 25 + 25 = 50, stored as "50.00 ".
	 */
	private void initAllPrice(Bean_lxf_buy bean_allPrice, int j,
			Bean_lxf_buy_shop bean_lxf_buy_shop) {
		Bean_lxf_buy_shop shop_allprice;
		if (bean_allPrice.getShopList().size() < (j + 1)) {// 如果不够,新添加
			padSlots(bean_allPrice.getShopList(), j);
			shop_allprice = new Bean_lxf_buy_shop();
			shop_allprice.setCount("0");
			shop_allprice.setId(bean_lxf_buy_shop.getId());
			bean_allPrice.getShopList().add(shop_allprice);
		} else {
			shop_allprice = bean_allPrice.getShopList().get(j);
		}
		// 统计
		int count = Integer.parseInt(bean_lxf_buy_shop.getCount());
		Double allPrice = Double.parseDouble(shop_allprice.getCount())
				+ (Double.parseDouble(bean_lxf_buy_shop.getNowprice()) * count);
		// US symbols keep a dot as the decimal separator, so Double.parseDouble can read the
		// stored text back on the next addition. The pattern keeps two decimals and a trailing
		// space.
		DecimalFormat df = new DecimalFormat("0.00 ", new DecimalFormatSymbols(Locale.US));
		shop_allprice.setCount(df.format(allPrice).toString());
	}

	/**
	 * Uses the same slot scheme as initAllPrice but for quantities, so slot j holds the integer
	 * total of product j. For example, slot "2" plus a purchase count "3" stores "5".
	 */
	private void initAllCount(Bean_lxf_buy bean_allCount, int j,
			Bean_lxf_buy_shop bean_lxf_buy_shop) {
		Bean_lxf_buy_shop shop_allcount;
		if (bean_allCount.getShopList().size() < (j + 1)) {// 如果不够,新添加
			padSlots(bean_allCount.getShopList(), j);
			shop_allcount = new Bean_lxf_buy_shop();
			shop_allcount.setCount("0");
			shop_allcount.setId(bean_lxf_buy_shop.getId());
			bean_allCount.getShopList().add(shop_allcount);
		} else {
			shop_allcount = bean_allCount.getShopList().get(j);
		}
		// 统计
		Integer allCount = Integer.parseInt(shop_allcount.getCount())
				+ Integer.parseInt(bean_lxf_buy_shop.getCount());
		shop_allcount.setCount(allCount.toString());
	}

	/**
	 * Only looks up views, starting with the search bar hidden and the search toggle visible.
	 */
	private void initView() {
		// 搜索和底部控件
		search = findViewById(R.id.search);
		search.setVisibility(View.GONE);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_button = findViewById(R.id.search_button);
		user_load = findViewById(R.id.load);
		head_load_tv = findViewById(R.id.head_load_tv);
		head_load_pb = (ProgressBar) findViewById(R.id.head_load_pb);
		buy_new = findViewById(R.id.buy_new);
		buy_all = findViewById(R.id.buy_all);
		// 工具条
		tool_bar_right1 = findViewById(R.id.tool_bar_right1);
		tool_bar_right2 = findViewById(R.id.tool_bar_right2);
		tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
		// 主控件
		buy_left = (LinearLayout) findViewById(R.id.buy_left);
		buy_main = (LinearLayout) findViewById(R.id.buy_main);
		buy_center = (LinearLayout) findViewById(R.id.buy_center);
		buy_horizontalscrollview_top = (SyncHorizontalScrollView) findViewById(R.id.buy_horizontalscrollview_top);
		buy_horizontalscrollview_bottom = (SyncHorizontalScrollView) findViewById(R.id.buy_horizontalscrollview_bottom);
		buy_horizontalscrollview_center = (SyncHorizontalScrollView) findViewById(R.id.buy_horizontalscrollview_center);
		tool_bar_right0 = findViewById(R.id.tool_bar_right0);
		tool_bar_right0.setVisibility(View.VISIBLE);
		buy_right_content = (LinearLayout) findViewById(R.id.buy_right_content);
		buy_left_shops = (LinearLayout) findViewById(R.id.buy_left_shops);
		// 右侧的头部操作栏
		buy_right_heads = (LinearLayout) findViewById(R.id.buy_right_heads);
		buy_right_actions = (LinearLayout) findViewById(R.id.buy_right_actions);

	}

	/**
	 * 初始化操作事件
	 */
	private void initAction() {

		// 设置标题
		tool_bar_title.setText(tname);

		// 隐藏菜单按钮
		tool_bar_right1.setVisibility(View.INVISIBLE);
		// 初始化购买者管理点击事件
		tool_bar_right2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the buyer management screen for this group-buy, passing its id and title.
				Intent intent = new Intent();
				intent.setClass(context, HemaiPeopleManageActivity.class);
				intent.putExtra("buyId", tid);
				intent.putExtra("buyName", tname);
				BaseActivity.startActivity(v, intent, context, 1);
			}
		});

		// 抽屉动画结束回调-----无操作
		final ZDAnim.AnimListen al = new ZDAnim.AnimListen() {
			// Shared end callback for both drawer animations. It does nothing.
			@Override
			public void onAnimationEnd() {

			}
		};

		// All three scrollers share one listener, and only a true state calls ZDAnim.openCloseLeft
		// with the drawer width, while a false state does nothing. The buyer area is also emptied
		// so no leftover views show before the first load.
		if (leftLock) {
			// 设置抽屉
			SyncHorizontalScrollView.HeadListen hl = new SyncHorizontalScrollView.HeadListen() {
				@Override
				public void getState(boolean state) {
					// 抽屉新版交互情况封装
					if (state) {
						ZDAnim.openCloseLeft(buy_main, true, 300, state,
								left_w, al);
					}
				}
			};
			buy_horizontalscrollview_top.setHeadListen(hl);
			buy_horizontalscrollview_bottom.setHeadListen(hl);
			buy_horizontalscrollview_center.setHeadListen(hl);

			buy_right_content.removeAllViews();
			buy_right_heads.removeAllViews();
			buy_right_actions.removeAllViews();
		}

		if (leftLockClick) {
			// 点击关闭菜单
			buy_right_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 抽屉新版交互情况封装
					ZDAnim.openCloseLeft(buy_main, true, 300, left_w, al);
					// Asks the moved container to redraw after the animation starts.
					buy_main.invalidate();
				}
			});
		}

		// 设置滚动联动
		buy_horizontalscrollview_top.setScrollView(
				buy_horizontalscrollview_center,
				buy_horizontalscrollview_bottom);
		// Each scroller is given the other two, so scrolling any one of them keeps the top, center
		// and bottom rows in step.
		buy_horizontalscrollview_bottom.setScrollView(
				buy_horizontalscrollview_top, buy_horizontalscrollview_center);
		buy_horizontalscrollview_center.setScrollView(
				buy_horizontalscrollview_top, buy_horizontalscrollview_bottom);

		// 加载
		user_load.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retries only after a failure, when handler has made the reload text visible, so
				// taps while loading are ignored.
				if (head_load_tv.getVisibility() == View.VISIBLE) {
					init();
				}
			}
		});
		buy_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolHelp.toBottomForHorizontalScrollview(buy_horizontalscrollview_center, View.FOCUS_RIGHT);
			}
		});
		buy_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In search mode this restores the unfiltered buyer list. Otherwise it scrolls the
				// center scroller with FOCUS_LEFT, the opposite direction to buy_all.
				if (isSearch) {
					loadUser(false, 0, null);
				} else {
					ToolHelp.toBottomForHorizontalScrollview(buy_horizontalscrollview_center, View.FOCUS_LEFT);
				}
			}
		});
		// 搜索
		search_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证输入值
				if (!ToolHelp.VerificationInput(context, null, search_edit)) {
					// The search goes ahead only when ToolHelp.VerificationInput returns false for
					// the edit field. AssemblyActionUser.getState maps the text to a code, and
					// loadUser uses that code to decide whether the text is also sent as a name
					// filter. The toggle afterwards hides the search bar, since it had to be open
					// for this tap.
					String value = search_edit.getText().toString();
					int code = AssemblyActionUser
							.getState(context, value);
					// 加载用户内容
					loadUser(true, code, value);
					// 切换显示
					search.setVisibility(search.getVisibility() == View.VISIBLE ? View.GONE
							: View.VISIBLE);
				}
			}
		});
		// 显示隐藏
		tool_bar_right0.setOnClickListener(new View.OnClickListener() {
			// Toggles the search bar between visible and gone.
			@Override
			public void onClick(View v) {
				// 切换显示
				search.setVisibility(search.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

	}

	/**
	 * 调整改变后调整另一个view
	 * 
	 * @param change
	 * @param show
	 */
	private void changeLayout(final View change, final View show) {
		// One-shot: after the next layout it compares the height of change plus the action and
		// head dimensions with the height of show. It gives change a weight of 1 if they exceed it
		// and 0 otherwise, keeping full width and content height. For example, 500 + 40 + 60 = 600
		// against 550 gives weight 1, and the listener then removes itself.
		if (change != null && show != null) {
			ViewTreeObserver vto = change.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int wi_bottom = (int) getResources().getDimension(
							R.dimen.buy_info_item_action);
					int wi_top = (int) getResources().getDimension(
							R.dimen.buy_info_item_head);
					int h = show.getHeight();
					int h_frame = change.getHeight();
					int weight = 0;
					if (h_frame + wi_bottom + wi_top > h) {
						weight = 1;
					}
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, weight);
					change.setLayoutParams(ll);
					change.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
				}
			});

		}
	}

	/**
	 * Variant for buyer message and address fields, giving a popup without price or image.
	 */
	private void addShowContentListen(View view, String content) {
		addShowContentListen(view, content, "", "", false);
	}

	/**
	 * 添加弹出事件（带价格和图片）
	 * 
	 * @param view
	 */
	private void addShowContentListen(View view, final String content,
			final String price, final String image) {
		// Variant for product rows, where the popup also shows the price and loads the image.
		addShowContentListen(view, content, price, image, true);
	}

	/**
	 * 添加弹出事件
	 * 
	 * @param view
	 */
	private void addShowContentListen(final View view, final String content,
			final String price, final String image, final boolean stateleft) {
		// Null or empty content attaches nothing, so the view gets no click from this path.
		// Otherwise it waits for the first layout so the view's size is known, and stores half its
		// height and width for placing the popup. It then sets the click and removes itself.
		if (content != null && content.length() >= 1) {// 根据需求
			ViewTreeObserver vto = view.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					final int h = view.getHeight() / 2;
					final int w = view.getWidth() / 2;
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showInfoMessage(v, h, w, content, price, image,
									stateleft);
						}
					});
					view.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
				}
			});
		}
	}

	/**
	 * Shows the popup in two passes. First it shows it invisibly below the anchor so it gets
	 * measured. Once that layout is done, it dismisses the popup and shows it again at a computed
	 * screen position, with the pointer matching the anchor's screen half.
	 */
	private void showInfoMessage(final View anchor, final int anchorH,
			final int anchorW, final String content, final String price,
			final String image, final boolean stateleft) {
		if (content != null && content.length() >= 1) {// 根据需求
			int layoutid;
			if (stateleft) {
				layoutid = R.layout.tool_show_buy_message_3;
			} else {
				layoutid = R.layout.tool_show_buy_message_2;
			}
			final PopupWindow pw = LayerShow.createPopMenu(context, layoutid,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			final View view = pw.getContentView();
			TextView tool_content = (TextView) view.findViewById(R.id.content);
			tool_content.setText(content);

			System.out.println("price:" + price);
			System.out.println("image:" + image);
			System.out.println("stateleft" + stateleft);
			if (stateleft) {
				ImageView tool_image = (ImageView) view
						.findViewById(R.id.image);
				AQuery aq = new AQuery(context);
				aq.id(tool_image).image(image, MyImageOptions.getImageOptions());
				TextView tool_price = (TextView) view.findViewById(R.id.price);
				tool_price.setText(price);
			}
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			final int[] location_f = location;
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// 获取屏幕高度的一半
			int sceennHeight = wm.getDefaultDisplay().getHeight() / 2;
			// An anchor whose top lies above half the display height counts as upper half, so the
			// popup opens downward from it; otherwise it opens upward.
			boolean upORdown;
			// 判断点击view的位置是否在屏幕中间，利于显示控制
			if (location[1] < sceennHeight) {// 上半区域
				upORdown = true;
			} else {
				upORdown = false;
			}
			if (upORdown) {
				System.out.println("上半区域");
				showSelect(view, true, stateleft);
			} else {
				System.out.println("上半区域");
				showSelect(view, false, stateleft);
			}
			// Hidden during the measuring pass so the first placement is never seen.
			view.setVisibility(View.INVISIBLE);
			pw.showAsDropDown(anchor);
			final boolean z = upORdown;
			ViewTreeObserver vto = view.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Upper half: y = -anchorH puts the popup top at the anchor's vertical middle.
					// Lower half: the popup is lifted by its own height, less half the anchor,
					// plus the status bar height. For example, anchor top 1200, half height 20,
					// popup height 150 and status bar 50 give 150 - 20 + 50 = 180, so the popup
					// top lands at 1020.
					int y;
					int h = view.getHeight();
					if (z) {
						y = -anchorH;
					} else {
						int barH = getStatusBarHeight(context);
						// 加上状态栏高度
						y = h - anchorH + barH;
					}
					pw.dismiss();
					view.setVisibility(View.VISIBLE);
					System.out.println("x:" + location_f[0]);
					System.out.println("y:" + location_f[1]);
					System.out.println("h:" + anchorH);
					System.out.println("yy:" + y);
					int x;
					// x is subtracted below, so product-row popups shift right by half the anchor
					// width and the others shift left. For example, anchor left 100 with half
					// width 40 gives 140 for a product row and 60 otherwise.
					if (stateleft) {
						x = -anchorW;
					} else {
						x = anchorW;
					}
					pw.showAtLocation(anchor, Gravity.NO_GRAVITY, location_f[0]
							- x, location_f[1] - y);
					view.getViewTreeObserver().removeGlobalOnLayoutListener(
							this);
				}
			});
		}
	}

	/**
	 * Exactly one of the four pointer views ends up visible. The _left pair serves product-row
	 * popups and the plain pair all others, while up or down follows the anchor's screen half.
	 */
	private void showSelect(View view, boolean stateup, boolean stateleft) {
		View down = view.findViewById(R.id.down);
		View down_left = view.findViewById(R.id.down_left);
		View up = view.findViewById(R.id.up);
		View up_left = view.findViewById(R.id.up_left);
		if (stateleft) {
			down.setVisibility(View.INVISIBLE);
			up.setVisibility(View.INVISIBLE);
			if (stateup) {
				up_left.setVisibility(View.VISIBLE);
				down_left.setVisibility(View.INVISIBLE);
			} else {
				up_left.setVisibility(View.INVISIBLE);
				down_left.setVisibility(View.VISIBLE);
			}
		} else {
			up_left.setVisibility(View.INVISIBLE);
			down_left.setVisibility(View.INVISIBLE);
			if (stateup) {
				up.setVisibility(View.VISIBLE);
				down.setVisibility(View.INVISIBLE);
			} else {
				up.setVisibility(View.INVISIBLE);
				down.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Mirrors a scroll of either vertical scroll view onto the other. Calls from any other scroll
	 * view are ignored.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if (scrollView == buy_scrollview_left) {
			buy_scrollview_right.scrollTo(x, y);
		} else if (scrollView == buy_scrollview_right) {
			buy_scrollview_left.scrollTo(x, y);
		}
	}
}
