// Stand-in for Facebook Audience Network's AdView (com.facebook.ads), which cannot be fetched here; written from HomeFragment's calls.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** An empty ad slot, full width and AdSize's height; loading does nothing. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // addView(view) keeps these, so the slot is sized whatever the parent
        int heightPx = Math.round(adSize.getHeight() * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        setMinimumHeight(heightPx);
    }

    /** No ad network here: nothing is loaded. */
    public void loadAd() {
    }
}
