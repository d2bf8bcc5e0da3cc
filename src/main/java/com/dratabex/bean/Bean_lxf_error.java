/*
 * Collects crash data as plain fields with getters and setters: the app's uid and version, the
 * error text, then device and build values. Every field is set separately and none is filled or
 * checked by this class, so each String reads null and each number 0 until its setter runs.
 */
package com.dratabex.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 程序崩溃时的错误信息和设备信息, shown and reported by ShowErrorActivity.
 * The upper-case fields carry the android.os.Build values of the same names.
 */
@SuppressWarnings("serial")
public class Bean_lxf_error extends HTTP_Bean_base {

    /**
     * uid is an int and reads 0 when no user id was set.
     */
    private int uid;
    /**
     * versionName is the display text and versionCode the int, kept as two fields that nothing
     * here keeps in step.
     */
    private String versionName;
    private int versionCode;
    /**
     * errorContent holds the error text as one String; its length is not limited here.
     */
    private String errorContent;
    private String BOARD;
    private String BOOTLOADER;
    private String BRAND;
    /**
     * CPU_ABI and CPU_ABI2 are separate fields, so the second can be left null.
     */
    private String CPU_ABI;
    private String CPU_ABI2;
    private String DEVICE;
    private String DISPLAY;
    /**
     * RadioVersion breaks the upper-case pattern, so its accessors are getRadioVersion and
     * setRadioVersion.
     */
    private String RadioVersion;
    private String FINGERPRINT;
    private String HARDWARE;
    private String HOST;
    private String ID;
    private String MANUFACTURER;
    private String MODEL;
    private String SERIAL;
    private String PRODUCT;
    private String TAGS;
    /**
     * TIME is a long because a millisecond timestamp exceeds the int range; 0 means unset.
     */
    private long TIME;
    private String TYPE;
    private String USER;
    /**
     * SDK_INT is an int, while SDK below holds a String; both are kept and neither is derived from
     * the other.
     */
    private int SDK_INT;
    private String INCREMENTAL; // Build.VERSION
    private String RELEASE; // Build.VERSION
    private String SDK; // Build.VERSION
    private String CODENAME; // Build.VERSION

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Returns the stored text as is, null if never set.
     */
    public String getErrorContent() {
        return errorContent;
    }

    public void setErrorContent(String errorContent) {
        this.errorContent = errorContent;
    }

    public String getBOARD() {
        return BOARD;
    }

    /**
     * Setters store the value as given, with no trimming or null check.
     */
    public void setBOARD(String BOARD) {
        this.BOARD = BOARD;
    }

    public String getBOOTLOADER() {
        return BOOTLOADER;
    }

    public void setBOOTLOADER(String BOOTLOADER) {
        this.BOOTLOADER = BOOTLOADER;
    }

    public String getBRAND() {
        return BRAND;
    }

    public void setBRAND(String BRAND) {
        this.BRAND = BRAND;
    }

    public String getCPU_ABI() {
        return CPU_ABI;
    }

    public void setCPU_ABI(String CPU_ABI) {
        this.CPU_ABI = CPU_ABI;
    }

    public String getCPU_ABI2() {
        return CPU_ABI2;
    }

    public void setCPU_ABI2(String CPU_ABI2) {
        this.CPU_ABI2 = CPU_ABI2;
    }

    public String getDEVICE() {
        return DEVICE;
    }

    public void setDEVICE(String DEVICE) {
        this.DEVICE = DEVICE;
    }

    public String getDISPLAY() {
        return DISPLAY;
    }

    public void setDISPLAY(String DISPLAY) {
        this.DISPLAY = DISPLAY;
    }

    public String getRadioVersion() {
        return RadioVersion;
    }

    public void setRadioVersion(String RadioVersion) {
        this.RadioVersion = RadioVersion;
    }

    public String getFINGERPRINT() {
        return FINGERPRINT;
    }

    public void setFINGERPRINT(String FINGERPRINT) {
        this.FINGERPRINT = FINGERPRINT;
    }

    public String getHARDWARE() {
        return HARDWARE;
    }

    public void setHARDWARE(String HARDWARE) {
        this.HARDWARE = HARDWARE;
    }

    public String getHOST() {
        return HOST;
    }

    public void setHOST(String HOST) {
        this.HOST = HOST;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMANUFACTURER() {
        return MANUFACTURER;
    }

    public void setMANUFACTURER(String MANUFACTURER) {
        this.MANUFACTURER = MANUFACTURER;
    }

    public String getMODEL() {
        return MODEL;
    }

    public void setMODEL(String MODEL) {
        this.MODEL = MODEL;
    }

    public String getSERIAL() {
        return SERIAL;
    }

    public void setSERIAL(String SERIAL) {
        this.SERIAL = SERIAL;
    }

    public String getPRODUCT() {
        return PRODUCT;
    }

    public void setPRODUCT(String PRODUCT) {
        this.PRODUCT = PRODUCT;
    }

    public String getTAGS() {
        return TAGS;
    }

    public void setTAGS(String TAGS) {
        this.TAGS = TAGS;
    }

    public long getTIME() {
        return TIME;
    }

    /**
     * Takes a long, so an int argument widens without loss.
     */
    public void setTIME(long TIME) {
        this.TIME = TIME;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getUSER() {
        return USER;
    }

    public void setUSER(String USER) {
        this.USER = USER;
    }

    public int getSDK_INT() {
        return SDK_INT;
    }

    /**
     * Setting SDK_INT does not change SDK, and the reverse also holds.
     */
    public void setSDK_INT(int SDK_INT) {
        this.SDK_INT = SDK_INT;
    }

    public String getINCREMENTAL() {
        return INCREMENTAL;
    }

    public void setINCREMENTAL(String INCREMENTAL) {
        this.INCREMENTAL = INCREMENTAL;
    }

    public String getRELEASE() {
        return RELEASE;
    }

    public void setRELEASE(String RELEASE) {
        this.RELEASE = RELEASE;
    }

    public String getSDK() {
        return SDK;
    }

    public void setSDK(String SDK) {
        this.SDK = SDK;
    }

    public String getCODENAME() {
        return CODENAME;
    }

    /**
     * Last of the Build.VERSION values; a new device field needs its own field, getter and setter,
     * since nothing here copies values in bulk.
     */
    public void setCODENAME(String CODENAME) {
        this.CODENAME = CODENAME;
    }

}
