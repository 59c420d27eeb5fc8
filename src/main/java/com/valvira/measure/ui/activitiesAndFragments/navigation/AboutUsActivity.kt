package com.valvira.measure.ui.activitiesAndFragments.navigation

import android.os.Bundle
import android.view.View
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.viewmodel.ProjectViewModel
import app.binding.AboutUsBinding
import app.screen.ScreenType

/**
 * This class is the Activity for AboutUs Page.
 */

class AboutUsActivity : BaseActivity() {

    private lateinit var binding: AboutUsBinding
    private lateinit var aboutUsViewModel: ProjectViewModel

    private fun bindAboutContent() {
        aboutUsViewModel = ProjectViewModel(application)
        with(binding) {
            appBar.toolbar.apply {
                title = getString(R.string.about_us_title)
                setNavigationIcon(R.drawable.ic_navigation_back)
            }
            // Substitutes a fixed version string into the about_us_version format resource.
            versionText.text =
                java.lang.String.format(
                    resources.getString(R.string.about_us_version),
                    "4.6.0"
                )

            copyrightText.text =
                java.lang.String.format(
                    resources.getString(R.string.copyrights),
                    aboutUsViewModel.getYear()
                )
            // Runs on every onCreate, so a recreated activity reports the screen again.
            AnalyticsTracker.trackScreen(ScreenType.ABOUT_US_SCREEN.name)
        }
    }

    private fun setUpNavigation() {
        binding.apply {
            appBar.toolbar.setNavigationOnClickListener {
                onNavigationClick(this@AboutUsActivity, it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboutUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindAboutContent()
        setUpNavigation()
    }

    companion object {
        @JvmStatic
        fun onNavigationClick(activity: AboutUsActivity, view : View) {
            finishActivity(activity, view)
        }

        private fun finishActivity(activity: AboutUsActivity, view : View) {
            activity.finish()
        }
    }
}
