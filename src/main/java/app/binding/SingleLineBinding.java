/*
 * Binds the single text view of the singleLine layout to a final field on a ConstraintLayout root.
 * bind throws a NullPointerException naming singleLineMessageText if that view is absent. Both
 * inflate overloads create the layout and pass its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

public final class SingleLineBinding
{
	@NonNull
	public final TextView           messageText;
	
	private final ConstraintLayout root;
	
	private SingleLineBinding(@NonNull ConstraintLayout root, @NonNull TextView messageText)
	{
		this.root = root;
		this.messageText = messageText;
	}
	
	@NonNull
	public static SingleLineBinding bind(@NonNull View rootView)
	{
		// Only one lookup exists, so a failure always reports R.id.singleLineMessageText.
		int id;
		// Any missing required view breaks out to the error below.
		missingId:
		{
			id = R.id.singleLineMessageText;
			TextView messageText = ViewBindings.findChildViewById(rootView, id);
			if(messageText == null)
			{
				break missingId;
			}
			
			// A root that is not a ConstraintLayout throws ClassCastException here, after the text
			// view has been found.
			return new SingleLineBinding((ConstraintLayout) rootView, messageText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
	
	@NonNull
	public static SingleLineBinding inflate(@NonNull LayoutInflater inflater)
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
	public static SingleLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
	{
		// The parent only supplies LayoutParams. When attachToParent is true, it must be non-null
		// for addView, which runs before bind.
		View view = inflater.inflate(R.layout.singleLine, parent, false);
		if(attachToParent)
		{
			parent.addView(view);
		}
		return bind(view);
	}
}
