/*
 * Holds one group-buy item's fields plus moveData, which overwrites all of them from another item.
 * An existing instance can thus take on fresh values while callers keep their reference to it.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 合买的商品 (Json_lxf.getDateBuyshops, initBean_buy). count is the quantity as text, "0" until
 * one is chosen (the buy screens parse it); with stocklimit the stock is limited to stockcount.
 */
@SuppressWarnings("serial")
public class Bean_lxf_buy_shop extends HTTP_Bean_base {

	private int id;
	private int tid; // 合买 id
	private int uid;
	private String name;
	private String content;
	private String nowprice;
	private String oldprice;
	/**
	 * Kept as a String starting at "0", so Integer.parseInt on an untouched bean yields 0.
	 * setCount and moveData can still store null or non-digit text, and parsing either of those
	 * throws NumberFormatException.
	 */
	private String count = "0";
	private Bean_lxf_ImageUrl image;
	private String createtime;
	private String tb_url;
	/**
	 * goods_num and sell_num are separate counters. Nothing here derives one from the other or
	 * from stockcount.
	 */
	private int goods_num;
	private int sell_num;
	/**
	 * Nothing here ties stocklimit and stockcount together: setting stockcount does not turn
	 * stocklimit on. Both start unset, as false and 0.
	 */
	private boolean stocklimit;
	private int stockcount;

	/**
	 * Overwrites every field with the other bean's values.
	 */
	public void moveData(Bean_lxf_buy_shop blt) {
		// blt must not be null. count is copied as the same String, and the image reference is
		// shared, so both items point at one Bean_lxf_ImageUrl afterwards.
		id = blt.getId();
		tid = blt.getTid();
		uid = blt.getUid();
		name = blt.getName();
		content = blt.getContent();
		nowprice = blt.getNowprice();
		oldprice = blt.getOldprice();
		count = blt.getCount();
		image = blt.getImage();
		createtime = blt.getCreatetime();
		tb_url = blt.getTb_url();
		goods_num = blt.getGoods_num();
		sell_num = blt.getSell_num();
		stocklimit = blt.isStocklimit();
		stockcount = blt.getStockcount();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNowprice() {
		return nowprice;
	}

	public void setNowprice(String nowprice) {
		this.nowprice = nowprice;
	}

	public String getOldprice() {
		return oldprice;
	}

	public void setOldprice(String oldprice) {
		this.oldprice = oldprice;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public Bean_lxf_ImageUrl getImage() {
		return image;
	}

	public void setImage(Bean_lxf_ImageUrl image) {
		this.image = image;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getTb_url() {
		return tb_url;
	}

	public void setTb_url(String tb_url) {
		this.tb_url = tb_url;
	}

	public int getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(int goods_num) {
		this.goods_num = goods_num;
	}

	public int getSell_num() {
		return sell_num;
	}

	public void setSell_num(int sell_num) {
		this.sell_num = sell_num;
	}

	public boolean isStocklimit() {
		return stocklimit;
	}

	public void setStocklimit(boolean stocklimit) {
		this.stocklimit = stocklimit;
	}

	public int getStockcount() {
		return stockcount;
	}

	public void setStockcount(int stockcount) {
		this.stockcount = stockcount;
	}

}
