/*
 * Runs the main project list screen. It has a drawer with account, help and info entries, a bottom
 * navigation for adding or importing projects and for settings, and a list of measurement projects
 * with send and delete menus. onCreate inflates the binding; initViews then creates the view
 * models and observes projects and the profile picture, and setupListeners wires clicks and
 * registers one ActivityResultLauncher per purchase, settings or account flow. Each result handler
 * clears the demo flag and resumes the interrupted action only if the AppUtilities and
 * PreferenceHelper checks now pass. Shared state includes pendingPhoneNumber,
 * projectListViewModel.selectedProjectId and the window's not-touchable flag; onResume clears that
 * flag after a project was opened.
 */
package com.valvira.measure.ui.activitiesAndFragments.project

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.valvira.measure.R
import com.valvira.measure.data.repositories.AuthenticationRepository
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity
import com.valvira.measure.ui.activitiesAndFragments.account.SignInActivity
import com.valvira.measure.ui.activitiesAndFragments.account.SignUpActivity
import com.valvira.measure.ui.activitiesAndFragments.account.UserProfileActivity
import com.valvira.measure.ui.activitiesAndFragments.account.VerificationActivity
import com.valvira.measure.ui.activitiesAndFragments.navigation.AboutUsActivity
import com.valvira.measure.ui.activitiesAndFragments.navigation.FeedBackActivity
import com.valvira.measure.ui.activitiesAndFragments.navigation.ReportIssuesActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.SettingActivity
import com.valvira.measure.ui.activitiesAndFragments.settings.WebViewActivity
import com.valvira.measure.ui.adapter.ProjectListAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PermissionHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.ProjectListViewModel
import com.valvira.measure.viewmodel.SettingsViewModel
import app.model.AppLink
import app.model.DocumentType
import app.model.ResultCode
import app.measure.model.MeasurementResult
import app.binding.ProjectListBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProjectListActivity : BaseActivity(), DialogHelper.ProjectNumberListener, View.OnClickListener {

    /**
     * Each launcher is registered in setupListeners during onCreate and set to null in onDestroy.
     * Callers use ?.launch or ?.let, so a launch attempted after onDestroy does nothing.
     */
    private var verificationLauncher: ActivityResultLauncher<Intent>? = null
    private var purchaseImportLauncher: ActivityResultLauncher<Intent>? = null
    private var settingsLauncher: ActivityResultLauncher<Intent>? = null
    private var purchaseAddProjectLauncher: ActivityResultLauncher<Intent>? = null
    private var purchaseQuoteLauncher : ActivityResultLauncher<Intent>? = null
    private var purchaseRfqLauncher : ActivityResultLauncher<Intent>? = null
    private var purchaseCompactSheetLauncher : ActivityResultLauncher<Intent>? = null

    private lateinit var binding: ProjectListBinding
    /**
     * Assigned in initViews. onDestroy and the nested listeners read it, so onCreate must have run
     * before any of them.
     */
    private lateinit var projectListViewModel: ProjectListViewModel
    private lateinit var settingsViewModel : SettingsViewModel

    /**
     * A phone number waiting for the call permission. A granted result for request 911 dials it,
     * and callPhoneNumber resets it to empty.
     */
    private var pendingPhoneNumber: String = ""
    /**
     * Created in setupRecyclerView during onCreate; onResume and the result handlers use it, so it
     * exists before any of them run.
     */
    private lateinit var projectListAdapter: ProjectListAdapter
    /**
     * Points to this activity. It serves as Context and owner argument, and the nested classes
     * reach it as activity.activity.
     */
    private var activity: ProjectListActivity = this

    /**
     * Kept as fields so onDestroy removes the same observer instances that initViews attached. The
     * companion's onProjectsObserved and onBitmapObserved also feed values straight into them.
     */
    private val projectsObserver = Observer<List<MeasurementResult>> {
        onProjectsLoaded(it)
    }
    private val logoObserver = Observer<Bitmap?> {
        setCompanyLogo(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProjectListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        // The launchers are registered here, inside onCreate, which meets the rule that
        // registerForActivityResult is called before the activity is started.
        setupListeners()
    }

    /**
     * Removing the observers needs projectListViewModel, which initViews assigned during onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Clear observers
        projectListViewModel.categoryProjects.removeObserver(projectsObserver)
        projectListViewModel.profilePicture.removeObserver(logoObserver)

        // Release activity result handlers
        verificationLauncher = null
        settingsLauncher = null
        purchaseImportLauncher = null
        purchaseAddProjectLauncher = null
        purchaseQuoteLauncher = null
        purchaseRfqLauncher = null
        purchaseCompactSheetLauncher = null
    }

    override fun onBackPressed() {
        // Close the navigation drawer first, if it is open
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // An open drawer is closed instead of leaving the screen, and the demo flag is
            // cleared. Several onClick branches call onBackPressed to shut the drawer before
            // opening another screen.
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            AppUtilities.setDemoProject(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        val permissionsGranted = PermissionHelper.allPermissionsGranted(grantResults)
        val permissionsDenied =
            PermissionHelper.shouldShowPermissionRationale(activity, permissions)

        // 911: call permission, 12: storage permission
        if (requestCode == 911) {
            if (permissionsGranted) {
                // The number saved when the call icon was tapped is dialed only after the grant;
                // callPhoneNumber then clears it.
                callPhoneNumber(pendingPhoneNumber)
            } else {
                if (permissionsDenied) {
                    // Permission blocked, offer the app settings
                    dialogHelper.showPermissionSettingsDialog(
                        resources.getString(R.string.call),
                        activity,
                        object : DialogHelper.PermissionCallback {
                            // Opens this app's system settings page, so the user can grant the
                            // blocked permission by hand.
                            override fun onPositiveClick() {
                                // Open app settings panel
                                startActivity(Intent().setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                ).setData(
                                    Uri.fromParts("package", packageName, null)
                                ))
                            }
                            override fun onNegativeClick() {}
                        })
                }
            }
        } else if (requestCode == 12) {
            if (permissionsGranted) {
                // Start project import process
                if (projectListViewModel.isInitialized) {
                    // isInitialized is cleared before importing, so a repeated grant result finds
                    // it false and does not start the import twice.
                    projectListViewModel.isInitialized = false
                    startImportProject()
                }
            } else {
                // permission denied
                if (permissionsDenied) {
                    // Calculate permission message based on android version
                    var permissionMsg: String = getString(R.string.storage)
                    // The label follows the permission group the system shows: files and media on
                    // API 30 to 32, photos and videos from API 33, and plain storage below 30.
                    // Example: a device on API 31 gets files_and_media.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
                        permissionMsg = getString(R.string.files_and_media)
                    }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionMsg = getString(R.string.photos_and_videos)
                    }
                    // Show user notification for permission denial
                    dialogHelper.showPermissionSettingsDialog(
                        permissionMsg,
                        activity,
                        object : DialogHelper.PermissionCallback {
                            override fun onPositiveClick() {
                                // Open app settings panel
                                startActivity(Intent().setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                ).setData(
                                    Uri.fromParts("package", packageName, null)
                                ))
                            }
                            override fun onNegativeClick() {
                                // Exit app
                                finish()
                            }
                        })
                } else {
                    // path where user selects deny in the first instance
                    // (Re) request storage permissions
                    requestStoragePermission()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Coming back to the list ends any demo session. It also clears the not-touchable flag
        // that is set before a project or new-project screen opens, so taps work again.
        AppUtilities.setDemoProject(false)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        binding.apply {
            // Rebinds every row, so changes made on other screens show on return.
            projectListAdapter.notifyDataSetChanged()
            // Registered, signed-in users get their saved name in the header, or their e-mail when
            // the trimmed name is blank, and the fourth entry is shown. Everyone else sees the
            // sign-up label, the fourth entry is hidden and settings are reloaded.
            if (PreferenceHelper.getBoolean("pref_key_user_registerd", false) && AuthenticationRepository.isUserSignedIn()) {
                profileHeader.fourthText.visibility = View.VISIBLE
                if (PreferenceHelper.getString("pref_key_username", "").trim().toString() == "") {
                    profileHeader.seventhText.text =
                        PreferenceHelper.getString(
                            "pref_key_user_email",
                            resources.getString(R.string.sign_up)
                        )
                }else{
                    // The fallbacks are nested: a missing name falls back to the e-mail, and a
                    // missing e-mail to the sign-up label.
                    profileHeader.seventhText.text =
                        PreferenceHelper.getString("pref_key_username", PreferenceHelper.getString("pref_key_user_email", resources.getString(R.string.sign_up))
                        )
                }
            } else {
                profileHeader.seventhText.text = resources.getString(R.string.sign_up)
                // loadSettings runs in a new coroutine on the main dispatcher; the header text and
                // visibility are set without waiting for it to finish.
                CoroutineScope(Dispatchers.Main).launch {
                    settingsViewModel.loadSettings()
                }
                profileHeader.fourthText.visibility = View.GONE
            }

            // Refresh profile picture and paid status
            if (PreferenceHelper.getBoolean("pref_key_user_verified", false) && AuthenticationRepository.isUserSignedIn()) {
                // The avatar's current width and height are passed so the picture is loaded for
                // that size; the bitmap then arrives through logoObserver.
                CoroutineScope(Dispatchers.Main).launch { projectListViewModel.loadProfilePicture(
                    profileHeader.avatarImage.width,
                    profileHeader.avatarImage.height
                ) }
                // For verified, signed-in users, hasAccess(false) decides the mode: with access
                // the Go Pro button is hidden and the title is the projects label, without it the
                // free-mode title shows.
                if (AppUtilities.hasAccess(false)) {
                    goProButton.visibility = View.GONE
                    toolbarLayout.toolbar.setTitle(R.string.menuProjects)
                } else {
                    goProButton.visibility = View.VISIBLE
                    toolbarLayout.toolbar.setTitle(R.string.modeFree)
                }
            } else {
                // Unverified or signed-out users always get the free-mode title and the Go Pro
                // button, whatever hasAccess would return.
                CoroutineScope(Dispatchers.Main).launch {
                    settingsViewModel.loadSettings()
                }
                goProButton.visibility = View.VISIBLE
                toolbarLayout.toolbar.setTitle(R.string.modeFree)
            }
        }
    }

    override fun onClick(v: View?) {
        // intent is a val that each branch either sets or skips by returning early, so every path
        // reaching startActivity at the end has assigned it exactly once.
        val intent: Intent
        binding.apply {
            // Both upgrade buttons open the purchase screen with the same INTENT_FOR value;
            // startActivity is used, so no result comes back here.
            if (v == goProButton || v == upgradeButton) {
                intent =
                    Intent(activity, PurchaseActivity::class.java).putExtra(
                        "INTENT_FOR", "PURCHASE_FROM_GO_PRO"
                    )
            }else if (v == profileHeader.headerLayout) {
                // Closes the drawer before any account screen opens.
                onBackPressed()
                if (PreferenceHelper.getBoolean("pref_key_user_registerd", false) && AuthenticationRepository.isUserSignedIn()) {
                    // A stored but unverified e-mail sends the user to verification. Otherwise the
                    // profile screen opens with setting 14's mode as EXTRA_PURCHASE. All three
                    // account screens use verificationLauncher, so their results arrive in
                    // onImportPurchaseResult.
                    if(PreferenceHelper.getString("pref_key_user_email", "") != "" &&
                        !PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
                        verificationLauncher?.launch(
                            Intent(activity, VerificationActivity::class.java)
                        )
                        return
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        val setting = settingsViewModel.getSetting(14)
                        verificationLauncher?.launch(
                            Intent(activity, UserProfileActivity::class.java)
                                .putExtra("EXTRA_PURCHASE", setting.mode)
                        )
                    }
                }else{
                    // For users who are not signed in, settings are reloaded first, and the
                    // sign-up screen opens only after loadSettings returns.
                    CoroutineScope(Dispatchers.Main).launch {
                        settingsViewModel.loadSettings()
                        verificationLauncher?.launch(Intent(activity, SignUpActivity::class.java))
                    }
                }
                return
            } else if (v == profileHeader.thirdText) {
                onBackPressed()
                AnalyticsTracker.logEvent("PROJ_LIST_HELP")
                intent = Intent(activity, WebViewActivity::class.java).putExtra(
                    "WEBVIEW_LINK",
                    AppUtilities.getUrl(AppLink.HELP_LINK_BASE)
                )
            }else if (v == profileHeader.secondText) {
                onBackPressed()
                intent = Intent(activity, FeedBackActivity::class.java)
            }else if (v == profileHeader.sixthText) {
                onBackPressed()
                intent = Intent(activity, ReportIssuesActivity::class.java)
            }else if (v == profileHeader.fifthText) {
                onBackPressed()
                // Opens the app rating flow and returns, because no intent is built for this
                // entry.
                AppUtilities.openAppRating(activity)
                return
            }else if (v == profileHeader.fourthText) {
                // This is the only drawer entry that does not call onBackPressed first, so the
                // drawer stays open behind the web view.
                intent = Intent(activity, WebViewActivity::class.java).putExtra(
                    "WEBVIEW_LINK",
                    AppUtilities.getUrl(AppLink.PRIVACY_LINK)
                )
            }else if (v == profileHeader.firstText) {
                onBackPressed()
                intent = Intent(activity, AboutUsActivity::class.java)
            }else {
                // Clicks from any other view are ignored.
                return
            }
        }
        startActivity(intent)
    }

    private fun loadRemoteConfig() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // fetchAndActivate completes asynchronously. The listener is bound to this activity, so
        // Play services drops it once the activity stops.
        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(activity) { task ->
                onRemoteConfigFetched(firebaseRemoteConfig, task)
            }
    }

    private fun onRemoteConfigFetched(firebaseRemoteConfig: FirebaseRemoteConfig, task: Task<Boolean>) {
        if (task.isSuccessful) {
            val copyrightYear = firebaseRemoteConfig.getString("copyright_year")
            if (copyrightYear.isNotEmpty()) {
                projectListViewModel.saveYear(copyrightYear)
            }
        }
    }

    private fun initViews() {
        // The completion callback runs on the main thread, so it cannot run before initViews
        // returns, by which time projectListViewModel below has been assigned.
        loadRemoteConfig()
        // Created before any listener, permission result or dialog method on this screen can need
        // it.
        dialogHelper = DialogHelper(activity)
        binding.apply {
            setSupportActionBar(toolbarLayout.toolbar)
            // The adapter exists before the observers are attached, so onProjectsLoaded always
            // finds it.
            setupRecyclerView()

            // Both view models are scoped to this activity; SyncDialogListener and the result
            // handlers reach settingsViewModel through it.
            settingsViewModel = ViewModelProvider(activity)[SettingsViewModel::class.java]

            // Observer setup (attach, initiate load)
            projectListViewModel = ViewModelProvider(activity)[ProjectListViewModel::class.java]
            // With the activity as owner, values arrive only while it is at least started, and
            // each delivery goes through onProjectsLoaded.
            projectListViewModel.categoryProjects.observe(activity, projectsObserver)

            // update app-bar content
            profileHeader.avatarImage.setImageBitmap(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.ic_account_circle_accent_24dp
                )?.toBitmap()
            )

            // The default account icon set above stays until logoObserver receives a picture.
            projectListViewModel.profilePicture.observe(activity, logoObserver)

            AnalyticsTracker.trackScreen("PROJECT_LIST_SCREEN")
            // The demo images and the migration notice load only when storage permission is
            // already held; otherwise neither happens here.
            if (PermissionHelper.checkStoragePermissions(activity)) {
                // Load demo images
                projectListViewModel.loadDemoImages(resources)
                // Show migration dialog
                showMigrationDialog()
            }
        }
    }

    private fun setupRecyclerView() {

        // initiate recycler view
        projectListAdapter = ProjectListAdapter(activity, ProjectItemListener(activity))

        // Attach adapter to recycler view
        with(binding.projectsList) {
            // A vertical, non-reversed list; row taps and long presses reach ProjectItemListener.
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = projectListAdapter
        }
    }

    private fun setupListeners() {
        binding.apply {
            // Open the navigation drawer from the toolbar
            toolbarLayout.toolbar.setNavigationOnClickListener { openDrawerOnClick() }

            profileHeader.apply {
                // project list activity sub-menu item clicks
                headerLayout.setOnClickListener(this@ProjectListActivity)
                thirdText.setOnClickListener(this@ProjectListActivity)
                secondText.setOnClickListener(this@ProjectListActivity)
                sixthText.setOnClickListener(this@ProjectListActivity)
                fifthText.setOnClickListener(this@ProjectListActivity)
                fourthText.setOnClickListener(this@ProjectListActivity)
                firstText.setOnClickListener(this@ProjectListActivity)
            }

            goProButton.setOnClickListener(this@ProjectListActivity)
            upgradeButton.setOnClickListener(this@ProjectListActivity)

            // Setup contracts for activity results
            // Verification, user profile and sign-up screens
            verificationLauncher = registerForActivityResult(
                StartActivityForResult()
            ) { result -> onImportPurchaseResult(result) }
            // Settings screen
            settingsLauncher = registerForActivityResult(
                StartActivityForResult()
            ) { result -> onPricingResult(result) }
            // Import project
            purchaseImportLauncher = registerForActivityResult(
                StartActivityForResult()
            ) { result -> onVerifiedImportResult(result) }
            // Add project
            purchaseAddProjectLauncher = registerForActivityResult(
                StartActivityForResult()
            ) { result -> onVerifiedNewProjectResult(result) }
            // Quotation project
            purchaseQuoteLauncher = registerForActivityResult(
                StartActivityForResult()
            ) { result -> onQuotationPurchaseResult(result) }
            // Request for quotation project
            purchaseRfqLauncher = registerForActivityResult(
                StartActivityForResult()
            ) { result -> onRfqPurchaseResult(result) }
            // Compact measurement sheet force send
            purchaseCompactSheetLauncher = registerForActivityResult(
                StartActivityForResult()
            ) { result -> onCompactSheetPurchaseResult(result) }

            // Every bottom navigation selection goes to handleToolbarMenuItem, which always
            // returns false, so the tapped item is never shown as selected.
            bottomNavLayout.bottomNavigation.setOnItemSelectedListener { item ->
                handleToolbarMenuItem(item)
            }

        }
    }

    /**
     * Handles the settings screen's result. Only RESULT_OK rereads the pricing preference; any
     * other result leaves the adapter unchanged.
     */
    private fun onPricingResult(result: ActivityResult) {
        AppUtilities.setDemoProject(false)
        if (result.resultCode == RESULT_OK) {
            // refresh recycler view to show/hide estimate prices
            projectListAdapter.setPricingAllowed(
                PreferenceHelper.getBoolean(
                    "pref_key_pricing_allowed",
                    false
                )
            )
        }
    }

    /**
     * Opens the quotation send screen once the user has paid access
     *
     * @param result - Result of the purchase screen
     */
    private fun onQuotationPurchaseResult(result: ActivityResult) {
        // Once the result came back, reset the demo status
        AppUtilities.setDemoProject(false)
        // The purchase result code is ignored. The access check alone decides whether to continue
        // to the send screen, for the project stored earlier in onProjectMenuItemClick.
        if (AppUtilities.hasAccess(false)) {
            // Navigate to doc selection screen
            val title = resources.getString(R.string.send_quotation)
            openSendDocument(title, DocumentType.QUOTATION.id)
        }
    }

    /**
     * Opens the RFQ send screen once the user has paid access
     *
     * @param result - Result of the purchase screen
     */
    private fun onRfqPurchaseResult(result: ActivityResult) {
        // Once the result came back, reset the demo status
        AppUtilities.setDemoProject(false)
        if (AppUtilities.hasAccess(false)) {
            // Open RFQ material selection screen
            val title = resources.getString(R.string.send_RFQ)
            // selectedProjectId was set when the RFQ menu item was tapped, so the request goes out
            // for that project.
            openSendDocument(title, DocumentType.REQUEST_FOR_QUOTE.id)
        }
    }

    /**
     * Opens the compact measurement sheet send screen once the user has paid access
     *
     * @param result - Result of the purchase screen
     */
    private fun onCompactSheetPurchaseResult(result: ActivityResult) {
        // Once the result came back, reset the demo status
        AppUtilities.setDemoProject(false)
        if (AppUtilities.hasAccess(false)) {
            // Navigate to doc selection screen
            val title = resources.getString(R.string.send_measurement_sheet_compact)
            // Without access after the purchase screen, nothing opens and the user stays on the
            // list.
            openSendDocument(title, DocumentType.COMPACT_MEASUREMENT_SHEET.id)
        }
    }

    /**
     * Handles every verificationLauncher result, from verification, profile and sign-up alike. It
     * resumes a pending import only when storage permission is held and isInitialized is still
     * true, then always refreshes pricing and all rows.
     */
    private fun onImportPurchaseResult(result: ActivityResult) {
        AppUtilities.setDemoProject(false)
        // see if permission already granted.
        if (PermissionHelper.checkStoragePermissions(activity)) {
            // Load import dialog
            if (projectListViewModel.isInitialized) {
                projectListViewModel.isInitialized = false
                startImportProject()
            }
        }
        // refresh recycler view to show/hide estimate prices
        projectListAdapter.setPricingAllowed(
            PreferenceHelper.getBoolean(
                "pref_key_pricing_allowed",
                false
            )
        )
        projectListAdapter.notifyDataSetChanged()
    }

    /**
     * Import continues only for a verified user who now has access; otherwise nothing happens.
     */
    private fun onVerifiedImportResult(result: ActivityResult) {
        AppUtilities.setDemoProject(false)
        // Execute import workflow
        if (PreferenceHelper.getBoolean(
                "pref_key_user_verified",
                false
            ) && AppUtilities.hasAccess(false)
        ) {
            startImportProject()
        }
    }

    /**
     * After the add-project purchase screen, only verification is checked before startNewProject;
     * paid access is not.
     */
    private fun onVerifiedNewProjectResult(result: ActivityResult) {
        // Demo project status check
        AppUtilities.setDemoProject(false)
        if (PreferenceHelper.getBoolean(
                "pref_key_user_verified",
                false
            )
        ) {

            startNewProject()
        }
    }

    /**
     * Passes the title, the project stored in selectedProjectId and the numeric DocumentType id to
     * SendDocumentActivity as extras, so selectedProjectId must be set first.
     */
    private fun openSendDocument(documentTitle: String, documentType : Int) {
        val intent = Intent(activity, SendDocumentActivity::class.java)
        intent.putExtra("SEND_DOC", documentTitle)
        intent.putExtra("PROJECT_ID", projectListViewModel.selectedProjectId)
        intent.putExtra("DOCUMENT_TYPE", documentType)
        startActivity(intent)
    }



    // user sign-out, reset settings, refresh main branding view
    private fun resetSignUpState() {
        // PreferenceHelper.clear runs before settings are reloaded, and the header is reset to the
        // signed-out look.
        PreferenceHelper.clear()
        CoroutineScope(Dispatchers.Main).launch {
            settingsViewModel.loadSettings()
        }
        binding.profileHeader.apply {
            seventhText.text = resources.getString(R.string.sign_up)
            fourthText.visibility = View.GONE
        }
    }
    private fun onProjectsLoaded(projects: List<MeasurementResult>) {
        binding.apply {
            // Each delivered list replaces the adapter's summaries and reapplies the pricing flag,
            // so a pricing change also shows on the next delivery.
            progressBar.visibility = View.GONE
            projectListAdapter.setProjectSummaries(projects)
            projectListAdapter.setPricingAllowed(
                PreferenceHelper.getBoolean(
                    "pref_key_pricing_allowed",
                    false
                )
            )
        }
    }

    private fun setCompanyLogo(bitMap: Bitmap?) {
        // A non-null bitmap is shown only to a verified user. A null bitmap, or any bitmap for an
        // unverified user, shows the default account icon.
        bitMap?.run {
            if (PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
                binding.profileHeader.avatarImage.setImageBitmap(bitMap)
            } else {
                binding.profileHeader.avatarImage.setImageBitmap(
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_account_circle_accent_24dp
                    )?.toBitmap()
                )
            }
        }?: run{
            binding.profileHeader.avatarImage.setImageBitmap(
                ContextCompat.getDrawable(
                    activity,
                    R.drawable.ic_account_circle_accent_24dp
                )?.toBitmap()
            )
        }
    }

    /**
     * ACTION_CALL dials without a further tap and needs the call permission, which onPhoneClicked
     * checks first. The stored number is cleared before dialing, so a later permission result
     * finds nothing pending.
     */
    private fun callPhoneNumber(phoneNumber: String) {
        // Reset storage for the contact number that needs call action
        pendingPhoneNumber = ""
        // Open dialer directly using action call
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")), "Call"
            )
        )
    }

    /**
     * Check [PreferenceHelper] state to notify user about the sign-up policy change
     */
    private fun showPolicyChangeDialog() {
        // Shown only while the migrated flag is set. Both buttons reset the sign-up state, and
        // only the positive one also opens sign-in.
        if (PreferenceHelper.getBoolean("pref_key_is_app_migrated", false)) {
            dialogHelper.showAlertDialog(
                activity,
                getString(R.string.warning),
                getString(R.string.sign_up_policy_change),
                getString(R.string.signOut),
                getString(R.string.cancel),
                null,
                false,
                object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                            // Delete user credentials
                            resetSignUpState()
                            // Open sign-in action dialog
                            startActivity(Intent(activity, SignInActivity::class.java))
                        } else if (stateClicked == DialogHelper.DialogButton.NEGATIVE) {
                            // Delete user credentials
                            resetSignUpState()
                        }
                    }
                }
            )
        }
    }
    /**
     * Inform user about app migration change
     */
    private fun showMigrationDialog() {
        // Shown while pref_key_migration_read is true; pressing OK writes false, so the notice
        // does not reappear.
        if (PreferenceHelper.getBoolean("pref_key_migration_read", false)) {
            dialogHelper.showAlertDialog(
                activity,
                resources.getString(R.string.migrationItem),
                resources.getString(R.string.alert_msg_migration),
                resources.getString(R.string.ok),
                "",
                alertCallback = object : DialogHelper.AlertCallback {
                    override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                        if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                            // Update status in preferences
                            PreferenceHelper.putBoolean("pref_key_migration_read", false)
                            dialogHelper.dismiss()
                        }
                    }
                },
                moreInfoListener = { })
        }
    }

    private fun handleToolbarMenuItem(item: MenuItem) : Boolean {
        val resId = item.itemId

        // With more than five rows, only a verified user adds directly; others go to the purchase
        // screen and continue in onVerifiedNewProjectResult. Example: six rows and an unverified
        // user open the purchase screen, while five rows or fewer always start a new project.
        if (resId == R.id.menuAddProject) {
            // Demo project status check
            AppUtilities.setDemoProject(false)
            // Check workflow demarcation for free|paid users
            if (projectListAdapter.itemCount > 5) {
                // User has more than freebie list count
                if (PreferenceHelper.getBoolean("pref_key_user_verified", false)) {
                    // Logs
                    AnalyticsTracker.logEvent("PROJ_LIST_ADD_PROJ")
                    // Start new project creation workflow
                    startNewProject()
                } else {
                    // User has NOT verified email address
                    purchaseAddProjectLauncher?.launch(
                        Intent(activity, PurchaseActivity::class.java).putExtra(
                            "INTENT_FOR", "PURCHASE_FROM_ADD_PROJ"
                        )
                    )
                    // False tells the bottom navigation not to mark the item as selected.
                    return false
                }
            } else {
                // Start new project creation workflow for below freebie list
                startNewProject()
                // Logs
                AnalyticsTracker.logEvent("PROJ_LIST_ADD_PROJ")
            }
        } else if (resId == R.id.menuImportProject) {
            // Demo project status check
            AppUtilities.setDemoProject(false)
            // Check paid access for import project
            if (AppUtilities.hasAccess(false) && PreferenceHelper.getBoolean(
                    "pref_key_user_verified",
                    false
                )
            ) {
                // Start project import
                startImportProject()
            } else {
                // User needs to be logged-in and upgrade first
                purchaseImportLauncher?.launch(
                    Intent(activity, PurchaseActivity::class.java).putExtra(
                        "INTENT_FOR",
                        "PURCHASE_FROM_IMPORT_PROJ"
                    )
                )
                return false
            }
        } else if (resId == R.id.menuSettings) {
            // Demo project status check
            AppUtilities.setDemoProject(false)
            // The settings result comes back through onPricingResult.
            settingsLauncher?.let {
                val intent = Intent(activity, SettingActivity::class.java)
                // Open settings activity
                it.launch(intent)
            }
        }
        // Settings, and any item not handled above, also end with false.
        return false
    }

    private fun openDrawerOnClick() {
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }


    /**
     * Create/Download project-summary menu items
     *
     * @param summary - Selected project-summary
     * @param view    - clicked icon
     */
    private fun showProjectMenu(summary: MeasurementResult, view: View) {
        // Encapsulate item click callback
        class projectSummaryMenuItemClickListener : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Forwards to onProjectMenuItemClick with the summary captured from this
                // showProjectMenu call.
                return onProjectMenuItemClick(summary, item)
            }
        }

        // Inflate and attach item click callback
        val popup = PopupMenu(this, view)
        popup.inflate(R.menu.menu_project)
        // Each send entry shows only when the boolean preference named after its DocumentType is
        // true. Delete needs a verified user and a summary whose valid flag is false;
        // onProjectMenuItemClick treats that flag as marking the demo project.
        popup.menu.findItem(R.id.rfq).setVisible(
            PreferenceHelper.getBoolean(DocumentType.REQUEST_FOR_QUOTE.name, false))
        popup.menu.findItem(R.id.ms).setVisible(
            PreferenceHelper.getBoolean(DocumentType.MEASUREMENT_SHEET.name, false))
        popup.menu.findItem(R.id.cm).setVisible(
            PreferenceHelper.getBoolean(DocumentType.COMPACT_MEASUREMENT_SHEET.name, false))
        popup.menu.findItem(R.id.quotation).setVisible(
            PreferenceHelper.getBoolean(DocumentType.QUOTATION.name, false))
        popup.menu.findItem(R.id.menuDeleteProject).setVisible(
            PreferenceHelper.getBoolean("pref_key_user_verified", false)
                    && !summary.valid)
        popup.setOnMenuItemClickListener(projectSummaryMenuItemClickListener())
        // show menu items
        popup.show()
    }

    private fun onProjectMenuItemClick(summary: MeasurementResult, item: MenuItem): Boolean {
        val title: String
        val documentType: DocumentType

        // The tapped project is stored before branching, so a purchase-result handler that later
        // opens the send screen uses this project.
        projectListViewModel.selectedProjectId = summary.resultId
        val resId = item.itemId
        // The measurement sheet needs no access check. Compact sheet, quotation and RFQ need
        // hasAccess(summary.valid); without it they open the purchase screen through their own
        // launcher and return true without sending.
        if (resId == R.id.ms) {
            // Logs
            AnalyticsTracker.logEvent("PROJ_LIST_SEND_MS")
            title = resources.getString(R.string.send_measurement_sheet)
            documentType = DocumentType.MEASUREMENT_SHEET
        } else if (resId == R.id.cm) {
            // Check paid status / workflow demarcation
            if (AppUtilities.hasAccess(summary.valid)) {
                // Logs
                AnalyticsTracker.logEvent("PROJ_LIST_SEND_DMS")
                title = resources.getString(R.string.send_measurement_sheet_compact)
                documentType = DocumentType.COMPACT_MEASUREMENT_SHEET
            } else {
                // The user does not have paid access, so navigate to pricing
                purchaseCompactSheetLauncher?.let {
                    val intent = Intent(activity, PurchaseActivity::class.java)
                    it.launch(intent.putExtra("INTENT_FOR", "PURCHASE_FROM_PROJ_LIST_SEND_DMS"))
                }
                return true
            }
        } else if (resId == R.id.quotation) {
            // Check paid status / workflow demarcation
            if (AppUtilities.hasAccess(summary.valid)) {
                // Logs
                AnalyticsTracker.logEvent("PROJ_LIST_SEND_QUOTE")
                title = resources.getString(R.string.send_quotation)
                documentType = DocumentType.QUOTATION
            } else {
                purchaseQuoteLauncher?.let {
                    val intent = Intent(activity, PurchaseActivity::class.java)
                    it.launch(intent.putExtra("INTENT_FOR", "PURCHASE_FROM_PROJ_LIST_SEND_QUOTE"))
                }
                // Inform user about pricing plan upgrade
                return true
            }
        } else if (resId == R.id.rfq) {
            // Check paid status / workflow demarcation
            if (AppUtilities.hasAccess(summary.valid)) {
                // Logs
                AnalyticsTracker.logEvent("PROJ_LIST_SEND_RFQ")
                // Navigate to measurement material selection activity
                title = resources.getString(R.string.send_RFQ)
                documentType = DocumentType.REQUEST_FOR_QUOTE
            } else {
                purchaseRfqLauncher?.let {
                    val intent = Intent(activity, PurchaseActivity::class.java)
                    it.launch(intent.putExtra("INTENT_FOR", "PURCHASE_FROM_PROJ_LIST_SEND_RFQ"))
                }
                // Inform user about pricing plan upgrade
                return true
            }
        } else if (resId == R.id.menuDeleteProject) {
            AnalyticsTracker.logEvent("PROJ_LIST_DELETE_PROJ")
            // Pre: User has VERIFIED email address
            // Check if demo project
            if (summary.valid) {
                // Do not allow to delete demo project
                showErrorDialog(
                    resources.getString(R.string.demoNotDeleted),
                    ResultCode.DEMO_NOT_DELETED
                )
                return true
            }
            // Show warning dialog with User Action
            dialogHelper.showAlertDialog(
                activity,
                /* title = */
                resources.getString(R.string.warning),
                /* message = */
                resources.getString(R.string.delete_project_message),
                /* positiveButtonText = */ resources.getString(R.string.delete),
                /* negativeButtonText = */ resources.getString(R.string.cancel),
                alertCallback = DeleteDialogListener(activity, summary)
            )
            return true
        } else {
            return true
        }
        // Reached only by the send branches that set both title and documentType; delete and
        // unknown items have already returned.
        openSendDocument(title, documentType.id)
        return true
    }

    private fun startImportProject()
    {
        // isInitialized is cleared in both branches, so a pending import request is dropped
        // whether or not the import screen opens.
        if (PermissionHelper.checkStoragePermissions(activity)) {
            // Log
            AnalyticsTracker.logEvent("PROJ_LIST_IMPORT_PROJ")
            projectListViewModel.isInitialized = false
            // Started with startActivity, so no result from the import screen comes back here.
            startActivity(Intent(activity, ImportProject::class.java))
        } else {
            // No storage permission, do not navigate to import project
            projectListViewModel.isInitialized = false
        }
    }
    private fun startNewProject() {
        // Runs in a main-dispatcher coroutine, so projectExists is awaited before the window
        // flags, the activity start or the dialog are touched.
        CoroutineScope(Dispatchers.Main).launch {
            // A stored next project number that is not yet used opens a new project directly. A
            // blank or already used number falls through to the number dialog, whose answer
            // arrives in onProjectNumberEntered.
            if (PreferenceHelper.getString("pref_key_next_project_no", "") != ""){
                val isProjectExist = projectListViewModel.projectExists(PreferenceHelper.getString("pref_key_next_project_no", ""))
                if (!isProjectExist){
                    // Touches are blocked so a second tap cannot start another screen while this
                    // one opens; onResume clears the flag.
                    window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    startActivity(
                        Intent(activity, ProjectDetailActivity::class.java)
                            .putExtra("PROJECT_SOURCE", "newProject")
                    )
                    return@launch
                }
            }
            // No next project number or it is already used: ask for a project number
            dialogHelper.showProjectNumberDialog(activity,
                resources.getString(R.string.title_project_number_error),
                activity)
        }
    }

    /**
     * Uses the same API-level label choice as onRequestPermissionsResult; OK runs
     * checkStoragePermissions again and Cancel finishes the activity.
     */
    private fun requestStoragePermission() {
        // Calculate permission message based on android version
        var permissionMsg = getString(R.string.storage)
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
            permissionMsg = getString(R.string.files_and_media)
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionMsg = getString(R.string.photos_and_videos)
        }
        // Show user notification for permission rationale
        dialogHelper.showAlertDialog(
            activity,
            /* title = */ permissionMsg,
            /* message = */ resources.getString(R.string.alert_msg_external_storage),
            /* positiveButtonText = */ resources.getString(R.string.ok),
            /* negativeButtonText = */ resources.getString(R.string.cancel),
            alertCallback = object : DialogHelper.AlertCallback {
                override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                    if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                        // Invoke permission check
                        PermissionHelper.checkStoragePermissions(activity)
                    } else if (stateClicked == DialogHelper.DialogButton.NEGATIVE) {

                        // User chose to cancel, exit the App
                        finish()
                    }
                }
            }
        )
    }

    /**
     * Fetch project number from call back
     */

    override fun onProjectNumberEntered(
        projectNumber: String,
        textInputLayout: TextInputLayout
    ) {
        // A taken number sets an error on the input and keeps the dialog open for another try. A
        // free number is saved as the next project number, and the new project screen opens with
        // touches blocked.
        CoroutineScope(Dispatchers.Main).launch {
            val isProjectExist = projectListViewModel.projectExists(projectNumber)
            if (isProjectExist){
                textInputLayout.setError(resources.getString(R.string.projectNumberAlreadyExists))
            }else{
                dialogHelper.dismiss()
                PreferenceHelper.putString("pref_key_next_project_no", projectNumber)
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                startActivity(
                    Intent(activity, ProjectDetailActivity::class.java)
                        .putExtra("PROJECT_SOURCE", "newProject")
                )
            }
        }
    }

    /**
     * Does nothing for a null message. Otherwise it shows a warning dialog whose buttons
     * SyncDialogListener handles with the same result code and button texts.
     */
    fun showErrorDialog(
        msg: String?,
        statusCodeForError: ResultCode,
        positiveBtnText: String = resources.getString(R.string.ok),
        negativeBtnText: String? = null,
        neautralBtnText: String? = null
    ) {
        if (msg != null) {
            dialogHelper.showAlertDialog(
                activity,
                /* title = */
                resources.getString(R.string.warning), msg,
                /* positiveButtonText = */
                positiveBtnText, negativeBtnText, neautralBtnText,
                /* requestMoreInfoState */
                true,
                /*alertCallback = */
                SyncDialogListener(
                    statusCodeForError,
                    positiveBtnText,
                    this,
                    negativeBtnText
                )
            )
        }
    }

    /**
     * Bridges adapter callbacks to the activity; being nested, it reaches the activity's private
     * fields and methods directly.
     */
    class ProjectItemListener(
         private val activity: ProjectListActivity
    ) : ProjectListAdapter.ProjectListListener {
        /**
         * Stores the number and dials at once if the call permission is already held; otherwise
         * the number waits in pendingPhoneNumber for the permission result with request code 911.
         */
        override fun onPhoneClicked(phoneNumber: String) {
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
            // Opens a mail chooser addressed to the project's contact, with an empty subject and
            // body.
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
            // The demo flag is set from the summary's valid flag before either path runs.
            AppUtilities.setDemoProject(projectSummary.valid)
            if (projectSummary.valid) {
                // For a valid summary, opening waits on loadingState. removeObservers first drops
                // observers from earlier taps, so they do not pile up. A true value opens the
                // project with touches blocked, and false shows the error view.
                val authenticationCheckLiveData = activity.projectListViewModel.loadingState
                authenticationCheckLiveData.removeObservers(activity.activity)
                authenticationCheckLiveData.observe(activity.activity) { inserted: Boolean ->
                    if (inserted) {
                        activity.binding.errorView.visibility = View.GONE
                        activity.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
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
                // Other projects open at once, with touches blocked until onResume clears the
                // flag.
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
            // A long press sets the demo flag just as a tap does, then opens the popup menu for
            // this row.
            AppUtilities.setDemoProject(projectSummary.valid)
            activity.showProjectMenu(projectSummary, view)
        }

        companion object {
            /** An observed value handed to a Kotlin function, for FunctionSuccessListener. */
            @JvmStatic
            fun invokeListener(value: Any?, listener: Function1<Any?, Unit>) {
                listener.invoke(value)
            }
        }
    }

    /**
     * Handles the buttons of dialogs shown by showErrorDialog. The branch depends on the stored
     * result code and, for ITEM_ALREADY_OWNED, also on the button label texts passed in.
     */
    class SyncDialogListener(
        private val resultCode: ResultCode,
        private val positiveText: String,
        private val activity: ProjectListActivity,
        private val negativeText: String?
    ) : DialogHelper.AlertCallback {

        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
            if (resultCode == ResultCode.SUBSCRIPTION_EXPIRED || resultCode == ResultCode.NORECORD_FOUND) {
                // For subscription-expired and no-record codes, the last sync time is reset to
                // zero whichever button was pressed.
                PreferenceHelper.putLong("pref_key_last_sync_date", 0L)
            } else if (resultCode == ResultCode.ITEM_ALREADY_OWNED) {
                if (stateClicked==DialogHelper.DialogButton.POSITIVE) {
                    // Compares label text, so this branch runs only when the dialog's positive
                    // text is the have_manage string.
                    if (positiveText == activity.getString(R.string.have_manage)) {
                        // Settings are reloaded, the user data is reset, this screen closes and
                        // sign-in opens, in that order, all inside one coroutine.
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
                            // The close is scheduled on the main looper only when the negative
                            // button's label is the txt_cancel string.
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

    /**
     * Used by onProjectMenuItemClick only for projects that are not demo projects; it keeps the
     * summary whose id and label deleteProject receives.
     */
    class DeleteDialogListener(
         private val activity: ProjectListActivity,
         private val projectSummary: MeasurementResult
    ) : DialogHelper.AlertCallback {

        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
            // Only the positive button deletes. The snackbar on the root view appears after
            // deleteProject returns inside the coroutine.
            if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                // Launch the coroutine on the main dispatcher
                CoroutineScope(Dispatchers.Main).launch {
                    // Perform the project deletion on the main thread
                    activity.projectListViewModel.deleteProject(projectSummary.resultId, projectSummary.label)

                    AppUtilities.showSnackbarMessage(
                        activity.binding.root,
                        activity.resources.getString(R.string.message_project_deleted)
                    )
                }
            }
        }
    }

    /**
     * Static entry points that forward to the private handlers and observers, each taking the
     * activity explicitly, so callers outside this class reach the same code paths.
     */
    companion object {
        /** The verification screen's result, for ProjectListCallback. */
        @JvmStatic
        fun onFirstLauncherResult(activity: ProjectListActivity, result: ActivityResult) = activity.onImportPurchaseResult(result)

        /** The settings screen's result, for ProjectListCallback. */
        @JvmStatic
        fun onSecondLauncherResult(activity: ProjectListActivity, result: ActivityResult) = activity.onPricingResult(result)

        /** The purchase screen's result before importing a project, for ProjectListCallback. */
        @JvmStatic
        fun onThirdLauncherResult(activity: ProjectListActivity, result: ActivityResult) = activity.onVerifiedImportResult(result)

        /** The purchase screen's result before adding a project, for ProjectListCallback. */
        @JvmStatic
        fun onFourthLauncherResult(activity: ProjectListActivity, result: ActivityResult) =
            activity.onVerifiedNewProjectResult(result)

        /** The purchase screen's result before a quotation, for ProjectListCallback. */
        @JvmStatic
        fun onFifthLauncherResult(activity: ProjectListActivity, result: ActivityResult) = activity.onQuotationPurchaseResult(result)

        /** The purchase screen's result before a request for quotation, for ProjectListCallback. */
        @JvmStatic
        fun onSixthLauncherResult(activity: ProjectListActivity, result: ActivityResult) = activity.onRfqPurchaseResult(result)

        /** The purchase screen's result before a compact sheet, for ProjectListCallback. */
        @JvmStatic
        fun onSeventhLauncherResult(activity: ProjectListActivity, result: ActivityResult) =
            activity.onCompactSheetPurchaseResult(result)

        /** The loaded projects, for ProjectListCallback. */
        @JvmStatic
        fun onProjectsObserved(activity: ProjectListActivity, projects: List<MeasurementResult>) = activity.projectsObserver.onChanged(projects)

        /** The company logo, for ProjectListCallback. */
        @JvmStatic
        fun onBitmapObserved(activity: ProjectListActivity, bitmap: Bitmap?) = activity.logoObserver.onChanged(bitmap)

        /** A bottom navigation entry, for ProjectListCallback. */
        @JvmStatic
        fun onMenuItemClick(activity: ProjectListActivity, item: MenuItem): Boolean = activity.handleToolbarMenuItem(item)

        /** The fetched remote config, for AccountTaskListener. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onRemoteConfigFetchedBridge(config: FirebaseRemoteConfig, activity: ProjectListActivity, task: Task<*>) =
            activity.onRemoteConfigFetched(config, task as Task<Boolean>)
    }
}
