/*
 * Wraps one inflated form layout whose root is a ConstraintLayout and holds a typed, final
 * reference to each required child view, so callers reach those views as fields instead of
 * repeating id lookups. inflate builds the view tree from R.layout.measureForm2, can add it to a
 * parent, and hands it to bind; bind can also be called directly on a tree built elsewhere. bind
 * looks up each child by id in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names that id. If every child is found, bind passes them all to the
 * private constructor, which only stores them. The one nested piece is includedBinding, built by
 * IncludedItemBinding.bind from the child found under its id, and no field is ever reassigned
 * after construction.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;
import com.valvira.measure.ui.customView.editText.EditClearance;
import com.valvira.measure.ui.customView.editText.EditDimension;


/**
 * Instances come only from bind, because the constructor is private and inflate also ends in bind.
 * An instance holds strong references to every bound view, so as long as the binding stays
 * reachable, the whole view tree it was built from stays in memory too.
 */
public final class MeasureFormBinding2 {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout. It is private and exposed only
   * through getRoot and getRootView. contentLayout holds the very same object, since bind takes
   * both from rootView, so a change made through either field affects one view.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Apart from contentLayout, each public view field holds the child whose R.id entry has the same
   * name as the field, cast to the declared type. When the object is built by bind, no field is
   * null, because bind throws before the constructor runs if any lookup comes back empty.
   */
  @NonNull
  public final MaterialButton actionButton;

  /**
   * leftIcon and rightIcon are both plain ImageView, so swapping their order in the constructor
   * call would still compile and silently exchange them. bind keeps leftIcon before rightIcon both
   * in the lookups and in the argument list.
   */
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  /**
   * rowLayout1 through rowLayout29 are looked up in numeric order, before the root cast that
   * yields contentLayout. Every row shares the type LinearLayout, so the only thing tying each
   * argument to its field is its position in the constructor call.
   */
  @NonNull
  public final LinearLayout rowLayout1;

  @NonNull
  public final LinearLayout rowLayout2;

  @NonNull
  public final LinearLayout rowLayout3;

  @NonNull
  public final LinearLayout rowLayout4;

  @NonNull
  public final LinearLayout rowLayout5;

  @NonNull
  public final LinearLayout rowLayout6;

  @NonNull
  public final LinearLayout rowLayout7;

  @NonNull
  public final LinearLayout rowLayout8;

  @NonNull
  public final LinearLayout rowLayout9;

  @NonNull
  public final LinearLayout rowLayout10;

  @NonNull
  public final LinearLayout rowLayout11;

  @NonNull
  public final LinearLayout rowLayout12;

  @NonNull
  public final LinearLayout rowLayout13;

  @NonNull
  public final LinearLayout rowLayout14;

  @NonNull
  public final LinearLayout rowLayout15;

  @NonNull
  public final LinearLayout rowLayout16;

  @NonNull
  public final LinearLayout rowLayout17;

  @NonNull
  public final LinearLayout rowLayout18;

  @NonNull
  public final LinearLayout rowLayout19;

  @NonNull
  public final LinearLayout rowLayout20;

  @NonNull
  public final LinearLayout rowLayout21;

  @NonNull
  public final LinearLayout rowLayout22;

  @NonNull
  public final LinearLayout rowLayout23;

  @NonNull
  public final LinearLayout rowLayout24;

  @NonNull
  public final LinearLayout rowLayout25;

  @NonNull
  public final LinearLayout rowLayout26;

  @NonNull
  public final LinearLayout rowLayout27;

  @NonNull
  public final LinearLayout rowLayout28;

  @NonNull
  public final LinearLayout rowLayout29;

  /**
   * Not found by id: bind stores the root view itself here, so contentLayout and getRoot() are the
   * same object in every instance bind creates. It sits between rowLayout29 and progressBar in the
   * constructor list, and that position must be kept.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * radioButton1 and radioButton2 are looked up from the root, not from radioGroup, so they are
   * found wherever they sit in the tree. Which group a button belongs to is decided by the layout,
   * not by this class.
   */
  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton2;

  /**
   * If the view under R.id.relativeLayout is some other kind of ViewGroup, bind fails with
   * ClassCastException at its cast rather than with the missing-view message.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * EditDimension and EditClearance are app view types that bind only casts to, with no setup of
   * its own, so their behaviour comes from their own classes and from the users of this binding.
   * Within each of these types, and within TextInputEditText, the numbers rise in lookup order;
   * for example clearanceInput2 is followed directly by dimensionInput3.
   */
  @NonNull
  public final EditDimension dimensionInput1;

  @NonNull
  public final EditDimension dimensionInput2;

  @NonNull
  public final EditClearance clearanceInput1;

  @NonNull
  public final EditClearance clearanceInput2;

  @NonNull
  public final EditDimension dimensionInput3;

  @NonNull
  public final EditDimension dimensionInput4;

  @NonNull
  public final EditDimension dimensionInput5;

  @NonNull
  public final EditDimension dimensionInput6;

  @NonNull
  public final EditDimension dimensionInput7;

  @NonNull
  public final EditDimension dimensionInput8;

