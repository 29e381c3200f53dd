/*
 * Static helpers for the floating menu: conversions from dp or dimension resources to pixels,
 * factories for FrameLayout.LayoutParams with match or wrap sizes, and three animation sets that
 * scale and fade a view in or out. Each animation set takes a listener so the caller can act when
 * it starts or ends, and none of them keeps its end state after finishing, so lasting changes must
 * come from the caller.
 */
package com.sdk.inner.ui.floatmenu;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout.LayoutParams;

public class MenuUtils {

    private static final String TAG = "menuUtils";

    /**
     * With COMPLEX_UNIT_PX, applyDimension returns the value unchanged and the cast truncates it,
     * so 12.7 yields 12 whatever the density.
     */
    public static int toPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Takes a dimension resource id and lets Resources convert it to a whole pixel count.
     */
    public static int dimenToPixelSize(Context context, int size) {
        return context.getResources().getDimensionPixelSize(size);
    }

    /**
     * Multiplies by the display density and truncates; 20dp at density 1.5 gives 30px, and 4dp at
     * 1.75 gives 7px.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static final LayoutParams createWrapParams() {
        return createParams(WRAP_CONTENT, WRAP_CONTENT);
    }

    /**
     * Every create helper here builds FrameLayout.LayoutParams through this method, width first.
     */
    public static final LayoutParams createParams(final int width, final int height) {
        return new LayoutParams(width, height);
    }

    public static final LayoutParams createMatchParams() {
        return createParams(MATCH_PARENT, MATCH_PARENT);
    }

    public static final LayoutParams createWrapMatchParams() {
        return createParams(WRAP_CONTENT, MATCH_PARENT);
    }

    public static final LayoutParams createMatchWrapParams() {
        return createParams(MATCH_PARENT, WRAP_CONTENT);
    }

    public static AnimationSet createShowAnimation(Animation.AnimationListener listener) {
        // Grows from half size to full with the pivot at the view's left-bottom corner, x 0.0 and
        // y 1.0 of its own size, while alpha rises from 0 to 1.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        // With true the set shares its interpolator, so the AccelerateInterpolator set below
        // drives both children in place of their linear ones, over 200ms.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(200);
        animationSet.setInterpolator(new AccelerateInterpolator());
        // False lets the view return to its normal state after the animation ends.
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(listener);
        return animationSet;
    }

    public static AnimationSet createHideAnimation(Animation.AnimationListener listener) {
        AnimationSet animationSet = new AnimationSet(true);
        // Shrinks to nothing toward the view's right-top corner while fading out, over 500ms,
        // longer than the 200ms of createShowAnimation.
        Animation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(alpha);
        animationSet.setDuration(500);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(listener);
        return animationSet;
    }

    public static AnimationSet createShowAnimationWithDuration(int duration, Animation.AnimationListener listener) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        // Unlike createShowAnimation, alpha starts at 0.5, so the view is half visible from the
        // first frame, and the duration comes from the caller in milliseconds.
        Animation alpha = new AlphaAnimation(0.5f, 1.0f);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(alpha);
        animationSet.setDuration(duration);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(listener);
        return animationSet;
    }


}
