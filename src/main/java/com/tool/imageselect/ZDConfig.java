/*
 * Directory strings for saved images, each built on the one before it.
 */
package com.tool.imageselect;

public class ZDConfig {
	public static String path = "/sdcard/aboutzd/";
	public static String path_image = path + "image/";
	public static String path_selectimage = path_image + "/selectimage/";

}
