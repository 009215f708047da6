/*
 * Starts offline playback of a downloaded track when a row is selected. It copies the scanned
 * tracks into the shared AppState playlist and marks the mode as offline "download". It then
 * updates the player panel through MainActivity.showSongInfo with a null image and starts
 * PlayerService with ACTION_FIRST.
 */
package com.RalbeVo.laguanime;

import android.content.Intent;

import app.music.listener.ItemSelectListener;
import com.RalbeVo.utils.AppState;

class DownloadClickListener implements ItemSelectListener {
    final DownloadsFragment.DownloadScanTask task;

    DownloadClickListener(DownloadsFragment.DownloadScanTask downloadScanTask) {
        task = downloadScanTask;
    }

    @Override
    public void onItemSelect(int position) {
        AppState.isOnline = false;
        AppState.playType = "download";
        AppState.playlist.clear();
        // Clearing first makes the shared playlist hold exactly the scanned tracks, in scan order,
        // replacing whatever list was there before.
        AppState.playlist.addAll(task.fragment.tracks);
        AppState.playPosition = position;
        String trackTitle = task.fragment.tracks.get(position).getTitle();
        String trackArtist = task.fragment.tracks.get(position).getArtist();
        // This number is one-based for display: selecting position 2 of 5 shows track 3 of 5.
        int trackPosition = position + 1;
        int totalSongs = task.fragment.tracks.size();
        String trackDuration = task.fragment.tracks.get(position).getDuration();
        String trackFilename = task.fragment.tracks.get(position).getUrl();
        String trackPlayType = AppState.playType;
        ((MainActivity) task.fragment.getActivity())
                .showSongInfo(trackTitle, trackArtist, trackPosition, totalSongs, trackDuration, trackFilename, null, trackPlayType);
        AppState.context = task.fragment.getActivity();
        Intent intent = new Intent(task.fragment.getActivity(), PlayerService.class);
        intent.setAction("com.RalbeVo.laguanime.action.ACTION_FIRST");
        task.fragment.getActivity().startService(intent);
    }
}
