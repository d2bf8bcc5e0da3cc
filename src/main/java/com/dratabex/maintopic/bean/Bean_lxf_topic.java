/*
 * Holds one post with its author, community, text, shop details, counters and like state, plus two
 * lists: image strings and review beans. Besides the accessor pairs, moveData overwrites this bean
 * from another one, which lets a caller refresh an existing instance in place rather than swap
 * references. After that call the two beans share the mutable members, so a change made through
 * either one shows in both. Unset ints read 0, Strings read null, and the lists start empty.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子 (Json_lxf.initBean_topic, getDate); Bean_lxf_topic_huodong and Bean_lxf_topic_hemai extend it.
 * type is the kind of post as the parser sets it. counts is the number of comments, icon the
 * avatar of the user.
 */
@SuppressWarnings("serial")
public class Bean_lxf_topic extends HTTP_Bean_base {

	private int type;
	private int id;
	private int cid; // 社区 id
	private int uid;
	private String username;
	private String icon;
	private String name; // 社区名
	private String title;
	private String content;
	private Bean_lxf_ImageUrl image;
	private int counts;
	private String createtime;
	private String url;
	private String shopname;
	private String shopurl;
	private String shopaddress;
	/**
	 * hot, recommend and views are stored as given with no range check or relation to each other.
	 */
	private int hot;
	private int recommend;
	private int views;
	/**
	 * is_like and like_num are not linked. A setter on one never touches the other.
	 */
	private int is_like;
	private int like_num;
	/**
	 * Both lists start as empty ArrayLists, so their getters return null only after a setter was
	 * given null. The getters return the live list, so callers that add to it change the bean.
	 */
	private List<String> images = new ArrayList<String>();
	private List<Bean_lxf_review> reviews = new ArrayList<Bean_lxf_review>();

	/**
	 * Overwrites every field with the other bean's values; the two lists are taken by reference.
	 */
	public void moveData(Bean_lxf_topic blt) {
		// A null blt throws NullPointerException on this first call, before any field of this bean
		// has changed. The values are read through blt's getters, so a subclass that overrides a
		// getter changes what is copied. No field depends on another, so the order of assignments
		// has no effect.
		type = blt.getType();
		id = blt.getId();
		cid = blt.getCid();
		uid = blt.getUid();
		username = blt.getUsername();
		icon = blt.getIcon();
		name = blt.getName();
		title = blt.getTitle();
		content = blt.getContent();
		// image is copied by reference as well, so both beans point at one Bean_lxf_ImageUrl after
		// the move.
		image = blt.getImage();
		counts = blt.getCounts();
		createtime = blt.getCreatetime();
		url = blt.getUrl();
		shopname = blt.getShopname();
		shopurl = blt.getShopurl();
		shopaddress = blt.getShopaddress();
		hot = blt.getHot();
		recommend = blt.getRecommend();
		views = blt.getViews();
		is_like = blt.getIs_like();
		like_num = blt.getLike_num();
		// After this line, adding to getImages() or getReviews() on either bean changes the other
		// too. Calling setImages or setReviews on one later breaks that sharing for that list
		// only.
		images = blt.getImages();
		reviews = blt.getReviews();
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Bean_lxf_ImageUrl getImage() {
		return image;
	}

	public void setImage(Bean_lxf_ImageUrl image) {
		this.image = image;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getShopurl() {
		return shopurl;
	}

	public void setShopurl(String shopurl) {
		this.shopurl = shopurl;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getIs_like() {
		return is_like;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}

	public int getLike_num() {
		return like_num;
	}

	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<Bean_lxf_review> getReviews() {
		return reviews;
	}

	public void setReviews(List<Bean_lxf_review> reviews) {
		this.reviews = reviews;
	}

}
