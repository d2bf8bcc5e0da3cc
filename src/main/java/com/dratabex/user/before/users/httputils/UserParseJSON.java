/*
 * Turns the server's JSON replies into ints, booleans, maps and lists for UserHttpUtils. Every
 * method reads a top-level status, and several also read msg, which the list parsers parse again
 * as JSON text of an array. Records are copied field by field, and a field is copied only when its
 * key exists. Any JSONException is caught and printed, and the method returns whatever it had
 * built so far. Its defaults (0, -1, false, or an empty or partly filled collection) therefore
 * stand both for a server refusal and for a malformed reply.
 */
package com.dratabex.user.before.users.httputils;

import android.content.Context;

import com.dratabex.user.before.users.UserLogin;
import com.dratabex.user.before.users.Users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：JSON解析
 *
 */
public class UserParseJSON {

    /**
     * 方法名：登录解析 param : 登录解析返回的值 prama : 1 登录成功 prama : 0登录失败
     ***/
    public static int parseLogin(String json) {

        // Starts at 0 so a missing status key or a parse failure reads as failure.
        int status = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {
                // getString gives JSON null as the text null, so JSON null and an empty string
                // both go to 0 without calling getInt. Any other non-numeric text makes getInt
                // throw, which also ends at 0. A numeric string such as 1 is accepted, and other
                // integers pass through unchanged, for example 2 stays 2.
                if (!jsonObject.getString("status").equals("null") && !jsonObject.getString("status").equals("")) {
                    status = jsonObject.getInt("status");
                } else {
                    status = 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 方法名：判断是否登录 param : 0:未登录 ；1:已经登录
     *
     **/
    public static boolean isLogin(Context context, String json) {
        // Stays false unless status is exactly 1 and the user array, if there is one, is walked to
        // its end.
        boolean isLogin = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {
                if (!jsonObject.getString("status").equals("null") && !jsonObject.getString("status").equals("")) {

                    // Only status 1 counts as logged in; any other number, for example 2, returns
                    // false.
                    if (jsonObject.getInt("status") == 1) {
                        // msg is required here, and a missing key throws, making the result false.
                        // The literal text false means logged in with no user records; anything
                        // else must be JSON text of an array of user objects.
                        String msg = jsonObject.getString("msg");
                        if (!msg.trim().equals("false")) {
                            JSONArray jsonArray = new JSONArray(msg);
                            // Users are handed to UserLogin.addUser one at a time inside the loop.
                            // If a later element fails to parse, the earlier ones have already
                            // been passed on while the method still returns false.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // 实例化Users类
                                Users users = new Users();
                                if (object.has("id")) {
                                    users.setUserId(object.getInt("id"));
                                }
                                if (object.has("logout_time")) {
                                    users.setLogoutTime(object.getString("logout_time"));
                                }
                                if (object.has("username")) {
                                    users.setUserName(object.getString("username"));
                                }
                                if (object.has("last_ip")) {
                                    users.setLastIp(object.getString("last_ip"));
                                }
                                if (object.has("login_time")) {
                                    users.setLastTime(object.getString("login_time"));
                                }
                                if (object.has("status")) {
                                    users.setStatus(object.getString("status"));
                                }
                                if (object.has("email")) {
                                    users.setEmail(object.getString("email"));
                                }
                                if (object.has("create_time")) {
                                    users.setCreate_time(object.getString("create_time"));
                                }
                                if (object.has("ip")) {
                                    users.setIp(object.getString("ip"));
                                }
                                if (object.has("groupid")) {
                                    users.setGroupid(object.getString("groupid"));
                                }
                                if (object.has("login_count")) {
                                    users.setLogin_count(object.getString("login_count"));
                                }
                                // user_info is itself JSON text; only its avatar is read, and a
                                // JSON null or empty value is skipped rather than parsed.
                                if (object.has("user_info")) {
                                    if (!object.getString("user_info").equals("null") && !object.getString("user_info").equals("")) {

                                        JSONObject userinfo = new JSONObject(object.getString("user_info"));
                                        if (userinfo.has("avatar")) {
                                            users.setAvatar(userinfo.getString("avatar"));
                                        }
                                    }
                                }
                                UserLogin.addUser(context, users);
                            }
                        }
                        // Set only after the loop completes, so any exception above leaves the
                        // result false.
                        isLogin = true;
                    }
                } else {
                    isLogin = false;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isLogin;
    }

    /**
     * 方法名：手机验证码 param : 登录解析返回的值 prama : 1 成功
     ***/
    public static int parsePhone(String json) {

        // Unlike parseLogin there is no null or empty check here: a JSON null status makes getInt
        // throw, and the result stays 0.
        int status = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {
                status = jsonObject.getInt("status");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 方法名：注册提交数据返回值
     ***/
    public static int parseRegister(String json) {

        int status = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {
                if (!jsonObject.getString("status").equals("null") && !jsonObject.getString("status").equals("")) {
                    status = jsonObject.getInt("status");
                    // Folds the server's status to its sign: 5 becomes 1, 0 stays 0 and -3 becomes
                    // -1.
                    if (status > 0) {
                        status = 1;
                    } else if (status == 0) {
                        status = 0;
                    } else if (status < 0) {
                        status = -1;
                    }
                } else {
                    status = 0;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 方法名：判断邮箱是否存在
     ***/
    public static boolean isChick(String json) {

        boolean isChick = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {

                if (!jsonObject.getString("status").equals("null") && !jsonObject.getString("status").equals("")) {
                    // Any positive status counts, so 3 gives true; 0, negatives, a missing key,
                    // JSON null and empty text all give false.
                    if (jsonObject.getInt("status") > 0) {
                        isChick = true;
                    } else {
                        isChick = false;
                    }
                } else {
                    isChick = false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isChick;
    }

    /**
     * 方法名：判断用户户活动
     ***/
    public static List<Map<String, String>> parseUserActivity(String json) {
        // Created before parsing so the method never returns null; on a JSONException part way
        // through, the maps already added are returned.
        List<Map<String, String>> _list = new ArrayList<Map<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = 0;
            // Same null and empty guard as parseLogin; when it fails, status stays 0 and the list
            // comes back empty.
            if (jsonObject.has("status")) {
                if (!jsonObject.getString("status").equals("null") && !jsonObject.getString("status").equals("")) {
                    status = jsonObject.getInt("status");
                }
            }
            if (status > 0) {
                if (jsonObject.has("msg")) {
                    // msg holds JSON text of an array, with one activity object per element.
                    JSONArray msgArray = new JSONArray(jsonObject.getString("msg"));
                    for (int i = 0; i < msgArray.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject msgObject = msgArray.getJSONObject(i);
                        // Values are copied with getString, so numbers arrive as text, for example
                        // jcount 12 becomes the string 12. Keys absent from an object are absent
                        // from its map.
                        if (msgObject.has("id")) {
                            map.put("id", msgObject.getString("id"));
                        }
                        if (msgObject.has("aid")) {
                            map.put("aid", msgObject.getString("aid"));
                        }
                        if (msgObject.has("title")) {
                            map.put("title", msgObject.getString("title"));
                        }
                        if (msgObject.has("directions")) {
                            map.put("directions", msgObject.getString("directions"));
                        }
                        if (msgObject.has("types")) {
                            map.put("types", msgObject.getString("types"));
                        }
                        if (msgObject.has("jcount")) {
                            map.put("jcount", msgObject.getString("jcount"));
                        }
                        if (msgObject.has("likenum")) {
                            map.put("likenum", msgObject.getString("likenum"));
                        }
                        if (msgObject.has("start_time")) {
                            map.put("start_time", msgObject.getString("start_time"));
                        }
                        if (msgObject.has("audio") && !msgObject.isNull("audio")
                                && !msgObject.getString("audio").trim().equals("")) {
                            String audio = msgObject.getString("audio");
                            // A null or blank audio or images value is skipped; any other value
                            // that is not an array throws and ends the whole loop.
                            JSONArray audioArray = new JSONArray(audio);
                            // Each array element writes to the same three keys, so with several
                            // audio entries only the last one's path, savename and name remain.
                            for (int j = 0; j < audioArray.length(); j++) {
                                JSONObject audioObject = audioArray.getJSONObject(j);
                                if (audioObject.has("path")) {
                                    map.put("audioPath", audioObject.getString("path"));
                                }
                                if (audioObject.has("savename")) {
                                    map.put("audioSavename", audioObject.getString("savename"));
                                }
                                if (audioObject.has("name")) {
                                    map.put("audioName", audioObject.getString("name"));
                                }
                            }
                        }
                        if (msgObject.has("images") && !msgObject.isNull("images")
                                && !msgObject.getString("images").trim().equals("")) {
                            String images = msgObject.getString("images");
                            JSONArray imagesArray = new JSONArray(images);
                            // As with audio, later images overwrite earlier ones, so the map keeps
                            // the last image's path, savename, name and thumbnail.
                            for (int j = 0; j < imagesArray.length(); j++) {
                                JSONObject imagesObject = imagesArray.getJSONObject(j);
                                if (imagesObject.has("path")) {
                                    map.put("imagesPath", imagesObject.getString("path"));
                                }
                                if (imagesObject.has("savename")) {
                                    map.put("imagesSavename", imagesObject.getString("savename"));
                                }
                                if (imagesObject.has("name")) {
                                    map.put("imagesName", imagesObject.getString("name"));
                                }

                                if (imagesObject.has("thumbnail")) {
                                    map.put("thumbnail", imagesObject.getString("thumbnail"));
                                }
                            }
                        }
                        // Each activity map is added only after its audio and images are read, so
                        // an element that throws is left out of the list.
                        _list.add(map);
                    }
                }
                return _list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return _list;
    }


    /***
     *  param map
     *  key: id
     *  key: username
     *  key: nickname
     *  key: email
     *  key: avatar
     *  key: location_text
     *  key : lcount
     *  key : scount
     *
     */
    public static Map<String, String> parseUserInfo(String json) {
        // status is stored as text before any other key. A reply with status 0 yields a map
        // holding only status 0, while an unparseable reply or status yields an empty map, so a
        // caller can tell the two apart.
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = 0;
            if (jsonObject.has("status")) {
                status = jsonObject.getInt("status");
                map.put("status", status + "");
            }
            // Only status 1 fills in the user fields; any other value returns the map with status
            // alone.
            if (status == 1) {
                if (jsonObject.has("msg")) {
                    String msg = jsonObject.getString("msg");
                    JSONArray msgArray = new JSONArray(msg);
                    // Every element writes to the same keys, so if msg holds several users the
                    // last one's values win.
                    for (int i = 0; i < msgArray.length(); i++) {
                        JSONObject object = msgArray.getJSONObject(i);
                        if (object.has("id")) {
                            map.put("id", object.getString("id"));
                        }
                        if (object.has("username")) {
                            map.put("username", object.getString("username"));
                        }
                        if (object.has("nickname")) {
                            map.put("nickname", object.getString("nickname"));
                        }
                        if (object.has("email")) {
                            map.put("email", object.getString("email"));
                        }

                        if (object.has("lcount")) {
                            map.put("lcount", object.getString("lcount"));
                        }

                        if (object.has("scount")) {
                            map.put("scount", object.getString("scount"));
                        }
                        if (object.has("user_info")) {
                            String user_info = object.getString("user_info");
                            // avatar and location_text come from inside user_info, which is parsed
                            // whenever it is non-blank and not JSON null.
                            if (user_info != null && !object.isNull("user_info") && !user_info.trim().equals("")) {
                                JSONObject userInfo = new JSONObject(user_info);
                                if (userInfo.has("avatar")) {
                                    map.put("avatar", userInfo.getString("avatar"));
                                }
                                if (userInfo.has("location_text")) {
                                    map.put("location_text", userInfo.getString("location_text"));
                                }
                            }
                        }
                    }
                }
                return map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;

    }


    /**
     * 区域
     */
    public static List<Map<String, String>> parseCity(String json) {
        List<Map<String, String>> cityList = new ArrayList<Map<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = 0;
            if (jsonObject.has("status")) {
                status = jsonObject.getInt("status");
            }
            // A positive status is required, and there is no null guard here, so a JSON null
            // status throws and the list stays empty.
            if (status > 0) {
                if (jsonObject.has("msg")) {
                    // On a parse error part way through this array, the areas read so far are kept
                    // and returned.
                    JSONArray msgArray = new JSONArray(jsonObject.getString("msg"));
                    for (int i = 0; i < msgArray.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject msgObject = msgArray.getJSONObject(i);
                        // Each area map has at most these five keys, all copied as text; keys
                        // absent from the element are simply missing from the map.
                        if (msgObject.has("areaid")) {
                            map.put("areaid", msgObject.getString("areaid"));
                        }
                        if (msgObject.has("name")) {
                            map.put("name", msgObject.getString("name"));
                        }
                        if (msgObject.has("joinname")) {
                            map.put("joinname", msgObject.getString("joinname"));
                        }
                        if (msgObject.has("parentid")) {
                            map.put("parentid", msgObject.getString("parentid"));
                        }
                        if (msgObject.has("vieworder")) {
                            map.put("vieworder", msgObject.getString("vieworder"));
                        }
                        cityList.add(map);
                    }
                }
                return cityList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityList;
    }


    /**
     * @param: thanksList: json数据
     * @description :封装感谢列表数据
     **/
    public static List<String> parseThanks(String thanksList) {

        // Built first so an empty list, not null, comes back on any failure or on a status that is
        // not above 0.
        List<String> thanksList2 = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(thanksList);
            int status = 0;
            if (jsonObject.has("status")) {
                status = jsonObject.getInt("status");
                System.out.println(jsonObject.getInt("status"));
            }

            if (status > 0) {
                if (jsonObject.has("msg")) {
                    JSONArray msgArray = new JSONArray(jsonObject.getString("msg"));
                    for (int i = 0; i < msgArray.length(); i++) {

                        // Each array element is read through getString and added in array order.
                        String thanks = msgArray.getString(i);
                        thanksList2.add(thanks);
                    }
                }
                return thanksList2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return thanksList2;
    }

    public static int getSMS(String _respone) {
    	
        // Starts at -1 rather than 0, so a reply without status, or one that fails to parse, is
        // told apart from a server-sent 0.
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject( _respone );
            if ( jsonObject.has( "status" ) ) {
                status = jsonObject.getInt( "status" );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    public static Map< String , Object > resetPassword(String _respone) {
        
        // Values are typed Object: status goes in as a boxed Integer and msg as a String, so
        // callers must cast each one.
        Map< String, Object > reMap = new HashMap< String, Object >();
        try {
            JSONObject jsonObject = new JSONObject( _respone );
            // status is read before msg. If status is present but not a number, getInt throws and
            // msg is never added, leaving an empty map.
            if ( jsonObject.has( "status" ) ) {
                reMap.put("status", jsonObject.getInt( "status" ));
            }
            if ( jsonObject.has( "msg" ) ) {
                reMap.put("msg", jsonObject.getString( "msg" ));
            }
          
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reMap;
    }

    public static int updateUserinfo(String _respone) {
        // Same -1 default as getSMS, so -1 means no status could be read.
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject( _respone );
            if ( jsonObject.has( "status" ) ) {
                status = jsonObject.getInt( "status" );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    public static int AddSuggest(String _respone) {
        // Same -1 default as getSMS and updateUserinfo.
        int status = -1;
        try {
            JSONObject jsonObject = new JSONObject( _respone );
            if ( jsonObject.has( "status" ) ) {
                status = jsonObject.getInt( "status" );
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
/**
 * Same map shape and failure behaviour as resetPassword, applied to the registration reply.
 */
public static Map<String, Object> registUser(String _respone) {
        Map< String, Object > reMap = new HashMap< String, Object >();
        try {
            JSONObject jsonObject = new JSONObject( _respone );
            if ( jsonObject.has( "status" ) ) {
                reMap.put("status", jsonObject.getInt( "status" ));
            }
            if ( jsonObject.has( "msg" ) ) {
                reMap.put("msg", jsonObject.getString("msg"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reMap;
    
    }
}
