/*
 * Holds typed references to one setting row's title and its two switches. inflate builds the row
 * and passes it to bind, which looks up each view once and throws naming the first missing id;
 * getRoot returns the LinearLayout to add to a list or container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

/**
 * View binding for R.layout.setting: one setting row with its title and two switches.
 */
public final class SettingBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final SwitchCompat primaryToggle;

    @NonNull
    public final SwitchCompat secondaryToggle;

    /**
     * Reached only from bind, after all three views were found.
     */
    private SettingBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull SwitchCompat primaryToggle, @NonNull SwitchCompat secondaryToggle) {
        this.rootView = rootView;
        this.title = title;
        this.primaryToggle = primaryToggle;
        this.secondaryToggle = secondaryToggle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters only; the addView below does the attaching, so parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each view by id under rootView; the first one missing is named in the
     * exception.
     */
    @NonNull
    public static SettingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each id is stored before its lookup so the exception after a break names the missing
            // one; title is checked first, then the primary and secondary switches.
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.primary_toggle;
            SwitchCompat primaryToggle = ViewBindings.findChildViewById(rootView, id);
            if (primaryToggle == null) {
                break missingId;
            }

            id = R.id.secondary_toggle;
            SwitchCompat secondaryToggle = ViewBindings.findChildViewById(rootView, id);
            if (secondaryToggle == null) {
                break missingId;
            }

            // The row's root must be a LinearLayout, or this cast throws ClassCastException.
            return new SettingBinding((LinearLayout) rootView, title, primaryToggle, secondaryToggle);
        }
        // Reached only through a break, with id holding the missing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
