/*
 * Holds one course's fields with getters and setters on top of HTTP_Bean_base; its members match
 * the life item in Bean_lxf_activity_life field for field. The counts and is_like are plain ints
 * with 0 as the unset default, and they are not derived from the lists.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程 (Course_getCourseList, Course_getCourse).
 * images, reviews and likes start as empty lists; the parser appends to them.
 */
@SuppressWarnings("serial")
public class Bean_lxf_course extends HTTP_Bean_base {

    private int id;
    private int type;
    private String title;
    private String content;
    private String url;
    private Bean_ImageUrl_lxf image;
    /**
     * createtime stays the received String and is not parsed here.
     */
    private String createtime;
    private String tag;
    /**
     * The three counts default to 0 and are stored as given, never computed from the lists below.
     */
    private int review_count;
    private int like_count;
    private int view_count;
    /**
     * is_like is an int flag, 0 until set.
     */
    private int is_like;
    /**
     * user is null until set.
     */
    private Bean_lxf_user user;
    /**
     * Lists start empty, so a course with no entries in them still returns a usable list.
     */
    private List<Bean_ImageUrl_lxf> images = new ArrayList<Bean_ImageUrl_lxf>();
    private List<Bean_lxf_review> reviews = new ArrayList<Bean_lxf_review>();
    private List<Bean_lxf_like> likes = new ArrayList<Bean_lxf_like>();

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bean_ImageUrl_lxf getImage() {
        return image;
    }

    public void setImage(Bean_ImageUrl_lxf image) {
        this.image = image;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getReview_count() {
        return review_count;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public Bean_lxf_user getUser() {
        return user;
    }

    public void setUser(Bean_lxf_user user) {
        this.user = user;
    }

    public List<Bean_ImageUrl_lxf> getImages() {
        return images;
    }

    /**
     * Stores the list object given, without copying; passing null makes getImages return null.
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

    /**
     * Like setImages, the caller's list object becomes this course's list.
     */
    public void setLikes(List<Bean_lxf_like> likes) {
        this.likes = likes;
    }

}
