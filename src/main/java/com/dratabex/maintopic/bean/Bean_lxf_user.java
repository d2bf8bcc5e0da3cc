/*
 * Holds one user's profile, location, counters, role flags and a list of related activities. Each
 * member is a private field with a plain getter and setter, and no method derives one field from
 * another: counts, levels, ids and names are each kept exactly as last set. An unset int reads 0,
 * a String reads null, the boolean reads false, the coordinates read 0.0, and the activity list
 * starts empty. Because nothing keeps related fields in step, any code that changes one value (a
 * community id, a score, a street id) must update the matching fields itself.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户 of the older generation (Json_lxf.initBean_user and the user lists).
 * ship is the follow state, type 2 义工 else 讲师 where the user stands for an activity.
 */
@SuppressWarnings("serial")
public class Bean_lxf_user extends HTTP_Bean_base {

	private int id;
	private String username;
	private String realname;
	private String email;
	private String phone;
	/**
	 * avatar is a plain String, while cover is a Bean_lxf_ImageUrl held by reference. Display code
	 * has to handle the two image forms differently.
	 */
	private String avatar;
	private Bean_lxf_ImageUrl cover;
	/**
	 * gender is stored as any int given, with no check on the range.
	 */
	private int gender;
	private String tags;
	private String intro;
	/**
	 * The birth date is kept as three separate Strings. Nothing here joins or validates them, so a
	 * caller building a date must combine and parse them and handle any that are null.
	 */
	private String byear;
	private String bmonth;
	private String bday;
	/**
	 * The region ids from province down to street are independent ints that read 0 when unset.
	 * Nothing checks that a street belongs to the city given, and streetname can disagree with
	 * streetid.
	 */
	private int provinceid;
	private int cityid;
	private int countyid;
	private int streetid;
	private String streetname;
	private String likefood;
	private String farm;
	private String speciality;
	private String sinaweibo;
	private String weixin;
	/**
	 * score and score_level are set separately. setScore does not recompute the level, so a caller
	 * changing the score must also set score_level if it matters.
	 */
	private int score;
	private int score_level;
	private int status;
	/**
	 * shares, likes, follows and fans are plain counters. They change only through their setters,
	 * never by increment, so a caller adjusting one reads, adds and sets it back.
	 */
	private int shares;
	private int likes;
	private int follows;
	private int fans;
	private int is_new;
	private int isjoin; // 1 已加入社区
	/**
	 * communityId, communityName and isjoin are three separate values. Updating the id leaves the
	 * name and join flag as they were.
	 */
	private int communityId;
	private String communityName;
	/**
	 * communityCount through foodshareCount are counts kept exactly as last set. They are not
	 * computed from list_activity or any other member.
	 */
	private int communityCount;
	private int activityCount;
	private int topicCount;
	private int togetherbuyCount;
	private int foodshareCount;
	private int ship;
	private int type;
	/**
	 * is_lecturer and apply_lecturer are independent ints, while authentication is a boolean that
	 * starts false. Its getter follows the isX naming for booleans.
	 */
	private int is_lecturer;
	private int apply_lecturer;
	private boolean authentication;
	/**
	 * is_agree, is_invite, add_nums and thing_num are stored unchecked and start at 0.
	 */
	private int is_agree;
	private int is_invite;
	private int add_nums;
	private int thing_num;
	private String from;
	private String createtime;
	/**
	 * An unset position reads 0.0, 0.0, which is also a real coordinate, so the bean alone cannot
	 * tell a missing location from one at that point.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Starts empty, so getList_activity returns null only after setList_activity(null). The getter
	 * returns the live list, and changes made through it stay in this bean.
	 */
	private List<Bean_lxf_activity> list_activity = new ArrayList<Bean_lxf_activity>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Bean_lxf_ImageUrl getCover() {
		return cover;
	}

	public void setCover(Bean_lxf_ImageUrl cover) {
		this.cover = cover;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getByear() {
		return byear;
	}

	public void setByear(String byear) {
		this.byear = byear;
	}

	public String getBmonth() {
		return bmonth;
	}

	public void setBmonth(String bmonth) {
		this.bmonth = bmonth;
	}

	public String getBday() {
		return bday;
	}

	public void setBday(String bday) {
		this.bday = bday;
	}

	public int getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(int provinceid) {
		this.provinceid = provinceid;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public int getCountyid() {
		return countyid;
	}

	public void setCountyid(int countyid) {
		this.countyid = countyid;
	}

	public int getStreetid() {
		return streetid;
	}

	public void setStreetid(int streetid) {
		this.streetid = streetid;
	}

	public String getStreetname() {
		return streetname;
	}

	public void setStreetname(String streetname) {
		this.streetname = streetname;
	}

	public String getLikefood() {
		return likefood;
	}

	public void setLikefood(String likefood) {
		this.likefood = likefood;
	}

	public String getFarm() {
		return farm;
	}

	public void setFarm(String farm) {
		this.farm = farm;
	}

	public String getSpeciality() {
		return speciality;
	}

	public void setSpeciality(String speciality) {
		this.speciality = speciality;
	}

	public String getSinaweibo() {
		return sinaweibo;
	}

	public void setSinaweibo(String sinaweibo) {
		this.sinaweibo = sinaweibo;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore_level() {
		return score_level;
	}

	public void setScore_level(int score_level) {
		this.score_level = score_level;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getShares() {
		return shares;
	}

	public void setShares(int shares) {
		this.shares = shares;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public int getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(int isjoin) {
		this.isjoin = isjoin;
	}

	public int getCommunityId() {
		return communityId;
	}

	public void setCommunityId(int communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public int getCommunityCount() {
		return communityCount;
	}

	public void setCommunityCount(int communityCount) {
		this.communityCount = communityCount;
	}

	public int getActivityCount() {
		return activityCount;
	}

	public void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}

	public int getTopicCount() {
		return topicCount;
	}

	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}

	public int getTogetherbuyCount() {
		return togetherbuyCount;
	}

	public void setTogetherbuyCount(int togetherbuyCount) {
		this.togetherbuyCount = togetherbuyCount;
	}

	public int getFoodshareCount() {
		return foodshareCount;
	}

	public void setFoodshareCount(int foodshareCount) {
		this.foodshareCount = foodshareCount;
	}

	public int getShip() {
		return ship;
	}

	public void setShip(int ship) {
		this.ship = ship;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIs_lecturer() {
		return is_lecturer;
	}

	public void setIs_lecturer(int is_lecturer) {
		this.is_lecturer = is_lecturer;
	}

	public int getApply_lecturer() {
		return apply_lecturer;
	}

	public void setApply_lecturer(int apply_lecturer) {
		this.apply_lecturer = apply_lecturer;
	}

	public boolean isAuthentication() {
		return authentication;
	}

	public void setAuthentication(boolean authentication) {
		this.authentication = authentication;
	}

	public int getIs_agree() {
		return is_agree;
	}

	public void setIs_agree(int is_agree) {
		this.is_agree = is_agree;
	}

	public int getIs_invite() {
		return is_invite;
	}

	public void setIs_invite(int is_invite) {
		this.is_invite = is_invite;
	}

	public int getAdd_nums() {
		return add_nums;
	}

	public void setAdd_nums(int add_nums) {
		this.add_nums = add_nums;
	}

	public int getThing_num() {
		return thing_num;
	}

	public void setThing_num(int thing_num) {
		this.thing_num = thing_num;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public List<Bean_lxf_activity> getList_activity() {
		return list_activity;
	}

	public void setList_activity(List<Bean_lxf_activity> list_activity) {
		this.list_activity = list_activity;
	}

}
