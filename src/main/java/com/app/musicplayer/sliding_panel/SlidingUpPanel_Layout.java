package com.app.musicplayer.sliding_panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A layout of two children: the main content (first child) and a panel (second child) that sits
 * at the bottom and can be dragged up over the content. Collapsed, the panel shows its own
 * height (as its layout params ask, e.g. wrap_content); expanded, it covers the whole layout.
 * A vertical drag that starts on the panel moves it; released, it settles collapsed or expanded.
 */
public class SlidingUpPanel_Layout extends ViewGroup {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        DRAGGING
    }

    /** The panel's listener type (StartActivity sets one; the layout calls nothing on it). */
    public interface PanelSlideListener {
    }

    public PanelState slideState = PanelState.COLLAPSED;
    public PanelSlideListener panelSlideListener;
    /** The visible height of the collapsed panel (measured from the panel's layout params). */
    public int panelHeight;
    /** 0 collapsed, 1 expanded. */
    public float slideOffset;

    private final int touchSlop;
    private float downY;
    private float downOffset;
    private boolean dragging;

    public SlidingUpPanel_Layout(Context context) {
        this(context, null);
    }

    public SlidingUpPanel_Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    public void collapsePanel() {
        setSlideOffset(0f);
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void setSlideOffset(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        View panel = panel();
        if (panel != null) {
            panel.setTranslationY(panelTop() - panel.getTop());
        }
        if (!dragging) {
            slideState = slideOffset >= 1f ? PanelState.EXPANDED : PanelState.COLLAPSED;
        }
    }

    /** Top of the panel for the current offset. */
    private int panelTop() {
        int height = getMeasuredHeight() - getPaddingBottom();
        return Math.round(height - panelHeight - slideOffset * (height - getPaddingTop() - panelHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        View panel = panel();
        panelHeight = 0;
        if (panel != null && panel.getVisibility() != GONE) {
            // First as the panel asks, for the collapsed height; then at the full height.
            measureChild(panel, widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            panelHeight = Math.min(panel.getMeasuredHeight(), innerHeight);
            panel.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        if (getChildCount() > 0) {
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight - panelHeight), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        View panel = panel();
        if (panel != null) {
            int bottom = getMeasuredHeight() - getPaddingBottom();
            // Laid out collapsed; the offset moves it up by translation.
            panel.layout(left, bottom - panelHeight, left + panel.getMeasuredWidth(),
                    bottom - panelHeight + panel.getMeasuredHeight());
            panel.setTranslationY(panelTop() - panel.getTop());
        }
    }

    private boolean isOnPanel(MotionEvent ev) {
        View panel = panel();
        if (panel == null || panel.getVisibility() != VISIBLE) {
            return false;
        }
        float top = panel.getTop() + panel.getTranslationY();
        return ev.getY() >= top && ev.getY() < top + panel.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downY = ev.getY();
                downOffset = slideOffset;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Only a vertical move past the touch slop on the panel becomes a drag; taps
                // stay with the panel's own views.
                if (!dragging && isOnPanel(ev) && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    slideState = PanelState.DRAGGING;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int range = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - panelHeight;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no view of the panel took the touch.
                downY = ev.getY();
                downOffset = slideOffset;
                return isOnPanel(ev);
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(ev.getY() - downY) <= touchSlop) {
                        return true;
                    }
                    dragging = true;
                    slideState = PanelState.DRAGGING;
                }
                if (range > 0) {
                    setSlideOffset(downOffset + (downY - ev.getY()) / range);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setSlideOffset(slideOffset >= 0.5f ? 1f : 0f);
                }
                return true;
            default:
                return true;
        }
    }
}
