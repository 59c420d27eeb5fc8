/*
 * Shows a list of ProjectInfo entries held by ExtraSettingsViewModel, and lets the user add, edit
 * or delete them. onCreate must inflate the binding before setupScreen, which builds the adapter
 * before it starts observing resultLiveData, because the observer writes to both the views and the
 * adapter. Taps on a row and the add button both open ExtraActivity, with a "type" extra of "edit"
 * or "add". Deletes go through a confirm dialog first, and the view model does the removal.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ListScreenBinding2
import app.measure.model.ProjectInfo
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.PricingListAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.ExtraSettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExtraListActivity : BaseActivity(), PricingListAdapter.PricingItemListener {
    private val context = this
    private lateinit var binding: ListScreenBinding2
    private lateinit var viewModel: ExtraSettingsViewModel
    private lateinit var adapter: PricingListAdapter

    /**
     * On an empty list, setItems is not called, so the adapter keeps its old rows behind the
     * hidden list. A list that holds only nulls is not empty, so the list is shown, but nulls are
     * filtered out before they reach the adapter.
     */
    private val listObserver =
        Observer<List<ProjectInfo?>> { items: List<ProjectInfo?> ->
            if (items.isNotEmpty()) {
                binding.list.visibility = View.VISIBLE
                binding.emptyText.visibility = View.GONE
                adapter.setItems(items.filterNotNull().toMutableList())
            } else {
                binding.list.visibility = View.GONE
                binding.emptyText.visibility = View.VISIBLE
            }
        }

    private fun setupScreen() {
        // dialogHelper is set here before any row can be tapped, which is what onItemDelete relies
        // on when it uses dialogHelper!!.
        dialogHelper = DialogHelper(context)
        viewModel = ViewModelProvider(context).get(ExtraSettingsViewModel::class.java)
        setSupportActionBar(binding.header.toolbar)
        binding.header.toolbar.apply {
            title = getString(R.string.k9)
            setNavigationIcon(R.drawable.H)
            setNavigationOnClickListener({ v: View -> finishActivity(v) })
        }
        adapter = PricingListAdapter(context,this)
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        // LiveData may hand its current value to the observer as soon as observe is called, so the
        // adapter is already attached to the list before that happens.
        viewModel.refresh()
        viewModel.resultLiveData.observe(context, listObserver)

        AnalyticsTracker.trackScreen("PRICING_EXTRA_SETTING_SCREEN")
    }

    private fun setupClickListeners() {
        binding.fab.setOnClickListener { v: View ->
            startAddActivity(v)
        }
    }

    private fun finishActivity(v: View?) {
        this@ExtraListActivity.finish()
    }

    private fun startAddActivity(view: View?) {
        val intent = Intent(context, ExtraActivity::class.java)
        // Add mode only sends "type", while edit mode also sends the chosen entry under
        // "extraSettings".
        intent.putExtra("type", "add")
        startActivity(intent)
    }

    override fun onItemClick(pricingExtra: ProjectInfo, position: Int) {
        val intent = Intent(this, ExtraActivity::class.java)
        intent.putExtra("extraSettings", pricingExtra)
        intent.putExtra("type", "edit")
        startActivity(intent)
    }

    override fun onItemDelete(id: Long) {
        val alertTitle = resources.getString(R.string.w2)
        val alertMessage = resources.getString(R.string.H2)
        val positiveButtonText = resources.getString(R.string.w2)
        val negativeButtonText = resources.getString(R.string.n1)
        // Only the POSITIVE button deletes; any other button does nothing.
        dialogHelper!!.showAlertWithDefaults(
            context,
            alertTitle,
            alertMessage,
            positiveButtonText,
            negativeButtonText,
            listener = { stateClicked: DialogHelper.DialogButton ->
                if (stateClicked === DialogHelper.DialogButton.POSITIVE) {
                    // The coroutine runs on the main thread, and the snackbar is shown only after
                    // deleteEntry returns.
                    CoroutineScope(Dispatchers.Main).launch {
                        viewModel.deleteEntry(id)
                        val successMessage = resources.getString(R.string.vb)
                        AppUtilities.showSnackbarMessage(binding.root, successMessage)
                    }
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListScreenBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setupScreen()
        setupClickListeners()
    }

    /**
     * These static wrappers let outside code call the private finish and add actions on a given
     * activity.
     */
    companion object {
        /** The toolbar's back arrow, for ExtraListClickListener. */
        @JvmStatic
        fun onBackClicked(activity: ExtraListActivity, view: View?) = activity.finishActivity(view)

        /** The add button, for ExtraListClickListener. */
        @JvmStatic
        fun openAddExtra(activity: ExtraListActivity, view: View?) = activity.startAddActivity(view)
    }
}
