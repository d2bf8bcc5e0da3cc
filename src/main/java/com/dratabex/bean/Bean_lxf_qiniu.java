/*
 * Keeps the upToken and domain together, each read back exactly as last set.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 七牛上传凭证 (Public_getToken).
 */
@SuppressWarnings("serial")
public class Bean_lxf_qiniu extends HTTP_Bean_base {

    /**
     * Both values stay null until set, so a fresh instance has no token or domain to use.
     */
    private String upToken;
    private String domain;

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

}
