/*
 * Picasso callback that hides a progress bar once an image load ends, whether it succeeded or
 * failed, so the spinner never outlives the request.
 */
package com.RalbeVo.laguanime;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

class HideProgressCallback implements Callback {
    final MainActivity.SongPagerAdapter adapter;
    final ProgressBar progressBar;

    HideProgressCallback(MainActivity.SongPagerAdapter adapter, ProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onError() {progressBar.setVisibility(View.GONE);}

    @Override
    public void onSuccess() {progressBar.setVisibility(View.GONE);}
}
