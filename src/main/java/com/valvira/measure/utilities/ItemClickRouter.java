/*
 * Click listener for the frame sizes dialog that hands the clicked view and the stored callback to
 * a DialogHelper dispatcher.
 */
package com.valvira.measure.utilities;

import android.view.View;

public final class ItemClickRouter implements View.OnClickListener {

    public final int mode;
    public final DialogHelper.FrameSizesCallback owner;

    public ItemClickRouter(DialogHelper.FrameSizesCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 is the negative action; any other mode falls through to the positive one.
        switch (mode) {
            case 0:
                DialogHelper.dispatchFrameSizesNegative(owner, view);
                return;
            default:
                DialogHelper.dispatchFrameSizesPositive(owner, view);
        }
    }
}
