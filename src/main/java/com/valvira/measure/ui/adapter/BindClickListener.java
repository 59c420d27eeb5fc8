/*
 * Forwards a click, with a position captured at construction, to one of two static handlers whose
 * argument types differ; owner and data are stored untyped and cast on click according to the
 * mode.
 */
package com.valvira.measure.ui.adapter;

import android.view.View;

import app.binding.CheckBoxRowBinding;
import app.model2.EditorState;

public final class BindClickListener implements View.OnClickListener {

    public final int mode;
    /**
     * Untyped: a CheckBoxRowBinding in mode 0, a ProjectItemAdapter in any other mode.
     */
    public final Object owner;
    /**
     * Untyped: a CustomCheckListAdapter in mode 0, an EditorState in any other mode.
     */
    public final Object data;
    public final int position;

    public BindClickListener(Object owner, Object data, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int position = this.position;
        Object data = this.data;
        Object owner = this.owner;
        // Mode 0 passes the owner as the binding and the data as the adapter; any other mode
        // passes the owner as the adapter and the data as the state. A wrong pairing throws
        // ClassCastException.
        switch (mode) {
            case 0:
                CustomCheckListAdapter.onItemClick((CheckBoxRowBinding) owner, (CustomCheckListAdapter) data, position, view);
                return;
            default:
                ProjectItemAdapter.ItemPreDrawListener.handleItemClick((ProjectItemAdapter) owner, (EditorState) data, position, view);
                return;
        }
    }
}
