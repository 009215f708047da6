/*
 * Maps the volume seek bar directly onto the music stream volume and records the value in
 * AppState.volume. The progress is passed unscaled, so each bar position is used as a stream
 * volume index.
 */
package com.RalbeVo.laguanime;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.RalbeVo.utils.AppState;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MainActivity activity;

    VolumeSeekListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Runs for user drags and programmatic changes alike, since fromUser is not checked; flag
        // 0 asks for no system volume UI or sound.
        AppState.volume = progress;
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                progress, 0);


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
