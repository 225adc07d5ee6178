/*
 * Holds one progress value between the two shapes, rebuilds the path from it on every draw and
 * fills it white with anti-aliasing. A change either snaps and redraws, or runs a 200 ms animator
 * from the current progress. A switch made mid-morph therefore continues from the shape on screen.
 */
package app.ui.nowplaying;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.app.musicplayer.widgets.PlayPause_Btn;

/**
 * The now-playing FAB's icon: a play triangle or pause bars (the same shape as PlayPause_Btn),
 * switched with showPlay / showPause, morphing when animated.
 */
public class PlayPauseDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress; // 0 = play, 1 = pause

    public PlayPauseDrawable() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void showPlay(boolean animate) {
        moveTo(0f, animate);
    }

    public void showPause(boolean animate) {
        moveTo(1f, animate);
    }

    private void moveTo(float target, boolean animate) {
        if (!animate) {
            progress = target;
            invalidateSelf();
            return;
        }
        // Starts from the current progress, not from the opposite end, so reversing during a morph
        // does not jump.
        ValueAnimator animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The icon takes half the smaller side and is centred: bounds of 100 by 60 give a 30 px
        // square at offset 35, 15.
        float size = Math.min(bounds.width(), bounds.height()) * 0.5f;
        PlayPause_Btn.PlayPauseShape.fill(path, bounds.left + (bounds.width() - size) / 2f, bounds.top + (bounds.height() - size) / 2f,
                size, progress);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the shape has anti-aliased edges and leaves the rest of the bounds
        // empty.
        return PixelFormat.TRANSLUCENT;
    }
}
