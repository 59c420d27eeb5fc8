/*
 * Supplies three settings pages to a view pager, in this order: hinge settings, the settings
 * container and the design grid. The screen argument is passed to FragmentPagerAdapter as its
 * behavior flag.
 */
package com.valvira.measure.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valvira.measure.ui.activitiesAndFragments.settings.DesignGridFragment
import com.valvira.measure.ui.activitiesAndFragments.settings.HingeSettingsFragment
import com.valvira.measure.ui.activitiesAndFragments.settings.SettingsContainerFragment

class SettingsPagerAdapter(
    fm: FragmentManager,
    screen: Int): FragmentPagerAdapter(fm, screen) {

    override fun getCount(): Int {
        return 3
    }

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment? = null

        if (position == 0)
            fragment = HingeSettingsFragment()
        else if (position == 1)
            fragment = SettingsContainerFragment()
        else if (position == 2)
            fragment = DesignGridFragment()

        // Positions outside 0 to 2 get an empty Fragment, so getItem never returns null.
        if (fragment == null)
            fragment = Fragment()

        return fragment
    }
}
