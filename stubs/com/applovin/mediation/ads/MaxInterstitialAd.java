package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's interstitial ad (an ad service, not served here). With no ad network
 * every load answers "no fill" on the main thread, isReady is false and showAd shows nothing.
 */
public class MaxInterstitialAd {
    public final String adUnitId;
    public MaxAdListener listener;

    /**
     * The activity argument is ignored.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never requests an ad, unlike MAX: it only posts a no-fill failure to the main thread.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
