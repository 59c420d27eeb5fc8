/*
 * Runnable that, when run, casts its stored target according to the mode and calls a static
 * adapter helper with it.
 */
package com.valvira.measure.ui.adapter;

public final class DispatchRunnable implements Runnable {

    public final int mode;
    public final Object target;

    public DispatchRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object target = this.target;
        // Mode 0 needs a DesignStyleViewHolder and hides its badge; any other value needs an
        // ItemTypeAdapter and forwards its unlock action.
        switch (mode) {
            case 0:
                DesignStyleAdapter.hideHolderBadgeBridge((DesignStyleAdapter.DesignStyleViewHolder) target);
                return;
            default:
                ItemTypeAdapter.forwardUnlockClick((ItemTypeAdapter) target);
                return;
        }
    }
}
