/*
 * Maps a tapped grid position to an artist id through the list fragment's adapter, then finds that
 * artist in the list fragment's loaded list. From there it builds one transaction that hides the
 * list fragment and adds the artist page into R.id.fragment.
 */
package com.RalbeVo.laguanime;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.RalbeVo.utils.RecyclerItemClickSupport;

/**
 * Opens ArtistFragment for the tapped artist, passing the artist name and image as arguments.
 */
class ArtistClickListener implements RecyclerItemClickSupport.OnItemClickListener {
    final ArtistListFragment fragment;

    ArtistClickListener(ArtistListFragment artistListFragment) {
        fragment = artistListFragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        Fragment artistFragment = new ArtistFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // The adapter's id, not the raw position, selects the artist. If findArtistPosition
        // matches no id it returns 0, so the first artist's name and image are used.
        String artist = fragment.adapter.getArtistId(position);
        bundle.putString("artist", fragment.artists.get(fragment.findArtistPosition(artist)).getName());
        bundle.putString("image", fragment.artists.get(fragment.findArtistPosition(artist)).getImage());
        artistFragment.setArguments(bundle);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(fragment.getFragmentManager().findFragmentByTag(fragment.getResources().getString(R.string.artist)));
        fragmentTransaction.add(R.id.fragment, artistFragment,fragment.artists.get(fragment.findArtistPosition(artist)).getName());
        // The back stack entry undoes both the add and the hide, so pressing back shows the list
        // again with its data still loaded.
        fragmentTransaction.addToBackStack(fragment.artists.get(fragment.findArtistPosition(artist)).getName());
        fragmentTransaction.commit();
    }
}
