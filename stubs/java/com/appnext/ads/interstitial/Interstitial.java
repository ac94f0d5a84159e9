// Stand-in for the Appnext SDK, which can't run here: an interstitial that loads on the main
// thread after loadAd and, once shown, is closed there as a user would close it.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClosed;

public class Interstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAdClosed onAdClosed = () -> {
    };
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
    }

    public void loadAd() {
        handler.post(() -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        loaded = false;
        handler.post(() -> onAdClosed.onAdClosed());
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }
}
