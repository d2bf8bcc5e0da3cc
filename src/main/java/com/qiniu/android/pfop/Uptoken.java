/*
 * Signs the form string "bucket=<escaped name>" with a Mac built from Config's keys and returns
 * that signature as the upload token.
 */
package com.qiniu.android.pfop;

/**
 * 生成上传凭证（uptoken）。
 */
public class Uptoken {

    public static void main(String[] args) throws Exception {

    }


    public static String getToken(String bucketName)
    {
        // Stays null if signing throws AuthException, so callers can receive null.
        String uptoken = null;
        Mac mac = new Mac(Config.ACCESS_KEY, Config.SECRET_KEY);
        StringBuilder postData = new StringBuilder();

        postData.append("bucket=").append(URLEscape.escape(bucketName));

        try {
            System.out.println("postData.toString():"+postData.toString());
            uptoken = DigestAuth.signWithData(mac, postData.toString().getBytes());
        } catch (AuthException e1) {
            e1.printStackTrace();
        }

        new PutPolicy(bucketName);

        return uptoken;

    }


}
