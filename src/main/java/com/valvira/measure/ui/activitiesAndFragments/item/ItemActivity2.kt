/*
 * Hosts the editing screen for one measured item and switches the single fragment container
 * between the sketch, dimension, description and pricing fragments, launching the design pager and
 * settings screens for results. The view models load or create the item from the intent extras,
 * and the bottom navigation and saved tab index choose which fragment is shown. Options menu
 * entries and the speech recognizer's result stream both lead to the same delete confirmation,
 * which stops early for locked items. Permission results for the microphone and for location or
 * nearby-device access go to settings links, explanation dialogs or the Bluetooth view model. API
 * callbacks show and hide a progress overlay that blocks touches while a request runs.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.measure.ItemAttributeModel
import com.valvira.measure.R
import com.valvira.measure.interfaces.ApiCallback
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.ItemBaseFragment
import com.valvira.measure.ui.activitiesAndFragments.navigation.AboutUsActivity
import com.valvira.measure.ui.activitiesAndFragments.navigation.FeedBackActivity
import com.valvira.measure.ui.activitiesAndFragments.navigation.ReportIssuesActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.DesignPagerActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.SettingActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.WebViewActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PermissionHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.BluetoothViewModel
import com.valvira.measure.viewmodel.ItemActivityViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import app.speech.SpeechDictation
import app.binding.ProgressFrameBinding
import app.measure.model.MeasurementItem
import java.net.HttpURLConnection
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.AppLink
import app.model.ProductType
import app.model.TabType
import app.model.ViewSide
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider

/**
 * Acts as the fragments' IItemController, so fragments call replaceFragment, setTitle2 and
 * onItemSaved on it, and as the ApiCallback set on ItemActivityViewModel in initViews.
 */
class ItemActivity2 : BaseActivity(), ItemBaseFragment.IItemController, ApiCallback {
    /**
     * Holds the TabType ordinal captured just before the settings screen opens, and showCurrentTab
     * reads it back when that screen returns.
     */
    private var selectedTab = 0
    private lateinit var binding: ProgressFrameBinding
    private lateinit var itemActivityViewModel: ItemActivityViewModel
    private lateinit var speechRecognitionViewModel: SpeechRecognizerViewModel
    /**
     * Obtained through Koin's viewModel delegate, unlike the other two view models, which
     * initViews gets from ViewModelProvider.
     */
    private val sharedViewModel: BluetoothViewModel by viewModel()
    /**
     * Both launchers are registered in bindListeners, which onCreate calls before any restore
     * logic can use them, and onDestroy sets them to null.
     */
    private var designResultLauncher: ActivityResultLauncher<Intent>? = null
    private var settingsResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Holds the activity itself so the anonymous dialog listeners below can pass it as a context
     * without writing this@ItemActivity2.
     */
    private var self: ItemActivity2 = this

    /**
     * Kept in a field so that the same observer instance that initViews registers can be removed
     * again in onDestroy.
     */
    private val speechObserver = Observer<String?> { result ->
        handleDeleteVoiceCommand(result)
    }

