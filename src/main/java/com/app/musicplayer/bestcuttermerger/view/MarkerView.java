/*
 * Moves the start and end positions of Ringtone_EditActivity's selection from a marker's key
 * presses and drags. It writes the activity's fields directly and, after key presses and drag
 * moves, calls its updateDisplay. DPAD left and right step the marker by an amount that grows
 * while a key repeats, and a key up resets that growth. A touch down records the raw screen X and
 * both positions; each move then applies the finger's offset from that point to the recorded
 * positions. Dragging the start marker shifts both ends, while the end marker moves alone and
 * never ends up before start.
 */
package com.app.musicplayer.bestcuttermerger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.app.musicplayer.bestcuttermerger.Activities.Ringtone_EditActivity;

/**
 * Focusable marker for the edit screen. The listener is always cast to Ringtone_EditActivity, so
 * any other Listener throws ClassCastException.
 */
public class MarkerView extends ImageView {
    /**
     * The number of key downs, auto-repeats included, since the last key up.
     */
    public int keyRepeatCount = 0;
    public Listener listener = null;

    /**
     * MarkerView calls none of these methods; it reaches the activity through the cast instead.
     */
    public interface Listener {
        void markerDraw();

        void markerTouchMove(int id, float x);

        void markerTouchStart(MarkerView marker, float pos);

        void markerTouchEnd(MarkerView marker);
    }

    public MarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Being focusable lets the marker receive DPAD keys and brings the recentring in
        // onFocusChanged.
        setFocusable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // After this increment, a count of 1 or 2 gives a step of 1, 6 gives sqrt(3 + 1) = 2 and
        // 16 gives sqrt(8 + 1) = 3.
        this.keyRepeatCount++;
        // The step grows the longer a key is held down
        int step = (int) Math.sqrt((this.keyRepeatCount / 2) + 1);
        Listener markerListener = this.listener;
        if (markerListener == null) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // DPAD left moves the marker back. Moving the start marker shifts the end by the distance
        // start actually moved after clamping, so the selection keeps its length.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            Ringtone_EditActivity activity = (Ringtone_EditActivity) markerListener;
            activity.mUserDragged = true;
            if (this == activity.startMarker) {
                int oldStart = activity.startPos;
                // With start 10, end 50 and step 3, start becomes 7 and end 47, provided
                // clampPosition leaves both unchanged.
                activity.startPos = activity.clampPosition(oldStart - step);
                activity.endPos = activity.clampPosition(activity.endPos - (oldStart - activity.startPos));
                activity.centerOnStart();
            }
            if (this == activity.endMarker) {
                int position;
                // When the end marker sits on start, it pulls start left with it; otherwise end
                // moves left but stops at start.
                if (activity.endPos == activity.startPos) {
                    position = activity.clampPosition(activity.startPos - step);
                    activity.startPos = position;
                } else {
                    position = activity.clampPosition(activity.endPos - step);
                    position = Math.max(position, activity.startPos);
                }
                activity.endPos = position;
                activity.centerOnEnd();
            }
            activity.updateDisplay();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            Ringtone_EditActivity activity = (Ringtone_EditActivity) markerListener;
            activity.mUserDragged = true;
            if (this == activity.startMarker) {
                int oldStart = activity.startPos;
                // Start is capped at mMaxPos, then end shifts by the distance start really moved
                // and is capped too; start 95, end 100, max 100 and step 3 give start 98 and end
                // 100.
                activity.startPos = oldStart + step;
                if (activity.startPos > activity.mMaxPos) {
                    activity.startPos = activity.mMaxPos;
                }
                activity.endPos = (activity.endPos + activity.startPos) - oldStart;
                if (activity.endPos > activity.mMaxPos) {
                    activity.endPos = activity.mMaxPos;
                }
                activity.centerOnStart();
            }
            if (this == activity.endMarker) {
                activity.endPos += step;
                if (activity.endPos > activity.mMaxPos) {
                    activity.endPos = activity.mMaxPos;
                }
                activity.centerOnEnd();
            }
            activity.updateDisplay();
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return super.onKeyDown(keyCode, keyEvent);
        } else {
            return true;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // Releasing a key resets the acceleration and clears mUserDragged before the redraw.
        this.keyRepeatCount = 0;
        Listener markerListener = this.listener;
        if (markerListener != null) {
            ((Ringtone_EditActivity) markerListener).mUserDragged = false;
            ((Ringtone_EditActivity) markerListener).updateDisplay();
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Focus can arrive from DPAD navigation or from the requestFocus in a touch down.
        if (gainFocus) {
            Listener markerListener = this.listener;
            if (markerListener != null) {
                ((Ringtone_EditActivity) markerListener).centerOnMarker(this);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Listener markerListener;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                requestFocus();
                markerListener = this.listener;
                float rawX = motionEvent.getRawX();
                Ringtone_EditActivity activity = (Ringtone_EditActivity) markerListener;
                // Raw screen X is used because the marker itself moves during the drag, which
                // would shift view-relative X; isScrollLocked stays set until ACTION_UP clears it.
                activity.isScrollLocked = true;
                activity.mTouchStart = rawX;
                activity.dragStartPos = activity.startPos;
                activity.dragEndPos = activity.endPos;
                break;
            }
            case MotionEvent.ACTION_UP: {
                markerListener = this.listener;
                Ringtone_EditActivity activity = (Ringtone_EditActivity) markerListener;
                activity.isScrollLocked = false;
                // Recentres on whichever marker was dragged.
                if (this == activity.startMarker) {
                    activity.centerOnStart();
                } else {
                    activity.centerOnEnd();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                markerListener = this.listener;
                float rawX = motionEvent.getRawX();
                Ringtone_EditActivity activity = (Ringtone_EditActivity) markerListener;
                // The offset is added to the positions saved at the down; with start 100, end 300
                // and a 25 px move to the right, a start-marker drag gives 125 and 325 before
                // clamping.
                rawX -= activity.mTouchStart;
                if (this == activity.startMarker) {
                    activity.startPos = activity.clampPosition((int) (activity.dragStartPos + rawX));
                    activity.endPos = activity.clampPosition((int) (activity.dragEndPos + rawX));
                } else {
                    // Only end follows the finger here, and it is pushed back up to start if it
                    // would pass it.
                    activity.endPos = activity.clampPosition((int) (activity.dragEndPos + rawX));
                    if (activity.endPos < activity.startPos) {
                        activity.endPos = activity.startPos;
                    }
                }
                activity.updateDisplay();
                break;
            }
        }
        // Every event is consumed, so the marker keeps the whole gesture.
        return true;
    }

    public void setListener(Listener markerListener) {
        this.listener = markerListener;
    }
}
