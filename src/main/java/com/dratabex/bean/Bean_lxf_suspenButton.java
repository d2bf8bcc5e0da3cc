package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 悬浮按钮 of a service; width and height up to 1 are fractions of the screen's short side,
 * larger values are pixels.
 */
@SuppressWarnings("serial")
public class Bean_lxf_suspenButton extends HTTP_Bean_base {

    private double width;
    private double height;
    private String url;
    private Bean_ImageUrl_lxf image;

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bean_ImageUrl_lxf getImage() {
        return image;
    }

    public void setImage(Bean_ImageUrl_lxf image) {
        this.image = image;
    }

}
