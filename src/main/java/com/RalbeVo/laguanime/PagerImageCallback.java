/*
 * Picasso callback for one home pager page that hides that page's loading spinner once its image
 * request ends.
 */
package com.RalbeVo.laguanime;

import android.widget.ProgressBar;

class PagerImageCallback implements com.squareup.picasso.Callback {

    final HomeFragment.HomePagerAdapter pagerAdapter;
    final ProgressBar progressBar;

    PagerImageCallback(HomeFragment.HomePagerAdapter pagerAdapter, ProgressBar progressBar) {
        this.pagerAdapter = pagerAdapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(ProgressBar.GONE);
    }

    @Override
    public void onError() {
        // Hidden on failure too, so the spinner does not keep turning after the request ends.
        progressBar.setVisibility(ProgressBar.GONE);
    }
}
