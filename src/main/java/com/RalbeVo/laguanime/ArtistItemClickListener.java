package com.RalbeVo.laguanime;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.RecyclerItemClickSupport;

/**
 * Opens the artist screen for a tapped row of the home artist list. With no network it only shows
 * a toast and leaves the back stack as it is.
 */
class ArtistItemClickListener implements RecyclerItemClickSupport.OnItemClickListener {

    final HomeFragment fragment;

    ArtistItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (ConnectionUtils.isNetworkAvailable(fragment.d())) {
            android.support.v4.app.q fragmentManager = fragment.p();
            android.support.v4.app.k artistFragment = new ArtistFragment();

            android.support.v4.app.D fragmentTransaction = fragmentManager.a();
            Bundle data = new Bundle();
            // The position indexes fragment.artists, so the adapter must show that same list. The
            // artist name is reused below as both the fragment tag and the back-stack entry name.
            data.putString("artist", fragment.artists.get(position).getName());
            data.putString("image", fragment.artists.get(position).getImage());
            artistFragment.m(data);
            fragmentTransaction.a(4097);
            fragmentTransaction.a(fragment.p().a(fragment.u().getString(R.string.home)));
            fragmentTransaction.a(R.id.fragment, artistFragment, fragment.artists.get(position).getName());
            fragmentTransaction.a(fragment.artists.get(position).getName());

            fragmentTransaction.a();
        } else {
            Toast.makeText(fragment.d(), fragment.u().getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }
}
