/*
 * Turns a Button into a progress control whose look follows a progress number. setProgress maps
 * the number to a State through getState, and any change of State runs morph, a 300 ms animation
 * of shapeFraction between the button's own shape (0) and a circle (1). When the animation ends,
 * enterState commits the state, starts the spinner if needed and calls the listeners. During a
 * morph, mTargetState holds where the animation is heading while mState still holds the old state,
 * and onDraw reads both to choose what to draw. Clicks go through the listener set in init and
 * feed back into setProgress.
 */
package com.raldatia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

/**
 * 圆形进度按钮（提交按钮）。
 * <p>
 * 进度值决定状态：0 为 IDLE（普通按钮），-1 为 ERROR，100 为 COMPLETE，其它为 PROGRESS。
 * 状态改变时按钮先变形（按钮收成圆圈，或圆圈展开成按钮），变形结束后才进入新状态，
 * 并把新状态回调给 OnClickCPB.clickCPB。setOnClickGoneCPB 的监听只回调一次：
 * 在下一次变形结束时，或进度值设置后状态没变时的下一轮消息中。
 * <p>
 * 点击 IDLE 的按钮时先问 OnClickCPB.onClickCPB（表单校验等），返回 true 才进入 PROGRESS；
 * PROGRESS 和变形中的点击不处理；点击 COMPLETE、ERROR 的按钮回到 IDLE。
 */
public class CircularProgressButton extends Button {

	public interface OnClickCPB {
		/**
		 * 点击空闲的按钮时调用
		 * 
		 * @return true 进入进度状态
		 */
		public boolean onClickCPB(View view);

		/**
		 * 按钮进入新状态（变形结束）时调用
		 */
		public void clickCPB(View view, State state);
	}

	/**
	 * Length of one shape change in milliseconds; SPIN_DURATION is the time of one full turn of
	 * the indeterminate arc.
	 */
	private static final int MORPH_DURATION = 300;
	private static final int SPIN_DURATION = 2000;

	/**
	 * mState changes only in enterState, so during a morph it is still the state being left, while
	 * mTargetState is the state the running morph ends in.
	 */
	private State mState = State.IDLE;
	private State mTargetState = State.IDLE;
	/**
	 * Last value given to setProgress; onDraw turns it into the arc sweep, e.g. 25 gives 90
	 * degrees.
	 */
	private int mProgress = 0;
	private boolean mIndeterminateProgressMode;
	/**
	 * True from the start of morph until enterState; while it is set, clicks are ignored and
	 * onDraw draws the in-between shape.
	 */
	private boolean morphing;

	private OnClickCPB onClickCPB;
	/** 只回调一次的状态监听，用过即清除 */
	private OnClickCPB onClickGoneCPB;

	/**
	 * Fill colours of the shape for each state, and the grey track drawn behind the progress arc.
	 */
	private int colorProgress = Color.parseColor("#35b374");
	private int colorComplete = Color.parseColor("#35b374");
	private int colorError = Color.parseColor("#e84e40");
	private int colorRing = Color.parseColor("#dddddd");

	/** 0 为按钮原形，1 为圆圈 */
	private float shapeFraction = 0f;
	/** 不确定进度时转动的角度 */
	private float spinAngle = 0f;
	/**
	 * Ring width and idle corner radius, converted from dp to pixels in init: at density 2 they
	 * are 6 and 8 px.
	 */
	private float strokeWidth;
	private float cornerRadius;

	private ValueAnimator morphAnimator;
	private ValueAnimator spinAnimator;
	/**
	 * Background saved when the button leaves IDLE and put back by enterState(IDLE), because
	 * outside IDLE the control paints its own shape.
	 */
	private Drawable idleBackground;

