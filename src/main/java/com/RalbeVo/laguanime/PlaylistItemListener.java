/*
 * Receives events from the playlist adapter. A refresh re-checks the empty state, and a click
 * opens a PlaylistDetailFragment for the chosen playlist over the hidden playlist screen, with a
 * back-stack entry so Back returns to the list.
 */
package com.RalbeVo.laguanime;

import android.os.Bundle;

import app.core.listener.PlaylistSelectCallback;

class PlaylistItemListener implements PlaylistSelectCallback {

    final PlaylistFragment fragment;

    PlaylistItemListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.updateEmptyState();
    }

    @Override
    public void onPlaylistClick(int position) {
        android.support.v4.app.FragmentManager fragmentManager = fragment.getFragmentManager();
        android.support.v4.app.Fragment detailFragment = new PlaylistDetailFragment();


        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle data = new Bundle();
        // The whole Playlist is passed as a Serializable argument under "playlist".
        data.putSerializable("playlist", fragment.playlists.get(position));
        detailFragment.setArguments(data);

        fragmentTransaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Found by the tag equal to the my_playlist string, so the playlist screen must have been
        // added under that tag.
        fragmentTransaction.hide(fragment.getFragmentManager().findFragmentByTag(fragment.getResources().getString(R.string.my_playlist)));
        fragmentTransaction.add(R.id.fragment, detailFragment, fragment.playlists.get(position).getName());
        // The playlist name serves as both the fragment tag and the back-stack name.
        fragmentTransaction.addToBackStack(fragment.playlists.get(position).getName());

        fragmentTransaction.commit();
    }
}
