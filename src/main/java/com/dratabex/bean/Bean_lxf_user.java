/*
 * Carries one user: ids, session values, profile text, flags, money, follow counts and an embedded
 * json object. Every accessor reads or writes its field directly, with Java defaults until set:
 * ints 0, money 0.0, references null. Flags such as isExpert, is_seller and the bind_ fields are
 * plain ints, so any value, not only 0 or 1, is stored.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 用户 of the newer generation (User_getUserInfo, User_loginUser, userInfo of other replies).
 * json keeps the user object as the server sent it.
 */
@SuppressWarnings("serial")
public class Bean_lxf_user extends HTTP_Bean_base {

    private int id;
    /**
     * id and uid are separate ints; neither setter touches the other, so code must know which one
     * a given reply filled.
     */
    private int uid;
    /**
     * UKey and sessionId are plain strings handed back as stored; nothing here checks or expires
     * them.
     */
    private String UKey;
    private String sessionId;
    private String username;
    /**
     * avatar is null until set, so a user without one yields null from getAvatar.
     */
    private Bean_ImageUrl_lxf avatar;
    private String phone;
    private int gender; // 1 男
    private int isExpert;
    private int is_seller;
    private int communityId;
    private String communityName;
    private String speciality;
    private String interest;
    private int bind_qq;
    private int bind_wechat;
    private int bind_sina;
    /**
     * money is a double here, while Bean_lxf_wallet holds its amounts as int; moving values
     * between them needs an explicit conversion.
     */
    private double money;
    private int is_paypwd; // 1 已设置支付密码
    /**
     * follows and fans are stored counts; changing isfollows does not adjust fans.
     */
    private int follows;
    private int fans;
    private int isfollows; // 1 已关注
    private String tag;
    /**
     * skillname is a single string, not a Bean_lxf_skill, and servicenums is a stored count.
     */
    private String skillname;
    private int servicenums;
    /**
     * json is set on its own; changing any other field here does not update it.
     */
    private Bean_lxf_json json;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Under JavaBeans naming, a property whose first two letters are capitals keeps them, so
     * getUKey and setUKey map to the property UKey, matching the field name.
     */
    public String getUKey() {
        return UKey;
    }

    public void setUKey(String UKey) {
        this.UKey = UKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Bean_ImageUrl_lxf getAvatar() {
        return avatar;
    }

    public void setAvatar(Bean_ImageUrl_lxf avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(int isExpert) {
        this.isExpert = isExpert;
    }

    public int getIs_seller() {
        return is_seller;
    }

    public void setIs_seller(int is_seller) {
        this.is_seller = is_seller;
    }

    public int getCommunityId() {
        return communityId;
    }

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public int getBind_qq() {
        return bind_qq;
    }

    public void setBind_qq(int bind_qq) {
        this.bind_qq = bind_qq;
    }

    public int getBind_wechat() {
        return bind_wechat;
    }

    public void setBind_wechat(int bind_wechat) {
        this.bind_wechat = bind_wechat;
    }

    public int getBind_sina() {
        return bind_sina;
    }

    public void setBind_sina(int bind_sina) {
        this.bind_sina = bind_sina;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getIs_paypwd() {
        return is_paypwd;
    }

    public void setIs_paypwd(int is_paypwd) {
        this.is_paypwd = is_paypwd;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getIsfollows() {
        return isfollows;
    }

    public void setIsfollows(int isfollows) {
        this.isfollows = isfollows;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSkillname() {
        return skillname;
    }

    public void setSkillname(String skillname) {
        this.skillname = skillname;
    }

    public int getServicenums() {
        return servicenums;
    }

    public void setServicenums(int servicenums) {
        this.servicenums = servicenums;
    }

    public Bean_lxf_json getJson() {
        return json;
    }

    public void setJson(Bean_lxf_json json) {
        this.json = json;
    }

}
