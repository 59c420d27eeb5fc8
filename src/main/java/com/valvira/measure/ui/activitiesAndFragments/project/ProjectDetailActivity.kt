/*
 * Hosts the add/edit project screen: a toolbar, a bottom navigation bar and one content container
 * whose fragment is swapped between the items, header, send, history and new-item screens.
 * setupViewModels reads the intent extra PROJECT_SOURCE to either load an existing project or
 * start a new one in ProjectEditViewModel, whose form then feeds titles, dialogs and the demo
 * checks. Fragments reach the activity through IProjectDetailController (replaceFragment, the
 * launch methods, onBackRequested, setTitle2), and ApiCallback shows and hides a touch-blocking
 * progress overlay. onCreate must bind the layout, then run setupViewModels and setupListeners,
 * and only then restore the saved tab, since later steps read lateinit fields those calls set.
 */
package com.valvira.measure.ui.activitiesAndFragments.project

import androidx.core.content.res.ResourcesCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.net.Uri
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
import com.valvira.measure.R
import com.valvira.measure.interfaces.ApiCallback
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.ClickRouter
import com.valvira.measure.ui.activitiesAndFragments.navigation.AboutUsActivity
import com.valvira.measure.ui.activitiesAndFragments.navigation.FeedBackActivity
import com.valvira.measure.ui.activitiesAndFragments.navigation.ReportIssuesActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.SettingActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.WebViewActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.DialogHelper.AlertCallback
import com.valvira.measure.utilities.DialogHelper.DialogButton
import com.valvira.measure.utilities.PermissionHelper
import com.valvira.measure.viewmodel.FileListViewModel
import com.valvira.measure.viewmodel.ProjectEditViewModel
import com.valvira.measure.viewmodel.ProjectItemsViewModel
import com.valvira.measure.viewmodel.SpeechRecognizerViewModel
import app.binding.ActivityProjectDetailBinding
import app.speech.SpeechDictation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.AppLink
import app.model.TabType
import java.util.Locale

/** Controller for Adding/Editing project section */
class ProjectDetailActivity : BaseActivity(), ProjectBaseFragment.IProjectDetailController, AlertCallback, ApiCallback {

    var tabIndex: Int = 0

    /**
     * Toolbar back handling. With no back stack entries it goes through onBackPressed, which may
     * close the screen. Otherwise it pops one entry and resets the title from the project form.
     */
    fun handleNavigationClick(it: View) {
        if (supportFragmentManager.backStackEntryCount == 0) {
            onBackPressed()
        } else {
            popBackStackAndUpdateTitle()
        }
    }

    /**
     * Set in onCreate before any other method reads it. The toolbar, bottom navigation, snackbars
     * and progress overlay all go through this binding.
     */
    private lateinit var binding: ActivityProjectDetailBinding
    /**
     * Same object as this. It is passed where a Context, LifecycleOwner, ViewModelStoreOwner or
     * AlertCallback is expected.
     */
    private var activity: ProjectDetailActivity = this
    /**
     * Registered in setupListeners during onCreate; registerForActivityResult must be called
     * before the activity is started. It is cleared in onDestroy, so startItemActivityForResult
     * does nothing after that.
     */
    private var addressLauncher: ActivityResultLauncher<Intent>? = null
    private lateinit var projectDetailViewModel: ProjectEditViewModel
    private lateinit var projectHeaderViewModel: FileListViewModel
    /**
     * Read by onBackPressed whenever ProjectItemsFragment is the current fragment. It is lateinit,
     * so it must be assigned before that happens; nothing in this class assigns it.
     */
    lateinit var projectItems: ProjectItemsFragment
    private lateinit var projectItemsViewModel: ProjectItemsViewModel
    private lateinit var speechRecViewModel: SpeechRecognizerViewModel
    /**
     * Kept in a field so that onDestroy removes the same observer instance that setupViewModels
     * registered.
     */
    private val speechObserver = ProjectDetailCallback(this)

    /**
     * Callback for the single-button error dialog in showErrorDialog, where the OK press needs no
     * follow-up.
     */
    class NoOpDialogActionListener : AlertCallback {
        override fun onAlertButtonClicked(stateClicked: DialogButton) {
            // No Operation
        }
    }

