/*
 * Turns a click on a dialog view into a call on DialogHelper. It holds the helper, the
 * confirm/cancel callback and a selector fixed at construction, and passes all three plus the
 * clicked view to a static dispatcher.
 */
package com.valvira.measure.utilities;

import android.view.View;

public final class ActionClickRouter implements View.OnClickListener {
    public final int select;
    public final DialogHelper owner;
    public final DialogHelper.ConfirmCancelCallback item;

    public ActionClickRouter(DialogHelper dialogHelper, DialogHelper.ConfirmCancelCallback confirmCancelCallback, int select) {
        this.select = select;
        this.owner = dialogHelper;
        this.item = confirmCancelCallback;
    }

    @Override
    public final void onClick(View view) {
        DialogHelper dialogHelper = this.owner;
        DialogHelper.ConfirmCancelCallback confirmCancelCallback = this.item;
        // Selector 0 goes to the confirm dispatcher; every other value, including negatives, falls
        // to the decline dispatcher.
        switch (this.select) {
            case 0:
                DialogHelper.dispatchCancelConfirm(dialogHelper, confirmCancelCallback, view);
                return;
            default:
                DialogHelper.dispatchCancelDecline(dialogHelper, confirmCancelCallback, view);
                return;
        }
    }
}
