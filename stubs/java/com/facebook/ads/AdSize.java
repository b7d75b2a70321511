// Stand-in for Facebook Audience Network's AdSize (com.facebook.ads), which cannot be fetched here; written from HomeFragment's calls.
package com.facebook.ads;

/** An ad slot height in dp (the width follows the container). */
public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
