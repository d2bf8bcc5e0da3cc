/*
 * Holds one community's id, name, member count and join flag with plain getters and setters on
 * HTTP_Bean_base.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 社区 (Community_getCommunityList).
 */
@SuppressWarnings("serial")
public class Bean_lxf_com extends HTTP_Bean_base {

    private int id;
    private String name;
    /**
     * Stored as given; joining or leaving does not change it here.
     */
    private int count; // 加入人数
    /**
     * Int flag, 0 until set.
     */
    private int is_join; // 1 已加入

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }

}
