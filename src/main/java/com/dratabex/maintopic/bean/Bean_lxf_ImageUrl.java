/*
 * Holds up to three sizes of one image URL, plus a plain image and an old image. The constructors
 * fill in any missing size. In the two- and four-size constructors, a medium or large URL that is
 * null or does not start with "http" is replaced by the small one, and image always takes the
 * small URL. The one-argument constructor sets only image and the small URL, so the other sizes
 * stay null.
 */
package com.dratabex.maintopic.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Bean_lxf_ImageUrl implements Serializable {

	String	image;
	String	image_imgsamll;	    // 小图
	String	image_imgcenter;
	String	image_imgbig;
	String	image_old;

	/**
	 * Example: small "s.jpg", center null, big "http-big". The center check fails, so center
	 * becomes "s.jpg", big stays "http-big", and image is "s.jpg".
	 */
	public Bean_lxf_ImageUrl(String image_imgsamll,
		String image_imgcenter,
		String image_imgbig) {
		this.image_imgcenter = image_imgcenter;
		this.image_imgbig = image_imgbig;
		this.image_imgsamll = image_imgsamll;
		if (image_imgcenter == null || !image_imgcenter.startsWith("http")) {
			this.image_imgcenter = image_imgsamll;
		}
		if (image_imgbig == null || !image_imgbig.startsWith("http")) {
			this.image_imgbig = image_imgsamll;
		}
		this.image = image_imgsamll;
	}
	
	/**
	 * Same fallback as the three-argument constructor. A third check also resets the big URL to
	 * the small one whenever image_old is null. Example: small "s.jpg", center "http-c", big
	 * "http-b", old null gives center "http-c" and big "s.jpg". The same inputs with a non-null
	 * old keep big as "http-b".
	 */
	public Bean_lxf_ImageUrl(String image_imgsamll,
		String image_imgcenter,
		String image_imgbig,String image_old) {
		this.image_imgcenter = image_imgcenter;
		this.image_imgbig = image_imgbig;
		this.image_imgsamll = image_imgsamll;
		this.image_old = image_old;
		if (image_imgcenter == null || !image_imgcenter.startsWith("http")) {
			this.image_imgcenter = image_imgsamll;
		}
		if (image_imgbig == null || !image_imgbig.startsWith("http")) {
			this.image_imgbig = image_imgsamll;
		}
		// Uses the parameter image_imgbig, not the field, so it tests the original argument, not
		// the value the check above may already have replaced.
		if (image_old == null || image_imgbig == null || !image_imgbig.startsWith("http")) {
			this.image_imgbig = image_imgsamll;
		}
		this.image = image_imgsamll;
	}

	public String getImage_old() {
		return image_old;
	}

	public void setImage_old(String image_old) {
		this.image_old = image_old;
	}

	/**
	 * Only image and the small URL are set. The center, big and old URLs stay null, so
	 * getImage_imgcenter and getImage_imgbig return null for objects built this way.
	 */
	public Bean_lxf_ImageUrl(String image) {
		super();
		this.image = image;
		this.image_imgsamll = image;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage_imgcenter() {
		return image_imgcenter;
	}

	public void setImage_imgcenter(String image_imgcenter) {
		this.image_imgcenter = image_imgcenter;
	}

	public String getImage_imgbig() {
		return image_imgbig;
	}

	public void setImage_imgbig(String image_imgbig) {
		this.image_imgbig = image_imgbig;
	}

	public String getImage_imgsamll() {
		return image_imgsamll;
	}

	public void setImage_imgsamll(String image_imgsamll) {
		this.image_imgsamll = image_imgsamll;
	}

}
