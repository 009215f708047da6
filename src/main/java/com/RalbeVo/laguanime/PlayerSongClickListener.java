package com.RalbeVo.laguanime;

import android.widget.Toast;

import com.RalbeVo.utils.ConnectionUtils;
import app.music.listener.ItemSelectListener;

/**
 * Song tap in ArtistFragment's list. The index goes to handleSongClick only when the network is
 * available; offline, it only shows a toast.
 */
class PlayerSongClickListener implements ItemSelectListener {


    final ArtistFragment.SongListAdapter adapter;

    PlayerSongClickListener(ArtistFragment.SongListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelect(int index) {
        if (ConnectionUtils.isNetworkAvailable(adapter.fragment.getActivity())) {
            adapter.fragment.handleSongClick(index);
        } else {
            Toast.makeText(adapter.fragment.getActivity(), adapter.fragment.getResources().getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }
}
