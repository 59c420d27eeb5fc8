/*
 * Abstract data-binding base for the guideline layout, exposing its single Guideline view. The
 * three non-deprecated entry points pass a null binding component to the deprecated overloads.
 * Inflation then runs through ViewDataBinding.inflateInternal with R.layout.guideline, and binding
 * runs through ViewDataBinding.bind with the same layout ID. Through that call the library's
 * mapper decides which concrete subclass is created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;

public abstract class GuidelineBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline;

  /**
   * Subclasses pass the binding component, root view and count of observed local fields straight
   * to ViewDataBinding.
   */
  public GuidelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
  }

  @NonNull
  public static GuidelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Reading the shared mapper loads DataBindingUtil first.
    DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
    // Resolves to the deprecated inflate(inflater, component) overload with a null component, so
    // there is no parent and no attachment.
    return inflate(inflater, null);
  }

  @NonNull
  public static GuidelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static GuidelineBinding bind(@NonNull View view) {
    DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static GuidelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GuidelineBinding>inflateInternal(inflater, R.layout.guideline, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static GuidelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GuidelineBinding>inflateInternal(inflater, R.layout.guideline, null, false, component);
  }

  @Deprecated
  @NonNull
  public static GuidelineBinding bind(@NonNull View view, @Nullable Object component) {
    // The library call returns a ViewDataBinding, hence the cast to this class.
    return (GuidelineBinding)bind(component, view, R.layout.guideline);
  }
}
