/*
 * Shows a list of user profiles and saves the one the user picks as their user type. Each list
 * emitted by the view model's LiveData is copied into the view model's selectedUsers and into the
 * adapter. A tap on a profile, system back and the toolbar arrow all end in proceedAfterSelection,
 * which closes the screen only if some profile is marked selected. Saving writes display defaults
 * only when no user type was stored before, then stores the type, starts the view model save and
 * applies UserProfileSettings. A "sourceSplash" launch opens the project list before finishing.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ListScreenBinding
import app.model.MeasureSize
import app.model.MeasurementType
import app.model.UserRole2
import app.model2.Profile
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectListActivity
import com.valvira.measure.ui.adapter.ProfileListAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.UserProfileSettings
import com.valvira.measure.viewmodel.UserTypeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserTypeActivity : BaseActivity(), ProfileListAdapter.ProfileListListener {
    private lateinit var adapter: ProfileListAdapter
    private lateinit var binding: ListScreenBinding
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * Holds this activity; it is set at the very start of onCreate, before setupUi reads it.
     */
    private lateinit var self: UserTypeActivity
    private lateinit var userTypeViewModel: UserTypeViewModel

    /**
     * this observer work to display the profile in list
     */
    private val userTypeObserver = Observer<List<Profile>> { profileList ->
        updateUserList(profileList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come first: setupUi uses self as the ViewModelProvider owner, observer lifecycle
        // owner, layout manager context and adapter arguments.
        self = this
        super.onCreate(savedInstanceState)
        binding = ListScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupUi()
        setupBackHandling()
    }

    // init the UI components
    private fun setupUi() {
        userTypeViewModel = ViewModelProvider(self)[UserTypeViewModel::class.java]
        userTypeViewModel.userTypesLiveData.observe(self, userTypeObserver)
        setSupportActionBar(binding.includedHeader.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        val toolbar = binding.includedHeader.toolbar
        toolbar.setTitle(getString(R.string.user_type_title))
        // A stored type other than -1 means a choice was made earlier, so the back arrow is shown;
        // on a first choice the toolbar has no arrow.
        if (PreferenceHelper.getInt("pref_key_user_type", -1) != -1) {
            toolbar.setNavigationIcon(R.drawable.ic_back)
        }
        // A missing extra becomes "", which saveSelectedUserType treats as the case that sets
        // RESULT_OK.
        userTypeViewModel.source = intent.getStringExtra("USER_TYPE_SOURCE") ?: ""

        val linearLayoutManager = LinearLayoutManager(self)
        binding.itemList.layoutManager = linearLayoutManager
        // The activity fills both constructor arguments; it implements ProfileListListener.
        adapter = ProfileListAdapter(self, self)
        binding.itemList.adapter = adapter

        AnalyticsTracker.trackScreen("USER_PROFILE_TYPE_SCREEN")
    }

    private fun updateUserList(profileList: List<Profile>?) {
        // The emitted list becomes the source that saveSelectedUserType filters; a null emission
        // throws here.
        this.userTypeViewModel.selectedUsers = profileList!!
        this.adapter.setUserList(profileList)
    }

    // dynamically serup back press button on tool bar
    private fun setupBackHandling() {
        // Enabled from the start, so back never falls through to the default finish; with no
        // profile selected, back leaves the screen open.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                proceedAfterSelection()
            }
        }
        onBackPressedDispatcher.addCallback(self, backPressedCallback)
        // The arrow goes through the dispatcher, so it follows the same rule as system back.
        binding.includedHeader.toolbar.setNavigationOnClickListener { dispatchBackPress(it) }
    }

    private fun dispatchBackPress(it: View) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onProfileSelected(
        project: Profile,
        position: Int
    ) {
        // Clear all selections, then select new one
        for (u in userTypeViewModel.selectedUsers) u.profileSelect = false
        userTypeViewModel.setUserTypeSelected(position, true)
        adapter.setUserList(userTypeViewModel.selectedUsers)
        proceedAfterSelection()
    }

    // open the project list when coming from splash, then close this screen
    private fun proceedAfterSelection() {
        // If nothing is selected, nothing is saved and the screen stays open.
        if (saveSelectedUserType()) {
            if (userTypeViewModel.source == "sourceSplash") {
                val intent = Intent(self, ProjectListActivity::class.java)
                startActivity(intent)
            }
            finish()
        }
    }

    private fun saveSelectedUserType(): Boolean {
        // Only the first selected entry is used; with none, no preference changes and false is
        // returned.
        val selectedList = userTypeViewModel.selectedUsers.filter { it.profileSelect }
        if (!selectedList.isNullOrEmpty()) {

            val selected = selectedList[0]
            // The event name is the prefix plus profileDetails, e.g. details "X" gives
            // "SETTINGS_USER_TYPE_X".
            val eventName = StringBuilder("SETTINGS_USER_TYPE_")
                .append("${selected.profileDetails}")
            AnalyticsTracker.logEvent(eventName.toString())
            val p = PreferenceHelper
            val userType = p.getInt("pref_key_user_type", -1)
            // Defaults are written only on a first choice, so a later change of type keeps the
            // existing display settings. A sales person gets half and diagonal off, frame size and
            // one size; any other type gets half and diagonal on.
            if (userType == -1) {
                if (selected.profileId == UserRole2.SALES_PERSON.id) {
                    p.putBoolean("pref_key_hafl_always_show", false)
                    p.putBoolean("pref_key_diagonal_always_show", false)
                    p.putString(
                        "pref_key_dimension_type",
                        MeasurementType.FrameSize.typeId.toString()
                    )
                    p.putString("pref_key_no_measurement", MeasureSize._1_size.typeId.toString())
                } else {
                    p.putBoolean("pref_key_hafl_always_show", true)
                    p.putBoolean("pref_key_diagonal_always_show", true)
                }
            }
            // Stored after the -1 check, so that check still sees the previous value.
            p.putInt("pref_key_user_type", selected.profileId)
            // launch returns without waiting, so finish can run before saveUserType completes.
            CoroutineScope(Dispatchers.Main).launch {
                userTypeViewModel.saveUserType(selected.profileId)
            }
            UserProfileSettings().configure(selected.profileId, self)
            // Only an empty source sets RESULT_OK; a "sourceSplash" launch finishes without a
            // result set here.
            if (userTypeViewModel.source == "") {
                setResult(RESULT_OK, Intent())
            }
            return true
        } else {
            return false
        }
    }

    // create option menu
    override fun onCreateOptionsMenu(
        menu: Menu
    ): Boolean {
        menuInflater.inflate(R.menu.menu_user_type, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the observer added in setupUi.
        userTypeViewModel.userTypesLiveData.removeObserver(userTypeObserver)
    }
}
