/*
 * Runnable that, when run, calls one of four static label-hiding helpers on
 * ProjectItemAdapter.ItemPreDrawListener with the ItemLayoutBinding captured at construction, so
 * the work can be handed to anything that takes a Runnable and run later.
 */
package com.valvira.measure.ui.adapter;

import app.binding.ItemLayoutBinding;

public final class ActionRunnable implements Runnable {

    public final int mode;
    public final ItemLayoutBinding action;

    public ActionRunnable(ItemLayoutBinding action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ItemLayoutBinding action = this.action;
        // Mode 0 hides the size label, 1 the alternate size label, 2 the caption label, and any
        // other value the secondary caption label; each call receives the same binding.
        switch (mode) {
            case 0:
                ProjectItemAdapter.ItemPreDrawListener.hideSizeLabel(action);
                return;
            case 1:
                ProjectItemAdapter.ItemPreDrawListener.hideSizeLabelAlt(action);
                return;
            case 2:
                ProjectItemAdapter.ItemPreDrawListener.hideCaptionLabel(action);
                return;
            default:
                ProjectItemAdapter.ItemPreDrawListener.hideSecondaryCaptionLabel(action);
                return;
        }
    }
}
