package com.valvira.measure.ui.activitiesAndFragments.item;

import com.valvira.measure.utilities.wenum.ItemType;
import com.valvira.measure.utilities.wenum.ViewedFrom;

/**
 * What the earlier version's item detail page shows for the item its screen (Item_Main) holds:
 * the inside and outside sides (both while the item is viewed from the default side), the
 * material, and the solution, which windows have.
 */
public class ItemScreenConfig {
    private final ItemImageHost host;

    public ItemScreenConfig(ItemImageHost host) {
        this.host = host;
    }

    public int getItemType() {
        return host.getItemData().getItemType();
    }

    public boolean showsInside() {
        return host.getItemData().getViewedFrom() != ViewedFrom.Outside.ordinal();
    }

    public boolean showsOutside() {
        return host.getItemData().getViewedFrom() != ViewedFrom.Inside.ordinal();
    }

    public boolean showsMaterial() {
        return getItemType() != ItemType.GENERIC.ordinal();
    }

    public boolean showsSolution() {
        return getItemType() == ItemType.WINDOW.ordinal();
    }
}
