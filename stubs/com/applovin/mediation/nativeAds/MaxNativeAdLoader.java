package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's native ad loader (an ad service, not served here). With no ad
 * network every load answers "no fill" through the listener, on the main thread.
 */
public class MaxNativeAdLoader {
    public final String adUnitId;
    public MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never fetches an ad, unlike MAX: it only posts a no-fill failure to the main thread.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNativeAdLoadFailed(adUnitId, MaxError.NO_FILL);
            }
        });
    }

    /**
     * Frees nothing here, unlike MAX.
     */
    public void destroy(MaxAd ad) {
    }

    /** Ends the loader: a load still under way answers no one. */
    public void destroy() {
        listener = null;
    }
}
