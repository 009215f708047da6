/*
 * Drives the header swap and the icon scaling as the sliding panel moves, working through the
 * activity's fields. At offset exactly 0 the panel counts as collapsed, and in the final branch,
 * reached at offset 1, it counts as expanded; each of those ends sets isPanelExpanded and plays
 * iconAnimation. Between the ends, the flag set at the last end reached decides which set of icons
 * scales with the offset, so a drag is read relative to where it started.
 */
package com.RalbeVo.laguanime;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class PanelSlideAnimator implements SlidingUpPanelLayout.PanelSlideListener {

    final MainActivity activity;

    PanelSlideAnimator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View view, float v) {
        // The comparison is exact, so only an offset of exactly 0 counts as collapsed; any small
        // positive offset falls into the middle branch.
        if (v == 0.0) {
            activity.isPanelExpanded = false;
            activity.collapsedButton.startAnimation(activity.iconAnimation);
            activity.collapsedImage.startAnimation(activity.iconAnimation);

            activity.collapsedHeader.setVisibility(View.VISIBLE);
            activity.expandedHeader.setVisibility(View.INVISIBLE);
        } else if (v > 0.0 && v < 1.0) {
            // Leaving the expanded end: the expanded icons scale with the offset, so a drag down
            // to v = 0.25 leaves them at a quarter of full size while the collapsed icons stay at
            // full size.
            if (activity.isPanelExpanded) {
                activity.collapsedImage.setScaleX(1);
                activity.collapsedImage.setScaleY(1);
                activity.collapsedButton.setScaleX(1);
                activity.collapsedButton.setScaleY(1);

                activity.expandedImage.setScaleX(0 + v);
                activity.expandedImage.setScaleY(0 + v);

                activity.expandedOptionView.setScaleX(0 + v);
                activity.expandedOptionView.setScaleY(0 + v);

                activity.expandedButton.setScaleX(0 + v);
                activity.expandedButton.setScaleY(0 + v);
            } else {
                activity.collapsedImage.setScaleX(1 - v);
                activity.collapsedImage.setScaleY(1 - v);
                activity.collapsedButton.setScaleX(1 - v);
                activity.collapsedButton.setScaleY(1 - v);

                activity.expandedImage.setScaleX(1);
                activity.expandedImage.setScaleY(1);

                activity.expandedOptionView.setScaleX(1);
                activity.expandedOptionView.setScaleY(1);

                activity.expandedButton.setScaleX(1);
                activity.expandedButton.setScaleY(1);
            }
        } else {
            activity.isPanelExpanded = true;
            activity.expandedImage.startAnimation(activity.iconAnimation);
            activity.expandedButton.startAnimation(activity.iconAnimation);

            activity.expandedHeader.setVisibility(View.VISIBLE);
            activity.collapsedHeader.setVisibility(View.INVISIBLE);

            // The option view animates only while it is visible.
            if (activity.expandedOptionView.getVisibility() == View.VISIBLE)
                activity.expandedOptionView.startAnimation(activity.iconAnimation);
        }
    }

    /**
     * State changes need no handling, because all the work is driven by the slide offset.
     */
    @Override
    public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {

    }
}
