/*
 * Runnable that, when run, calls the splash activity's onDelayFinished and does nothing else.
 */
package com.RalbeVo.laguanime;

class SplashDelayRunnable implements Runnable {
    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.onDelayFinished();
    }
}