  @NonNull
  public final EditDimension dimensionInput9;

  @NonNull
  public final EditDimension dimensionInput10;

  @NonNull
  public final EditDimension dimensionInput11;

  @NonNull
  public final EditDimension dimensionInput12;

  @NonNull
  public final EditDimension dimensionInput13;

  @NonNull
  public final EditDimension dimensionInput14;

  /**
   * textInput1 through textInput3 are TextInputEditText, unlike the custom inputs around them.
   * textInput1 comes between dimensionInput14 and dimensionInput15, textInput2 between
   * clearanceInput4 and clearanceInput5, and textInput3 right after clearanceInput5, in every list
   * in this file.
   */
  @NonNull
  public final TextInputEditText textInput1;

  @NonNull
  public final EditDimension dimensionInput15;

  @NonNull
  public final EditDimension dimensionInput16;

  @NonNull
  public final EditDimension dimensionInput17;

  @NonNull
  public final EditDimension dimensionInput18;

  @NonNull
  public final EditDimension dimensionInput19;

  @NonNull
  public final EditDimension dimensionInput20;

  @NonNull
  public final EditDimension dimensionInput21;

  @NonNull
  public final EditDimension dimensionInput22;

  @NonNull
  public final EditDimension dimensionInput23;

  @NonNull
  public final EditDimension dimensionInput24;

  @NonNull
  public final EditClearance clearanceInput3;

  @NonNull
  public final EditClearance clearanceInput4;

  @NonNull
  public final TextInputEditText textInput2;

  @NonNull
  public final EditClearance clearanceInput5;

  @NonNull
  public final TextInputEditText textInput3;

  @NonNull
  public final EditDimension dimensionInput25;

  @NonNull
  public final EditDimension dimensionInput26;

  @NonNull
  public final EditClearance clearanceInput6;

  @NonNull
  public final EditClearance clearanceInput7;

  @NonNull
  public final EditClearance clearanceInput8;

  @NonNull
  public final EditClearance clearanceInput9;

  @NonNull
  public final EditDimension dimensionInput27;

  @NonNull
  public final EditDimension dimensionInput28;

  @NonNull
  public final EditDimension dimensionInput29;

  @NonNull
  public final EditDimension dimensionInput30;

  @NonNull
  public final EditDimension dimensionInput31;

  @NonNull
  public final EditDimension dimensionInput32;

  @NonNull
  public final EditDimension dimensionInput33;

  @NonNull
  public final EditDimension dimensionInput34;

  /**
   * The second run of rows starts here and resumes the numbering of rowLayout1 to rowLayout29. In
   * every list in this file, rows 30–33, 34–39 and 40–45 are kept apart by the inputLayout fields
   * and radioGroup.
   */
  @NonNull
  public final LinearLayout rowLayout30;

  @NonNull
  public final LinearLayout rowLayout31;

  @NonNull
  public final LinearLayout rowLayout32;

  @NonNull
  public final LinearLayout rowLayout33;

  /**
   * TextInputLayout is the Material container type for text fields. bind finds each one by its own
   * id, so a container here and an edit field above are linked only if the layout nests them,
   * which this class neither checks nor relies on.
   */
  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final TextInputLayout inputLayout2;

  @NonNull
  public final TextInputLayout inputLayout3;

  @NonNull
  public final LinearLayout rowLayout34;

  @NonNull
  public final LinearLayout rowLayout35;

  @NonNull
  public final LinearLayout rowLayout36;

  @NonNull
  public final LinearLayout rowLayout37;

  @NonNull
  public final LinearLayout rowLayout38;

  @NonNull
  public final LinearLayout rowLayout39;

  /**
   * radioGroup is found after rowLayout39 and before inputLayout4, long after radioButton1 and
   * radioButton2. A missing group is therefore reported only when both buttons were already found.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextInputLayout inputLayout4;

  @NonNull
  public final TextInputLayout inputLayout5;

  @NonNull
  public final TextInputLayout inputLayout6;

  @NonNull
  public final TextInputLayout inputLayout7;

  @NonNull
  public final LinearLayout rowLayout40;

  @NonNull
  public final LinearLayout rowLayout41;

  @NonNull
  public final LinearLayout rowLayout42;

  @NonNull
  public final LinearLayout rowLayout43;

  @NonNull
  public final LinearLayout rowLayout44;

  @NonNull
  public final LinearLayout rowLayout45;

  /**
   * A nested binding, not a View. It is built by IncludedItemBinding.bind from the view found
   * under R.id.includedBinding.
   */
  @NonNull
  public final IncludedItemBinding includedBinding;

