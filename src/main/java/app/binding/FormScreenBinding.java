/*
 * Binds the views of the formScreen layout to typed final fields, so callers can reach each one
 * without repeated lookups. Both inflate overloads create the layout from its resource and pass
 * the new root to bind, and bind also accepts a view that was inflated elsewhere. bind looks up
 * every required child by id in a fixed order and binds the included toolbar through
 * ToolbarBinding. It builds the instance only when every lookup succeeds; otherwise it throws a
 * NullPointerException that names the first missing id. The root is kept as a RelativeLayout, and
 * getRoot and getRootLayout both return it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

/**
 * The constructor is private and bind is its only caller here, so every instance holds views that
 * all existed under one root at bind time.
 */
public final class FormScreenBinding
{
	/**
	 * All view fields are final and set once by the constructor. The binding holds references to
	 * existing views and never refreshes them, so inflating the layout again needs a new binding
	 * from bind.
	 */
	@NonNull
	public final Button            primaryButton;
	
	@NonNull
	public final Button            secondaryButton;
	
	@NonNull
	public final ConstraintLayout  sectionOne;
	
	@NonNull
	public final ConstraintLayout  sectionTwo;
	
	@NonNull
	public final ConstraintLayout  sectionThree;
	
	@NonNull
	public final TextInputEditText nameInput;
	
	@NonNull
	public final TextInputEditText emailInput;
	
	@NonNull
	public final TextInputEditText phoneInput;
	
	@NonNull
	public final TextInputEditText addressInput;
	
	@NonNull
	public final TextInputEditText cityInput;
	
	@NonNull
	public final TextInputEditText zipInput;
	
	@NonNull
	public final TextInputEditText countryInput;
	
	@NonNull
	public final TextInputEditText notesInput;
	
	/**
	 * This is a plain ImageView field, so the view found by formAvatarImage must be an ImageView
	 * or a subclass for the assignment in bind to succeed.
	 */
	@NonNull
	public final ImageView         avatarImage;
	
	/**
	 * The two progress bars differ only by id. If formProgressBar and formSecondaryProgressBar
	 * were swapped in the layout, these fields would point at the other bar and no error would be
	 * raised.
	 */
	@NonNull
	public final ProgressBar       progressBar;
	
	@NonNull
	public final ProgressBar       secondaryProgressBar;
	
	@NonNull
	public final TextInputEditText passwordInput;
	
	@NonNull
	public final TextInputEditText confirmInput;
	
	@NonNull
	public final TextInputEditText codeInput;
	
	/**
	 * Each TextInputLayout is found by its own id, separately from its TextInputEditText. Nothing
	 * in bind checks that a layout actually wraps the edit text with the matching name.
	 */
	@NonNull
	public final TextInputLayout   nameLayout;
	
	@NonNull
	public final TextInputLayout   emailLayout;
	
	@NonNull
	public final TextInputLayout   phoneLayout;
	
	@NonNull
	public final TextInputLayout   addressLayout;
	
	@NonNull
	public final TextInputLayout   cityLayout;
	
	@NonNull
	public final TextInputLayout   zipLayout;
	
	@NonNull
	public final TextInputLayout   countryLayout;
	
	@NonNull
	public final TextInputLayout   notesLayout;
	
	@NonNull
	public final TextInputLayout   passwordLayout;
	
	@NonNull
	public final TextInputLayout   confirmLayout;
	
	@NonNull
	public final TextInputLayout   codeLayout;
	
	/**
	 * This is a nested binding rather than a view. It is built from the view with id R.id.toolbar,
	 * and the toolbar's own children are reached through it.
	 */
	@NonNull
	public final ToolbarBinding    includedSection;
	
	@NonNull
	public final TextView          titleText;
	
	@NonNull
	public final TextView          subtitleText;
	
	@NonNull
	public final TextView          footerText;
	
	/**
	 * The root is private and typed as RelativeLayout because bind casts the passed view to that
	 * class.
	 */
	private final RelativeLayout root;
	
