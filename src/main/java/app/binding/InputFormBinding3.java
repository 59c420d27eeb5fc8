/*
 * Binds the inputForm layout, with its three text inputs, their three TextInputLayout wrappers and
 * an included toolbar, to typed final fields. inflate creates the layout and hands its root to
 * bind. bind finds each of the seven children by id in order and builds the binding only when all
 * are present; otherwise it throws a NullPointerException naming the first missing id. The root
 * must be a ConstraintLayout, because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

public final class InputFormBinding3
{
	@NonNull
	public final TextInputEditText firstInput;
	
	@NonNull
	public final TextInputEditText secondInput;
	
	@NonNull
	public final TextInputEditText thirdInput;
	
	/**
	 * The layouts are looked up by their own ids, independently of the edit texts. Nothing here
	 * ties firstLayout to firstInput.
	 */
	@NonNull
	public final TextInputLayout   firstLayout;
	
	@NonNull
	public final TextInputLayout   secondLayout;
	
	@NonNull
	public final TextInputLayout   thirdLayout;

	/**
	 * This nested binding is built by ToolbarBinding.bind from the view with id R.id.toolbar,
	 * after that view has been found.
	 */
	@NonNull
	public final ToolbarBinding    includedSection;
	
	/**
	 * Typed as ConstraintLayout to match the cast in bind.
	 */
	private final ConstraintLayout root;
	
	private InputFormBinding3(@NonNull ConstraintLayout root, @NonNull TextInputEditText firstInput, @NonNull TextInputEditText secondInput, @NonNull TextInputEditText thirdInput,
		                         @NonNull TextInputLayout firstLayout, @NonNull TextInputLayout secondLayout, @NonNull TextInputLayout thirdLayout, @NonNull ToolbarBinding includedSection)
	{
		this.root = root;
		this.firstInput = firstInput;
		this.secondInput = secondInput;
		this.thirdInput = thirdInput;
		this.firstLayout = firstLayout;
		this.secondLayout = secondLayout;
		this.thirdLayout = thirdLayout;
		this.includedSection = includedSection;
	}
	
	@NonNull
	public static InputFormBinding3 bind(@NonNull View rootView)
	{
		// Holds the id being looked up when a break happens, so the message reports the first
		// missing view. For example, if secondInput is absent, id stays R.id.secondInput and
		// thirdInput is never looked up.
		int id;
		// Any missing required view breaks out to the error below.
		missingId:
		{
			id = R.id.firstInput;
			TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
			if(firstInput == null)
			{
				break missingId;
			}
			
			id = R.id.secondInput;
			TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
			if(secondInput == null)
			{
				break missingId;
			}
			
			id = R.id.thirdInput;
			TextInputEditText thirdInput = ViewBindings.findChildViewById(rootView, id);
			if(thirdInput == null)
			{
				break missingId;
			}
			
			id = R.id.firstLayout;
			TextInputLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
			if(firstLayout == null)
			{
				break missingId;
			}
			
			id = R.id.secondLayout;
			TextInputLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
			if(secondLayout == null)
			{
				break missingId;
			}
			
			id = R.id.thirdLayout;
			TextInputLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
			if(thirdLayout == null)
			{
				break missingId;
			}
			
			id = R.id.toolbar;
			View toolbarView = ViewBindings.findChildViewById(rootView, id);
			if(toolbarView == null)
			{
				break missingId;
			}
			ToolbarBinding includedSection = ToolbarBinding.bind(toolbarView);
			
			// The cast runs only after all seven lookups pass, so a root of another class fails
			// here with ClassCastException.
			return new InputFormBinding3((ConstraintLayout) rootView, firstInput, secondInput, thirdInput, firstLayout, secondLayout, thirdLayout, includedSection);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
	
	@NonNull
	public static InputFormBinding3 inflate(@NonNull LayoutInflater inflater)
	{
		return inflate(inflater, null, false);
	}
	
	@NonNull
	public View getRoot()
	{
		return this.getRootLayout();
	}
	
	@NonNull
	public ConstraintLayout getRootLayout()
	{
		return this.root;
	}
	
	@NonNull
	public static InputFormBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
	{
		// The parent, if any, supplies LayoutParams while attachToRoot stays false. Attaching is
		// done by addView, which needs a non-null parent, and it happens before bind.
		View view = inflater.inflate(R.layout.inputForm, parent, false);
		if(attachToParent)
		{
			parent.addView(view);
		}
		return bind(view);
	}
}
