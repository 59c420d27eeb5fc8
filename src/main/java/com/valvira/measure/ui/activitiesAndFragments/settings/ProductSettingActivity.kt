package com.valvira.measure.ui.activitiesAndFragments.settings

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.Menu
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.ProductSettingsViewModel
import app.binding.InputFormBinding3
import app.measure.model.ExportRecord
import app.model.FrameMaterial
import app.model.SettingKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.regex.Pattern

class ProductSettingActivity : BaseActivity(), TextListAdapter.TextItemListener {
    private lateinit var binding: InputFormBinding3
    private lateinit var productSettingsViewModel: ProductSettingsViewModel
    private var activity: ProductSettingActivity = this

    private fun initViews() {
        val toolbar = binding.includedSection.toolbar
        setSupportActionBar(toolbar)
        binding.includedSection.toolbar.setTitle(getString(R.string.product_settings_title)) // Set the title
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        toolbar.setNavigationOnClickListener { v: View ->
            activity.onBackPressed()
        }
        productSettingsViewModel = ViewModelProvider(this).get(ProductSettingsViewModel::class.java)
        /* Ui SetUp  */
        dialogHelper = DialogHelper(activity)
        /* Ui Fill */
        val callingIntent = activity.intent
        if (callingIntent != null) {
            if (callingIntent.getStringExtra("type") == "edit") {
                val systemSetted = callingIntent.getSerializableExtra("systemSettings")
                // Edit mode expects a "systemSettings" extra holding an ExportRecord. The cast
                // throws if the extra is absent or of another type.
                productSettingsViewModel.form = systemSetted as ExportRecord
                val materialTypeId = productSettingsViewModel.form.exportType
                binding.thirdInput.setText(FrameMaterial.getLabel(this@ProductSettingActivity, materialTypeId))
                binding.firstInput.setText(productSettingsViewModel.form.fileName)
                binding.secondInput.setText(productSettingsViewModel.form.filePath)
                // In edit mode the code cannot be changed, and the duplicate lookup runs only when
                // adding.
                binding.firstInput.isEnabled = false
            }
        }
        // The material list must be loaded before the dialog opens, because the dialog reads
        // materials from the view model.
        productSettingsViewModel.loadMaterials(this@ProductSettingActivity)
    }

    /**
     * Fields are checked in a fixed order: material, code present, code format, then file path.
     * Only the first failing field gets an error message. All three errors are cleared first so
     * earlier messages disappear.
     */
    private fun validateInput(): Boolean {
        binding.thirdLayout.error = null
        binding.firstLayout.error = null
        binding.secondLayout.error = null
        val errorLayout: TextInputLayout
        val errorMessageId: Int
        if (binding.thirdInput.text.isNullOrEmpty()) {
            binding.thirdLayout.requestFocus()
            errorLayout = binding.thirdLayout
            errorMessageId = R.string.error_select_material
        } else if (binding.firstInput.text.isNullOrEmpty()) {
            binding.firstLayout.requestFocus()
            errorLayout = binding.firstLayout
            errorMessageId = R.string.error_enter_code
        } else if (!isValidProductCode(binding.firstInput.text.toString())) {
            binding.firstLayout.requestFocus()
            errorLayout = binding.firstLayout
            errorMessageId = R.string.error_invalid_code
        } else if (binding.secondInput.text.isNullOrEmpty()) {
            binding.secondLayout.requestFocus()
            errorLayout = binding.secondLayout
            errorMessageId = R.string.error_enter_file_path
        } else {
            return true
        }
        errorLayout.error = getString(errorMessageId)
        return false
    }

    /**
     * The whole string must be one or more uppercase ASCII letters or digits. For example, "AB12"
     * passes, while "ab12", "AB-12" and "" fail.
     */
    private fun isValidProductCode(input: String): Boolean {
        val pattern = "^[A-Z0-9]+$"
        return Pattern.matches(pattern, input)
    }