	/**
	 * Shared by every onDraw call; each drawing branch sets the style and colour again before it
	 * draws.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public CircularProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		strokeWidth = 3 * density;
		cornerRadius = 4 * density;
		// The click routing is installed on super, so taps drive the state changes described
		// below.
		super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap during a morph is dropped, so the animation finishes before any new target
				// is chosen.
				if (morphing) {
					return;
				}
				if (mState == State.IDLE) {
					// Entering PROGRESS needs the callback's approval; 50 maps to PROGRESS and
					// draws a half arc in determinate mode until the caller sets its own value.
					if (onClickCPB != null && onClickCPB.onClickCPB(v)) {
						setProgress(50);
					}
				} else if (mState == State.COMPLETE || mState == State.ERROR) {
					setProgress(0);
				}
			}
		});
	}

	public void setOnClickCPB(OnClickCPB onClickCPB) {
		this.onClickCPB = onClickCPB;
	}

	/**
	 * 设置只回调一次的状态监听：下一次状态回调后即清除
	 */
	public void setOnClickGoneCPB(OnClickCPB onClickGoneCPB) {
		this.onClickGoneCPB = onClickGoneCPB;
	}

	/**
	 * @param indeterminateProgressMode
	 *            true 进度状态下显示转动的圆弧，不按进度值画
	 */
	public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
		this.mIndeterminateProgressMode = indeterminateProgressMode;
		invalidate();
	}

	/**
	 * The value is stored before any check, so a repeated PROGRESS value still updates the arc.
	 */
	public void setProgress(int progress) {
		mProgress = progress;
		State state = getState(progress);
		// Same state and no morph: only redraw, then fire the one-shot listener on a later
		// message; e.g. setProgress(30) then setProgress(60) redraws the arc without morphing.
		if (!morphing && state == mState) {
			if (mState == State.PROGRESS) {
				invalidate();
			}
			// 状态没有改变：只在下一轮消息中回调一次性的监听
			post(new Runnable() {
				@Override
				public void run() {
					notifyGone(mState);
				}
			});
			return;
		}
		// A morph already heading to this state is left to finish instead of being restarted.
		if (morphing && state == mTargetState) {
			return;
		}
		// The end callback reads mTargetState when it runs, so it enters whatever target the
		// latest morph set.
		morph(state, new OnAnimationEndListener() {
			@Override
			public void onAnimationEnd() {
				enterState(mTargetState);
			}
		});
	}

	/**
	 * Only exact 0 and -1 are special: -5 or 42 give PROGRESS, and 100 or 150 give COMPLETE.
	 */
	private State getState(int progress) {
		if (progress == 0) {
			return State.IDLE;
		} else if (progress == -1) {
			return State.ERROR;
		} else if (progress >= 100) {
			return State.COMPLETE;
		}
		return State.PROGRESS;
	}

	/**
	 * 变形：进入 PROGRESS 时收成圆圈，离开时展开成按钮
	 */
	private void morph(State target, final OnAnimationEndListener listener) {
		// Listeners are removed before cancel, because cancel fires onAnimationEnd, which would
		// otherwise enter the old target.
		if (morphAnimator != null) {
			morphAnimator.removeAllListeners();
			morphAnimator.cancel();
		}
		stopSpin();
		// The IDLE background is saved only on a morph away from a settled IDLE; a morph that
		// replaces a running one keeps the background already saved.
		if (mState == State.IDLE && !morphing) {
			// 离开空闲状态：由本控件自己画外形
			idleBackground = getBackground();
			setBackgroundDrawable(null);
		}
		mTargetState = target;
		morphing = true;
		// Only PROGRESS is a circle; IDLE, COMPLETE and ERROR all return to the full button shape
		// and differ only in fill colour.
		float to = target == State.PROGRESS ? 1f : 0f;
		// Starting from the current fraction lets a reversed morph continue from the middle
		// without a jump.
		morphAnimator = ValueAnimator.ofFloat(shapeFraction, to);
		morphAnimator.setDuration(MORPH_DURATION);
		morphAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						shapeFraction = (Float) animation.getAnimatedValue();
						invalidate();
					}
				});
		morphAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimationEnd();
			}
		});
		morphAnimator.start();
	}

	private void enterState(State state) {
		// morphing is cleared first, so listeners called at the end see a settled state and may
		// call setProgress again.
		morphing = false;
		mState = state;
		if (state == State.IDLE) {
			// With the saved background back, onDraw takes its plain Button path again.
			setBackgroundDrawable(idleBackground);
		} else if (state == State.PROGRESS && mIndeterminateProgressMode) {
			startSpin();
		}
		invalidate();
		notifyState(state);
	}

	private void notifyState(State state) {
		// 先取出一次性监听：回调中新设置的监听留给下一次状态
		OnClickCPB gone = onClickGoneCPB;
		onClickGoneCPB = null;
		if (onClickCPB != null) {
			// The permanent listener is called before the one-shot one.
			onClickCPB.clickCPB(this, state);
		}
		if (gone != null) {
			gone.clickCPB(this, state);
		}
	}

	/**
	 * Used when setProgress leaves the state unchanged; it calls only the one-shot listener, never
	 * onClickCPB.
	 */
	private void notifyGone(State state) {
		if (onClickGoneCPB != null) {
			OnClickCPB gone = onClickGoneCPB;
			onClickGoneCPB = null;
			gone.clickCPB(this, state);
		}
	}

	private void startSpin() {
		// The old spinner is stopped first, so only one animator drives spinAngle, looping
		// linearly from 0 to 360 and redrawing on each frame.
		stopSpin();
		spinAnimator = ValueAnimator.ofFloat(0f, 360f);
		spinAnimator.setDuration(SPIN_DURATION);
		spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
		spinAnimator.setInterpolator(new LinearInterpolator());
		spinAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						spinAngle = (Float) animation.getAnimatedValue();
						invalidate();
					}
				});
		spinAnimator.start();
	}

	private void stopSpin() {
		if (spinAnimator != null) {
			spinAnimator.cancel();
			spinAnimator = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The endless spin stops when the view leaves the window; onAttachedToWindow starts it
		// again if the view is still in indeterminate PROGRESS.
		stopSpin();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!morphing && mState == State.PROGRESS && mIndeterminateProgressMode) {
			startSpin();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A settled IDLE button is drawn entirely by Button with its own background.
		if (mState == State.IDLE && !morphing) {
			super.onDraw(canvas);
			return;
		}
		int w = getWidth();
		int h = getHeight();
		float size = Math.min(w, h);

		if (mState == State.PROGRESS && !morphing) {
			// 进度：灰色圆环，上面画进度弧
			float cx = w / 2f;
			float cy = h / 2f;
			// The radius is inset by the stroke width so the ring fits inside the view: a 200 x
			// 100 view with a 6 px stroke gives centre (100, 50) and r 44.
			float r = size / 2f - strokeWidth;
			rect.set(cx - r, cy - r, cx + r, cy + r);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(colorRing);
			canvas.drawCircle(cx, cy, r, paint);
			paint.setColor(colorProgress);
			if (mIndeterminateProgressMode) {
				// A fixed 90 degree arc whose start follows spinAngle, offset by -90 so that angle
				// 0 is at the top.
				canvas.drawArc(rect, spinAngle - 90, 90, false, paint);
			} else {
				// The sweep starts at the top and grows with progress: 75 gives 270 degrees.
				canvas.drawArc(rect, -90, 360f * mProgress / 100, false, paint);
			}
			return;
		}

		// 变形中或完成、失败：画出当前外形
		float shapeW = w + (size - w) * shapeFraction;
		float shapeH = h + (size - h) * shapeFraction;
		float left = (w - shapeW) / 2f;
		float top = (h - shapeH) / 2f;
		rect.set(left, top, left + shapeW, top + shapeH);
		// Corners grow from cornerRadius to half the side, so at fraction 1 the square becomes a
		// circle.
		float radius = cornerRadius + (size / 2f - cornerRadius)
				* shapeFraction;
		// During a morph the target's colour is used, so the shape takes on the new state's colour
		// as it changes.
		State colorState = morphing ? mTargetState : mState;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(colorState == State.COMPLETE ? colorComplete
				: colorState == State.ERROR ? colorError : colorProgress);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// Text is drawn only once the shape has settled.
		if (!morphing) {
			super.onDraw(canvas);
		}
	}
}
