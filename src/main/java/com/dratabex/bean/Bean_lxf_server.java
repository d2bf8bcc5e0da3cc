/*
 * Carries one service: identity and status numbers, text, price, location, several time strings,
 * the owning user, an optional floating button, and lists of images, reviews and likes. Every
 * accessor reads or writes its field directly; no value is derived from another, so counters and
 * lists can disagree. The three lists are handed out live, so code that fills them through the
 * getters changes this bean in place.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务 (Service_getServiceList, Service_getService).
 * images, reviews and likes start as empty lists; the parser appends to them.
 */
@SuppressWarnings("serial")
public class Bean_lxf_server extends HTTP_Bean_base {

    private int id;
    private int tid;
    private Bean_ImageUrl_lxf image;
    private int status;
    private int nums;
    private String url;
    private String title;
    private String content;
    private String tag;
    /**
     * price is a double and unit a separate string; nothing here formats or rounds them, so a
     * value such as 0.1 + 0.2 is held as 0.30000000000000004.
     */
    private double price;
    private String unit;
    /**
     * togo, comein and showphone are plain ints with no range check; any number the setter
     * receives is stored.
     */
    private int togo;
    private int comein;
    private int showphone;
    private int isadded; // 1 已上架
    private int isActive;
    /**
     * review_count and views are stored counts, not computed from reviews or likes; for example,
     * review_count may read 12 while reviews holds only 5 entries.
     */
    private int review_count;
    private int views;
    private String servicetime;
    /**
     * lng and lat default to 0.0, so a service whose coordinates were never set looks like one at
     * latitude 0, longitude 0; location and location_address are independent text.
     */
    private double lng;
    private double lat;
    private String location_address;
    private String location;
    /**
     * The four time fields are strings; no parsing or ordering check runs, so starttime may hold a
     * later time than completetime.
     */
    private String createtime;
    private String accesstime;
    private String completetime;
    private String starttime;
    /**
     * user and suspenButton stay null until set, and code reading them must check for that.
     */
    private Bean_lxf_user user;
    private Bean_lxf_suspenButton suspenButton;
    private List<Bean_ImageUrl_lxf> images = new ArrayList<Bean_ImageUrl_lxf>();
    private List<Bean_lxf_review> reviews = new ArrayList<Bean_lxf_review>();
    private List<Bean_lxf_like> likes = new ArrayList<Bean_lxf_like>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public Bean_ImageUrl_lxf getImage() {
        return image;
    }

    public void setImage(Bean_ImageUrl_lxf image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getTogo() {
        return togo;
    }

    public void setTogo(int togo) {
        this.togo = togo;
    }

    public int getComein() {
        return comein;
    }

    public void setComein(int comein) {
        this.comein = comein;
    }

    public int getShowphone() {
        return showphone;
    }

    public void setShowphone(int showphone) {
        this.showphone = showphone;
    }

    public int getIsadded() {
        return isadded;
    }

    public void setIsadded(int isadded) {
        this.isadded = isadded;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getReview_count() {
        return review_count;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getAccesstime() {
        return accesstime;
    }

    public void setAccesstime(String accesstime) {
        this.accesstime = accesstime;
    }

    public String getCompletetime() {
        return completetime;
    }

    public void setCompletetime(String completetime) {
        this.completetime = completetime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public Bean_lxf_user getUser() {
        return user;
    }

    public void setUser(Bean_lxf_user user) {
        this.user = user;
    }

    public Bean_lxf_suspenButton getSuspenButton() {
        return suspenButton;
    }

    public void setSuspenButton(Bean_lxf_suspenButton suspenButton) {
        this.suspenButton = suspenButton;
    }

    /**
     * Returns the live list, not a copy, so calling add on it appends to this service.
     */
    public List<Bean_ImageUrl_lxf> getImages() {
        return images;
    }

    /**
     * Replaces the list reference; passing null undoes the empty-list start, and a later
     * getImages().add would then throw NullPointerException. The same holds for setReviews and
     * setLikes.
     */
    public void setImages(List<Bean_ImageUrl_lxf> images) {
        this.images = images;
    }

    public List<Bean_lxf_review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Bean_lxf_review> reviews) {
        this.reviews = reviews;
    }

    public List<Bean_lxf_like> getLikes() {
        return likes;
    }

    public void setLikes(List<Bean_lxf_like> likes) {
        this.likes = likes;
    }

}
