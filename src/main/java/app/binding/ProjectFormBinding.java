/*
 * Builds the project form's view tree in code and exposes each view as a public field. inflate
 * creates a scrolling root with one vertical column and adds the rows top to bottom: the
 * sheet-name text, six project fields made by newField from the parallel hints and types arrays,
 * the address summary and its button, a hidden block of six address fields, and the details
 * button. The edits are gathered in one twelve-slot array that the private constructor unpacks by
 * index, so the order in which inflate fills the array and the indices the constructor reads must
 * stay in step.
 */
package app.binding;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.valvira.measure.R;

/**
 * Views of the project form (ProjectDetailFragment2): the project number, the name, phone, other
 * phone, e-mail, reference and comment fields, the address summary with its button and the six
 * address fields, and the button to the project's items. No layout resource holds this form, so
 * the views are built here.
 */
public final class ProjectFormBinding {

    /**
     * The scrolling root that getRoot returns; its only child is parentLayout.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The vertical column that holds every row, which is added in the order it appears on screen.
     */
    @NonNull
    public final LinearLayout parentLayout;

    @NonNull
    public final TextView tvSheetName;

    @NonNull
    public final TextInputEditText tetProjectName;

    @NonNull
    public final TextInputEditText tetProjectPhone;

    @NonNull
    public final TextInputEditText tetProjectOtherPhone;

    /**
     * The one wrapper kept from the six project fields: the one around fields[3], the e-mail edit.
     */
    @NonNull
    public final TextInputLayout tilProjectEmail;

    @NonNull
    public final TextInputEditText tetProjectEmail;

    @NonNull
    public final TextInputEditText tetProjectReference;

    @NonNull
    public final TextInputEditText tetProjectComment;

    @NonNull
    public final TextView tvFullAddress;

    @NonNull
    public final MaterialButton btnAddress;

    @NonNull
    public final TextInputEditText tetAddress1;

    @NonNull
    public final TextInputEditText tetAddress2;

    @NonNull
    public final TextInputEditText tetCity;

    @NonNull
    public final TextInputEditText tetState;

    @NonNull
    public final TextInputEditText tetZipCode;

    @NonNull
    public final TextInputEditText tetCountry;

    @NonNull
    public final MaterialButton btnProjectDetails;

