package app.music.drag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for a RecyclerView: a drag starts when a row is touched on its handle view
 * (dragHandleId). The row then floats under the finger (drawn as a decoration) and, on release,
 * listener hears the row's old and new positions. Added as decoration, item touch listener and
 * scroll listener of the same RecyclerView.
 */
public class DragSortController extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    /** Told where a dragged row was dropped. */
    public interface OnItemMovedListener {
        void onItemMoved(int from, int to);
    }

    public int dragHandleId;
    public OnItemMovedListener listener;
    /** Redraws the floating row while the list scrolls under it. */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (floatingRow != null) {
                recyclerView.invalidate();
            }
        }
    };

    private final Paint paint = new Paint();
    private Bitmap floatingRow;
    private View draggedView;
    private int fromPosition = RecyclerView.NO_POSITION;
    private int touchOffset;
    private float floatTop;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return floatingRow != null;
        }
        View row = rv.findChildViewUnder(e.getX(), e.getY());
        if (row == null) {
            return false;
        }
        View handle = row.findViewById(dragHandleId);
        if (handle == null || handle.getVisibility() != View.VISIBLE || !isOver(handle, row, e)) {
            return false;
        }
        fromPosition = rv.getChildAdapterPosition(row);
        if (fromPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        floatingRow = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatingRow));
        draggedView = row;
        draggedView.setAlpha(0.3f);
        touchOffset = (int) e.getY() - row.getTop();
        floatTop = row.getTop();
        rv.getParent().requestDisallowInterceptTouchEvent(true);
        rv.invalidate();
        return true;
    }

    /** Whether the touch lies on the handle (handle coordinates are taken relative to the row). */
    private static boolean isOver(View handle, View row, MotionEvent e) {
        int left = 0;
        int top = 0;
        for (View v = handle; v != row && v != null; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        float x = e.getX() - row.getLeft();
        float y = e.getY() - row.getTop();
        return x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (floatingRow == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatTop = e.getY() - touchOffset;
                // Near the top or bottom edge the list scrolls so far rows can be reached.
                int edge = floatingRow.getHeight() / 2;
                if (e.getY() < edge) {
                    rv.scrollBy(0, -edge / 2);
                } else if (e.getY() > rv.getHeight() - edge) {
                    rv.scrollBy(0, edge / 2);
                }
                rv.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                drop(rv, e.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag(rv);
                break;
            default:
                break;
        }
    }

    private void drop(RecyclerView rv, float y) {
        int from = fromPosition;
        int to = RecyclerView.NO_POSITION;
        View target = rv.findChildViewUnder(rv.getWidth() / 2f, y);
        if (target != null) {
            to = rv.getChildAdapterPosition(target);
        } else if (rv.getChildCount() > 0) {
            View edgeRow = y < 0 ? rv.getChildAt(0) : rv.getChildAt(rv.getChildCount() - 1);
            to = rv.getChildAdapterPosition(edgeRow);
        }
        endDrag(rv);
        if (listener != null && from != RecyclerView.NO_POSITION && to != RecyclerView.NO_POSITION && from != to) {
            listener.onItemMoved(from, to);
        }
    }

    private void endDrag(RecyclerView rv) {
        if (draggedView != null) {
            draggedView.setAlpha(1f);
        }
        draggedView = null;
        floatingRow = null;
        fromPosition = RecyclerView.NO_POSITION;
        rv.invalidate();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (floatingRow != null) {
            c.drawBitmap(floatingRow, parent.getPaddingLeft(), floatTop, paint);
        }
    }
}
