// Stand-in for SpinKit's CircleSprite: a solid circle filling the middle of its bounds.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CircleSprite extends Sprite {

    @Override
    protected void drawShape(Canvas canvas, Rect bounds, Paint paint) {
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }
}
