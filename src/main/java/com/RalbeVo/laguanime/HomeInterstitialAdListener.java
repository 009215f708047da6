/*
 * Once the home interstitial closes, plays the pager's current song and then requests a fresh ad
 * so that a later click can show one.
 */
package com.RalbeVo.laguanime;

import com.google.android.gms.ads.AdRequest;

class HomeInterstitialAdListener extends com.google.android.gms.ads.AdListener {

    final HomeFragment fragment;

    HomeInterstitialAdListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdClosed() {
        fragment.playCurrentSong();

        super.onAdClosed();
        fragment.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
