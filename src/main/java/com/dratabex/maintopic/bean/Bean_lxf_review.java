/*
 * Holds one comment row linked to a topic and possibly to another comment. All fields are plain
 * values with accessor pairs and no checks.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 评论 of the older generation (Json_lxf.getDate_review). referid is the comment replied to.
 */
@SuppressWarnings("serial")
public class Bean_lxf_review extends HTTP_Bean_base {

	private int id;
	private int topic_id;
	private int type;
	/**
	 * An unset referid reads as 0, the same as a stored 0, so the bean alone cannot tell "no
	 * parent comment" from a parent with id 0.
	 */
	private int referid;
	/**
	 * userid, username1 and icon describe the author and are set separately. Nothing stops them
	 * from disagreeing if only some setters run.
	 */
	private int userid;
	private String username1;
	private String icon;
	private String content;
	private String createtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getReferid() {
		return referid;
	}

	public void setReferid(int referid) {
		this.referid = referid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername1() {
		return username1;
	}

	public void setUsername1(String username1) {
		this.username1 = username1;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
