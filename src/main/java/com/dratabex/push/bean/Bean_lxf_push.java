/*
 * Plain data holder with only getters and setters; nothing here parses extras, so open, url,
 * pagename and valueList hold whatever a caller sets.
 */
package com.dratabex.push.bean;

import com.dratabex.bean.Bean_lxf_message;
import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送. The newer generation uses it for the message counts (chatNums, config_message) with the
 * pushed chat message; the older one for the entries of the 推送小秘书 list, whose extras text
 * carries open (1 网页 2 页面 3 浏览器), url, pagename and the page values.
 */
@SuppressWarnings("serial")
public class Bean_lxf_push extends HTTP_Bean_base {

	private int uid;
	private int logout; // 1 已在别处登录
	/**
	 * The message tab's badges read count_message and count_push, not this total.
	 */
	private int count_all;
	/**
	 * Shown as the badge on the right tab of the message page.
	 */
	private int count_push;
	/**
	 * Shown as the badge on the left tab of the message page.
	 */
	private int count_message;
	/**
	 * When this is non-null and the chat page is showing, the message page reloads its list
	 * instead of prompting.
	 */
	private Bean_lxf_message message;
	private int id;
	private int from_id; // 0 系统
	private String icon;
	private String title;
	private String info;
	/**
	 * Kept as a String; nothing here converts it to a time.
	 */
	private String createtime;
	private int status; // 0 未读 1 已读
	private String extras;
	private int open;
	private String url;
	private String pagename;
	/**
	 * Starts empty rather than null; setValueList stores whatever list it is given, null included.
	 */
	private List<String> valueList = new ArrayList<String>(); // "key:type=value"

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getLogout() {
		return logout;
	}

	public void setLogout(int logout) {
		this.logout = logout;
	}

	public int getCount_all() {
		return count_all;
	}

	public void setCount_all(int count_all) {
		this.count_all = count_all;
	}

	public int getCount_push() {
		return count_push;
	}

	public void setCount_push(int count_push) {
		this.count_push = count_push;
	}

	public int getCount_message() {
		return count_message;
	}

	public void setCount_message(int count_message) {
		this.count_message = count_message;
	}

	public Bean_lxf_message getMessage() {
		return message;
	}

	public void setMessage(Bean_lxf_message message) {
		this.message = message;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFrom_id() {
		return from_id;
	}

	public void setFrom_id(int from_id) {
		this.from_id = from_id;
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

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPagename() {
		return pagename;
	}

	public void setPagename(String pagename) {
		this.pagename = pagename;
	}

	public List<String> getValueList() {
		return valueList;
	}

	public void setValueList(List<String> valueList) {
		this.valueList = valueList;
	}

}
