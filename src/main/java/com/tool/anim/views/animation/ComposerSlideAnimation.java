/*
 * Translates vertically by the given pixel offset, negated for UP: 50 with UP ends at -50, and any
 * other direction moves down by 50.
 */
package com.tool.anim.views.animation;

import android.view.animation.TranslateAnimation;

public class ComposerSlideAnimation extends TranslateAnimation {

	public final int yOffset;

	public final class Direction {
		public static final int DOWN = 2;
		public static final int UP = 3;
	}


	public ComposerSlideAnimation(int rawYoffset,int direction) {
		super(0,0,0,direction==Direction.UP?-rawYoffset:rawYoffset);
		yOffset = direction==Direction.UP?-rawYoffset:rawYoffset;
	}
}
