package com.RalbeVo.laguanime;

import com.google.android.gms.ads.c_2;

/**
 * Plays the stored index on ArtistFragment, then repeats the load call on its interstitialAd.
 */
class PlayerAdListener extends com.google.android.gms.ads.a_2 {

    final ArtistFragment player;
    final int index;

    PlayerAdListener(ArtistFragment player, int index) {
        this.player = player;
        this.index = index;
    }

    @Override
    public void a() {
        player.playSong(index);

        super.a();
        player.interstitialAd.a(new c_2.a_2().a());
    }
}
