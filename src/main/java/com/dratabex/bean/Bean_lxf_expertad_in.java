/*
 * Holds one entry's id, title, activitytime, image and type, each read back exactly as last set,
 * with no checks or conversions in between.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * One expertpublish entry of a Bean_lxf_expertad.
 */
@SuppressWarnings("serial")
public class Bean_lxf_expertad_in extends HTTP_Bean_base {

    private int id;
    private String title;
    /**
     * activitytime stays text; nothing here parses or validates it.
     */
    private String activitytime;
    /**
     * image is null until setImage runs, and getImage returns that same reference, so edits to the
     * returned object show up in this entry.
     */
    private Bean_ImageUrl_lxf image;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivitytime() {
        return activitytime;
    }

    public void setActivitytime(String activitytime) {
        this.activitytime = activitytime;
    }

    public Bean_ImageUrl_lxf getImage() {
        return image;
    }

    public void setImage(Bean_ImageUrl_lxf image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
