/*
 * Draws a ring-shaped seek bar and turns drags on it into a progress value from 0 to max. Progress
 * is the shared state: updateArcs turns it into an angle, the full-ring and progress paths, and
 * the pointer position, and onDraw only paints what updateArcs left. The arc starts at angle 0, to
 * the right of the centre, and grows clockwise because screen y points down; touch angles are
 * measured the same way, so a touch angle maps straight to progress. A down on the ring presses
 * the pointer and later moves follow the finger. When a drag crosses the start point with
 * lockEnabled set, the wrapped, atMinimum and atMaximum flags pin progress at 0 or max. onMeasure
 * sets halfWidth and halfHeight, so the arcs have no size until the first layout pass.
 */
package com.app.musicplayer.bestcuttermerger.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircularSeekBar extends View {
    public static final int DEFAULT_CIRCLE_COLOR = Color.rgb(17, 49, 85);
    /**
     * The ellipse the arcs follow, centred on the origin because onDraw moves the canvas origin to
     * the view centre.
     */
    public RectF arcBounds = new RectF();
    /**
     * Lock flags for a drag: atMaximum pins progress at max after the finger crosses the start
     * point going clockwise, and atMinimum pins it at 0 after a crossing going back.
     */
    public boolean atMaximum = false;
    public boolean atMinimum = true;
    /**
     * Pixels per dp, used for the glow blur, the pointer radii and the touch band.
     */
    public final float density = getResources().getDisplayMetrics().density;
    /**
     * The arc's end point as x, y relative to the view centre, filled in by PathMeasure in
     * updateArcs.
     */
    public float[] pointerPosition = new float[2];
    public int progress;
    public Paint pointerStrokePaint;
    public Paint pointerHaloPaint;
    public Paint pointerPaint;
    public float angle;
    public float normalizedAngle;
    public float maxAngle;
    public float reverseAngle;
    public float remainingAngle;
    /**
     * Touch angles run from 0 to under 360 degrees; lastTouchAngle keeps the previous down or move
     * angle so each move can tell which way it went.
     */
    public float touchAngle;
    public float touchDelta;
    public float currentTouchAngle;
    public float lastTouchAngle;
    public Paint fillPaint;
    public float halfHeight;
    public Paint circlePaint;
    public Path fullArcPath;
    public Paint glowPaint;
    public Paint progressPaint;
    public Path progressPath;
    public float halfWidth;
    /**
     * True while the latest small move went clockwise; an accepted down sets it, and it decides
     * which way a large jump crossed the start point.
     */
    public boolean wrapped;
    public int max = 100;
    /**
     * An int colour of -1 is opaque white, and 0 is fully transparent.
     */
    public int pointerColor = -1;
    public int pointerHaloColor = -1;
    public int pointerHaloColorOnTouch = -1;
    public int circleColor = CircularSeekBar.DEFAULT_CIRCLE_COLOR;
    public int fillColor = 0;
    public int circleProgressColor = -1;
    /**
     * Halo alpha from 0 to 255, at rest and while pressed.
     */
    public int pointerAlpha = 160;
    public int pointerAlphaOnTouch = 100;
    public boolean lockEnabled = true;
    /**
     * Set by an accepted down and cleared by up or cancel; moves do nothing while it is false.
     */
    public boolean pointerPressed = false;
    public boolean touchEnabled = true;

    /**
     * Rebuilds the angle and both paths from progress and max. For example, progress 25 with max
     * 100 gives 90 degrees, and progress equal to max gives 360, a full circle. A max of 0 makes
     * the angle NaN.
     */
    public void updateArcs() {
        this.maxAngle = 360.0f;
        this.angle = (((float) this.progress) / ((float) this.max)) * 360.0f + 0.0f;
        this.normalizedAngle = this.angle;
        // Only a negative progress makes the angle negative; it is then shifted by a full turn, so
        // -90 becomes 270.
        if (this.normalizedAngle < 0.0f) {
            this.normalizedAngle += 360.0f;
        }
        // Before the first onMeasure both halves are 0, so the paths collapse to the centre point.
        this.arcBounds.set(-this.halfWidth, -this.halfHeight, this.halfWidth, this.halfHeight);
        this.fullArcPath = new Path();
        this.fullArcPath.addArc(this.arcBounds, 0.0f, this.maxAngle);
        this.progressPath = new Path();
        this.progressPath.addArc(this.arcBounds, 0.0f, this.normalizedAngle);
        PathMeasure pathMeasure = new PathMeasure(this.progressPath, false);
        float length = pathMeasure.getLength();
        // getPosTan fails on a zero-length path, as with progress 0; the pointer then goes to the
        // start of the full ring, (halfWidth, 0), the right-hand edge.
        if (!pathMeasure.getPosTan(length, this.pointerPosition, null)) {
            new PathMeasure(this.fullArcPath, false).getPosTan(0.0f, this.pointerPosition, null);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // The state is the Bundle built by onSaveInstanceState, so the keys read here must match
        // the ones written there.
        Bundle bundle = (Bundle) parcelable;
        super.onRestoreInstanceState(bundle.getParcelable("PARENT"));
        this.max = bundle.getInt("MAX");
        this.progress = bundle.getInt("PROGRESS");
        this.circleColor = bundle.getInt("mCircleColor");
        this.circleProgressColor = bundle.getInt("mCircleProgressColor");
        this.pointerColor = bundle.getInt("mPointerColor");
        this.pointerHaloColor = bundle.getInt("mPointerHaloColor");
        this.pointerHaloColorOnTouch = bundle.getInt("mPointerHaloColorOnTouch");
        this.pointerAlpha = bundle.getInt("mPointerAlpha");
        this.pointerAlphaOnTouch = bundle.getInt("mPointerAlphaOnTouch");
        this.lockEnabled = bundle.getBoolean("lockEnabled");
        this.touchEnabled = bundle.getBoolean("isTouchEnabled");
        // The paints hold the colours by value, so they are rebuilt; initPaints also runs
        // updateArcs, so the restored progress is drawn.
        initPaints();
    }

    /**
     * Builds the paints from the colours, at construction and again after a restore.
     */
    public void initPaints() {
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setDither(true);
        this.circlePaint.setColor(this.circleColor);
        // A stroke width of 0 draws a hairline that stays one pixel wide at any canvas scale.
        this.circlePaint.setStrokeWidth(0.0f);
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeJoin(Paint.Join.ROUND);
        this.circlePaint.setStrokeCap(Paint.Cap.ROUND);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setDither(true);
        this.fillPaint.setColor(this.fillColor);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.progressPaint = new Paint();
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setDither(true);
        this.progressPaint.setColor(this.circleProgressColor);
        this.progressPaint.setStrokeWidth(0.0f);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeJoin(Paint.Join.ROUND);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.glowPaint = new Paint();
        // The glow copies the progress paint and adds a 5 dp blur; onDraw paints it under the
        // sharp arc so it shows as a soft edge.
        this.glowPaint.set(this.progressPaint);
        this.glowPaint.setMaskFilter(new BlurMaskFilter(5.0f * this.density, BlurMaskFilter.Blur.NORMAL));
        this.pointerPaint = new Paint();
        this.pointerPaint.setAntiAlias(true);
        this.pointerPaint.setDither(true);
        this.pointerPaint.setStyle(Paint.Style.FILL);
        this.pointerPaint.setColor(this.pointerColor);
        this.pointerPaint.setStrokeWidth(0.0f);
        this.pointerHaloPaint = new Paint();
        this.pointerHaloPaint.set(this.pointerPaint);
        this.pointerHaloPaint.setColor(this.pointerHaloColor);
        // The alpha is applied after setColor because setColor replaces the alpha too; with the
        // white default the halo ends at alpha 160.
        this.pointerHaloPaint.setAlpha(this.pointerAlpha);
        this.pointerHaloPaint.setStrokeWidth(0.0f);
        this.pointerStrokePaint = new Paint();
        this.pointerStrokePaint.set(this.pointerPaint);
        this.pointerStrokePaint.setStrokeWidth(0.0f);
        this.pointerStrokePaint.setStyle(Paint.Style.STROKE);
        // Runs updateArcs last, so the paths and pointer position exist before the first onDraw.
        updateArcs();
    }

    /**
     * Maps an angle to progress by rounding normalizedAngle * max / maxAngle; with max 100, 90
     * degrees gives 25 and 359 gives round(99.72) = 100. maxAngle is 360 once updateArcs has run,
     * which the constructor does through initPaints.
     */
    public void setProgressBasedOnAngle(float angle) {
        this.angle = angle;
        this.normalizedAngle = this.angle;
        if (this.normalizedAngle < 0.0f) {
            this.normalizedAngle += 360.0f;
        }
        this.progress = Math.round((this.normalizedAngle * ((float) this.max)) / this.maxAngle);
    }

    /**
     * attributeSet goes only to View; colours and max start from the field defaults, and
     * initPaints builds the paths at size 0.
     */
    public CircularSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints();
    }

    /**
     * Draws the full circle, the progress arc with its glow and the pointer, around the centre and
     * a little inside the edge so the pointer is not cut off.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.scale(0.9f, 0.9f);
        canvas.drawPath(this.fullArcPath, this.circlePaint);
        // The blurred glow is drawn first so the sharp progress arc lies on top of it.
        canvas.drawPath(this.progressPath, this.glowPaint);
        canvas.drawPath(this.progressPath, this.progressPaint);
        // The 6 dp halo is drawn before the 4 dp pointer, leaving a 2 dp ring of halo around it.
        canvas.drawCircle(this.pointerPosition[0], this.pointerPosition[1], 6.0f * this.density, this.pointerHaloPaint);
        canvas.drawCircle(this.pointerPosition[0], this.pointerPosition[1], 4.0f * this.density, this.pointerPaint);
    }

    public synchronized int getMax() {
        return this.max;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for EXACTLY and AT_MOST, so wrap_content fills the
        // space offered. A 300 by 200 px view gives halfWidth 150 and halfHeight 100, an ellipse
        // rather than a circle.
        int defaultHeight = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int defaultWidth = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(defaultWidth, defaultHeight);
        this.halfHeight = defaultHeight / 2.0f;
        this.halfWidth = defaultWidth / 2.0f;
        updateArcs();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The parent's state is nested under PARENT so onRestoreInstanceState can hand it back to
        // View.
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARENT", superState);
        bundle.putInt("MAX", this.max);
        bundle.putInt("PROGRESS", this.progress);
        bundle.putInt("mCircleColor", this.circleColor);
        bundle.putInt("mCircleProgressColor", this.circleProgressColor);
        bundle.putInt("mPointerColor", this.pointerColor);
        bundle.putInt("mPointerHaloColor", this.pointerHaloColor);
        bundle.putInt("mPointerHaloColorOnTouch", this.pointerHaloColorOnTouch);
        bundle.putInt("mPointerAlpha", this.pointerAlpha);
        bundle.putInt("mPointerAlphaOnTouch", this.pointerAlphaOnTouch);
        bundle.putBoolean("lockEnabled", this.lockEnabled);
        bundle.putBoolean("isTouchEnabled", this.touchEnabled);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false on the down means the view receives none of the rest of the gesture.
        if (!this.touchEnabled) {
            return false;
        }
        // Touch coordinates are shifted to the view centre, the same origin the arcs use.
        float x = motionEvent.getX() - (getWidth() / 2);
        float y = motionEvent.getY() - (getHeight() / 2);
        // arcBounds is centred on (0, 0), so touchDistance is the distance from the view centre; a
        // touch 30 px right of it and 40 px below gives 50.
        double distanceXSquared = Math.pow(this.arcBounds.centerX() - x, 2.0d);
        float touchDistance = (float) Math.sqrt(Math.pow(this.arcBounds.centerY() - y, 2.0d) + distanceXSquared);
        // A 48 dp touch size gives a band of 24 dp on either side of the ring.
        float touchSize = this.density * 48.0f;
        float touchPadding;
        if (0.0f < touchSize) {
            touchPadding = touchSize / 2.0f;
        } else {
            touchPadding = 0.0f;
        }
        // The band runs from the shorter half-axis minus the padding to the longer one plus it; a
        // 300 by 200 px view at density 2 accepts distances from 52 to 198 px.
        float outerRadius = Math.max(this.halfHeight, this.halfWidth) + touchPadding;
        float innerRadius = Math.min(this.halfHeight, this.halfWidth) - touchPadding;
        // atan2 yields -180 to 180 degrees, which is lifted into 0 to 360; because screen y points
        // down, a touch straight above the centre gives -90 and then 270.
        float pointAngle = (float) ((Math.atan2(y, x) / Math.PI) * 180.0d % 360.0d);
        if (pointAngle < 0.0f) {
            pointAngle += 360.0f;
        }
        float relativeAngle = pointAngle;
        this.currentTouchAngle = relativeAngle;
        float positiveAngle;
        if (relativeAngle < 0.0f) {
            positiveAngle = relativeAngle + 360.0f;
        } else {
            positiveAngle = relativeAngle;
        }
        this.currentTouchAngle = positiveAngle;
        // pointAngle is already non-negative, so both copies equal it; remainingAngle is what is
        // left to 360, for example 60 for an angle of 300.
        this.remainingAngle = 360.0f - positiveAngle;
        this.touchAngle = relativeAngle;
        this.touchAngle = relativeAngle < 0.0f ? relativeAngle + 360.0f : relativeAngle;
        int action = motionEvent.getAction();
        // Up returns false once the pointer is released.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                this.pointerHaloPaint.setAlpha(this.pointerAlpha);
                this.pointerHaloPaint.setColor(this.pointerHaloColor);
                if (this.pointerPressed) {
                    this.pointerPressed = false;
                    invalidate();
                }
                return false;
            }
            // Among the other actions only cancel does any work: it resets the halo and the
            // pressed state, then falls through to return true.
            if (action != MotionEvent.ACTION_MOVE) {
                if (action == MotionEvent.ACTION_CANCEL) {
                    this.pointerHaloPaint.setAlpha(this.pointerAlpha);
                    this.pointerHaloPaint.setColor(this.pointerHaloColor);
                    this.pointerPressed = false;
                    invalidate();
                }
            } else {
                if (!this.pointerPressed) {
                    return false;
                }
                float lastAngle = this.lastTouchAngle;
                float currentAngle = this.currentTouchAngle;
                // A jump of more than half a turn means the pointer crossed the start of the arc
                if (lastAngle < currentAngle) {
                    // Small steps record their direction in wrapped. A jump from 10 to 350 after
                    // counterclockwise steps means the finger crossed 0 going back, which sets
                    // atMinimum; a jump from 350 to 10 after clockwise steps means it crossed 360
                    // going forward, which sets atMaximum.
                    if (!(currentAngle - lastAngle <= 180.0f) && !this.wrapped) {
                        this.atMinimum = true;
                        this.atMaximum = false;
                    } else {
                        this.wrapped = true;
                    }
                } else if (!(lastAngle - currentAngle <= 180.0f) && this.wrapped) {
                    this.atMaximum = true;
                    this.atMinimum = false;
                } else {
                    this.wrapped = false;
                }
                // A lock flag that no longer matches the latest direction is dropped.
                if (this.atMinimum && this.wrapped) {
                    this.atMinimum = false;
                }
                if (this.atMaximum && !this.wrapped) {
                    this.atMaximum = false;
                }
                // The locks also release once the finger is more than a quarter turn past the
                // start point: below 270 degrees for the minimum lock, above 90 for the maximum
                // lock.
                if (this.atMinimum && !this.wrapped && this.remainingAngle > 90.0f) {
                    this.atMinimum = false;
                }
                if (this.atMaximum && this.wrapped && this.touchAngle > 90.0f) {
                    this.atMaximum = false;
                }
                if (!this.atMaximum) {
                    if (this.currentTouchAngle > this.maxAngle && this.wrapped && this.lastTouchAngle < this.maxAngle) {
                        this.atMaximum = true;
                    }
                }
                // While a lock holds, progress stays at 0 or max whatever angle the finger
                // reaches.
                if (this.atMinimum && this.lockEnabled) {
                    this.progress = 0;
                    updateArcs();
                    invalidate();
                } else if (this.atMaximum && this.lockEnabled) {
                    this.progress = this.max;
                    updateArcs();
                    invalidate();
                } else if (touchDistance <= outerRadius) {
                    if (this.currentTouchAngle <= this.maxAngle) {
                        setProgressBasedOnAngle(pointAngle);
                    }
                    updateArcs();
                    invalidate();
                }
                this.lastTouchAngle = this.currentTouchAngle;
            }
        } else {
            // delta is the clockwise angle from the pointer to the touch and reverse is the angle
            // the other way round; a pointer at 90 and a touch at 60 give delta 330 and reverse
            // 30. minimumTouchAngle is 0 once the view has a non-zero size.
            float minimumTouchAngle = (float) (0.0d / (Math.max(this.halfHeight, this.halfWidth) * Math.PI));
            float delta = pointAngle - this.angle;
            this.touchDelta = delta;
            if (delta < 0.0f) {
                delta += 360.0f;
            }
            this.touchDelta = delta;
            float reverse = 360.0f - delta;
            this.reverseAngle = reverse;
            if (!(touchDistance < innerRadius) && !(touchDistance > outerRadius) && (!(delta > minimumTouchAngle) || !(reverse > minimumTouchAngle))) {
                // Touch landed on the pointer itself: keep its current angle
                pointAngle = this.angle;
            } else {
                // A down outside the band returns false, so the later events of this gesture do
                // not reach the view.
                if (!(this.currentTouchAngle <= this.maxAngle)) {
                    this.pointerPressed = false;
                    return false;
                }
                if (!(touchDistance >= innerRadius) || !(touchDistance <= outerRadius)) {
                    this.pointerPressed = false;
                    return false;
                }
            }
            // An accepted down moves progress to the touched angle, marks the pointer pressed with
            // the touch halo, and clears both locks so the drag starts free.
            setProgressBasedOnAngle(pointAngle);
            this.lastTouchAngle = this.currentTouchAngle;
            this.wrapped = true;
            this.pointerHaloPaint.setAlpha(this.pointerAlphaOnTouch);
            this.pointerHaloPaint.setColor(this.pointerHaloColorOnTouch);
            updateArcs();
            invalidate();
            this.pointerPressed = true;
            this.atMaximum = false;
            this.atMinimum = false;
        }
        // During a drag the parent is asked not to intercept, so a scrolling container does not
        // take over the gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * Redraws only when the value changes; the value is stored as given.
     */
    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            updateArcs();
            invalidate();
        }
    }
}
