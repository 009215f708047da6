/*
 * Runnable that, each time it runs, asks the activity to refresh its player state.
 */
package com.RalbeVo.laguanime;

class ActivityRefreshTask implements Runnable {

    final MainActivity activity;

    ActivityRefreshTask(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updatePlayerState();
    }
}
