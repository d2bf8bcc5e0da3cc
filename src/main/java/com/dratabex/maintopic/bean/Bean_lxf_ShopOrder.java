/*
 * Holds an order summary: a total price as text, an int count and a list of purchase beans.
 * moveData overwrites the price and count from another order and appends that order's purchases to
 * this list. It prints the list sizes before and after to standard output.
 */
package com.dratabex.maintopic.bean;

import java.util.ArrayList;
import java.util.List;

public class Bean_lxf_ShopOrder {

	private String	allprice;

	private int	sum;

	/**
	 * Starts empty, so moveData and toString work on a new object. If a setter call stores null,
	 * both throw NullPointerException.
	 */
	List<Bean_lxf_buy> buyList = new ArrayList<>();

	/**
	 * Reports only the number of purchases, not their contents.
	 */
	@Override
	public String toString() {
		return "Bean_lxf_ShopOrder [allprice=" + allprice + ", sum=" + sum
				+ ", buyList=" + buyList.size() + "]";
	}

	/**
	 * The price and count are replaced, but the purchases are added. If this order holds 2 items
	 * and the source holds 3, the list ends with 5, and calling it again with the same source
	 * gives 8.
	 */
	public void moveData(Bean_lxf_ShopOrder blt) {
		allprice = blt.getAllprice();
		sum = blt.getSum();
		System.out.println("aaaaaaaaaaaaaaaa1:"+buyList.size());
		System.out.println("aaaaaaaaaaaaaaaa2:"+blt.getBuyList().size());
		buyList.addAll(blt.getBuyList());
		System.out.println("aaaaaaaaaaaaaaaa3:"+buyList.size());
	}

	public String getAllprice() {
		return allprice;
	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public List< Bean_lxf_buy > getBuyList() {
		return buyList;
	}

	public void setBuyList(List< Bean_lxf_buy > buyList) {
		this.buyList = buyList;
	}

}
