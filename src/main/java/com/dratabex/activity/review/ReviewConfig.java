/*
 * Integer codes for review kinds: topic, activity, food share and knowledge are commented. 2 and 6
 * are uncommented, and 3 is not assigned.
 */
package com.dratabex.activity.review;

public class ReviewConfig {

	/**
	 * 话题评论
	 */
	public static final int VALUE_TOPIC=0;
	/**
	 * 活动评论
	 */
	public static final int VALUE_ACTIVITY=1;
	public static final int VALUE_BUT=2;
	/**
	 * 美食评论
	 */
	public static final int VALUE_FOODSHARE=4;
	/**
	 * 知识评论
	 */
	public static final int VALUE_KNOWLEDGE=5;
	public static final int VALUE_ACTIVITY_SECOND=6;

}
