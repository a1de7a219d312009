// Stand-in for the company library's ring progress view (not served): a ring filled to its
// percentage of the value; given a duration, the ring runs down to empty over that time.
package com.common.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int value = 100;
    private float percentage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable running;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(12);
        track.setColor(Color.LTGRAY);
        ring.set(track);
        ring.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
    }

    /** How full the ring is, out of the value. */
    public void setPercentage(int percentage) {
        this.percentage = percentage;
        invalidate();
    }

    /** What a full ring stands for. */
    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    /** Runs the ring down from where it is to empty over the time given, in milliseconds. */
    public void setDurationTime(final long millis) {
        handler.removeCallbacks(running);
        final float from = percentage;
        final long end = SystemClock.uptimeMillis() + millis;
        running = new Runnable() {
            @Override
            public void run() {
                long left = Math.max(0, end - SystemClock.uptimeMillis());
                percentage = millis == 0 ? 0 : from * left / millis;
                invalidate();
                if (left > 0) {
                    handler.postDelayed(this, Math.min(left, 1000));
                }
            }
        };
        running.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(running);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = track.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        canvas.drawArc(bounds, -90, value == 0 ? 0 : 360f * percentage / value, false, ring);
    }
}
