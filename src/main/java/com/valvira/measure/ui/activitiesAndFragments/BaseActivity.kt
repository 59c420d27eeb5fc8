/*
 * Base for the app's activities. On creation it initialises the shared preference helper, creates
 * the dialog helper that subclasses use, and locks phones, but not tablets, to portrait. It also
 * gives subclasses a recursive check over a layout's input fields.
 */
package com.valvira.measure.ui.activitiesAndFragments

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.valvira.measure.R
import com.valvira.measure.ui.customView.editText.EditClearance
import com.valvira.measure.ui.customView.editText.EditDimension
import com.valvira.measure.ui.customView.editText.EditPercentage
import com.valvira.measure.ui.customView.editText.EditPrice
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper

open class BaseActivity : AppCompatActivity() {

    protected lateinit var dialogHelper: DialogHelper

    fun isTablet(): Boolean {
        return resources.getBoolean(R.bool.is_tablet)
    }

    /**
     * Walks the group's children and asks each dimension, clearance, percentage or price field to
     * validate its current value, passing the last two as floats. Nested groups are searched only
     * when they are visible and have children. The walk does not stop at the first failure, so
     * every field's validate is called, and the result is false if any one failed. The input types
     * are matched before ViewGroup, so a view that matches both is validated rather than searched.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs right after super.onCreate, so preferences are ready before any subclass code that
        // follows it.
        PreferenceHelper.init(this)

        dialogHelper = DialogHelper(this)

        try {
            //request for portrait if device isn't a tablet
            if (!resources.getBoolean(R.bool.is_tablet)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {
            // locking the orientation is best effort only
        }
    }

    companion object {
        private const val TAG = "BaseActivity"
    }
}
