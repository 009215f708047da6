/*
 * Handles the server's answer to a rating submission. The loading dialog is shown when the request
 * starts. The answer is then reported as success or failure, and on a new vote the current track
 * in the shared playlist and the activity's rating views are updated. The rate dialog is dismissed
 * in every outcome.
 */
package com.RalbeVo.laguanime;

import android.widget.Toast;

import com.RalbeVo.utils.AppState;
import com.RalbeVo.utils.LoadingDialog;

import music.base.callback.RequestCallback;

class RatingResultHandler implements RequestCallback {

    final MainActivity activity;
    final LoadingDialog progressDialog;

    RatingResultHandler(MainActivity activity, LoadingDialog progressDialog) {

        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onResult(String result, String message, float rating) {
        // Only the exact text "true" counts as success, and any other value takes the error path;
        // a null result throws NullPointerException.
        if (result.equals("true")) {
            // The success mark is shown only while the dialog is still up.
            if (progressDialog.isShowing()) {
                progressDialog.showSuccess(activity.getResources().getString(R.string.success));
            }
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            // The server reports a repeated vote in its message; only a new vote updates the counts
            if (!message.contains("already")) {
                // The server's rating value replaces the stored average of the track at
                // playPosition.
                AppState.playlist.get(AppState.playPosition).setAverageRating(String.valueOf(rating));
                // The stored total is parsed from text and incremented, so "12" becomes "13"; a
                // non-numeric value throws NumberFormatException.
                AppState.playlist.get(AppState.playPosition).setTotalRate(String.valueOf(Integer.parseInt(AppState.playlist.get(AppState.playPosition).getTotalRate()) + 1));
                activity.songRatingBar.setRating(rating);
                activity.updateRatingViews();
            }
        } else {
            progressDialog.showError(activity.getResources().getString(R.string.error));
            Toast.makeText(activity, activity.getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
        }
        activity.rateDialog.dismiss();
    }

}
