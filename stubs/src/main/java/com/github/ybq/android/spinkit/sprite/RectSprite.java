// Stand-in for SpinKit's RectSprite: a solid square in the middle of its bounds.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class RectSprite extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, Rect bounds, Paint paint) {
        float half = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawRect(bounds.exactCenterX() - half, bounds.exactCenterY() - half,
                bounds.exactCenterX() + half, bounds.exactCenterY() + half, paint);
    }
}
