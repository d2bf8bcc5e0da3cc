/*
 * Holds a set of strings for pages, grouped under the configuration bean as config_web: index,
 * index banner, about, connect, two agreement variants, a user agreement and two payment pages.
 * Every field is a plain String with a getter and setter and no validation, so each may be null or
 * any text.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

@SuppressWarnings("serial")
public class Bean_lxf_config_web extends HTTP_Bean_base {
    String index_banner;
    String index;
    String about;
    String connect;
    /**
     * The two lifehomoAgreement fields are separate values; neither falls back to the other when
     * one is missing.
     */
    String lifehomoAgreement;
    String lifehomoAgreement2;
    String pay_help;
    String pay_getredpacket;

    /**
     * Independent of the lifehomoAgreement pair; setting one never changes the other.
     */
    String userAgreement;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getConnect() {
        return connect;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public String getLifehomoAgreement() {
        return lifehomoAgreement;
    }

    public void setLifehomoAgreement(String lifehomoAgreement) {
        this.lifehomoAgreement = lifehomoAgreement;
    }

    public String getLifehomoAgreement2() {
        return lifehomoAgreement2;
    }

    public void setLifehomoAgreement2(String lifehomoAgreement2) {
        this.lifehomoAgreement2 = lifehomoAgreement2;
    }

    public String getPay_help() {
        return pay_help;
    }

    public void setPay_help(String pay_help) {
        this.pay_help = pay_help;
    }

    public String getPay_getredpacket() {
        return pay_getredpacket;
    }

    public void setPay_getredpacket(String pay_getredpacket) {
        this.pay_getredpacket = pay_getredpacket;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    /**
     * The index_banner accessors sit at the end but belong to the first field, apart from index.
     */
    public String getIndex_banner() {
        return index_banner;
    }

    public void setIndex_banner(String index_banner) {
        this.index_banner = index_banner;
    }

}
