package com.zenberel.speedtest.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.zenberel.speedtest.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationsTest {

    @Test
    public void viewHiddenBySlidingDownShowsInPlaceAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
        AppHarness.idle(0);

        Animations.visibilityGoneTransition(view);
        AppHarness.idle(1000);
        assertEquals(View.GONE, view.getVisibility());

        view.setVisibility(View.VISIBLE);
        assertEquals(1.0f, view.getAlpha(), 0);
        assertEquals(0.0f, view.getTranslationY(), 0);
    }
}
