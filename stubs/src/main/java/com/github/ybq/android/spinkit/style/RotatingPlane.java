// Stand-in for SpinKit's RotatingPlane style: one solid square in the sprite's colour, not animated.
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.RectSprite;

public class RotatingPlane extends RectSprite {
}
