package com.zenberel.speedtest.utils;

import androidx.fragment.app.Fragment;

import com.zenberel.speedtest.R;

/**
 * Fragment switches inside the container that holds the current fragment.
 */
public class FragmentUtils {

    /**
     * Shows to in place of from, fading, on the back stack so that backFragment returns to from.
     */
    public static void moveToFragmentWithAnimation(Fragment from, Fragment to) {
        from.getParentFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(from.getId(), to)
                .addToBackStack(null)
                .commit();
    }

    public static void backFragment(Fragment fragment) {
        fragment.getParentFragmentManager().popBackStack();
    }
}
