/*
 * Lets the user pick a frame material and confirm a set of checked ids, saving both through the
 * preference helper. initViews builds one CheckBoxItem per FrameMaterial type id. It checks the
 * current material and any saved ones, then hands that list to a check-list adapter. Tapping or
 * focusing the read-only field opens a list dialog, and onItemClick stores the pick as the current
 * material and checks its row. onCheckItemSelected replaces dimensionList, which saveSelection
 * validates against before writing it and finishing. onCreate must inflate binding before
 * initViews and bindListeners use it.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.ClickRouter
import com.valvira.measure.ui.activitiesAndFragments.account.AccountClickRouter
import com.valvira.measure.ui.activitiesAndFragments.item.FocusDispatchListener
import com.valvira.measure.ui.adapter.CustomCheckListAdapter
import com.valvira.measure.ui.adapter.TextListAdapter
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper as Preferences
import com.valvira.measure.viewmodel.SettingsViewModel
import app.binding.SearchListBinding
import app.model2.CheckBoxItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.FrameMaterial
import app.model.SettingKey

class MaterialSelectionActivity : BaseActivity(), View.OnClickListener,
    TextListAdapter.TextItemListener,
    DialogHelper.CheckListCallback {
    /**
     * Ids, as strings, of the checked items. It is seeded from the saved set, replaced whole by
     * onCheckItemSelected, and written to preferences by saveSelection.
     */
    lateinit var dimensionList: HashSet<String>
    /**
     * Labels for the picker dialog; showMaterialPicker clears and refills it from every type id
     * each time it opens.
     */
    lateinit var dimensionTypeList: MutableList<String>
    /**
     * Backing list of the check-list adapter, one item per entry of FrameMaterial.typeIds in the
     * same order, so an index into typeIds is also an index here.
     */
    lateinit var dimensionType: MutableList<CheckBoxItem>
    private lateinit var binding: SearchListBinding
    private lateinit var settingViewModel: SettingsViewModel
    /**
     * Overwritten in initViews from the intent extra. An absent extra gives an empty string, which
     * saveSelection handles like any value other than DIMENSION_SELECTION.
     */
    var selectionType: String = "DIMENSION_SELECTION"
    private val self: MaterialSelectionActivity = this


    private fun initViews() {
        dialogHelper = DialogHelper(self)
        dimensionList = HashSet()
        dimensionType = ArrayList()
        dimensionTypeList = ArrayList()

        settingViewModel = ViewModelProvider(self)[SettingsViewModel::class.java]

        selectionType = intent.getStringExtra("SELECTION_TYPE") ?: ""

        binding.textView3.text = getString(R.string.textMaterialType)
        binding.editText.hint = getString(R.string.hintSelect)
        binding.inputLayout.hint = getString(R.string.hintSelect)
        binding.textView2.text = getString(R.string.titleSelection)


        val materialTypeIds = FrameMaterial.typeIds
        // Null when no set has been saved; materialList is then null, the fallback below skips to
        // PVCWHITE and the second loop does nothing.
        val savedMaterials = Preferences.getStringSet("pref_key_materials_List", null)
        val materialList = savedMaterials?.toList()

        // Initialize dimension type list
        materialTypeIds.forEach { typeId ->
            val isSelected = typeId == Preferences.getString(
                "pref_key_materials",
                materialList?.firstOrNull() ?: FrameMaterial.PVCWHITE.typeId.toString()
            ).toInt()

            val label = FrameMaterial.getLabelForTypeId(this, typeId)
            dimensionType.add(CheckBoxItem(label, typeId, isSelected))
        }
        // Handle saved material selections
        materialList?.forEach { savedTypeId ->
            materialTypeIds.forEachIndexed { typeIndex, typeId ->
                if (savedTypeId.toInt() == typeId) {
                    // Remove the item and add it as selected
                    dimensionType.removeAt(typeIndex)
                    dimensionType.add(
                        typeIndex,
                        CheckBoxItem(
                            FrameMaterial.getLabelForTypeId(this, typeId),
                            typeId,
                            true
                        )
                    )
                    // Add to lists
                    dimensionList.add(typeId.toString())
                    dimensionTypeList.add(FrameMaterial.getLabelForTypeId(this, typeId))
                }
            }
        }
        // Set up adapter
        val materialSearchListAdapter = CustomCheckListAdapter(
            self,
            SettingKey.MATERIAL.ordinal,
            dimensionType,
            self
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = materialSearchListAdapter
        // The field shows the current material's label, using the same fallback as the checkbox
        // loop.
        val materialTypeId = Preferences.getString("pref_key_materials",materialList?.firstOrNull() ?: FrameMaterial.PVCWHITE.typeId.toString()
        ).toInt()
        binding.editText.setText(FrameMaterial.getLabelForTypeId(self, materialTypeId))

    }

    private fun bindListeners() {
        binding.editText.apply {
            setOnClickListener(self)
            // With no key listener nothing can be typed, so the text changes only through the
            // picker; a click opens it via onClick.
            keyListener = null
            setOnFocusChangeListener(FocusDispatchListener(
                this@MaterialSelectionActivity,
                5
            ))
        }


        binding.textView1.apply {
            setOnClickListener(ClickRouter(this@MaterialSelectionActivity, 16))
        }

        binding.textView4.apply {
            setOnClickListener(AccountClickRouter(6,this@MaterialSelectionActivity,binding))
        }
    }

    companion object {
        fun onCloseClick(activity: MaterialSelectionActivity, view: View) = closeActivity(activity, view)
        @JvmStatic
        fun onFocusChange(activity: MaterialSelectionActivity, view: View, hasFocus: Boolean) =
            onFocusChanged(activity, view, hasFocus)
        @JvmStatic
        fun onConfirmClick(activity: MaterialSelectionActivity, binding: SearchListBinding, view: View) =
            saveSelection(activity, binding, view)

        /**
         * Only gaining focus opens the picker; losing focus does nothing.
         */
        private fun onFocusChanged(activity: MaterialSelectionActivity, view: View, hasFocus: Boolean) {
            if (hasFocus) {
                activity.showMaterialPicker()
            }
        }

        private fun closeActivity(activity: MaterialSelectionActivity, view: View) {
            activity.finish()
        }

        /**
         * Valid only if the field's label resolves, as a material, to an id
         * that is in dimensionList; when that set is empty, to a selected item in dimensionType.
         * Ids are compared as strings.
         */
        private fun saveSelection(activity: MaterialSelectionActivity, binding: SearchListBinding, view: View) {
            var valid = false

            // The loop does not stop at the first match, and the field's id is looked up again for
            // each entry. Example: a field showing the label for id 7 with dimensionList {"3",
            // "7"} matches on "7" and passes.
            if (activity.dimensionList.size > 0) {
                for (type in activity.dimensionList) {
                    if (FrameMaterial.findTypeIdByLabel(activity.self, binding.editText.text.toString()).toString() == type) {
                        valid = true
                    }
                }
            } else {
                for (type in activity.dimensionType) {
                    if (type.isChecked &&
                        FrameMaterial.findTypeIdByLabel(activity.self, binding.editText.text.toString()).toString() == type.id.toString()) {
                        valid = true
                    }
                }
            }

            if (!valid) {
                // The selection type chooses both the error text and the preference key. A missing
                // extra therefore uses the material error and the materials key.
                val message = if (activity.selectionType == "DIMENSION_SELECTION") {

                    activity.resources.getString(R.string.errorDimensionNotValid)
                } else {
                    activity.resources.getString(R.string.errorMaterialNotValid)
                }

                AppUtilities.showSnackbarMessage(binding.contentLayout, message)
            } else {
                val prefKey = if (activity.selectionType == "DIMENSION_SELECTION") {
                    "pref_key_setting_dimension_list"
                } else {
                    "pref_key_materials_List"
                }

                // Only a valid selection is stored and closes the screen; an invalid one leaves
                // the activity open with a snackbar.
                Preferences.putStringSet(prefKey, activity.dimensionList)
                activity.finish()
            }
        }
    }

    private fun showMaterialPicker() {
        // Cleared first so repeated openings do not append duplicate labels.
        dimensionTypeList.clear()
        val materialTypeIds = FrameMaterial.typeIds
        for (typeId in materialTypeIds) {
            dimensionTypeList.add(FrameMaterial.getLabelForTypeId(this, typeId))
        }

        // The activity is passed as the TextItemListener together with the MATERIAL list type,
        // which onItemClick checks for.
        dialogHelper.showCustomListDialog(
            self, resources.getString(R.string.textMaterialType), dimensionTypeList,
            SettingKey.MATERIAL.ordinal, this
        )
    }

    override fun onClick(view: View?) {
        view?.let {
            // Only the material field reacts to clicks here.
            if (view == binding.editText) {
                showMaterialPicker()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false)
        // initViews reads binding and must run before bindListeners, which attaches listeners to
        // the same views.
        initViews()
        bindListeners()
    }

    override fun onItemClick(title: String, position: Int, listType: Int) {
        if (listType == SettingKey.MATERIAL.ordinal) {
            // The label is resolved to an id and back, so the field shows the label
            // getLabelForTypeId returns for that id.
            val materialTypeId = FrameMaterial.findTypeIdByLabel(this, title)
            binding.editText.setText(FrameMaterial.getLabelForTypeId(this, materialTypeId))
            // Stored right away as the current material, and also passed to the view model in a
            // new coroutine on the main dispatcher.
            Preferences.putString("pref_key_materials", materialTypeId.toString())

            CoroutineScope(Dispatchers.Main).launch {
                settingViewModel.saveSetting(5, materialTypeId.toString())
            }

            val typeIds = FrameMaterial.typeIds
            // Checks the picked item; other items keep their state, so several can be checked at
            // once.
            for (i in dimensionType.indices) { // Loop through all items in the list
                val item = dimensionType[i]
                if (item.id == materialTypeId) {
                    item.isChecked = true
                }
            }
            // Set up adapter
            val materialSearchListAdapter = CustomCheckListAdapter(
                this@MaterialSelectionActivity,
                SettingKey.MATERIAL.ordinal,
                dimensionType,
                this@MaterialSelectionActivity
            )
            binding.recyclerView.adapter = materialSearchListAdapter
        }
        // Dismissed for every list type, including ones this method otherwise ignores.
        dialogHelper.dismissIfShowing()
    }

    override fun onCheckItemSelected(listType: Int, list: List<CheckBoxItem>) {
        // Both branches do the same thing: dimensionList becomes a new set of the checked ids as
        // strings, so unchecked ids drop out, and other list types leave it as it is. Example:
        // items 1 unchecked and 3 and 7 checked give {"3", "7"}.
        if (listType == SettingKey.DIMENSION_TYPE.ordinal) {
            dimensionList = HashSet()
            for (item in list) {
                if (item.isChecked) {
                    dimensionList.add(item.id.toString())
                }
            }
        } else if (listType == SettingKey.MATERIAL.ordinal) {
            dimensionList = HashSet()
            for (item in list) {
                if (item.isChecked) {
                    dimensionList.add(item.id.toString())
                }
            }
        }
    }

}
