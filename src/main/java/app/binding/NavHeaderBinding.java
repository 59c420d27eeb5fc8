/*
 * Wraps the drawer header of the project list: an account block with avatar and text, plus seven
 * text entries that follow it. inflate builds the tree and calls bind. bind resolves nine views
 * from the root in field order, and returns the holder only when all are present. The avatar and
 * the texts are found from the root, not through headerLayout. Code that wants the account block
 * as a whole uses headerLayout, and code that wants single entries uses their own fields. The
 * first absent view ends binding with a NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

/**
 * View binding for R.layout.nav_header, the head of the project list's drawer: the account block
 * (avatar and name/e-mail) and the drawer's text entries.
 */
public final class NavHeaderBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView sixthText;

    @NonNull
    public final TextView seventhText;

    private NavHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerLayout, @NonNull ImageView avatarImage, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText, @NonNull TextView seventhText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.avatarImage = avatarImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached header with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attachToParent adds the root below and then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.nav_header, parent, false);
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
    public static NavHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.header_layout;
            // headerLayout must be a LinearLayout. A layout that changes its type would make this
            // assignment fail when it runs.
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.avatar_image;
            // The avatar is searched for from the root like every other view, so it is found
            // wherever it sits under the header.
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.first_text;
            // The seven entries are checked in order from first to seventh. If several are
            // missing, the earliest one is the one reported.
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.fourth_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = R.id.fifth_text;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = R.id.sixth_text;
            TextView sixthText = ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            id = R.id.seventh_text;
            // The last required lookup. If only this entry is missing, all eight earlier views
            // were found, and the message names seventh_text.
            TextView seventhText = ViewBindings.findChildViewById(rootView, id);
            if (seventhText == null) {
                break missingId;
            }

            // The root must be a LinearLayout or the cast throws ClassCastException. Only a fully
            // resolved set of views reaches this line.
            return new NavHeaderBinding((LinearLayout) rootView, headerLayout, avatarImage, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText);
        }
        // Because id is set before each search, it names exactly the view whose lookup returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
