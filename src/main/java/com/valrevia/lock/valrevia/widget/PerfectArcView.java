/*
 * Rebuilds the shape from the current size on every onDraw, reusing one Path and one Paint instead
 * of allocating them while drawing.
 */
package com.valrevia.lock.valrevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valrevia.lock.valrevia.R;

/**
 * Header background: a block in the app colour whose lower edge bows down in an arc.
 */
public class PerfectArcView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PerfectArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h * 3 / 4f);
        // The control point sits at 5/4 of the height, so the curve's middle falls at 0.25·3/4 +
        // 0.5·5/4 + 0.25·3/4 = the full height. With h = 200, the sides end at 150 and the arc
        // touches the bottom edge at 200.
        path.quadTo(w / 2f, h * 5 / 4f, 0, h * 3 / 4f);
        path.close();
        canvas.drawPath(path, paint);
    }
}
