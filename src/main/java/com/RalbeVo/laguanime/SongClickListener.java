package com.RalbeVo.laguanime;

import android.widget.Toast;

import app.music.listener.ItemSelectListener;
import com.RalbeVo.utils.ConnectionUtils;

/**
 * Song tap in SongsByCategoryFragment's results: online it plays (every adInterval-th time after
 * the ad); offline it only shows a toast.
 */
class SongClickListener implements ItemSelectListener {
    /**
     * The fragment is reached through the task that loaded the results.
     */
    final SongsByCategoryFragment.SongLoadTask task;

    SongClickListener(SongsByCategoryFragment.SongLoadTask task) {
        this.task = task;
    }

    @Override
    public void onItemSelect(int position) {
        // The network check runs at tap time, not when the list was loaded.
        if (ConnectionUtils.isNetworkAvailable(task.fragment.getActivity()))
            task.fragment.playSongWithAd(position);
        else
            Toast.makeText(task.fragment.getActivity(), task.fragment.getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
    }
}
