/*
 * Shows the favorite tracks held in DatabaseHelper as a vertical list. onCreateView creates the
 * store and the list view and then calls loadFavorites. That method reads the favorites on the
 * main thread and binds them through a TrackAdapter in "fav" mode with a FavClickListener.
 */
package com.RalbeVo.laguanime;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.music.adapter.TrackAdapter;
import app.music.item.TrackItem;
import app.music.listener.ItemSelectListener;
import com.RalbeVo.utils.DatabaseHelper;
import com.RalbeVo.utils.LoadingDialog;

public class FavoritesFragment extends Fragment {
    RecyclerView recyclerView;
    ArrayList<TrackItem> favorites;
    public TrackAdapter adapter;
    DatabaseHelper favoriteStore;
    LoadingDialog loadingDialog;
    LinearLayoutManager layoutManager;

    /**
     * Needs favoriteStore and recyclerView set beforehand, which is why onCreateView calls it
     * last.
     */
    private void loadFavorites() {
        // Replaces the empty list made in onCreateView with the store's list, so the adapter and
        // FavClickListener both work on this new list.
        favorites = favoriteStore.getFavorites();
        ItemSelectListener onItemSelectListener =
                new FavClickListener(this);
        adapter = new TrackAdapter(getActivity(), favorites, onItemSelectListener, "fav");
        recyclerView.setAdapter(adapter);
        // With no favorites the list view is hidden rather than shown empty.
        if (favorites.size() == 0) recyclerView.setVisibility(View.GONE);
        else recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fav, container, false);
        favoriteStore = new DatabaseHelper(getActivity());
        loadingDialog = LoadingDialog.create(getActivity());
        String loading = getActivity().getResources().getString(R.string.loading);
        loadingDialog.setLabel(loading);
        loadingDialog.setMode(0);
        favorites = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_fav);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        loadFavorites();
        return rootView;
    }
}
