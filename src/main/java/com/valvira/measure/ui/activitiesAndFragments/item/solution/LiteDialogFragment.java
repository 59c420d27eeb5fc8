/*
 * Builds a number field and an OK button for one lite's height in the SolutionDesign passed as the
 * "Design" argument; the "Lite" byte argument picks the lite. The field starts with that lite's
 * current size. OK passes the lite and the parsed value to the LiteSizeListener set beforehand.
 */
package com.valvira.measure.ui.activitiesAndFragments.item.solution;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvira.measure.R;
import com.valvira.measure.utilities.wenum.Lites;

import unnamed.LiteSizeListener;
import unnamed.SolutionDesign;

/**
 * Asks the height (mm) of one lite of the design ("Lite" argument, a Lites value) and tells the
 * listener the size typed.
 */
public class LiteDialogFragment extends Fragment {

    private LiteSizeListener selectionListener;

    public void setSelectionListener(LiteSizeListener listener) {
        this.selectionListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws when the fragment was created without arguments.
        Bundle args = requireArguments();
        SolutionDesign design = args.getParcelable("Design");
        byte lite = args.getByte("Lite");

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        EditText size = new EditText(requireContext());
        size.setId(R.id.etLiteSize);
        size.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (design != null) {
            // Top and bottom lites have stored sizes; any other lite value gets the rest of the
            // design height. For example, height 2000 with top 300 and bottom 200 gives 1500.
            float current = lite == Lites.toplite.getValue() ? design.getTopLiteSize()
                    : lite == Lites.bottomlite.getValue() ? design.getBottomLiteSize()
                    : design.getDesignHeight() - design.getTopLiteSize() - design.getBottomLiteSize();
            size.setText(String.valueOf(current));
        }
        Button ok = new Button(requireContext());
        ok.setId(R.id.btnLiteSizeOk);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            // Without a listener, OK does nothing.
            if (selectionListener == null) {
                return;
            }
            try {
                selectionListener.onDesignSizeChanged(lite, Float.parseFloat(size.getText().toString()));
            } catch (NumberFormatException e) {
                // A value that does not parse, such as an empty field, shows the typed text as the
                // field's error and reports nothing.
                size.setError(size.getText());
            }
        });
        layout.addView(size);
        layout.addView(ok);
        return layout;
    }
}
