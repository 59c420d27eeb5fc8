/*
 * Binds the guideline_list layout: two Guideline views and a RecyclerView under a ConstraintLayout
 * root. `inflate` inflates the layout and calls `bind`. `bind` looks up the three ids in order and
 * throws a NullPointerException naming the first one missing.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.valvira.measure.R;

public final class GuidelineListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Here the field is typed directly as a Guideline view, found under `R.id.guideline_start`.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final RecyclerView recyclerView;

  private GuidelineListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidelineListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuidelineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the layout root. `parent`, if given,
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.guideline_list, parent, false);
    if (attachToParent) {
      // `parent` is dereferenced here, so a null parent requires `attachToParent` to be false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelineListBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.guideline_start;
      // A view with this id that is not a Guideline makes the cast throw ClassCastException before
      // the null check.
      Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast comes after the three lookups, so a missing child is reported before a wrong
      // root type.
      return new GuidelineListBinding((ConstraintLayout) rootView, guidelineStart, guidelineEnd,
          recyclerView);
    }
    // For example, with recycler_view absent, the first two lookups pass and the message ends in
    // `id/recycler_view`.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
