/*
 * Shows MeasurementSettingsFragment under a toolbar titled with the measurement approaches string,
 * logs the screen view and sends toolbar navigation clicks to a ClickRouter. onCreate inflates the
 * binding first, since initToolbar and setupNavigation both read it.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.os.Bundle
import android.view.View
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.ClickRouter
import com.valvira.measure.utilities.AnalyticsTracker
import app.binding.FrameContainerBinding2

class MeasurementApproachActivity : BaseActivity() {
    private lateinit var binding: FrameContainerBinding2


    private fun initToolbar() {
        binding.toolbar.toolbar.title = getString(R.string.titleMeasurementApproaches)
        binding.toolbar.toolbar.setNavigationIcon(R.drawable.backIcon)
        // replace removes whatever fragment the container holds, so each onCreate commits a fresh
        // instance.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, MeasurementSettingsFragment())
            .commit()

        AnalyticsTracker.trackScreen("MEASUREMENT_APPROACHES_SETTING_SCREEN")
    }

    private fun setupNavigation() {
        binding.toolbar.toolbar.setNavigationOnClickListener(ClickRouter(this,17))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrameContainerBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        setupNavigation()
    }
    companion object {
        /**
         * Back navigation goes through onBackPressed, the same path as the system back button.
         */
        fun onBackClick(activity: MeasurementApproachActivity, view: View) = navigateBack(activity, view)

        private fun navigateBack(activity: MeasurementApproachActivity, view: View) {
            activity.onBackPressed()
        }
    }
}
