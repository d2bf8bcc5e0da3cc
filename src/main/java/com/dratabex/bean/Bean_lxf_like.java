/*
 * Holds who liked or signed up and when: an id, a createtime string and the user, each returned
 * exactly as last set.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 点赞 / 报名的用户 (likeInfo, members, Public_getUserList).
 */
@SuppressWarnings("serial")
public class Bean_lxf_like extends HTTP_Bean_base {

    private int id;
    private String createtime;
    /**
     * user starts null, so a reader must check it before reaching into the user's fields.
     */
    private Bean_lxf_user user;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public Bean_lxf_user getUser() {
        return user;
    }

    public void setUser(Bean_lxf_user user) {
        this.user = user;
    }

}
