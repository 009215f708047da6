/*
 * Handles a tap on a home pager page. With a network it hands off to
 * HomeFragment.onPagerItemClick, which may show an ad before playing; without one it only shows a
 * no-connection toast.
 */
package com.RalbeVo.laguanime;

import android.view.View;
import android.widget.Toast;

import com.RalbeVo.utils.ConnectionUtils;

class PagerItemClickListener implements View.OnClickListener {

    final HomeFragment.HomePagerAdapter pagerAdapter;

    PagerItemClickListener(HomeFragment.HomePagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View v) {
        // The fragment is reached through the adapter's fragment field, which holds the enclosing
        // HomeFragment.
        if (ConnectionUtils.isNetworkAvailable(pagerAdapter.fragment.getActivity())) {
            pagerAdapter.fragment.onPagerItemClick();
        } else {
            Toast.makeText(pagerAdapter.fragment.getActivity(), pagerAdapter.fragment.getResources().getString(R.string.internet_not_conn), Toast.LENGTH_SHORT).show();
        }

    }
}
