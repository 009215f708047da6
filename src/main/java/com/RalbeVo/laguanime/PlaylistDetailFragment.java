/*
 * Builds the screen for one saved playlist. The Playlist argument's id selects rows through
 * DatabaseHelper, ArtistFragment.setUpList prepares the RecyclerView, and a TrackAdapter shows the
 * rows. The network is checked at tap time, because the rows are local but playback streams
 * through ArtistFragment.playList with the type "playlist".
 */
package com.RalbeVo.laguanime;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import app.core.item.Playlist;
import app.music.adapter.TrackAdapter;
import app.music.item.TrackItem;
import app.music.listener.ItemSelectListener;
import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.DatabaseHelper;

/**
 * The songs of one saved playlist (argument "playlist"), read from the database. A tap streams the
 * song with this list as the queue.
 */
public class PlaylistDetailFragment extends Fragment {
    RecyclerView recyclerView;
    ArrayList<TrackItem> songs;
    TrackAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_playlist_detail, container, false);
        // Needs arguments holding a Playlist under "playlist". With no arguments bundle,
        // getArguments() is null and this line throws.
        Playlist playlist = (Playlist) getArguments().getSerializable("playlist");
        // Songs are read once per view creation, so songs added while this view lives don't appear
        // until it is rebuilt.
        songs = new DatabaseHelper(getActivity()).getPlaylistSongs(playlist.getId());
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_playlist_songs);
        ArtistFragment.setUpList(recyclerView, getActivity());
        adapter = new TrackAdapter(getActivity(), songs, new ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                if (ConnectionUtils.isNetworkAvailable(getActivity()))
                    ArtistFragment.playList(getActivity(), songs, position, "playlist");
                else
                    Toast.makeText(getActivity(), getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
            }
        }, "online");
        recyclerView.setAdapter(adapter);
        // The empty message follows the list only as loaded here and is not updated later.
        v.findViewById(R.id.textView_playlist_songs_empty).setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
        return v;
    }
}
