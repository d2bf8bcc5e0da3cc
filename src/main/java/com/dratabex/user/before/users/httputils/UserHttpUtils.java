/*
 * Pairs each network call with its parser. Every request method fetches the shared
 * UserHttpClientUtil through getAPIClient, sends the request and passes the reply String to the
 * matching UserParseJSON method, returning its status, flag, map or list. Network exceptions
 * propagate to the caller, while JSON errors are swallowed inside the parsers and show up as their
 * defaults. The client is built lazily from ROOT_URL and cached in a static field, so all calls
 * share one root until that field is cleared.
 */
package com.dratabex.user.before.users.httputils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dratabex.about.FoodMain;
import com.dratabex.user.before.users.Users;

import java.util.List;
import java.util.Map;

public class UserHttpUtils extends Application {
    /**
     * Copied from FoodMain.ROOT_URL when this class is initialised, so a later reassignment of
     * FoodMain.ROOT_URL is not seen here unless ROOT_URL is assigned again.
     */
    public static String ROOT_URL = FoodMain.ROOT_URL;
    /**
     * Cached client; null means the next getAPIClient call builds a new one from the current
     * ROOT_URL.
     */
    public static UserHttpClientUtil apiClient = null;

    /**
     * Builds the client on the first call and returns that same instance afterwards. ctx is not
     * used to build it, so every caller shares ROOT_URL as it stood when the client was built
     * (MyApp.setServer clears the client when it moves ROOT_URL to another server).
     */
    public static UserHttpClientUtil getAPIClient(Context ctx) {
        // This local shadows the static field of the same name, which is why the field is written
        // with the class prefix in the lines below.
        UserHttpClientUtil apiClient;
        if (UserHttpUtils.apiClient != null) {
            apiClient = UserHttpUtils.apiClient;
        } else {
            apiClient = new UserHttpClientUtil(ROOT_URL);
            UserHttpUtils.apiClient = apiClient;
        }
        return apiClient;
    }

    /**
     * Returns the raw status from parseLogin: 0 when the reply has no usable status, otherwise the
     * server's integer as it is.
     */
    public static int login(Context context, String username, String password) throws Exception {
        String _response = getAPIClient(context).login(context, username, password);
        return UserParseJSON.parseLogin(_response);

    }

    /**
     * Besides returning the flag, the parser passes each user object in the reply to
     * UserLogin.addUser, so this call has a side effect beyond its result.
     */
    public static boolean isLogin(Context context) throws Exception {
        String _response = getAPIClient(context).isLogin(context);
        return UserParseJSON.isLogin(context, _response);
    }


    public static void addUser(Context context, Users users) {

    }

    /**
     * Reads versionName of this app's own package. It returns an empty string when the name is
     * null or empty or when the lookup throws, so the result is never null.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";// 非空初始化
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();// 获得PackageManager对象
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            // Failures such as an unknown package name are logged and swallowed, leaving the empty
            // initial value to be returned.
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static int isSendPhone(Context context, Map<String, String> map) throws Exception {
        String _respone = getAPIClient(context).isSendPhone(context, map);
        return UserParseJSON.parsePhone(_respone);
    }

    /**
     * parseRegister folds the server status to -1, 0 or 1 by its sign, so a reply status of 7
     * comes back as 1.
     */
    public static int register(Context context, Map<String, String> map, boolean isPhone) throws Exception {
        String _respone = getAPIClient(context).register(context, map, isPhone);
        return UserParseJSON.parseRegister(_respone);
    }

    /**
     * True only when the reply's status is above 0; a missing, null, empty or unparseable status
     * gives false, and isChickUsers below behaves the same way.
     */
    public static boolean isChickEmail(Context context, Map<String, String> map) throws Exception {
        String _response = getAPIClient(context).isChickEmail(context, map);
        return UserParseJSON.isChick(_response);
    }

    public static boolean isChickUsers(Context context, Map<String, String> map) throws Exception {
        String _response = getAPIClient(context).isChickUser(context, map);
        return UserParseJSON.isChick(_response);
    }

