/*
 * Holds a category's int id and name with plain getters and setters; an unset id reads as 0 and an
 * unset name as null.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 活动分类 (Party_getPartyCate).
 */
@SuppressWarnings("serial")
public class Bean_lxf_activity_type extends HTTP_Bean_base {

    private int id;
    private String name;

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

}
