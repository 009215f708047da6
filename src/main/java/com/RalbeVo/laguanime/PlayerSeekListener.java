/*
 * Sends a seek request to PlayerService when the user lets go of the seek bar. Progress changes
 * during the drag are ignored, so one seek is sent per gesture.
 */
package com.RalbeVo.laguanime;

import android.content.Intent;
import android.widget.SeekBar;

import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;

class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MainActivity activity;

    PlayerSeekListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        try {
            Intent intent = new Intent(activity, PlayerService.class);
            intent.setAction("com.RalbeVo.laguanime.action.ACTION_SEEKTO");
            // The target comes from the bar's progress and the duration string of the current
            // playlist entry. Any exception, for example from an out-of-range playPosition, is
            // printed and no seek is sent.
            String duration = AppState.playlist.get(AppState.playPosition).getDuration();
            intent.putExtra("seekto",
                    ConnectionUtils.progressToPosition(progress, ConnectionUtils.parseDuration(duration)));
            activity.startService(intent);
        } catch (Exception e) {e.printStackTrace();}
    }
}
