/*
 * Base for the app's fragments. It estimates whether the screen is physically large and offers the
 * same recursive input check as the activities' base. It also declares the callbacks a host
 * activity provides for the title, fragment swaps and back navigation.
 */
package com.valvira.measure.ui.activitiesAndFragments

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valvira.measure.ui.customView.editText.EditClearance
import com.valvira.measure.ui.customView.editText.EditDimension
import com.valvira.measure.ui.customView.editText.EditPercentage
import com.valvira.measure.ui.customView.editText.EditPrice
import kotlin.math.sqrt

open class BaseFragment : Fragment() {

    private fun setupFragment() {
    }

    /**
     * Physical size is the pixel count divided by dots per inch on each axis. For example, 1200 x
     * 1920 pixels at 240 dpi gives 5 by 8 inches and a diagonal of about 9.4, which counts as
     * large. Without an attached activity it returns false.
     */
    fun isLargeScreen(): Boolean {
        val dm = DisplayMetrics()
        activity?.let {
            it.windowManager.defaultDisplay.getMetrics(dm)
            val yInches = dm.heightPixels / dm.ydpi
            val xInches = dm.widthPixels / dm.xdpi
            val diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble())
            //screens with a diagonal above 7 inches count as large
            if (diagonalInches > 7) {
                return true
            } else {
                return false
            }
        }
        return false
    }

    /**
     * Works the same way as the activity version: every matching field validates, visible
     * non-empty groups are searched, and a single failure makes the result false.
     */
    fun ViewGroup.areInputsValid(): Boolean {
        var inputsAreValid = true
        for (i in 0..childCount) {
            val v = getChildAt(i)
            when (v) {
                is EditDimension -> if (!v.validate(v.value)) {
                    inputsAreValid = false
                }
                is EditClearance -> if (!v.validate(v.value)) {
                    inputsAreValid = false
                }
                is EditPercentage -> if (!v.validate(v.value.toFloat())) {
                    inputsAreValid = false
                }
                is EditPrice -> if (!v.validate(v.value.toFloat())) {
                    inputsAreValid = false
                }
                is ViewGroup -> if (v.childCount > 0 && v.visibility == View.VISIBLE && !v.areInputsValid()) {
                    inputsAreValid = false
                }
            }
        }
        return inputsAreValid
    }

    interface BaseFragmentListener {
        fun setTitle2(title: String)
        fun replaceFragment(newFragment: Fragment, addToBackStack: Boolean): Boolean
        fun onBackRequested()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The private setup runs before super.onCreate. Because it is private, a subclass's
        // function of the same name does not replace it.
        setupFragment()
        super.onCreate(savedInstanceState)
    }

    companion object {
        private const val TAG = "BaseFragment"
    }
}
