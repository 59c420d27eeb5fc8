/*
 * Shows the ExportRecord product settings held by ProductSettingsViewModel and lets the user add,
 * edit or delete them. onCreate inflates the binding, then setUpViews wires the toolbar, adapter
 * and view model, asks for a reload and observes resultLiveData, whose values flow through
 * listObserver into updateProductList. The adapter reports taps and long presses back through
 * SettingListListener. A tap or the add button opens ProductSettingActivity with a "type" extra,
 * and a confirmed long press asks the view model to delete by id.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.SettingListAdapter2
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.ProductSettingsViewModel
import databinding.ProductSettingListBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.measure.model.ExportRecord

class ProductSettingListActivity : BaseActivity(), SettingListAdapter2.SettingListListener {

    private lateinit var binding: ProductSettingListBinding
    /**
     * Same object as this, passed wherever the activity serves as Context, ViewModelStoreOwner or
     * LifecycleOwner, including inside apply blocks and the anonymous callback.
     */
    private var selfActivity = this
    private lateinit var productSettingsViewModel: ProductSettingsViewModel
    private lateinit var productSettingsListAdapter: SettingListAdapter2

    /**
     * Held as a field so onDestroy can remove exactly the instance that was registered.
     */
    private val listObserver = Observer<List<ExportRecord>> { list ->
        updateProductList(list)
    }

    /**
     * Reads binding, so it must run after the binding is inflated; it also sets dialogHelper,
     * which onSettingLongPress relies on.
     */
    private fun setUpViews() {
        setSupportActionBar(binding.toolbarLayout.toolbar)

        binding.toolbarLayout.toolbar.apply {
            title = getString(R.string.product_settings)
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { navigateBack(it) }
        }

        dialogHelper = DialogHelper(selfActivity)
        productSettingsViewModel = ViewModelProvider(selfActivity)[ProductSettingsViewModel::class.java]

        productSettingsListAdapter = SettingListAdapter2(selfActivity, this)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(selfActivity, LinearLayoutManager.VERTICAL, false)
            adapter = productSettingsListAdapter
        }

        // Reload is requested before observing; a LiveData observer added afterwards still
        // receives the latest value once the activity is started.
        productSettingsViewModel.reloadResults()

        productSettingsViewModel.resultLiveData.observe(selfActivity, listObserver)

        AnalyticsTracker.trackScreen("PRODUCT_SETTING_SCREEN")
    }

    private fun navigateBack(view: View) {
        finish()
    }

    /**
     * An empty list hides the RecyclerView and shows emptyView; a list of, say, three records does
     * the reverse and is handed to the adapter.
     */
    private fun updateProductList(list: List<ExportRecord>) {
        if (list.isNotEmpty()) {
            // RecyclerView is visible
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            productSettingsListAdapter.submitList(list)
        } else {
            // RecyclerView is hidden, and the empty view is visible
            binding.recyclerView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }
    }

    private fun setupAddButton() {
        binding.addButton.setOnClickListener { openAddProduct(it) }
    }

    private fun openAddProduct(view: View?) {
        val intent = Intent(this, ProductSettingActivity::class.java)
        // Only the "type" extra is sent here, while the edit path also adds the record under
        // "systemSettings".
        intent.putExtra("type", "add")
        startActivity(intent)
    }

    /**
     * Called by the adapter with the record id; nothing is deleted until the user picks the
     * positive button of the confirmation dialog.
     */
    override fun onSettingLongPress(id: Long) {
        val alertCallback: DialogHelper.AlertCallback =
            object : DialogHelper.AlertCallback {
                override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                    if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                        // The snackbar below is shown as soon as this coroutine is launched,
                        // without waiting for deleteProject to return.
                        CoroutineScope(Dispatchers.Main).launch {
                            productSettingsViewModel.deleteProject(id)
                        }
                        AppUtilities.showSnackbarMessage(
                            binding.root,
                            getString(R.string.product_deleted_successfully)
                        )
                    }
                }
            }

        dialogHelper.showAlertWithDefaults(selfActivity,getString(R.string.warning),
            getString(R.string.delete_product_message),getString(R.string.yes),
            getString(R.string.no),alertCallback = alertCallback)
    }

    override fun onSettingClick(product: ExportRecord, position: Int) {
        val intent = Intent(this, ProductSettingActivity::class.java)
        // Passing the ExportRecord as an extra requires it to be Parcelable or Serializable.
        intent.putExtra("systemSettings", product)
        intent.putExtra("type", "edit")
        startActivity(intent)
    }

    /**
     * Order matters: binding is inflated and set as content first, because setUpViews and
     * setupAddButton both read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductSettingListBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setUpViews()
        setupAddButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        productSettingsViewModel.resultLiveData.removeObserver(listObserver)

    }

    companion object {
        /** The toolbar's back arrow, for ProductSettingListClickListener. */
        @JvmStatic
        fun onBackClicked(activity: ProductSettingListActivity, view: View) = activity.navigateBack(view)

        /** The add button, for ProductSettingListClickListener. */
        @JvmStatic
        fun onAddClicked(activity: ProductSettingListActivity, view: View?) = activity.openAddProduct(view)
    }
}
