package com.app.music.preferences;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds a view's touches to a GestureDetector; a tap or an upward fling calls onGesture().
 * The user sets view and gestureDetector (built with a GestureListener of this listener).
 */
public abstract class GestureTouchListener implements View.OnTouchListener {
    public View view;
    public GestureDetector gestureDetector;

    public abstract void onGesture();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onGesture();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 != null && e2 != null && e1.getY() - e2.getY() > Math.abs(e1.getX() - e2.getX())) {
                onGesture();
                return true;
            }
            return false;
        }
    }
}
