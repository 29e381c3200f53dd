/*
 * Starts an endless, constant-speed rotation of the given image, one full turn every 1000 ms,
 * pivoting at half its own width and height.
 */
package com.sdk.inner.base;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Spins the loading image about its centre until the view goes away.
 */
public class LoadingAnimation {
    public static void start(ImageView image) {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        image.startAnimation(rotate);
    }
}
