package com.RalbeVo.laguanime;

import android.content.Intent;

import app.music.listener.ItemSelectListener;
import com.RalbeVo.utils.AppState;

/**
 * Plays a downloaded file offline, replacing the shared playlist with the fragment's full track
 * list.
 */
class DownloadClickListener implements ItemSelectListener {
    final DownloadsFragment.DownloadScanTask task;

    DownloadClickListener(DownloadsFragment.DownloadScanTask downloadScanTask) {
        task = downloadScanTask;
    }

    @Override
    public void onItemSelect(int position) {
        // The play mode and playlist must be set before the service is started, because the
        // service reads them from AppState.
        AppState.isOnline = false;
        AppState.playType = "download";
        AppState.playlist.clear();
        AppState.playlist.addAll(task.fragment.tracks);
        AppState.playPosition = position;
        String trackTitle = task.fragment.tracks.get(position).getTitle();
        String trackArtist = task.fragment.tracks.get(position).getLocalArtist();
        // Shown numbering is 1-based: position 0 displays as track 1 of tracks.size().
        int trackPosition = position + 1;
        int totalSongs = task.fragment.tracks.size();
        String trackDuration = task.fragment.tracks.get(position).getDuration();
        String trackFilename = task.fragment.tracks.get(position).getFilePath();
        String trackPlayType = AppState.playType;
        ((MainActivity) task.fragment.d())
                .showSongInfo(trackTitle, trackArtist, trackPosition, totalSongs, trackDuration, trackFilename, trackPlayType);
        AppState.context = task.fragment.d();
        Intent intent3 = new Intent(task.fragment.d(), PlayerService.class);
        intent3.setAction("com.example.laguanime.action.ACTION_FIRST");
        task.fragment.d().startService(intent3);
    }
}
