/*
 * Holds two int values and copies both from another instance in moveData. Both start at 0.
 */
package com.dratabex.maintopic.bean;

public class Bean_lxf_follow {

	int follow;

	int followsuccess;

	/**
	 * Overwrites both fields with no merging. A null source throws NullPointerException.
	 */
	public void moveData(Bean_lxf_follow blt) {
		follow = blt.getFollow();
		followsuccess = blt.getFollowsuccess();
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public int getFollowsuccess() {
		return followsuccess;
	}

	public void setFollowsuccess(int followsuccess) {
		this.followsuccess = followsuccess;
	}

}
