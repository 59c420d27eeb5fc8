/*
 * Binds the progress_frame layout, which holds a content frame, a progress bar and two included
 * layouts bound through NavBarBinding and ToolbarBinding. bind looks each child up in order, binds
 * each include as soon as its view is found, and throws naming the first absent id.
 * layoutContainer is not looked up but is the root itself, so it and getRoot return the same
 * object.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valvira.measure.R;

public final class ProgressFrameBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavBarBinding contentBinding;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Same object as rootView; bind assigns it from the root without a lookup, so it can never be
   * the missing view.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ToolbarBinding itemBinding;

  private ProgressFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavBarBinding contentBinding, @NonNull FrameLayout frameContainer,
      @NonNull ConstraintLayout layoutContainer, @NonNull ProgressBar progressBar,
      @NonNull ToolbarBinding itemBinding) {
    this.rootView = rootView;
    this.contentBinding = contentBinding;
    this.frameContainer = frameContainer;
    this.layoutContainer = layoutContainer;
    this.progressBar = progressBar;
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
  public static ProgressFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressFrameBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      id = R.id.nav_bar;
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // The nav bar include is bound before the remaining views are checked, so if content_frame
      // is absent, NavBarBinding.bind has already run when the exception is thrown.
      NavBarBinding binding_contentBinding = NavBarBinding.bind(contentBinding);

      // The field is named frameContainer but its id is content_frame, not the container_frame id
      // that FrameContainerBinding uses.
      id = R.id.content_frame;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The toolbar is looked up last, so its absence is reported only when every earlier view was
      // found.
      id = R.id.toolbar;
      View itemBinding = ViewBindings.findChildViewById(rootView, id);
      if (itemBinding == null) {
        break missingId;
      }
      ToolbarBinding binding_itemBinding = ToolbarBinding.bind(itemBinding);

      return new ProgressFrameBinding((ConstraintLayout) rootView, binding_contentBinding,
          frameContainer, layoutContainer, progressBar, binding_itemBinding);
    }
    // id still holds the last id assigned; the layoutContainer step assigns none, so a break
    // always names a real lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
