/*
 * Builds AQuery ImageOptions presets through one constructor. Every preset enables memory and file
 * caching, uses the loading resource as its fallback image, and defaults to a 640-pixel target
 * width.
 */
package com.dratabex.image;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.androidquery.callback.ImageOptions;
import com.dratabex.R;

public class MyImageOptions extends ImageOptions{

	// Loading placeholder, its animation and interpolator: AQuery 0.25.9's ImageOptions has no such fields.
	public int loadResid;
	public int loadAnim;
	public Interpolator interpolator;

	/**
	 * A targetWidth of zero or less becomes Image_BIG. anim selects R.anim.anim_showimage, or 0
	 * for no animation.
	 */
	public MyImageOptions(int round,int targetWidth,boolean anim,int loadResid){
		this.round = round;
		this.memCache = true;
		this.fileCache = true;
		this.fallback = loadResid;
		this.animation = anim?R.anim.anim_showimage:0;
		this.targetWidth = targetWidth > 0 ? targetWidth : ImageConfig.Image_BIG;
		this.loadResid = loadResid;
		this.loadAnim = 0;
		this.interpolator = new LinearInterpolator();
	}
	public static ImageOptions getImageOptions(){
		return getImageOptions(-1);
	}
	/**
	 * Example: getImageOptions(8) gives round 8, width 640, animation on and img_default_icon as
	 * the fallback. The other overloads pass -1 for any round or width they don't take.
	 */
	public static ImageOptions getImageOptions(int round){
		return new MyImageOptions(round,-1,true,R.drawable.img_default_icon);
	}
	public static ImageOptions getImageOptions(int round,int targetWidth){
		return new MyImageOptions(round,targetWidth,true,R.drawable.img_default_icon);
	}
	public static ImageOptions getImageOptions(boolean anim){
		return new MyImageOptions(-1,-1,anim,R.drawable.img_default_icon);
	}
	public static ImageOptions getImageOptions(boolean anim,int loadResid){
		return new MyImageOptions(-1,-1,anim,loadResid);
	}
	public static ImageOptions getImageOptions(int round,int targetWidth,boolean anim){
		return new MyImageOptions(round,targetWidth,anim,R.drawable.img_default_icon);
	}
}
