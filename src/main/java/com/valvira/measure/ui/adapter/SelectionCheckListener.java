/*
 * Applies a compound button's new checked state directly to one entry in the SettingAdapter's
 * setting list, picked by the position captured at construction, instead of forwarding to a
 * handler.
 */
package com.valvira.measure.ui.adapter;

import android.widget.CompoundButton;

public final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final SettingAdapter owner;
    public final int position;

    public SelectionCheckListener(SettingAdapter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int mode = this.mode;
        int position = this.position;
        SettingAdapter owner = this.owner;
        switch (mode) {
            case 0:
                // Mode 0 writes the checked state to the entry's synced flag; any other mode
                // writes it to its active flag. The position is the one captured at construction,
                // not re-read from the row.
                owner.getSettingList().get(position).setSynced(isChecked);
                return;
            default:
                owner.getSettingList().get(position).setActive(isChecked);
                return;
        }
    }
}
