/*
 * Shows a grid of design styles for one lite and lets the user pick one. The caller passes a
 * DesignStyleFilter, a rectangle and a style number in the intent. onCreate reads these, sizes the
 * grid and builds the adapter, then registers the list observer and sets the filter and matching
 * category radio, in that order. The radio group and sub type spinner write category and sub type
 * into the view model, whose list updates reach the adapter through the observer. Menu items
 * toggle viewed-from side, design mode and mirror mode, and a selection returns the style index
 * and category with RESULT_OK.
 */
package com.valvira.measure.ui.activitiesAndFragments.item.solution;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.valvira.measure.R;
import com.valvira.measure.model.WindowDimensions;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.DesignStyleModeEnum;
import com.valvira.measure.utilities.wenum.ItemType;
import com.valvira.measure.utilities.wenum.Lites;
import com.valvira.measure.utilities.wenum.ViewedFrom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityStylelistBinding;
import unnamed.AnalyticsTracker;
import unnamed.DesignStyle;
import unnamed.DesignStyleAdapter;
import unnamed.DesignStyleFilter;
import unnamed.DesignStyleViewModel;
import unnamed.OnDesignStyleSelectedListener;
import unnamed.SizeFilter;
import unnamed.SubFilterAdapter;

/**
 * Acts both as the adapter's selection listener and as the spinner's item listener, so both
 * callbacks arrive on this activity.
 */
public class DesignStyleListActivity extends androidx.appcompat.app.AppCompatActivity implements OnDesignStyleSelectedListener, AdapterView.OnItemSelectedListener {

