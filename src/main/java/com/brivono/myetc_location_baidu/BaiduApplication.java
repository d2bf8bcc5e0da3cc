/*
 * Empty Application subclass that adds no behaviour of its own.
 */
package com.brivono.myetc_location_baidu;

import android.app.Application;

public class BaiduApplication extends Application {
}
