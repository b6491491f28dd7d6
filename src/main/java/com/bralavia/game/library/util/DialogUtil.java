/*
 * Builds and shows AlertDialogs from plain strings and listeners. Each builder skips any message,
 * title or button whose text is null or empty, so passing null removes that part. showDialog
 * delegates to showThreeButtonDialog with no neutral button. The other methods differ in whether a
 * custom view is attached, whether back or an outside touch can close the dialog, and whether the
 * dialog is returned.
 */
package com.bralavia.game.library.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

public class DialogUtil {

    /**
     * Two-button dialog with no custom view. Through showThreeButtonDialog it ignores the back key
     * and outside touches.
     */
    public static void showDialog(Context context, String title, String message, String cancelText, String confirmText,
                                  DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        showThreeButtonDialog(context, title, message, cancelText, null, confirmText, cancelListener, null, confirmListener);
    }

    /**
     * Like showDialog, but with a custom view set on the created dialog before it is shown. The
     * dialog is non-cancelable, so back and outside touches do not close it.
     */
    public static void showDialogWithView(Context context, String title, String message, String cancelText, String confirmText,
                                          View view, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, confirmListener);
        }

        AlertDialog dialog = builder.create();

        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * If you don't want use a button, you can set null as it's param.
     */
    public static void showThreeButtonDialog(Context context, String title, String message, String cancelText, String neutralText,
                                             String confirmText, DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnClickListener neutralConfirmListener,
                                             DialogInterface.OnClickListener confirmListener) {
        // The neutral button sits between cancel and confirm. A null listener for any button still
        // lets that button close the dialog when clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(neutralText, neutralConfirmListener);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, confirmListener);
        }

        AlertDialog dialog = builder.create();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Unlike the other view-taking method, this dialog can be closed by back or an outside touch.
     * It is returned already showing, so the caller can dismiss it or query it later.
     */
    public static AlertDialog createDialog(Context context, String title, String message, String cancelText, String confirmText,
                                           View view, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, confirmListener);
        }

        AlertDialog dialog = builder.create();

        dialog.setView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

}
