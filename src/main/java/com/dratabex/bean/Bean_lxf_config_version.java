/*
 * Holds the version entry of the config reply with plain getters and setters; version is a display
 * String while versionCode is an int, so only versionCode can be compared numerically without
 * parsing.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 版本信息 (config_vertion of Public_getConfig).
 */
@SuppressWarnings("serial")
public class Bean_lxf_config_version extends HTTP_Bean_base {

    private String content;
    private String version;
    /**
     * createtime stays a String and is not parsed here.
     */
    private String createtime;
    private String url;
    private int id;
    /**
     * Int flag, 0 until set, so an entry lacking it reads as not forced.
     */
    private int force; // 1 强制更新
    /**
     * Defaults to 0 when unset, which is below any positive code.
     */
    private int versionCode;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
