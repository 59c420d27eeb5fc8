/*
 * Wraps the design_style layout in a data-binding object that exposes its RelativeLayout root, a
 * DesignStyleView and a title TextView as final fields. Every public bind and inflate overload
 * funnels into one of the deprecated forms that take a binding component. Those forms pass
 * R.layout.design_style to the ViewDataBinding helpers bind or inflateInternal and cast the result
 * to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;
import com.valvira.measure.ui.views.DesignStyleView;

public abstract class DesignStyleBinding extends ViewDataBinding {
  public final RelativeLayout root;

  public final DesignStyleView designStyle;

  public final TextView title;

  /**
   * Passes the component, layout root and local field count straight to ViewDataBinding, then
   * keeps the three child views for direct access.
   */
  public DesignStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout root, DesignStyleView designStyle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.designStyle = designStyle;
    this.title = title;
  }

  public static DesignStyleBinding bind(View view) {
    // Read only so that the mapper's class gets initialized.
    DataBinderMapperImpl mapper = androidx.databinding.DataBindingUtil.sMapper;
    return bind(view, null);
  }

  /** @deprecated Use {@link #bind(View)} */
  @Deprecated
  public static DesignStyleBinding bind(View view, Object component) {
    // Tells the framework which layout the view came from so it can build the matching binding;
    // bind(View) reaches this with a null component.
    return (DesignStyleBinding)bind(component, view, R.layout.design_style);
  }

  public static DesignStyleBinding inflate(LayoutInflater inflater) {
    // Read only so that the mapper's class gets initialized.
    DataBinderMapperImpl mapper = androidx.databinding.DataBindingUtil.sMapper;
    return inflate(inflater, null);
  }

  public static DesignStyleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Read only so that the mapper's class gets initialized.
    DataBinderMapperImpl mapper = androidx.databinding.DataBindingUtil.sMapper;
    return inflate(inflater, parent, attachToParent, null);
  }

  /** @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} */
  @Deprecated
  public static DesignStyleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    return (DesignStyleBinding)inflateInternal(inflater, R.layout.design_style, parent, attachToParent, component);
  }

  /** @deprecated Use {@link #inflate(LayoutInflater)} */
  @Deprecated
  public static DesignStyleBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent and never attaches; inflate(LayoutInflater) routes here with a null
    // component.
    return (DesignStyleBinding)inflateInternal(inflater, R.layout.design_style, null, false, component);
  }
}
