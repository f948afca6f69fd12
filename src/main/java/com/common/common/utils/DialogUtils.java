/*
 * Shows simple alert dialogs through one shared instance; each call builds and shows a new dialog
 * on the given context.
 */
package com.common.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
    private static final DialogUtils instance = new DialogUtils();

    public static DialogUtils getInstance() {
        return instance;
    }

    public void showMessage(Context context, String title, String msg) {
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * A message with a confirm button of the given text and a cancel button.
     */
    public void showMessage2(Context context, String title, String msg, String button,
                             DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        // Either listener may be null; its button then just dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(button, confirm)
                .setNegativeButton(android.R.string.cancel, cancel).show();
    }
}
