/*
 * Holds one picture as several URLs (small, center, big, old) plus a default `image`, on top of
 * HTTP_Bean_base. The multi-argument constructors fall back to the small URL for any other size
 * that is missing or not http, and make the small URL the default. The single-URL constructor sets
 * only the default and the small URL. getAuto builds its result from the default URL through
 * HTTP_JSON_Format.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;
import com.elletor.HTTP_JSON_Format;

public class Bean_ImageUrl_lxf extends HTTP_Bean_base {
    String image_imgcenter;
    String image_imgbig;
    String image_imgsamll;

    public String getAuto(int width, int height) {
        // Uses only the `image` field, not the size fields, passing it with "1" and the requested
        // width and height to HTTP_JSON_Format.jsonGetString.
        return HTTP_JSON_Format.jsonGetString(image,
                "1", width, height);

    }

    String image_old;

    public String getImage_old() {
        return image_old;
    }

    public void setImage_old(String image_old) {
        this.image_old = image_old;
    }

    public Bean_ImageUrl_lxf(String image_imgsamll, String image_imgcenter,
                             String image_imgbig, String image_old) {
        this.image_imgcenter = image_imgcenter;
        this.image_imgbig = image_imgbig;
        this.image_imgsamll = image_imgsamll;
        this.image_old = image_old;
        if (image_imgcenter == null || !image_imgcenter.startsWith("http")) {//判断大小图是否为空
            this.image_imgcenter = image_imgsamll;
        }
        if (image_imgbig == null || !image_imgbig.startsWith("http")) {//判断大小图是否为空
            this.image_imgbig = image_imgsamll;
        }
        if (image_old == null || !image_old.startsWith("http")) {//判断大小图是否为空
            this.image_old = image_imgsamll;
        }
        // The default image is always the small URL in both multi-argument constructors.
        this.image = image_imgsamll;
    }

    /**
     * Same fallback as the four-argument constructor, but old is left null.
     */
    public Bean_ImageUrl_lxf(String image_imgsamll, String image_imgcenter,
                             String image_imgbig) {
        this.image_imgcenter = image_imgcenter;
        this.image_imgbig = image_imgbig;
        this.image_imgsamll = image_imgsamll;
        if (image_imgcenter == null || !image_imgcenter.startsWith("http")) {//判断大小图是否为空
            this.image_imgcenter = image_imgsamll;
        }
        if (image_imgbig == null || !image_imgbig.startsWith("http")) {//判断大小图是否为空
            this.image_imgbig = image_imgsamll;
        }
        this.image = image_imgsamll;
    }

    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_imgcenter() {
        return image_imgcenter;
    }

    public void setImage_imgcenter(String image_imgcenter) {
        this.image_imgcenter = image_imgcenter;
    }

    public String getImage_imgbig() {
        return image_imgbig;
    }

    public void setImage_imgbig(String image_imgbig) {
        this.image_imgbig = image_imgbig;
    }

    public String getImage_imgsamll() {
        return image_imgsamll;
    }

    public void setImage_imgsamll(String image_imgsamll) {
        this.image_imgsamll = image_imgsamll;
    }

    /**
     * No fallback here: center, big and old stay null, so getters for those sizes can return null.
     */
    public Bean_ImageUrl_lxf(String image) {
        this.image = image;
        this.image_imgsamll = image;
    }
}