    /**
     * Order matters here: the binding must be inflated before initViews and bindListeners touch
     * its views, and initViews must set up the item view model before the tab choice below reads
     * the item type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProgressFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Sets up the toolbar, dialog helper, view models and item state that every later step in
        // this method depends on.
        initViews()
        bindListeners()
        // Reopen the tab that was selected before; a null result falls through to the default tab
        val restored: Any? = savedInstanceState?.let { state ->
            when (state.getInt("CURRENT_SELECTED_TAB")) {
                // Each fragment branch ends in commit(), whose result is non-null, so a restored
                // fragment makes the return below skip the default-fragment path.
                TabType.ITEM_DIMENSION_TAB.ordinal -> {
                    val fragmentManager = supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(R.id.fragmentContainer, ItemFragment())
                    transaction.commit()
                }

                TabType.ITEM_GENERIC_TAB.ordinal -> {
                    val fragmentManager = supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(R.id.fragmentContainer, SketchBoardFragment())
                    transaction.commit()
                }

                // This branch only launches the design pager, and only when the style-selection
                // preference is off and both width and height are above zero; a missing width or
                // height counts as 0, so with width 120 and height null nothing is launched.
                TabType.ITEM_DESIGN_TAB.ordinal -> {
                    if (!PreferenceHelper.getBoolean(
                            "pref_key_for_design_style_selection_intent_key",
                            false
                        ) &&
                        (itemActivityViewModel.item.width ?: 0f) > 0f &&
                        (itemActivityViewModel.item.height ?: 0f) > 0f
                    ) {
                        designResultLauncher?.launch(Intent(this, DesignPagerActivity::class.java))
                    } else {
                        Unit
                    }
                }

                TabType.ITEM_DESCRIPTION_TAB.ordinal -> {
                    val fragmentManager = supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(R.id.fragmentContainer, ItemDescriptionFragment())
                    transaction.commit()
                }

                TabType.ITEM_PRICING_TAB.ordinal -> {
                    val fragmentManager = supportFragmentManager
                    val transaction = fragmentManager.beginTransaction()
                    transaction.replace(R.id.fragmentContainer, PricingFragment())
                    transaction.commit()
                }

                else -> Unit
            }
        }
        // Reached with null only when there is no saved state, or when the design branch finds no
        // launcher; in those cases the default fragment is chosen below.
        if (restored != null) return

        // Generic items open on the sketch board, and every other type opens on the dimension
        // fragment with the inside placement set first.
        if (itemActivityViewModel.item.itemType == ProductType.GENERIC.id) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.fragmentContainer, SketchBoardFragment())
            transaction.commit()
        } else {
            // Sets the placement before the fragment is created, so ItemFragment starts with the
            // inside side already chosen in the view model.
            itemActivityViewModel.setInitialPlacement(ViewSide.INSIDE.id)
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.fragmentContainer, ItemFragment())
            transaction.commit()
        }
    }

    /**
     * Handles the toolbar menu entries, then always defers to the superclass so that its own
     * handling still runs for every entry.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navMicrophoneSpeechRecognizer -> {
                // Speech only toggles when the record-audio permission check passes; otherwise
                // nothing changes here, and any request result comes back through
                // onRequestPermissionsResult.
                if (PermissionHelper.checkRecordAudioPermission(this)) {
                    // Stops recognition when dictation is on and starts it when it is off, then
                    // picks the icon from the new dictation state.
                    if (SpeechDictation.isEnabled()) speechRecognitionViewModel.stopRecognizing() else speechRecognitionViewModel.startRecognizing()
                    item.icon = ContextCompat.getDrawable(
                        this,
                        if (SpeechDictation.isEnabled()) R.drawable.ic_mic_active else R.drawable.ic_mic_on
                    )
                }
            }

            R.id.navDeleteProject -> {
                AnalyticsTracker.logEvent("ITEM_DELETE_PROJ")
                // Locked items cannot be deleted: a snackbar explains why and the screen closes
                // 800 ms later so the message can be seen first.
                if (itemActivityViewModel.locked) {
                    AppUtilities.showSnackbarMessage(
                        binding.root,
                        resources.getString(R.string.cannot_delete_demo_items)
                    )
                    Handler(Looper.getMainLooper()).postDelayed({ finish() }, 800L)
                } else {
                    dialogHelper.showAlertWithDefaults(
                        self,
                        resources.getString(R.string.warning),
                        resources.getString(R.string.delete_item_message),
                        resources.getString(R.string.yes),
                        resources.getString(R.string.no),
                        null,
                        true,
                        object : DialogHelper.DialogClickListener {
                            override fun onDialogButtonClicked(stateClicked: DialogHelper.DialogButton) {
                                if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                    // Marks the delete request before the coroutine runs, and the
                                    // cancel branch clears it again, so the view model always
                                    // knows which way the dialog was answered.
                                    itemActivityViewModel.setDeleteRequested(true)
                                    // deleteItem is awaited on the main dispatcher before
                                    // finish(), so the screen closes only after the delete call
                                    // returns.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        itemActivityViewModel.deleteItem()
                                        finish()
                                    }
                                } else {
                                    itemActivityViewModel.setDeleteRequested(false)
                                }
                            }
                        }
                    )
                }
            }

            R.id.navTutorial -> {
                AppUtilities.showSnackbarMessage(
                    binding.root,
                    resources.getString(R.string.tutorial)
                )
            }

            R.id.navHelp -> {
                AnalyticsTracker.logEvent("ITEM_HELP")
                val intent = Intent(this, WebViewActivity::class.java).putExtra(
                    "WEBVIEW_LINK",
                    AppUtilities.getUrl(AppLink.HELP_LINK_BASE) +
                        AppUtilities.getUrl(AppLink.HELP_LINK_ADD_EDIT_ITEM)
                )
                startActivity(intent)
            }

            R.id.navSettings -> {
                // Records which tab is showing so that showCurrentTab can recreate the same
                // fragment when the settings screen returns.
                selectedTab = getCurrentTabIndex()
                settingsResultLauncher?.launch(Intent(self, SettingActivity::class.java))
            }

            R.id.navFeedback -> {
                startActivity(Intent(self, FeedBackActivity::class.java))
            }

            R.id.navReportIssues -> {
                startActivity(Intent(self, ReportIssuesActivity::class.java))
            }

            R.id.navRateApp -> {
                AppUtilities.openAppRating(self)
            }

            R.id.navAboutUs -> {
                startActivity(Intent(self, AboutUsActivity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by the fragments through IItemController to change the toolbar title.
     */
    override fun setTitle2(title: String) {
        binding.itemBinding.toolbar.setTitle(title)
    }

