/*
 * Plays the stored song index in ArtistFragment once its interstitial closes, then requests the
 * next ad.
 */
package com.RalbeVo.laguanime;

import com.google.android.gms.ads.AdRequest;

class PlayerAdListener extends com.google.android.gms.ads.AdListener {

    final ArtistFragment fragment;
    final int index;

    PlayerAdListener(ArtistFragment fragment, int index) {
        this.fragment = fragment;
        // Fixed when the listener is created and passed unchanged to playSong.
        this.index = index;
    }

    @Override
    public void onAdClosed() {
        fragment.playSong(index);

        super.onAdClosed();
        fragment.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
