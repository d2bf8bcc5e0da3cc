/*
 * Holds four int counters and copies all of them from another instance in moveData. Each counter
 * starts at 0.
 */
package com.dratabex.maintopic.bean;

public class Bean_lxf_Type_Num {

	int	allcount;

	int	noagree;

	int	nopayment;

	int	nopickup;

	/**
	 * Overwrites every counter with the source's value, so nothing is added up. A null source
	 * throws NullPointerException before any field changes.
	 */
	public void moveData(Bean_lxf_Type_Num blt) {
		allcount = blt.getAllcount();
		noagree = blt.getNoagree();
		nopayment = blt.getNopayment();
		nopickup = blt.getNopickup();
	}

	public int getAllcount() {
		return allcount;
	}

	public void setAllcount(int allcount) {
		this.allcount = allcount;
	}

	public int getNoagree() {
		return noagree;
	}

	public void setNoagree(int noagree) {
		this.noagree = noagree;
	}

	public int getNopayment() {
		return nopayment;
	}

	public void setNopayment(int nopayment) {
		this.nopayment = nopayment;
	}

	public int getNopickup() {
		return nopickup;
	}

	public void setNopickup(int nopickup) {
		this.nopickup = nopickup;
	}

}
