/*
 * Forwards player state changes to PlayerService; every other event method here is empty.
 */
package com.RalbeVo.laguanime;

import b.b.b.a.I;
import b.b.b.a.f_2;
import b.b.b.a.x;
import b.b.b.a.h.B;
import b.b.b.a.j.j;

class PlayerEventListener implements b.b.b.a.y.a_2 {
    final PlayerService service;

    PlayerEventListener(PlayerService playerService) {
        service = playerService;
    }

    @Override
    public void a(boolean b) {}

    @Override
    public void a(f_2 error) {}

    @Override
    public void b(int i) {}

    /**
     * State 4 calls onPlaybackEnded whatever playWhenReady is. State 3 counts only when
     * playWhenReady is true; buffering is then cleared before onPlaybackStarted, so a player in
     * state 3 with playWhenReady false triggers nothing.
     */
    @Override
    public void a(boolean playWhenReady, int playbackState) {
        if (playbackState == 4) {
            service.onPlaybackEnded();
        }
        if (playbackState == 3 && playWhenReady) {
            service.setBuffering(false);
            service.onPlaybackStarted();
        }
    }

    @Override
    public void a(x i) {}

    @Override
    public void a() {}

    @Override
    public void a(I timeline, Object manifest, int reason) {}

    @Override
    public void a(B trackGroups, j trackSelections) {}
}
