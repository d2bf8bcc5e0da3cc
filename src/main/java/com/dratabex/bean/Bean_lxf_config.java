/*
 * Groups configuration data as an HTTP_Bean_base bean: a login flag, the current user, a plugin
 * list, a key string, and nested beans for web pages, version info, a push message and resource
 * images. It holds no logic; every member is a plain field with a getter and setter, so readers
 * must null-check nested beans that were not filled.
 */
package com.dratabex.bean;

import com.dratabex.push.bean.Bean_lxf_push;
import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class Bean_lxf_config extends HTTP_Bean_base {

    /**
     * An int flag; nothing in this class restricts or interprets its values.
     */
    int is_login;
    Bean_lxf_config_web config_web;
    Bean_lxf_config_version config_version;
    /**
     * Typed as the push bean from the push package, the same type Bean_lxf_chat uses for its push
     * field.
     */
    Bean_lxf_push config_message;
    Bean_lxf_config_app_res_image config_app_res_image;

    public String getJodeskey() {
        return jodeskey;
    }

    public void setJodeskey(String jodeskey) {
        this.jodeskey = jodeskey;
    }

    public int getIs_login() {
        return is_login;
    }

    public void setIs_login(int is_login) {
        this.is_login = is_login;
    }

    Bean_lxf_user user;
    /**
     * Starts as an empty ArrayList, so getPlug_lxf returns a non-null list unless setPlug_lxf is
     * given null; each entry is a Bean_plug_lxf.
     */
    List<Bean_plug_lxf> plug_lxf = new ArrayList<Bean_plug_lxf>();
    String jodeskey;

    public Bean_lxf_user getUser() {
        return user;
    }

    public void setUser(Bean_lxf_user user) {
        this.user = user;
    }

    public List<Bean_plug_lxf> getPlug_lxf() {
        return plug_lxf;
    }

    public void setPlug_lxf(List<Bean_plug_lxf> plug_lxf) {
        this.plug_lxf = plug_lxf;
    }

    public Bean_lxf_config_web getConfig_web() {
        return config_web;
    }

    public void setConfig_web(Bean_lxf_config_web config_web) {
        this.config_web = config_web;
    }

    public Bean_lxf_config_version getConfig_version() {
        return config_version;
    }

    public void setConfig_version(Bean_lxf_config_version config_version) {
        this.config_version = config_version;
    }

    public Bean_lxf_push getConfig_message() {
        return config_message;
    }

    public void setConfig_message(Bean_lxf_push config_message) {
        this.config_message = config_message;
    }

    public Bean_lxf_config_app_res_image getConfig_app_res_image() {
        return config_app_res_image;
    }

    public void setConfig_app_res_image(
            Bean_lxf_config_app_res_image config_app_res_image) {
        this.config_app_res_image = config_app_res_image;
    }


}
