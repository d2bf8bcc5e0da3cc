/*
 * Image message content: extends Bean_lxf_message_template with a title and a Bean_ImageUrl_lxf
 * holding the picture in several sizes.
 */
package com.dratabex.bean;

public class Bean_lxf_message_template_image extends
        Bean_lxf_message_template {
    private String title;
    private Bean_ImageUrl_lxf url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Bean_ImageUrl_lxf getUrl() {
        return url;
    }

    public void setUrl(Bean_ImageUrl_lxf url) {
        this.url = url;
    }


}
