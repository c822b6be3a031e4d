/*
 * Loads banner and interstitial ads for one Activity through the Google Mobile Ads SDK. loadBanner
 * makes the banner view visible only once an ad arrives and hides it when loading fails.
 * loadInterstitial requests a full-screen ad and shows it as soon as it loads, unless
 * interstitialVisible is true. adsFlag records that the interstitial attempt has ended, whether
 * the ad was shown, failed, or was found loaded by isLoadAds. On failure or close, the next and
 * previous views that ItemDetailActivity exposes as static fields are enabled again.
 */
package com.belvetix.valentinedayquotes.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belvetix.valentinedayquotes.ItemDetailActivity;
import com.belvetix.valentinedayquotes.R;

public class AdMobUtils {
    /**
     * Boxed and unset until setInterstitialVisible is called; onAdLoaded unboxes it, so
     * loadInterstitial must be preceded by that call.
     */
    Boolean interstitialVisible;
    private InterstitialAd mInterstitial;
    /**
     * Reset to false by each loadInterstitial call and set to true by the callbacks or by
     * isLoadAds; once set, it stays true until the next load.
     */
    boolean adsFlag = false;
    private Activity mActivity;
    private AdView adview;


    public AdMobUtils(Activity activity) {
        mActivity = activity;

    }


    /*
     * To load define banner on the screen
     */
    public void loadBanner(int adViewId) {
        // Looks the view up in the activity's current layout. If the id is not present there, no
        // banner request is made.
        adview = (AdView) mActivity.findViewById(adViewId);

        if (adview != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adview.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    adview.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adview.setVisibility(View.GONE);
                }

            });
            adview.loadAd(adRequest);
        }
    }


    /*
     * Load Interstitial Ads
     */

    public void loadInterstitial() {

        mInterstitial = new InterstitialAd(mActivity);

        mInterstitial.setAdUnitId(mActivity.getResources().getString(R.string.admob_full_id));

        // Requests made from an emulator get test ads because of the emulator test-device id.
        mInterstitial.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
        adsFlag = false;

        mInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.d("loaded", "onAdLoaded");
                if (mInterstitial.isLoaded()) {
                    // Passing true to setInterstitialVisible blocks showing, but the ad still
                    // loads, so isLoadAds later reports it as loaded.
                    if (!interstitialVisible) {
                        adsFlag = true;
                        mInterstitial.show();
                    }
                } else {
                    Log.d("Not show",
                            "Interstitial ad was not ready to be shown.");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String message = String
                        .format("onAdFailedToLoad (%s)",
                                getErrorReason(errorCode));
                // A failed load counts as finished, so isLoadAds returns true and navigation is
                // enabled again just as after a closed ad.
                adsFlag = true;
                if (ItemDetailActivity.next != null)
                    ItemDetailActivity.next.setEnabled(true);
                if (ItemDetailActivity.previous != null)

                    ItemDetailActivity.previous.setEnabled(true);
                Log.d("Loaded", message);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (ItemDetailActivity.next != null) {
                    ItemDetailActivity.next.setEnabled(true);
                }
                if (ItemDetailActivity.previous != null) {
                    ItemDetailActivity.previous.setEnabled(true);
                }
            }
        });
    }

    /**
     * Maps four SDK error codes to text. Any other code yields an empty string, so the log then
     * reads "onAdFailedToLoad ()".
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    public void setInterstitialVisible(boolean visible) {
        interstitialVisible = visible;

    }

    /**
     * Returns false before any loadInterstitial call and while a request is still pending. Finding
     * the ad loaded also sets adsFlag, so later calls return true even without checking again.
     */
    public boolean isLoadAds() {
        if (mInterstitial != null) {
            if (mInterstitial.isLoaded()) {
                adsFlag = true;
            }
        }
        return adsFlag;
    }


}
