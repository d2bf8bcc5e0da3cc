/*
 * One entry in a chat's message list, as held by Bean_lxf_chat: sender and receiver ids, an unread
 * count, a unique id, the related user, a content template and a send state. It also carries a
 * SlideView, tying a view object to the data entry.
 */
package com.dratabex.bean;

import com.dratabex.tool.view.SlideView;
import com.evsalix.HTTP_Bean_base;

@SuppressWarnings("serial")
public class Bean_lxf_message extends HTTP_Bean_base {
    /**
     * Public as well as reachable through its getter and setter, so code may set it either way; it
     * is a view, not message data.
     */
    public SlideView slideView;
    private String uniqueId;
    /**
     * The int counts and ids default to 0 when not set, so 0 cannot be told apart from absent.
     */
    private int noReadNums;
    private int fromUid;
    private int toUid;
    private Bean_lxf_user user;
    private Bean_lxf_message_template template;
    /**
     * An int state with no values defined in this class.
     */
    private int send_state;

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getNoReadNums() {
        return noReadNums;
    }

    public void setNoReadNums(int noReadNums) {
        this.noReadNums = noReadNums;
    }

    public int getFromUid() {
        return fromUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public Bean_lxf_user getUser() {
        return user;
    }

    public void setUser(Bean_lxf_user user) {
        this.user = user;
    }

    public Bean_lxf_message_template getTemplate() {
        return template;
    }

    public void setTemplate(Bean_lxf_message_template template) {
        this.template = template;
    }

    public int getSend_state() {
        return send_state;
    }

    public void setSend_state(int send_state) {
        this.send_state = send_state;
    }

}
