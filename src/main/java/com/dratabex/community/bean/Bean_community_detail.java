/*
 * Carries one community row together with fields for a post shown in it. initBean_community in
 * HTTP_JSON_DRATABEX fills every field from one JSON object, so a single bean serves both the
 * community header and the post rows. Fields are set independently and nothing keeps them
 * consistent. Int flags stay 0 until set, which is not the flagged value 1.
 */
package com.dratabex.community.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 社区及其帖子 (Json_find_community.getComminityList).
 * cname, cpic and jointype belong to the community; type tells the row kind: 1 话题 2 活动 3 合买.
 */
@SuppressWarnings("serial")
public class Bean_community_detail extends HTTP_Bean_base {

	/**
	 * Read from the "id" key, while cid is read from its own "cid" key, so the two are not
	 * required to match.
	 */
	private int id;
	private int type;
	private int uid;
	private int cid;
	/**
	 * Filled from the server key "name", while the name field below holds the "username" key.
	 */
	private String cname;
	/**
	 * Both cpic and image come from the same "image_url" key, read with the small and the big
	 * ZDConfig size constant respectively.
	 */
	private String cpic;
	private String image;
	private String qrcode;
	private int jointype; // 1 已加入
	/**
	 * Read from "is_join", while jointype comes from "isjoin". The parser fills both from
	 * different keys, so either may be set without the other.
	 */
	private int is_join; // 1 已加入
	private int is_near; // 1 附近的社区
	/**
	 * Filled from the server key "count_user".
	 */
	private int counts;
	private String title;
	private String content;
	private String createtime;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getCpic() {
		return cpic;
	}

	public void setCpic(String cpic) {
		this.cpic = cpic;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public int getJointype() {
		return jointype;
	}

	public void setJointype(int jointype) {
		this.jointype = jointype;
	}

	public int getIs_join() {
		return is_join;
	}

	public void setIs_join(int is_join) {
		this.is_join = is_join;
	}

	public int getIs_near() {
		return is_near;
	}

	public void setIs_near(int is_near) {
		this.is_near = is_near;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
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

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
