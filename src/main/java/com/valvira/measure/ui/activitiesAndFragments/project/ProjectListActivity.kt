package com.valvira.measure.ui.activitiesAndFragments.project

import com.valvira.measure.R

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import app.measure.model.MeasurementResult
import app.model.ResultCode
import com.valvira.measure.ui.activitiesAndFragments.account.SignInActivity
import com.valvira.measure.ui.adapter.ProjectListAdapter
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PermissionHelper
import com.valvira.measure.utilities.PreferenceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProjectListActivity {

    class ProjectItemListener(
         private val activity: ProjectListActivity
    ) : ProjectListAdapter.ProjectListListener {
        override fun onPhoneClicked(phoneNumber: String) {
            // Stored on the activity even when permission is missing, so the number outlives this
            // click.
            activity.pendingPhoneNumber = phoneNumber
            val phonePermission =
                PermissionHelper.checkCallPhonePermission(activity.activity)
            if (phonePermission) {
                activity.callPhoneNumber(activity.pendingPhoneNumber)
            } else {
                activity.pendingPhoneNumber = phoneNumber
            }
        }

        override fun onEmailClicked(email: String, projectNumber: String, projectName: String) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto:", email, null))
            intent.setData(Uri.parse("mailto:"))
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            intent.putExtra(Intent.EXTRA_SUBJECT, "")
            intent.putExtra(Intent.EXTRA_TEXT, "")
            activity.startActivity(
                Intent.createChooser(
                    intent,
                    activity.resources.getString(R.string.title_send_email)
                )
            )
        }

        override fun onProjectClicked(projectSummary: MeasurementResult) {
            // The demo flag is set from isValid before either branch, so it is already set when
            // the detail screen starts.
            AppUtilities.setDemoProject(projectSummary.isValid)
            if (projectSummary.isValid) {
                // A valid project opens only when loadingState emits true. On false the error view
                // is shown and the list stays.
                val authenticationCheckLiveData = activity.projectListViewModel.loadingState
                authenticationCheckLiveData.observe(activity.activity) { inserted: Boolean ->
                    if (inserted) {
                        activity.binding.errorView.visibility = View.GONE
                        // Touches on this window are blocked while the detail screen starts.
                        activity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                        // The detail screen receives PROJECT_SOURCE "existingProject" and
                        // PROJECT_ID from resultId.
                        activity.startActivity(
                            Intent(
                                activity.activity,
                                ProjectDetailActivity::class.java
                            )
                                .putExtra("PROJECT_SOURCE", "existingProject")
                                .putExtra("PROJECT_ID", projectSummary.resultId)
                        )
                    } else {
                        activity.binding.errorView.visibility = View.VISIBLE
                    }
                }
            } else {
                // Projects that are not valid skip the loading check and open straight away.
                activity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                activity.startActivity(
                    Intent(
                        activity.activity,
                        ProjectDetailActivity::class.java
                    )
                        .putExtra("PROJECT_SOURCE", "existingProject")
                        .putExtra("PROJECT_ID", projectSummary.resultId)
                )
            }
        }

        override fun onProjectLongClicked(projectSummary: MeasurementResult, view: View) {
            // A long press also updates the demo flag before the menu appears.
            AppUtilities.setDemoProject(projectSummary.isValid)
            activity.showPopupMenu(projectSummary, view)
        }
    }

    class SyncDialogListener(
        private val resultCode: ResultCode,
        private val positiveText: String,
        private val activity: ProjectListActivity,
        private val negativeText: String
    ) : DialogHelper.AlertCallback {

        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
            // Either result code resets the last sync date to 0, whichever button was pressed.
            if (resultCode == ResultCode.SUBSCRIPTION_EXPIRED || resultCode == ResultCode.NORECORD_FOUND) {
                PreferenceHelper.putLong("pref_key_last_sync_date", 0L)
            } else if (resultCode == ResultCode.ITEM_ALREADY_OWNED) {
                if (stateClicked==DialogHelper.DialogButton.POSITIVE) {
                    // The action is chosen by comparing the button text with the have_manage
                    // string. Other labels do nothing.
                    if (positiveText == activity.getString(R.string.have_manage)) {
                        // Settings are loaded and user data cleared first. Only then does this
                        // screen finish and SignInActivity open, all on the main thread.
                        CoroutineScope(Dispatchers.Main).launch  {
                            activity.settingsViewModel.loadSettings()
                            PreferenceHelper.resetUserData()
                            finishActivity()
                            val intent = Intent(activity.activity, SignInActivity::class.java)
                            activity.startActivity(intent)
                        }
                    }
                } else {
                    if (stateClicked== DialogHelper.DialogButton.NEGATIVE) {
                        if (negativeText == activity.getString(R.string.txt_cancel)) {
                            // Cancel closes the screen 800 ms later on the main looper. Any other
                            // button does nothing.
                            val handler = Handler(Looper.getMainLooper())
                            // Delay closing the screen by 800 milliseconds
                            handler.postDelayed({
                                finishActivity()
                            }, 800)
                        }
                    }
                }
            }
        }

        private fun finishActivity() {
            activity.finish()
        }
    }

    class DeleteDialogListener(
         private val activity: ProjectListActivity,
         private val projectSummary: MeasurementResult
    ) : DialogHelper.AlertCallback {

        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
            // Only the positive button deletes. Any other button leaves the project untouched.
            if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                // Launch the coroutine on the main dispatcher
                CoroutineScope(Dispatchers.Main).launch {
                    // Perform the project deletion on the main thread
                    activity.projectListViewModel.deleteProject(projectSummary.resultId, projectSummary.label)

                    // The snackbar is shown only after deleteProject returns.
                    AppUtilities.showSnackbarMessage(
                        activity.binding.root,
                        activity.resources.getString(R.string.message_project_deleted)
                    )
                }
            }
        }
    }

}
