/*
 * Edits a ProjectInfo through a text field for its project name and a checkbox for its synced
 * flag. When the intent's "type" extra is "edit", initViews loads the object from the
 * "extraSettings" extra into ExtraSettingsViewModel and fills the views. Back validates that the
 * name is not empty, copies both views into the view model's object, saves it in a coroutine and
 * then finishes. The close handler finishes without validating or saving.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.R
import app.measure.model.ProjectInfo
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.ClickRouter
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.viewmodel.ExtraSettingsViewModel
import app.binding.CheckFieldBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExtraActivity : BaseActivity() {

    private lateinit var binding: CheckFieldBinding
    private lateinit var extraSettingsViewModel: ExtraSettingsViewModel
    private val activity: ExtraActivity = this

    private fun initViews() {
        setSupportActionBar(binding.toolbar.toolbar)
        val toolbar = binding.toolbar.toolbar
        toolbar.title = getString(R.string.extra_options)
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow)
        toolbar.setNavigationOnClickListener(ClickRouter(this, 13))
        // The view model must exist before the edit branch below writes extraSettings into it.
        extraSettingsViewModel = ViewModelProvider(activity).get(ExtraSettingsViewModel::class.java)
        dialogHelper = DialogHelper(activity)
        if (intent != null) {
            if (intent.getStringExtra("type") == "edit") {
                // Edit mode needs a ProjectInfo under "extraSettings"; the cast to a non-null type
                // throws if the extra is missing.
                extraSettingsViewModel.extraSettings = intent.getSerializableExtra(
                    "extraSettings"
                ) as ProjectInfo
                binding.checkFieldInput.setText(extraSettingsViewModel.extraSettings.projectName)
                binding.checkBox.isChecked = extraSettingsViewModel.extraSettings.synced
            }
        }
    }

    private fun validateInput(): Boolean {
        // The old error is cleared first so a message from an earlier failed try does not stay
        // after valid input.
        binding.checkFieldInputLayout.error = null
        if (binding.checkFieldInput.text != null && binding.checkFieldInput.text!!.isNotEmpty()) {
            return true
        }
        binding.checkFieldInputLayout.requestFocus()
        binding.checkFieldInputLayout.error = getString(R.string.field_cant_be_empty)
        return false
    }

    /**
     * When validation fails, nothing is saved and the activity stays open with the error shown.
     */
    public override fun onBackPressed() {
        if (validateInput()) {
            extraSettingsViewModel.extraSettings.synced = binding.checkBox.isChecked
            extraSettingsViewModel.extraSettings.projectName = binding.checkFieldInput.text.toString()
            // finish runs only after saveExtraSettings returns, so the screen closes once the save
            // is done.
            CoroutineScope(Dispatchers.Main).launch {
                extraSettingsViewModel.saveExtraSettings()
                finish()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CheckFieldBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        onViewsReady()
    }

    private fun onViewsReady() {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_save, menu)
        return super.onCreateOptionsMenu(menu)
    }

    companion object {

        /**
         * Skips onBackPressed, so edits in the views are never copied into the view model or
         * saved.
         */
        fun onCloseClicked(activity: ExtraActivity, view: View?) {
            activity.finish()
        }
    }
}
