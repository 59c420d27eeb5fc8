/*
 * Runs a three-tab design settings screen whose last step can only be left once a design style
 * flag is stored in preferences. onCreate inflates the binding, then setupPager attaches the
 * adapter, toolbar and tabs, and setupListeners wires the page listener and click routers.
 * PageChangeListener changes the header texts as tabs change. The companion's next and previous
 * handlers move the pager one page at a time. On the last page, and on back, the activity finishes
 * only when "pref_key_for_design_style_selection_intent_key" is true; otherwise a snackbar asks
 * the user to choose.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.ClickRouter
import com.valvira.measure.ui.activitiesAndFragments.account.AccountClickRouter
import com.valvira.measure.ui.adapter.SettingsPagerAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import app.binding.TabsPagerBinding
import app.screen.ScreenType

class DesignPagerActivity : BaseActivity() {

    private lateinit var binding: TabsPagerBinding
    /**
     * Set in setupPager and read by onNextClicked to find the last page, so setupPager must run
     * before any next click.
     */
    private lateinit var designPagerAdapter: SettingsPagerAdapter


    private fun setupPager() {
        designPagerAdapter = SettingsPagerAdapter(supportFragmentManager, 3)
        binding.includedSection.toolbar.title = getString(R.string.design_settings_title)
        binding.includedSection.toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow)

        // The adapter must be attached before setupWithViewPager so the tab layout can build its
        // tabs from the adapter's pages.
        binding.viewPager.adapter = designPagerAdapter
        binding.tabLayout.setupWithViewPager(binding.viewPager, false)
        AnalyticsTracker.trackScreen(ScreenType.HINGE_GRAPHICS_SETTING_SCREEN.toString())
    }

    private fun setupListeners() {
        binding.includedSection.toolbar.setNavigationOnClickListener(ClickRouter(this, 10))
        binding.viewPager.addOnPageChangeListener(PageChangeListener(binding, this))
        binding.titleText.setOnClickListener(ClickRouter(binding, 11))
        binding.subtitleText.setOnClickListener(AccountClickRouter(5, binding, this))
    }

    // Leaving is only allowed once a design style has been selected.
    public override fun onBackPressed() {
        // Overrides back without calling super, so the system back action never closes the screen
        // by itself while the flag is false or missing.
        if (PreferenceHelper.getBoolean(
                "pref_key_for_design_style_selection_intent_key",
                false
            )
        ) {
            finish()
        } else {
            AppUtilities.showSnackbarMessage(
                binding.root,
                resources.getString(R.string.select_orientation)
            )
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setupPager and setupListeners because both read the
        // lateinit binding.
        binding = TabsPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupPager()
        setupListeners()
    }


    /**
     * Nested so it can hold both the binding and the activity, which it needs for string
     * resources.
     */
    private class PageChangeListener(
        private val binding: TabsPagerBinding,
        private val activity: DesignPagerActivity
    ) :
        ViewPager.OnPageChangeListener {

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageSelected(position: Int) {
            // Positions other than 0, 1 and 2 match no branch and leave both views as they are.
            when (position) {
                FIRST_PAGE -> {
                    binding.titleText.visibility = View.GONE
                    // The first two pages share this subtitle and differ only in whether titleText
                    // is shown.
                    binding.subtitleText.text = activity.resources.getString(R.string.graphic_design_setting_info)
                }
                SECOND_PAGE -> {
                    binding.titleText.visibility = View.VISIBLE
                    binding.subtitleText.text = activity.resources.getString(R.string.graphic_design_setting_info)
                }
                THIRD_PAGE -> {
                    binding.titleText.visibility = View.VISIBLE
                    binding.subtitleText.text = activity.resources.getString(R.string.design_setting_info)
                }
            }
        }
    }

    companion object {
        private const val THIRD_PAGE = 2
        private const val SECOND_PAGE = 1
        private const val FIRST_PAGE = 0
        @JvmStatic
        fun onNextClicked(binding: TabsPagerBinding, activity: DesignPagerActivity, view: View) {
            // With three pages the last index is 2: from currentItem 1 the pager moves to 2, and
            // from 2 the flag is checked instead.
            if (binding.viewPager.currentItem == activity.designPagerAdapter.count - 1) {
                if (PreferenceHelper.getBoolean(
                        "pref_key_for_design_style_selection_intent_key",
                        false
                    )
                ) {
                    // RESULT_OK is set only on this path, not by onBackPressed, so a caller can
                    // tell a finished flow from a plain back.
                    activity.setResult(RESULT_OK)
                    activity.finish()
                } else {
                    AppUtilities.showSnackbarMessage(
                        binding.root,
                        activity.resources.getString(R.string.select_orientation)
                    )
                }
            } else {
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
            }
        }

        fun onBackClicked(activity: DesignPagerActivity, view: View) {
            activity.onBackPressed()
        }

        fun onPreviousClicked(binding: TabsPagerBinding, view: View) {
            // Steps back one page with no lower bound check of its own.
            binding.viewPager.currentItem = binding.viewPager.currentItem - 1
        }
    }

}
