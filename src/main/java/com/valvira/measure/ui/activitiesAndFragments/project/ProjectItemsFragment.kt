/*
 * Shows a project's items in a grid and handles opening, adding, multi-selecting and deleting
 * them. The items, selected position, inside/outside mode and selection flags live in view models
 * fetched with the hosting activity as owner, so they outlast this fragment's view. setupFragment
 * must run before anything else, because it assigns the lateinit view models and adapter. Data
 * flows from the items LiveData to onItemsChanged, which stores the list in ProjectItemsViewModel,
 * and then to refreshItems, which hands it to the adapter with the current side id.
 */
package com.valvira.measure.ui.activitiesAndFragments.project

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2
import com.valvira.measure.ui.adapter.ProjectItemAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.ProjectEditViewModel
import com.valvira.measure.viewmodel.ProjectItemsViewModel
import app.binding.ListScreenBinding3
import app.model.ProductType
import app.model.ViewSide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model2.EditorState
import app.model2.ToolSettings

class ProjectItemsFragment : ProjectBaseFragment(), ProjectItemAdapter.ItemClickListener {

    private lateinit var projectItemsViewModel: ProjectItemsViewModel
    private lateinit var projectDetailViewModel: ProjectEditViewModel
    private lateinit var itemsAdapter: ProjectItemAdapter
    lateinit var dialogHelper: DialogHelper

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through a null check, so
     * calls made after the view is gone do nothing.
     */
    private var binding: ListScreenBinding3? = null
    /**
     * Both values are recomputed in setupFragment; the 2 is only a starting value.
     */
    private var itemWidth: Int = 0
    private var spanCount: Int = 2

    /**
     * A single instance, so onDestroy can remove the same observer that setupFragment registered.
     */
    private val itemsObserver = Observer<MutableList<EditorState>> { onItemsChanged(it) }

