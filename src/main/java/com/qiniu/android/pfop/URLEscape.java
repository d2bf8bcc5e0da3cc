package com.qiniu.android.pfop;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * <b>Escape encode a string so it can be safely</b> 
 * <b>included inside a query parameter value</b> 
 */
public class URLEscape {

    public static String escape(String url) {
        System.out.println("url:"+url);
        System.out.println("url:"+url);
        // Null comes back as null, and an encoding failure returns the input unchanged.
        if (url == null) {
            return url;
        }
        try {
            // URLEncoder writes a space as '+', so "a b" is returned as "a%20b".
            return URLEncoder.encode(url, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

}
