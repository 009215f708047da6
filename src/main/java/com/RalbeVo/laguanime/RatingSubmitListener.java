/*
 * Sends the rating bar's current value to the activity when the submit button is clicked, but only
 * while a network is available; otherwise it only shows a toast. The rating is passed as text, so
 * 3.5 becomes "3.5".
 */
package com.RalbeVo.laguanime;

import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import com.RalbeVo.utils.ConnectionUtils;

class RatingSubmitListener implements View.OnClickListener {

    final MainActivity activity;
    final RatingBar ratingBar;

    RatingSubmitListener(MainActivity activity, RatingBar ratingBar) {

        this.activity = activity;
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        if (ConnectionUtils.isNetworkAvailable(activity))
            activity.submitRating(String.valueOf(ratingBar.getRating()));
        else
            Toast.makeText(activity,
                    activity.getString(R.string.internet_not_conn),
                    Toast.LENGTH_SHORT).show();
    }
}
