package com.RalbeVo.laguanime;

import com.google.android.gms.ads.AdRequest;

/**
 * Plays the stored index on ArtistFragment, then repeats the load call on its interstitialAd.
 */
class PlayerAdListener extends com.google.android.gms.ads.AdListener {

    final ArtistFragment player;
    final int index;

    PlayerAdListener(ArtistFragment player, int index) {
        this.player = player;
        this.index = index;
    }

    @Override
    public void onAdClosed() {
        player.playSong(index);

        super.onAdClosed();
        player.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
