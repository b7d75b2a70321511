/*
 * Declares chainable settings for push-in and pop-out animations: each method returns a
 * BounceViewAnim, so two float scale values, a duration and an interpolator can be set per phase
 * in one chain.
 */
package com.zenberel.speedtest.utils;

import android.view.animation.AccelerateDecelerateInterpolator;

public interface BounceViewAnim {

    BounceViewAnim setScaleForPopOutAnim(float anchorX, float anchorY);

    BounceViewAnim setScaleForPushInAnim(float anchorX, float anchorY);

    BounceViewAnim setPopOutAnimDuration(int popOutAnimDuration);

    BounceViewAnim setPushInAnimDuration(int pushInAnimDuration);

    BounceViewAnim setInterpolatorPopOut(AccelerateDecelerateInterpolator interpolator);

    BounceViewAnim setInterpolatorPushIn(AccelerateDecelerateInterpolator interpolator);

}
