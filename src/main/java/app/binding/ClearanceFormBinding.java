package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;
import com.valvira.measure.ui.customView.editText.EditClearance;
import com.valvira.measure.ui.customView.editText.EditDimension;

/**
 * A ViewBinding for the layout {@code R.string.clearanceForm}.
 */
public final class ClearanceFormBinding {
  /**
   * Set once by the private constructor, which only bind calls, so it is never null and is always
   * the view that bind was given.
   */
  private final ConstraintLayout rootView;

  /** The root view that this binding represents. */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The root view as a plain {@link View}. */
  public View getRootView() {
    return getRoot();
  }

  /** A View binding representing the checkBox. */
  public final CheckBox checkBox;

  /** A View binding representing the container. */
  public final ConstraintLayout container;

  /** A View binding representing the dimensionInput. */
  public final EditDimension dimensionInput;

  /** A View binding representing the clearanceInput. */
  public final EditClearance clearanceInput;

  /** A View binding representing the firstImage. */
  public final ImageView firstImage;

  /** A View binding representing the secondImage. */
  public final ImageView secondImage;

  /** A View binding representing the thirdImage. */
  public final ImageView thirdImage;

  /** A View binding representing the fourthImage. */
  public final ImageView fourthImage;

  /** A View binding representing the optionsLayout. */
  public final LinearLayout optionsLayout;

  /** A View binding representing the firstLayout. */
  public final TextInputLayout firstLayout;

  /** A View binding representing the secondLayout. */
  public final TextInputLayout secondLayout;

  /** A View binding representing the firstRow. */
  public final TableRow firstRow;

  /** A View binding representing the secondRow. */
  public final TableRow secondRow;

  /** A View binding representing the firstLabel. */
  public final TextView firstLabel;

  /** A View binding representing the secondLabel. */
  public final TextView secondLabel;

  /** A View binding representing the thirdLabel. */
  public final TextView thirdLabel;

  /** A View binding representing the fourthLabel. */
  public final TextView fourthLabel;

  /**
   * Private so that bind is the only caller. All seventeen children have been checked for null
   * before this runs, so no field is ever null.
   */
  private ClearanceFormBinding(ConstraintLayout rootView, CheckBox checkBox,
      ConstraintLayout container, EditDimension dimensionInput, EditClearance clearanceInput,
      ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage,
      LinearLayout optionsLayout, TextInputLayout firstLayout, TextInputLayout secondLayout,
      TableRow firstRow, TableRow secondRow, TextView firstLabel, TextView secondLabel,
      TextView thirdLabel, TextView fourthLabel) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.container = container;
    this.dimensionInput = dimensionInput;
    this.clearanceInput = clearanceInput;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.optionsLayout = optionsLayout;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
  }

  /**
   * Binds a root that must be a ConstraintLayout. Seventeen children are required, and there is no
   * progress bar or included toolbar. Each null result breaks to the throw, and the order below
   * decides which view is named when several are missing.
   */
  @SuppressWarnings("ResourceType")
  public static ClearanceFormBinding bind(View bindableView) {
    // Always holds the id of the lookup tried last, which is the one the error message reports.
    int id;
    missingId: {
      id = R.id.clearanceCheckBox;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(bindableView, id);
      if (checkBox == null) {
        break missingId;
      }

      // This container is a child with its own id, not the root as in MeasureFormBinding and
      // DetailPanelBinding.
      id = R.id.clearanceContainer;
      ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(bindableView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dimensionInput;
      // The cast requires the view under this id to be an EditDimension or a subclass of it. A
      // plain edit text here fails with ClassCastException, not with the missing-view error. The
      // same holds for EditClearance below.
      EditDimension dimensionInput = (EditDimension) ViewBindings.findChildViewById(bindableView, id);
      if (dimensionInput == null) {
        break missingId;
      }

      id = R.id.clearanceInput;
      EditClearance clearanceInput = (EditClearance) ViewBindings.findChildViewById(bindableView, id);
      if (clearanceInput == null) {
        break missingId;
      }

      id = R.id.clearanceFirstImage;
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(bindableView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.clearanceSecondImage;
      ImageView secondImage = (ImageView) ViewBindings.findChildViewById(bindableView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.clearanceThirdImage;
      ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(bindableView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.clearanceFourthImage;
      ImageView fourthImage = (ImageView) ViewBindings.findChildViewById(bindableView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.clearanceOptionsLayout;
      LinearLayout optionsLayout = (LinearLayout) ViewBindings.findChildViewById(bindableView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.clearanceFirstLayout;
      TextInputLayout firstLayout = (TextInputLayout) ViewBindings.findChildViewById(bindableView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.clearanceSecondLayout;
      TextInputLayout secondLayout = (TextInputLayout) ViewBindings.findChildViewById(bindableView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.clearanceFirstRow;
      TableRow firstRow = (TableRow) ViewBindings.findChildViewById(bindableView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.clearanceSecondRow;
      TableRow secondRow = (TableRow) ViewBindings.findChildViewById(bindableView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.clearanceFirstLabel;
      TextView firstLabel = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (firstLabel == null) {
        break missingId;
      }

      // Uses the shared secondaryText id rather than an id of its own, the same id PairTextBinding
      // uses for secondText.
      id = R.id.secondaryText;
      TextView secondLabel = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.clearanceThirdLabel;
      TextView thirdLabel = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.clearanceFourthLabel;
      TextView fourthLabel = (TextView) ViewBindings.findChildViewById(bindableView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root of another type throws
      // ClassCastException here.
      return new ClearanceFormBinding((ConstraintLayout) bindableView, checkBox, container,
          dimensionInput, clearanceInput, firstImage, secondImage, thirdImage, fourthImage,
          optionsLayout, firstLayout, secondLayout, firstRow, secondRow, firstLabel, secondLabel,
          thirdLabel, fourthLabel);
    }
    // Reached only through a break, because the success path returns from inside the block.
    throw new NullPointerException("Missing required view with ID: ".concat(bindableView.getResources().getResourceName(id)));
  }

  /**
   * Inflate, parse and bind the root view for the layout specified by
   * {@code R.string.clearanceForm}.
   *
   * @param inflater the LayoutInflater to use to inflate the root view.
   *     Cannot be null.
   */
  public static ClearanceFormBinding inflate(LayoutInflater inflater) {
    // With a null root, no parent supplies LayoutParams and the view is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate, parse, and bind the root view for the layout specified by
   * {@code R.string.clearanceForm}.
   *
   * @param inflater the LayoutInflater to use to inflate the root view.
   *     Cannot be null.
   * @param root Set the parent to be used as a {@link ViewGroup} to provide the
   *     LayoutParams of the root.
   * @param attachToParent Whether the newly inflated view will be attached
   *     to the {@code root} parent.
   *     If false, {@code root} will only be used to inflate
   *     the LayoutParams for the view.
   */
  @SuppressWarnings("ResourceType")
  public static ClearanceFormBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToParent) {
    // Always inflated unattached, then added with addView if asked. A true attachToParent with a
    // null root throws NullPointerException.
    View view = inflater.inflate(R.layout.clearance_form_view, root, false);
    if (attachToParent) {
      root.addView(view);
    }
    return bind(view);
  }
}
