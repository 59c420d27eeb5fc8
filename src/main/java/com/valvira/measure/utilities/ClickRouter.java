/*
 * Click listener that hands the clicked view and its stored callback to one of two static
 * DialogHelper dispatchers.
 */
package com.valvira.measure.utilities;

import android.view.View;

public final class ClickRouter implements View.OnClickListener {

    public final int mode;
    public final DialogHelper.SimpleActionCallback owner;

    public ClickRouter(DialogHelper.SimpleActionCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 runs the second action; any other mode runs the first.
        switch (mode) {
            case 0:
                DialogHelper.dispatchSecondAction(owner, view);
                return;
            default:
                DialogHelper.dispatchFirstAction(owner, view);
                return;
        }
    }
}
