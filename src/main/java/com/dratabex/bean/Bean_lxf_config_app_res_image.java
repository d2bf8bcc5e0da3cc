/*
 * Groups image resources for the configuration, each a Bean_ImageUrl_lxf so callers can choose a
 * size: four numbered images img_go0 to img_go3 plus head and login backgrounds. Every field
 * starts null, and only getters and setters touch them.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

@SuppressWarnings("serial")
public class Bean_lxf_config_app_res_image extends HTTP_Bean_base {

    /**
     * The four numbered fields are independent; no method indexes them, so code that walks them
     * must name each getter.
     */
    Bean_ImageUrl_lxf img_go3;
    Bean_ImageUrl_lxf img_go2;
    Bean_ImageUrl_lxf img_go1;

    Bean_ImageUrl_lxf img_go0;

    public Bean_ImageUrl_lxf getImg_go0() {
        return img_go0;
    }

    public void setImg_go0(Bean_ImageUrl_lxf img_go0) {
        this.img_go0 = img_go0;
    }

    public Bean_ImageUrl_lxf getImg_go1() {
        return img_go1;
    }

    public void setImg_go1(Bean_ImageUrl_lxf img_go1) {
        this.img_go1 = img_go1;
    }

    public Bean_ImageUrl_lxf getImg_go2() {
        return img_go2;
    }

    public void setImg_go2(Bean_ImageUrl_lxf img_go2) {
        this.img_go2 = img_go2;
    }

    public Bean_ImageUrl_lxf getImg_go3() {
        return img_go3;
    }

    public void setImg_go3(Bean_ImageUrl_lxf img_go3) {
        this.img_go3 = img_go3;
    }

    /**
     * Background images; null until set, like the fields above.
     */
    Bean_ImageUrl_lxf img_head_bg;
    Bean_ImageUrl_lxf img_login_bg;

    public Bean_ImageUrl_lxf getImg_head_bg() {
        return img_head_bg;
    }

    public void setImg_head_bg(Bean_ImageUrl_lxf img_head_bg) {
        this.img_head_bg = img_head_bg;
    }

    public Bean_ImageUrl_lxf getImg_login_bg() {
        return img_login_bg;
    }

    public void setImg_login_bg(Bean_ImageUrl_lxf img_login_bg) {
        this.img_login_bg = img_login_bg;
    }

}
