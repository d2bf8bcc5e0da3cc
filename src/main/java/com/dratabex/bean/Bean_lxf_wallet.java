/*
 * Holds one order or ledger line: a text id, subject and status codes with their display names,
 * amounts, payment type, direction and three time strings. Every accessor reads or writes its
 * field directly; codes and names are stored apart, so nothing keeps status and status_name in
 * step.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 订单 / 钱包流水 (Pay_getOrderList, Pay_getTransactionInfo). id is the order id as text.
 */
@SuppressWarnings("serial")
public class Bean_lxf_wallet extends HTTP_Bean_base {

    /**
     * id is a String, unlike the int ids elsewhere, so compare it with equals rather than ==.
     */
    private String id;
    private String subject_name;
    private String status_name;
    private String pay_type_name;
    private int uid;
    /**
     * subject and subject_type are numeric codes beside subject_name; setting a code leaves the
     * name unchanged.
     */
    private int subject;
    private int subject_type;
    /**
     * money and balanceMoney are ints, so no fractional amount can be held; 12.5 cannot be stored
     * without first being converted.
     */
    private int money;
    private int balanceMoney;
    private int status;
    /**
     * pay_type has a matching pay_type_name; like status, the two are set separately.
     */
    private int pay_type;
    private int iotype; // 1 收入
    /**
     * createtime, lasttime and invalidtime are strings with no parsing or order check.
     */
    private String createtime;
    private String lasttime;
    private String invalidtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    public void setPay_type_name(String pay_type_name) {
        this.pay_type_name = pay_type_name;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getSubject_type() {
        return subject_type;
    }

    public void setSubject_type(int subject_type) {
        this.subject_type = subject_type;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getBalanceMoney() {
        return balanceMoney;
    }

    public void setBalanceMoney(int balanceMoney) {
        this.balanceMoney = balanceMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getIotype() {
        return iotype;
    }

    public void setIotype(int iotype) {
        this.iotype = iotype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getInvalidtime() {
        return invalidtime;
    }

    public void setInvalidtime(String invalidtime) {
        this.invalidtime = invalidtime;
    }

}
