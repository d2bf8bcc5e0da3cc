/*
 * Describes one plugin package: id, version, name, download URL and local apk path, add time, an
 * active flag and a start flag. getFormatInfo and formatInfo are a pair: one writes the version
 * and name into one string, the other reads the version back.
 */
package com.dratabex.bean;

import com.dratabex.http.FieldMeta;
import com.evsalix.HTTP_Bean_base;

@SuppressWarnings("serial")
public class Bean_plug_lxf extends HTTP_Bean_base {
    private int id;
    private int version;
    private String plugName;
    private String apkUrl;
    /**
     * The only annotated field.
     */
    @FieldMeta(rule = true)
    private String addtime;
    /**
     * isActive is a String while isStart is an int; nothing here converts between them.
     */
    private String isActive;
    private String apkPath;
    private int isStart;

    // "<version>_<plugName>"
    public String getFormatInfo() {

        // With version 3 and plugName "chat" this gives "3_chat", which formatInfo reads back as
        // 3; a null plugName gives "3_null".
        return version + "_" + plugName;
    }

    // Reads the version prefix of a "<version>_<plugName>" string; 0 if it can't be parsed
    public int formatInfo(String info) {

        // This local shadows the field; the method reads only its argument and never updates this
        // bean's version.
        int version = 0;
        try {
            // For "3_chat", indexOf gives 1 and substring(0, 1) is "3", so the result is 3. A null
            // input, a missing "_" (indexOf returns -1 and substring throws) or a non-numeric
            // prefix such as "v3_x" all reach the catch and leave 0.
            version = Integer.parseInt(info.substring(0, info.indexOf("_")));
        } catch (Exception e) {

        }
        return version;
    }

    public int getIsStart() {
        return isStart;
    }

    public void setIsStart(int isStart) {
        this.isStart = isStart;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPlugName(String plugName) {
        this.plugName = plugName;
    }

    public String getPlugName() {
        return plugName;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getIsActive() {
        return isActive;
    }

}
