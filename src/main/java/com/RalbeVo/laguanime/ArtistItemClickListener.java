/*
 * When an artist in the home list is tapped and a network is available, opens an ArtistFragment
 * for that artist over the hidden home screen, with a back-stack entry so Back returns home.
 * Without a network it only shows a no-connection toast.
 */
package com.RalbeVo.laguanime;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.RalbeVo.utils.ConnectionUtils;
import com.RalbeVo.utils.RecyclerItemClickSupport;

class ArtistItemClickListener implements RecyclerItemClickSupport.OnItemClickListener {

    final HomeFragment fragment;

    ArtistItemClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (ConnectionUtils.isNetworkAvailable(fragment.getActivity())) {
            android.support.v4.app.FragmentManager fragmentManager = fragment.getFragmentManager();
            android.support.v4.app.Fragment artistFragment = new ArtistFragment();

            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle data = new Bundle();
            // The artist's name and image travel as the string arguments "artist" and "image".
            data.putString("artist", fragment.artists.get(position).getName());
            data.putString("image", fragment.artists.get(position).getImage());
            artistFragment.setArguments(data);
            fragmentTransaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The home fragment is looked up by the tag equal to the home string resource, so it
            // has to have been added under that tag.
            fragmentTransaction.hide(fragment.getFragmentManager().findFragmentByTag(fragment.getResources().getString(R.string.home)));
            // The artist name is used both as this fragment's tag and, on the next line, as the
            // back-stack entry name.
            fragmentTransaction.add(R.id.fragment, artistFragment, fragment.artists.get(position).getName());
            fragmentTransaction.addToBackStack(fragment.artists.get(position).getName());

            fragmentTransaction.commit();
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
        }
    }
}
