/*
 * Shows the user's playlists from the local database in a vertical list, with an empty message
 * when there are none and a button that opens a dialog for adding one. The playlists list is
 * shared by reference: AddPlaylistOkListener refills it and notifies the adapter, and
 * PlaylistItemListener reads it by position and calls updateEmptyState on refresh. All of this is
 * set up in onCreateView, so those listeners can only fire after it has run.
 */
package com.RalbeVo.laguanime;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import com.RalbeVo.utils.DatabaseHelper;
import com.RalbeVo.utils.LoadingDialog;
import app.core.adapter.PlaylistAdapter;
import app.core.item.Playlist;

public class PlaylistFragment extends Fragment {

    RecyclerView playlistRecycler;
    PlaylistAdapter playlistAdapter;

    Button addButton;

    TextView emptyText;

    /**
     * The same object is given to the adapter, so it is changed in place and never replaced.
     */
    ArrayList<Playlist> playlists;

    DatabaseHelper dbHelper;
    LoadingDialog progressDialog;

    final void showAddPlaylistDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.add_playlist));


        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the dialog supplies the container through setView.
        View dialogView = inflater.inflate(R.layout.layout_dialog_addplaylist, null);

        EditText nameInput = (EditText) dialogView.findViewById(R.id.editText_playlist_name);

        builder.setView(dialogView);

        // The OK listener keeps the EditText and reads its text only when the button is pressed.
        builder.setPositiveButton(getString(R.string.add), new AddPlaylistOkListener(this, nameInput));

        builder.setNegativeButton(getString(R.string.cancel), new CancelDialogListener(this));

        builder.show();
    }

    /**
     * Must run after every change to playlists; it shows exactly one of the empty text or the
     * list.
     */
    final void updateEmptyState() {
        if (playlists.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            playlistRecycler.setVisibility(View.GONE);
        } else {
            playlistRecycler.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the host to MainActivity, so this fragment only works inside that activity.
     */
    @Override
    public void onResume() {
        ((MainActivity) getActivity()).getActionBar().setTitle(getResources().getString(R.string.my_playlist));

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        dbHelper = new DatabaseHelper(getActivity());

        progressDialog = LoadingDialog.create(getActivity());
        progressDialog.setLabel(getActivity().getResources().getString(R.string.loading));
        progressDialog.setMode(0);

        playlists = new ArrayList<>();

        emptyText = (TextView) view.findViewById(R.id.textView_empty_playlist);

        playlistRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_playlist);
        addButton = (Button) view.findViewById(R.id.button_add_playlist);

        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        playlistRecycler.setLayoutManager(layout);
        playlistRecycler.setItemAnimator(new DefaultItemAnimator());
        playlistRecycler.setHasFixedSize(true);

        // Loaded once per view creation; later changes arrive through the listeners.
        playlists.addAll(dbHelper.loadPlaylists());

        playlistAdapter = new PlaylistAdapter(getActivity(), playlists, new PlaylistItemListener(this), false);
        playlistRecycler.setAdapter(playlistAdapter);


        updateEmptyState();

        addButton.setOnClickListener(new AddPlaylistClickListener(this));

        return view;
    }


}