  /**
   * textView1 through textView5 are the last lookups in bind, made after IncludedItemBinding.bind
   * has already run. A missing text view therefore still costs that nested bind call before the
   * exception is thrown.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  /**
   * Only stores references and does no lookup or check of its own, so the non-null guarantee on
   * every field rests on bind, its only caller here. Adding a view means changing the field list,
   * this parameter list, the assignments and bind's argument list, all at the same position.
   */
  private MeasureFormBinding2(@NonNull ConstraintLayout rootLayout,
      @NonNull MaterialButton actionButton, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull LinearLayout rowLayout1,
      @NonNull LinearLayout rowLayout2, @NonNull LinearLayout rowLayout3,
      @NonNull LinearLayout rowLayout4, @NonNull LinearLayout rowLayout5,
      @NonNull LinearLayout rowLayout6, @NonNull LinearLayout rowLayout7,
      @NonNull LinearLayout rowLayout8, @NonNull LinearLayout rowLayout9,
      @NonNull LinearLayout rowLayout10, @NonNull LinearLayout rowLayout11,
      @NonNull LinearLayout rowLayout12, @NonNull LinearLayout rowLayout13,
      @NonNull LinearLayout rowLayout14, @NonNull LinearLayout rowLayout15,
      @NonNull LinearLayout rowLayout16, @NonNull LinearLayout rowLayout17,
      @NonNull LinearLayout rowLayout18, @NonNull LinearLayout rowLayout19,
      @NonNull LinearLayout rowLayout20, @NonNull LinearLayout rowLayout21,
      @NonNull LinearLayout rowLayout22, @NonNull LinearLayout rowLayout23,
      @NonNull LinearLayout rowLayout24, @NonNull LinearLayout rowLayout25,
      @NonNull LinearLayout rowLayout26, @NonNull LinearLayout rowLayout27,
      @NonNull LinearLayout rowLayout28, @NonNull LinearLayout rowLayout29,
      @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton2,
      @NonNull RelativeLayout relativeLayout, @NonNull EditDimension dimensionInput1,
      @NonNull EditDimension dimensionInput2, @NonNull EditClearance clearanceInput1,
      @NonNull EditClearance clearanceInput2, @NonNull EditDimension dimensionInput3,
      @NonNull EditDimension dimensionInput4, @NonNull EditDimension dimensionInput5,
      @NonNull EditDimension dimensionInput6, @NonNull EditDimension dimensionInput7,
      @NonNull EditDimension dimensionInput8, @NonNull EditDimension dimensionInput9,
      @NonNull EditDimension dimensionInput10, @NonNull EditDimension dimensionInput11,
      @NonNull EditDimension dimensionInput12, @NonNull EditDimension dimensionInput13,
      @NonNull EditDimension dimensionInput14, @NonNull TextInputEditText textInput1,
      @NonNull EditDimension dimensionInput15, @NonNull EditDimension dimensionInput16,
      @NonNull EditDimension dimensionInput17, @NonNull EditDimension dimensionInput18,
      @NonNull EditDimension dimensionInput19, @NonNull EditDimension dimensionInput20,
      @NonNull EditDimension dimensionInput21, @NonNull EditDimension dimensionInput22,
      @NonNull EditDimension dimensionInput23, @NonNull EditDimension dimensionInput24,
      @NonNull EditClearance clearanceInput3, @NonNull EditClearance clearanceInput4,
      @NonNull TextInputEditText textInput2, @NonNull EditClearance clearanceInput5,
      @NonNull TextInputEditText textInput3, @NonNull EditDimension dimensionInput25,
      @NonNull EditDimension dimensionInput26, @NonNull EditClearance clearanceInput6,
      @NonNull EditClearance clearanceInput7, @NonNull EditClearance clearanceInput8,
      @NonNull EditClearance clearanceInput9, @NonNull EditDimension dimensionInput27,
      @NonNull EditDimension dimensionInput28, @NonNull EditDimension dimensionInput29,
      @NonNull EditDimension dimensionInput30, @NonNull EditDimension dimensionInput31,
      @NonNull EditDimension dimensionInput32, @NonNull EditDimension dimensionInput33,
      @NonNull EditDimension dimensionInput34, @NonNull LinearLayout rowLayout30,
      @NonNull LinearLayout rowLayout31, @NonNull LinearLayout rowLayout32,
      @NonNull LinearLayout rowLayout33, @NonNull TextInputLayout inputLayout1,
      @NonNull TextInputLayout inputLayout2, @NonNull TextInputLayout inputLayout3,
      @NonNull LinearLayout rowLayout34, @NonNull LinearLayout rowLayout35,
      @NonNull LinearLayout rowLayout36, @NonNull LinearLayout rowLayout37,
      @NonNull LinearLayout rowLayout38, @NonNull LinearLayout rowLayout39,
      @NonNull RadioGroup radioGroup, @NonNull TextInputLayout inputLayout4,
      @NonNull TextInputLayout inputLayout5, @NonNull TextInputLayout inputLayout6,
      @NonNull TextInputLayout inputLayout7, @NonNull LinearLayout rowLayout40,
      @NonNull LinearLayout rowLayout41, @NonNull LinearLayout rowLayout42,
      @NonNull LinearLayout rowLayout43, @NonNull LinearLayout rowLayout44,
      @NonNull LinearLayout rowLayout45, @NonNull IncludedItemBinding includedBinding,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5) {
    // Assignments follow the parameter order one to one. Leaving one out would not compile,
    // because every field is final and must be assigned exactly once in this constructor.
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.rowLayout1 = rowLayout1;
    this.rowLayout2 = rowLayout2;
    this.rowLayout3 = rowLayout3;
    this.rowLayout4 = rowLayout4;
    this.rowLayout5 = rowLayout5;
    this.rowLayout6 = rowLayout6;
    this.rowLayout7 = rowLayout7;
    this.rowLayout8 = rowLayout8;
    this.rowLayout9 = rowLayout9;
    this.rowLayout10 = rowLayout10;
    this.rowLayout11 = rowLayout11;
    this.rowLayout12 = rowLayout12;
    this.rowLayout13 = rowLayout13;
    this.rowLayout14 = rowLayout14;
    this.rowLayout15 = rowLayout15;
    this.rowLayout16 = rowLayout16;
    this.rowLayout17 = rowLayout17;
    this.rowLayout18 = rowLayout18;
    this.rowLayout19 = rowLayout19;
    this.rowLayout20 = rowLayout20;
    this.rowLayout21 = rowLayout21;
    this.rowLayout22 = rowLayout22;
    this.rowLayout23 = rowLayout23;
    this.rowLayout24 = rowLayout24;
    this.rowLayout25 = rowLayout25;
    this.rowLayout26 = rowLayout26;
    this.rowLayout27 = rowLayout27;
    this.rowLayout28 = rowLayout28;
    this.rowLayout29 = rowLayout29;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.relativeLayout = relativeLayout;
    this.dimensionInput1 = dimensionInput1;
    this.dimensionInput2 = dimensionInput2;
    this.clearanceInput1 = clearanceInput1;
    this.clearanceInput2 = clearanceInput2;
    this.dimensionInput3 = dimensionInput3;
    this.dimensionInput4 = dimensionInput4;
    this.dimensionInput5 = dimensionInput5;
    this.dimensionInput6 = dimensionInput6;
    this.dimensionInput7 = dimensionInput7;
    this.dimensionInput8 = dimensionInput8;
    this.dimensionInput9 = dimensionInput9;
    this.dimensionInput10 = dimensionInput10;
    this.dimensionInput11 = dimensionInput11;
    this.dimensionInput12 = dimensionInput12;
    this.dimensionInput13 = dimensionInput13;
    this.dimensionInput14 = dimensionInput14;
    this.textInput1 = textInput1;
    this.dimensionInput15 = dimensionInput15;
    this.dimensionInput16 = dimensionInput16;
    this.dimensionInput17 = dimensionInput17;
    this.dimensionInput18 = dimensionInput18;
    this.dimensionInput19 = dimensionInput19;
    this.dimensionInput20 = dimensionInput20;
    this.dimensionInput21 = dimensionInput21;
    this.dimensionInput22 = dimensionInput22;
    this.dimensionInput23 = dimensionInput23;
    this.dimensionInput24 = dimensionInput24;
    this.clearanceInput3 = clearanceInput3;
    this.clearanceInput4 = clearanceInput4;
    this.textInput2 = textInput2;
    this.clearanceInput5 = clearanceInput5;
    this.textInput3 = textInput3;
    this.dimensionInput25 = dimensionInput25;
    this.dimensionInput26 = dimensionInput26;
    this.clearanceInput6 = clearanceInput6;
    this.clearanceInput7 = clearanceInput7;
    this.clearanceInput8 = clearanceInput8;
    this.clearanceInput9 = clearanceInput9;
    this.dimensionInput27 = dimensionInput27;
    this.dimensionInput28 = dimensionInput28;
    this.dimensionInput29 = dimensionInput29;
    this.dimensionInput30 = dimensionInput30;
    this.dimensionInput31 = dimensionInput31;
    this.dimensionInput32 = dimensionInput32;
    this.dimensionInput33 = dimensionInput33;
    this.dimensionInput34 = dimensionInput34;
    this.rowLayout30 = rowLayout30;
    this.rowLayout31 = rowLayout31;
    this.rowLayout32 = rowLayout32;
    this.rowLayout33 = rowLayout33;
    this.inputLayout1 = inputLayout1;
    this.inputLayout2 = inputLayout2;
    this.inputLayout3 = inputLayout3;
    this.rowLayout34 = rowLayout34;
    this.rowLayout35 = rowLayout35;
    this.rowLayout36 = rowLayout36;
    this.rowLayout37 = rowLayout37;
    this.rowLayout38 = rowLayout38;
    this.rowLayout39 = rowLayout39;
    this.radioGroup = radioGroup;
    this.inputLayout4 = inputLayout4;
    this.inputLayout5 = inputLayout5;
    this.inputLayout6 = inputLayout6;
    this.inputLayout7 = inputLayout7;
    this.rowLayout40 = rowLayout40;
    this.rowLayout41 = rowLayout41;
    this.rowLayout42 = rowLayout42;
    this.rowLayout43 = rowLayout43;
    this.rowLayout44 = rowLayout44;
    this.rowLayout45 = rowLayout45;
    this.includedBinding = includedBinding;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  /**
   * Returns the same object as getRoot, typed as View for callers that only need a View. It does
   * not walk up the hierarchy as View.getRootView does, since this class is not a View.
   */
  @NonNull
  public View getRootView() {
    return getRoot();
  }

  /**
   * Returns the ConstraintLayout given to bind. After inflate with attachToParent false this view
   * has no parent, so the caller must add it to a container or set it as content before it is
   * shown.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MeasureFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, passing false is the only usable choice, since the three-argument form
    // calls addView on parent when attachToParent is true. Without a parent, the inflater also
    // ignores the root element's layout attributes instead of turning them into LayoutParams.
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, it supplies LayoutParams for the root even though the inflater never
   * attaches it; attaching is done afterwards with addView. attachToParent true requires a
   * non-null parent, because addView is called on it.
   */
  @NonNull
  public static MeasureFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so LayoutInflater.inflate returns the layout's own root. With true it
    // would return parent instead, and bind would then cast and search the parent rather than this
    // layout.
    View root = inflater.inflate(R.layout.measureForm2, parent, false);
    // With attachToParent true, addView appends the root as the parent's last child and keeps the
    // LayoutParams created from parent during inflation.
    if (attachToParent) {
      // Attaching happens before bind, so if bind then throws for a missing view, the inflated
      // tree stays added to parent.
      parent.addView(root);
    }
    // Fields are fixed when bind returns, so views added to or removed from the tree later are not
    // reflected in this binding.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout and that holds every required id; it
   * inflates nothing. Each lookup searches from rootView, so the lookup order only decides which
   * failure is reported, not which view is found. A missing id gives NullPointerException, a wrong
   * root or child type gives ClassCastException, and either one ends the call before any binding
   * object exists.
   */
  @NonNull
  public static MeasureFormBinding2 bind(@NonNull View rootView) {
    // Declared outside the labeled block so it is still in scope after break. The first lookup
    // assigns it before any break can happen, which satisfies Java's definite-assignment rule for
    // the read after the block.
    int id;
    // Every child is required; the first one not found ends the lookup and is reported by id.
    missingId: {
      // Setting id before each lookup is what lets the value after break name the failing view. A
      // lookup inserted without its own id assignment would, if its view were absent, report the
      // id of the view checked before it.
      id = R.id.actionButton;
      // findChildViewById returns null when nothing matches, and the check below turns that into a
      // break. A match of another class fails at this cast with ClassCastException and never
      // reaches the missing-view message.
      MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      // break leaves only the labeled block and lands on the message code after it. The successful
      // path returns inside the block, so that code runs only after a failed lookup.
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.leftIcon;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The first row lookup. If rowLayout1 is absent, actionButton, leftIcon and rightIcon were
      // all found, and the report names rowLayout1.
      id = R.id.rowLayout1;
      LinearLayout rowLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout1 == null) {
        break missingId;
      }

      id = R.id.rowLayout2;
      LinearLayout rowLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout2 == null) {
        break missingId;
      }

      id = R.id.rowLayout3;
      LinearLayout rowLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout3 == null) {
        break missingId;
      }