    /**
     * Receives the result of addressLauncher. When the returned intent carries extras, each named
     * extra is copied into the form field assigned below. A missing string key gives null, and a
     * missing double key gives 0.0. The project is then posted as an existing project. A result
     * without extras skips all of that but still resyncs the bottom navigation check and the menu.
     */
    fun handleAddressResult(result: ActivityResult) {
        val address = result.data
        address?.extras?.let {
            projectDetailViewModel.projectForm.clientName = it.getString("ADDRESS_LINE_1")
            projectDetailViewModel.projectForm.address = it.getString("ADDRESS_LINE_2")
            projectDetailViewModel.projectForm.city = it.getString("CITY")
            projectDetailViewModel.projectForm.roomName = it.getString("STATE")
            projectDetailViewModel.projectForm.unitName = it.getString("COUNTRY")
            projectDetailViewModel.projectForm.label = it.getString("ZIP_CODE")
            projectDetailViewModel.projectForm.totalArea = it.getDouble("LATITUDE")
            projectDetailViewModel.projectForm.totalCost = it.getDouble("LONGITUDE")
            // Switches the mode to existingProject before postForm, so the post treats this
            // project as already created.
            projectDetailViewModel.mode = "existingProject"
            projectDetailViewModel.postForm()
            speechRecViewModel.hideError()
        }
        // The launched screen may have changed what is shown, so the checked bottom item is set
        // again from the fragment in content_view. Only the items and header fragments have a
        // matching item here.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.content_view)
        if (currentFragment is ProjectItemsFragment) {
            binding.bottomNavLayout.bottomNav.menu.findItem(R.id.navigation_project_items).isChecked = true
        } else if (currentFragment is ProjectDetailFragment2) {
            binding.bottomNavLayout.bottomNav.menu.findItem(R.id.navigation_project_header).isChecked = true
        }

        // Rebuilds the menu so the delete-selections button and the mic icon match the current
        // state.
        invalidateOptionsMenu()
    }

