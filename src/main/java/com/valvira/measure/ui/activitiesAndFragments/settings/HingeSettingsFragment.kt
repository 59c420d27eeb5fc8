/*
 * A settings screen for choosing between two hinge designs through two radio rows, storing the
 * choice in preferences and through SettingsViewModel. When the view is created, the stored hinge
 * orientation decides which radio is checked and what currentSelection holds, and then the two row
 * containers are wired to the two handlers. A handler first asks for confirmation when switching
 * away from the design currently recorded as selected; otherwise it applies the choice at once.
 * Applying writes the DesignType id and a true flag to PreferenceHelper, then calls saveSetting
 * with key 2 in a Main-dispatcher coroutine. The companion exposes both handlers as static calls.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.R
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.SettingsViewModel
import app.binding.RadioOptionsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.DesignType

class HingeSettingsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, which nulls it again.
     */
    private var binding: RadioOptionsBinding? = null
    private lateinit var settingViewModel: SettingsViewModel
    /**
     * Holds "newDesign", "oldDesign" or "", and decides whether a click shows the confirmation
     * dialog or applies at once.
     */
    private lateinit var currentSelection: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with the fragment's own layoutInflater rather than the inflater parameter.
        binding = RadioOptionsBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls read the binding set in onCreateView, and restoring comes first so the radios
        // are right before any click can run; settingViewModel is only read inside click handlers,
        // which run after this method returns.
        restoreSelection()
        bindClickListeners()
        settingViewModel = ViewModelProvider(this)[SettingsViewModel::class.java]
    }

    /**
     * Only switching from "oldDesign" asks for confirmation; when UK is already recorded, or
     * nothing was restored, the else branch applies directly.
     */
    private fun onUkDesignClicked(binding: RadioOptionsBinding, view: View?) {
        if (currentSelection == "oldDesign") {
            // With no attached context nothing happens, no dialog and no change.
            context?.let {
                DialogHelper(it).showAlertWithDefaults(
                    activity = requireActivity(),
                    title = resources.getString(R.string.warning),
                    message = String.format(
                        resources.getString(R.string.sure_you_want_to_continue),
                        getString(R.string.hinge_design)
                    ),
                    positiveButtonText = resources.getString(R.string.confirm),
                    negativeButtonText = resources.getString(R.string.cancel),
                    callback = object : DialogHelper.AlertCallback {
                        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                            // Any button other than POSITIVE leaves the radios, currentSelection
                            // and preferences as they were.
                            if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                AnalyticsTracker.logEvent("SETTINGS_UK_HINGE_GRAPHICS")
                                // Recording the new design means a later click on the first row
                                // prompts again.
                                currentSelection = "newDesign"
                                binding.radioFirstButton.isChecked = false
                                binding.radioSecondButton.isChecked = true
                                PreferenceHelper.putInt(
                                    "pref_key_hinge_orientation",
                                    DesignType.UKDESIGN.typeId
                                )
                                PreferenceHelper.putBoolean(
                                    "pref_key_for_design_style_selection_intent_key",
                                    true
                                )
                                // A new Main-dispatcher scope is made for each save; key 2
                                // receives the DesignType id as a string.
                                CoroutineScope(Dispatchers.Main).launch {
                                    settingViewModel.saveSetting(
                                        2,
                                        DesignType.UKDESIGN.typeId.toString()
                                    )
                                }
                            }
                        }
                    }
                )
            }
        } else {
            // Unlike the confirmed path, this branch does not change currentSelection or log an
            // analytics event.
            binding.radioFirstButton.isChecked = false
            binding.radioSecondButton.isChecked = true
            PreferenceHelper.putInt(
                "pref_key_hinge_orientation",
                DesignType.UKDESIGN.typeId
            )
            PreferenceHelper.putBoolean("pref_key_for_design_style_selection_intent_key", true)
            CoroutineScope(Dispatchers.Main).launch {
                settingViewModel.saveSetting(
                    2,
                    DesignType.UKDESIGN.typeId.toString(),
                )
            }
        }
    }

    /**
     * Mirror of onUkDesignClicked: a dialog only when switching from "newDesign", and the first
     * radio checked on apply.
     */
    private fun onNonUkDesignClicked(binding: RadioOptionsBinding, view: View?) {
        if (currentSelection == "newDesign") {
            context?.let {
                DialogHelper(it).showAlertWithDefaults(
                    activity = requireActivity(),
                    title = resources.getString(R.string.warning),
                    message = String.format(
                        resources.getString(R.string.sure_you_want_to_continue),
                        getString(R.string.hinge_design)
                    ),
                    positiveButtonText = resources.getString(R.string.confirm),
                    negativeButtonText = resources.getString(R.string.cancel),
                    callback = object : DialogHelper.AlertCallback {
                        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                            if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                AnalyticsTracker.logEvent("SETTINGS_NON_UK_HINGE_GRAPHICS")
                                // Records the non-UK design so that a later click on the second
                                // row prompts again.
                                currentSelection = "oldDesign"
                                binding.radioFirstButton.isChecked = true
                                binding.radioSecondButton.isChecked = false
                                PreferenceHelper.putInt(
                                    "pref_key_hinge_orientation",
                                    DesignType.NONUKDESIGN.typeId
                                )
                                PreferenceHelper.putBoolean(
                                    "pref_key_for_design_style_selection_intent_key",
                                    true
                                )
                                CoroutineScope(Dispatchers.Main).launch {
                                    settingViewModel.saveSetting(
                                        2,
                                        DesignType.NONUKDESIGN.typeId.toString()
                                    )
                                }
                            }
                        }
                    }
                )
            }
        } else {
            // Applied without confirmation when "oldDesign" is already recorded or nothing was
            // restored; currentSelection stays as it was.
            binding.radioFirstButton.isChecked = true
            binding.radioSecondButton.isChecked = false
            PreferenceHelper.putInt(
                "pref_key_hinge_orientation",
                DesignType.NONUKDESIGN.typeId
            )
            PreferenceHelper.putBoolean("pref_key_for_design_style_selection_intent_key", true)
            CoroutineScope(Dispatchers.Main).launch {
                settingViewModel.saveSetting(
                    2,
                    DesignType.NONUKDESIGN.typeId.toString(),
                )
            }
        }
    }

    // "newDesign" is the UK hinge design, "oldDesign" the non-UK one
    private fun restoreSelection() {
        // Without a binding nothing is reset and currentSelection is not assigned here.
        binding?.let { binding ->
            currentSelection = ""
            // Both radios are cleared first, so at most one is checked afterwards and none if the
            // stored value matches neither id.
            binding.radioSecondButton.isChecked = false
            binding.radioFirstButton.isChecked = false

            // Reads 0 when the key is unset; for example, a stored value matching neither typeId
            // leaves currentSelection as "", so either click applies without a dialog.
            when (
                PreferenceHelper.getInt(
                    "pref_key_hinge_orientation", 0
                )
            ) {
                DesignType.UKDESIGN.typeId -> {
                    currentSelection = "newDesign"
                    binding.radioSecondButton.isChecked = true
                }
                DesignType.NONUKDESIGN.typeId -> {
                    currentSelection = "oldDesign"
                    binding.radioFirstButton.isChecked = true
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so it is not held past the view's lifetime.
        binding = null
    }

    private fun bindClickListeners() {
        binding?.let {
            binding->
            binding.radioFirstContainer.setOnClickListener {
                onNonUkDesignClicked(binding, it)
            }
            binding.radioSecondContainer.setOnClickListener {
                onUkDesignClicked(binding, it)
            }
        }
    }

    /**
     * Static entry points that pass the given fragment, binding and view straight to the private
     * handlers, so the same confirmation rules apply.
     */
    companion object {
        /** The UK-style option, for OptionClickListener. */
        @JvmStatic
        fun handleUkDesignClick(owner: HingeSettingsFragment, item: RadioOptionsBinding, view: View?) =
            owner.onUkDesignClicked(item, view)

        /** The other-style option, for OptionClickListener. */
        @JvmStatic
        fun handleNonUkDesignClick(owner: HingeSettingsFragment, item: RadioOptionsBinding, view: View?) =
            owner.onNonUkDesignClicked(item, view)
    }
}
