/*
 * Abstract data-binding class for the card_design layout that exposes five child views as final
 * fields and offers static factories to bind an existing view or inflate a new one. The
 * non-deprecated overloads pass a null binding component to a deprecated overload. That overload
 * calls ViewDataBinding.bind or ViewDataBinding.inflateInternal with R.layout.card_design and
 * casts the returned binding to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.ViewDataBinding;

import com.valvira.measure.R;
import com.valvira.measure.ui.views.DesignStyleView;

public abstract class CardDesignBinding extends ViewDataBinding {

	public final CardView cardView;
	public final DesignStyleView designStyleView;
	public final ProgressBar progressBar;
	public final RelativeLayout relativeLayout;
	public final TextView titleText;

	/**
	 * Forwards the component, root and local field count to ViewDataBinding unchanged and keeps
	 * the five views exactly as given; no view argument is checked for null here.
	 */
	public CardDesignBinding(Object _bindingComponent, View _root,
			int localFieldCount, CardView cardView, DesignStyleView designStyleView,
			ProgressBar progressBar, RelativeLayout relativeLayout, TextView titleText) {
		super(_bindingComponent, _root, localFieldCount);
		this.cardView = cardView;
		this.designStyleView = designStyleView;
		this.progressBar = progressBar;
		this.relativeLayout = relativeLayout;
		this.titleText = titleText;
	}

	public static CardDesignBinding bind(View view) {
		// Reads the shared data binding mapper before binding without a component
		DataBinderMapperImpl mapper = androidx.databinding.DataBindingUtil.sMapper;
		return bind(view, null);
	}

	@Deprecated
	public static CardDesignBinding bind(View view, Object _bindingComponent) {
		// The cast relies on the library returning a binding of this type for
		// R.layout.card_design, so the view passed in should be the root of that layout.
		return (CardDesignBinding) ViewDataBinding.bind(_bindingComponent, view, R.layout.card_design);
	}

	public static CardDesignBinding inflate(LayoutInflater inflater) {
		DataBinderMapperImpl mapper = androidx.databinding.DataBindingUtil.sMapper;
		return inflate(inflater, null);
	}

	public static CardDesignBinding inflate(LayoutInflater inflater,
			ViewGroup root, boolean attachToRoot) {
		DataBinderMapperImpl mapper = androidx.databinding.DataBindingUtil.sMapper;
		// Keeps the caller's parent and attach flag and only adds the null component.
		return inflate(inflater, root, attachToRoot, null);
	}

	@Deprecated
	public static CardDesignBinding inflate(LayoutInflater inflater,
			ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
		return (CardDesignBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_design, root, attachToRoot, _bindingComponent);
	}

	@Deprecated
	public static CardDesignBinding inflate(LayoutInflater inflater,
			Object _bindingComponent) {
		// Passes no parent and false, so the inflated card is returned detached and the caller
		// must add it to a hierarchy itself.
		return (CardDesignBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_design, null, false, _bindingComponent);
	}
}
