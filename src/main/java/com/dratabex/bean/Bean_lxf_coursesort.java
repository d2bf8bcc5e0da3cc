/*
 * Holds one course type's id, name and picture with plain getters and setters; image is a
 * Bean_ImageUrl_lxf object, null until set, not a URL string.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 课程类别 (Course_getCourseTypes).
 */
@SuppressWarnings("serial")
public class Bean_lxf_coursesort extends HTTP_Bean_base {

    private int id;
    private String name;
    private Bean_ImageUrl_lxf image;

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

    public Bean_ImageUrl_lxf getImage() {
        return image;
    }

    public void setImage(Bean_ImageUrl_lxf image) {
        this.image = image;
    }

}
