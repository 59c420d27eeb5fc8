/*
 * Binds the three text views of the labelRow layout to final fields on a LinearLayout root. bind
 * looks them up by id in order and either returns a binding that holds all three or throws a
 * NullPointerException naming the first id it could not find. Both inflate overloads end in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

public final class LabelRowBinding
{
	@NonNull
	public final TextView     firstText;
	
	@NonNull
	public final TextView     secondText;
	
	@NonNull
	public final TextView     thirdText;
	
	private final LinearLayout root;
	
	private LabelRowBinding(@NonNull LinearLayout root, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText)
	{
		this.root = root;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
	}
	
	@NonNull
	public static LabelRowBinding bind(@NonNull View rootView)
	{
		// Keeps the last id tried. For example, if secondLabelText is missing, id is
		// R.id.secondLabelText at the break and thirdLabelText is never searched.
		int id;
		// Any missing required view breaks out to the error below.
		missingId:
		{
			id = R.id.firstLabelText;
			TextView firstText = ViewBindings.findChildViewById(rootView, id);
			if(firstText == null)
			{
				break missingId;
			}
			
			id = R.id.secondLabelText;
			TextView secondText = ViewBindings.findChildViewById(rootView, id);
			if(secondText == null)
			{
				break missingId;
			}
			
			id = R.id.thirdLabelText;
			TextView thirdText = ViewBindings.findChildViewById(rootView, id);
			if(thirdText == null)
			{
				break missingId;
			}
			
			// The root must be a LinearLayout; any other class throws ClassCastException here,
			// after all three labels have been found.
			return new LabelRowBinding((LinearLayout) rootView, firstText, secondText, thirdText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
	
	@NonNull
	public static LabelRowBinding inflate(@NonNull LayoutInflater inflater)
	{
		// With no parent, no LayoutParams are built for the root until it is added somewhere.
		return inflate(inflater, null, false);
	}
	
	@NonNull
	public View getRoot()
	{
		return this.getRootLayout();
	}
	
	@NonNull
	public LinearLayout getRootLayout()
	{
		return this.root;
	}
	
	@NonNull
	public static LabelRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
	{
		// The parent only supplies LayoutParams here. Adding the view happens through addView when
		// attachToParent is true, which needs a non-null parent.
		View view = inflater.inflate(R.layout.labelRow, parent, false);
		if(attachToParent)
		{
			parent.addView(view);
		}
		return bind(view);
	}
}
