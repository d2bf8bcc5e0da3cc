/*
 * Holds one shared video as three Strings: a source, a cover image path and a play url. They are
 * set and read through plain accessors, and each reads null until set.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 分享的视频 (share_video of Json_lxf.getDate_foodshare).
 */
@SuppressWarnings("serial")
public class Bean_lxf_video extends HTTP_Bean_base {

	private String source;
	private String img;
	private String playurl;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPlayurl() {
		return playurl;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

}
