/*
 * Handles a submitted search. The query is stored first; online, the old results are cleared and a
 * new SongLoadTask fetches the search results, while offline only a toast appears. Typing alone
 * does nothing.
 */
package com.RalbeVo.laguanime;

import android.widget.SearchView;
import android.widget.Toast;

import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;

/**
 * Search box on SongsByCategoryFragment: a submitted query becomes AppState.searchText and the
 * results load again into the cleared list.
 */
class SongSearchListener implements SearchView.OnQueryTextListener {
    final SongsByCategoryFragment fragment;

    SongSearchListener(SongsByCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Stored before the network check, so it changes even when no load follows.
        AppState.searchText = query;
        if (ConnectionUtils.isNetworkAvailable(fragment.getActivity())) {
            fragment.songs.clear();
            // Notifying after the clear stops the old rows showing while the load runs. The
            // adapter may not be set yet.
            if (fragment.songList.getAdapter() != null) fragment.songList.getAdapter().notifyDataSetChanged();
            fragment.new SongLoadTask().execute(AppState.searchUrl + AppState.searchText);
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
