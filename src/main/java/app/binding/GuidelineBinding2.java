/*
 * Data-binding class for the guideline layout that exposes its single Guideline view. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.guideline, and each bind overload
 * ends in ViewDataBinding.bind, passing a null binding component when the caller gives none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;

public abstract class GuidelineBinding2 extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  public GuidelineBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline) {
    // The local field count goes to ViewDataBinding, which sizes its array of observable-field
    // listeners from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
  }

  @NonNull
  public static GuidelineBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the deprecated two-argument overload with a null component, so the view comes
    // back attached to no parent.
    return inflate(inflater, null);
  }

  @NonNull
  public static GuidelineBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Reaches the deprecated four-argument overload with a null component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static GuidelineBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GuidelineBinding2>inflateInternal(inflater, R.layout.guideline, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidelineBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GuidelineBinding2>inflateInternal(inflater, R.layout.guideline, null, false, component);
  }

  @NonNull
  public static GuidelineBinding2 bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static GuidelineBinding2 bind(@NonNull View view, @Nullable Object component) {
    return (GuidelineBinding2) ViewDataBinding.bind(component, view, R.layout.guideline);
  }
}
