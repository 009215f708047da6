/*
 * Shows the app icon as its whole layout and posts a SplashDelayRunnable to run after
 * SPLASH_DELAY; onDelayFinished opens MainActivity and closes this screen.
 */
package com.RalbeVo.laguanime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Launcher screen: shows the app icon, then opens MainActivity after a short delay.
 */
public class SplashActivity extends Activity {

    static final int SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.mipmap.app_icon);
        setContentView(icon);
        new Handler().postDelayed(new SplashDelayRunnable(this), SPLASH_DELAY);
    }

    void onDelayFinished() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps the splash out of the back stack, so Back from MainActivity doesn't
        // return here.
        finish();
    }
}
