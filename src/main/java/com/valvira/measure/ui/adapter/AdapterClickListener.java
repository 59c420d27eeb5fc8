/*
 * Shared click listener for several RecyclerView adapters: it keeps an adapter, an item position
 * and a mode, and on click casts the adapter to the concrete type the mode implies and calls that
 * adapter's static click handler with the position and view. Position and mode are fixed when the
 * listener is built, so a listener made for one row keeps reporting that row's position.
 */
package com.valvira.measure.ui.adapter;

import android.view.View;

public final class AdapterClickListener implements View.OnClickListener {

    public final int mode;
    public final androidx.recyclerview.widget.RecyclerView.Adapter holder;
    /**
     * Adapter position captured at construction; it is not re-read on click.
     */
    public final int position;

    public AdapterClickListener(androidx.recyclerview.widget.RecyclerView.Adapter holder, int position, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int position = this.position;
        androidx.recyclerview.widget.RecyclerView.Adapter holder = this.holder;
        // The mode picks both the handler and the cast, so they must match: for example mode 4
        // needs a PricingListAdapter and calls PricingListAdapter.onItemClickStatic(adapter,
        // position, view); any other adapter type with mode 4 throws ClassCastException.
        switch (mode) {
            case 0:
                AddressListAdapter.onAddressClick((AddressListAdapter) holder, position, view);
                return;
            case 1:
                TextListAdapter.onItemClickBridge((TextListAdapter) holder, position, view);
                return;
            case 2:
                DesignStyleAdapter.onDesignStyleClick((DesignStyleAdapter) holder, position, view);
                return;
            case 3:
                SettingListAdapter.onItemClickStatic((SettingListAdapter) holder, position, view);
                return;
            case 4:
                PricingListAdapter.onItemClickStatic((PricingListAdapter) holder, position, view);
                return;
            case 5:
                ItemTypeAdapter.forwardItemClick((ItemTypeAdapter) holder, position, view);
                return;
            case 6:
                PopularSizeAdapter.onSizeClick((PopularSizeAdapter) holder, position, view);
                return;
            case 7:
                SettingListAdapter2.onItemClick((SettingListAdapter2) holder, position, view);
                return;
            case 8:
                ProjectListAdapter.onProjectClick((ProjectListAdapter) holder, position, view);
                return;
            // Any mode outside 0 to 8, such as 9 or -1, ends here and requires a
            // ProfileListAdapter.
            default:
                ProfileListAdapter.onProfileClick((ProfileListAdapter) holder, position, view);
                return;
        }
    }
}
