/*
 * Runs a password-change form with three text fields, which are checked when they lose focus and
 * again on submit; valid input is sent to ChangePasswordViewModel.changePassword as the third and
 * second field values. The view model's result LiveData feeds handleStatus. handleStatus hides the
 * progress bar, then either shows an error dialog or clears user data and returns to
 * SignInActivity. The binding must be inflated in onCreate before initViews and setupListeners
 * run, since both read it. The status observer is attached in initViews and removed in onDestroy.
 */
package com.valvira.measure.ui.activitiesAndFragments.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.account.SignInActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ChangePasswordViewModel
import com.valvira.measure.viewmodel.SettingsViewModel
import app.binding.MeasureFormBinding
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangePasswordActivity : BaseActivity(), View.OnFocusChangeListener {

    private lateinit var binding: MeasureFormBinding
    private lateinit var settingsViewModel: SettingsViewModel

    private lateinit var changePasswordViewModel: ChangePasswordViewModel

    /**
     * Holds the activity so code inside lambdas and the anonymous AlertCallback can pass it as a
     * Context, for example when building the SignInActivity intent.
     */
    private val self = this

    /**
     * Kept as a field so onDestroy can remove the same observer instance that initViews
     * registered.
     */
    private val statusObserver = Observer<Int> { status -> handleStatus(status) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MeasureFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        setupListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.change_password_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        changePasswordViewModel.result.removeObserver(statusObserver)
    }

    private fun initViews() {
        setSupportActionBar(binding.includedBinding.toolbar)

        // Both view models are scoped to this activity; settingsViewModel is used only to reload
        // settings on the paths that send the user back to sign in.
        settingsViewModel = ViewModelProvider(self).get(SettingsViewModel::class.java)

        changePasswordViewModel = ViewModelProvider(self).get(ChangePasswordViewModel::class.java)
        // Bound to the activity's lifecycle, so results are delivered only while the activity is
        // at least started.
        changePasswordViewModel.result.observe(self, statusObserver)

        AnalyticsTracker.trackScreen("CHANGE_PASSWORD_SCREEN")

        binding.includedBinding.toolbar.apply {
            title = getString(R.string.change_password)
            setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        }

        // Selecting all text on focus means typing replaces the whole stored value instead of
        // appending to it.
        binding.thirdInput.setSelectAllOnFocus(true)
        binding.secondInput.setSelectAllOnFocus(true)
        binding.firstInput.setSelectAllOnFocus(true)
    }

    private fun setupListeners() {
        // Only the third and second inputs get this listener here, so the firstInput branch of
        // onFocusChange does not run from this setup.
        binding.thirdInput.onFocusChangeListener = self
        binding.secondInput.onFocusChangeListener = self
        binding.includedBinding.toolbar.apply {
            setNavigationOnClickListener(View.OnClickListener { finishActivity(it) })
        }
        binding.button.setOnClickListener(View.OnClickListener { submitPasswordChange(binding, it) })
    }

    private fun submitPasswordChange(binding: MeasureFormBinding, v: View) {
        val isInputValid = validateInputs()
        if (isInputValid) {
            // Clearing focus after hiding the keyboard makes the focused field receive
            // onFocusChange with hasFocus false, which runs its check again.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.firstLayout.windowToken, 0)
            currentFocus?.clearFocus()

            if (AppUtilities.isPasswordNotEmpty(binding.thirdInput.text.toString())
                && AppUtilities.isPasswordNotEmpty(binding.secondInput.text.toString())
                && binding.firstInput.text.toString() == binding.secondInput.text.toString()
            ) {
                // Shown before the request; handleStatus hides it for every status, including
                // codes it does not map to a message.
                binding.progressBar.visibility = View.VISIBLE
                changePasswordViewModel.changePassword(
                    binding.thirdInput.text.toString(),
                    binding.secondInput.text.toString()
                )
            }
        }
    }

    /**
     * Old errors are cleared first, and the checks stop at the first failure so at most one field
     * shows an error; for example, filled third and empty second inputs set only secondLayout's
     * field_is_required error.
     */
    private fun validateInputs(): Boolean {
        binding.thirdLayout.error = null
        binding.secondLayout.error = null
        binding.firstLayout.error = null
        if (!AppUtilities.isPasswordNotEmpty(binding.thirdInput.text.toString())) {
            binding.thirdLayout.error = getString(R.string.field_is_required)
            return false
        }
        if (!AppUtilities.isPasswordNotEmpty(binding.secondInput.text.toString())) {
            binding.secondLayout.error = getString(R.string.field_is_required)
            return false
        }
        if (!AppUtilities.isPasswordNotEmpty(binding.secondInput.text.toString())) {
            binding.secondLayout.error = resources.getString(R.string.confirm_password)
            return false
        }
        if (!AppUtilities.isPasswordNotEmpty(binding.firstInput.text.toString())) {
            binding.firstLayout.error = getString(R.string.field_is_required)
            return false
        }
        // Plain string equality, so case and trailing spaces count: "abc" and "abc " do not match.
        if (binding.firstInput.text.toString() != binding.secondInput.text.toString()) {
            binding.firstLayout.error = getString(R.string.password_do_not_match)
            return false
        }
        return true
    }

    /**
     * Checks run only when a field loses focus; gaining focus returns early so a field is not
     * flagged while the user is typing.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v) {
            binding.thirdInput -> {
                if (hasFocus) {
                    return
                }
                if (!AppUtilities.isPasswordNotEmpty(binding.thirdInput.text.toString())) {
                    binding.thirdLayout.error = resources.getString(R.string.field_is_required)
                    return
                }
                binding.thirdLayout.error = null
            }
            binding.secondInput -> {
                if (hasFocus) {
                    return
                }

                if (!AppUtilities.isPasswordNotEmpty(binding.secondInput.text.toString())) {
                    binding.secondLayout.error = resources.getString(R.string.field_is_required)
                    return
                }
                binding.secondLayout.error = null
            }
            binding.firstInput -> {
                if (hasFocus) {
                    return
                }
                // For firstInput, an empty value and a mismatch with secondInput both show the
                // password_do_not_match message.
                if (!AppUtilities.isPasswordNotEmpty(binding.firstInput.text.toString())
                    || binding.firstInput.text.toString() != binding.secondInput.text.toString()
                ) {
                    binding.firstLayout.error = resources.getString(R.string.password_do_not_match)
                    return
                }
                binding.firstLayout.error = null
            }
        }
    }

    /**
     * The status is nullable; null or any code not listed below only hides the progress bar.
     */
    private fun handleStatus(status: Int?) {
        binding.progressBar.visibility = View.GONE
        if (status == 0) {
            AppUtilities.showSnackbarMessage(
                binding.root,
                resources.getString(R.string.password_change_valid)
            )
            // This scope is not tied to the activity, so the settings reload can keep running
            // after finish is called.
            CoroutineScope(Dispatchers.Main).launch {
                settingsViewModel.loadSettings()
            }
            PreferenceHelper.resetUserData()
            // The 800 ms delay, posted on the view's handler, leaves the snackbar visible before
            // the activity finishes and SignInActivity opens.
            binding.firstLayout.postDelayed(
                { finishToSignIn() },
                800L
            )
        } else if (status == 401) {
            // For 401 the same reset happens, but the user is sent to sign in at once with no
            // message.
            CoroutineScope(Dispatchers.Main).launch {
                settingsViewModel.loadSettings()
            }
            PreferenceHelper.resetUserData()
            finish()
            val intent = Intent(self, SignInActivity::class.java)
            startActivity(intent)
        } else if (status == 1) {
            // The non-null assertion holds because status has just compared equal to a non-null
            // literal.
            showErrorDialog(resources.getString(R.string.wrong_old_password), status!!)
        } else if (status == 40) {
            showErrorDialog(resources.getString(R.string.wrong_email_format), status!!)
        } else if (status == 3) {
            showErrorDialog(resources.getString(R.string.user_exists), status!!)
        } else if (status == 20) {
            showErrorDialog(resources.getString(R.string.technical_error), status!!)
        } else if (status == 2) {
            showErrorDialog(resources.getString(R.string.confirm_password), status!!)
        }
    }

    private fun finishToSignIn() {
        finish()
        val intent = Intent(self, SignInActivity::class.java)
        startActivity(intent)
    }

    private fun finishActivity(v: View) {
        finish()
    }

    /**
     * A null msg shows nothing. Otherwise the alert shows msg with only the cancel label passed as
     * a button text, and the callback acts only for status 20.
     */
    fun showErrorDialog(msg: String?, status: Int) {
        msg?.let {
            dialogHelper.showAlertWithDefaults(this@ChangePasswordActivity,
                resources.getString(R.string.warning),
                msg,
                resources.getString(R.string.cancel),
                null,
                null,
                true, object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        // Status 20 sends the user back to sign in once the dialog is dismissed
                        if (status == 20) {
                            // Inside this coroutine, resetUserData, finish and the sign-in intent
                            // run only after the loadSettings call returns. In handleStatus, by
                            // contrast, resetUserData runs right after the launch.
                            CoroutineScope(Dispatchers.Main).launch {
                                settingsViewModel.loadSettings()
                                PreferenceHelper.resetUserData()
                                finish()
                                val intent = Intent(self, SignInActivity::class.java)
                                startActivity(intent)
                            }
                        }
                    }
                })
        }
    }

    /**
     * JvmStatic makes onSubmitClicked a static method for Java callers, and it forwards to the
     * private submitPasswordChange with the binding and view it is given.
     */
    companion object {
        /** The submit button, for AccountClickRouter. */
        @JvmStatic
        fun onSubmitClicked(activity: ChangePasswordActivity, binding: MeasureFormBinding, view: View) =
            activity.submitPasswordChange(binding, view)
    }
}
