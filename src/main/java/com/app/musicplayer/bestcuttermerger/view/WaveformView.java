/*
 * Turns a sound file's frame gains into normalised heights, then draws them as a scrollable,
 * zoomable waveform with a time grid, selection and play cursor. setSoundFile must run first: it
 * fills heights and lenByZoomLevel, sets zoom level 3 and sets initialized. Until then the
 * conversion methods return 0, zooming does nothing and onDraw draws nothing. selectionStart,
 * selectionEnd, offset and playbackPos are pixels at the current level, so rescale multiplies them
 * whenever the level changes. Touches and pinches are only reported to the Listener; the view
 * moves nothing in response to them.
 */
package com.app.musicplayer.bestcuttermerger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.app.music.ringtone.sound.SoundFile;

/**
 * Draws the frame gains of a SoundFile as a centred waveform, the selection between
 * selectionStart and selectionEnd brighter than the rest, the play cursor and a time grid.
 * Positions are pixels at the current zoom level; zoom level k shows ZOOM_FACTORS[k] pixels per
 * frame. The owner scrolls it through offset (the frame pixel at the left edge) and gets touches
 * and pinches through its Listener.
 */
public class WaveformView extends View {
    public interface Listener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformZoomIn();

        void waveformZoomOut();
    }

    /**
     * Pixels per frame at each zoom level; each level doubles the one before, so moving one level
     * scales every pixel position by 2 or 0.5.
     */
    private static final double[] ZOOM_FACTORS = {0.125, 0.25, 0.5, 1, 2, 4};

    public boolean initialized;
    /**
     * Width in pixels of the whole song at each zoom level, e.g. 1001 frames give ceil(1001 *
     * 0.125) = 126 at level 0.
     */
    public int[] lenByZoomLevel;
    public int zoomLevel;
    public int selectionStart, selectionEnd, offset;
    /**
     * Stays -1 until setPlayback is called; onDraw draws the cursor only on a column whose pixel
     * equals it, so -1 matches no column while offset is not negative.
     */
    private int playbackPos = -1;
    private float density = 1f;
    private double[] heights; // per frame, 0 to 1
    private int sampleRate, samplesPerFrame;
    private Listener listener;
    private final Paint selectedPaint = new Paint(), unselectedPaint = new Paint(), outsidePaint = new Paint(),
            playbackPaint = new Paint(), gridPaint = new Paint(), textPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private float pinchStartSpan;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.WHITE);
        unselectedPaint.setColor(Color.argb(255, 120, 120, 140));
        outsidePaint.setColor(Color.argb(80, 0, 0, 0));
        playbackPaint.setColor(Color.RED);
        gridPaint.setColor(Color.argb(120, 255, 255, 255));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Only the horizontal spread counts, so a vertical finger distance does not zoom.
                pinchStartSpan = Math.abs(d.getCurrentSpanX());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Each doubling or halving of the finger spread is one zoom step.
                float span = Math.abs(d.getCurrentSpanX());
                // E.g. a pinch starting 100 px wide zooms in once the fingers pass 200 px, then
                // that span becomes the reference, so the next step needs 400 px.
                if (listener != null && span > pinchStartSpan * 2) {
                    listener.waveformZoomIn();
                    pinchStartSpan = span;
                } else if (listener != null && span < pinchStartSpan / 2) {
                    listener.waveformZoomOut();
                    pinchStartSpan = span;
                }
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Takes the gains of the sound file, scaled so the loudest frames reach 1. */
    public void setSoundFile(SoundFile soundFile) {
        sampleRate = soundFile.getSampleRate();
        samplesPerFrame = soundFile.getSamplesPerFrame();
        int numFrames = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        // The quietest non-zero gain maps to 0 and the 99th percentile to 1, so one loud click
        // does not flatten the rest.
        int[] sorted = new int[numFrames];
        int n = 0;
        for (int i = 0; i < numFrames; i++) {
            if (gains[i] > 0) {
                sorted[n++] = gains[i];
            }
        }
        java.util.Arrays.sort(sorted, 0, n);
        // Only non-zero gains were copied, so silent frames do not pull low down to 0; high is
        // taken at the 99th percentile, e.g. n = 201 reads index 198 of the sorted gains.
        double low = n > 0 ? sorted[0] : 0, high = n > 0 ? sorted[(n - 1) * 99 / 100] : 1;
        // Happens when every non-zero gain is equal, or there is only one. Scaling from 0 to that
        // gain then makes every non-zero frame 1 and avoids dividing by zero. With no non-zero
        // gains, high stays 1 and every height is 0.
        if (high <= low) {
            low = 0;
            high = Math.max(1, high);
        }
        heights = new double[numFrames];
        for (int i = 0; i < numFrames; i++) {
            // Clamped to 0.05..1, so a quiet but non-silent frame still shows a sliver and frames
            // above the percentile are capped; e.g. with low 10 and high 110, gain 60 gives 0.5,
            // gain 500 gives 1 and gain 12 gives 0.05.
            heights[i] = gains[i] == 0 ? 0 : Math.max(0.05, Math.min(1, (gains[i] - low) / (high - low)));
        }
        lenByZoomLevel = new int[ZOOM_FACTORS.length];
        for (int k = 0; k < ZOOM_FACTORS.length; k++) {
            lenByZoomLevel[k] = (int) Math.ceil(numFrames * ZOOM_FACTORS[k]);
        }
        zoomLevel = 3; // one pixel per frame
        initialized = true;
        invalidate();
    }

    public void setDensity(float density) {
        this.density = density;
        textPaint.setTextSize(12 * density);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int level) {
        // Steps one level at a time through zoomIn or zoomOut, so each intermediate rescale keeps
        // the centre. A level outside 0..5 stops at the nearest end, and nothing changes before
        // setSoundFile.
        while (zoomLevel < level && canZoomIn()) {
            zoomIn();
        }
        while (zoomLevel > level && canZoomOut()) {
            zoomOut();
        }
    }

    private boolean canZoomIn() {
        return initialized && zoomLevel < ZOOM_FACTORS.length - 1;
    }

    private boolean canZoomOut() {
        return initialized && zoomLevel > 0;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            rescale(zoomLevel + 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            rescale(zoomLevel - 1);
        }
    }

    /** Moves to another level, keeping the selection and the frame at the view centre. */
    private void rescale(int level) {
        // E.g. level 3 to 4 in a 400 px wide view gives factor 2 and half 200. Offset 100 puts
        // frame pixel 300 at the centre. The new offset is (300 * 2) - 200 = 400, so new pixel 600
        // is still centred.
        double factor = ZOOM_FACTORS[level] / ZOOM_FACTORS[zoomLevel];
        int half = getMeasuredWidth() / 2;
        // The casts round down at each step, so the selection bounds can move by a pixel across
        // repeated zooms.
        selectionStart = (int) (selectionStart * factor);
        selectionEnd = (int) (selectionEnd * factor);
        offset = (int) ((offset + half) * factor) - half;
        zoomLevel = level;
        offset = Math.max(0, Math.min(offset, lenByZoomLevel[level] - half)); // half the view still shows the song
        invalidate();
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    /**
     * Frames per second; e.g. 44100 Hz with 441 samples per frame gives 100, so at level 3 one
     * pixel is 10 ms.
     */
    private double framesPerSecond() {
        return (double) sampleRate / samplesPerFrame;
    }

    public double pixelsToSeconds(int pixels) {
        return initialized ? pixels / ZOOM_FACTORS[zoomLevel] / framesPerSecond() : 0;
    }

    public int secondsToPixels(double seconds) {
        // Adding 0.5 before the cast rounds non-negative times to the nearest pixel; e.g. 2.504 s
        // at 100 frames per second and level 3 gives 250.4 + 0.5, cast to 250.
        return initialized ? (int) (seconds * framesPerSecond() * ZOOM_FACTORS[zoomLevel] + 0.5) : 0;
    }

    public int millisecsToPixels(int msecs) {
        return secondsToPixels(msecs / 1000.0);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    public int secondsToFrames(double seconds) {
        return initialized ? (int) (seconds * framesPerSecond() + 0.5) : 0;
    }

    /** The height (0 to 1) at a pixel: the loudest frame that the pixel covers. */
    private double heightAt(int pixel) {
        double factor = ZOOM_FACTORS[zoomLevel];
        // E.g. at level 0 (0.125), pixel 2 covers frames 16 to 23 and takes their maximum. At
        // level 5 (4), pixel 9 gives from 2 and to 2, and the loop still reads frame 2, so each
        // frame fills four columns.
        int from = (int) (pixel / factor), to = Math.min(heights.length, (int) ((pixel + 1) / factor));
        double h = 0;
        for (int i = from; i <= Math.max(from, to - 1) && i < heights.length; i++) {
            h = Math.max(h, heights[i]);
        }
        return h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and while a pinch is in progress the single-finger
        // callbacks are withheld. True is returned in every case so the view keeps receiving the
        // gesture's later events.
        scaleDetector.onTouchEvent(event);
        if (listener == null || scaleDetector.isInProgress()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            return;
        }
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        // maxHalf keeps the tallest bar 16 dp away from the top and bottom edges.
        int centre = height / 2, maxHalf = centre - (int) (16 * density);
        int len = lenByZoomLevel[zoomLevel];
        // The time grid: a line and a label every step seconds, with steps at least 60 dp apart.
        double pixelsPerSecond = framesPerSecond() * ZOOM_FACTORS[zoomLevel];
        int[] steps = {1, 2, 5, 10, 15, 30, 60, 120, 300, 600};
        int step = steps[steps.length - 1];
        for (int s : steps) {
            // Picks the smallest step that spaces lines at least 60 dp apart; e.g. 100 pixels per
            // second at density 2 needs 120 px, so 1 fails and 2 is chosen. If no step qualifies,
            // 600 s is kept.
            if (s * pixelsPerSecond >= 60 * density) {
                step = s;
                break;
            }
        }
        // Rounds the second at the left edge down to a multiple of step, so lines stay on whole
        // steps while scrolling; a line before the edge is skipped by the x >= 0 test.
        int firstSecond = (int) (pixelsToSeconds(offset) / step) * step;
        for (int s = firstSecond; ; s += step) {
            int x = secondsToPixels(s) - offset;
            // Stops at the right edge of the view or past the end of the song, whichever comes
            // first.
            if (x >= width || x + offset > len) {
                break;
            }
            if (x >= 0) {
                canvas.drawLine(x, 0, x, height, gridPaint);
                // Minutes and two-digit seconds, e.g. 125 gives 2:05, drawn just right of the line
                // at the top.
                canvas.drawText(String.format(java.util.Locale.US, "%d:%02d", s / 60, s % 60), x + 2 * density,
                        textPaint.getTextSize(), textPaint);
            }
        }
        for (int x = 0; x < width; x++) {
            int pixel = offset + x;
            if (pixel >= len) {
                // Columns past the end of the song get a translucent dark line instead of a bar.
                canvas.drawLine(x, 0, x, height, outsidePaint);
                continue;
            }
            // The selection is half-open: the pixel at selectionStart is inside it, the one at
            // selectionEnd is not.
            Paint paint = pixel >= selectionStart && pixel < selectionEnd ? selectedPaint : unselectedPaint;
            int h = (int) (heightAt(pixel) * maxHalf);
            // Bars are mirrored around centre, and the +1 keeps a one-pixel line where the height
            // is 0.
            canvas.drawLine(x, centre - h, x, centre + 1 + h, paint);
            if (pixel == playbackPos) {
                canvas.drawLine(x, 0, x, height, playbackPaint);
            }
        }
    }
}
