/*
 * Routes a click to one of three static DialogHelper dispatchers, each given the stored dialog,
 * the review callback and the clicked view, so one listener class can serve several buttons.
 */
package com.valvira.measure.utilities;

import android.app.Dialog;
import android.view.View;

public final class DialogClickRouter implements View.OnClickListener {
    public final int mode;
    public final Dialog owner;
    public final DialogHelper.ReviewCallback item;

    public DialogClickRouter(Dialog dialog, DialogHelper.ReviewCallback reviewCallback, int select) {
        this.mode = select;
        this.owner = dialog;
        this.item = reviewCallback;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.owner;
        DialogHelper.ReviewCallback reviewCallback = this.item;
        // Mode 0 goes to clearance confirm and 1 to review dismiss; any other value, such as 2 or
        // -1, goes to review confirm.
        switch (this.mode) {
            case 0:
                DialogHelper.dispatchClearanceConfirm(dialog, reviewCallback, view);
                return;
            case 1:
                DialogHelper.dispatchReviewDismiss(dialog, reviewCallback, view);
                return;
            default:
                DialogHelper.dispatchReviewConfirm(dialog, reviewCallback, view);
                return;
        }
    }
}
