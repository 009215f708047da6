/*
 * Handles selecting a song in the artist screen. With a network it passes the index to the
 * ArtistFragment's handleSongClick, reached through the song-loading task; otherwise it shows a
 * no-connection toast.
 */
package com.RalbeVo.laguanime;

import android.widget.Toast;

import com.RalbeVo.utils.ConnectionUtils;
import app.music.listener.ItemSelectListener;

class PlayerSongClickListener implements ItemSelectListener {


    final ArtistFragment.SongLoadTask task;

    PlayerSongClickListener(ArtistFragment.SongLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemSelect(int index) {
        if (ConnectionUtils.isNetworkAvailable(task.fragment.getActivity())) {
            task.fragment.handleSongClick(index);
        } else {
            Toast.makeText(task.fragment.getActivity(), task.fragment.getResources().getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }
}
