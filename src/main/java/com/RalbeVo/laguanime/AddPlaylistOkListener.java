/*
 * Handles the add dialog's positive button. A non-blank name goes to the database helper, and the
 * fragment's list, adapter and empty-state views are refreshed from what that call returns.
 */
package com.RalbeVo.laguanime;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class AddPlaylistOkListener implements DialogInterface.OnClickListener {

    final PlaylistFragment fragment;
    final EditText nameInput;

    AddPlaylistOkListener(PlaylistFragment fragment, EditText nameInput) {
        this.fragment = fragment;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A name made only of spaces is ignored, but a name with surrounding spaces is stored
        // untrimmed.
        if (!nameInput.getText().toString().trim().isEmpty()) {
            // Cleared first so that the collection returned by addPlaylist replaces the shown list
            // instead of being appended to it.
            fragment.playlists.clear();
            fragment.playlists.addAll(fragment.dbHelper.addPlaylist(nameInput.getText().toString()));

            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.playlist_added), Toast.LENGTH_SHORT).show();
            fragment.playlistAdapter.notifyDataSetChanged();
            fragment.updateEmptyState();
        }
    }
}
