/*
 * Carries one product record as plain fields; only product_id is numeric, and the rest, prices
 * included, are kept as strings.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 合买的商品 (products of Json_lxf.initBean_togetherbuy).
 */
@SuppressWarnings("serial")
public class Bean_lxf_Products extends HTTP_Bean_base {

	/**
	 * An unset product_id reads 0, the int default.
	 */
	private int product_id;
	private String tb_url;
	private String title;
	private String image;
	/**
	 * orgprice and price are Strings, so any comparison or sum needs parsing by the caller, and an
	 * unset price stays null rather than zero.
	 */
	private String orgprice;
	private String price;
	private String content;
	/**
	 * add_time is kept as text, and no time parsing happens here.
	 */
	private String add_time;

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public String getTb_url() {
		return tb_url;
	}

	public void setTb_url(String tb_url) {
		this.tb_url = tb_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOrgprice() {
		return orgprice;
	}

	public void setOrgprice(String orgprice) {
		this.orgprice = orgprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

}