    /**
     * fields must hold twelve edits in form order: slots 0-5 are the project fields in the order
     * of the hints array, and slots 6-11 are address1, address2, city, state, zip code and
     * country. If an entry shifts, a view is bound to the wrong name.
     */
    private ProjectFormBinding(@NonNull ScrollView rootView, @NonNull LinearLayout parentLayout,
            @NonNull TextView tvSheetName, @NonNull TextInputEditText[] fields,
            @NonNull TextInputLayout tilProjectEmail, @NonNull TextView tvFullAddress,
            @NonNull MaterialButton btnAddress, @NonNull MaterialButton btnProjectDetails) {
        this.rootView = rootView;
        this.parentLayout = parentLayout;
        this.tvSheetName = tvSheetName;
        this.tetProjectName = fields[0];
        this.tetProjectPhone = fields[1];
        this.tetProjectOtherPhone = fields[2];
        this.tetProjectEmail = fields[3];
        this.tetProjectReference = fields[4];
        this.tetProjectComment = fields[5];
        this.tetAddress1 = fields[6];
        this.tetAddress2 = fields[7];
        this.tetCity = fields[8];
        this.tetState = fields[9];
        this.tetZipCode = fields[10];
        this.tetCountry = fields[11];
        this.tilProjectEmail = tilProjectEmail;
        this.tvFullAddress = tvFullAddress;
        this.btnAddress = btnAddress;
        this.btnProjectDetails = btnProjectDetails;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the root gets no layout params and is not attached to anything.
     */
    @NonNull
    public static ProjectFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProjectFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Every view is built from the inflater's context, so each one takes that context's theme.
        Context context = inflater.getContext();
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;

        ScrollView root = new ScrollView(context);
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds a single child; its height is WRAP_CONTENT so the column can grow
        // past the screen and scroll.
        root.addView(parentLayout, new ScrollView.LayoutParams(match, wrap));

        TextView tvSheetName = new TextView(context);
        parentLayout.addView(tvSheetName, new LinearLayout.LayoutParams(match, wrap));

        // hints and types are parallel arrays: entry i gives the hint and input type of fields[i].
        // Both have six entries, for the name through the comment.
        int[] hints = {R.string.name, R.string.phone, R.string.otherPhone, R.string.text_email,
                R.string.text_reference, R.string.text_comment};
        // For example, entry 3 combines the text class with the e-mail-address variation, and
        // entry 5 adds the multi-line flag so a comment can wrap.
        int[] types = {InputType.TYPE_CLASS_TEXT, InputType.TYPE_CLASS_PHONE,
                InputType.TYPE_CLASS_PHONE,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                InputType.TYPE_CLASS_TEXT,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE};
        TextInputEditText[] fields = new TextInputEditText[12];
        TextInputLayout tilProjectEmail = null;
        for (int i = 0; i < hints.length; i++) {
            TextInputLayout layout = newField(context, parentLayout, hints[i], types[i]);
            // getEditText returns the TextInputEditText that newField put inside the wrapper, so
            // this cast holds.
            fields[i] = (TextInputEditText) layout.getEditText();
            // Index 3 is the e-mail entry in both arrays.
            if (i == 3) {
                tilProjectEmail = layout;
            }
        }

        TextView tvFullAddress = new TextView(context);
        // Being focusable and clickable lets the summary take focus and taps like the button below
        // it.
        tvFullAddress.setFocusable(true);
        tvFullAddress.setClickable(true);
        parentLayout.addView(tvFullAddress, new LinearLayout.LayoutParams(match, wrap));
        MaterialButton btnAddress = new MaterialButton(context);
        btnAddress.setText(R.string.project_address);
        parentLayout.addView(btnAddress, new LinearLayout.LayoutParams(match, wrap));

        // The address fields are filled from the record and kept in step with it; the address
        // itself is edited on the map screen, so they stay out of sight.
        LinearLayout addressFields = new LinearLayout(context);
        addressFields.setOrientation(LinearLayout.VERTICAL);
        addressFields.setVisibility(View.GONE);
        parentLayout.addView(addressFields, new LinearLayout.LayoutParams(match, wrap));
        // Hint 0 makes newField skip the hint. The six passes fill slots 6 to 11 in order.
        for (int i = 6; i < 12; i++) {
            fields[i] = (TextInputEditText) newField(context, addressFields, 0, InputType.TYPE_CLASS_TEXT)
                    .getEditText();
        }

        MaterialButton btnProjectDetails = new MaterialButton(context);
        btnProjectDetails.setText(R.string.details);
        parentLayout.addView(btnProjectDetails, new LinearLayout.LayoutParams(match, wrap));

        // With a parent, the root gets MATCH_PARENT in both directions; it is added to the parent
        // only when attachToParent asks for it.
        if (parent != null) {
            root.setLayoutParams(new ViewGroup.LayoutParams(match, match));
            if (attachToParent) {
                parent.addView(root);
            }
        }
        return new ProjectFormBinding(root, parentLayout, tvSheetName, fields, tilProjectEmail,
                tvFullAddress, btnAddress, btnProjectDetails);
    }

    /**
     * Wraps a new edit in a TextInputLayout, adds the wrapper to into and returns the wrapper;
     * callers reach the edit through getEditText.
     */
    private static TextInputLayout newField(Context context, LinearLayout into, int hint,
            int inputType) {
        TextInputLayout layout = new TextInputLayout(context);
        TextInputEditText edit = new TextInputEditText(layout.getContext());
        edit.setInputType(inputType);
        layout.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 0 is never a valid resource id, so it marks a field with no hint.
        if (hint != 0) {
            layout.setHint(context.getString(hint));
        }
        into.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