    /**
     * Replaces the fragment's default extras with an empty set. The view models in this class are
     * fetched with the activity as owner, so this only matters for view models created with the
     * fragment as owner.
     */
    override val defaultViewModelCreationExtras: CreationExtras get() = CreationExtras.Empty

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListScreenBinding3.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Looks the LiveData up with the same recordId that setupFragment used when observing it.
        projectItemsViewModel.getItemsLiveData(projectDetailViewModel.projectForm.recordId)
            .removeObserver(itemsObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFragment()
        setHasOptionsMenu(true)
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Clears the shared ToolSettings flag each time the screen comes back. setupFragment then
        // runs again, so on first display it runs twice: once from onViewCreated and once here.
        ToolSettings.setEnabledFlag(false)
        setupFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_menu_item) {
            val b = binding ?: return super.onOptionsItemSelected(item)
            // The empty-state text is GONE only when onItemsChanged last saw a non-empty list, so
            // the side toggle does nothing on an empty project. The method always returns the
            // superclass result.
            if (b.textView.visibility == View.GONE) {
                val iconRes: Int
                if (projectItemsViewModel.isInsideMode()) {
                    projectItemsViewModel.setInsideMode(false)
                    iconRes = R.drawable.ic_outside_view
                } else {
                    projectItemsViewModel.setInsideMode(true)
                    iconRes = R.drawable.ic_inside_view
                }
                item.setIcon(iconRes)
                if (b.recyclerView.visibility == View.VISIBLE) {
                    refreshItems()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onItemClick(itemClick: EditorState, isMultiSelectionActive: Boolean, position: Int) {
        // The position is stored before anything else, so onItemsChanged can scroll back to this
        // cell when the list next arrives.
        projectItemsViewModel.setSelectedPosition(position)
        val isMultiSelecting = binding?.headerLayout?.visibility == View.VISIBLE
        when {
            isMultiSelecting -> {
                // While the header is visible, a tap only changes the item's selection flag and
                // redraws that one cell; it never opens the item screen. The adapter has already
                // toggled the flag when its own multi-selection is on; otherwise it is toggled here.
                projectItemsViewModel.getItems()[position].isSelected =
                    if (isMultiSelectionActive) itemClick.isLocked else !itemClick.isLocked
                syncSelectAllCheckbox()
                itemsAdapter.notifyItemChanged(position)
            }
            // Only these five product types open the item screen; a tap on any other type outside
            // multi-selection does nothing.
            itemClick.getItemType() == ProductType.WINDOW.getId() ||
                itemClick.getItemType() == ProductType.DOOR.getId() ||
                itemClick.getItemType() == ProductType.GENERIC.getId() ||
                itemClick.getItemType() == ProductType.GARDEN_DOORS.getId() ||
                itemClick.getItemType() == ProductType.ENTRANCE_DOORS.getId() -> {
                // Stops the whole window from taking touches, so a second tap cannot start another
                // item screen while this one launches.
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                val intent = Intent(activity, ItemActivity2::class.java)
                    .putExtra("ITEM_NUMBER", itemClick.getItemNumber())
                // ITEM_ID carries the item's timestamp. IS_DEMO_PROJECT carries
                // projectForm.completed, the same flag that hides the add button and blocks
                // deletion.
                intent.putExtra("ITEM_ID", itemClick.getTimestamp())
                intent.putExtra("ITEM_SOURCE", "existingItem")
                intent.putExtra("PROJECT_ID", projectDetailViewModel.projectForm.recordId)
                intent.putExtra("SERVER_PROJECT_ID", projectDetailViewModel.projectId)
                intent.putExtra("PROJECT_NUMBER", projectDetailViewModel.projectForm.sheetName)
                intent.putExtra("IS_DEMO_PROJECT", projectDetailViewModel.projectForm.completed)
                intent.putExtra("ITEM_TYPE", itemClick.getItemType())
                iProjectDetailController.startItemActivityForResult(intent)
            }
        }
    }

    override fun onItemLongClick(position: Int) {
        // A long press always enters multi-selection and marks the pressed item selected, whatever
        // state the list was in.
        projectItemsViewModel.setMultiSelectionActive(true)
        binding?.headerLayout?.visibility = View.VISIBLE
        projectItemsViewModel.getItems()[position].isSelected = true
        syncSelectAllCheckbox()
        itemsAdapter.notifyItemChanged(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Resets the shared flag so the next fragment that attaches does not start in
        // multi-selection.
        projectItemsViewModel.setMultiSelectionActive(false)
    }

    /**
     * Used from outside the fragment and reads the shared view model, so it needs setupFragment to
     * have run first.
     */
    fun isMultiSelectionActive(): Boolean = projectItemsViewModel.isMultiSelectionActive()

    private fun setupFragment() {
        (activity as ProjectDetailActivity?)?.projectItems = this
        activity?.let { activeActivity ->
            projectItemsViewModel = ViewModelProvider(activeActivity).get(ProjectItemsViewModel::class.java)
            projectDetailViewModel = ViewModelProvider(activeActivity).get(ProjectEditViewModel::class.java)
            dialogHelper = DialogHelper(activeActivity)
        }
        binding?.let { b ->
            spanCount = projectItemsViewModel.getSpanCount()
            val availableWidth: Int = resources.displayMetrics.widthPixels
            // Integer division gives square cells. With 1080 px and a span of 2, each cell is
            // 540×540; with a span of 7 it is 154, and the 2 px remainder is dropped.
            itemWidth = availableWidth / spanCount
            projectItemsViewModel.setItemSize(itemWidth, itemWidth)
            b.recyclerView.layoutManager = androidx.recyclerview.widget.GridLayoutManager(activity, spanCount)
            // The first constructor parameter keeps its default value
            itemsAdapter = ProjectItemAdapter(
                context = requireContext(),
                itemListener = this,
                itemViewWidth = itemWidth,
                designStyleData = projectItemsViewModel.getStyleCache(),
                viewedFrom = projectItemsViewModel.getViewedFrom()
            )
            b.recyclerView.adapter = itemsAdapter
            // A completed project gets no add button, so no new items can be created from this
            // screen.
            if (projectDetailViewModel.projectForm.completed) {
                b.fab.visibility = View.GONE
            }
        }
        // This runs again on every resume, with the same observer and the view lifecycle as owner.
        // The grid adapter is rebuilt each time and refilled from the current list value and when
        // the observer fires.
        projectItemsViewModel.getItemsLiveData(projectDetailViewModel.projectForm.recordId).observe(viewLifecycleOwner, itemsObserver)
        // Fills the freshly built adapter straight away from the value already held, without
        // waiting for the observer.
        projectItemsViewModel.getItemsLiveData(projectDetailViewModel.projectForm.recordId).value?.let { onItemsChanged(it) }
        AnalyticsTracker.trackScreen("PROJECT_ITEMS_SCREEN")
        context?.let { ctx ->
            val icon = ResourcesCompat.getDrawable(ctx.resources, R.drawable.button_icon, ctx.theme)
            binding?.let { b ->
                b.button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
                b.button.compoundDrawablePadding =
                    ctx.resources.getDimension(R.dimen.button_icon_padding).toInt()
            }
        }
    }

    private fun refreshItems() {
        // Maps the view model's inside-mode flag to a ViewSide id; the adapter receives the full
        // stored list each time.
        val side: ViewSide = if (projectItemsViewModel.isInsideMode()) ViewSide.INSIDE else ViewSide.OUTSIDE
        itemsAdapter.updateItems(projectItemsViewModel.getItems(), side.getId())
    }

    private fun bindClickListeners() {
        binding?.let { b ->
            b.fab.setOnClickListener { openAddItem(it) }
            b.button.setOnClickListener { confirmDeleteItems(b, it) }
            b.checkBox.setOnClickListener { toggleSelectAll(b, it) }
        }
    }

    private fun onItemsChanged(projects: MutableList<EditorState>) {
        binding?.let { b ->
            if (projects.isNotEmpty()) {
                b.textView.visibility = View.GONE
                b.recyclerView.visibility = View.VISIBLE
                // The adapter's query is set to the project's sheet name before the items are
                // pushed.
                itemsAdapter.query = projectDetailViewModel.projectForm.sheetName
                projectItemsViewModel.setItems(projects)
                refreshItems()
                // Posted to the main thread 300 ms after the update. After openAddItem on a list
                // of 4 items the stored position is 4, which is the index of the new fifth item
                // once it arrives.
                Handler(Looper.getMainLooper()).postDelayed({
                    b.recyclerView.scrollToPosition(projectItemsViewModel.getSelectedPosition())
                }, 300L)
            } else {
                // An empty list also hides the multi-selection header, so selection controls never
                // show over the empty-state text.
                b.headerLayout.visibility = View.GONE
                b.textView.visibility = View.VISIBLE
                b.recyclerView.visibility = View.GONE
            }
        }
    }

    private fun toggleSelectAll(binding: ListScreenBinding3, selectAllView: View) {
        // Flips the view model flag rather than reading the check box, then applies the new flag
        // to every item and redraws the whole grid.
        val newState = !projectItemsViewModel.isAllSelected()
        projectItemsViewModel.setAllSelected(newState)
        binding.checkBox.isChecked = newState
        projectItemsViewModel.getItems().forEach {
            it.isSelected = projectItemsViewModel.isAllSelected()
        }
        refreshItems()
    }

    private fun syncSelectAllCheckbox() {
        // All-selected ends up true only if every item's isLocked is true. For example, for [true,
        // true, false] it is set true twice, then false, and the loop stops. On an empty list the
        // loop never runs and the previous flag stays.
        for (item in projectItemsViewModel.getItems()) {
            if (item.isLocked) {
                projectItemsViewModel.setAllSelected(true)
            } else {
                projectItemsViewModel.setAllSelected(false)
                break
            }
        }
        binding?.checkBox?.isChecked = projectItemsViewModel.isAllSelected()
    }

    fun openAddItem(addButtonView: View) {
        // Stores an index one past the current last item, so the scroll in onItemsChanged lands on
        // the item that is about to be added.
        projectItemsViewModel.setSelectedPosition(projectItemsViewModel.getItems().size)
        projectItemsViewModel.setMultiSelectionActive(false)
        val detailFragment = ProjectDetailFragment()
        val args = Bundle()
        args.putLong("PROJECT_ID", projectDetailViewModel.projectForm.recordId)
        args.putString("PROJECT_NUMBER", projectDetailViewModel.projectForm.sheetName)
        args.putLong("SERVER_PROJECT_ID", projectDetailViewModel.projectId)
        detailFragment.arguments = args
        // Opens the new-item form with the project's local id, sheet name and server id.
        iProjectDetailController.replaceFragment(detailFragment, true)
    }

    private fun confirmDeleteItems(binding: ListScreenBinding3, deleteView: View) {
        // Only items whose isLocked is true are counted. If there are none, or the list is empty,
        // a snackbar asks the user to select an item and no dialog appears.
        if (projectItemsViewModel.getItems().isNotEmpty()) {
            val lockedItems: MutableList<EditorState> = ArrayList<EditorState>()
            projectItemsViewModel.getItems().forEach {
                if (it.isLocked) {
                    lockedItems.add(it)
                }
            }
            if (lockedItems.size > 0) {
                val title: String = resources.getString(R.string.warning)
                val body: String = resources.getString(R.string.delete_multiple_items_message)
                val positive: String = resources.getString(R.string.delete_dialog_positive)
                val negative: String = resources.getString(R.string.delete_dialog_negative)
                val callback: DialogHelper.AlertCallback = DeleteConfirmListener(this, binding)
                dialogHelper.showAlertDialog(requireActivity(), title, body, positive, negative, callback = callback)
                return
            }
        }
        AppUtilities.showSnackbarMessage(binding.contentLayout, resources.getString(R.string.select_item_to_delete))
    }

    /**
     * Resets the selection state and flags without telling the adapter, so the grid redraws only
     * on the next refresh.
     */
    fun clearSelection() {
        projectItemsViewModel.setMultiSelectionActive(false)
        binding?.headerLayout?.visibility = View.GONE
        binding?.checkBox?.isChecked = false
        projectItemsViewModel.getItems().forEach {
            it.isSelected = false
        }
    }

    /**
     * Holds the fragment and binding captured when the dialog opened and acts only on the positive
     * button.
     */
    private class DeleteConfirmListener(
        private val fragment: ProjectItemsFragment,
        private val binding: ListScreenBinding3
    ) : DialogHelper.AlertCallback {

        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
            if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                // For a completed project no deletion happens; the selection is cleared and a
                // message explains why.
                if (fragment.projectDetailViewModel.projectForm.completed) {
                    AppUtilities.showSnackbarMessage(binding.contentLayout, fragment.resources.getString(R.string.cannot_delete_demo_items))
                    fragment.projectItemsViewModel.setMultiSelectionActive(false)
                    fragment.clearSelection()
                    return
                }
                AnalyticsTracker.logEvent("PROJ_DELETE_ITEM")
                // deleteItems runs before uploadIfPending inside the coroutine. launch returns at
                // once, so the header is hidden and the success message appears without waiting
                // for either call to finish.
                CoroutineScope(Dispatchers.Main).launch {
                    val projectNumber: String = fragment.projectDetailViewModel.projectForm.sheetName
                    fragment.projectItemsViewModel.deleteItems(projectNumber)
                    fragment.projectDetailViewModel.uploadIfPending()
                }
                binding.headerLayout.visibility = View.GONE
                AppUtilities.showSnackbarMessage(binding.contentLayout, fragment.resources.getString(R.string.success_delete_item))
            }
        }
    }

    /**
     * Both functions only forward to the private methods, so the fragment must already be set up
     * when they are called.
     */
    companion object {
        /** The delete button, for ProjectMenuClickListener. */
        @JvmStatic
        fun invokeDeleteJob(fragment: ProjectItemsFragment, binding: ListScreenBinding3, view: View) =
            fragment.confirmDeleteItems(binding, view)

        /** The select-all check box, for ProjectMenuClickListener. */
        @JvmStatic
        fun onMenuOptionClick(fragment: ProjectItemsFragment, binding: ListScreenBinding3, view: View) =
            fragment.toggleSelectAll(binding, view)
    }
}
