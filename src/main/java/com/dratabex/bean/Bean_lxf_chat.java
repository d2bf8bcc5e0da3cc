/*
 * Data holder for a chat: a list of Bean_lxf_message entries, started as an empty ArrayList so
 * getMessages is non-null until setMessages replaces it, plus an optional Bean_lxf_push.
 */
package com.dratabex.bean;

import com.dratabex.push.bean.Bean_lxf_push;
import com.evsalix.HTTP_Bean_base;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class Bean_lxf_chat extends HTTP_Bean_base {
    private List<Bean_lxf_message> messages = new ArrayList<Bean_lxf_message>();
    private Bean_lxf_push push;

    public List<Bean_lxf_message> getMessages() {
        return messages;
    }

    public void setMessages(List<Bean_lxf_message> messages) {
        this.messages = messages;
    }

    public Bean_lxf_push getPush() {
        return push;
    }

    public void setPush(Bean_lxf_push push) {
        this.push = push;
    }

}
