// Stand-in for the ad service's full-screen ad (no ad service can be had here); see README.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loads as the banner stand-in does: the load fails, and isLoaded() stays false.
 */
public class InterstitialAd {
    private final AdView ad;

    public InterstitialAd(Context context) {
        ad = new AdView(context, null);
    }

    /**
     * Id ignored; the library stores it.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        ad.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        ad.loadAd(request);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
