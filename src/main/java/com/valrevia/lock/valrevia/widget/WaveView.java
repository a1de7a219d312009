/*
 * Animates by redrawing itself. Each onDraw may add a wave stamped with the current time, draws
 * each wave according to its age, drops those at least one duration old and, while running,
 * schedules the next frame 16 ms later. The waves list of creation times and lastCreated carry the
 * state from frame to frame.
 */
package com.valrevia.lock.valrevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripples: from start() on, a new circle leaves the centre every fifth of the duration and grows
 * from the initial to the maximum radius over the duration, fading as it grows.
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> waves = new ArrayList<>();
    private Interpolator interpolator = new LinearInterpolator();
    private long duration = 2000;
    private float initialRadius;
    private float maxRadius;
    private boolean running;
    private long lastCreated;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float radius) {
        this.initialRadius = radius;
    }

    public void setMaxRadius(float radius) {
        this.maxRadius = radius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // lastCreated starts at 0, so the first draw after start() adds a wave at once. With the
        // default 2000 ms, a new wave follows every 400 ms, so about five are on screen at a time.
        if (running && now - lastCreated >= duration / 5) {
            waves.add(now);
            lastCreated = now;
        }
        // The paint's own alpha, set through setColor, is the starting opacity. It is put back
        // after the loop so the fading does not compound across frames.
        int alpha = paint.getAlpha();
        for (Iterator<Long> it = waves.iterator(); it.hasNext(); ) {
            float t = (now - it.next()) / (float) duration;
            if (t >= 1) {
                it.remove();
                continue;
            }
            // For example, a wave 1000 ms old with a 2000 ms duration and the linear interpolator
            // gives f = 0.5: half the opacity, and a radius halfway from the initial to the
            // maximum.
            float f = interpolator.getInterpolation(t);
            paint.setAlpha((int) (alpha * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, initialRadius + (maxRadius - initialRadius) * f, paint);
        }
        paint.setAlpha(alpha);
        if (running) {
            postInvalidateDelayed(16);
        }
    }
}
