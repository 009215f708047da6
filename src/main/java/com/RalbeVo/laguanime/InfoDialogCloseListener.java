/*
 * Click handler that closes the activity's info dialog, which must already exist in the activity
 * when the click arrives.
 */
package com.RalbeVo.laguanime;

import android.view.View;

class InfoDialogCloseListener implements View.OnClickListener {

    final MainActivity activity;

    InfoDialogCloseListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.infoDialog.dismiss();
    }
}