    /**
     * Handles Delete and Save actions that should originate from the Activity
     */
    fun handleTitleAction(item: String?) {
        // Delete is tested first and is case-sensitive. Save is matched case-insensitively in the
        // default locale, so both "Save Project" and "SAVE PROJECT" match. Any other text does
        // nothing.
        item?.let {
            if (item.contains(resources.getString(R.string.text_delete_project))) {
                // The completed flag blocks both delete and save. When it is false, the
                // confirmation dialog reports back to onAlertButtonClicked on this activity,
                // because activity is passed as the callback.
                if (!projectDetailViewModel.projectForm.completed) {
                    dialogHelper.showAlertDialog(
                        activity,
                        resources.getString(R.string.warning),
                        resources.getString(R.string.delete_project_message),
                        resources.getString(R.string.text_yes),
                        resources.getString(R.string.text_cancel),
                        null,
                        false,
                        activity,
                        null
                    )
                } else {
                    AppUtilities.showSnackbarMessage(binding.root, resources.getString(R.string.cannot_delete_demo))
                    // Waits 800 ms so the snackbar can be seen before the screen closes.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            finish()
                        },
                        800L
                    )
                }
            } else if (item.lowercase(Locale.getDefault()).contains(resources.getString(R.string.text_save_project).lowercase(Locale.getDefault()))) {
                // When the form is not completed, saving is just closing the screen; the draft is
                // written by onPause.
                if (!projectDetailViewModel.projectForm.completed) {
                    finish()
                } else {
                    AppUtilities.showSnackbarMessage(binding.root, resources.getString(R.string.cannot_change_in_demo))
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                    }, 800L)
                }
            }
        }
    }

    private fun setupViewModels() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        binding.toolbarLayout.toolbar.setNavigationIcon(R.drawable.ic_back_base)
        dialogHelper = DialogHelper(activity)
        // ViewModelProvider scoped to this activity returns the same instances after a
        // configuration change. This is why the form can already hold a sheet name when the
        // new-project branch below checks for one.
        projectDetailViewModel = ViewModelProvider(activity).get(ProjectEditViewModel::class.java) as ProjectEditViewModel
        projectHeaderViewModel = ViewModelProvider(activity).get(FileListViewModel::class.java) as FileListViewModel
        projectItemsViewModel = ViewModelProvider(activity).get(ProjectItemsViewModel::class.java) as ProjectItemsViewModel
        speechRecViewModel = ViewModelProvider(activity).get(SpeechRecognizerViewModel::class.java) as SpeechRecognizerViewModel
        // The observer is bound to this activity's lifecycle and is also removed explicitly in
        // onDestroy.
        speechRecViewModel.resultLiveData.observe(activity, speechObserver)
        // Makes this activity the view model's ApiCallback, so onAPIStart, onAPISuccess and
        // onAPIFailure drive the progress overlay.
        projectDetailViewModel.listener = this

        // Determine if we are creating a new project or editing an existing one
        intent?.let { it ->
            if (it.getStringExtra("PROJECT_SOURCE") == "existingProject") {
                projectDetailViewModel.mode = "existingProject"
                // Uses -1 when PROJECT_ID is missing from the intent.
                projectDetailViewModel.projectForm.recordId = it.getLongExtra("PROJECT_ID", -1L)
                // launch on Dispatchers.Main queues the block instead of running it inline. The
                // title just below is therefore built from whatever the form holds before
                // loadProject runs.
                CoroutineScope(Dispatchers.Main).launch {
                    projectDetailViewModel.loadProject()
                }
                // Initialize tab title here
                val title = if (projectDetailViewModel.projectForm.siteName.isNullOrEmpty()) {
                    projectDetailViewModel.projectForm.sheetName
                } else {
                    "${projectDetailViewModel.projectForm.siteName}: ${projectDetailViewModel.projectForm.sheetName}"
                }
                setTitle(title)
                // Picks the first tab from the item count. With one or more items the items list
                // opens and its bottom item is checked; with zero items the header form opens.
                CoroutineScope(Dispatchers.Main).launch {
                    val count = projectItemsViewModel.getItemCount(projectDetailViewModel.projectForm.recordId)
                    if (count > 0) {
                        replaceFragment(ProjectItemsFragment(), false)
                        binding.bottomNavLayout.bottomNav.menu.findItem(R.id.navigation_project_items).isChecked = true
                    } else {
                        replaceFragment(ProjectDetailFragment2(), false)
                    }
                }
            } else {
                // Runs only while the form has no sheet name. After recreation the retained view
                // model already has one, so the new project is not started twice and the restored
                // fragment is kept.
                if (projectDetailViewModel.projectForm.sheetName.isEmpty()) {
                    projectDetailViewModel.startSync()
                    projectDetailViewModel.mode = "newProject"
                    setTitle(projectDetailViewModel.projectForm.sheetName)
                    projectDetailViewModel.postForm()
                    replaceFragment(ProjectDetailFragment2(), false)
                }
            }
        }
    }

    /**
     * popBackStack is asynchronous, so the fragment in content_view may still be the old one right
     * after this call. The title is built from the project form, not from the fragment, so it is
     * correct either way.
     */
    private fun popBackStackAndUpdateTitle() {
        // Pop the back stack
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        }

        val title = if (projectDetailViewModel.projectForm.siteName.isNullOrEmpty()) {
            projectDetailViewModel.projectForm.sheetName
        } else {
            "${projectDetailViewModel.projectForm.siteName}: ${projectDetailViewModel.projectForm.sheetName}"
        }
        setTitle(title)
    }

    private fun setupListeners() {
        // The toolbar back arrow is routed through ClickRouter with the argument 6.
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(ClickRouter(this, 6))

        // Set up bottom navigation listener
        binding.bottomNavLayout.bottomNav.setOnItemSelectedListener(ProjectDetailCallback(this))

        // Launcher for address result
        addressLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ProjectDetailCallback(this)
        )
    }

    /**
     * Maps the four bottom items to their fragments, always without the back stack. Returning true
     * lets the bar show the tapped item as selected, even when replaceFragment finds the fragment
     * already shown and does nothing.
     */
    public fun handleBottomNavItem(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_project_items -> replaceFragment(ProjectItemsFragment(), false)
            R.id.navigation_project_header -> replaceFragment(ProjectDetailFragment2(), false)
            R.id.navigation_project_send -> replaceFragment(ProjectSendFragment(), false)
            R.id.navigation_project_history -> replaceFragment(ProjectDocumentHistoryFragment(), false)
        }
        return true
    }

    // Link fragment to controller interface
    override fun startItemActivityForResult(intent: Intent) {
        // Launches through addressLauncher, so the result comes back through handleAddressResult
        // via the registered callback.
        addressLauncher?.launch(intent)
    }

    override fun startItemActivity(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Returns false and skips the transaction when a fragment of the same type is already in
     * content_view; for three of those types it also rechecks a bottom item. On the non-back-stack
     * path, one back stack entry is popped first. For example, moving from the new-item form,
     * which was added with the back stack, to the history tab removes that entry before the
     * history screen replaces it.
     */
    override fun replaceFragment(fragment: Fragment, addToBackStack: Boolean): Boolean {
        // Check if the current running fragment is the same
        val currentFragment = supportFragmentManager.findFragmentById(R.id.content_view)
        if (currentFragment is ProjectItemsFragment && fragment is ProjectItemsFragment) {
            binding.bottomNavLayout.bottomNav.menu.findItem(R.id.navigation_project_items).isChecked = true
            return false
        } else if (currentFragment is ProjectDetailFragment2 && fragment is ProjectDetailFragment2) {
            binding.bottomNavLayout.bottomNav.menu.findItem(R.id.navigation_project_header).isChecked = true
            return false
        } else if (currentFragment is ProjectDetailFragment && fragment is ProjectDetailFragment) {
            // A ProjectDetailFragment counts as part of the items tab, so the items entry stays
            // checked.
            binding.bottomNavLayout.bottomNav.menu.findItem(R.id.navigation_project_items).isChecked = true
            return false
        } else if (currentFragment is ProjectSendFragment && fragment is ProjectSendFragment) {
            return false
        } else if (currentFragment is ProjectDocumentHistoryFragment && fragment is ProjectDocumentHistoryFragment) {
            return false
        } else {
            if (addToBackStack) {
                val ft = supportFragmentManager.beginTransaction()
                ft.replace(R.id.content_view, fragment)
                ft.addToBackStack(null)
                ft.commit()
            } else {
                popBackStackAndUpdateTitle()
                val ft = supportFragmentManager.beginTransaction()
                ft.replace(R.id.content_view, fragment)
                ft.commit()
            }
        }

        // Runs only when a transaction was committed, so the delete-selections button is shown
        // only while the items fragment is current.
        invalidateOptionsMenu()
        return true
    }

    /** Controls actions triggered by back button click. Activity gets killed by default if back action is not handled */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // With an empty back stack, an active multi-selection in the items list is cleared first,
        // and that press goes no further. Otherwise super.onBackPressed runs its default handling,
        // which closes the activity when nothing else handles the press.
        if (supportFragmentManager.backStackEntryCount == 0) {
            if (supportFragmentManager.findFragmentById(R.id.content_view) is ProjectItemsFragment && projectItems.isMultiSelectionActive()) {
                projectItems.clearSelection()
                return
            }
            super.onBackPressed()
        } else {
            // Sets the title, then popBackStackAndUpdateTitle sets the same text again after
            // popping one entry.
            val title = if (projectDetailViewModel.projectForm.siteName.isNullOrEmpty()) {
                projectDetailViewModel.projectForm.sheetName
            } else {
                "${projectDetailViewModel.projectForm.siteName}: ${projectDetailViewModel.projectForm.sheetName}"
            }
            setTitle(title)

            popBackStackAndUpdateTitle()
        }

        // Runs after either branch above. Since popBackStack is asynchronous, the fragment checked
        // here is still the one shown before this press. When that is the items list and no
        // selection is active, the screen closes: after a snackbar and an 800 ms delay for a
        // completed form, or at once after logging PROJ_SAVE.
        if (supportFragmentManager.findFragmentById(R.id.content_view) is ProjectItemsFragment) {
            if (projectItems.isMultiSelectionActive()) {
                projectItems.clearSelection()
            } else {
                if (projectDetailViewModel.projectForm.completed) {
                    AppUtilities.showSnackbarMessage(binding.root, resources.getString(R.string.cannot_change_in_demo))
                    Handler(Looper.getMainLooper()).postDelayed({
                        finish()
                    }, 800L)
                } else {
                    AnalyticsTracker.logEvent("PROJ_SAVE")
                    finish()
                }
            }
        }
    }

    /**
     * A null message shows nothing. Otherwise it opens a dialog with only an OK button; the true
     * passed here differs from the false used by the confirmation dialogs.
     */
    fun showErrorDialog(message: String?) {
        message?.let {
            dialogHelper.showAlertDialog(
                this,
                resources.getString(R.string.warning),
                it,
                resources.getString(R.string.text_ok),
                null,
                null,
                true,
                NoOpDialogActionListener(),
                null
            )
        }
    }

    private fun showProgress() {
        // Show progress overlay
        binding.progressOverlay.visibility = View.VISIBLE
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches while the overlay is shown.
        // hideProgress and onResume clear it.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    private fun hideProgress() {
        // Hide progress overlay
        binding.progressOverlay.visibility = View.GONE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view must be set before setupViewModels, because that method configures the toolbar
        // through the binding.
        binding = ActivityProjectDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViewModels()
        setupListeners()
        // Restores the tab recorded by onSaveInstanceState. If no tab was written, getInt returns
        // 0, the ordinal of the first TabType constant. Fragments are already restored into
        // content_view by this point, so if that fragment has the same type, replaceFragment only
        // resyncs the bottom item and returns false.
        savedInstanceState?.let {
            val currentTab = it.getInt("CURRENT_SELECTED_TAB")
            when (currentTab) {
                TabType.NEW_ITEM_TAB.ordinal -> {
                    // Handle New Item Tab
                    val target = ProjectDetailFragment()
                    // The new-item form receives the local record id, the sheet name and the
                    // server project id as arguments.
                    val bundle = Bundle()
                    bundle.putLong("PROJECT_ID", projectDetailViewModel.projectForm.recordId)
                    bundle.putString("PROJECT_NUMBER", projectDetailViewModel.projectForm.sheetName)
                    bundle.putLong("SERVER_PROJECT_ID", projectDetailViewModel.projectId)
                    target.arguments = bundle
                    // Only this tab goes on the back stack, so back or the toolbar arrow returns
                    // to the previous tab instead of closing the screen.
                    replaceFragment(target, true)
                }
                TabType.PROJECT_ITEMS_TAB.ordinal -> {
                    // Handle Project Items Tab
                    val target = ProjectItemsFragment()
                    replaceFragment(target, addToBackStack = false)
                }
                TabType.PROJECT_HEADER_TAB.ordinal -> {
                    // Handle Project Header Tab
                    val target = ProjectDetailFragment2()
                    replaceFragment(target, addToBackStack = false)
                }
                TabType.PROJECT_SEND_TAB.ordinal -> {
                    // Handle Project Send Tab
                    val target = ProjectSendFragment()
                    replaceFragment(target, addToBackStack = false)
                }
                TabType.PROJECT_HISTORY_TAB.ordinal -> {
                    // Handle Project History Tab
                    val target = ProjectDocumentHistoryFragment()
                    replaceFragment(target, addToBackStack = false)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.let {
            menuInflater.inflate(R.menu.editmenu, it)
            val micButton = it.findItem(R.id.action_voice)
            val delAll = it.findItem(R.id.action_delete_selections)
            // The delete-selections button starts hidden on every menu build. It is shown only
            // when the items fragment is current, and that is why replaceFragment and the resume
            // path call invalidateOptionsMenu.
            delAll?.isVisible = false
            // The mic shows the voice_off icon while dictation is on and ic_mic while it is off.
            if (SpeechDictation.isEnabled()) {
                micButton?.setIcon(R.drawable.voice_off)
            } else {
                micButton?.setIcon(R.drawable.ic_mic)
            }

            // The same button shows a clear icon while selection is enabled and a delete icon
            // otherwise.
            if (projectItemsViewModel.isSelectionEnabled()) {
                delAll?.setIcon(R.drawable.ic_clear_filter)
            } else {
                delAll?.setIcon(R.drawable.ic_delete)
            }

            if (supportFragmentManager.findFragmentById(R.id.content_view) is ProjectItemsFragment) {
                delAll?.isVisible = true
            }
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also drops the result launcher, so calls arriving after destruction launch nothing.
        speechRecViewModel.resultLiveData.removeObserver(speechObserver)
        addressLauncher = null
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_voice -> {
                // Marks the form dirty. onRequestPermissionsResult only reacts while this flag is
                // set, together with request code 11.
                projectDetailViewModel.dirty = true
                // Toggles dictation. When starting, recognition begins only if the audio
                // permission check passes; the outcome of any request it makes arrives in
                // onRequestPermissionsResult.
                if (SpeechDictation.isEnabled()) {
                    // Stop speech recognition
                    item.icon = ResourcesCompat.getDrawable(resources, R.drawable.voice_on, theme)
                    speechRecViewModel.stopRecognizing()
                } else {
                    if (PermissionHelper.checkRecordAudioPermission(activity)) {
                        speechRecViewModel.startRecognizing()
                        item.icon = ResourcesCompat.getDrawable(resources, R.drawable.voice_off, theme)
                    }
                }
            }

            R.id.action_setting -> {
                AppUtilities.showSnackbarMessage(binding.root, resources.getString(R.string.tutorial))
            }

            R.id.action_help -> {
                AnalyticsTracker.logEvent("PROJ_HELP")
                val intent = Intent(activity, WebViewActivity::class.java)
                // The help page address is the base help link followed by the add/edit project
                // link.
                intent.putExtra("WEBVIEW_LINK", AppUtilities.getUrl(AppLink.HELP_LINK_BASE) + AppUtilities.getUrl(AppLink.HELP_LINK_ADD_EDIT_PROJECT))
                startActivity(intent)
            }

            R.id.action_settings -> {
                startActivity(Intent(activity, SettingActivity::class.java))
            }

            R.id.action_report_bug -> {
                startActivity(Intent(activity, FeedBackActivity::class.java))
            }

            R.id.action_report_issues -> {
                startActivity(Intent(activity, ReportIssuesActivity::class.java))
            }

            R.id.action_rate_app -> {
                AppUtilities.openAppRating(activity)
            }

            R.id.action_about_us -> {
                startActivity(Intent(activity, AboutUsActivity::class.java))
            }
        }
        // Every item is also passed to the superclass, whatever happened above.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Dictation stops whenever the screen leaves the foreground, and the form is saved as a
        // draft on the main dispatcher.
        speechRecViewModel.stopRecognizing()
        CoroutineScope(Dispatchers.Main).launch {
            projectDetailViewModel.saveDraft()
        }
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val allPermissionsGranted = PermissionHelper.allPermissionsGranted(grantResults)
        val shouldShowRequestPermissionRationale = PermissionHelper.shouldShowPermissionRationale(activity, permissions)
        // Acts only for request code 11 and only after the mic button set dirty. On a grant,
        // recognition starts and the menu is rebuilt so the mic icon updates.
        if (projectDetailViewModel.dirty && requestCode == 11) {
            if (allPermissionsGranted) {
                speechRecViewModel.startRecognizing()
                invalidateOptionsMenu()
            } else {
                // When a rationale should be shown, the dialog's positive path opens this app's
                // system settings page so the permission can be changed there. In the other case,
                // confirming the dialog runs the permission check again.
                if (shouldShowRequestPermissionRationale) {
                    // Permission denied showing explanation
                    dialogHelper.requestStoragePermission(
                        resources.getString(R.string.microphone),
                        activity,
                        object : DialogHelper.PermissionCallback {
                            override fun onPermissionGranted() {
                                val intent = Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                                    Uri.fromParts(
                                        "package",
                                        this@ProjectDetailActivity.packageName,
                                        null
                                    )
                                )
                                startActivity(intent)
                            }

                            override fun onPermissionDenied() {
                                // No Implementation
                            }
                        }
                    )
                } else {
                    // Permission denied requesting permission for first time
                    dialogHelper.showAlertDialog(
                        this,
                        resources.getString(R.string.microphone),
                        resources.getString(R.string.alert_msg_speech),
                        resources.getString(R.string.text_ok),
                        resources.getString(R.string.text_cancel),
                        null,
                        false,
                        object : AlertCallback {
                            override fun onAlertButtonClicked(stateClicked: DialogButton) {
                                if (stateClicked == DialogButton.POSITIVE) {
                                    PermissionHelper.checkRecordAudioPermission(activity)
                                }
                            }
                        },
                        null
                    )
                }
            }
        }
    }

    override fun onResume() {
        // Clears any touch block left by the progress overlay before the screen becomes
        // interactive again.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val currentFragment = supportFragmentManager.findFragmentById(R.id.content_view)
        if (currentFragment is ProjectItemsFragment) {
            binding.bottomNavLayout.bottomNav.menu.findItem(R.id.navigation_project_items).isChecked = true
        } else if (currentFragment is ProjectDetailFragment2) {
            binding.bottomNavLayout.bottomNav.menu.findItem(R.id.navigation_project_header).isChecked = true
        }
        super.onResume()
        invalidateOptionsMenu()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save the current selected tab
        val currentFragment = supportFragmentManager.findFragmentById(R.id.content_view)
        // Only these five fragment types record a tab. Any other fragment, or an empty container,
        // writes no key, so onCreate reads 0.
        when (currentFragment) {
            is ProjectDetailFragment -> {
                // Create New Item
                val currentTab = TabType.NEW_ITEM_TAB
                outState.putInt("CURRENT_SELECTED_TAB", currentTab.ordinal)
            }
            is ProjectItemsFragment -> {
                // Edit Project Items
                val currentTab = TabType.PROJECT_ITEMS_TAB
                outState.putInt("CURRENT_SELECTED_TAB", currentTab.ordinal)
            }
            is ProjectDetailFragment2 -> {
                // Edit Project Header
                val currentTab = TabType.PROJECT_HEADER_TAB
                outState.putInt("CURRENT_SELECTED_TAB", currentTab.ordinal)
            }
            is ProjectSendFragment -> {
                // Send Project
                val currentTab = TabType.PROJECT_SEND_TAB
                outState.putInt("CURRENT_SELECTED_TAB", currentTab.ordinal)
            }
            is ProjectDocumentHistoryFragment -> {
                // Project History
                val currentTab = TabType.PROJECT_HISTORY_TAB
                outState.putInt("CURRENT_SELECTED_TAB", currentTab.ordinal)
            }
        }
    }

    override fun onBackRequested() {
        onBackPressed()
    }

    /**
     * Positive reply to the delete confirmation from handleTitleAction. It runs shareProject on
     * the main dispatcher and then shows the delete success message. The screen closes 800 ms
     * after the tap, whether or not that coroutine has finished.
     */
    override fun onAlertButtonClicked(stateClicked: DialogButton) {
        if (stateClicked == DialogButton.POSITIVE) {
            CoroutineScope(Dispatchers.Main).launch {
                projectDetailViewModel.shareProject()
                AppUtilities.showSnackbarMessage(binding.root, resources.getString(R.string.success_message_project_delete))
            }
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    finish()
                },
                800L
            )
        }
    }

    override fun onAPIStart() {
        showProgress()
    }

    override fun onAPISuccess(status: Int, data: Any?) {
        hideProgress()
    }

    /**
     * Every failure hides the overlay. Only codes 1, 401 and 500 show a dialog; any other code
     * fails silently.
     */
    override fun onAPIFailure(errorCode: Int) {
        hideProgress()
        when (errorCode) {
            1 -> {
                showErrorDialog(getString(R.string.error_unknown))
            }
            401 -> {
                showErrorDialog(getString(R.string.text_unauthorized))
            }
            500 -> {
                showErrorDialog(getString(R.string.text_server_error))
            }
        }
    }

    /**
     * Writes straight to the toolbar, while the other title updates in this class go through
     * setTitle.
     */
    override fun setTitle2(title: String) {
        binding.toolbarLayout.toolbar.title = title
    }

    companion object {
        /** The delayed close after deleting a project, for ProjectDetailRunnable. */
        @JvmStatic
        fun afterProjectDeleted(activity: ProjectDetailActivity) = activity.finish()

        /** The delayed close after the demo project's save snackbar, for ProjectDetailRunnable. */
        @JvmStatic
        fun afterChangesSaved(activity: ProjectDetailActivity) = activity.finish()

        /** The delayed close after the demo project's save entry, for ProjectDetailRunnable. */
        @JvmStatic
        fun afterSelectPressed(activity: ProjectDetailActivity) = activity.finish()

        /** The delayed close after the demo project's back press, for ProjectDetailRunnable. */
        @JvmStatic
        fun afterCancelPressed(activity: ProjectDetailActivity) = activity.finish()
    }
}
