/*
 * Shows a single-choice list of eight named colours, with the entry matching the "color" argument
 * checked. A tap passes the chosen colour and the "viewedfrom" argument to the hosting activity
 * when it implements ColorSelectionListener, then closes the dialog.
 */
package com.valvira.measure.ui.views.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import unnamed.ColorSelectionListener;

/**
 * Picks a colour for one side of a design ("viewedfrom" argument) from a set of plain colours and
 * tells the activity (a ColorSelectionListener).
 */
public class ColorPickerDialogFragment extends DialogFragment {

    /**
     * COLORS and NAMES are parallel arrays: NAMES[i] labels COLORS[i], and the tapped position
     * indexes COLORS, so both must keep the same order and length.
     */
    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.GRAY, 0xFF8B4513, 0xFF00FF00, Color.RED, Color.BLUE, Color.YELLOW};
    static final String[] NAMES = {"White", "Black", "Grey", "Brown", "Green", "Red", "Blue", "Yellow"};

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int viewedFrom = requireArguments().getInt("viewedfrom");
        int color = requireArguments().getInt("color");
        // -1 leaves no entry checked when the argument colour is not one of COLORS.
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i] == color) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(NAMES, checked, (dialog, which) -> {
                    if (getActivity() instanceof ColorSelectionListener) {
                        ((ColorSelectionListener) getActivity()).onColorPicked(COLORS[which], viewedFrom);
                    }
                    dialog.dismiss();
                })
                .create();
    }
}
