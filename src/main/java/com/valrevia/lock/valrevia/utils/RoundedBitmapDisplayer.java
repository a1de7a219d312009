/*
 * Shows a loaded bitmap in an ImageView clipped to a rounded rectangle, inset by a margin on every
 * side. The displayer rejects anything that is not an ImageViewAware and wraps each bitmap in a
 * new RoundedDrawable. That drawable paints the bitmap through a BitmapShader. Whenever the view
 * sets its bounds, the shader matrix is rebuilt so the image is scaled to fill the inner
 * rectangle, centred and cropped on the longer side. draw() then fills that rectangle with rounded
 * corners.
 */
package com.valrevia.lock.valrevia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 图片圆角处理
 */
public class RoundedBitmapDisplayer implements BitmapDisplayer {
    protected final int cornerRadius;
    protected final int margin;



    public RoundedBitmapDisplayer(int cornerRadius) {
        this(cornerRadius, 0);
    }

    public RoundedBitmapDisplayer(int cornerRadius, int margin) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only an ImageView-backed target is accepted; any other ImageAware fails here before a
        // drawable is made.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        // Each call builds a fresh drawable, so its shader matrix stays unset until the view gives
        // it bounds through onBoundsChange.
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin));
    }

    public static class RoundedDrawable extends Drawable {
        protected final float cornerRadius;
        protected final int margin;

        protected final RectF mBitmapRect;
        protected final BitmapShader mBitmapShader;
        protected final Paint paint;
        protected final RectF mBorderRect = new RectF();

        private int mBitmapWidth;
        private int mBitmapHeight;

        private float dx;// 平移
        private float dy;

        private float scale = 1f;

        private final Matrix mShaderMatrix = new Matrix();
        private int mBorderWidth = 0;

        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            mBitmapWidth = bitmap.getWidth();
            mBitmapHeight = bitmap.getHeight();
            // CLAMP repeats the edge pixels if the scaled bitmap ever falls short of the rectangle
            // being filled.
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(mBitmapShader);
            paint.setFilterBitmap(true);// 过滤一些
            paint.setDither(true);// 防抖动
        }


        @Override
        public void draw(Canvas canvas)
        {
            // Only mBorderRect is filled, so the margin and the corner areas stay transparent.
            canvas.drawRoundRect(mBorderRect, cornerRadius, cornerRadius, paint);//画圆角图片
        }

        @Override
        protected void onBoundsChange(Rect bounds)
        {
            super.onBoundsChange(bounds);
            // Bounds size, not position, is used, so the rectangle is always laid out from the
            // drawable's own origin.
            mBorderRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            // mBorderWidth / 2 is integer division, so an odd border width insets by one pixel
            // less than half.
            mBorderRect.inset(mBorderWidth / 2, mBorderWidth / 2);

            mShaderMatrix.reset();
            dx = 0;
            dy = 0;

            // Cross-multiplied aspect comparison. For a 200x100 bitmap in a 100x100 rectangle,
            // 200*100 = 20000 > 100*100 = 10000, so the height branch is taken.
            if (mBitmapWidth * mBorderRect.height() > mBorderRect.width() * mBitmapHeight)
            {
                // 图片的宽高比大于控件的宽高比，按高度缩放充满控件，左右两边裁剪
                scale = mBorderRect.height() / (float) mBitmapHeight;
                // With those numbers, scale = 100/100 = 1 and dx = (100 - 200) * 0.5 = -50, so the
                // image shifts 50 left and loses 50 on each side.
                dx = (mBorderRect.width() - mBitmapWidth * scale) * 0.5f;
            }
            else
            {
                // A taller bitmap fills by width instead. For 100x200 in 100x100, scale = 1 and dy
                // = -50, cropping the top and bottom equally.
                scale = mBorderRect.width() / (float) mBitmapWidth;
                dy = (mBorderRect.height() - mBitmapHeight * scale) * 0.5f;
            }

            mShaderMatrix.setScale(scale, scale);
            // Offsets are rounded to whole pixels before being applied after the scale, and start
            // where mBorderRect does.
            mShaderMatrix.postTranslate((int) (dx + 0.5f) + mBorderWidth / 2 + margin,
                    (int) (dy + 0.5f) + mBorderWidth / 2 + margin);

            // The shader reads this matrix at draw time, so it has to be set before the next
            // draw() after a resize.
            mBitmapShader.setLocalMatrix(mShaderMatrix);
        }


        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels, so the drawable never claims to be opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
