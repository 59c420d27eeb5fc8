/*
 * Forwards a click on a project card to a static ProjectListAdapter handler with the adapter, the
 * position and the CardDetailBinding2 captured at construction, plus the clicked view.
 */
package com.valvira.measure.ui.adapter;

import android.view.View;

import app.binding.CardDetailBinding2;

public final class HolderClickListener implements View.OnClickListener {

    public final int mode;
    public final ProjectListAdapter owner;
    public final int position;
    public final CardDetailBinding2 item;

    public HolderClickListener(ProjectListAdapter owner, int position, CardDetailBinding2 item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ProjectListAdapter owner = this.owner;
        CardDetailBinding2 item = this.item;
        int position = this.position;
        // Mode 0 calls the email handler; any other value calls the phone handler, each receiving
        // the same position and card binding.
        switch (mode) {
            case 0:
                ProjectListAdapter.onEmailClick(owner, position, item, view);
                return;
            default:
                ProjectListAdapter.onPhoneClick(owner, position, item, view);
                return;
        }
    }
}
