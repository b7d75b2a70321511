// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), which cannot be fetched here; written from HomeFragment's calls.
package com.google.android.gms.ads;

/** An ad slot size in dp. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in dp. */
    public int getWidth() {
        return width;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
