/*
 * Click handler that dismisses the activity's rating dialog without submitting anything.
 */
package com.RalbeVo.laguanime;

import android.view.View;

class RateDialogCloseListener implements View.OnClickListener {

    final MainActivity activity;

    RateDialogCloseListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rateDialog.dismiss();
    }
}
