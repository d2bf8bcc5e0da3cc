package com.qiniu.android.pfop;

/**
 * 上传策略：scope 为上传的目标空间（bucket，或 bucket:key 表示覆盖该文件）。
 */
public class PutPolicy {

    public String scope;

    public PutPolicy(String scope) {
        this.scope = scope;
    }

}
