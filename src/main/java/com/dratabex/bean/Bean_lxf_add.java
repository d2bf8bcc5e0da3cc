package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * Reply of the "do" requests (ZD_JSON_lxf.Do): data holds the raw JSON text of the reply object.
 */
@SuppressWarnings("serial")
public class Bean_lxf_add extends HTTP_Bean_base {

    private String data;
    private String msg;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
