/*
 * Holds the upload settings shared by the image code. These are the directory prefixes put in
 * front of uploaded object keys, the host suffixes of the cloud store, standard image widths in
 * pixels, and the active storage type that ImageUp.exe checks. Any storage type other than qiniu
 * makes ImageUp skip the upload and report the path back with state -1.
 */
package com.dratabex.image;

public class ImageConfig {
	public static final String sendImageType_qiniu = "qiniu";
	/**
	 * Not final. SendHelp prefixes every uploaded key with it, ImageUp strips it from returned
	 * keys, and toupdateImage puts it back when building the public URL, so all three must see the
	 * same value.
	 */
	public static String sendImageType_head = "data/upload/";
	public static final String sendImageType_frontcover = "community/frontcover/";
	public static final String sendImageType_foodshare = "community/share/";
	public static final String sendImageType_atlas = "community/atlas/";
	public static final String sendImageType_activity = "party/content/";
	public static final String sendImageType_content = "community/content/";// 介绍、说明书、课程的封面
	public static final String sendImageType_party = "party/deatil/";
	public static final String sendImageType_shop = "shop/shop/";
	public static final String sendImageType_expert = "expert/deatil/";// 导师头像
	public static final String sendImageType_avatar = "avatar/";// 用户头像
	public static final String sendImageType_lecturer_cover = "lecturer_cover/user/";
	public static final String sendImageType_content_fuwu = "content/fuwu/";
	public static final String sendImageType_content_deatil = "content/deatil/";
	// 七牛云的域名
	public static final String[] sendImageType_qiniu_s = { "qiniudn.com",
			"qiniucdn.com", "clouddn.com", "cdn.example" };
	/**
	 * Image_BIG (640) is the width MyImageOptions requests when none is given. Image_ORG is the largest int,
	 * above any real width.
	 */
	public static final int Image_KB = 1024;
	public static final int Image_SMALLSMALL = 64;
	public static final int Image_SMALL = 128;
	public static final int Image_CENTER = 400;
	public static final int Image_BIG = 640;
	public static final int Image_ORG = Integer.MAX_VALUE;

	/**
	 * 当前存储类型: ImageConfig.sendImageType_qiniu : 云端存储
	 */
	public static String sendImageType = ImageConfig.sendImageType_qiniu;
}
