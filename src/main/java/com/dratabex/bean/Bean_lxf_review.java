/*
 * Holds one comment: its id, text, createtime, author and the optional user it answers, each
 * returned exactly as last set.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 评论 (commentInfo, Public_getCommentList). user_refer is the user replied to, or null.
 */
@SuppressWarnings("serial")
public class Bean_lxf_review extends HTTP_Bean_base {

    private int id;
    private String content;
    private String createtime;
    /**
     * user and user_refer are separate Bean_lxf_user references; setting one never touches the
     * other, so a reply names both its author and its target.
     */
    private Bean_lxf_user user;
    private Bean_lxf_user user_refer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public Bean_lxf_user getUser() {
        return user;
    }

    public void setUser(Bean_lxf_user user) {
        this.user = user;
    }

    public Bean_lxf_user getUser_refer() {
        return user_refer;
    }

    /**
     * Passing null here returns the comment to the not-a-reply state, which getUser_refer reports
     * as null.
     */
    public void setUser_refer(Bean_lxf_user user_refer) {
        this.user_refer = user_refer;
    }

}
