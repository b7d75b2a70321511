// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which cannot be fetched here; written from HomeFragment's calls.
package com.google.android.gms.ads;

/** An ad request; carries nothing, since no ad network is reached. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