    /**
     * Runs for every new design style list from the view model; it is kept in a field so
     * observeViewModel can register this one instance.
     */
    final Observer<List<DesignStyle>> designStylesObserver = new Observer<List<DesignStyle>>() {
        @Override
        public void onChanged(List<DesignStyle> designStylesList) {
            int index;
            int i = 0;
            int pos = -1;
            // Finds where the adapter's currently selected style sits in the new list by matching
            // getIndex. For indexes 3, 7, 9 and a selected index of 7 the position is 1; it stays
            // -1 when no style matches.
            for (DesignStyle designStyle : designStylesList) {
                if (designStyle.getIndex() == adapter.getSelectedIndex()) {
                    pos = i;
                    break;
                }
                i++;
            }
            index = pos;

            // The scroll is requested first, and the list is handed to the adapter 50 ms later
            // through a Handler on this thread, so the list swap comes after the scroll request.
            binding.designStyleList.scrollToPosition(index);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    adapter.setDesignStyles(designStylesList);
                }
            }, 50);
            // The empty view and the grid are switched at once, while the adapter's contents
            // change only after the delay above.
            if (designStylesList == null || designStylesList.isEmpty()) {
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.designStyleList.setVisibility(View.GONE);
            } else {
                binding.emptyView.setVisibility(View.GONE);
                binding.designStyleList.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Holds the filter, category, sub type, mirror mode and the filtered list; the radio group,
     * spinner and mirror menu item write to it, and the observer receives its lists.
     */
    DesignStyleViewModel viewModel;
    Spinner subCategorySpinner;
    /**
     * Starts at 2 and is replaced in onCreate by computeColumnCount, which keeps this value for
     * screen sizes or item types it does not handle.
     */
    int columnCount = 2;
    /**
     * Category codes passed to the view model and compared with the incoming filter's category;
     * each is a distinct single bit.
     */
    byte fixedType = 8;
    byte inwardType = 1;
    byte outwardType = 2;
    byte sliderType = 4;
    /**
     * Read from the intent; the column count, the size filter and the initial radio choice all
     * depend on it.
     */
    DesignStyleFilter designStyleFilter = null;
    private DesignStyleAdapter adapter;
    /**
     * Handed to the adapter at construction; 0 when the caller sends no such extra.
     */
    private int designStyleNo = 0;
    /**
     * Rectangle built from the intent's left, top, right and bottom extras, each 0 when absent;
     * passed to the adapter.
     */
    private WindowDimensions geometry;
    private ActivityStylelistBinding binding;
    /**
     * Carries only the filter's width and height to the adapter.
     */
    private SizeFilter sizeFilter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding =
                androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_stylelist);
        Log.d("ScreenTrack", "Design_Style_List_Activity");

        AnalyticsTracker.AnalyticsLogger.logScreenView(DesignStyleListActivity.this,
                AnalyticsEventScreenName.DESIGN_STYLE_LIST_SCREEN.toString());
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Set onClick Navigation goes Back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCancel();
            }
        });

        geometry = new WindowDimensions();
        subCategorySpinner = findViewById(R.id.spinnersubcategory);
        subCategorySpinner.setOnItemSelectedListener(this);
        if (getIntent() != null) {
            // getParcelableExtra gives null when nothing was stored under this key.
            designStyleFilter = getIntent().getParcelableExtra("designStyleFilter");
            geometry.topLeft.x = getIntent().getFloatExtra("left", 0.0f);
            geometry.topLeft.y = getIntent().getFloatExtra("top", 0.0f);
            geometry.bottomRight.x = getIntent().getFloatExtra("right", 0.0f);
            geometry.bottomRight.y = getIntent().getFloatExtra("bottom", 0.0f);
            designStyleNo
                    = getIntent().getIntExtra("designStyleNo", 0);

            // The title names the lite being edited; see getLiteTitle for the mapping.
            setTitle(getLiteTitle(designStyleFilter.getLite()));
        }

        // Must run after designStyleFilter is read, since computeColumnCount reads its item type
        // and width.
        columnCount = computeColumnCount();

        sizeFilter = new SizeFilter();
        sizeFilter.setWidth(designStyleFilter.getWidth());
        sizeFilter.setHeight(designStyleFilter.getHeight());

        // The adapter needs the column count and size filter, so it is created after both. The
        // observer and observeViewModel read this adapter, so it must exist before
        // observeViewModel runs.
        adapter = new DesignStyleAdapter(this, geometry, columnCount, sizeFilter, designStyleNo);
        // Orientation 1 makes a vertical grid, and the span count equals the column count given to
        // the adapter.
        binding.designStyleList.setLayoutManager(new GridLayoutManager(this, columnCount, 1, false));
        binding.designStyleList.setAdapter(adapter);

        //ViewModel
        viewModel = ViewModelProviders.of(this).get(DesignStyleViewModel.class);
        // Each branch logs an analytics event, gives the spinner the sub type choices for that
        // category and stores the category in the view model. Fixed has no sub types, so that
        // branch hides the spinner instead.
        binding.categoryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == binding.radioInward.getId())
                {
                    Log.d("FirebaseAnalytics", "Inward clicked");
                    AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.SOL_INWARD_CLICKED.toString());

                    subCategorySpinner.setVisibility(View.VISIBLE);
                    List<String> myResArray = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.subfilterinwarddesign)));
                    // Fold and slide is removed from the inward choices for windows. This reads
                    // the view model's filter, which onCreate sets before it checks any radio.
                    if (viewModel.getFilter().getValue().getItemType() == ItemType.WINDOW.ordinal())  myResArray.remove (getResources().getString(R.string.foldandslide));
                    String [] array = new String[myResArray.size()];
                    myResArray.toArray(array);
                    SubFilterAdapter spinnerAdapter = new SubFilterAdapter(DesignStyleListActivity.this, android.R.layout.simple_spinner_dropdown_item, array, 16);
                    subCategorySpinner.setAdapter(spinnerAdapter);
                    viewModel.setCategory(inwardType);
                }
                if(checkedId == binding.radioOutward.getId())
                {
                    Log.d("FirebaseAnalytics", "Outward clicked");
                    AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.SOL_OUTWARD_CLICKED.toString());
                    subCategorySpinner.setVisibility(View.VISIBLE);
                    SubFilterAdapter spinnerAdapter = new SubFilterAdapter(DesignStyleListActivity.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.subfilteroutwarddesign), 16);
                    subCategorySpinner.setAdapter(spinnerAdapter);
                    viewModel.setCategory(outwardType);
                }
                if(checkedId == binding.radioSlider.getId())
                {
                    Log.d("FirebaseAnalytics", "Slider clicked");
                    AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.SOL_SLIDER_CLICKED.toString());
                    subCategorySpinner.setVisibility(View.VISIBLE);
                    SubFilterAdapter spinnerAdapter = new SubFilterAdapter(DesignStyleListActivity.this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.subfiltersliderddesign), 16);
                    subCategorySpinner.setAdapter(spinnerAdapter);
                    viewModel.setCategory(sliderType);
                }
                if(checkedId == binding.radioFixed.getId())
                {
                    Log.d("FirebaseAnalytics", "Fixed clicked");
                    AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.SOL_FIXED_CLICKED.toString());
                    subCategorySpinner.setVisibility(View.GONE);
                    viewModel.setCategory(fixedType);
                }

            }
        });
        // Must follow the adapter's creation, since the observer and observeViewModel both read
        // the adapter.
        observeViewModel(viewModel);

        if (designStyleFilter != null) {
            viewModel.setFilter(designStyleFilter);
            // Checking a radio here fires the group's listener, so the matching sub type list and
            // setCategory call happen as if the user had tapped it. A category matching none of
            // the four codes leaves every radio unchecked and the spinner unchanged.
            if (designStyleFilter.getCategory() == inwardType)
            {
                binding.radioInward.setChecked (true);
            }
            else if (designStyleFilter.getCategory() == outwardType)
            {
                binding.radioOutward.setChecked (true);
            }
            else if (designStyleFilter.getCategory() == fixedType)
            {
                binding.radioFixed.setChecked (true);
            }
            else if (designStyleFilter.getCategory() == sliderType)
            {
                binding.radioSlider.setChecked (true);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_designstylelist, menu);
        return true;
    }

    @Override
    public void onDesignStyleSelected(DesignStyle designStyle) {
        // Returns the chosen style's index with the category read from the view model's current
        // filter rather than from the incoming one.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("index", designStyle.getIndex());
        returnIntent.putExtra("designStyleCategory", viewModel.getFilter().getValue().getCategory());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // Maps the selected sub category text to its sub type
        if (adapterView == subCategorySpinner) {
            Object item = subCategorySpinner.getSelectedItem();
            if (item.toString().equals(getResources().getString(R.string.tiltandturn))) {
                viewModel.setSubType(DesignStyleFilter.SubType.TiltandTurn.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.tiltonly))) {
                viewModel.setSubType(DesignStyleFilter.SubType.TiltOnly.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.turnonly))) {
                viewModel.setSubType(DesignStyleFilter.SubType.TurnOnly.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.tiltandslide))) {
                viewModel.setSubType(DesignStyleFilter.SubType.TiltandSlide.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.foldandslide))) {
                viewModel.setSubType(DesignStyleFilter.SubType.FoldandSlide.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.swingandslide))) {
                viewModel.setSubType(DesignStyleFilter.SubType.SwingandSlide.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.pivot))) {
                viewModel.setSubType(DesignStyleFilter.SubType.Pivot.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.sidehung))) {
                viewModel.setSubType(DesignStyleFilter.SubType.SideHung.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.tophung))) {
                viewModel.setSubType(DesignStyleFilter.SubType.TopHung.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.reversible))) {
                viewModel.setSubType(DesignStyleFilter.SubType.Reversible.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.parallel))) {
                viewModel.setSubType(DesignStyleFilter.SubType.Parallel.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.horizontal))) {
                viewModel.setSubType(DesignStyleFilter.SubType.Horizontal.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.vertical))) {
                viewModel.setSubType(DesignStyleFilter.SubType.Vertical.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.liftandslide))) {
                viewModel.setSubType(DesignStyleFilter.SubType.LiftandSlide.ordinal());
            }
            else if (item.toString().equals(getResources().getString(R.string.all))) {
                viewModel.setSubType(DesignStyleFilter.SubType.All.ordinal());
            }

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Another interface callback
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case flips a two-way setting and calls invalidateOptionsMenu so
        // onPrepareOptionsMenu redraws the icons; any other item is also reported as handled.
        int id = item.getItemId();

        switch (id)
        {
            case R.id.action_ViewedFrom:
                // Inside becomes Outside, and any other value becomes Inside.
                if (adapter.getViewedFrom() == ViewedFrom.Inside.ordinal ()) {
                    adapter.setViewedFrom(ViewedFrom.Outside.ordinal());
                    Log.d("FirebaseAnalytics", "Viewed From  Outside clicked......");
                    AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.SOL_VIEWED_FROM_OUTSIDE_CLICKED.toString());
                } else {
                    adapter.setViewedFrom(ViewedFrom.Inside.ordinal());
                    Log.d("FirebaseAnalytics", "Viewed From  Inside clicked......");
                    AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.SOL_VIEWED_FROM_INSIDE_CLICKED.toString());
                }
                invalidateOptionsMenu();
                return true;
            case R.id.action_design_mode:
                // CLOSED becomes OPENED, and any other value becomes CLOSED.
                if (adapter.getDesignMode() == DesignStyleModeEnum.CLOSED.ordinal()) {
                    adapter.setDesignMode(DesignStyleModeEnum.OPENED.ordinal());
                } else
                    adapter.setDesignMode(DesignStyleModeEnum.CLOSED.ordinal());
                invalidateOptionsMenu();
                return true;

            case R.id.action_mirror:
                Log.d("FirebaseAnalytics", "Mirror  clicked......");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.SOL_MIRROR_CLICKED.toString());
                // Mirror mode 2 becomes 1, and any other value becomes 2; observeViewModel may
                // already have set it to 1.
                if (viewModel.getMirrorMode() == 2)
                    viewModel.setMirrorMode(1);
                else
                    viewModel.setMirrorMode(2);
                invalidateOptionsMenu();
                return true;

        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Icons show the current state of each toggle, and an item missing from the menu is
        // skipped.
        MenuItem viewedFrom = menu.findItem(R.id.action_ViewedFrom);
        if (viewedFrom != null) {
            if (adapter.getViewedFrom() == ViewedFrom.Inside.ordinal ())
                viewedFrom.setIcon(R.drawable.inside);
            else if (adapter.getViewedFrom() == ViewedFrom.Outside.ordinal())
                viewedFrom.setIcon(R.drawable.outside);
        }

        MenuItem actionDesinMode = menu.findItem(R.id.action_design_mode);
        if (actionDesinMode != null) {
            // The design mode item is always hidden, but its icon is still kept in step with the
            // adapter's mode.
            actionDesinMode.setVisible(false);
            if (adapter.getDesignMode() == DesignStyleModeEnum.CLOSED.ordinal())
                actionDesinMode.setIcon(R.drawable.ic_window_open);
            else if (adapter.getDesignMode() == DesignStyleModeEnum.OPENED.ordinal())
                actionDesinMode.setIcon(R.drawable.ic_window_closed);
        }

        MenuItem mirror = menu.findItem(R.id.action_mirror);
        if (mirror != null) {
            // Mode 2 shows the left icon, and every other value shows the right one.
            if (viewModel.getMirrorMode() == 2)
                mirror.setIcon(R.drawable.left);
            else
                mirror.setIcon(R.drawable.right);
        }

        MenuItem exportItem = menu.findItem(R.id.action_export);
        // Export is hidden on this screen.
        exportItem.setVisible(false);
        return true;
    }

    /**
     * Used by the toolbar's up arrow and by back; the caller receives RESULT_CANCELED with no
     * data.
     */
    void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    int computeColumnCount() {
        // Masks out the size bits of screenLayout, then picks columns from the item type and the
        // filter's width, giving wider items fewer columns. A window of width 1200 gets 2 columns
        // on normal screens, 3 on large and 5 on extra large; width 2000 gets 1, 2 and 4. Doors
        // use 2100 and 5000 as limits instead of 1500 and 3600.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                // Small screens always use one column, whatever the item.
                columnCount = 1;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                // Item types other than window and door, and an undefined screen size, leave
                // columnCount as it was; the field is written as well as returned.
                if (designStyleFilter.getItemType() == ItemType.WINDOW.ordinal()) {
                    // Widths above the upper limit and negative widths both fall to the last
                    // branch, giving the fewest columns.
                    if (designStyleFilter.getWidth() >= 0 && designStyleFilter.getWidth() <= 1500)
                        columnCount = 2;
                    else if (designStyleFilter.getWidth() <= 3600 && designStyleFilter.getWidth() > 1500)
                        columnCount = 1;
                    else
                        columnCount = 1;
                } else if (designStyleFilter.getItemType() == ItemType.DOOR.ordinal()) {
                    if (designStyleFilter.getWidth() >= 0 && designStyleFilter.getWidth() <= 2100)
                        columnCount = 2;
                    else if (designStyleFilter.getWidth() > 2100 && designStyleFilter.getWidth() <= 5000)
                        columnCount = 1;
                    else
                        columnCount = 1;
                }
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                if (designStyleFilter.getItemType() == ItemType.WINDOW.ordinal()) {
                    if (designStyleFilter.getWidth() >= 0 && designStyleFilter.getWidth() <= 1500)
                        columnCount = 3;
                    else if (designStyleFilter.getWidth() <= 3600 && designStyleFilter.getWidth() > 1500)
                        columnCount = 2;
                    else
                        columnCount = 1;
                } else if (designStyleFilter.getItemType() == ItemType.DOOR.ordinal()) {
                    if (designStyleFilter.getWidth() >= 0 && designStyleFilter.getWidth() <= 2100)
                        columnCount = 3;
                    else if (designStyleFilter.getWidth() > 2100 && designStyleFilter.getWidth() <= 5000)
                        columnCount = 2;
                    else
                        columnCount = 1;
                }
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                if (designStyleFilter.getItemType() == ItemType.WINDOW.ordinal()) {
                    if (designStyleFilter.getWidth() >= 0 && designStyleFilter.getWidth() <= 1500)
                        columnCount = 5;
                    else if (designStyleFilter.getWidth() <= 3600 && designStyleFilter.getWidth() > 1500)
                        columnCount = 4;
                    else
                        columnCount = 3;
                } else if (designStyleFilter.getItemType() == ItemType.DOOR.ordinal()) {
                    if (designStyleFilter.getWidth() >= 0 && designStyleFilter.getWidth() <= 2100)
                        columnCount = 5;
                    else if (designStyleFilter.getWidth() > 2100 && designStyleFilter.getWidth() <= 5000)
                        columnCount = 4;
                    else
                        columnCount = 3;
                }
                break;
        }
        return columnCount;
    }

    String getLiteTitle(byte lite) {
        // Compares the byte with each Lites value. A main lite for a door shares the main lite
        // title, and any other value gives an empty title.
        if (lite == Lites.toplite.getValue())
            return DesignStyleListActivity.this.getString(R.string.toplite);
        else if (lite == Lites.mainlite.getValue())
            return DesignStyleListActivity.this.getString(R.string.mainlite);
        else if (lite == Lites.bottomlite.getValue())
            return DesignStyleListActivity.this.getString(R.string.bottomlite);
        else if (lite == Lites.mainliteDoor.getValue())
            return DesignStyleListActivity.this.getString(R.string.mainlite);
        else
            return "";
    }

    private void observeViewModel(DesignStyleViewModel viewModel) {
        // The observer is tied to this activity's lifecycle, so it stops receiving lists once the
        // activity is destroyed.
        viewModel.getDesignStyles().observe(this, designStylesObserver);
        // An even selected index sets mirror mode 1: index 4 gives 1, while index 3 leaves the
        // mode as the view model holds it.
        if (adapter.getSelectedIndex() % 2 == 0)
            viewModel.setMirrorMode(1);
    }
}
