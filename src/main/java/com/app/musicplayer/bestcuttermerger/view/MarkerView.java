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
    public int keyRepeatCount = 0;
    public Listener listener = null;

    public interface Listener {
        void markerDraw();

        void markerTouchMove(int id, float x);

        void markerTouchStart(MarkerView marker, float pos);

        void markerTouchEnd(MarkerView marker);
    }

    public MarkerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setFocusable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        this.keyRepeatCount++;
        // The step grows the longer a key is held down
        int step = (int) Math.sqrt((double) ((this.keyRepeatCount / 2) + 1));
        Listener markerListener = this.listener;
        if (markerListener == null) {
            return super.onKeyDown(i, keyEvent);
        }
        // Key 21 moves the marker back. Moving the start marker shifts the end by the distance
        // start actually moved after clamping, so the selection keeps its length.
        if (i == 21) {
            Ringtone_EditActivity ringtone_EditActivity = (Ringtone_EditActivity) markerListener;
            ringtone_EditActivity.mUserDragged = true;
            if (this == ringtone_EditActivity.startMarker) {
                int oldStart = ringtone_EditActivity.startPos;
                ringtone_EditActivity.startPos = ringtone_EditActivity.clampPosition(oldStart - step);
                ringtone_EditActivity.endPos = ringtone_EditActivity.clampPosition(ringtone_EditActivity.endPos - (oldStart - ringtone_EditActivity.startPos));
                ringtone_EditActivity.centerOnStart();
            }
            if (this == ringtone_EditActivity.endMarker) {
                int position;
                // When both markers are at the same position, the end marker drags start back with
                // it, so end never falls before start.
                if (ringtone_EditActivity.endPos == ringtone_EditActivity.startPos) {
                    position = ringtone_EditActivity.clampPosition(ringtone_EditActivity.startPos - step);
                    ringtone_EditActivity.startPos = position;
                } else {
                    position = ringtone_EditActivity.clampPosition(ringtone_EditActivity.endPos - step);
                    position = Math.max(position, ringtone_EditActivity.startPos);
                }
                ringtone_EditActivity.endPos = position;
                ringtone_EditActivity.centerOnEnd();
            }
            ringtone_EditActivity.updateDisplay();
            return true;
        } else if (i == 22) {
            Ringtone_EditActivity ringtone_EditActivity = (Ringtone_EditActivity) markerListener;
            ringtone_EditActivity.mUserDragged = true;
            if (this == ringtone_EditActivity.startMarker) {
                int oldStart = ringtone_EditActivity.startPos;
                ringtone_EditActivity.startPos = oldStart + step;
                if (ringtone_EditActivity.startPos > ringtone_EditActivity.mMaxPos) {
                    ringtone_EditActivity.startPos = ringtone_EditActivity.mMaxPos;
                }
                ringtone_EditActivity.endPos = (ringtone_EditActivity.endPos + ringtone_EditActivity.startPos) - oldStart;
                if (ringtone_EditActivity.endPos > ringtone_EditActivity.mMaxPos) {
                    ringtone_EditActivity.endPos = ringtone_EditActivity.mMaxPos;
                }
                ringtone_EditActivity.centerOnStart();
            }
            if (this == ringtone_EditActivity.endMarker) {
                ringtone_EditActivity.endPos += step;
                if (ringtone_EditActivity.endPos > ringtone_EditActivity.mMaxPos) {
                    ringtone_EditActivity.endPos = ringtone_EditActivity.mMaxPos;
                }
                ringtone_EditActivity.centerOnEnd();
            }
            ringtone_EditActivity.updateDisplay();
            return true;
        } else if (i != 23) {
            return super.onKeyDown(i, keyEvent);
        } else {
            return true;
        }
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Releasing a key resets the acceleration and clears mUserDragged before the redraw.
        this.keyRepeatCount = 0;
        Listener markerListener = this.listener;
        if (markerListener != null) {
            ((Ringtone_EditActivity) markerListener).mUserDragged = false;
            ((Ringtone_EditActivity) markerListener).updateDisplay();
        }
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public void onFocusChanged(boolean z, int i, Rect rect) {
        if (z) {
            Listener markerListener = this.listener;
            if (markerListener != null) {
                ((Ringtone_EditActivity) markerListener).centerOnMarker(this);
            }
        }
        super.onFocusChanged(z, i, rect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Listener markerListener;
        switch (motionEvent.getAction()) {
            // Records the raw screen X and both positions as the drag origin. The listener is used
            // here without a null check, so it must be set before the view can receive touches.
            case 0: {
                requestFocus();
                markerListener = this.listener;
                float rawX = motionEvent.getRawX();
                Ringtone_EditActivity ringtone_EditActivity = (Ringtone_EditActivity) markerListener;
                ringtone_EditActivity.isScrollLocked = true;
                ringtone_EditActivity.mTouchStart = rawX;
                ringtone_EditActivity.dragStartPos = ringtone_EditActivity.startPos;
                ringtone_EditActivity.dragEndPos = ringtone_EditActivity.endPos;
                break;
            }
            // On release, scrolling is unlocked and the view centres on the marker that was
            // dragged.
            case 1: {
                markerListener = this.listener;
                Ringtone_EditActivity ringtone_EditActivity2 = (Ringtone_EditActivity) markerListener;
                ringtone_EditActivity2.isScrollLocked = false;
                if (this == ringtone_EditActivity2.startMarker) {
                    ringtone_EditActivity2.centerOnStart();
                } else {
                    ringtone_EditActivity2.centerOnEnd();
                }
                break;
            }
            case 2: {
                markerListener = this.listener;
                float rawX2 = motionEvent.getRawX();
                Ringtone_EditActivity ringtone_EditActivity3 = (Ringtone_EditActivity) markerListener;
                // The raw pixel offset from the press is added to the saved positions. Dragging
                // start moves both ends, while dragging end is kept from passing start.
                rawX2 -= ringtone_EditActivity3.mTouchStart;
                if (this == ringtone_EditActivity3.startMarker) {
                    ringtone_EditActivity3.startPos = ringtone_EditActivity3.clampPosition((int) (ringtone_EditActivity3.dragStartPos + rawX2));
                    ringtone_EditActivity3.endPos = ringtone_EditActivity3.clampPosition((int) (ringtone_EditActivity3.dragEndPos + rawX2));
                } else {
                    ringtone_EditActivity3.endPos = ringtone_EditActivity3.clampPosition((int) (ringtone_EditActivity3.dragEndPos + rawX2));
                    if (ringtone_EditActivity3.endPos < ringtone_EditActivity3.startPos) {
                        ringtone_EditActivity3.endPos = ringtone_EditActivity3.startPos;
                    }
                }
                ringtone_EditActivity3.updateDisplay();
                break;
            }
        }
        return true;
    }

    public void setListener(Listener markerListener) {
        this.listener = markerListener;
    }
}
