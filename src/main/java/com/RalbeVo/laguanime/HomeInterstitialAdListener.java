package com.RalbeVo.laguanime;

import com.google.android.gms.ads.c_2;

class HomeInterstitialAdListener extends com.google.android.gms.ads.a_2 {

    final HomeFragment fragment;

    HomeInterstitialAdListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts the song that onPagerItemClick held back. It then repeats the load call made when
     * HomeFragment's view is built.
     */
    @Override
    public void a() {
        fragment.playCurrentSong();

        super.a();
        fragment.interstitialAd.a(new c_2.a_2().a());
    }
}
