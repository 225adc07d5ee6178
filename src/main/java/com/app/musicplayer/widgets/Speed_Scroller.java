/*
 * Keeps a handle position in step with a RecyclerView, and dragging along the view's height jumps
 * the list. fraction, from 0 to 1, is the shared state: the scroll listener sets it from the list,
 * touches set it directly and onDraw places the handle from it. Touches do nothing until
 * setRecyclerView has been called.
 */
package com.app.musicplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fast scroller: a thin handle along its height showing where the list is; dragging it scrolls
 * the attached RecyclerView to the matching position.
 */
public class Speed_Scroller extends View {
    public RecyclerView recyclerView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;

    public Speed_Scroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                // E.g. scroll range 1000, extent 400 and offset 300 give 300 / 600 = 0.5; a list
                // that fits on screen gives 0.
                fraction = range > 0 ? rv.computeVerticalScrollOffset() / (float) range : 0f;
                invalidate();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
            int count = recyclerView.getAdapter().getItemCount();
            if (count > 0) {
                // E.g. 41 items and a touch halfway down give position 20. At the bottom, fraction
                // * count equals count, hence the min.
                recyclerView.scrollToPosition(Math.min(count - 1, (int) (fraction * count)));
            }
            invalidate();
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float handle = Math.max(getHeight() / 10f, 1f);
        // The handle travels over the height minus its own length, so it stays inside the view.
        float top = fraction * (getHeight() - handle);
        canvas.drawRect(getWidth() / 2f, top, getWidth(), top + handle, paint);
    }
}
