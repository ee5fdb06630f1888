/*
 * Wraps one ProgressDialog with a "Loading..." message that neither Back nor an outside touch can
 * dismiss. show and hide check isShowing first, so repeating either call does nothing the second
 * time.
 */
package com.fenvidor.productioncart.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A plain, not cancelable "Loading..." dialog.
 */
public class LoaderDialogView {

    private final ProgressDialog dialog;

    public LoaderDialogView(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hide() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
