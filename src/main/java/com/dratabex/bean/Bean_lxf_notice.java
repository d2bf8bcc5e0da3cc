/*
 * Carries one system notice: its identity, read state, text, image and link fields, plus the
 * SlideView of the row that shows it. Every accessor reads or writes its field directly, with only
 * Java's defaults: ints start at 0 and references at null, so a fresh notice reads as status 0.
 */
package com.dratabex.bean;

import com.dratabex.tool.view.SlideView;
import com.evsalix.HTTP_Bean_base;

/**
 * 系统通知 (Chat_getSystemMsg).
 */
@SuppressWarnings("serial")
public class Bean_lxf_notice extends HTTP_Bean_base {

    /**
     * uniqueId is text, not an int like the other ids in these beans.
     */
    private String uniqueId;
    private String createtime;
    private int status; // 0 未读 1 已读
    private String content;
    private String title;
    private Bean_ImageUrl_lxf image;
    /**
     * open, url and android_pagename are stored side by side with no rule tying one to another;
     * any choice among them is left to the code reading them.
     */
    private int open;
    private String url;
    private String android_pagename;
    private int touid;

    /**
     * slideView is public, as in Bean_lxf_message: the adapter sets it directly.
     */
    public SlideView slideView;

    /**
     * The getter and setter reach the same public field the adapter writes, so a view assigned
     * either way is visible through both.
     */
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bean_ImageUrl_lxf getImage() {
        return image;
    }

    public void setImage(Bean_ImageUrl_lxf image) {
        this.image = image;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAndroid_pagename() {
        return android_pagename;
    }

    public void setAndroid_pagename(String android_pagename) {
        this.android_pagename = android_pagename;
    }

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

}
