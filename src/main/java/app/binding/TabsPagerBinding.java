/*
 * Binds the tabsPager layout, with its title texts, tab strip, view pager and included toolbar, to
 * typed final fields. bind finds each child by id in order and binds the toolbar through
 * ToolbarBinding. It throws a NullPointerException naming the first missing id. The container
 * field is not a separate child view but the root itself, cast to ConstraintLayout. Both inflate
 * overloads create the layout and pass its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBindings;
import com.valvira.measure.R;

public final class TabsPagerBinding
{
	@NonNull
	public final TextView           titleText;
	
	@NonNull
	public final TextView           subtitleText;
	
	/**
	 * This is the same object as the private root; both come from casting rootView.
	 */
	@NonNull
	public final ConstraintLayout   container;
	
	@NonNull
	public final TabLayout          tabLayout;

	@NonNull
	public final ToolbarBinding     includedSection;
	
	@NonNull
	public final ViewPager          viewPager;
	
	private final ConstraintLayout root;
	
	private TabsPagerBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ConstraintLayout container, @NonNull TabLayout tabLayout,
		                        @NonNull ToolbarBinding includedSection, @NonNull ViewPager viewPager)
	{
		this.root = root;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.container = container;
		this.tabLayout = tabLayout;
		this.includedSection = includedSection;
		this.viewPager = viewPager;
	}
	
	@NonNull
	public static TabsPagerBinding bind(@NonNull View rootView)
	{
		int id;
		// Any missing required view breaks out to the error below.
		missingId:
		{
			id = R.id.tabsTitleText;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if(titleText == null)
			{
				break missingId;
			}
			
			id = R.id.tabsSubtitleText;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if(subtitleText == null)
			{
				break missingId;
			}
			
			// No id lookup happens here. The root is cast directly, so a root of another class
			// throws ClassCastException at this point, before tabLayout or the toolbar is
			// searched.
			ConstraintLayout container = (ConstraintLayout) rootView;
			
			id = R.id.tabLayout;
			TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
			if(tabLayout == null)
			{
				break missingId;
			}
			
			// A missing toolbar view takes the missing-view path with id R.id.toolbar. Once the
			// view is found, ToolbarBinding.bind handles its contents.
			id = R.id.toolbar;
			View toolbarView = ViewBindings.findChildViewById(rootView, id);
			if(toolbarView == null)
			{
				break missingId;
			}
			ToolbarBinding includedSection = ToolbarBinding.bind(toolbarView);
			
			// The view pager is checked after the toolbar has been bound. If the pager is missing,
			// ToolbarBinding.bind has already run before the error is thrown.
			id = R.id.viewPager;
			ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
			if(viewPager == null)
			{
				break missingId;
			}
			
			return new TabsPagerBinding((ConstraintLayout) rootView, titleText, subtitleText, container, tabLayout, includedSection, viewPager);
		}
		// id holds whichever lookup failed last; for example, if tabsSubtitleText is missing, the
		// message names it and none of the later lookups run.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
	
	@NonNull
	public static TabsPagerBinding inflate(@NonNull LayoutInflater inflater)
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
	public static TabsPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent)
	{
		// The parent only supplies LayoutParams. When attachToParent is true, addView needs a
		// non-null parent and runs before bind.
		View view = inflater.inflate(R.layout.tabsPager, parent, false);
		if(attachToParent)
		{
			parent.addView(view);
		}
		return bind(view);
	}
}
