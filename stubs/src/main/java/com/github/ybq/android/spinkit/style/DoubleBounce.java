// Stand-in for SpinKit's DoubleBounce style: one solid circle in the sprite's colour, not animated.
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.CircleSprite;

public class DoubleBounce extends CircleSprite {
}
