/*
 * Handles the dialog's negative button with an empty callback, so pressing it only lets the dialog
 * close.
 */
package com.RalbeVo.laguanime;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final PlaylistFragment fragment;

    CancelDialogListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
