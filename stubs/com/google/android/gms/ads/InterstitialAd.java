// Stand-in for the Google Mobile Ads InterstitialAd: loads and shows nothing; show() reports the ad closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void loadAd(AdRequest request) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) listener.onAdClosed();
    }
}
