/*
 * Shows a grid of design styles that the user narrows by opening direction (radio buttons), by an
 * opening-style subcategory picked from a list dialog, and by a typed product-code prefix. Tapping
 * a style returns its number and product code as the activity result. onCreate runs setupViews,
 * which reads the filter and bounds from the intent, sizes the grid, starts loading and checks a
 * default radio button, and only then calls bindListeners to attach the text and click handlers.
 * Each list the view model emits goes through applyStyleSelection, which finds the preselected
 * style and, 200 ms later, hands the list to applyFilteredList, which reapplies the typed code.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.DesignStyleAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DesignStylePdfBuilder
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.DesignStyleListViewModel
import app.binding.FormBinding
import app.window.model.DesignStyle
import app.window.model.ItemGeometry
import app.window.model.Measurements
import app.measure.Graphics
import app.model.LiteType
import app.model.OpeningDirection
import app.model.OpeningStyle
import app.model.ProductType
import app.model.SettingKey
import app.model.ViewSide
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider

/**
 * Serves as the grid adapter's style listener, where a tap ends the screen with a result. It is
 * also the style-type dialog's item listener, where a tap applies a subcategory filter.
 */
class DesignStyleListActivity : BaseActivity(), DesignStyleAdapter.DesignStyleListener,
    TextListAdapter.TextItemListener {

    /**
     * Assigned in onCreate before setupViews runs. Every view access, including those in the
     * companion helpers, goes through it.
     */
    private lateinit var binding: FormBinding
    private lateinit var designStyleListViewModel: DesignStyleListViewModel
    private lateinit var designStyleAdapter: DesignStyleAdapter
    /**
     * Holds this activity for the companion helpers, which need a Context or listener but are
     * given the activity only as a parameter.
     */
    private var activity: DesignStyleListActivity = this
    /**
     * Mirror state. It decides the mirror icon in both menu callbacks and the code passed to
     * applyMirror.
     */
    private var toggled: Boolean = false

    /**
     * Kept in a field so that onDestroy removes exactly the instance that setupViews registered.
     */
    private val styleObserver = Observer<List<DesignStyle>> { styles -> onStylesLoaded(this, styles) }

    /**
     * Overwritten by computeColumnCount with designFilter.scaleY / designFilter.scaleX.
     */
    var aspectRatio = 0.0f
    /**
     * Its corners are filled from the LEFT, TOP, RIGHT and BOTTOM intent extras (0f when absent)
     * and handed to the adapter.
     */
    var bounds = Graphics()
    var styleDimensions = ItemGeometry()
    /**
     * Stays -1 only until setupViews reads the intent. After that it is the preselected style, or
     * 0 when the extra is missing.
     */
    private var designStyleNo: Int = -1
    /**
     * Keeps its previous value (2 at first) when computeColumnCount finds no branch for the screen
     * size or product type.
     */
    var columnCount = 2
    /**
     * Replaced by the DESIGN_FILTER extra. Its width is compared with ProductType ids, depth with
     * LiteType ids and height with OpeningDirection ids throughout this class.
     */
    private var designFilter = Measurements()
    /**
     * The view side from the intent. Only onCreateOptionsMenu and exportData read it; the menu
     * toggle changes the adapter's viewedFrom instead.
     */
    private var viewFrom = ViewSide.INSIDE.id
    /**
     * Entries for the style-type dialog. refreshChoices loads them from a string array, and the
     * list stays empty until some branch there sets it.
     */
    private var styleTitles: List<String> = ArrayList()

    /**
     * Recomputes the adapter list from the typed code. With empty text the full list comes back.
     * Otherwise the list is the styleNo 0 entry first, then every other style whose productCode
     * matches the typed text at the computed offset. If the preselected style survives, the grid
     * scrolls to it.
     */
    private fun filterStyles() {
        // Starts from the view model's last posted list, not from what the adapter currently
        // shows, so deleting characters widens the result again.
        val filteredStyles = designStyleListViewModel.stylesLiveData.value
        val inputText = binding.inputEditText1.text

        if (inputText != null) {
            if (inputText.isNotEmpty()) {
                // Any non-digit first character counts as a letter prefix, and the digit check
                // below skips it.
                val firstCharIsAlphabet = !inputText[0].isDigit()
                // A leading letter is not part of the digit check
                val textIsNumericOnly = inputText
                    .subSequence(if (firstCharIsAlphabet) 1 else 0, inputText.length)
                    .all { it.isDigit() }
                // A letter-prefixed code is compared from the start of productCode and may grow to
                // 6 characters. A numeric code skips productCode's first character and may grow to
                // 5. Example: for a productCode "A1234", typing "12" compares with substring(1, 3)
                // = "12", and typing "A12" compares with substring(0, 3) = "A12".
                val styleIndex = if (firstCharIsAlphabet) {
                    binding.inputEditText1.filters = arrayOf(InputFilter.LengthFilter(6))
                    0
                } else {
                    binding.inputEditText1.filters = arrayOf(InputFilter.LengthFilter(5))
                    1
                }

                val matchingList = mutableListOf<DesignStyle>()
                // The styleNo 0 entry is set aside here so it can head the result whatever was
                // typed.
                val defaultMatchItem =
                    filteredStyles?.filter { it.styleNo == 0 }?.get(0)

                // If anything after the optional leading letter is not a digit, no coded style is
                // added and only the styleNo 0 entry remains.
                if (textIsNumericOnly && filteredStyles != null) {
                    for (i in filteredStyles.indices) {
                        if (filteredStyles[i].styleNo != 0) {
                            val subItem = filteredStyles[i].productCode.substring(
                                styleIndex,
                                inputText.length + styleIndex
                            )
                            if (inputText.contentEquals(subItem)) {
                                matchingList.add(filteredStyles[i])
                            }
                        }
                    }
                }

                // Inserted at index 0 after the loop, so it stays first even though the loop
                // skipped it.
                if (defaultMatchItem != null) {
                    matchingList.add(0, defaultMatchItem)
                }

                designStyleAdapter.setDesignStyles(matchingList)
                // Scrolls only when the preselected style is still in the filtered list. Its index
                // is taken from matchingList, which is now the adapter's list.
                val selectedStyle = matchingList.filter { it.styleNo == designStyleNo }
                if (selectedStyle.isNotEmpty()) {
                    val selectedIndex = matchingList.indexOf(selectedStyle[0])
                    binding.recyclerView.layoutManager?.scrollToPosition(selectedIndex)
                }

            } else {
                // Empty text restores the whole view-model list.
                if (filteredStyles != null) {
                    designStyleAdapter.setDesignStyles(filteredStyles)
                }
            }
        }
    }

    /**
     * setupViews must run before bindListeners. The text watcher calls filterStyles, which needs
     * the view model and adapter that setupViews creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        bindListeners()
    }

    /**
     * Because these handlers are attached after setupViews, the setText("") calls that
     * refreshChoices makes during setup do not trigger filtering.
     */
    private fun bindListeners() {
        binding.button.setOnClickListener { exportData(this, it) }
        binding.includedBinding.toolbar.setNavigationOnClickListener { goBack(this, it) }
        binding.inputEditText2.setOnClickListener { openStyleTypePicker(this, it) }
        // With no key listener the style-type field cannot be typed into. It acts only as a button
        // that opens the picker.
        binding.inputEditText2.setKeyListener(null)
        // Focusing the read-only field performs a click, so reaching it by focus also opens the
        // picker.
        binding.inputEditText2.setOnFocusChangeListener { v, hasFocus ->
            onPanesFocusChanged(binding, v, hasFocus)
        }

        // Filter the list while the user types
        binding.inputEditText1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Every text change re-runs filterStyles, including the programmatic setText("") in
            // refreshChoices.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onTextFilterChanged(this@DesignStyleListActivity)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Ends the screen with RESULT_OK. The caller receives DESIGN_STYLE_NO and
     * DESIGN_STYLE_PRODUCT_CODE.
     */
    override fun onDesignStyleSelected(designStyle: DesignStyle) {
        val intent = Intent()
        intent.putExtra("DESIGN_STYLE_NO", designStyle.styleNo)
        intent.putExtra("DESIGN_STYLE_PRODUCT_CODE", designStyle.productCode)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Handles only picks from the style-type dialog, identified by
     * SettingKey.DESIGN_STYLE.ordinal. It shows the title in the field and maps it back to an
     * OpeningStyle by comparing it with the localized strings; any unmatched title, such as the
     * all-styles entry, maps to OpeningStyle.All.
     */
    override fun onItemClick(title: String, position: Int, listType: Int) {
        if (listType == SettingKey.DESIGN_STYLE.ordinal) {
            binding.inputEditText2.setText(title)
            val selectedOption = when (title) {
                resources.getString(R.string.tilt_and_turn) -> OpeningStyle.TiltandTurn
                resources.getString(R.string.tilt_and_slide) -> OpeningStyle.TiltandSlide
                resources.getString(R.string.tilt_only) -> OpeningStyle.TiltOnly
                resources.getString(R.string.turn_only) -> OpeningStyle.TurnOnly
                resources.getString(R.string.fold_and_slide) -> OpeningStyle.FoldandSlide
                resources.getString(R.string.side_hung) -> OpeningStyle.SideHung
                resources.getString(R.string.top_hung) -> OpeningStyle.TopHung
                resources.getString(R.string.vertical) -> OpeningStyle.Vertical
                resources.getString(R.string.horizontal) -> OpeningStyle.Horizontal
                resources.getString(R.string.lift_and_slide) -> OpeningStyle.LiftandSlide
                resources.getString(R.string.pivot) -> OpeningStyle.Pivot
                resources.getString(R.string.reversible) -> OpeningStyle.Reversible
                else -> OpeningStyle.All
            }
            // The subcategory filter takes the style's bitFlag.
            designStyleListViewModel.filterBySubcategory(selectedOption.bitFlag)
        }
        // Dismisses the dialog for any listType, including ones this method otherwise ignores.
        dialogHelper.dismissIfShowing()
    }

    /**
     * Sets the initial icons from the intent's viewFrom and the current mirror state.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_design_style_list, menu)
        val viewFromMenuItem = menu.findItem(R.id.action_view_from)
        val mirrorItemsMenuItem = menu.findItem(R.id.action_mirror)
        when (viewFrom) {
            ViewSide.INSIDE.id -> viewFromMenuItem?.icon = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_view_inside,
                theme
            )

            else -> viewFromMenuItem?.icon = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_view_outside,
                theme
            )
        }

        when (toggled) {
            true -> mirrorItemsMenuItem?.icon = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_mirror_on,
                theme
            )

            else -> mirrorItemsMenuItem?.icon = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_mirror_off,
                theme
            )
        }
        return super.onCreateOptionsMenu(menu)

    }

    /**
     * Removes the observer after the superclass destroy has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        designStyleListViewModel.stylesLiveData.removeObserver(styleObserver)
    }

    /**
     * The view-from item flips the adapter between inside and outside and redraws it. The mirror
     * item flips toggled and asks the view model for the matching list.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_view_from -> {
                // Reads the adapter's current viewedFrom, not the viewFrom field, so repeated taps
                // alternate from whatever the adapter shows.
                when (designStyleAdapter.viewedFrom) {
                    ViewSide.INSIDE.id -> {
                        item.icon = ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_view_outside_selected,
                            theme
                        )
                        designStyleAdapter.viewedFrom = ViewSide.OUTSIDE.id
                    }

                    else -> {
                        item.icon = ResourcesCompat.getDrawable(
                            resources,
                            R.drawable.ic_view_inside,
                            theme
                        )
                        designStyleAdapter.viewedFrom = ViewSide.INSIDE.id
                    }
                }
                designStyleAdapter.refresh()
            }

            R.id.action_mirror -> {
                // Holds the drawable id chosen below; 0 never reaches setIcon because both
                // branches assign it.
                var mirrorImage = 0
                when (toggled) {
                    true -> {
                        mirrorImage = R.drawable.ic_mirror_off
                        toggled = false
                    }

                    else -> {
                        mirrorImage = R.drawable.ic_mirror_on
                        toggled = true
                    }
                }
                item.setIcon(mirrorImage)
                // Mirroring on shows the odd-numbered (mirrored) styles; off shows all again.
                designStyleListViewModel.applyMirror(if (toggled) 2 else 3)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the whole screen state. The order matters: the intent is read first, then the grid
     * and adapter are built from it, loading starts, the radio listener is attached, and finally a
     * default radio is checked so that listener applies the first category filter.
     */
    private fun setupViews() {
        setSupportActionBar(binding.includedBinding.toolbar)
        binding.includedBinding.toolbar.title = getString(R.string.main_lite)
        binding.includedBinding.toolbar.setNavigationIcon(R.drawable.ic_back)

        // Scoped to this activity, so the same view model and its loaded styles survive
        // configuration changes.
        designStyleListViewModel = ViewModelProvider(activity).get(DesignStyleListViewModel::class.java)

        if (intent != null) {
            // The non-null cast means the caller must always pass DESIGN_FILTER; without it setup
            // fails here.
            designFilter = intent.getSerializableExtra("DESIGN_FILTER") as Measurements
            bounds.leftTopAlt.x = intent.getFloatExtra("LEFT", 0f)
            bounds.leftTopAlt.y = intent.getFloatExtra("TOP", 0f)
            bounds.rightBottomAlt.x = intent.getFloatExtra("RIGHT", 0f)
            bounds.rightBottomAlt.y = intent.getFloatExtra("BOTTOM", 0f)
            viewFrom = intent.getIntExtra("VIEWFROM", ViewSide.INSIDE.id)
            designStyleNo = intent.getIntExtra("DESIGN_STYLE_NO", 0)
            // Unknown depth values give an empty toolbar title.
            val title = titleForLite(designFilter.depth)
            binding.includedBinding.toolbar.title = title
        }
        // minSize takes the lite width (scaleY) and maxSize the lite height (scaleX).
        styleDimensions.minSize = designFilter.scaleY
        styleDimensions.maxSize = designFilter.scaleX
        designStyleListViewModel.designStyleFilter = designFilter
        // Computed once here. Both the GridLayoutManager and the adapter receive the same column
        // count.
        columnCount = computeColumnCount()
        binding.recyclerView.layoutManager = GridLayoutManager(activity, columnCount)
        designStyleAdapter = DesignStyleAdapter(
            activity,
            activity,
            bounds, columnCount, styleDimensions, designStyleNo, viewFrom
        )
        binding.recyclerView.adapter = designStyleAdapter
        // Set after designFilter has been handed to the view model, immediately before loading
        // starts.
        designFilter.sashCount = OpeningStyle.All.bitFlag
        // Loading starts before the observer is attached. LiveData still delivers the latest value
        // to a new active observer.
        designStyleListViewModel.loadStyles()
        designStyleListViewModel.stylesLiveData.observe(activity, styleObserver)
        dialogHelper = DialogHelper(activity)
        // Attached before the defaults below, so checking a radio button in setup already applies
        // its category filter and refreshChoices.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when {
                checkedId == binding.radioOption1.id -> {
                    designStyleListViewModel.filterByCategory(OpeningDirection.FIXED.typeId)
                }

                // Inward maps to a direction that depends on the product type. For MAINLITEDOOR
                // lites a subcategory is added: FoldandSlide for garden doors and TurnOnly for
                // entrance doors.
                checkedId == binding.radioOption2.id -> {
                    when {
                        designFilter.width == ProductType.GARDEN_DOORS.id -> {
                            designStyleListViewModel.filterByCategory(
                                OpeningDirection.GARDEN_INWARD.typeId
                            )
                            if (designFilter.depth == LiteType.MAINLITEDOOR.id) {
                                designStyleListViewModel.filterBySubcategory(
                                    OpeningStyle.FoldandSlide.bitFlag
                                )
                            }
                        }

                        designFilter.width == ProductType.ENTRANCE_DOORS.id -> {
                            designStyleListViewModel.filterByCategory(
                                OpeningDirection.ENTRANCE_INWARD.typeId
                            )
                            if (designFilter.depth == LiteType.MAINLITEDOOR.id) {
                                designStyleListViewModel.filterBySubcategory(
                                    OpeningStyle.TurnOnly.bitFlag
                                )
                            }
                        }

                        else -> designStyleListViewModel.filterByCategory(
                            OpeningDirection.INWARD.typeId
                        )
                    }
                }

                // Outward likewise depends on the product type. For MAINLITEDOOR lites garden
                // doors add FoldandSlide, while entrance doors and all other products add
                // SideHung.
                checkedId == binding.radioOption3.id -> {
                    when {
                        designFilter.width == ProductType.GARDEN_DOORS.id -> {
                            designStyleListViewModel.filterByCategory(
                                OpeningDirection.GARDEN_OUTWARD.typeId
                            )
                            if (designFilter.depth == LiteType.MAINLITEDOOR.id) {
                                designStyleListViewModel.filterBySubcategory(
                                    OpeningStyle.FoldandSlide.bitFlag
                                )
                            }
                        }

                        designFilter.width == ProductType.ENTRANCE_DOORS.id -> {
                            designStyleListViewModel.filterByCategory(
                                OpeningDirection.ENTRANCE_OUTWARD.typeId
                            )
                            if (designFilter.depth == LiteType.MAINLITEDOOR.id) {
                                designStyleListViewModel.filterBySubcategory(
                                    OpeningStyle.SideHung.bitFlag
                                )
                            }
                        }

                        else -> {
                            designStyleListViewModel.filterByCategory(
                                OpeningDirection.OUTWARD.typeId
                            )
                            if (designFilter.depth == LiteType.MAINLITEDOOR.id) {
                                designStyleListViewModel.filterBySubcategory(
                                    OpeningStyle.SideHung.bitFlag
                                )
                            }
                        }
                    }
                }

                // Slider adds Horizontal only for MAINLITEDOOR lites.
                checkedId == binding.radioOption4.id -> {
                    designStyleListViewModel.filterByCategory(OpeningDirection.SLIDER.typeId)
                    if (designFilter.depth == LiteType.MAINLITEDOOR.id) {
                        designStyleListViewModel.filterBySubcategory(OpeningStyle.Horizontal.bitFlag)
                    }
                }
            }
            // Runs after the filter calls, for every checked id, to update the style-type field
            // and the dialog entries.
            refreshChoices(checkedId)
        }

        // Set defaults
        if (designStyleNo == 0 && designFilter.depth == LiteType.MAINLITEDOOR.id) {
            when {
                designFilter.width == ProductType.ENTRANCE_DOORS.id -> designFilter.height =
                    OpeningDirection.ENTRANCE_INWARD.typeId

                designFilter.width == ProductType.GARDEN_DOORS.id -> designFilter.height =
                    OpeningDirection.GARDEN_INWARD.typeId

                designFilter.width == ProductType.DOOR.id -> designFilter.height =
                    OpeningDirection.INWARD.typeId
            }
        }

        when {
            // The checked radio follows designFilter.height. Inward and outward each cover three
            // direction ids, and a height matching none leaves every option unchecked and no
            // category filter applied.
            designFilter.height == OpeningDirection.FIXED.typeId -> binding.radioOption1.isChecked =
                true

            designFilter.height == OpeningDirection.INWARD.typeId || designFilter.height == OpeningDirection.ENTRANCE_INWARD.typeId || designFilter.height == OpeningDirection.GARDEN_INWARD.typeId -> binding.radioOption2.isChecked =
                true

            designFilter.height == OpeningDirection.OUTWARD.typeId || designFilter.height == OpeningDirection.ENTRANCE_OUTWARD.typeId || designFilter.height == OpeningDirection.GARDEN_OUTWARD.typeId -> binding.radioOption3.isChecked =
                true

            designFilter.height == OpeningDirection.SLIDER.typeId -> binding.radioOption4.isChecked =
                true

        }

        when {
            (designFilter.width == ProductType.WINDOW.id || designFilter.width == ProductType.GARDEN_DOORS.id) && (designFilter.depth == LiteType.MAINLITE.id || designFilter.depth == LiteType.MAINLITEDOOR.id) -> binding.radioOption4.visibility =
                View.VISIBLE

            else -> binding.radioOption4.visibility = View.GONE
        }

        when {
            // The fixed option stays visible for windows and for any top or bottom lite. The
            // slider option set just before is visible only for windows and garden doors on a
            // MAINLITE or MAINLITEDOOR lite.
            designFilter.width == ProductType.WINDOW.id || (designFilter.depth == LiteType.TOPLITE.id || designFilter.depth == LiteType.BOTTOMLITE.id) -> binding.radioOption1.visibility =
                View.VISIBLE

            else -> binding.radioOption1.visibility = View.GONE
        }

        // The export button is made visible only when AppUtilities.isNotSupported() returns true;
        // otherwise its layout visibility is kept.
        if (AppUtilities.isNotSupported())
            binding.button.visibility = View.VISIBLE
        // Reported once per setup, so again after each recreation of the activity.
        AnalyticsTracker.trackScreen("DESIGN_STYLE_LIST_SCREEN")
    }

    /**
     * Adjusts the style-type field to the product type and chosen direction. Where the field stays
     * visible, it shows the all-styles text and loads the matching dialog entries. The branches
     * here also clear the typed code, except entrance doors with option 4 and plain doors with
     * option 4, which change nothing.
     */
    private fun refreshChoices(checkedId: Int) {
        when {

            // Windows keep the field for inward, outward and slider, each with its own string
            // array.
            designFilter.width == ProductType.WINDOW.id -> {
                when (checkedId) {
                    binding.radioOption1.id -> {
                        binding.inputLayout2.visibility = View.GONE
                        binding.inputEditText1.setText("")
                    }

                    binding.radioOption2.id -> {
                        binding.inputLayout2.visibility = View.VISIBLE
                        binding.inputEditText2.setText(resources.getString(R.string.all_styles))
                        styleTitles =
                            resources.getStringArray(R.array.windowInwardList).toMutableList()
                        binding.inputEditText1.setText("")

                    }

                    binding.radioOption3.id -> {
                        binding.inputLayout2.visibility = View.VISIBLE
                        binding.inputEditText2.setText(resources.getString(R.string.all_styles))
                        styleTitles =
                            resources.getStringArray(R.array.windowOutwardList).toMutableList()
                        binding.inputEditText1.setText("")

                    }

                    binding.radioOption4.id -> {
                        binding.inputLayout2.visibility = View.VISIBLE
                        binding.inputEditText2.setText(resources.getString(R.string.all_styles))
                        styleTitles =
                            resources.getStringArray(R.array.windowSliderList).toMutableList()
                        binding.inputEditText1.setText("")

                    }
                }

            }

            // Entrance and garden doors always hide the style-type field, for any option handled
            // here.
            designFilter.width == ProductType.ENTRANCE_DOORS.id -> {
                when (checkedId) {
                    binding.radioOption1.id, binding.radioOption2.id, binding.radioOption3.id -> {
                        binding.inputLayout2.visibility = View.GONE
                        binding.inputEditText1.setText("")
                    }
                }

            }

            designFilter.width == ProductType.GARDEN_DOORS.id -> {
                when (checkedId) {
                    binding.radioOption1.id, binding.radioOption2.id, binding.radioOption3.id, binding.radioOption4.id -> {
                        binding.inputLayout2.visibility = View.GONE
                        binding.inputEditText1.setText("")
                    }
                }
            }

            // Plain doors offer the style-type field only for inward.
            designFilter.width == ProductType.DOOR.id -> {
                when (checkedId) {
                    binding.radioOption1.id -> {
                        binding.inputLayout2.visibility = View.GONE
                        binding.inputEditText1.setText("")
                    }

                    binding.radioOption2.id -> {
                        binding.inputEditText1.setText("")
                        binding.inputLayout2.visibility = View.VISIBLE
                        binding.inputEditText2.setText(resources.getString(R.string.all_styles))
                        styleTitles =
                            resources.getStringArray(R.array.otherDoorInwardList).toMutableList()
                    }

                    binding.radioOption3.id -> {
                        binding.inputLayout2.visibility = View.GONE
                        binding.inputEditText1.setText("")
                    }
                }
            }
        }
        // Top and bottom lites hide the field whatever the branches above decided. styleTitles may
        // still have been reloaded.
        if (designFilter.depth == LiteType.TOPLITE.id || designFilter.depth == LiteType.BOTTOMLITE.id) {
            binding.inputLayout2.visibility = View.GONE
        }
    }

    /**
     * Chooses the column count from the screen size class, the product type and the shape ratio.
     * For each size class it writes columnCount in place and returns it.
     */
    private fun computeColumnCount(): Int {
        // With scaleX 0 the ratio is Infinity when scaleY is positive, so it counts as "> 1.25".
        // With both at 0 it is NaN, which fails every comparison and falls to the else branches.
        aspectRatio = designFilter.scaleY / designFilter.scaleX
        when (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {

            // Small screens ignore the ratio: 2 columns for windows, 3 for any door type.
            Configuration.SCREENLAYOUT_SIZE_SMALL -> {
                when {
                    designFilter.width == ProductType.WINDOW.id -> columnCount = 2

                    designFilter.width == ProductType.DOOR.id || designFilter.width == ProductType.GARDEN_DOORS.id || designFilter.width == ProductType.ENTRANCE_DOORS.id -> columnCount =
                        3
                }
            }

            // Example: a window with scaleY 1500 and scaleX 1000 gives a ratio of 1.5 > 1.25, so 4
            // columns. A ratio of 1.0 gives 3 and 0.5 gives 2. The window else branch (1 column)
            // is reached only for NaN.
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> {
                when {
                    designFilter.width == ProductType.WINDOW.id -> {
                        when {
                            aspectRatio > 1.25 -> columnCount = 4
                            (0.75 <= aspectRatio) && (aspectRatio <= 1.25) -> columnCount = 3
                            aspectRatio < 0.75 -> columnCount = 2
                            else -> columnCount = 1
                        }
                    }

                    designFilter.width == ProductType.DOOR.id || designFilter.width == ProductType.ENTRANCE_DOORS.id || designFilter.width == ProductType.GARDEN_DOORS.id -> {
                        when {
                            aspectRatio > 1.25 -> columnCount = 4
                            else -> columnCount = 3
                        }
                    }

                }
            }

            // Large screens give windows 3 columns below a ratio of 1.25 and 2 otherwise. Doors
            // get 2 in the 0.75 to 1.25 band and 3 outside it.
            Configuration.SCREENLAYOUT_SIZE_LARGE -> {
                when {
                    designFilter.width == ProductType.WINDOW.id -> {
                        when {
                            aspectRatio < 1.25 -> columnCount = 3
                            else -> columnCount = 2
                        }
                    }

                    designFilter.width == ProductType.DOOR.id || designFilter.width == ProductType.GARDEN_DOORS.id || designFilter.width == ProductType.ENTRANCE_DOORS.id -> {
                        when {
                            aspectRatio > 1.25 -> columnCount = 3
                            (0.75 <= aspectRatio) && (aspectRatio <= 1.25) -> columnCount = 2
                            else -> columnCount = 3
                        }
                    }

                }
            }

            // Extra-large screens give 3 in the 0.75 to 1.25 band and 4 on either side of it. The
            // 2-column else branch is reached only for NaN.
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> {
                when {
                    designFilter.width == ProductType.WINDOW.id -> {
                        when {
                            aspectRatio > 1.25 -> columnCount = 4
                            (0.75 <= aspectRatio) && (aspectRatio <= 1.25) -> columnCount = 3
                            aspectRatio < 0.75 -> columnCount = 4
                            else -> columnCount = 2
                        }
                    }

                    designFilter.width == ProductType.DOOR.id || designFilter.width == ProductType.ENTRANCE_DOORS.id || designFilter.width == ProductType.GARDEN_DOORS.id -> {
                        when {
                            aspectRatio > 1.25 -> columnCount = 4
                            (0.75 <= aspectRatio) && (aspectRatio <= 1.25) -> columnCount = 3
                            aspectRatio < 0.75 -> columnCount = 4
                            else -> columnCount = 2
                        }
                    }

                }
            }

        }
        // An undefined screen size class matches no branch and keeps the previous columnCount.
        return columnCount
    }

    /**
     * MAINLITE and MAINLITEDOOR share the main-lite title. Any other id returns an empty string.
     */
    private fun titleForLite(lite: Int): String {
        return when (lite) {
            LiteType.TOPLITE.id -> getString(R.string.top_lite)
            LiteType.MAINLITE.id -> getString(R.string.main_lite)
            LiteType.BOTTOMLITE.id -> getString(R.string.bottom_lite)
            LiteType.MAINLITEDOOR.id -> getString(R.string.main_lite)
            else -> ""
        }
    }

    /**
     * The helpers take the activity or binding as a parameter. Being inside the class, they can
     * still reach its private members.
     */
    companion object {
        /** Focus on the panes field, for FocusDispatchListener. */
        @JvmStatic
        fun onFocusChanged(binding: FormBinding, view: View, hasFocus: Boolean) =
            onPanesFocusChanged(binding, view, hasFocus)

        /** The export button, for DesignStyleClickListener. */
        @JvmStatic
        fun onExportClick(activity: DesignStyleListActivity, view: View) = exportData(activity, view)

        /** The toolbar's back arrow, for DesignStyleClickListener. */
        @JvmStatic
        fun onNavigateBack(activity: DesignStyleListActivity, view: View) = goBack(activity, view)

        /** A tap on the style type field, for DesignStyleClickListener. */
        @JvmStatic
        fun onStyleTypeClick(activity: DesignStyleListActivity, view: View) = openStyleTypePicker(activity, view)

        /**
         * Only gaining focus reacts; losing focus does nothing.
         */
        private fun onPanesFocusChanged(
            binding: FormBinding,
            view: View,
            hasFocus: Boolean
        ) {
            if (hasFocus) {
                binding.inputEditText2.performClick()
            }
        }

        /**
         * The single entry point from the styles observer.
         */
        private fun onStylesLoaded(activity: DesignStyleListActivity, styles: List<DesignStyle>) {
            applyStyleSelection(activity, styles)
        }

        private fun onTextFilterChanged(activity: DesignStyleListActivity) {
            activity.filterStyles()
        }

        /**
         * Passes the intent's viewFrom, not the adapter's current viewedFrom. The success toast is
         * shown right after the builder is constructed, whatever it did.
         */
        private fun exportData(
            activity: DesignStyleListActivity, view: View
        ) {
            DesignStylePdfBuilder(activity.activity, activity.viewFrom)
            Toast.makeText(
                activity.activity,
                "SuccessFully Exported all data", Toast.LENGTH_SHORT
            ).show()
        }

        private fun goBack(activity: DesignStyleListActivity, view: View) {
            activity.onBackPressed()
        }


        /**
         * Shows styleTitles as last loaded by refreshChoices, tagged with
         * SettingKey.DESIGN_STYLE.ordinal so onItemClick accepts the pick, with the activity as
         * listener.
         */
        private fun openStyleTypePicker(activity: DesignStyleListActivity, view: View) {
            activity.dialogHelper.showCustomListDialog(activity.activity,
                activity.resources.getString(R.string.title_style_type), activity.styleTitles,
                SettingKey.DESIGN_STYLE.ordinal, activity.activity)
        }

        /**
         * Finds the preselected style in the emitted list, records its index in the view model and
         * its number in the adapter, and then shows either the empty message or the list. position
         * stays 0 when nothing is found, so the grid scrolls to the top.
         */
        private fun applyStyleSelection(
            context: DesignStyleListActivity,
            data: List<DesignStyle>
        ) {
            var position = 0
            var found = false
            for (item in data) {
                // Only the first direct match is used, because of the break.
                if (item.styleNo != null && item.styleNo == context.designStyleNo) {
                    position = data.indexOf(item)
                    context.designStyleListViewModel.selectedItem = position
                    context.designStyleAdapter.designStyleNoSelected = context.designStyleNo
                    found = true
                    break
                }
            }
            // The fallback runs only when no direct match was found in the loaded list.
            if (!found) {
                // Not found directly: pick the related entry of the full list by its mirror code
                var relatedIndex = -1
                // Searches the view model's styles list and picks a neighbour by mirror code. Code
                // 1 keeps the entry itself, 2 takes the next entry and 3 the previous one.
                // Example: a match at index 10 with mirror 2 gives relatedIndex 11. The loop does
                // not break, so the last match wins.
                for (item in context.designStyleListViewModel.styles) {
                    if (item.styleNo != null && item.styleNo == context.designStyleNo) {
                        when (item.mirror) {
                            1 -> relatedIndex =
                                context.designStyleListViewModel.styles.indexOf(item)

                            2 -> relatedIndex =
                                context.designStyleListViewModel.styles
                                    .indexOf(item) + 1

                            3 -> relatedIndex =
                                context.designStyleListViewModel.styles
                                    .indexOf(item) - 1
                        }
                    }
                }
                // The related entry's styleNo, or -1 when it is null, is then looked up in the
                // emitted list.
                val overrideStyleId =
                    context.designStyleListViewModel.styles[relatedIndex].styleNo ?: -1
                for (item in data) {
                    if (item.styleNo != null && item.styleNo == overrideStyleId) {
                        position = data.indexOf(item)
                        context.designStyleListViewModel.selectedItem = position
                        // The adapter marks the related style, while designStyleNo keeps the
                        // original number for later filterStyles scrolls.
                        context.designStyleAdapter.designStyleNoSelected = overrideStyleId
                        break
                    }
                }
            }
            val binding = context.binding
            when {
                // An empty list hides the grid and shows the title text in its place.
                data.isEmpty() -> {
                    binding.titleText.visibility = View.VISIBLE
                    binding.recyclerView.visibility = View.GONE

                }

                else -> {
                    binding.titleText.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    // The adapter update and scroll run on the main looper 200 ms after this
                    // observer call returns. They always receive this emission's list and
                    // position.
                    Handler(Looper.getMainLooper()).postDelayed(
                        { applyFilteredList(context, data, binding, position) },
                        200
                    )
                    // Runs immediately, before the delayed list update.
                    binding.inputEditText1.clearFocus()
                }
            }
        }

        /**
         * Installs the emitted list, scrolls to the selected position within it, and then
         * reapplies any typed code. That may replace the list and scroll again to the style's
         * index in the filtered result.
         */
        private fun applyFilteredList(
            context: DesignStyleListActivity,
            filteredStyles: List<DesignStyle>,
            binding: FormBinding,
            listItemPosition: Int
        ) {
            context.designStyleAdapter.setDesignStyles(filteredStyles)
            binding.recyclerView.layoutManager?.scrollToPosition(listItemPosition)
            context.filterStyles()
        }

    }

}