    public static List<Map<String, String>> getUserActivity(Context context, Map<String, String> map) throws Exception {
        String _respone = getAPIClient(context).getUserActivity(context, map);
        return UserParseJSON.parseUserActivity(_respone);
    }

    /**
     * Calls the same endpoint as isLogin but uses a different parser, which fills a flat map and
     * does not pass users to UserLogin.
     */
    public static Map<String, String> getUserInfo(Context context) throws Exception {
        String _response = getAPIClient(context).isLogin(context);
        return UserParseJSON.parseUserInfo(_response);
    }

    /**
     * Area children and community search share parseCity, so both lists carry the same keys:
     * areaid, name, joinname, parentid and vieworder, where present.
     */
    public static List<Map<String, String>> getlistByParentid(Context context, Map<String, String> map) throws Exception {
        String _respone = getAPIClient(context).getlistByParentid(context, map);
        return UserParseJSON.parseCity(_respone);
    }

    /**
     * Reuses parseLogin, so the result is the raw server status or 0; updateUserinfo further down
     * uses a parser whose default is -1 instead.
     */
    public static int updateUserInfo(Context context, Map<String, String> map) throws Exception {
        String _respone = getAPIClient(context).updateUserInfo(context, map);
        return UserParseJSON.parseLogin(_respone);
    }

    public static List<Map<String, String>> seachCommunity(Context context, Map<String, String> map) throws Exception {
        String _respone = getAPIClient(context).seachCommunity(context, map);
        return UserParseJSON.parseCity(_respone);
    }

    /**
     * Logout, community adding and feedback also reuse parseLogin and return its status, 0 when
     * none can be read.
     */
    public static int userlogout(Context context) throws Exception {
        String _response = getAPIClient(context).userlogout(context);
        return UserParseJSON.parseLogin(_response);
    }

    public static int addCommunity(Context context, Map<String, String> map) throws Exception {
        String _respone = getAPIClient(context).addCommunity(context, map);
        return UserParseJSON.parseLogin(_respone);
    }

    public static int feedback(Context context, Map<String, String> map) throws Exception {
        String _respone = getAPIClient(context).feedback(context, map);
        return UserParseJSON.parseLogin(_respone);
    }

    public static List<String> getThanksList(Context context, Map<String, String> map) throws Exception {
        String thanksList = getAPIClient(context).getThanksList(context, map);
        return UserParseJSON.parseThanks(thanksList);
    }

    /**
     * Unlike the parseLogin-based calls, getSMS, updateUserinfo and AddSuggest return -1 when the
     * reply has no status or cannot be parsed, keeping -1 apart from a server-sent 0.
     */
    public static int getSMS(Context context, String phone) throws Exception {
        String _respone = getAPIClient(context).getSMS(context, phone);
        return UserParseJSON.getSMS(_respone);
    }

    /**
     * The map holds an Integer under status and a String under msg, each only when the reply
     * carries it; an empty map means neither was read.
     */
    public static Map<String, Object> resetPassword(Context context, Map<String, String> map) throws Exception {
        String _respone = getAPIClient(context).resetPassword(context, map);
        return UserParseJSON.resetPassword(_respone);
    }

    public static int updateUserinfo(Context context, Map<String, String> map) throws Exception {
        String _respone = getAPIClient(context).updateUserinfo(context, map);
        return UserParseJSON.updateUserinfo(_respone);
    }

    public static int AddSuggest(Context context, Map<String, String> map) throws Exception {
        String _respone = getAPIClient(context).AddSuggest(context, map);
        return UserParseJSON.AddSuggest(_respone);
    }
    /**
     * Same map shape as resetPassword, built by UserParseJSON.registUser.
     */
    public static Map<String, Object> registUser(Context context, Map<String, String> map) throws Exception{
        String _respone = getAPIClient(context).registUser(context, map);
        return UserParseJSON.registUser(_respone);
    }
}
