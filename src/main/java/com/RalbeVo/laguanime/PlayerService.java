package com.RalbeVo.laguanime;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import app.music.item.TrackItem;
import b.b.b.a.y;
import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.DatabaseHelper;

/**
 * Plays AppState.playlist through AppState.player and keeps the player panel up to date.
 */
public class PlayerService extends Service {

    PhoneStateReceiver phoneStateReceiver;
    DatabaseHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new DatabaseHelper(this);
        AppState.player = new y(this);
        AppState.player.addListener(new PlayerEventListener(this));
        phoneStateReceiver = new PhoneStateReceiver(this);
        registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        AppState.isPlayerActive = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives an empty action, so neither branch runs and only the panel is
        // refreshed.
        String action = intent == null ? "" : intent.getAction();
        if ("com.RalbeVo.laguanime.action.ACTION_FIRST".equals(action)) {
            // Online the track's URL is played, offline its file; both are stored as its url.
            String source = AppState.playlist.get(AppState.playPosition).getUrl();
            int state = AppState.player.getPlaybackState();
            // A track that is already loading or playing is not started again.
            if (!source.equals(AppState.player.getSource()) || state == 1 || state == 4) {
                setBuffering(true);
                AppState.player.prepare(source);
            }
            AppState.player.b(true);
            // This stays true after playback stops; nothing in this service resets it.
            AppState.playStarted = true;
        } else if ("com.RalbeVo.laguanime.action.ACTION_SEEKTO".equals(action)) {
            // If the extra is missing, the seek goes to position 0.
            AppState.player.seekTo(intent.getLongExtra("seekto", 0));
        }
        refreshPanel();
        // A killed service is not restarted until a new start command arrives.
        return START_NOT_STICKY;
    }

    /** At a track's end the panel's pager moves on, which plays the next track. */
    void onPlaybackEnded() {
        // This only works while AppState.context is MainActivity; otherwise playback stops at the
        // track's end.
        if (AppState.context instanceof MainActivity) ((MainActivity) AppState.context).playNext();
    }

    void setBuffering(boolean buffering) {
        refreshPanel();
    }

    /** A streamed song goes to the recent list when it starts. */
    void onPlaybackStarted() {
        TrackItem track = AppState.playlist.get(AppState.playPosition);
        // Offline plays are never added to the recent list.
        if (AppState.isOnline) dbHelper.addRecentSong(track);
        refreshPanel();
    }

    private void refreshPanel() {
        // Views may only be touched on the UI thread, so the refresh is posted there. If no
        // MainActivity is the context, nothing is refreshed.
        if (AppState.context instanceof MainActivity)
            ((MainActivity) AppState.context).runOnUiThread(new ActivityRefreshTask((MainActivity) AppState.context));
    }

    @Override
    public void onDestroy() {
        // This matches the single registration in onCreate. After release, AppState.player is
        // still set, so isPlayerActive is what tells whether it can be used.
        unregisterReceiver(phoneStateReceiver);
        AppState.player.release();
        AppState.isPlayerActive = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
