package com.RalbeVo.laguanime;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.RalbeVo.utils.RecyclerItemClickSupport;

/**
 * Opens CategorySongsFragment for the tapped category. The position indexes fragment.categories
 * directly.
 */
class CategoryClickListener implements RecyclerItemClickSupport.OnItemClickListener {
    final CategoryListFragment fragment;

    CategoryClickListener(CategoryListFragment categoryListFragment) {
        fragment = categoryListFragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        FragmentManager fragmentManager = fragment.p();
        Fragment categoryFragment = new CategorySongsFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.a();
        Bundle bundle = new Bundle();
        bundle.putString("cid", fragment.categories.get(position).getId());
        bundle.putString("cname", fragment.categories.get(position).getName());
        categoryFragment.m(bundle);
        fragmentTransaction.a(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.a(fragment.p().a(fragment.u().getString(R.string.categories)));
        // The category name is used as both the fragment tag and the back stack entry name.
        fragmentTransaction.a(R.id.fragment, categoryFragment, fragment.categories.get(position).getName());
        fragmentTransaction.a(fragment.categories.get(position).getName());
        fragmentTransaction.a();
    }
}
