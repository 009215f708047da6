/*
 * Starts online playback of a favorite when its row is selected, but only with a network;
 * otherwise it shows a toast and leaves AppState unchanged. With a network it marks the mode
 * online "fav" and copies the fragment's favorites into the shared playlist. It then updates the
 * player panel through MainActivity.showSongInfo with the track's large image and starts
 * PlayerService with ACTION_FIRST.
 */
package com.RalbeVo.laguanime;

import android.content.Intent;
import android.widget.Toast;

import app.music.listener.ItemSelectListener;
import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;

class FavClickListener implements ItemSelectListener {
    final FavoritesFragment fragment;

    FavClickListener(FavoritesFragment favoritesFragment) {
        fragment = favoritesFragment;
    }

    @Override
    public void onItemSelect(int position) {
        if (ConnectionUtils.isNetworkAvailable(fragment.getActivity())) {
            AppState.isOnline = true;
            AppState.playType = "fav";
            AppState.playlist.clear();
            // Reads fragment.favorites at tap time, so it sees the list that loadFavorites last
            // assigned.
            AppState.playlist.addAll(fragment.favorites);
            AppState.playPosition = position;
            String trackTitle = fragment.favorites.get(position).getTitle();
            String trackArtist = fragment.favorites.get(position).getArtist();
            // One-based for display: position 0 of 4 favorites shows as track 1 of 4.
            int trackPosition = position + 1;
            int totalSongs = fragment.favorites.size();
            String trackDuration = fragment.favorites.get(position).getDuration();
            String trackFilename = fragment.favorites.get(position).getUrl();
            String trackImage = fragment.favorites.get(position).getImageBig();
            String trackPlayType = AppState.playType;
            ((MainActivity) fragment.getActivity())
                    .showSongInfo(trackTitle, trackArtist, trackPosition, totalSongs, trackDuration,
                            trackFilename, trackImage, trackPlayType);
            AppState.context = fragment.getActivity();
            Intent intent = new Intent(fragment.getActivity(), PlayerService.class);
            intent.setAction("com.RalbeVo.laguanime.action.ACTION_FIRST");
            fragment.getActivity().startService(intent);
        } else
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.internet_not_conn),Toast.LENGTH_SHORT).show();
    }
}
