// Stand-in for the Google Mobile Ads InterstitialAd: shows nothing. loadAd() loads at once; show()
// of a loaded ad reports it closed at once, and of an ad not loaded does nothing, as the service does.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    /**
     * Loaded at once here; the real ad loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
