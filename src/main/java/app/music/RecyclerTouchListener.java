/*
 * Turns touches on a RecyclerView's child views into click callbacks that carry that child's
 * position, using a GestureDetector. Every event passes through onInterceptTouchEvent, which feeds
 * the detector. Taps are reported from there, and long presses from the detector's own callback.
 * No event is ever consumed, so the list still scrolls normally.
 */
package app.music;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on RecyclerView items into
 * item click and item long click callbacks.
 */


public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public GestureDetector gestureDetector;
    public ClickListener listener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener listener) {
        this.listener = listener;
        // onSingleTapUp returns true, so onTouchEvent reports a tap, which onInterceptTouchEvent turns into an item
        // click.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
            @Override
            public void onLongPress(MotionEvent e) {
                // A long press is reported after a delay from inside the detector, so the child is
                // looked up again from that press event's coordinates.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerTouchListener.this.listener != null) {
                    RecyclerTouchListener.this.listener.onItemLongClick(child, recyclerView.getChildPosition(child));
                }

            }
        });
    }
    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Because of the && order, events over empty space or with no listener never reach the
        // detector, and only an event the detector reports as a completed single tap triggers
        // onItemClick.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildPosition(child));
        }
        // Returning false leaves scrolling and the children's own touch handling to the
        // RecyclerView.
        return false;
    }

}
