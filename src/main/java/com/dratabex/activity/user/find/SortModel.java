/*
 * Plain holder for one list entry; PinyinComparator calls equals on sortLetters and SortAdapter
 * calls charAt(0) on it, so each entry given to them needs a non-empty sortLetters.
 */
package com.dratabex.activity.user.find;

/**
 * 按拼音排序的用户列表中的一项
 */
public class SortModel {

	private int id;// 用户id
	private String name;// 显示的名字
	private String image;// 头像地址
	private String sortLetters;// 名字拼音的首字母（A-Z），其它为#

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
