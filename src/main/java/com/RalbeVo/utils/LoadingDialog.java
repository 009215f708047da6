package com.RalbeVo.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small loading dialog: a spinner and a label. showSuccess/showError show their message and
 * close the dialog shortly after.
 */
public class LoadingDialog {

    /**
     * How long a success or error message stays up before the dialog closes itself.
     */
    private static final long CLOSE_DELAY_MS = 600;

    private final Dialog dialog;
    private final TextView label;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks can find and cancel a pending close.
     */
    private final Runnable closer = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };
    /**
     * finish() overwrites the label, so show() restores the loading text from here.
     */
    private String loadingText = "";

    private LoadingDialog(Context context) {
        dialog = new Dialog(context);
        // Must come before setContentView, or the window feature request throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // 16 dp in pixels; at density 2.0 this is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.addView(new ProgressBar(context));
        label = new TextView(context);
        label.setTextColor(Color.parseColor("#212121"));
        label.setTextSize(16);
        label.setPadding(pad, 0, 0, 0);
        root.addView(label);
        dialog.setContentView(root);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    /** The text shown while loading; showSuccess/showError replace it until the next show(). */
    public LoadingDialog setLabel(String text) {
        loadingText = text;
        label.setText(text);
        return this;
    }

    /**
     * After showSuccess or showError this is their message, not the loading text.
     */
    public String getLabel() {
        return label.getText().toString();
    }

    /** The display mode (0 = spinner); every mode has the one look. */
    public LoadingDialog setMode(int mode) {
        return this;
    }

    public void show() {
        // A close still pending from an earlier success/error must not close this new showing.
        handler.removeCallbacks(closer);
        label.setText(loadingText);
        if (!dialog.isShowing()) dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * showSuccess and showError behave alike; only the message differs.
     */
    public void showSuccess(String msg) {
        finish(msg);
    }

    public void showError(String msg) {
        finish(msg);
    }

    private void finish(String msg) {
        label.setText(msg);
        // Cancelling first means repeated calls restart the delay instead of closing early.
        handler.removeCallbacks(closer);
        // On a hidden dialog no close is scheduled; the next show() replaces the message.
        if (dialog.isShowing()) handler.postDelayed(closer, CLOSE_DELAY_MS);
    }

    private void close() {
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (RuntimeException e) {
            // the window may already be gone with its activity
        }
    }
}
