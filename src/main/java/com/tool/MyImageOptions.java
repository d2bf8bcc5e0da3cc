package com.tool;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.androidquery.callback.ImageOptions;
import com.dratabex.R;

/**
 * AQuery image options with memory and file cache on and shared loading and fallback drawables.
 */
public class MyImageOptions extends ImageOptions {

    // Loading placeholder, its animation and interpolator: AQuery 0.25.9's ImageOptions has no such fields.
    public int loadResid;
    public int loadAnim;
    public Interpolator interpolator;

    public MyImageOptions(int round, int targetWidth, boolean anim) {
        this.round = round;
        memCache = true;
        fileCache = true;
        fallback = R.drawable.myimage_default;
        // With anim false the animation is 0, so no animation resource is set.
        animation = anim ? R.anim.showimage_anim : 0;
        // Without a targetWidth above 0 the width is 640.
        this.targetWidth = targetWidth > 0 ? targetWidth : 640;
        loadResid = R.drawable.myimage_loading;
        loadAnim = 0;
        interpolator = new LinearInterpolator();
    }

    public static ImageOptions getImageOptions() {
        return getImageOptions(-1);
    }

    public static ImageOptions getImageOptions(int round) {
        // The round argument is passed on; -1 is used for the width.
        return getImageOptions(round, -1, true);
    }

    public static ImageOptions getImageOptions(int round, int targetWidth) {
        return getImageOptions(round, targetWidth, true);
    }

    public static ImageOptions getImageOptions(boolean anim) {
        return getImageOptions(-1, -1, anim);
    }


    public static ImageOptions getImageOptions(int round, int targetWidth, boolean anim) {
        return new MyImageOptions(round, targetWidth, anim);
    }
}
