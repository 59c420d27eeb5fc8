/*
 * Shared long-click listener for two adapters: it holds an adapter, a position captured at
 * construction and a mode, and on a long click casts the adapter and calls its static handler.
 */
package com.valvira.measure.ui.adapter;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final androidx.recyclerview.widget.RecyclerView.Adapter holder;
    public final int position;

    public ItemLongClickListener(androidx.recyclerview.widget.RecyclerView.Adapter holder, int position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        int mode = this.mode;
        int position = this.position;
        androidx.recyclerview.widget.RecyclerView.Adapter holder = this.holder;
        // Mode 0 needs a PricingListAdapter, any other value a SettingListAdapter2; the handler's
        // boolean is returned as-is, telling the view whether the long click was consumed.
        switch (mode) {
            case 0:
                return PricingListAdapter.onItemLongClickStatic((PricingListAdapter) holder, position, view);
            default:
                return SettingListAdapter2.onItemLongClick((SettingListAdapter2) holder, position, view);
        }
    }
}
