/*
 * Models one group-buy record together with its list of goods, as a set of fields with getters and
 * setters. moveData is the only method with logic. It copies every scalar field from another bean
 * and refills the goods inside the existing list object instead of taking over the other bean's
 * list, so references to shopList handed out earlier keep seeing the current contents.
 * setShopList, by contrast, replaces the list object, which cuts off anyone holding the old one.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 合买 (Json_lxf.initBean_buy, initShopUser). type true 散卖, false 套卖.
 * count is the number bought, count2 the joined quantity read from "quantity".
 */
@SuppressWarnings("serial")
public class Bean_lxf_buy extends HTTP_Bean_base {

	/**
	 * A primitive boolean, so an unset bean reads as false, the same as a bean explicitly marked
	 * as 套卖. The two cases cannot be told apart from this field.
	 */
	private boolean type;
	private int id;
	private int uid;
	private int cid;
	private String cname;
	private String username;
	private String realname;
	private String icon;
	private String title;
	private String content;
	private String message;
	private String createtime;
	private int views;
	private String url;
	private Bean_lxf_ImageUrl image;
	private int istaobao; // 0 淘宝商品
	/**
	 * Both prices are kept as text exactly as given. Nothing here parses or compares them, so any
	 * numeric check is up to the caller.
	 */
	private String oldallprice;
	private String nowallprice;
	private String start_time;
	private String end_time;
	private int day;
	private int buy_num;
	private int user_count;
	private int is_join;
	private String join_time;
	private String moneytype; // 付款方式
	private String moneynumber; // 付款账号
	private String address;
	private String phone;
	/**
	 * count and count2 are independent ints. Nothing here keeps them equal or bounds either one
	 * against buy_num or user_count.
	 */
	private int count;
	private int count2;
	private int verify;
	private int is_pay;
	private int is_take;
	private int togetherbuy_user_id;
	private int ver;
	/**
	 * Starts as an empty list, so getShopList is non-null until setShopList is handed null.
	 * moveData relies on this field being non-null when it calls clear.
	 */
	private List<Bean_lxf_buy_shop> shopList = new ArrayList<Bean_lxf_buy_shop>();

	/**
	 * Overwrites every field with the other bean's values; the shop list is refilled in place, since
	 * screens hand it to their adapters before the data arrives.
	 */
	public void moveData(Bean_lxf_buy blt) {
		// Every statement reads only from blt, so the order of the scalar copies does not matter,
		// even when blt is this bean. String and Bean_lxf_ImageUrl values are shared by reference,
		// not duplicated.
		type = blt.isType();
		id = blt.getId();
		uid = blt.getUid();
		cid = blt.getCid();
		cname = blt.getCname();
		username = blt.getUsername();
		realname = blt.getRealname();
		icon = blt.getIcon();
		title = blt.getTitle();
		content = blt.getContent();
		message = blt.getMessage();
		createtime = blt.getCreatetime();
		views = blt.getViews();
		url = blt.getUrl();
		image = blt.getImage();
		istaobao = blt.getIstaobao();
		oldallprice = blt.getOldallprice();
		nowallprice = blt.getNowallprice();
		start_time = blt.getStart_time();
		end_time = blt.getEnd_time();
		day = blt.getDay();
		buy_num = blt.getBuy_num();
		user_count = blt.getUser_count();
		is_join = blt.getIs_join();
		join_time = blt.getJoin_time();
		moneytype = blt.getMoneytype();
		moneynumber = blt.getMoneynumber();
		address = blt.getAddress();
		phone = blt.getPhone();
		count = blt.getCount();
		count2 = blt.getCount2();
		verify = blt.getVerify();
		is_pay = blt.getIs_pay();
		is_take = blt.getIs_take();
		togetherbuy_user_id = blt.getTogetherbuy_user_id();
		ver = blt.getVer();
		// The identity check covers the case where both beans already share one list, for example
		// after setShopList was given blt's list, or when blt is this bean. Clearing would then
		// empty the source as well, so addAll would copy nothing and the goods would be lost. With
		// a shared list of 3 goods, skipping the check would leave 0.
		if (shopList != blt.getShopList()) {
			shopList.clear();
			// addAll copies element references, so both lists hold the same Bean_lxf_buy_shop
			// objects, and a quantity changed on one bean's goods is seen through the other. blt's
			// list must not be null here, or addAll throws NullPointerException after the clear
			// has already run.
			shopList.addAll(blt.getShopList());
		}
	}

	public boolean isType() {
		return type;
	}

	public void setType(boolean type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bean_lxf_ImageUrl getImage() {
		return image;
	}

	public void setImage(Bean_lxf_ImageUrl image) {
		this.image = image;
	}

	public int getIstaobao() {
		return istaobao;
	}

	public void setIstaobao(int istaobao) {
		this.istaobao = istaobao;
	}

	public String getOldallprice() {
		return oldallprice;
	}

	public void setOldallprice(String oldallprice) {
		this.oldallprice = oldallprice;
	}

	public String getNowallprice() {
		return nowallprice;
	}

	public void setNowallprice(String nowallprice) {
		this.nowallprice = nowallprice;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(int buy_num) {
		this.buy_num = buy_num;
	}

	public int getUser_count() {
		return user_count;
	}

	public void setUser_count(int user_count) {
		this.user_count = user_count;
	}

	public int getIs_join() {
		return is_join;
	}

	public void setIs_join(int is_join) {
		this.is_join = is_join;
	}

	public String getJoin_time() {
		return join_time;
	}

	public void setJoin_time(String join_time) {
		this.join_time = join_time;
	}

	public String getMoneytype() {
		return moneytype;
	}

	public void setMoneytype(String moneytype) {
		this.moneytype = moneytype;
	}

	public String getMoneynumber() {
		return moneynumber;
	}

	public void setMoneynumber(String moneynumber) {
		this.moneynumber = moneynumber;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount2() {
		return count2;
	}

	public void setCount2(int count2) {
		this.count2 = count2;
	}

	public int getVerify() {
		return verify;
	}

	public void setVerify(int verify) {
		this.verify = verify;
	}

	public int getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(int is_pay) {
		this.is_pay = is_pay;
	}

	public int getIs_take() {
		return is_take;
	}

	public void setIs_take(int is_take) {
		this.is_take = is_take;
	}

	public int getTogetherbuy_user_id() {
		return togetherbuy_user_id;
	}

	public void setTogetherbuy_user_id(int togetherbuy_user_id) {
		this.togetherbuy_user_id = togetherbuy_user_id;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	/**
	 * Returns the live list, not a copy. Callers that add or remove goods change this bean, and
	 * anyone holding the list sees the contents that moveData refills.
	 */
	public List<Bean_lxf_buy_shop> getShopList() {
		return shopList;
	}

	/**
	 * Replaces the list object. Anyone still holding the previous list keeps the old contents and
	 * no longer sees later moveData calls on this bean.
	 */
	public void setShopList(List<Bean_lxf_buy_shop> shopList) {
		this.shopList = shopList;
	}

}
