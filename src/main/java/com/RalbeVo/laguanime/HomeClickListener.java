/*
 * Starts online playback from the home screen's recent songs when one is tapped and a network is
 * available; otherwise it only shows a toast. It copies the loaded recent songs into the shared
 * AppState playlist and sets the play position. It then updates the player panel through
 * MainActivity.showSongInfo with the play type "home".
 */
package com.RalbeVo.laguanime;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.RecyclerItemClickSupport;

class HomeClickListener implements RecyclerItemClickSupport.OnItemClickListener {
    final HomeFragment fragment;

    HomeClickListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (ConnectionUtils.isNetworkAvailable(fragment.getActivity())) {
            AppState.isOnline = true;
            AppState.playlist.clear();
            // Uses recentSongsLoaded as it stands at tap time; clearing first leaves no earlier
            // playlist entries behind.
            AppState.playlist.addAll(fragment.recentSongsLoaded);
            // The position indexes both the copied playlist and recentSongsLoaded, which hold the
            // same order.
            AppState.playPosition = position;
            String trackTitle = fragment.recentSongsLoaded.get(position).getTitle();
            String trackArtist = fragment.recentSongsLoaded.get(position).getArtist();
            // One-based for display: tapping position 0 shows track 1 of the total.
            int trackPosition = position + 1;
            int totalSongs = fragment.recentSongsLoaded.size();
            String trackDuration = fragment.recentSongsLoaded.get(position).getDuration();
            String trackFilename = fragment.recentSongsLoaded.get(position).getUrl();
            String trackImage = fragment.recentSongsLoaded.get(position).getImageBig();
            ((MainActivity) fragment.getActivity())
                    .showSongInfo(trackTitle, trackArtist, trackPosition, totalSongs, trackDuration,
                            trackFilename, trackImage, "home");
            AppState.context = fragment.getActivity();
            // PlayerService receives ACTION_FIRST here only for position 0. Other positions start
            // when showSongInfo moves the panel's pager to them.
            if (position == 0) {
                Intent intent = new Intent(fragment.getActivity(), PlayerService.class);
                intent.setAction("com.RalbeVo.laguanime.action.ACTION_FIRST");
                fragment.getActivity().startService(intent);
            }
        } else Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.internet_not_conn),
                Toast.LENGTH_SHORT).show();
    }
}
