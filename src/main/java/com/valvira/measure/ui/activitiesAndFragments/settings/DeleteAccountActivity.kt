/*
 * Runs the account-deletion screen. The delete button turns on only while the confirmation check
 * box is checked. Pressing it shows the progress bar and may sign the user out of Google first. It
 * then passes the stored user id to LogoutViewModel.logout. The integer that the view model posts
 * to result reaches handleDeleteStatus through statusObserver, and the code chooses the next step:
 * a success message and a move to the project list, an error dialog, or a reset followed by the
 * sign-in screen. Static companion functions forward to the private handlers.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import app.binding.DetailPanelBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.account.SignInActivity
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectListActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.LogoutViewModel
import com.valvira.measure.viewmodel.SettingsViewModel
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteAccountActivity : BaseActivity() {

    private lateinit var settingViewModel: SettingsViewModel
    private lateinit var deleteAccountViewModel: LogoutViewModel
    /**
     * Refers to this activity. It is the owner for both ViewModelProviders, the lifecycle owner
     * for the observer and the Context for dialogs and intents.
     */
    private var context: DeleteAccountActivity = this
    private lateinit var binding: DetailPanelBinding

    /**
     * Kept in a field so onDestroy can remove the exact instance that initializeViewModels
     * registered.
     */
    private val statusObserver =
        Observer<Int> { result ->
            handleDeleteStatus(result)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DetailPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initializeViewModels()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        deleteAccountViewModel.result.removeObserver(statusObserver)
    }

    /**
     * Besides the view models, this sets up the toolbar and starts the button disabled until the
     * check box reports a checked state.
     */
    private fun initializeViewModels() {
        binding.includedBinding.toolbar.title = resources.getString(R.string.delete_account)
        binding.includedBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white)
        settingViewModel = ViewModelProvider(context).get(SettingsViewModel::class.java)
        deleteAccountViewModel = ViewModelProvider(context).get(LogoutViewModel::class.java)
        deleteAccountViewModel.result.observe(context, statusObserver)
        // Disables the button at start, so pressing it cannot start a deletion before the user
        // confirms.
        updateDeleteButton(false)
        AnalyticsTracker.trackScreen("DELETE_ACCOUNT_SCREEN")
    }

    /**
     * Changes the enabled state and the colour together, so a disabled button always looks greyed
     * out.
     */
    private fun updateDeleteButton(isEnabled: Boolean) {
        binding.button.isEnabled = isEnabled
        if (isEnabled) {
            // Resources.getColorStateList(int, Theme) exists only from API 23, so older devices
            // get a flat background colour instead of a tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.button.backgroundTintList =
                    resources.getColorStateList(R.color.colorAccent, context.theme)
            } else {
                binding.button.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.button.backgroundTintList =
                    resources.getColorStateList(R.color.textTertiaryColor, context.theme)
            } else {
                binding.button.setBackgroundColor(ContextCompat.getColor(context, R.color.textTertiaryColor))
            }
        }
    }

    private fun setupListeners() {
        binding.includedBinding.toolbar.setNavigationOnClickListener { goBack(it) }
        // The check box alone decides whether the button is enabled.
        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            applyCheckState(buttonView, isChecked)
        }
        binding.button.setOnClickListener { confirmDeletion(it) }
    }

    /**
     * apply check state to determine if delete account button
     * should enable
     * @param buttonView The check box
     * @param isChecked boolean, True is checked false if not.
     */
    private fun applyCheckState(buttonView: CompoundButton?, isChecked: Boolean) {
        updateDeleteButton(isChecked)
    }

    /**
     * Go back to previous screen
     */
    private fun goBack(v: View) {
        onBackPressed()
    }

    /**
     * Deletes the account once the confirmation check box is checked,
     * signing out of Google first when the user signed in with Google.
     * @param v The button.
     */
    private fun confirmDeletion(v: View) {
        // Checked again here as well, so a click arriving while the box is unchecked does nothing.
        if (binding.checkBox.isChecked) {
            binding.progressBar.visibility = View.VISIBLE
            val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
            val googleSignInClient = GoogleSignIn.getClient(context, signInOptions)
            // When pref_key_provider is true, Google sign-out runs first. The listener is tied to
            // the activity, so it is dropped if the activity stops before sign-out completes.
            if (PreferenceHelper.getBoolean("pref_key_provider", false)) {
                googleSignInClient.signOut().addOnCompleteListener(context, this::deleteUserAfterSignOut)
            } else {
                // If no user id is stored, logout receives an empty string.
                deleteAccountViewModel.logout(
                    PreferenceHelper
                        .getString("pref_key_user_id", ""))
            }
        }
    }

    /**
     * Delete account after we have signed out of google login
     * @param task signOutTask and if complete.
     */
    private fun deleteUserAfterSignOut(task: Task<Void>) {
        // The task's outcome is not inspected, so logout runs whether the Google sign-out
        // succeeded or failed.
        deleteAccountViewModel.logout(
            PreferenceHelper
                .getString("pref_key_user_id", ""))
    }

    private fun handleDeleteStatus(result: Int?) {
        // The progress bar is hidden for every result, including codes that no branch below
        // matches; those codes leave the screen unchanged.
        binding.progressBar.visibility = View.GONE
        when (result) {
            // Code 0 shows the success snackbar, deletes the profile picture and resets the stored
            // user data. It then waits 800 ms before leaving, so the snackbar is briefly visible.
            0 -> {
                AppUtilities.showSnackbarMessage(binding.root,
                    resources.getString(R.string.delete_account_valid))
                FileHelper.deleteProfilePicture(context)
                // Inside the coroutine, loadSettings runs before resetUserData.
                CoroutineScope(Dispatchers.Main).launch {
                    settingViewModel.loadSettings()
                    PreferenceHelper.resetUserData()
                }
                Handler(Looper.getMainLooper()).postDelayed({ startProjectListActivity() }, 800)
            }
            3 -> {
                showErrorDialog(getString(R.string.something_went_wrong), 3)
            }
            // Code 401 resets the user data, closes this screen and opens sign-in, with no dialog
            // shown.
            401 -> {
                CoroutineScope(Dispatchers.Main).launch {
                    settingViewModel.loadSettings()
                    PreferenceHelper.resetUserData()
                    finish()
                    val intent = Intent(this@DeleteAccountActivity, SignInActivity::class.java)
                    startActivity(intent)
                }
            }
            // Passing 20 as the code makes the dialog's button send the user back to sign in.
            20 -> {
                showErrorDialog(getString(R.string.user_not_found), 20)
            }
            1 -> {
                showErrorDialog(resources.getString(R.string.no_internet_connection), 1)
            }
        }
    }

    private fun startProjectListActivity() {
        val intent = Intent(context, ProjectListActivity::class.java)
        // NEW_TASK together with CLEAR_TASK clears the existing task. finishAffinity also finishes
        // the activities of this affinity, so Back cannot return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finishAffinity()
    }

    /**
     * Show an alert with the string message given as a parameter.
     * @param msg The message for the alert
     * @param code The status code; 20 sends the user back to sign in once the alert is dismissed.
     */
    fun showErrorDialog(msg: String?, code: Int) {
        // With a null message no dialog appears, so a code of 20 never reaches the sign-in
        // redirect.
        if (msg != null) {
            dialogHelper.showAlertWithDefaults(context,
                resources.getString(R.string.warning),
                msg,
                resources.getString(R.string.ok),
                null,
                null,
                true, object : DialogHelper.AlertCallback {
                    // Runs for whichever button is pressed. Only code 20 triggers the reset and
                    // the move to sign-in; other codes just close the alert.
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        if (code == 20) {
                            CoroutineScope(Dispatchers.Main).launch {
                                settingViewModel.loadSettings()
                                PreferenceHelper.resetUserData()
                                finish()
                                val intent = Intent(context, SignInActivity::class.java)
                                startActivity(intent)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Exposes the private handlers to callers that hold a DeleteAccountActivity instance. Each
     * function forwards its arguments unchanged.
     */
    companion object {
        /** The toolbar's back arrow, for DeleteAccountClickListener. */
        @JvmStatic
        fun onNavigationClicked(activity: DeleteAccountActivity, view: View) = activity.goBack(view)

        /** The delete button, for DeleteAccountClickListener. */
        @JvmStatic
        fun onDeleteButtonClicked(activity: DeleteAccountActivity, view: View) = activity.confirmDeletion(view)

        /** The confirmation check box, for ToggleCheckListener. */
        @JvmStatic
        fun onCheckedChanged(activity: DeleteAccountActivity, buttonView: CompoundButton, isChecked: Boolean) =
            activity.applyCheckState(buttonView, isChecked)
    }
}
