/*
 * Shows a grid of item types for the current project. When an enabled type is picked, it builds a
 * label for the new item and opens the item screen. onCreate registers the result launcher. Each
 * onResume fills the view models and the grid again. A pick blocks touches on the window until its
 * coroutine opens the screen, or until onDestroyView cancels it. Whatever result the item screen
 * returns, the host controller swaps in ProjectItemsFragment.
 */
package com.valvira.measure.ui.activitiesAndFragments.project

import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2
import com.valvira.measure.ui.adapter.ItemTypeAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.viewmodel.MeasureItemViewModel
import com.valvira.measure.viewmodel.ProjectEditViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import app.binding.ListLayoutBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.model2.ItemType
import app.model.ProductType

/* Lets the user choose the type of a new item for the current project
*  and opens the item screen for it.
* */

class ProjectDetailFragment : ProjectBaseFragment(), ItemTypeAdapter.ItemTypeListener {

    private lateinit var itemTypeViewModel: MeasureItemViewModel
    private lateinit var speechViewModel: SpeechRecognizerViewModel
    private var binding: ListLayoutBinding? = null
    private lateinit var projectDetailViewModel: ProjectEditViewModel
    private var itemLauncher: ActivityResultLauncher<Intent>? = null
    private var labelJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Launchers must be registered before the fragment is started, so this call sits in
        // onCreate and not in onResume.
        registerItemLauncher()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Relies on action_menu_item already being in the menu; this screen only hides it.
        menu.findItem(R.id.action_menu_item).isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        binding = ListLayoutBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }


    private fun setupFragment() {

        // Scoped to this fragment, so label state belongs to this screen, while the speech and
        // project view models below are shared through the activity.
        itemTypeViewModel = ViewModelProvider(this).get(MeasureItemViewModel::class.java)

        activity?.let { mAct ->
            speechViewModel =
                ViewModelProvider(mAct).get(SpeechRecognizerViewModel::class.java)
            projectDetailViewModel = ViewModelProvider(mAct).get(ProjectEditViewModel::class.java)
        }


        // Needs the activity block above to have run. These three copied values later become the
        // PROJECT_ID, PROJECT_NUMBER and SERVER_PROJECT_ID extras.
        itemTypeViewModel.entryId = projectDetailViewModel.projectForm.recordId
        itemTypeViewModel.prefix = projectDetailViewModel.projectForm.sheetName
        itemTypeViewModel.endTime = projectDetailViewModel.projectId


        iProjectDetailController.setTitle2(resources.getString(R.string.new_item))

        // Large screens get 4 columns, others 2; for example, 8 item types fill 2 rows or 4 rows.
        binding?.let { m ->
            if (isLargeScreen()) {
                m.recyclerView.layoutManager = GridLayoutManager(context, 4)
            } else {
                m.recyclerView.layoutManager = GridLayoutManager(context, 2)
            }

            context?.let { mContext ->
                val items = itemTypeViewModel.buildItems(mContext)
                val adapter = ItemTypeAdapter(mContext, items, this)
                m.recyclerView.adapter = adapter
            }

        }

        AnalyticsTracker.trackScreen("PROJECT_ITEM_TYPE_SELECTION_SCREEN")

    }

    private fun registerItemLauncher() {
        itemLauncher = this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onItemResultReceived(result) }
    }

    private fun onItemResultReceived(result: ActivityResult) {
        iProjectDetailController.replaceFragment(ProjectItemsFragment(), false)
    }
    override fun onResume() {
        super.onResume()
        // A pick sets the flag and it stays set while the item screen is open, so it is cleared
        // here on return.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // Setup runs in onResume and not in onCreateView, so project fields are read again on each
        // return.
        setupFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        itemLauncher = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A job still running here set the not-touchable flag; it will not open the item screen
        // now, so the flag is cleared with it.
        if (labelJob?.isActive == true) {
            labelJob?.cancel()
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        labelJob = null
        binding = null
    }

    override fun onItemTypeToggled(itemType: ItemType, enabled: Boolean) {
        if (enabled) {
            // Blocks further taps so a second pick cannot start another job and launch while the
            // label is being built.
            activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )


            val type =
                ProductType.getTitleById(requireContext(), itemType.type)

            AnalyticsTracker.logEvent("ITEM_CREATE_$type")
            itemTypeViewModel.itemType = itemType.type
            // This scope is not tied to the fragment lifecycle, so the job is kept and cancelled
            // by hand in onDestroyView. updateLabel finishes before label fields are read below.
            labelJob = CoroutineScope(Dispatchers.Main).launch {
                itemTypeViewModel.updateLabel()
                val intent = Intent(activity, ItemActivity2::class.java)
                intent.putExtra(
                    "ITEM_NUMBER",
                    itemTypeViewModel.label.sheetCount
                )
                intent.putExtra(
                    "ITEM_REFERENCE",
                    itemTypeViewModel.label.title
                )
                intent.putExtra(
                    "ITEM_MATERIAL",
                    itemTypeViewModel.label.dimensionType
                )
                intent.putExtra("ITEM_SOURCE", "newItem")
                intent.putExtra("PROJECT_ID", itemTypeViewModel.entryId)
                intent.putExtra("PROJECT_NUMBER", itemTypeViewModel.prefix)
                intent.putExtra("SERVER_PROJECT_ID", itemTypeViewModel.endTime)
                intent.putExtra("ITEM_TYPE", itemType.type)
                // Speech is stopped and the project draft saved before the item screen opens over
                // this one.
                speechViewModel.stopRecognizing()
                projectDetailViewModel.saveDraft()
                itemLauncher?.launch(intent)
            }

        } else {
            // Disabled types open nothing; they only show a coming-soon message.
            binding?.let { m ->
                AppUtilities.showSnackbarMessage(
                    contextView = m.contentLayout,
                    message = resources.getString(R.string.coming_soon)
                )
            }
        }
    }


}