    /**
     * Rebuilds the options menu, so onCreateOptionsMenu runs again and the microphone icon follows
     * the current dictation state.
     */
    override fun onItemSaved() {
        invalidateOptionsMenu()
    }

    /**
     * Uses the older activity-result path, unlike the design and settings screens, which use the
     * registered launchers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The Bluetooth service starts only when the result is OK and the request code is 3; any
        // other result is ignored.
        if (resultCode == RESULT_OK && requestCode == 3) {
            sharedViewModel.startBluetoothService(self)
        }
    }

    /**
     * Clears focus and closes any open dialog first so that the input check below sees the final
     * field values.
     */
    override fun onBackPressed() {
        currentFocus?.clearFocus()
        dialogHelper.dismissIfShowing()
        // When inputs are invalid the back press is dropped and the screen stays open.
        if (binding.frameContainer.areInputsValid()) {
            if (SpeechDictation.isEnabled()) {
                SpeechDictation.setEnabled(false)
            }
            // For locked items a snackbar is shown, but the back navigation still happens below.
            if (itemActivityViewModel.locked) {
                AppUtilities.showSnackbarMessage(
                    binding.root,
                    resources.getString(R.string.cannot_change_in_demo)
                )
            }
            super.onBackPressed()
        }
    }

    /**
     * Runs again each time invalidateOptionsMenu is called, for example from onItemSaved and after
     * the microphone permission is granted.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main_menu, menu)
        val speechRecognizerItem = menu.findItem(R.id.navMicrophoneSpeechRecognizer)
        // The microphone icon mirrors SpeechDictation.isEnabled() each time the menu is
        // rebuilt.
        if (SpeechDictation.isEnabled()) {
            speechRecognizerItem?.setIcon(R.drawable.ic_mic_on)
        } else {
            speechRecognizerItem?.setIcon(R.drawable.ic_mic_off)
        }
        menu.findItem(R.id.navDeleteProject)
        return true
    }

    /**
     * Removes the observer and drops the launcher references once the activity is being destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        speechRecognitionViewModel.resultLiveData.removeObserver(speechObserver)
        designResultLauncher = null
        settingsResultLauncher = null
    }

    /**
     * Recognition is stopped before the activity leaves the foreground.
     */
    override fun onPause() {
        speechRecognitionViewModel.stopRecognizing()
        super.onPause()
    }

