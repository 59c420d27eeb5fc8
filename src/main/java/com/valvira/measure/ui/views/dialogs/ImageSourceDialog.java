package com.valvira.measure.ui.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.item.ItemImageHost;

/**
 * Asks where the item's picture comes from: camera (1), gallery (2), no image (3) or a tutorial
 * picture (4); the item screen then opens that source (ItemImageHost.handleImageSource).
 */
public class ImageSourceDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.item_image_source_title)
                .setItems(R.array.item_image_sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ItemImageHost) requireActivity()).handleImageSource(which + 1);
                    }
                })
                .create();
    }
}
