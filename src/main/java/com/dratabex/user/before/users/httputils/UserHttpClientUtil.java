/*
 * Maps each user, area, feedback and password action to one server endpoint by appending a fixed
 * path and query to rootUrl. It then hands that URL, plus a form map where there is one, to a
 * request method inherited from UserHTTPRequest and returns its String reply unchanged. Nothing is
 * parsed or kept here beyond rootUrl, and nothing is caught, so exceptions reach the caller. Two
 * URL styles appear: mobile.php with m and a parameters, and index.php with g=mobile, m and a.
 */
package com.dratabex.user.before.users.httputils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UserHttpClientUtil extends UserHTTPRequest {

    /**
     * Prefix for every endpoint. It is joined by plain string concatenation with no separator
     * added, so with a root ending in a slash, login requests root plus mobile.php?a=login&m=uc.
     * The field is public and read on each call, so changing it redirects every later request of
     * this instance.
     */
    public String rootUrl;

    public UserHttpClientUtil(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    /**
     * Builds the login form itself: the username is sent under the key email, and dosubmit is
     * fixed at 1.
     */
    public String login(Context context, String username, String password) throws Exception {
        Map<String, String> _map = new HashMap<String, String>();
        _map.put("email", username);
        _map.put("password", password);
        _map.put("dosubmit", "1");
        String _response = postRequest(context, rootUrl + "mobile.php?a=login&m=uc", _map);
        return _response;
    }

    /**
     * Sends no form data; UserHttpUtils.getUserInfo reads the reply from this same endpoint a
     * second way, as user details.
     */
    public String isLogin(Context context) throws Exception {
        String _respone = getRequest(context, rootUrl + "mobile.php?m=uc");
        return _respone;
    }

    public String isSendPhone(Context context, Map<String, String> map) throws Exception {
        String _respone = postRequest(context, rootUrl + "mobile.php?m=uc&a=send_mobile_yzm", map);
        return _respone;
    }

    /**
     * isphone only picks the method query value, phone or email; the same caller map is posted
     * either way.
     */
    public String register(Context context, Map<String, String> map, boolean isphone) throws Exception {
        String _respone;
        if (isphone) {
            _respone = postRequest(context, rootUrl + "mobile.php?a=register&m=uc&method=phone", map);
        } else {
            _respone = postRequest(context, rootUrl + "mobile.php?a=register&m=uc&method=email", map);
        }
        return _respone;
    }

    public String isChickEmail(Context context, Map<String, String> map) throws Exception {
        String _respone = postRequest(context, rootUrl + "mobile.php?m=uc&a=check_email", map);
        return _respone;
    }

    public String isChickUser(Context context, Map<String, String> map) throws Exception {
        String _respone = postRequest(context, rootUrl + "mobile.php?m=uc&a=check_user", map);
        return _respone;
    }

    public String getUserActivity(Context context, Map<String, String> map) throws Exception {
        String _respone = postRequest(context, rootUrl + "mobile.php?a=get_activity_by_uid&m=uc", map);
        return _respone;
    }

    public String getlistByParentid(Context context, Map<String, String> map) throws Exception {
        String _respone = postRequest(context, rootUrl + "mobile.php?m=area&a=ajax_getlist_by_parentid", map);
        return _respone;
    }

    /**
     * Goes through the inherited updateUserName rather than postRequest, against the mobile.php
     * dobasic endpoint; updateUserinfo further down uses the index.php route instead.
     */
    public String updateUserInfo(Context context, Map<String, String> map) throws Exception {
        String _respone = updateUserName(context, rootUrl + "mobile.php?m=uc&a=dobasic", map);
        return _respone;
    }

    public String seachCommunity(Context context, Map<String, String> map) throws Exception {
        String _respone = postRequest(context, rootUrl + "mobile.php?m=area&a=ajax_seach_community", map);
        return _respone;
    }

    /**
     * Logout is a plain GET on the index.php route, not the mobile.php route that login uses.
     */
    public String userlogout(Context context) throws Exception{
        String _respone = getRequest(context, rootUrl + "index.php?g=mobile&m=user&a=logout");
        return  _respone;
    }

    public String addCommunity(Context context, Map<String, String> map) throws Exception {
        String _respone = postRequest(context, rootUrl + "mobile.php?m=area&a=add_community", map);
        return _respone;
    }

    public String feedback(Context context, Map<String, String> map) throws Exception {
        String _respone = postRequest(context, rootUrl + "mobile.php?m=feedback&a=add", map);
        return _respone;
    }

    public String getThanksList(Context context, Map<String, String> map) throws Exception{
        String thanksList = getRequest(context,rootUrl + "mobile.php?m=public&a=index");
        System.out.println("yayaya======"+ thanksList.length());
        return thanksList;
    }

    /**
     * Builds its own form, the phone number plus findpwd fixed at 1, and posts it to the index.php
     * send_yzm endpoint rather than the mobile.php one used by isSendPhone.
     */
    public String getSMS(Context context, String phone) throws Exception{
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone",phone);
        map.put("findpwd","1");
        String _respone = postRequest(context, rootUrl + "index.php?g=mobile&m=user&a=send_yzm", map);
        return _respone;

    }

    public String resetPassword(Context context, Map<String, String> map) throws Exception{
        String _respone = postRequest(context, rootUrl + "index.php?g=mobile&m=user&a=findpwd", map);
        return _respone;

    }

    /**
     * Same inherited updateUserName call as updateUserInfo but against the index.php userinfo
     * endpoint; the two names differ only by the case of one letter.
     */
    public String updateUserinfo(Context context, Map<String, String> map) throws Exception{
        String _respone = updateUserName(context, rootUrl + "index.php?g=mobile&m=user&a=userinfo", map);
        return _respone;

    }
    public String AddSuggest(Context context, Map<String, String> map) throws Exception{
        String _respone = postRequest(context, rootUrl + "index.php?g=mobile&m=public&a=addfeedback", map);
        return _respone;

    }
    /**
     * Registration through the index.php route; register above posts to mobile.php and chooses
     * phone or email.
     */
    public String registUser(Context context , Map<String, String> map) throws Exception{
        String _respone = postRequest(context, rootUrl + "index.php?g=mobile&m=user&a=register", map);
        return _respone;

    }
}
