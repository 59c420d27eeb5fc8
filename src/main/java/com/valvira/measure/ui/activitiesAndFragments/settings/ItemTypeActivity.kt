/*
 * Hosts DesignPreferencesFragment under a toolbar with a back arrow. onCreate inflates the
 * binding, then sets up the toolbar and fragment, then wires the back arrow.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.os.Bundle
import android.view.View
import app.binding.FrameContainerBinding
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.AnalyticsTracker

class ItemTypeActivity : BaseActivity() {
    private lateinit var binding: FrameContainerBinding

    private fun setupToolbar() {
        binding.itemBinding.toolbar.apply {
            title = getString(R.string.y6)
            setNavigationIcon(R.drawable.H)
        }

        // This fragment is added into the fragment container when it does not already hold one.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainer, DesignPreferencesFragment())
                commit()
            }
        }

        AnalyticsTracker.trackScreen("ITEM_TYPE_SETTING_SCREEN")
    }

    private fun setupNavigation() {
        binding.itemBinding.toolbar.setNavigationOnClickListener(::goBack)
    }

    private fun goBack(v: View?) {
        // The back arrow acts like the system back action rather than calling finish directly.
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrameContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupNavigation()
    }
}