    /**
     * Request code 11 handles the microphone permission; every other code goes through the
     * Bluetooth view model's state-checked flag, with code 2 for location and, from Android S on,
     * code 4 for nearby devices.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Both values are computed once before branching, and every denied path below uses the
        // rationale flag to choose between a settings link and an explanation dialog.
        val isAllPermissionsGranted = PermissionHelper.allPermissionsGranted(grantResults)
        val shouldShowPermissionRationale =
            PermissionHelper.shouldShowPermissionRationale(self, permissions)
        // When the microphone permission is granted, recognition starts right away and the menu is
        // rebuilt so the icon matches the new state.
        if (requestCode == 11) {
            if (isAllPermissionsGranted) {
                speechRecognitionViewModel.startRecognizing()
                invalidateOptionsMenu()
            } else if (shouldShowPermissionRationale) {
                // When a rationale is due, the dialog's positive action opens this app's system
                // settings page, built from a package URI, so the user can grant the permission
                // there.
                dialogHelper.requestStoragePermission(
                    resources.getString(R.string.microphone),
                    this@ItemActivity2,
                    object : DialogHelper.PermissionCallback {
                        override fun onPermissionGranted() {
                            val intent =
                                Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(
                                        Uri.fromParts("package", packageName, null)
                                    )
                            startActivity(intent)
                        }

                        override fun onPermissionDenied() {
                        }
                    }
                )
            } else {
                // Without a rationale, OK on the dialog runs the record-audio permission check
                // again.
                dialogHelper.showAlertWithDefaults(
                    self,
                    resources.getString(R.string.microphone),
                    resources.getString(R.string.alert_msg_speech),
                    resources.getString(R.string.action_ok),
                    resources.getString(R.string.action_cancel),
                    listener = object : DialogHelper.DialogClickListener {
                        override fun onDialogButtonClicked(stateClicked: DialogHelper.DialogButton) {
                            if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                PermissionHelper.checkRecordAudioPermission(self)
                            }
                        }
                    }
                )
            }
        } else {
            // The flag is cleared before handling, so one permission result is handled only once;
            // results that arrive while it is false are ignored.
            if (sharedViewModel.isBluetoothStateChecked()) {
                sharedViewModel.setBluetoothStateChecked(false)
                // When location is granted, the view model records it and goes on to its location
                // check.
                if (requestCode == 2) {
                    if (isAllPermissionsGranted) {
                        sharedViewModel.permissionsGranted = true
                        sharedViewModel.checkLocation(this@ItemActivity2)
                    } else {
                        if (shouldShowPermissionRationale) {
                            dialogHelper.requestStoragePermission(
                                resources.getString(R.string.text_location),
                                self,
                                object : DialogHelper.PermissionCallback {
                                    override fun onPermissionGranted() {
                                        val intent =
                                            Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                .setData(
                                                    Uri.fromParts(
                                                        "package",
                                                        packageName,
                                                        null
                                                    )
                                                )
                                        startActivity(intent)
                                    }

                                    override fun onPermissionDenied() {
                                        dialogHelper.dismissIfShowing()
                                    }
                                }
                            )
                        } else {
                            dialogHelper.showAlertWithDefaults(
                                this@ItemActivity2,
                                resources.getString(R.string.text_location),
                                resources.getString(R.string.Alert_msg_location),
                                resources.getString(R.string.action_ok),
                                resources.getString(R.string.action_cancel),
                                listener = object : DialogHelper.DialogClickListener {
                                    override fun onDialogButtonClicked(stateClicked: DialogHelper.DialogButton) {
                                        if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                            PermissionHelper.checkLocationPermissions(self, true)
                                        }
                                    }
                                }
                            )
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Nearby-device handling only runs on Android S and later, where request code
                    // 4 is checked.
                    if (requestCode == 4) {
                        if (isAllPermissionsGranted) {
                            // Once nearby-device access is granted, locationEnabled is set and the
                            // flow goes on to the Bluetooth check.
                            sharedViewModel.locationEnabled = true
                            sharedViewModel.checkBluetooth(this)
                        } else {
                            if (shouldShowPermissionRationale) {
                                // Same pattern as the location branch: a rationale leads to the
                                // app settings page, and denial just closes the dialog.
                                dialogHelper.requestStoragePermission(
                                    resources.getString(R.string.nearby_devices),
                                    self,
                                    object : DialogHelper.PermissionCallback {
                                        override fun onPermissionGranted() {

                                            val intent =
                                                Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                    .setData(
                                                        Uri.fromParts(
                                                            "package",
                                                            packageName,
                                                            null
                                                        )
                                                    )
                                            startActivity(intent)
                                        }

                                        override fun onPermissionDenied() {

                                            dialogHelper.dismissIfShowing()
                                        }
                                    }
                                )
                            } else {

                                // The dialog reuses the location title with the Bluetooth message,
                                // and OK runs the Bluetooth permission check again with the second
                                // argument set to true.
                                dialogHelper.showAlertWithDefaults(
                                    this@ItemActivity2,
                                    resources.getString(R.string.text_location),
                                    resources.getString(R.string.alert_msg_bluetooth),
                                    resources.getString(R.string.action_ok),
                                    resources.getString(R.string.action_cancel),
                                    listener = object : DialogHelper.DialogClickListener {
                                        override fun onDialogButtonClicked(stateClicked: DialogHelper.DialogButton) {
                                            if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                                PermissionHelper.checkBluetoothPermissions(self, true)
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs each time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        // Clears any touch block left over from the busy overlay, so the screen takes input again.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        // The pricing preference is read again here because it may have changed on the settings
        // screen, while initViews only sets the visibility once at start.
        binding.contentBinding.navigationView.menu.findItem(R.id.navPricing).isVisible =
            PreferenceHelper.getBoolean(
                "pref_key_pricing_allowed",
                false
            )
        // Reuses onItemSaved to rebuild the options menu.
        onItemSaved()
    }

    /**
     * Saves which tab is showing so that onCreate can restore it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // Only these four fragment types are saved; with any other fragment, or none, the method
        // returns without writing the key, so onCreate's getInt then reads its default.
        val tabType: TabType = when (fragment) {
            is SketchBoardFragment -> TabType.ITEM_GENERIC_TAB
            is ItemFragment -> TabType.ITEM_DIMENSION_TAB
            is ItemDescriptionFragment -> TabType.ITEM_DESCRIPTION_TAB
            is PricingFragment -> TabType.ITEM_PRICING_TAB
            else -> return
        }
        outState.putInt("CURRENT_SELECTED_TAB", tabType.ordinal)
    }

    /**
     * The overlay is always hidden first; only 401, 500 and 1 show a dialog, so for example a 404
     * only hides the overlay.
     */
    override fun onAPIFailure(errorCode: Int) {
        hideBusyOverlay()
        val messageId = when (errorCode) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> R.string.message_session_expired
            HttpURLConnection.HTTP_INTERNAL_ERROR -> R.string.message_server_error
            1 -> R.string.message_network_error
            else -> return
        }
        showError(getString(messageId))
    }

    /**
     * The tag and data are not used; success only removes the busy overlay.
     */
    override fun onAPISuccess(tag: Int, data: Any?) {
        hideBusyOverlay()
    }

    /**
     * The static bridges let code outside this class reach private members of a given
     * ItemActivity2 instance.
     */
    companion object {
        const val TAG = "ItemActivity"

        /** The settings screen's result, for ItemActivityObserver. */
        @JvmStatic
        fun showCurrentTabBridge(activity: ItemActivity2, result: ActivityResult) = activity.showCurrentTab(result)

        /** The design screen's result, for ItemActivityObserver. */
        @JvmStatic
        fun onDimensionResultBridge(activity: ItemActivity2, result: ActivityResult) = activity.onDimensionResult(result)

        /** A recognised phrase, for ItemActivityObserver. */
        @JvmStatic
        fun handleDeleteVoiceCommandBridge(activity: ItemActivity2, result: String?) =
            activity.handleDeleteVoiceCommand(result)

        /** The delayed close after the demo-item snackbar (delete menu entry), for ItemActivityRunnable. */
        @JvmStatic
        fun finishFromOutside(activity: ItemActivity2) = activity.finish()

        /** The delayed close after the demo-item snackbar (delete voice command), for ItemActivityRunnable. */
        @JvmStatic
        fun finishAfterDelayBridge(activity: ItemActivity2) = activity.finish()
    }

    /**
     * Called when the settings screen returns, whatever its result code: it reloads the frame
     * catalog and then recreates the tab saved in selectedTab.
     */
    private fun showCurrentTab(
        result: ActivityResult,
    ) {
        itemActivityViewModel.loadFrameCatalog()
        // The design tab maps to ItemFragment, since design work is shown in the dimension
        // fragment. Example: if selectedTab held the pricing ordinal when settings opened, a new
        // PricingFragment replaces the container. An unknown ordinal leaves the current fragment
        // in place.
        val fragment = when (selectedTab) {
            TabType.ITEM_GENERIC_TAB.ordinal -> SketchBoardFragment()
            TabType.ITEM_DIMENSION_TAB.ordinal -> ItemFragment()
            TabType.ITEM_DESCRIPTION_TAB.ordinal -> ItemDescriptionFragment()
            TabType.ITEM_DESIGN_TAB.ordinal -> ItemFragment()
            TabType.ITEM_PRICING_TAB.ordinal -> PricingFragment()
            else -> return
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer, fragment)
        transaction.commit()
    }

    /**
     * After the design pager returns RESULT_OK, a fresh ItemFragment is shown; any other result
     * leaves the screen as it is.
     */
    private fun onDimensionResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.fragmentContainer, ItemFragment())
            transaction.commit()
        }
    }

    /**
     * Runs for every bottom navigation tap, and does nothing when the tapped entry is already the
     * selected one.
     */
    private fun handleBottomNavSelection(
        frameBinding: ProgressFrameBinding,
        item: MenuItem
    ): Boolean {
        val navigationView = frameBinding.contentBinding.navigationView
        if (navigationView.selectedItemId != item.itemId) {
            // Checks the entry and sets the selected id by hand, because this method always
            // returns false to the listener.
            navigationView.menu.findItem(item.itemId).isChecked = true
            navigationView.selectedItemId = item.itemId

            val fragment = when (item.itemId) {

                R.id.navItemInside -> {
                    AnalyticsTracker.logEvent("ITEM_INSIDE_VIEW")
                    // For generic items the inside entry acts as the sketch tab, matching the
                    // relabelling done in initViews.
                    if (itemActivityViewModel.item.itemType == ProductType.GENERIC.id) {
                        SketchBoardFragment()
                    } else {
                        // Clears the submitted flag and switches placement before the fragment is
                        // created, so the dimension view shows the inside side in editing state.
                        itemActivityViewModel.setSubmittedAndPost(false)
                        itemActivityViewModel.updatePlacement(ViewSide.INSIDE.id)
                        ItemFragment()
                    }
                }

                R.id.navItemOutside -> {
                    AnalyticsTracker.logEvent("ITEM_OUTSIDE_VIEW")
                    // Same as the inside case, but with the outside placement; the order of the
                    // two calls is reversed here.
                    itemActivityViewModel.updatePlacement(ViewSide.OUTSIDE.id)
                    itemActivityViewModel.setSubmittedAndPost(false)
                    ItemFragment()
                }

                R.id.navItemDesign -> {
                    // The design pager is launched under the same condition as in onCreate, and
                    // the dimension fragment is shown either way, with the submitted flag set.
                    if (!PreferenceHelper.getBoolean(
                            "pref_key_for_design_style_selection_intent_key",
                            false
                        ) &&
                        (itemActivityViewModel.item.width ?: 0f) > 0f &&
                        (itemActivityViewModel.item.height ?: 0f) > 0f
                    ) {

                        designResultLauncher?.launch(
                            Intent(self, DesignPagerActivity::class.java)
                        )
                    }
                    itemActivityViewModel.setSubmittedAndPost(true)
                    ItemFragment()
                }

                R.id.navFeature -> {
                    ItemDescriptionFragment()
                }

                R.id.navPricing -> {
                    PricingFragment()
                }

                else -> return false
            }
            // The result is ignored: if the inputs are invalid or the fragment is the same type,
            // the container is left as it was.
            replaceFragment(fragment, false)
        }
        // Always false, including after a successful replacement.
        return false
    }

    /**
     * Replaces the container's fragment unless one of the same type is already showing or the
     * current inputs fail validation, and returns whether the request counts as handled.
     */
    override fun replaceFragment(fragment: Fragment, addToBackStack: Boolean): Boolean {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // The same-type check avoids needless transactions. With ItemFragment to ItemFragment it
        // returns true without a transaction, so switching between inside, outside and design
        // keeps the existing fragment and relies only on the view model calls made before. The
        // other three types return false.
        when {
            currentFragment is SketchBoardFragment && fragment is SketchBoardFragment -> return false
            currentFragment is ItemFragment && fragment is ItemFragment -> return true
            currentFragment is ItemDescriptionFragment && fragment is ItemDescriptionFragment -> return false
            currentFragment is PricingFragment && fragment is PricingFragment -> return false
        }
        currentFocus?.clearFocus()
        // The input check runs after focus is cleared, so the field being edited is included in
        // it.
        if (!binding.frameContainer.areInputsValid()) return false

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Only the back-stack entry differs between these two paths; both replace the same
        // container.
        if (addToBackStack) {
            transaction.replace(
                R.id.fragmentContainer,
                fragment,
            )
            transaction.addToBackStack(null)
        } else {
            transaction.replace(
                R.id.fragmentContainer,
                fragment,
            )
        }
        transaction.commit()
        return true
    }

    /**
     * Unlike onSaveInstanceState, this never gives up: with no recognised fragment it falls back
     * to the dimension tab's ordinal.
     */
    private fun getCurrentTabIndex(): Int {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        val tabType: TabType = when (fragment) {
            is SketchBoardFragment -> TabType.ITEM_GENERIC_TAB
            is ItemFragment -> TabType.ITEM_DIMENSION_TAB
            is ItemDescriptionFragment -> TabType.ITEM_DESCRIPTION_TAB
            is PricingFragment -> TabType.ITEM_PRICING_TAB
            else -> TabType.ITEM_DIMENSION_TAB
        }
        return tabType.ordinal
    }

    /**
     * Called from both API callbacks, so the overlay is removed whether the request succeeds or
     * fails.
     */
    private fun hideBusyOverlay() {
        binding.progressBar.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the window from taking touches until hideBusyOverlay or onResume
     * clears it.
     */
    private fun showBusyOverlay() {
        binding.progressBar.visibility = View.VISIBLE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    // Voice command: asks to delete the item when the spoken text contains the delete phrase
    private fun handleDeleteVoiceCommand(result: String?) {
        // A null result does nothing.
        if (result != null) {
            // Both sides are lowercased with Locale.ROOT, so the match ignores case and does not
            // depend on the device locale. For example, if the phrase resource read "Delete Item",
            // the spoken text "please DELETE item" would match as a substring.
            val spokenText = result.lowercase(Locale.ROOT)
            val deleteCommand = resources.getString(R.string.delete_item).lowercase(Locale.ROOT)
            if (spokenText.contains(deleteCommand)) {
                // Follows the same locked-item and confirmation steps as the delete menu entry.
                if (itemActivityViewModel.locked) {
                    AppUtilities.showSnackbarMessage(
                        binding.root,
                        resources.getString(R.string.cannot_delete_demo_items)
                    )
                    // The 800 ms delay leaves the snackbar on screen briefly before the activity
                    // closes.
                    Handler(Looper.getMainLooper()).postDelayed({ finish() }, 800L)
                } else {
                    dialogHelper.showAlertWithDefaults(
                        self,
                        resources.getString(R.string.warning),
                        resources.getString(R.string.delete_item_message),
                        resources.getString(R.string.yes),
                        resources.getString(R.string.no),
                        null,
                        true,
                        object : DialogHelper.DialogClickListener {
                            override fun onDialogButtonClicked(stateClicked: DialogHelper.DialogButton) {
                                if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                    // The delete request is recorded before deleteItem is awaited,
                                    // and finish() runs only after deleteItem returns.
                                    itemActivityViewModel.setDeleteRequested(true)
                                    CoroutineScope(Dispatchers.Main).launch {
                                        itemActivityViewModel.deleteItem()
                                        finish()
                                    }
                                } else {
                                    itemActivityViewModel.setDeleteRequested(false)
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Fills the toolbar, view models and item state from the intent; onCreate's tab choice depends
     * on the item type set here.
     */
    private fun initViews() {
        val toolbar = binding.itemBinding.toolbar
        setSupportActionBar(toolbar)
        binding.itemBinding.toolbar.title = "DEMO0001"
        binding.itemBinding.toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        // Must be created before any dialog path runs, since the menu, permission and error
        // handlers all use it.
        dialogHelper = DialogHelper(self)
        binding.contentBinding.navigationView.menu.findItem(R.id.navPricing).isVisible =
            PreferenceHelper.getBoolean(
                "pref_key_pricing_allowed",
                false
            )

        // ViewModelProvider keeps these view models for the same activity across configuration
        // changes, so a recreated screen keeps the item it was editing.
        itemActivityViewModel = ViewModelProvider(this).get(ItemActivityViewModel::class.java)
        itemActivityViewModel.callback = this

        speechRecognitionViewModel = ViewModelProvider(this).get(SpeechRecognizerViewModel::class.java)
        // Observed with this activity as the lifecycle owner, so results arrive only while it is
        // active; onDestroy also removes the observer explicitly.
        speechRecognitionViewModel.resultLiveData.observe(this, speechObserver)

        // The mode comes straight from the ITEM_SOURCE extra; only the exact value "existingItem"
        // selects the loading branch, and any other value or a missing extra is treated as a new
        // item.
        itemActivityViewModel.itemMode = intent.getStringExtra("ITEM_SOURCE")
        val existing = itemActivityViewModel.itemMode == "existingItem"
        // An existing item takes its lock state, project and item identifiers and type from
        // extras; missing numeric extras fall back to 0, and a missing type falls back to the
        // window type.
        if (existing) {
            itemActivityViewModel.locked = intent.getBooleanExtra("IS_DEMO_PROJECT", false)
            itemActivityViewModel.projectName = intent.getStringExtra("PROJECT_NUMBER") ?: ""
            itemActivityViewModel.item.itemNumber = intent.getIntExtra("ITEM_NUMBER", 0)
            itemActivityViewModel.selectItem(intent.getLongExtra("ITEM_ID", 0L))
            itemActivityViewModel.item.id = intent.getLongExtra("ITEM_ID", 0L)
            itemActivityViewModel.projectId = intent.getLongExtra("SERVER_PROJECT_ID", 0L)
            itemActivityViewModel.item.itemType =
                intent.getIntExtra("ITEM_TYPE", ProductType.WINDOW.id)
        } else {
            // A new item is created only while the item id is still 0, so a retained view model
            // that already holds an id does not create a second one.
            if (itemActivityViewModel.item.id == 0L) {
                itemActivityViewModel.itemSolution = MeasurementItem()
                itemActivityViewModel.refreshSolution()
                itemActivityViewModel.item.itemType =
                    intent.getIntExtra("ITEM_TYPE", ProductType.WINDOW.id)
                itemActivityViewModel.item.projectId = intent.getLongExtra("PROJECT_ID", 0L)
                itemActivityViewModel.projectId = intent.getLongExtra("SERVER_PROJECT_ID", 0L)
                itemActivityViewModel.projectName = intent.getStringExtra("PROJECT_NUMBER") ?: ""
                itemActivityViewModel.item.itemNumber =
                    intent.getIntExtra("ITEM_NUMBER", 1)
                itemActivityViewModel.item.reference = intent.getStringExtra("ITEM_REFERENCE")
                // Saving locally, resetting the attribute model and posting the item and its
                // attributes happen in that order inside one coroutine; the values set above are
                // already in place when it runs.
                CoroutineScope(Dispatchers.Main).launch {
                    itemActivityViewModel.saveItemInternal()
                    itemActivityViewModel.itemAttributeModel = ItemAttributeModel()
                    itemActivityViewModel.postItem()
                    itemActivityViewModel.postAttributes()
                }
            }
            // Launched as its own coroutine after the one above, for both new and retained items,
            // using the project id, item id and type held when it starts.
            CoroutineScope(Dispatchers.Main).launch {
                itemActivityViewModel.loadPreviousItemId(
                    itemActivityViewModel.item.projectId,
                    itemActivityViewModel.item.id,
                    itemActivityViewModel.item.itemType
                )
            }
        }

        val b1 = binding.contentBinding
        // Generic items hide the outside and design entries and reuse the inside entry, with a
        // sketch title and icon, as the only view tab.
        if (itemActivityViewModel.item.itemType == ProductType.GENERIC.id) {
            b1.navigationView.menu.findItem(R.id.navItemOutside).isVisible = false
            b1.navigationView.menu.findItem(R.id.navItemDesign).isVisible = false
            b1.navigationView.menu.findItem(R.id.navItemInside).isVisible = true
            b1.navigationView.menu.findItem(R.id.navItemInside).title =
                getString(R.string.action_sketch)
            b1.navigationView.menu.findItem(R.id.navItemInside).icon =
                ContextCompat.getDrawable(self, R.drawable.ic_sketch)
        }
    }

    /**
     * Registers the click listeners and both result launchers; this runs during onCreate, which is
     * when registerForActivityResult must be called.
     */
    private fun bindListeners() {
        binding.itemBinding.toolbar.setNavigationOnClickListener { view ->
            onNavigationBackClick(view)
        }
        binding.contentBinding.navigationView.setOnItemSelectedListener {
            handleBottomNavSelection(binding, it)
        }

        // The settings result always leads to showCurrentTab, so the tab saved in selectedTab is
        // rebuilt.
        settingsResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> showCurrentTab(result) }

        // The design pager result goes to onDimensionResult, which acts only on RESULT_OK.
        designResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onDimensionResult(result) }
    }

    /**
     * The view is not used; the toolbar's back arrow follows the same path as the system back
     * press, including input validation.
     */
    private fun onNavigationBackClick(view: View) {
        onBackPressed()
    }

    /**
     * Used by onAPIFailure to show the error message.
     */
    fun showError(msg: String?) {
        // Shows the dialog only while the window is active and there is a message; the OK button
        // just closes it.
        if (window.isActive && msg != null) {
            dialogHelper.showAlertWithDefaults(
                self,
                resources.getString(R.string.warning),
                msg,
                resources.getString(R.string.action_ok),
                null,
                null,
                true,
                object : DialogHelper.DialogClickListener {
                    override fun onDialogButtonClicked(stateClicked: DialogHelper.DialogButton) {
                    }
                }
            )
        }
    }

    /**
     * Finishes straight away, without the input validation that onBackPressed does.
     */
    override fun onBackRequested() {
        finish()
    }

    /**
     * Runs when the view model starts an API call, and blocks touches until one of the result
     * callbacks arrives.
     */
    override fun onAPIStart() {
        showBusyOverlay()
    }
}

/**
 * The item's type (a ProductType id, kept in measureUnit), number (sheetCount) and reference
 * (title), and its fitted width and height (depth and area values).
 */
@get:JvmName("alias1_measure") @set:JvmName("alias1_measure_set")
private var app.measure.model.MeasureSettings.itemType: Int
    get() = measureUnit
    set(value) {
        // The type id is stored in measureUnit, so reading and writing itemType changes that field
        // directly.
        measureUnit = value
    }
/**
 * A null sheetCount reads as 0, so an item with no stored number reports itemNumber 0.
 */
@get:JvmName("alias2_measure") @set:JvmName("alias2_measure_set")
private var app.measure.model.MeasureSettings.itemNumber: Int
    get() = sheetCount ?: 0
    set(value) {
        sheetCount = value
    }
@get:JvmName("alias3_measure") @set:JvmName("alias3_measure_set")
private var app.measure.model.MeasureSettings.reference: String?
    get() = title
    set(value) {
        title = value
    }
/**
 * Width and height are read-only here: width reads depthValue and height reads areaValue, and
 * either may be null, which the design checks treat as 0.
 */
@get:JvmName("alias4_measure")
private val app.measure.model.MeasureSettings.width: Float? get() = depthValue
@get:JvmName("alias5_measure")
private val app.measure.model.MeasureSettings.height: Float? get() = areaValue

/** The placement the screen starts on. */
@JvmName("alias6_setInitialPlacement")
private fun ItemActivityViewModel.setInitialPlacement(placementId: Int) = updatePlacement(placementId)
