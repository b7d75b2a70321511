/*
 * Static helpers that show or hide a view with an animation, or fade its background between two
 * colours. Two kinds of animation are used: property animations through view.animate() or
 * ValueAnimator, which change the view's real alpha and translation, and older view animations,
 * which only change how it is drawn. The hiding helpers differ in timing: some set GONE only when
 * the animation ends, others set it at once.
 */
package com.zenberel.speedtest.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.zenberel.speedtest.R;

public class Animations {

    // Disappear//
    public static void visibilityGoneTransition(View view) {
            // Slides down by the view's own height while fading; GONE is set only when the
            // animation ends, so the view stays clickable until then. Alpha and translation are
            // reset then, so a later plain VISIBLE shows the view in place.
            view.animate()
                    .translationY(view.getHeight())
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setVisibility(View.GONE);
                            view.setAlpha(1.0f);
                            view.setTranslationY(0);
                        }
                    });
    }

    //Appear //
    public static void visibleWithAnimation(View v){
        // X scale stays at 1 while Y grows from 0 to 1 around the view's top-left corner, so the
        // view unrolls downward from its top edge; fill-after keeps the end state.
        Animation a = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                a.setFillAfter(true);
                a.setDuration(500);
                // VISIBLE comes first, otherwise the view would not be drawn while the animation
                // runs.
                v.setVisibility(View.VISIBLE);
                v.startAnimation(a);
    }

    /*invisibility with slide to left*/
    public static void invisibleWithSlideLeft(final View view){
        // Moves left by the view's width while fading.
        view.animate()
                .translationX(-view.getWidth())
                .alpha(0.0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Alpha and translation go back to their rest values once the view is
                        // hidden, so showing it later puts it back where it started.
                        view.setVisibility(View.GONE);
                        view.setAlpha(1.0f);
                        view.setTranslationX(0);
                    }
                });
    }

    /*visibility with slide up*/
    public static void visibleWithSlideUp(View v,Context cntx){
        Animation slideUp = AnimationUtils.loadAnimation(cntx,R.anim.slide_up);
        // Visibility is set before starting so the slide-in from the slide_up resource is drawn.
        v.setVisibility(View.VISIBLE);
        v.startAnimation(slideUp);
    }

    /*invisibility with slide down*/
    public static void invisibleWithSlideDown(View v,Context cntx){
        Animation slideDown = AnimationUtils.loadAnimation(cntx,R.anim.slide_down);
        v.startAnimation(slideDown);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is applied only after the slide finishes, so the view stays in place during
                // the animation.
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // Disappear//
    public static void visibilityGoneTransition2(View view) {
                Transition transition = new Fade();
                transition.setDuration(200);
                transition.addTarget(view);

                // The parent's current state is captured here, and the visibility change below is
                // then animated as a 200 ms fade; the parent must be a ViewGroup for the cast.
                TransitionManager.beginDelayedTransition((ViewGroup) view.getParent(), transition);

                view.setVisibility(View.GONE);
    }

    public static void visibilityGoneFadeIn(View view) {
        AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setDuration(500);
        animation1.setRepeatCount(0);
        animation1.setRepeatMode(-1);
        view.startAnimation(animation1);
        // GONE is set right after the fade starts rather than when it ends.
        view.setVisibility(View.GONE);
    }

    public static void visibilityVisibleFadeOut(View view) {
        AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(500);
        animation1.setRepeatCount(0);
        animation1.setRepeatMode(-1);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation1);
    }

    public static void colorChangeWithAnimation(final View v, int from, int to) {
        // ArgbEvaluator blends the two packed ARGB ints; each frame of the 250 ms run sets the
        // blended colour as the background, and the cast unboxes the Integer value.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnimation.setDuration(250);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                v.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
    }
}
