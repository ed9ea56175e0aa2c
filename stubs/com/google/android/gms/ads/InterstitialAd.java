// Stand-in for the Google Mobile Ads SDK's InterstitialAd: the ad service is not rebuilt here.
// It records each load request and never fills, so no ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private int loadRequests;

    public InterstitialAd(Context context) {
    }

    /** Nothing is kept: no request is ever sent to an ad unit. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Nothing is kept: with no ad loaded, no listener is ever called. */
    public void setAdListener(AdListener adListener) {
    }

    /** Every request comes back at once without an ad. */
    public void loadAd(AdRequest request) {
        loadRequests++;
    }

    /** How many loads were asked for. */
    public int getLoadRequests() {
        return loadRequests;
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isLoaded() {
        // Always false here; the real class turns true once a requested ad has arrived.
        return false;
    }

    /** Shows nothing: no ad is ever loaded. */
    public void show() {
    }
}
