/*
 * Declares the data-binding holder for item_layout: an abstract ViewDataBinding with final public
 * fields for a list item's card, images, texts, progress bar, action row and ItemView. The static
 * inflate and bind methods pass a null binding component to the deprecated overloads. Those
 * overloads hand layout item_layout to ViewDataBinding, whose mapper creates the concrete subclass
 * that is returned cast to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;
import com.valvira.measure.ui.views.ItemView;

public abstract class ItemLayoutBinding extends ViewDataBinding {
    public final LinearLayout actionsLayout;
    public final ImageView arrowView;
    public final CardView cardView;
    public final ImageView checkView;
    public final TextView detailView;
    public final TextView footerView;
    public final ImageView iconView;
    public final ItemView itemView;
    public final ConstraintLayout rootLayout;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView timeView;
    /**
     * Subclasses must pass the views in this parameter order, which differs from the field order;
     * _bindingComponent, _root and _localFieldCount are handed straight to ViewDataBinding.
     */
    public ItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , CardView cardView
        , ImageView arrowView
        , ImageView checkView
        , ImageView iconView
        , LinearLayout actionsLayout
        , ProgressBar progressBar
        , TextView detailView
        , TextView footerView
        , TextView statusView
        , TextView subtitleView
        , TextView titleView
        , TextView timeView
        , ItemView itemView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionsLayout = actionsLayout;
        this.arrowView = arrowView;
        this.cardView = cardView;
        this.checkView = checkView;
        this.detailView = detailView;
        this.footerView = footerView;
        this.iconView = iconView;
        this.itemView = itemView;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.timeView = timeView;
    }

    /**
     * Inflates with a null binding component; with attachToRoot true, the inflated view is
     * attached to root.
     */
    public static ItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // reading the mapper makes sure DataBindingUtil is initialised
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * Inflates detached from any parent, through the deprecated overload with a null component.
     */
    public static ItemLayoutBinding inflate(LayoutInflater inflater) {
        // reading the mapper makes sure DataBindingUtil is initialised
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return inflate(inflater, null);
    }

    public static ItemLayoutBinding bind(View view) {
        // reading the mapper makes sure DataBindingUtil is initialised
        DataBinderMapperImpl mapper = DataBindingUtil.sMapper;
        return bind(view, null);
    }

    @Deprecated
    public static ItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object dataBindingComponent) {
        // The result is whatever binding the mapper yields for item_layout, so a mapper that
        // returns another type fails here with ClassCastException.
        return (ItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_layout, root, attachToRoot, dataBindingComponent);
    }

    @Deprecated
    public static ItemLayoutBinding inflate(LayoutInflater inflater, Object dataBindingComponent) {
        return (ItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_layout, null, false, dataBindingComponent);
    }

    @Deprecated
    public static ItemLayoutBinding bind(View view, Object dataBindingComponent) {
        // The view must come from item_layout, because that layout id is what selects the binding
        // class handed back.
        return (ItemLayoutBinding) ViewDataBinding.bind(dataBindingComponent, view, R.layout.item_layout);
    }
}
