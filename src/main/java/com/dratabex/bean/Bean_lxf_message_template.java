package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * Message template of a chat message; Bean_lxf_message_template_text and
 * Bean_lxf_message_template_image extend it. createtime holds the formatted time and
 * createtime2 the raw seconds.
 */
@SuppressWarnings("serial")
public class Bean_lxf_message_template extends HTTP_Bean_base {

    private int isAll;
    private String content;
    private String createtime;
    private String createtime2;

    public int getIsAll() {
        return isAll;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreatetime2() {
        return createtime2;
    }

    public void setCreatetime2(String createtime2) {
        this.createtime2 = createtime2;
    }

}
