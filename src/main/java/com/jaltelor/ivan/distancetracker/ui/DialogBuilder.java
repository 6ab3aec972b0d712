/*
 * Shows SweetAlert warning dialogs for the tracker screen. One is a yes/no confirmation that
 * reports the chosen reset code to an IResetCallback only when confirmed, and the other is a
 * one-button notice that no step detector was found.
 */
package com.jaltelor.ivan.distancetracker.ui;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltelor.ivan.distancetracker.R;

public class DialogBuilder {

    private IResetCallback callback;
    private Context context;

    /**
     * Reset codes passed through resetConfirmation to IResetCallback.resetData; RESET_CANCEL is
     * not used within this class.
     */
    public static final int RESET_CANCEL = -1;
    public static final int RESET_CURRENT = 0;
    public static final int RESET_TOTAL = 1;
    public static final int RESET_MAX = 2;
    public static final int RESET_CALORIES = 3;

    public DialogBuilder(IResetCallback callback, Context context){
        this.callback = callback;
        this.context = context;
    }

    /**
     * Showing message dialog by sweetAlertDialog
     * @param resetCode - type of reset
     */
    public void resetConfirmation(final int resetCode) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.dialog_title))
                .setContentText(context.getString(R.string.dialog_content))
                .setCancelText(context.getString(R.string.no))
                .setConfirmText(context.getString(R.string.yes))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Declining only closes the dialog, and the callback is not called.
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The callback runs before the dismiss animation starts. resetCode is
                        // final so that the anonymous listener can capture it.
                        callback.resetData(resetCode);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    public void stepDetectorNotFoundMessage(){
        // No confirm listener is attached, so nothing in this class reacts when the button is
        // pressed.
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getString(R.string.detector_not_found_title))
                .setContentText(context.getString(R.string.detector_not_found_content))
                .setConfirmText(context.getString(R.string.detector_not_found_confirm))
                .show();
    }
}
