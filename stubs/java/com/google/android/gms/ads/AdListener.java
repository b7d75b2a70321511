// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which cannot be fetched here; written from HomeFragment's calls.
package com.google.android.gms.ads;

/** Ad load callbacks; only the failure one is ever called here. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
