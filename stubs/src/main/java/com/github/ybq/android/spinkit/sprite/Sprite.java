// Stand-in for SpinKit's Sprite: a Drawable that draws one plain shape, not animated, in its colour.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Unlike the library's Sprite, this one is not Animatable, so it has no start, stop or isRunning.
 */
public abstract class Sprite extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;

    public Sprite() {
        setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidateSelf();
    }

    public int getColor() {
        return color;
    }

    protected abstract void drawShape(Canvas canvas, Rect bounds, Paint paint);

    @Override
    public void draw(Canvas canvas) {
        drawShape(canvas, getBounds(), paint);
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
        return PixelFormat.TRANSLUCENT;
    }
}
