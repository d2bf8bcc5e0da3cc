/*
 * Carries one activity: identity and type numbers, image, text, time strings, location, cost
 * details, capacity and sign-up counts, like state, the user and the signed-up members. Each
 * accessor reads or writes its field directly and nothing is derived, so the counts and the
 * userSigns list are kept independently and may disagree. userSigns is handed out live, so filling
 * it through the getter changes this activity in place.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动 of the newer generation (Party_getParties, Party_getPartyDetail).
 * createtime is the formatted start time, createtime2 and enddatetime the raw seconds.
 * userSigns holds the signed-up members and starts as an empty list.
 * It is kept apart from com.dratabex.maintopic.bean.Bean_lxf_topic_huodong, whose callers read
 * people_num as text and image as a Bean_lxf_ImageUrl, where these read a number and a
 * Bean_ImageUrl_lxf.
 */
@SuppressWarnings("serial")
public class Bean_lxf_topic_huodong extends HTTP_Bean_base {

    private int id;
    private int type; // 活动分类 id when publishing
    /**
     * add_type sits beside type with no rule relating the two; both are plain ints defaulting to
     * 0.
     */
    private int add_type;
    private Bean_ImageUrl_lxf image;
    private String title;
    private String content;
    private String createtime;
    private String createtime2;
    private String enddatetime;
    /**
     * formatTime is a third time string next to createtime and createtime2; nothing here fills it
     * from them, so it is null unless set on its own.
     */
    private String formatTime;
    /**
     * lng and lat default to 0.0, so an activity whose coordinates were never set reads as
     * latitude 0, longitude 0.
     */
    private double lng;
    private double lat;
    private String location_address;
    private String location;
    /**
     * cost_unit, cost and cost_name are all text beside the int cost_type, so a free activity
     * (cost_type 0) can still carry a cost string, and any arithmetic needs the caller to parse
     * cost first.
     */
    private String cost_unit;
    private String cost;
    private String cost_name;
    private int cost_type; // 0 免费 1 收费
    private String backmessage;
    /**
     * max_number, people_num and sign_count are independent ints; nothing stops sign_count 30 with
     * max_number 20, so any capacity check must be made by the caller.
     */
    private int max_number;
    private int people_num;
    private int sign_count;
    private int activity_cate;
    private String activity_cate_name;
    /**
     * is_like and like_count are set separately; changing is_like does not adjust like_count.
     */
    private int is_like;
    private int like_count;
    private int is_sign; // 1 已报名
    private String tag;
    private String url;
    /**
     * user stays null until set.
     */
    private Bean_lxf_user user;
    /**
     * sign_count and userSigns.size() are not linked; for example sign_count may read 8 while
     * userSigns holds 3 entries.
     */
    private List<Bean_lxf_like> userSigns = new ArrayList<Bean_lxf_like>();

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

    public int getAdd_type() {
        return add_type;
    }

    public void setAdd_type(int add_type) {
        this.add_type = add_type;
    }

    public Bean_ImageUrl_lxf getImage() {
        return image;
    }

    public void setImage(Bean_ImageUrl_lxf image) {
        this.image = image;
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

    public String getCreatetime2() {
        return createtime2;
    }

    public void setCreatetime2(String createtime2) {
        this.createtime2 = createtime2;
    }

    public String getEnddatetime() {
        return enddatetime;
    }

    public void setEnddatetime(String enddatetime) {
        this.enddatetime = enddatetime;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getLocation_address() {
        return location_address;
    }

    public void setLocation_address(String location_address) {
        this.location_address = location_address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCost_unit() {
        return cost_unit;
    }

    public void setCost_unit(String cost_unit) {
        this.cost_unit = cost_unit;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCost_name() {
        return cost_name;
    }

    public void setCost_name(String cost_name) {
        this.cost_name = cost_name;
    }

    public int getCost_type() {
        return cost_type;
    }

    public void setCost_type(int cost_type) {
        this.cost_type = cost_type;
    }

    public String getBackmessage() {
        return backmessage;
    }

    public void setBackmessage(String backmessage) {
        this.backmessage = backmessage;
    }

    public int getMax_number() {
        return max_number;
    }

    public void setMax_number(int max_number) {
        this.max_number = max_number;
    }

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public int getSign_count() {
        return sign_count;
    }

    public void setSign_count(int sign_count) {
        this.sign_count = sign_count;
    }

    public int getActivity_cate() {
        return activity_cate;
    }

    public void setActivity_cate(int activity_cate) {
        this.activity_cate = activity_cate;
    }

    public String getActivity_cate_name() {
        return activity_cate_name;
    }

    public void setActivity_cate_name(String activity_cate_name) {
        this.activity_cate_name = activity_cate_name;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bean_lxf_user getUser() {
        return user;
    }

    public void setUser(Bean_lxf_user user) {
        this.user = user;
    }

    /**
     * Returns the live list, not a copy, so appending to it adds members to this activity.
     */
    public List<Bean_lxf_like> getUserSigns() {
        return userSigns;
    }

    /**
     * Passing null replaces the empty starting list, after which getUserSigns().add throws
     * NullPointerException.
     */
    public void setUserSigns(List<Bean_lxf_like> userSigns) {
        this.userSigns = userSigns;
    }

}
