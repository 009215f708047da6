/*
 * Stores the user's own rating, as returned by a request, on the playing track in the shared
 * playlist and shows it on the given rating bar. The start of the request needs no work, and the
 * result text and message are ignored.
 */
package com.RalbeVo.laguanime;

import android.widget.RatingBar;

import com.RalbeVo.utils.AppState;

import music.base.callback.RequestCallback;

class RatingUpdateCallback implements RequestCallback {

    final MainActivity activity;
    final RatingBar ratingBar;

    RatingUpdateCallback(MainActivity activity, RatingBar ratingBar) {
        this.activity = activity;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(String result, String message, float rating) {
        AppState.playlist.get(AppState.playPosition).setUserRating(String.valueOf(rating));
        ratingBar.setRating(rating);
    }

}