	/**
	 * Receives views that bind has already resolved and checked for null; it only stores them and
	 * does no checks of its own.
	 */
	private FormScreenBinding(@NonNull RelativeLayout root, @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull ConstraintLayout sectionOne, @NonNull ConstraintLayout sectionTwo,
		@NonNull ConstraintLayout sectionThree, @NonNull TextInputEditText nameInput, @NonNull TextInputEditText emailInput, @NonNull TextInputEditText phoneInput, @NonNull TextInputEditText addressInput,
		@NonNull TextInputEditText cityInput, @NonNull TextInputEditText zipInput, @NonNull TextInputEditText countryInput, @NonNull TextInputEditText notesInput, @NonNull ImageView avatarImage,
		@NonNull ProgressBar progressBar, @NonNull ProgressBar secondaryProgressBar, @NonNull TextInputEditText passwordInput, @NonNull TextInputEditText confirmInput, @NonNull TextInputEditText codeInput,
		@NonNull TextInputLayout nameLayout, @NonNull TextInputLayout emailLayout, @NonNull TextInputLayout phoneLayout, @NonNull TextInputLayout addressLayout, @NonNull TextInputLayout cityLayout,
		@NonNull TextInputLayout zipLayout, @NonNull TextInputLayout countryLayout, @NonNull TextInputLayout notesLayout, @NonNull TextInputLayout passwordLayout,
		@NonNull TextInputLayout confirmLayout, @NonNull TextInputLayout codeLayout, @NonNull ToolbarBinding includedSection, @NonNull TextView titleText, @NonNull TextView subtitleText,
		@NonNull TextView footerText)
	{
		this.root = root;
		this.primaryButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.sectionOne = sectionOne;
		this.sectionTwo = sectionTwo;
		this.sectionThree = sectionThree;
		this.nameInput = nameInput;
		this.emailInput = emailInput;
		this.phoneInput = phoneInput;
		this.addressInput = addressInput;
		this.cityInput = cityInput;
		this.zipInput = zipInput;
		this.countryInput = countryInput;
		this.notesInput = notesInput;
		this.avatarImage = avatarImage;
		this.progressBar = progressBar;
		this.secondaryProgressBar = secondaryProgressBar;
		this.passwordInput = passwordInput;
		this.confirmInput = confirmInput;
		this.codeInput = codeInput;
		this.nameLayout = nameLayout;
		this.emailLayout = emailLayout;
		this.phoneLayout = phoneLayout;
		this.addressLayout = addressLayout;
		this.cityLayout = cityLayout;
		this.zipLayout = zipLayout;
		this.countryLayout = countryLayout;
		this.notesLayout = notesLayout;
		this.passwordLayout = passwordLayout;
		this.confirmLayout = confirmLayout;
		this.codeLayout = codeLayout;
		this.includedSection = includedSection;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.footerText = footerText;
	}
	
