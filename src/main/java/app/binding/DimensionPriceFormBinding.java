/*
 * Collects the form views of the dimension_price_form layout: two dimension inputs, two price
 * inputs, four text input wrappers, a progress bar and six labels. Inflating creates the layout
 * and delegates to bind, which resolves each view by id in turn and throws on the first one
 * absent, so a returned instance has every field set. The dimension and price lookups cast to the
 * EditDimension and EditPrice types, so the layout must declare those classes under those ids.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;
import com.valvira.measure.ui.customView.editText.EditDimension;
import com.valvira.measure.ui.customView.editText.EditPrice;

public final class DimensionPriceFormBinding {
  /**
   * Private root kept for getRoot; bind fills it by casting the passed view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditDimension dimensionInput1;

  @NonNull
  public final EditDimension dimensionInput2;

  /**
   * The four wrapper layouts are found by their own ids, apart from the inputs; nothing here ties
   * a wrapper to a particular input.
   */
  @NonNull
  public final TextInputLayout layoutInput1;

  @NonNull
  public final TextInputLayout layoutInput2;

  @NonNull
  public final TextInputLayout layoutInput3;

  @NonNull
  public final TextInputLayout layoutInput4;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditPrice priceInput1;

  @NonNull
  public final EditPrice priceInput2;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  /**
   * Parameters are grouped by kind (dimensions, wrappers, progress bar, prices, labels), which is
   * not the order bind finds them in. A new field must go into the parameter list, the assignments
   * and the call in bind in matching positions.
   */
  private DimensionPriceFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditDimension dimensionInput1, @NonNull EditDimension dimensionInput2,
      @NonNull TextInputLayout layoutInput1, @NonNull TextInputLayout layoutInput2,
      @NonNull TextInputLayout layoutInput3, @NonNull TextInputLayout layoutInput4,
      @NonNull ProgressBar progressBar, @NonNull EditPrice priceInput1,
      @NonNull EditPrice priceInput2, @NonNull TextView label1, @NonNull TextView label2,
      @NonNull TextView label3, @NonNull TextView label4, @NonNull TextView label5,
      @NonNull TextView label6) {
    this.rootView = rootView;
    this.dimensionInput1 = dimensionInput1;
    this.dimensionInput2 = dimensionInput2;
    this.layoutInput1 = layoutInput1;
    this.layoutInput2 = layoutInput2;
    this.layoutInput3 = layoutInput3;
    this.layoutInput4 = layoutInput4;
    this.progressBar = progressBar;
    this.priceInput1 = priceInput1;
    this.priceInput2 = priceInput2;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns the binding's own root, the same object as getRoot, as a plain View; this is a binding
   * method, not View.getRootView, and does not walk up the window's hierarchy.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static DimensionPriceFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DimensionPriceFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params from it, while the false
    // flag keeps the root detached until the addView below.
    View root = inflater.inflate(R.layout.dimension_price_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DimensionPriceFormBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block early means the view with the current id is missing.
    missingId: {
      // Lookup order is first input pair, second input pair, progress bar, wrappers, then labels;
      // a missing price_input1 is reported even if every label is missing too.
      id = R.id.dimension_input1;
      // If the view under this id has another class, the cast throws ClassCastException instead of
      // reaching the missing-id path.
      EditDimension dimensionInput1 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput1 == null) {
        break missingId;
      }

      id = R.id.price_input1;
      EditPrice priceInput1 = (EditPrice) ViewBindings.findChildViewById(rootView, id);
      if (priceInput1 == null) {
        break missingId;
      }

      id = R.id.dimension_input2;
      EditDimension dimensionInput2 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput2 == null) {
        break missingId;
      }

      id = R.id.price_input2;
      EditPrice priceInput2 = (EditPrice) ViewBindings.findChildViewById(rootView, id);
      if (priceInput2 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.layout_input1;
      TextInputLayout layoutInput1 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutInput1 == null) {
        break missingId;
      }

      id = R.id.layout_input2;
      TextInputLayout layoutInput2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutInput2 == null) {
        break missingId;
      }

      id = R.id.layout_input3;
      TextInputLayout layoutInput3 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutInput3 == null) {
        break missingId;
      }

      id = R.id.layout_input4;
      TextInputLayout layoutInput4 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutInput4 == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.label5;
      TextView label5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.label6;
      TextView label6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      // Arguments are reordered here to fit the constructor; for example priceInput1 moves after
      // progressBar even though it was found second.
      return new DimensionPriceFormBinding((ConstraintLayout) rootView, dimensionInput1,
          dimensionInput2, layoutInput1, layoutInput2, layoutInput3, layoutInput4, progressBar,
          priceInput1, priceInput2, label1, label2, label3, label4, label5, label6);
    }
    // Only reached through a break, so id holds the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
