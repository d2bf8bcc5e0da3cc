/*
 * Holds one task: an id, its content text, and the count done against allcount, each returned as
 * last set.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 专家KPI 任务 (Expert_getExpertKpi): count done of allcount.
 */
@SuppressWarnings("serial")
public class Bean_lxf_task extends HTTP_Bean_base {

    private int id;
    private String content;
    /**
     * Nothing ties count to allcount: setCount(5) with allcount 3 is stored as is, and allcount
     * stays 0 until set.
     */
    private int count;
    private int allcount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

}
