/*
 * Declares the typed view fields for the sketch_editor layout as a data binding class. It extends
 * ViewDataBinding and is abstract, so instances come from the data binding library rather than
 * from a constructor call here. The non-deprecated inflate and bind entry points read
 * DataBindingUtil.sMapper and then call the deprecated overloads with a null component. Those
 * overloads call ViewDataBinding.inflateInternal or ViewDataBinding.bind with the sketch_editor
 * layout ID. No ID lookups or missing-view checks happen in this class itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.ui.views.SketchBoardView;

public abstract class SketchEditorBinding extends ViewDataBinding {
    public final CardView cardPanel;

    public final HorizontalScrollView scrollPanel;

    public final ImageView iconStart;

    public final ImageView iconEnd;

    /**
     * The thirteen LinearLayout rows are separate fields, not an array, so code that works on all
     * of them must name each one.
     */
    public final LinearLayout rowOne;

    public final LinearLayout rowTwo;

    public final LinearLayout rowThree;

    public final LinearLayout rowFour;

    public final LinearLayout rowFive;

    public final LinearLayout rowSix;

    public final LinearLayout rowSeven;

    public final LinearLayout rowEight;

    public final LinearLayout rowNine;

    public final LinearLayout rowTen;

    public final LinearLayout rowEleven;

    public final LinearLayout rowTwelve;

    public final LinearLayout rowThirteen;

    public final ConstraintLayout contentLayout;

    public final RecyclerView list;

    public final SeekBar seekBarOne;

    public final SeekBar seekBarTwo;

    /**
     * Typed with the app's own SketchBoardView, so the view in sketch_editor at this position must
     * be of that class for the binding's casts to hold.
     */
    public final SketchBoardView sketchBoard;

    public final androidx.appcompat.widget.AppCompatAutoCompleteTextView autoCompleteField;

    public final TextInputEditText fieldOne;

    public final TextInputEditText fieldTwo;

    public final TextInputEditText fieldThree;

    public final TextInputLayout inputOne;

    public final TextInputLayout inputTwo;

    public final TextInputLayout inputThree;

    public final TextInputLayout inputFour;

    /**
     * Each view argument is stored as given in the matching final field. The first three arguments
     * go unchanged to the ViewDataBinding constructor.
     */
    public SketchEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView cardPanel, HorizontalScrollView scrollPanel, ImageView iconStart,
            ImageView iconEnd, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree,
            LinearLayout rowFour, LinearLayout rowFive, LinearLayout rowSix,
            LinearLayout rowSeven, LinearLayout rowEight, LinearLayout rowNine,
            LinearLayout rowTen, LinearLayout rowEleven, LinearLayout rowTwelve,
            LinearLayout rowThirteen, ConstraintLayout contentLayout, RecyclerView list,
            SeekBar seekBarOne, SeekBar seekBarTwo, SketchBoardView sketchBoard,
            androidx.appcompat.widget.AppCompatAutoCompleteTextView autoCompleteField,
            TextInputEditText fieldOne, TextInputEditText fieldTwo,
            TextInputEditText fieldThree, TextInputLayout inputOne, TextInputLayout inputTwo,
            TextInputLayout inputThree, TextInputLayout inputFour) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardPanel = cardPanel;
        this.scrollPanel = scrollPanel;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.rowEight = rowEight;
        this.rowNine = rowNine;
        this.rowTen = rowTen;
        this.rowEleven = rowEleven;
        this.rowTwelve = rowTwelve;
        this.rowThirteen = rowThirteen;
        this.contentLayout = contentLayout;
        this.list = list;
        this.seekBarOne = seekBarOne;
        this.seekBarTwo = seekBarTwo;
        this.sketchBoard = sketchBoard;
        this.autoCompleteField = autoCompleteField;
        this.fieldOne = fieldOne;
        this.fieldTwo = fieldTwo;
        this.fieldThree = fieldThree;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.inputThree = inputThree;
        this.inputFour = inputFour;
    }

    public static SketchEditorBinding inflate(LayoutInflater inflater) {
        // Reading the mapper makes sure the data binding setup is initialised.
        DataBinderMapperImpl mapper = androidx.databinding.DataBindingUtil.sMapper;
        // A null component means the binding is created without a custom binding component.
        return inflate(inflater, null);
    }

    @Deprecated
    public static SketchEditorBinding inflate(LayoutInflater inflater,
            Object component) {
        // Inflates with no parent and without attaching. The layout ID is how inflateInternal
        // knows which binding to create for the new view tree.
        return ViewDataBinding.inflateInternal(inflater, com.valvira.measure.R.layout.sketch_editor, null, false, component);
    }

    public static SketchEditorBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        // Reading the mapper makes sure the data binding setup is initialised.
        DataBinderMapperImpl mapper = androidx.databinding.DataBindingUtil.sMapper;
        // Forwards root and attachToRoot unchanged; only the component is fixed to null.
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static SketchEditorBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // When attachToRoot is true, root must be a real parent for the inflated view to be added
        // to.
        return ViewDataBinding.inflateInternal(inflater, com.valvira.measure.R.layout.sketch_editor, root, attachToRoot, component);
    }

    public static SketchEditorBinding bind(View view) {
        // Reading the mapper makes sure the data binding setup is initialised.
        DataBinderMapperImpl mapper = androidx.databinding.DataBindingUtil.sMapper;
        return bind(view, null);
    }

    @Deprecated
    public static SketchEditorBinding bind(View view, Object component) {
        // ViewDataBinding.bind is given the sketch_editor layout ID, and its result is cast to
        // this type, so view should come from that layout.
        return (SketchEditorBinding) ViewDataBinding.bind(component, view, com.valvira.measure.R.layout.sketch_editor);
    }
}