      id = R.id.rowLayout4;
      LinearLayout rowLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout4 == null) {
        break missingId;
      }

      id = R.id.rowLayout5;
      LinearLayout rowLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout5 == null) {
        break missingId;
      }

      id = R.id.rowLayout6;
      LinearLayout rowLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout6 == null) {
        break missingId;
      }

      id = R.id.rowLayout7;
      LinearLayout rowLayout7 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout7 == null) {
        break missingId;
      }

      id = R.id.rowLayout8;
      LinearLayout rowLayout8 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout8 == null) {
        break missingId;
      }

      id = R.id.rowLayout9;
      LinearLayout rowLayout9 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout9 == null) {
        break missingId;
      }

      id = R.id.rowLayout10;
      LinearLayout rowLayout10 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout10 == null) {
        break missingId;
      }

      id = R.id.rowLayout11;
      LinearLayout rowLayout11 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout11 == null) {
        break missingId;
      }

      id = R.id.rowLayout12;
      LinearLayout rowLayout12 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout12 == null) {
        break missingId;
      }

      id = R.id.rowLayout13;
      LinearLayout rowLayout13 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout13 == null) {
        break missingId;
      }

      id = R.id.rowLayout14;
      LinearLayout rowLayout14 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout14 == null) {
        break missingId;
      }

      id = R.id.rowLayout15;
      LinearLayout rowLayout15 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout15 == null) {
        break missingId;
      }

      id = R.id.rowLayout16;
      LinearLayout rowLayout16 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout16 == null) {
        break missingId;
      }

      id = R.id.rowLayout17;
      LinearLayout rowLayout17 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout17 == null) {
        break missingId;
      }

      id = R.id.rowLayout18;
      LinearLayout rowLayout18 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout18 == null) {
        break missingId;
      }

      id = R.id.rowLayout19;
      LinearLayout rowLayout19 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout19 == null) {
        break missingId;
      }

      id = R.id.rowLayout20;
      LinearLayout rowLayout20 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout20 == null) {
        break missingId;
      }

      id = R.id.rowLayout21;
      LinearLayout rowLayout21 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout21 == null) {
        break missingId;
      }

      id = R.id.rowLayout22;
      LinearLayout rowLayout22 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout22 == null) {
        break missingId;
      }

      id = R.id.rowLayout23;
      LinearLayout rowLayout23 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout23 == null) {
        break missingId;
      }

      id = R.id.rowLayout24;
      LinearLayout rowLayout24 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout24 == null) {
        break missingId;
      }

      id = R.id.rowLayout25;
      LinearLayout rowLayout25 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout25 == null) {
        break missingId;
      }

      id = R.id.rowLayout26;
      LinearLayout rowLayout26 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout26 == null) {
        break missingId;
      }

      id = R.id.rowLayout27;
      LinearLayout rowLayout27 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout27 == null) {
        break missingId;
      }

      id = R.id.rowLayout28;
      LinearLayout rowLayout28 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout28 == null) {
        break missingId;
      }

      id = R.id.rowLayout29;
      LinearLayout rowLayout29 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout29 == null) {
        break missingId;
      }

      // The root is cast here rather than found by id, as the step just before progressBar. If
      // rootView is not a ConstraintLayout, this cast throws ClassCastException, but only after
      // rowLayout1 through rowLayout29 were all found; if any of them is absent, the missing-view
      // path runs first. For example, a FrameLayout root holding every child fails here, not at
      // the constructor call.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radioButton1;
      RadioButton radioButton1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      // Both buttons are checked before relativeLayout and every input field, so a missing button
      // is reported ahead of any input problem.
      id = R.id.radioButton2;
      RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.dimensionInput1;
      EditDimension dimensionInput1 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput1 == null) {
        break missingId;
      }

      id = R.id.dimensionInput2;
      EditDimension dimensionInput2 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput2 == null) {
        break missingId;
      }

      id = R.id.clearanceInput1;
      EditClearance clearanceInput1 = (EditClearance) ViewBindings.findChildViewById(rootView, id);
      if (clearanceInput1 == null) {
        break missingId;
      }

      id = R.id.clearanceInput2;
      EditClearance clearanceInput2 = (EditClearance) ViewBindings.findChildViewById(rootView, id);
      if (clearanceInput2 == null) {
        break missingId;
      }

      id = R.id.dimensionInput3;
      EditDimension dimensionInput3 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput3 == null) {
        break missingId;
      }

      id = R.id.dimensionInput4;
      EditDimension dimensionInput4 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput4 == null) {
        break missingId;
      }

      id = R.id.dimensionInput5;
      EditDimension dimensionInput5 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput5 == null) {
        break missingId;
      }

      id = R.id.dimensionInput6;
      EditDimension dimensionInput6 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput6 == null) {
        break missingId;
      }

      id = R.id.dimensionInput7;
      EditDimension dimensionInput7 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput7 == null) {
        break missingId;
      }

      id = R.id.dimensionInput8;
      EditDimension dimensionInput8 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput8 == null) {
        break missingId;
      }

      id = R.id.dimensionInput9;
      EditDimension dimensionInput9 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput9 == null) {
        break missingId;
      }

      id = R.id.dimensionInput10;
      EditDimension dimensionInput10 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput10 == null) {
        break missingId;
      }

      id = R.id.dimensionInput11;
      EditDimension dimensionInput11 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput11 == null) {
        break missingId;
      }

      id = R.id.dimensionInput12;
      EditDimension dimensionInput12 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput12 == null) {
        break missingId;
      }

      id = R.id.dimensionInput13;
      EditDimension dimensionInput13 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput13 == null) {
        break missingId;
      }

      id = R.id.dimensionInput14;
      EditDimension dimensionInput14 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput14 == null) {
        break missingId;
      }

      // textInput1 interrupts the EditDimension run. If it is absent, dimensionInput1 through
      // dimensionInput14 were all found, and the message names textInput1.
      id = R.id.textInput1;
      TextInputEditText textInput1 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (textInput1 == null) {
        break missingId;
      }

      id = R.id.dimensionInput15;
      EditDimension dimensionInput15 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput15 == null) {
        break missingId;
      }

      id = R.id.dimensionInput16;
      EditDimension dimensionInput16 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput16 == null) {
        break missingId;
      }

      id = R.id.dimensionInput17;
      EditDimension dimensionInput17 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput17 == null) {
        break missingId;
      }

      id = R.id.dimensionInput18;
      EditDimension dimensionInput18 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput18 == null) {
        break missingId;
      }

      id = R.id.dimensionInput19;
      EditDimension dimensionInput19 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput19 == null) {
        break missingId;
      }

      id = R.id.dimensionInput20;
      EditDimension dimensionInput20 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput20 == null) {
        break missingId;
      }

      id = R.id.dimensionInput21;
      EditDimension dimensionInput21 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput21 == null) {
        break missingId;
      }

      id = R.id.dimensionInput22;
      EditDimension dimensionInput22 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput22 == null) {
        break missingId;
      }

      id = R.id.dimensionInput23;
      EditDimension dimensionInput23 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput23 == null) {
        break missingId;
      }

      id = R.id.dimensionInput24;
      EditDimension dimensionInput24 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput24 == null) {
        break missingId;
      }

      // From here the types alternate: clearanceInput3, clearanceInput4, textInput2,
      // clearanceInput5, textInput3. The first absent one among them is the one named, whatever
      // its type.
      id = R.id.clearanceInput3;
      EditClearance clearanceInput3 = (EditClearance) ViewBindings.findChildViewById(rootView, id);
      if (clearanceInput3 == null) {
        break missingId;
      }

      id = R.id.clearanceInput4;
      EditClearance clearanceInput4 = (EditClearance) ViewBindings.findChildViewById(rootView, id);
      if (clearanceInput4 == null) {
        break missingId;
      }

      id = R.id.textInput2;
      TextInputEditText textInput2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (textInput2 == null) {
        break missingId;
      }

      id = R.id.clearanceInput5;
      EditClearance clearanceInput5 = (EditClearance) ViewBindings.findChildViewById(rootView, id);
      if (clearanceInput5 == null) {
        break missingId;
      }

      id = R.id.textInput3;
      TextInputEditText textInput3 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (textInput3 == null) {
        break missingId;
      }

      id = R.id.dimensionInput25;
      EditDimension dimensionInput25 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput25 == null) {
        break missingId;
      }

      id = R.id.dimensionInput26;
      EditDimension dimensionInput26 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput26 == null) {
        break missingId;
      }

      // clearanceInput6 through clearanceInput9 are checked back to back after dimensionInput26.
      // For example, with clearanceInput7 and clearanceInput9 both absent, only clearanceInput7 is
      // reported.
      id = R.id.clearanceInput6;
      EditClearance clearanceInput6 = (EditClearance) ViewBindings.findChildViewById(rootView, id);
      if (clearanceInput6 == null) {
        break missingId;
      }

      id = R.id.clearanceInput7;
      EditClearance clearanceInput7 = (EditClearance) ViewBindings.findChildViewById(rootView, id);
      if (clearanceInput7 == null) {
        break missingId;
      }

      id = R.id.clearanceInput8;
      EditClearance clearanceInput8 = (EditClearance) ViewBindings.findChildViewById(rootView, id);
      if (clearanceInput8 == null) {
        break missingId;
      }

      id = R.id.clearanceInput9;
      EditClearance clearanceInput9 = (EditClearance) ViewBindings.findChildViewById(rootView, id);
      if (clearanceInput9 == null) {
        break missingId;
      }

      id = R.id.dimensionInput27;
      EditDimension dimensionInput27 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput27 == null) {
        break missingId;
      }

      id = R.id.dimensionInput28;
      EditDimension dimensionInput28 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput28 == null) {
        break missingId;
      }

      id = R.id.dimensionInput29;
      EditDimension dimensionInput29 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput29 == null) {
        break missingId;
      }

      id = R.id.dimensionInput30;
      EditDimension dimensionInput30 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput30 == null) {
        break missingId;
      }

      id = R.id.dimensionInput31;
      EditDimension dimensionInput31 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput31 == null) {
        break missingId;
      }

      id = R.id.dimensionInput32;
      EditDimension dimensionInput32 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput32 == null) {
        break missingId;
      }

      id = R.id.dimensionInput33;
      EditDimension dimensionInput33 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput33 == null) {
        break missingId;
      }

      id = R.id.dimensionInput34;
      EditDimension dimensionInput34 = (EditDimension) ViewBindings.findChildViewById(rootView, id);
      if (dimensionInput34 == null) {
        break missingId;
      }

      // Rows resume here, after dimensionInput34. A missing rowLayout30 is reported only when
      // every earlier view, including all 34 dimension inputs, was found.
      id = R.id.rowLayout30;
      LinearLayout rowLayout30 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout30 == null) {
        break missingId;
      }

      id = R.id.rowLayout31;
      LinearLayout rowLayout31 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout31 == null) {
        break missingId;
      }

      id = R.id.rowLayout32;
      LinearLayout rowLayout32 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout32 == null) {
        break missingId;
      }

      id = R.id.rowLayout33;
      LinearLayout rowLayout33 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout33 == null) {
        break missingId;
      }

      // inputLayout1 through inputLayout3 follow rowLayout33, while inputLayout4 through
      // inputLayout7 come only after rowLayout39 and radioGroup. Each run stops at its own first
      // absent entry.
      id = R.id.inputLayout1;
      TextInputLayout inputLayout1 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout1 == null) {
        break missingId;
      }

      id = R.id.inputLayout2;
      TextInputLayout inputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout2 == null) {
        break missingId;
      }

      id = R.id.inputLayout3;
      TextInputLayout inputLayout3 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout3 == null) {
        break missingId;
      }

      id = R.id.rowLayout34;
      LinearLayout rowLayout34 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout34 == null) {
        break missingId;
      }

      id = R.id.rowLayout35;
      LinearLayout rowLayout35 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout35 == null) {
        break missingId;
      }

      id = R.id.rowLayout36;
      LinearLayout rowLayout36 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout36 == null) {
        break missingId;
      }

      id = R.id.rowLayout37;
      LinearLayout rowLayout37 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout37 == null) {
        break missingId;
      }

      id = R.id.rowLayout38;
      LinearLayout rowLayout38 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout38 == null) {
        break missingId;
      }

      id = R.id.rowLayout39;
      LinearLayout rowLayout39 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout39 == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.inputLayout4;
      TextInputLayout inputLayout4 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout4 == null) {
        break missingId;
      }

      id = R.id.inputLayout5;
      TextInputLayout inputLayout5 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout5 == null) {
        break missingId;
      }

      id = R.id.inputLayout6;
      TextInputLayout inputLayout6 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout6 == null) {
        break missingId;
      }

      id = R.id.inputLayout7;
      TextInputLayout inputLayout7 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputLayout7 == null) {
        break missingId;
      }

      // The last run of rows, rowLayout40 through rowLayout45, is checked before the included
      // layout and the text views.
      id = R.id.rowLayout40;
      LinearLayout rowLayout40 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout40 == null) {
        break missingId;
      }

      id = R.id.rowLayout41;
      LinearLayout rowLayout41 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout41 == null) {
        break missingId;
      }

      id = R.id.rowLayout42;
      LinearLayout rowLayout42 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout42 == null) {
        break missingId;
      }

      id = R.id.rowLayout43;
      LinearLayout rowLayout43 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout43 == null) {
        break missingId;
      }

      id = R.id.rowLayout44;
      LinearLayout rowLayout44 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout44 == null) {
        break missingId;
      }

      id = R.id.rowLayout45;
      LinearLayout rowLayout45 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rowLayout45 == null) {
        break missingId;
      }

      // The included layout's root is found as a plain View with no cast, because its type is
      // handled by IncludedItemBinding.bind; only its presence is checked here.
      id = R.id.includedBinding;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // Called as soon as the included root is found, before textView1 through textView5 are
      // checked. Nothing here catches, so any exception thrown inside IncludedItemBinding.bind
      // leaves this method directly, without the missing-view message below.
      IncludedItemBinding binding_includedBinding = IncludedItemBinding.bind(includedBinding);

      // Example: with only textView3 absent, IncludedItemBinding.bind has already run, textView1
      // and textView2 were found, and the message names textView3.
      id = R.id.textView1;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // This is the last check. Reaching the return below means every required view was found and
      // every cast succeeded.
      id = R.id.textView5;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // Arguments are positional and many share a type, so their order must match the
      // constructor's parameter list exactly. Swapping rowLayout5 and rowLayout6 would compile and
      // bind each field to the other's view. The root is cast again here; this is the same cast
      // already done for contentLayout, so it cannot fail at this point.
      return new MeasureFormBinding2((ConstraintLayout) rootView, actionButton, leftIcon, rightIcon,
          rowLayout1, rowLayout2, rowLayout3, rowLayout4, rowLayout5, rowLayout6, rowLayout7,
          rowLayout8, rowLayout9, rowLayout10, rowLayout11, rowLayout12, rowLayout13, rowLayout14,
          rowLayout15, rowLayout16, rowLayout17, rowLayout18, rowLayout19, rowLayout20, rowLayout21,
          rowLayout22, rowLayout23, rowLayout24, rowLayout25, rowLayout26, rowLayout27, rowLayout28,
          rowLayout29, contentLayout, progressBar, radioButton1, radioButton2, relativeLayout,
          dimensionInput1, dimensionInput2, clearanceInput1, clearanceInput2, dimensionInput3,
          dimensionInput4, dimensionInput5, dimensionInput6, dimensionInput7, dimensionInput8,
          dimensionInput9, dimensionInput10, dimensionInput11, dimensionInput12, dimensionInput13,
          dimensionInput14, textInput1, dimensionInput15, dimensionInput16, dimensionInput17,
          dimensionInput18, dimensionInput19, dimensionInput20, dimensionInput21, dimensionInput22,
          dimensionInput23, dimensionInput24, clearanceInput3, clearanceInput4, textInput2,
          clearanceInput5, textInput3, dimensionInput25, dimensionInput26, clearanceInput6,
          clearanceInput7, clearanceInput8, clearanceInput9, dimensionInput27, dimensionInput28,
          dimensionInput29, dimensionInput30, dimensionInput31, dimensionInput32, dimensionInput33,
          dimensionInput34, rowLayout30, rowLayout31, rowLayout32, rowLayout33, inputLayout1,
          inputLayout2, inputLayout3, rowLayout34, rowLayout35, rowLayout36, rowLayout37,
          rowLayout38, rowLayout39, radioGroup, inputLayout4, inputLayout5, inputLayout6,
          inputLayout7, rowLayout40, rowLayout41, rowLayout42, rowLayout43, rowLayout44, rowLayout45,
          binding_includedBinding, textView1, textView2, textView3, textView4, textView5);
    }
    // getResourceName turns the integer id into its full "package:type/entry" name for the
    // message. It throws Resources.NotFoundException if the id is not known to the root view's
    // Resources, and that exception replaces the missing-view message. Example: with rowLayout3
    // absent, the sequence stops at its check with id equal to R.id.rowLayout3, and
    // the message names that entry. rowLayout1 and rowLayout2 were already found, and views later
    // in the order are never checked, so only the first missing view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through break. The thrown type is NullPointerException, an unchecked exception,
    // so callers of bind and inflate are not forced to handle it and must catch it by that type if
    // they want to recover. The local variable missingId shares its name with the block label,
    // which Java allows because labels have their own namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
