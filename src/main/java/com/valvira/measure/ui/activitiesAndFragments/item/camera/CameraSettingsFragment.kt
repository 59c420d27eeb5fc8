/*
 * Shows the camera settings screen from an XML preference resource and lets the user pick an
 * exposure offset from -4 to 4 in a seek-bar dialog. onActivityCreated looks up the category, the
 * exposure switch and the seek-bar entry. It seeds them from PreferenceHelper and enables the
 * seek-bar entry only while the switch is checked. Clicking the seek-bar entry opens a dialog
 * whose slider stores each move through ExposureSeekBarListener. Between onStart and onStop the
 * fragment listens to the preference manager's shared preferences, so changes to the switch or
 * seek-bar key refresh the enabled state and summary.
 */
package com.valvira.measure.ui.activitiesAndFragments.item.camera

import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.SeekBar
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.valvira.measure.R
import com.valvira.measure.utilities.PreferenceHelper
import app.binding.SeekBarPanelBinding

/**
 * This is the class for the camera setting Fragment
 */
class CameraSettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    Preference.OnPreferenceClickListener {

    /**
     * These stay null until onActivityCreated finds them, and stay null if the XML lacks the key,
     * so every use goes through a safe call.
     */
    private var cameraCategory: PreferenceCategory? = null
    private var exposureTypePreference: SwitchPreference? = null
    private var seekBarPreference: Preference? = null
    /**
     * Assigned in onActivityCreated; reading it earlier throws.
     */
    private lateinit var preferences: SharedPreferences

    override fun onCreatePreferences(
        savedInstanceState: Bundle?, rootKey: String?
    ) {
        addPreferencesFromResource(R.xml.camera_preferences)
    }

    /**
     * Acts only on the seek-bar entry and returns false in every case, so the click is reported as
     * not consumed.
     */
    override fun onPreferenceClick(preference: Preference?): Boolean {
        preference?.let { pref ->
            if (pref.key == seekBarPreference?.key) {
                val dialog =
                    Dialog(requireContext(), R.style.SeekBarDialog)
                val slideBinding = SeekBarPanelBinding.inflate(dialog.layoutInflater)
                dialog.setContentView(slideBinding.root)

                slideBinding.labelUnit.text = getString(R.string.exposure_label)
                // Shows the stored offset, or 0 when nothing has been stored yet.
                slideBinding.labelValue.text = PreferenceHelper.instance.getInt(
                    CAMERA_PREFERENCE_SEEK_BAR,
                    0
                ).toString()
                slideBinding.labelMax.text = "4"
                slideBinding.labelMin.text = "-4"

                // The seek bar runs from 0 to 8 for stored values from -4 to 4
                slideBinding.seekBar.apply {
                    max = 8
                    // Shifts the stored offset into slider range, e.g. stored -2 gives progress 2
                    // and stored 4 gives progress 8.
                    progress =
                        PreferenceHelper.instance.getInt(
                            CAMERA_PREFERENCE_SEEK_BAR,
                            0
                        ) + 4
                    val exposureListener = ExposureSeekBarListener()
                    // The anonymous listener delegates the touch callbacks to exposureListener and
                    // only adds a label update to onProgressChanged, so storing and labelling stay
                    // in step.
                    setOnSeekBarChangeListener(object :
                        SeekBar.OnSeekBarChangeListener by exposureListener {
                        override fun onProgressChanged(
                            seekBar: SeekBar?,
                            progress: Int,
                            fromUser: Boolean
                        ) {
                            exposureListener.onProgressChanged(seekBar, progress, fromUser)
                            // Example: progress 6 shows 2, the same value the delegate stores.
                            slideBinding.labelValue.text = (progress - 4).toString()
                        }
                    })
                }
                dialog.show()
            }
        }
        return false
    }

    /**
     * Holds no state, so one instance per dialog is enough; the touch callbacks are deliberately
     * empty.
     */
    class ExposureSeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar?,
            progress: Int,
            fromUser: Boolean
        ) {
            seekBar?.apply {
                // Reads the slider's own progress, which matches the parameter, so progress 0
                // stores -4 and progress 8 stores 4.
                PreferenceHelper.instance.putInt(
                    CAMERA_PREFERENCE_SEEK_BAR,
                    this.progress - 4
                )
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so hidden screens do not react to preference edits.
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        // Unregistered before super.onStop so no callback arrives once the fragment is stopped.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onStop()
    }

    /**
     * Runs after onCreatePreferences has loaded the resource, so findPreference can resolve the
     * keys here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = requireContext()
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        cameraCategory =
            findPreference("pref_key_camera_settings")
        exposureTypePreference = findPreference(
            "pref_key_exposure_type")
        seekBarPreference = findPreference(CAMERA_PREFERENCE_SEEK_BAR)
        cameraCategory?.isIconSpaceReserved = false
        exposureTypePreference?.let { exposure ->
            exposure.isIconSpaceReserved = false
            exposure.isChecked =
                PreferenceHelper.instance.getBoolean(
                    "pref_key_exposure_type",
                    false
                )
            // The offset can only be edited while the exposure switch is on.
            seekBarPreference?.isEnabled =
                exposure.isChecked
        }
        seekBarPreference?.let { seekBar ->
            seekBar.isIconSpaceReserved = false
            seekBar.summary = PreferenceHelper.instance.getInt(
                CAMERA_PREFERENCE_SEEK_BAR,
                0
            ).toString()
            // Without this, taps on the seek-bar entry never reach onPreferenceClick.
            seekBar.onPreferenceClickListener = this
        }
    }

    private companion object {
        const val CAMERA_PREFERENCE_SEEK_BAR = "preference_seekBar"
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Ignores callbacks that arrive while the fragment is not attached.
        if (!isAdded) {
            return
        }
        if (key == exposureTypePreference?.key) {
            exposureTypePreference?.let { exposure ->
                exposure.isChecked =
                    sharedPreferences.getBoolean(
                        "pref_key_exposure_type",
                        false
                    )
                seekBarPreference?.isEnabled =
                    exposure.isChecked
            }
        }
        if (key == seekBarPreference?.key) {
            // Keeps the summary equal to the stored offset after each write.
            seekBarPreference?.summary =
                sharedPreferences.getInt(key, 0).toString()
        }
    }

    /**
     * Default view-model factories receive no creation extras from this fragment.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty
}
