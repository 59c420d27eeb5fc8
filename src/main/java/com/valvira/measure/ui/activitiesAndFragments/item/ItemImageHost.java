package com.valvira.measure.ui.activitiesAndFragments.item;

import unnamed.ItemState;

/**
 * The earlier version's item screen (Item_Main) as its image page, detail page settings and image
 * source dialog see it: the item being edited, where the image page registers, and the opening of
 * an image source.
 */
public interface ItemImageHost {
    ItemState getItemData();

    /** The image page registers itself with the screen (as its itemFragment). */
    void attachImagePage(Item_Image page);

    /** Opens the image source: 1 camera, 2 gallery, 3 no image, 4 tutorial. */
    void handleImageSource(int id);
}
