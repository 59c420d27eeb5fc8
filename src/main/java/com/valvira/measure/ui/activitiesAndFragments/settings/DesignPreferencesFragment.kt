/*
 * Shows design settings loaded from R.xml.design_settings and mirrors each change into the view
 * model and into the preference summaries. onCreate loads the XML, registers the fragment as a
 * shared-preference listener, gets the view model, binds the four preference fields and fills
 * their summaries. bindPreferences must run before updateSummaries, because summaries are read
 * through those fields. On a change, the listener matches the key, saves the new value under a
 * numeric setting id from a main-dispatcher coroutine, and refreshes that preference's summary. An
 * item-types change also logs an analytics event.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import androidx.lifecycle.ViewModelProvider
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.valvira.measure.R
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.ProductType

class DesignPreferencesFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set in onCreate from the preference screen. It is the store whose changes this listener
     * receives.
     */
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var settingViewModel: SettingsViewModel
    private var windowDesignCategory: ListPreference? = null
    private var doorDesignCategory: ListPreference? = null
    private var genericDesignCategory: ListPreference? = null
    private var itemTypesPreference: MultiSelectListPreference? = null


    /**
     * Left empty because the XML is added in onCreate instead.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before preferenceScreen is read on the next step, since it creates that screen.
        addPreferencesFromResource(R.xml.design_settings)

        sharedPreferences = this.preferenceScreen.sharedPreferences

        sharedPreferences.registerOnSharedPreferenceChangeListener(this)

        settingViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)

        bindPreferences()

        updateSummaries()
    }

    private fun bindPreferences() {
        // Each key must exist in the XML, because casting a null result to the non-null type
        // throws.
        windowDesignCategory = findPreference<Preference>("pref_key_window_design_category") as ListPreference
        doorDesignCategory = findPreference<Preference>("pref_key_door_design_category") as ListPreference
        genericDesignCategory = findPreference<Preference>("pref_key_generic_design_category") as ListPreference

        itemTypesPreference = findPreference<Preference>("pref_key_item_types") as MultiSelectListPreference

    }

    // Setting ids passed to the view model: 100 item types, 101 window, 102 door, 103 generic design.
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {

        // When isAdded is false the change is neither saved nor reflected in a summary.
        if (!isAdded) {
            return
        }

        // Only the branch whose key matches runs. If the value is null, nothing is saved but the
        // summary is still refreshed.
        if (key == "pref_key_window_design_category") {
            windowDesignCategory?.value?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    // saveSetting is called inside a coroutine on the main dispatcher, so it may
                    // suspend.
                    settingViewModel.saveSetting(101, it)
                }
            }

            // entry is the human-readable label of the selected value, not the stored value
            // itself.
            windowDesignCategory?.setSummary(windowDesignCategory?.entry)
        }

        if (key == "pref_key_door_design_category") {
            doorDesignCategory?.value?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    settingViewModel.saveSetting(102, it)
                }
            }

            doorDesignCategory?.setSummary(doorDesignCategory?.entry)
        }
        if (key == "pref_key_generic_design_category") {
            genericDesignCategory?.value?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    settingViewModel.saveSetting(103, it)
                }
            }

            genericDesignCategory?.setSummary(genericDesignCategory?.entry)
        }

        if (key == "pref_key_item_types") {

            itemTypesPreference?.values?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    // The id 100 value is the set's toString form, for example "[1, 3]" for values
                    // 1 and 3.
                    settingViewModel.saveSetting(100, it.toString())
                }
            }

            val labels =
                    itemTypesPreference?.values?.let {
                        var arrayToStr = ""

                        val l = it.toList()

                        for (i in l.indices) {
                            // Each stored value must parse as an integer, or toInt throws.
                            val item = l[i].toInt()

                            // Item types 2 and 3 are shown with the titles of types 6 and 7.
                            val itemInStr =
                                when (item) {
                                    2 -> ProductType.getTitleById(requireContext(), 6)
                                    3 -> ProductType.getTitleById(requireContext(), 7)
                                    else -> ProductType.getTitleById(requireContext(), item)
                                }

                            // For values 1 and 3 this builds "A,B," where A and B are the titles
                            // of types 1 and 7. dropLast then gives "A,B". An empty set stays "".
                            arrayToStr += "$itemInStr,"
                        }

                        arrayToStr = arrayToStr.dropLast(1)

                        // Produces an event name such as SETTINGS_ITEM_TYPE_[A,B].
                        AnalyticsTracker.logEvent("SETTINGS_ITEM_TYPE_[${arrayToStr}]")

                        // The summary labels index item_type_entries by the raw values, without
                        // the 2 and 3 remapping used for the analytics titles.
                        resolveLabels(
                                it,
                                R.array.item_type_entries
                        )
                    }

            // Labels are joined with ", ". A null value set leaves the summary null.
            itemTypesPreference?.setSummary(labels?.let { TextUtils.join(", ", it) })
        }
    }

    /**
     * Called once from onCreate so the summaries show the stored values before any change arrives.
     */
    private fun updateSummaries() {
        windowDesignCategory?.setSummary(windowDesignCategory?.entry)
        doorDesignCategory?.setSummary(doorDesignCategory?.entry)
        genericDesignCategory?.setSummary(genericDesignCategory?.entry)

        val labels =
                itemTypesPreference?.values?.let {
                    resolveLabels(
                            it,
                            R.array.item_type_entries
                    )
                }

        itemTypesPreference?.setSummary(labels?.let { TextUtils.join(", ", it) })
    }

    /**
     * Treats each string as an index into the string array. For {"0","2"} it returns entries 0 and
     * 2. Equal labels collapse in the set, and with no context the result is empty.
     */
    private fun resolveLabels(
        indexes: Set<String>,
        key: Int,
    ): Set<String> {
        val labels: MutableSet<String> = mutableSetOf()

        for (index in indexes) {
            val i = index.toInt()
            context?.resources?.getStringArray(key)?.get(i)?.let {
                labels.add(it)
            }
        }

        return labels
    }
}
