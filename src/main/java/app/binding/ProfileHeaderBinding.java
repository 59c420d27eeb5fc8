/*
 * Binds the profileHeader layout's image and ten text views to typed final fields, with a
 * ConstraintLayout root. bind looks up all eleven children by id in declaration order. It
 * constructs the binding only when every one is found; otherwise it throws a NullPointerException
 * naming the first missing id. Both inflate overloads create the layout and pass its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

public final class ProfileHeaderBinding
{
	/**
	 * The lookup assigns to AppCompatImageView, so the view with id headerAvatarImage must be of
	 * that class or a subclass. A plain ImageView with that id would throw ClassCastException in
	 * bind.
	 */
	@NonNull
	public final AppCompatImageView avatarImage;
	
	@NonNull
	public final TextView           titleText;
	
	@NonNull
	public final TextView           subtitleText;
	
	@NonNull
	public final TextView           dateText;
	
	@NonNull
	public final TextView           timeText;
	
	@NonNull
	public final TextView           valueText;
	
	@NonNull
	public final TextView           statusText;
	
	@NonNull
	public final TextView           detailText;
	
	@NonNull
	public final TextView           noteText;
	
	@NonNull
	public final TextView           footerText;
	
	@NonNull
	public final TextView           actionText;
	
	/**
	 * Typed as ConstraintLayout because bind casts rootView to that class.
	 */
	private final ConstraintLayout root;
	
	private ProfileHeaderBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView avatarImage, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView dateText,
		@NonNull TextView timeText, @NonNull TextView valueText, @NonNull TextView statusText, @NonNull TextView detailText, @NonNull TextView noteText, @NonNull TextView footerText,
		@NonNull TextView actionText)
	{
		this.root = root;
		this.avatarImage = avatarImage;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.dateText = dateText;
		this.timeText = timeText;
		this.valueText = valueText;
		this.statusText = statusText;
		this.detailText = detailText;
		this.noteText = noteText;
		this.footerText = footerText;
		this.actionText = actionText;
	}
	
	@NonNull
	public static ProfileHeaderBinding bind(@NonNull View rootView)
	{
		// Holds the id currently being searched, so the error names the first view not found. For
		// example, if headerStatusText is missing, the avatar and the first five text views are
		// found, the break leaves id at R.id.headerStatusText, and detail, note, footer and action
		// are never searched.
		int id;
		// Any missing required view breaks out to the error below.
		missingId:
		{
			id = R.id.headerAvatarImage;
			AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
			if(avatarImage == null)
			{
				break missingId;
			}
			
			id = R.id.headerTitleText;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if(titleText == null)
			{
				break missingId;
			}
			
			id = R.id.headerSubtitleText;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if(subtitleText == null)
			{
				break missingId;
			}
			
			id = R.id.headerDateText;
			TextView dateText = ViewBindings.findChildViewById(rootView, id);
			if(dateText == null)
			{
				break missingId;
			}
			
			id = R.id.headerTimeText;
			TextView timeText = ViewBindings.findChildViewById(rootView, id);
			if(timeText == null)
			{
				break missingId;
			}
			
			id = R.id.headerValueText;
			TextView valueText = ViewBindings.findChildViewById(rootView, id);
			if(valueText == null)
			{
				break missingId;
			}
			
			id = R.id.headerStatusText;
			TextView statusText = ViewBindings.findChildViewById(rootView, id);
			if(statusText == null)
			{
				break missingId;
			}
			
			id = R.id.headerDetailText;
			TextView detailText = ViewBindings.findChildViewById(rootView, id);
			if(detailText == null)
			{
				break missingId;
			}
			
			id = R.id.headerNoteText;
			TextView noteText = ViewBindings.findChildViewById(rootView, id);
			if(noteText == null)
			{
				break missingId;
			}
			
			id = R.id.headerFooterText;
			TextView footerText = ViewBindings.findChildViewById(rootView, id);
			if(footerText == null)
			{
				break missingId;
			}
			
			id = R.id.headerActionText;
			TextView actionText = ViewBindings.findChildViewById(rootView, id);
			if(actionText == null)
			{
				break missingId;
			}
			
			// Reached only when all eleven lookups succeed. The cast then throws
			// ClassCastException if the root is not a ConstraintLayout.
			return new ProfileHeaderBinding((ConstraintLayout) rootView, avatarImage, titleText, subtitleText, dateText, timeText, valueText, statusText, detailText, noteText, footerText, actionText);
		}
		// Runs only on the failure path, turning the stored numeric id into its resource name for
		// the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
	
	@NonNull
	public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater)
	{
		// Inflating without a parent leaves the root without parent-generated LayoutParams.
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
	public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
	{
		// attachToRoot is false, so the returned view is the layout root itself. Attaching is done
		// separately by addView, which needs a non-null parent, and it happens before bind.
		View view = inflater.inflate(R.layout.profileHeader, parent, false);
		if(attachToParent)
		{
			parent.addView(view);
		}
		return bind(view);
	}
}
