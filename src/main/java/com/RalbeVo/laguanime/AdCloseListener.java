package com.RalbeVo.laguanime;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Plays the stored position on SongsByCategoryFragment once its interstitial closes, then loads
 * the next ad.
 */
class AdCloseListener extends AdListener {
    final SongsByCategoryFragment fragment;
    final int position;

    AdCloseListener(SongsByCategoryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onAdClosed() {
        // Plays before reloading, so the song starts as soon as the ad is gone.
        fragment.playSong(position);
        super.onAdClosed();
        // An interstitial is shown once; a new request readies one for the next ad turn.
        fragment.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
