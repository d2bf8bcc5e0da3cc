/*
 * An AnimationSet whose children come from a subclass, picked by IN or OUT in the constructor; any
 * other direction adds none. The abstract methods run during construction, before subclass fields
 * are initialised.
 */
package com.tool.anim.views.animation;

import android.view.View;
import android.view.animation.AnimationSet;

public abstract class InOutAnimation extends AnimationSet {

	public final int direction;

	
	public static final class Direction {
		public static final int IN = 0;
		public static final int OUT = 1;
	}

	public InOutAnimation(int direction, long duration, View[] views) {
		super(true);
		this.direction = direction;
		if (direction == Direction.IN) {
			addInAnimation(views);
		} else if (direction == Direction.OUT) {
			addOutAnimation(views);
		}
		setDuration(duration);
	}

	protected abstract void addInAnimation(View[] views);

	protected abstract void addOutAnimation(View[] views);

}
