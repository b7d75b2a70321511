// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), which cannot be fetched here; written from HomeFragment's calls.
package com.google.android.gms.ads;

/** An ad slot size; no ad is ever shown here, so only the names are needed. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