	/**
	 * Resolves the required views in declaration order and stops at the first one that is missing.
	 * For example, if formEmailInput is absent, the two buttons, the three sections and nameInput
	 * are found, emailInput comes back null, and the break leaves id set to R.id.formEmailInput.
	 * None of the later views are searched, and the error names that resource.
	 */
	@NonNull
	public static FormScreenBinding bind(@NonNull View rootView)
	{
		// Declared outside the labelled block so that the error path after the block can still
		// read the last id that was tried.
		int id;
		// Any missing required view breaks out to the error below.
		missingId:
		{
			id = R.id.formPrimaryButton;
			// The result is cast to the declared type on assignment. A view with the right id but
			// the wrong class therefore throws a ClassCastException instead of taking the
			// missing-view path.
			Button primaryButton = ViewBindings.findChildViewById(rootView, id);
			if(primaryButton == null)
			{
				break missingId;
			}
			
			id = R.id.formSecondaryButton;
			Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
			if(secondaryButton == null)
			{
				break missingId;
			}
			
			id = R.id.formSectionOne;
			ConstraintLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
			if(sectionOne == null)
			{
				break missingId;
			}
			
			id = R.id.formSectionTwo;
			ConstraintLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
			if(sectionTwo == null)
			{
				break missingId;
			}
			
			id = R.id.formSectionThree;
			ConstraintLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
			if(sectionThree == null)
			{
				break missingId;
			}
			
			id = R.id.formNameInput;
			TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
			if(nameInput == null)
			{
				break missingId;
			}
			
			id = R.id.formEmailInput;
			TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
			if(emailInput == null)
			{
				break missingId;
			}
			
			id = R.id.formPhoneInput;
			TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
			if(phoneInput == null)
			{
				break missingId;
			}
			
			id = R.id.formAddressInput;
			TextInputEditText addressInput = ViewBindings.findChildViewById(rootView, id);
			if(addressInput == null)
			{
				break missingId;
			}
			
			id = R.id.formCityInput;
			TextInputEditText cityInput = ViewBindings.findChildViewById(rootView, id);
			if(cityInput == null)
			{
				break missingId;
			}
			
			id = R.id.formZipInput;
			TextInputEditText zipInput = ViewBindings.findChildViewById(rootView, id);
			if(zipInput == null)
			{
				break missingId;
			}
			
			id = R.id.formCountryInput;
			TextInputEditText countryInput = ViewBindings.findChildViewById(rootView, id);
			if(countryInput == null)
			{
				break missingId;
			}
			
			id = R.id.formNotesInput;
			TextInputEditText notesInput = ViewBindings.findChildViewById(rootView, id);
			if(notesInput == null)
			{
				break missingId;
			}
			
			id = R.id.formAvatarImage;
			ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
			if(avatarImage == null)
			{
				break missingId;
			}
			
			id = R.id.formProgressBar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if(progressBar == null)
			{
				break missingId;
			}
			
			id = R.id.formSecondaryProgressBar;
			ProgressBar secondaryProgressBar = ViewBindings.findChildViewById(rootView, id);
			if(secondaryProgressBar == null)
			{
				break missingId;
			}
			
			id = R.id.formPasswordInput;
			TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
			if(passwordInput == null)
			{
				break missingId;
			}
			
			id = R.id.formConfirmInput;
			TextInputEditText confirmInput = ViewBindings.findChildViewById(rootView, id);
			if(confirmInput == null)
			{
				break missingId;
			}
			
			id = R.id.formCodeInput;
			TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
			if(codeInput == null)
			{
				break missingId;
			}
			
			id = R.id.formNameLayout;
			TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
			if(nameLayout == null)
			{
				break missingId;
			}
			
			id = R.id.formEmailLayout;
			TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
			if(emailLayout == null)
			{
				break missingId;
			}
			
			id = R.id.formPhoneLayout;
			TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
			if(phoneLayout == null)
			{
				break missingId;
			}
			
			id = R.id.formAddressLayout;
			TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
			if(addressLayout == null)
			{
				break missingId;
			}
			
			id = R.id.formCityLayout;
			TextInputLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
			if(cityLayout == null)
			{
				break missingId;
			}
			
			id = R.id.formZipLayout;
			TextInputLayout zipLayout = ViewBindings.findChildViewById(rootView, id);
			if(zipLayout == null)
			{
				break missingId;
			}
			
			id = R.id.formCountryLayout;
			TextInputLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
			if(countryLayout == null)
			{
				break missingId;
			}
			
			id = R.id.formNotesLayout;
			TextInputLayout notesLayout = ViewBindings.findChildViewById(rootView, id);
			if(notesLayout == null)
			{
				break missingId;
			}
			
			id = R.id.formPasswordLayout;
			TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
			if(passwordLayout == null)
			{
				break missingId;
			}
			
			id = R.id.formConfirmLayout;
			TextInputLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
			if(confirmLayout == null)
			{
				break missingId;
			}
			
			id = R.id.formCodeLayout;
			TextInputLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
			if(codeLayout == null)
			{
				break missingId;
			}
			
			id = R.id.toolbar;
			// This is fetched as a plain View because it is the root of the included layout. A
			// null here takes the same missing-view path, while any failure inside the included
			// layout comes from ToolbarBinding.bind.
			View toolbarView = ViewBindings.findChildViewById(rootView, id);
			if(toolbarView == null)
			{
				break missingId;
			}
			ToolbarBinding includedSection = ToolbarBinding.bind(toolbarView);
			
			id = R.id.formTitleText;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if(titleText == null)
			{
				break missingId;
			}
			
			id = R.id.formSubtitleText;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if(subtitleText == null)
			{
				break missingId;
			}
			
			id = R.id.formFooterText;
			TextView footerText = ViewBindings.findChildViewById(rootView, id);
			if(footerText == null)
			{
				break missingId;
			}
			
			// rootView is cast only after every child has been found. A root that is not a
			// RelativeLayout therefore throws ClassCastException here rather than earlier.
			return new FormScreenBinding((RelativeLayout) rootView, primaryButton, secondaryButton, sectionOne, sectionTwo, sectionThree, nameInput, emailInput, phoneInput, addressInput, cityInput,
				zipInput, countryInput, notesInput, avatarImage, progressBar, secondaryProgressBar, passwordInput, confirmInput, codeInput, nameLayout, emailLayout, phoneLayout, addressLayout,
				cityLayout, zipLayout, countryLayout, notesLayout, passwordLayout, confirmLayout, codeLayout, includedSection, titleText, subtitleText, footerText);
		}
		// Runs only on the failure path. getResourceName turns the numeric id into its
		// package:type/entry name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
	
	@NonNull
	public static FormScreenBinding inflate(@NonNull LayoutInflater inflater)
	{
		// With no parent, the inflater has nothing to build LayoutParams from, so the root's
		// layout attributes take effect only once it is added to a container.
		return inflate(inflater, null, false);
	}
	
	@NonNull
	public View getRoot()
	{
		// Returns the same object as getRootLayout, widened to View.
		return this.getRootLayout();
	}
	
	@NonNull
	public RelativeLayout getRootLayout()
	{
		return this.root;
	}
	
	@NonNull
	public static FormScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
	{
		// attachToRoot is always false, so the inflater returns the layout's own root and not the
		// parent. The parent, when given, still supplies matching LayoutParams.
		View view = inflater.inflate(R.layout.formScreen, parent, false);
		// Passing true requires a non-null parent, because addView is then called on it.
		if(attachToParent)
		{
			parent.addView(view);
		}
		// bind runs after addView. If a required child is missing, the view has already been added
		// to the parent when bind throws.
		return bind(view);
	}
}
