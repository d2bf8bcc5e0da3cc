/*
 * Holds one entry with id, single image, title, url, content, tag, a picture list and a list of
 * nested Bean_lxf_expertad_in items, via plain getters and setters. Both lists start empty and
 * their setters store the given list itself, so a null argument makes the matching getter return
 * null.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家ad (Expertad_getExpertadList, Expertad_getExpertadDetail).
 * adds holds the expertpublish entries.
 */
@SuppressWarnings("serial")
public class Bean_lxf_expertad extends HTTP_Bean_base {

    private int id;
    /**
     * image is a single picture, apart from the images list, and null until set.
     */
    private Bean_ImageUrl_lxf image;
    private String title;
    private String url;
    private String content;
    private String tag;
    private List<Bean_ImageUrl_lxf> images = new ArrayList<Bean_ImageUrl_lxf>();
    /**
     * adds holds Bean_lxf_expertad_in objects, not image entries, so it cannot stand in for
     * images.
     */
    private List<Bean_lxf_expertad_in> adds = new ArrayList<Bean_lxf_expertad_in>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Bean_ImageUrl_lxf getImage() {
        return image;
    }

    public void setImage(Bean_ImageUrl_lxf image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<Bean_ImageUrl_lxf> getImages() {
        return images;
    }

    public void setImages(List<Bean_ImageUrl_lxf> images) {
        this.images = images;
    }

    public List<Bean_lxf_expertad_in> getAdds() {
        return adds;
    }

    /**
     * The caller keeps the same list object, so its later changes appear here.
     */
    public void setAdds(List<Bean_lxf_expertad_in> adds) {
        this.adds = adds;
    }

}