    private fun setupListeners() {

        // Removing the key listener blocks typing, so the material is set only through the list
        // dialog in onItemClick.
        binding.thirdInput.keyListener = null
        binding.thirdInput.setOnClickListener { v -> onMaterialFieldClick(v) }
        binding.thirdInput.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onMaterialFieldFocusChanged(v, hasFocus) }
    }

    override fun onItemClick(title: String, position: Int, listType: Int) {
        binding.thirdInput.setText(title)
        // The stored export type is mapped back from the label shown, so labels must be unique for
        // the mapping to be exact.
        productSettingsViewModel.form.exportType = FrameMaterial.Companion.fromLabel(this@ProductSettingActivity, title)
        dialogHelper.dismissIfShowing()
    }

    /**
     * Back navigation also saves the form. If validation fails, the activity stays open with the
     * error shown, so the user cannot leave until every field is valid.
     */
    override fun onBackPressed() {

        // Trigger validation logic
        if (validateInput()) {
            // Assigning view data values to variable fields
            productSettingsViewModel.form.filePath = (binding.secondInput.text.toString())
            // Save changes to system settings

            if (activity.intent.getStringExtra("type") == "add") {
                // The code is stored in uppercase, and the duplicate lookup below uses that same
                // stored value.
                productSettingsViewModel.form.fileName = (binding.firstInput.text.toString().uppercase(Locale.getDefault()))

                // In add mode, the activity closes only after the lookup finds no existing entry
                // with this code. A duplicate leaves it open with an error on the code field.
                CoroutineScope(Dispatchers.Main).launch {
                    val count = productSettingsViewModel.lookupCode(productSettingsViewModel.form.fileName)
                    // If the code already exists, show an error message
                    if (count > 0) {
                        binding.firstLayout.error = getString(R.string.error_code_exists)
                    } else {
                        // Saving the form in the case of a new item
                        productSettingsViewModel.saveForm()
                        finish() // Close the current activity
                    }
                }
            } else {
                // In edit mode, finish() is called without waiting for this save to complete.
                CoroutineScope(Dispatchers.Main).launch {
                    productSettingsViewModel.saveForm()
                }
                finish() // Close the current activity
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflate the layout

        binding = InputFormBinding3.inflate(layoutInflater)
        val view: View = binding.rootLayout

        setContentView(view) // Set the content view to the current activity

        // Initialize the views and components
        initViews()
        // Set up click and focus change listeners
        setupListeners()
    }

    // Function to handle the click event when the user clicks on the material field
    private fun onMaterialFieldClick(v: View?) {
        // Show a custom list dialog to select the material
        dialogHelper.showCustomListDialog(
            activity,
            resources.getString(R.string.material), productSettingsViewModel.materials, SettingKey.MATERIAL.ordinal, this
        )
    }

    // Function to handle the focus change event when the user focuses on the material field
    private fun onMaterialFieldFocusChanged(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Show a custom list dialog to select the material
            dialogHelper.showCustomListDialog(
                activity, resources.getString(R.string.material),
                productSettingsViewModel.materials, SettingKey.MATERIAL.ordinal, this
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_product_setting, menu)
        return super.onCreateOptionsMenu(menu)
    }


    companion object {
        /** A tap on the material field, for ProductSettingClickListener. */
        @JvmStatic
        fun onMaterialFieldClick(activity: ProductSettingActivity, view: View?) = activity.onMaterialFieldClick(view)

        /** The toolbar's back arrow (saves as back does), for ProductSettingClickListener. */
        @JvmStatic
        fun onToolbarNavigationClick(activity: ProductSettingActivity, view: View?) = activity.onBackPressed()

        /** Focus on the material field (the lambda reads no binding), for MultiFocusListener. */
        @JvmStatic
        fun onMaterialFieldFocusChanged(binding: InputFormBinding3, activity: ProductSettingActivity, view: View, hasFocus: Boolean) =
            activity.onMaterialFieldFocusChanged(view, hasFocus)
    }
}
