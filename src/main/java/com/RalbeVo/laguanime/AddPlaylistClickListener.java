/*
 * Opens the add-playlist dialog on the given PlaylistFragment each time the view it is attached to
 * is clicked.
 */
package com.RalbeVo.laguanime;

import android.view.View;

class AddPlaylistClickListener implements View.OnClickListener {

    final PlaylistFragment fragment;

    AddPlaylistClickListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAddPlaylistDialog();
    }
}
