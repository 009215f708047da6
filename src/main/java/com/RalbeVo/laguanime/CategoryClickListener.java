/*
 * Turns a tap in the category grid into a transaction that opens CategorySongsFragment for that
 * category, passing its id as "cid" and its name as "cname". The list fragment, found by the
 * categories string tag, is hidden rather than replaced. The new fragment uses the category name
 * as both its tag and its back-stack entry name.
 */
package com.RalbeVo.laguanime;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.RalbeVo.utils.RecyclerItemClickSupport;

class CategoryClickListener implements RecyclerItemClickSupport.OnItemClickListener {
    final CategoryListFragment fragment;

    CategoryClickListener(CategoryListFragment categoryListFragment) {
        fragment = categoryListFragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        Fragment categoryFragment = new CategorySongsFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // The adapter position indexes categories directly, so this relies on the adapter showing
        // the list in its own order.
        bundle.putString("cid", fragment.categories.get(position).getId());
        bundle.putString("cname", fragment.categories.get(position).getName());
        categoryFragment.setArguments(bundle);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.hide(fragment.getFragmentManager().findFragmentByTag(fragment.getResources().getString(R.string.categories)));
        fragmentTransaction.add(R.id.fragment, categoryFragment, fragment.categories.get(position).getName());
        fragmentTransaction.addToBackStack(fragment.categories.get(position).getName());
        fragmentTransaction.commit();
    }
}
