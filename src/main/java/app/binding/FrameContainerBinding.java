/*
 * Wraps the frame_container layout, which holds a FrameLayout slot and an included toolbar bound
 * through ToolbarBinding. inflate and bind follow the same path as the other bindings here, and
 * bind fails fast on the first id it cannot find.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvira.measure.R;

public final class FrameContainerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Holds the ToolbarBinding built from the view with id toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding itemBinding;

  private FrameContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull ToolbarBinding itemBinding) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.itemBinding = itemBinding;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frame_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameContainerBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      // The field is frameContainer but its id is container_frame; renaming either side must keep
      // this lookup in step.
      id = R.id.container_frame;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View itemBinding = ViewBindings.findChildViewById(rootView, id);
      if (itemBinding == null) {
        break missingId;
      }
      // The include is bound only after its view is confirmed present; an exception thrown inside
      // ToolbarBinding.bind propagates from here and does not go through the message below.
      ToolbarBinding binding_itemBinding = ToolbarBinding.bind(itemBinding);

      return new FrameContainerBinding((ConstraintLayout) rootView, frameContainer,
          binding_itemBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
