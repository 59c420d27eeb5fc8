/*
 * Shows an AlertDialog with two decimal fields for an item's frame width and height, prefilled
 * from the ItemState that the arguments must hold under "itemData". OK parses both fields and puts
 * them in an Intent together with the item's eight clearances (inside and outside) and its
 * viewed-from value, unchanged. That Intent goes to the target fragment's onActivityResult with
 * RESULT_OK and the target request code. Cancel only closes the dialog, and nothing is delivered.
 */
package com.valvira.measure.ui.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.valvira.measure.R;
import com.valvira.measure.utilities.wenum.ViewedFrom;

import unnamed.ItemState;

/**
 * Lets the user type the item's frame width and height (the item comes in as "itemData"); OK
 * sends them back to the target fragment (request code of setTargetFragment) with the item's
 * clearances of both sides: frameWidth, frameHeight, cl_left/right/top/bottom(_outside).
 */
public class FrameSizeDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ItemState item = requireArguments().getParcelable("itemData");
        LinearLayout form = new LinearLayout(requireContext());
        form.setOrientation(LinearLayout.VERTICAL);
        // A stored size of 0 or 10000 leaves its field empty so that the hint shows instead (see
        // numberField).
        final EditText width = numberField(R.string.item_frame_width, item.getFrameWidth());
        final EditText height = numberField(R.string.item_frame_height, item.getFrameHeight());
        form.addView(width);
        form.addView(height);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.item_frame_size_title)
                .setView(form)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent result = new Intent();
                        // A blank or non-numeric field is sent as 0f (see parse), so the receiver
                        // gets 0 rather than an error.
                        result.putExtra("frameWidth", parse(width));
                        result.putExtra("frameHeight", parse(height));
                        // The clearance getters take a ViewedFrom ordinal as the side index: the
                        // cl_* keys get the inside values and the *_outside keys get the outside
                        // ones.
                        int in = ViewedFrom.Inside.ordinal();
                        int out = ViewedFrom.Outside.ordinal();
                        result.putExtra("cl_left", item.getClearanceLeft(in));
                        result.putExtra("cl_right", item.getClearanceRight(in));
                        result.putExtra("cl_top", item.getClearanceTop(in));
                        result.putExtra("cl_bottom", item.getClearanceBottom(in));
                        result.putExtra("cl_left_outside", item.getClearanceLeft(out));
                        result.putExtra("cl_right_outside", item.getClearanceRight(out));
                        result.putExtra("cl_top_outside", item.getClearanceTop(out));
                        result.putExtra("cl_bottom_outside", item.getClearanceBottom(out));
                        // The same viewed-from value is sent under both the width key and the
                        // height key.
                        result.putExtra("ViewedFromSwitchForWidth", item.getViewedFrom());
                        result.putExtra("ViewedFromSwitchForHeight", item.getViewedFrom());
                        // With no target fragment set, the result is dropped and the dialog still
                        // closes.
                        Fragment target = getTargetFragment();
                        if (target != null) {
                            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, result);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private EditText numberField(int hint, float value) {
        EditText field = new EditText(requireContext());
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Both checks are exact float comparisons, so 0.0 and 10000.0 are skipped but a value such
        // as 9999.9 is shown.
        if (value != 0f && value != 10000f) {
            field.setText(String.valueOf(value));
        }
        return field;
    }

    private static float parse(EditText field) {
        try {
            // Surrounding whitespace is trimmed first, so " 12.5 " gives 12.5f; an empty string
            // makes parseFloat throw, which yields 0f.
            return Float.parseFloat(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
