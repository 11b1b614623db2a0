// Stand-in for SpinKit's SpinKitView: an indeterminate ProgressBar showing a plain white RotatingPlane shape.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.RotatingPlane;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any style or colour set in XML is ignored here, while the library's SpinKitView reads
        // them from its attributes.
        Sprite sprite = new RotatingPlane();
        sprite.setColor(Color.WHITE);
        setIndeterminateDrawable(sprite);
        setIndeterminate(true);
    }
}
