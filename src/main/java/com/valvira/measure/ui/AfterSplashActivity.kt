/*
 * Launch activity that holds the system splash screen while it checks storage permissions, then
 * routes either to user-type setup or to the project list. One second after start, initSplash runs
 * the check through PermissionHelper and navigates at once if it passes; results for request code
 * 12 arrive in onRequestPermissionsResult. A denied request hides the splash and shows either a
 * dialog leading to the app's settings page, whose return permissionLauncher handles, or a
 * retry/exit dialog. navigateNext finishes this activity so it is not left on the back stack.
 */
package com.valvira.measure.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectListActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.UserTypeActivity
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PermissionHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.DatabaseInitViewModel
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.binding.SimpleLayoutBinding
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

@SuppressLint("CustomSplashScreen")
class AfterSplashActivity : AppCompatActivity() {

    private val activity: AfterSplashActivity = this
    private var permissionLauncher: ActivityResultLauncher<Intent>? = null
    private lateinit var binding: SimpleLayoutBinding
    private lateinit var splashScreen: SplashScreen
    private lateinit var userTypeViewModel: DatabaseInitViewModel
    private lateinit var dialogHelper: DialogHelper


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        splashScreen = installSplashScreen()

        splashScreen.apply {
            setOnExitAnimationListener { }
        }

        binding = SimpleLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initSplash()
        registerPermissionLauncher()
    }

    // Keeps the splash screen on screen while the flag is set
    fun setSplashVisible(visible: Boolean) {
        // Each call replaces the condition, and the lambda captures the value passed in, so
        // visibility changes only through another call.
        splashScreen.setKeepOnScreenCondition { visible }
    }


    /**
     * An exception here is only logged, and the splash stays held by the condition set first.
     */
    private fun initSplash() {
        try {

            setSplashVisible(true)

            userTypeViewModel = ViewModelProvider(this).get(DatabaseInitViewModel::class.java)
            dialogHelper = DialogHelper(this)

            // When the check fails, navigation waits for a permission or settings callback instead
            // of happening here.
            Handler(Looper.getMainLooper()).postDelayed({
                if (PermissionHelper.checkStoragePermissions(activity)) {
                    navigateNext()
                }
            }, 1000L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun navigateNext() {

        // -1 is the default when no user type is stored; it leads to UserTypeActivity tagged with
        // the splash source, while any other value opens the project list.
        val pref = PreferenceHelper.getInt("pref_key_user_type", -1)
        val intent = if (pref == -1) {
            Intent(this, UserTypeActivity::class.java)
                .putExtra("USER_TYPE_SOURCE", "sourceSplash")
        } else {
            Intent(this, ProjectListActivity::class.java)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Registered from onCreate because result launchers must be registered before the activity
     * starts. On return from settings, navigation continues only if the permissions are now
     * granted.
     */
    private fun registerPermissionLauncher() {
        permissionLauncher =
            registerForActivityResult(StartActivityForResult()) { result ->
                if (PermissionHelper.checkStoragePermissions(this@AfterSplashActivity)) {
                    navigateNext()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, launches from a dialog callback do nothing.
        permissionLauncher = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = PermissionHelper.allPermissionsGranted(grantResults)
        // When the rationale may be shown, a dialog offers the settings page; otherwise a
        // retry/exit alert appears.
        val show = PermissionHelper.shouldShowPermissionRationale(activity, permissions)
        // Storage permission request
        if (requestCode == 12) {
            if (granted) navigateNext()
            else {
                // Releases the splash so the dialogs can be seen.
                setSplashVisible(false)
                if (show) {
                    // Chooses the permission label by platform level: storage below Android 11,
                    // files and media on 11 and 12, photos and videos from 13 on.
                    val permissionMessage = when {
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> getString(R.string.storage)
                        Build.VERSION.SDK_INT in Build.VERSION_CODES.R until Build.VERSION_CODES.TIRAMISU -> getString(
                            R.string.files_and_media
                        )

                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getString(R.string.photos_and_videos)
                        else -> ""
                    }
                    dialogHelper.requestStoragePermission(permissionMessage, activity, object : DialogHelper.PermissionCallback {
                        override fun onPermissionGranted() {
                            setSplashVisible(true)
                            // Opens this app's details page in system settings; the result comes
                            // back to permissionLauncher.
                            permissionLauncher?.launch(
                                Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                                    Uri.fromParts("package", packageName, null)))
                        }

                        override fun onPermissionDenied() {
                            setSplashVisible(true)
                            finish()
                        }
                    })
                } else {
                    dialogHelper.showAlertDialog(activity, getString(R.string.permission_denied), getString(R.string.alert_msg_external_storage),
                        getString(R.string.retry), getString(R.string.exit),
                        listener = object : DialogHelper.AlertCallback {
                            override fun onAlertButtonClicked(button: DialogHelper.DialogButton) {
                                if (button == DialogHelper.DialogButton.POSITIVE) {
                                    setSplashVisible(true)
                                    // The check's return value is ignored here, so navigation
                                    // depends on a later callback.
                                    PermissionHelper.checkStoragePermissions(activity)
                                }
                                else if (button == DialogHelper.DialogButton.NEGATIVE) {
                                    setSplashVisible(true)
                                    finish()
                                }
                            }
                        })
                }
            }
        }
    }
}
