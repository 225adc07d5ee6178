package com.app.musicplayer.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Play/pause button. played = true means music is playing, so the pause bars show; false shows the
 * play triangle. setPlayed sets the state, animateToggle morphs the drawing to it.
 */
public class PlayPause_Btn extends View {
    public boolean played;
    private float progress; // 0 = play triangle, 1 = pause bars
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PlayPause_Btn(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public void animateToggle() {
        ValueAnimator animator = ValueAnimator.ofFloat(progress, played ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height) * 0.5f;
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        PlayPauseShape.fill(path, left, top, size, progress);
        canvas.drawPath(path, paint);
    }

    /** The shared shape: a triangle (progress = 0) morphing into two bars (progress = 1) inside a size x size square. */
    public static final class PlayPauseShape {
        private PlayPauseShape() {
        }

        public static void fill(Path path, float left, float top, float size, float progress) {
            float bar = size / 3f;
            float mid = size / 2f;
            path.reset();
            // left half of the triangle -> left bar
            path.moveTo(left, top);
            path.lineTo(left + lerp(mid, bar, progress), top + lerp(mid / 2f, 0, progress));
            path.lineTo(left + lerp(mid, bar, progress), top + lerp(size - mid / 2f, size, progress));
            path.lineTo(left, top + size);
            path.close();
            // right half of the triangle -> right bar
            path.moveTo(left + lerp(mid, size - bar, progress), top + lerp(mid / 2f, 0, progress));
            path.lineTo(left + size, top + lerp(mid, 0, progress));
            path.lineTo(left + size, top + lerp(mid, size, progress));
            path.lineTo(left + lerp(mid, size - bar, progress), top + lerp(size - mid / 2f, size, progress));
            path.close();
        }

        private static float lerp(float from, float to, float fraction) {
            return from + (to - from) * fraction;
        }
    }
}
