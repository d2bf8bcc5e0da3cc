/*
 * A LinearLayout that the user can drag across its parent and that treats a touch with no movement
 * as a click. onTouchEvent stores the finger's view-relative position on ACTION_DOWN. On each
 * ACTION_MOVE it shifts the view's bounds through re by the finger's offset from that stored
 * point. On ACTION_UP it compares the down and up coordinates and calls the stored listener only
 * when both are identical. setOnClickListener keeps the listener in this class, so clicks arrive
 * only through that ACTION_UP path.
 */
package com.dratabex.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 悬浮小窗口
 */
@SuppressLint("NewApi")
public class FloatView extends LinearLayout
{

        /**
         * Finger position inside the view at ACTION_DOWN. ACTION_MOVE measures from here and never
         * updates it, because the view is moved under the finger. The constructors pass the
         * starting zeros to re, so construction leaves the bounds unchanged.
         */
        public int lastX = 0;
        public int lastY = 0;

        private View.OnClickListener mClickListener;

        private float mStartX;
        private float mStartY;

        private float mTouchX;
        private float mTouchY;

        private float touchX, downX, upX;
        private float touchY, downY, upY;

        public FloatView(Context context, AttributeSet attrs, int defStyle)
        {
                super(context, attrs, defStyle);
                re(lastX, lastY);
        }

        public FloatView(Context context, AttributeSet attrs)
        {
                super(context, attrs);
                re(lastX, lastY);
        }

        public FloatView(Context context)
        {
                super(context);
                re(lastX, lastY);
        }


        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
                //得到距离当前View左上角的坐标；
                int x = (int) event.getX();
                int y = (int) event.getY();
                // getAction is compared without masking, so pointer down or up events from a
                // second finger match no case and fall through to return true with no effect.
                switch (event.getAction())
                {
                        case MotionEvent.ACTION_DOWN:
                                lastX = x;
                                lastY = y;
                                downX =  event.getX();
                                downY  = event.getY() ;
                                break;

                        // Because the view itself moves, the view-relative x drifts back toward
                        // the down point after each relayout. Example: down at x=10, then a move
                        // reads x=25, so the view shifts right by 15 and the next reading is again
                        // near 10.
                        case MotionEvent.ACTION_MOVE:
                                //计算移动的距离；
                                int offX = x - lastX;
                                int offY = y - lastY;

                                re(offX, offY);
                                break;

                        case MotionEvent.ACTION_UP:

                                upX =  event.getX();
                                upY  = event.getY() ;
                                System.out.println("up offX:"+Math.abs(downX-upX));
                                System.out.println("up offY:"+Math.abs(downY-upY));
                                // 按下与抬起位置相同时视为点击
                                if(Math.abs(downX-upX)==0&&Math.abs(downY-upY) ==0){
                                           if(mClickListener!=null){
                                               mClickListener.onClick(this);
                                           }
                                           // Any difference in position, even a fraction of a
                                           // pixel, makes the gesture a drag, so the click is
                                           // skipped and the method returns true.
                                           return  false;
                                }

                                break;
                }
                return true;
        }


        //设置点击监听
        @Override
        public void setOnClickListener(OnClickListener l)
        {
                // super is not called, so the base View never receives this listener and never
                // performs a click on its own.
                mClickListener = l;

        }


        /**
         * Shifting all four edges by the same offsets moves the view without changing its size.
         */
        public void re(int offX, int offY){
                //改变view的坐标；
                layout(getLeft() + offX, getTop() + offY, getRight() + offX, getBottom() + offY);
        }


}
