/*
 * Hosts SettingsFragment below a settings toolbar and logs the settings screen to analytics.
 * onCreate inflates the binding, then setupToolbar installs the toolbar, a back listener that
 * finishes the activity and the fragment. setupBackNavigation then replaces that listener so the
 * arrow goes through onBackPressed instead.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.os.Bundle
import android.view.View
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.AnalyticsTracker
import app.binding.IncludedContainerBinding

class SettingActivity : BaseActivity(){

    private lateinit var binding: IncludedContainerBinding

    private fun setupToolbar() {
        setSupportActionBar(binding.includedBinding.toolbar)
        binding.includedBinding.toolbar.apply {
            title = getString(R.string.settings)
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { finishOnClick(it) }
        }


        // Runs on every onCreate, including recreation; replace swaps out whatever the container
        // already holds, so only one SettingsFragment is left there.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, SettingsFragment())
            commit()
        }

        AnalyticsTracker.trackScreen("SETTINGS_SCREEN")

    }

   private  fun finishOnClick(view: View?) {
        finish()
    }

    private fun setupBackNavigation() {
        // Replaces the navigation listener set in setupToolbar()
        binding.includedBinding.toolbar.setNavigationOnClickListener { navigateBackPressed(it) }
    }

    private fun navigateBackPressed(view: View) {
        onBackPressed()
    }

    /**
     * setupBackNavigation must run after setupToolbar, otherwise the finishing listener would be
     * the one left on the toolbar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IncludedContainerBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setupToolbar()
        setupBackNavigation()
    }

    companion object {
        /** The toolbar's first listener (closes the screen), for SettingClickListener. */
        @JvmStatic
        fun onBackPressedClicked(activity: SettingActivity, view: View?) = activity.finishOnClick(view)

        /** The toolbar's back arrow (goes through back), for SettingClickListener. */
        @JvmStatic
        fun onNavigateUp(activity: SettingActivity, view: View) = activity.navigateBackPressed(view)
    }
}
