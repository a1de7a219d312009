package com.valrevia.lock.valrevia.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A turn of the view in space about its centre: about the X axis (direction 0), the Y axis (1)
 * or the Z axis (2), one full turn, clockwise when positiveDirection is set, else
 * counterclockwise.
 */
public class RotateAnimationZ extends Animation {

    public boolean positiveDirection = true;
    public int direction;

    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 360 * interpolatedTime * (positiveDirection ? 1 : -1);
        Matrix matrix = t.getMatrix();
        camera.save();
        if (direction == 0) {
            camera.rotateX(degrees);
        } else if (direction == 1) {
            camera.rotateY(degrees);
        } else {
            camera.rotateZ(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
