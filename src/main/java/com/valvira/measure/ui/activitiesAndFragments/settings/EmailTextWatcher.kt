/*
 * Checks the email field on every change and sets or clears the error on its input layout.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.text.Editable
import android.text.TextWatcher
import com.valvira.measure.R
import com.valvira.measure.utilities.AppUtilities
import app.binding.FormLayoutBinding

class EmailTextWatcher(private val binding: FormLayoutBinding, private val activity: DocumentLayoutActivity) : TextWatcher {
	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
	override fun afterTextChanged(editable: Editable?) {
		// An empty field counts as valid, the same rule onBackPressed applies before saving.
		if (editable.toString().length > 0 && !AppUtilities.isValidEmail(editable.toString())) {
			binding.formFifthInputLayout.error = activity.resources.getString(R.string.email_box_error)
		} else binding.formFifthInputLayout.error = null
	}
}
