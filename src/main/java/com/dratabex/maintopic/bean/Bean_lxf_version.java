/*
 * Holds one release record: a version String, a numeric versionCode, release text, a time String,
 * a download url and an int force value. All are plain fields behind accessor pairs.
 */
package com.dratabex.maintopic.bean;

import com.evsalix.HTTP_Bean_base;

/**
 * 版本信息 of the older generation.
 */
@SuppressWarnings("serial")
public class Bean_lxf_version extends HTTP_Bean_base {

	private String version;
	/**
	 * version and versionCode are independent. setVersion does not update versionCode, so a
	 * numeric comparison can only use whatever versionCode was set to.
	 */
	private int versionCode;
	private String content;
	private String createtime;
	private String url;
	/**
	 * force is kept as any int given and reads 0 until set.
	 */
	private int force;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}

}
