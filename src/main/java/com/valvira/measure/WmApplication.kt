/*
 * Application subclass that restores the login session, sets up analytics, Remote Config and Koin,
 * and syncs purchases whenever the app comes to the foreground. onCreate registers the app as its
 * own activity-lifecycle observer. The started-activity counter and the configuration-change flag
 * let a foreground entry be told apart from other activity starts. The auth-listener callback
 * opens the sign-in screen when a token refresh reports a non-zero status.
 */
package com.valvira.measure

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import base.AppBaseApplication
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.valvira.measure.data.repositories.AuthenticationRepository
import com.valvira.measure.di.module as appModule
import com.valvira.measure.ui.activitiesAndFragments.account.SignInActivity
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.viewmodel.PurchaseViewModel
import com.valvira.measure.viewmodel.SettingsViewModel
import app.fragment.FragmentUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import api.model.AccountInfo
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

open class WmApplication : AppBaseApplication(), AuthenticationRepository.AuthenticationListener, Application.ActivityLifecycleCallbacks {

    /**
     * Incremented on each activity start and decremented on each stop, so it equals the number of
     * currently started activities.
     */
    private var startedActivityCount: Int = 0

    /**
     * Taken from the activity that last stopped, so the next start can tell whether it is only a
     * re-created instance.
     */
    private var isActivityChangingConfigurations = false


    private fun initRemoteConfig() {
        AnalyticsTracker.initialize(this)
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val config: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        remoteConfig.setConfigSettingsAsync(config)
    }

    /**
     * Called after restoreSession in onCreate, so Koin modules are not yet registered while the
     * session is being restored.
     */
    private fun initKoin() {
        startKoin {
            androidLogger(Level.DEBUG)
            // setup an Android Context
            androidContext(this@WmApplication)

            modules(listOf(appModule))
        }
    }

    /**
     * PreferenceHelper.init runs before any read. The token refresh happens only when the
     * registered flag is true and a network is available. The app is passed as both constructor
     * arguments and also implements AuthenticationListener.
     */
    private fun restoreSession() {
        PreferenceHelper.run {
            init(this@WmApplication)

            getString("pref_key_authentication_token", "")
            val isRegistered = getBoolean("pref_key_user_registerd", false)
            if (isRegistered) {
                val isNetworkAvailable = AppUtilities.isNetworkAvailable(this@WmApplication)
                if (isNetworkAvailable) {
                    val authRepository = AuthenticationRepository(this@WmApplication, this@WmApplication)
                    authRepository.refreshAuthenticationToken()
                }
            }

        }
    }

    /**
     * Launched on the main dispatcher in a new standalone scope. Purchases sync only if the user
     * is verified, the stored JSON is non-empty and deserializes, and all seven profile fields are
     * non-null and non-empty. For example, an empty phoneNumber skips the sync.
     */
    private fun checkUserProfile() {

        CoroutineScope(Dispatchers.Main).launch {
            if (PreferenceHelper.getBoolean("pref_key_user_verified", false)) {

                val model = SettingsViewModel(this@WmApplication)
                // setting 13 holds the account info as JSON
                val accountInfoJSON = (model.getSettingValue(13) as String)
                if (accountInfoJSON.isNotEmpty()) {
                    val accountInfo: AccountInfo? = FragmentUtils.deserialize(AccountInfo::class.java, accountInfoJSON)
                    accountInfo?.let {
                        if (!it.firstName.isNullOrEmpty() && !it.lastName.isNullOrEmpty() && !it.phoneNumber.isNullOrEmpty() &&
                            !it.businessType.isNullOrEmpty() && !it.businessProducts.isNullOrEmpty() && !it.companyName.isNullOrEmpty() && !it.country.isNullOrEmpty()
                        ) {
                            PurchaseViewModel(this@WmApplication).syncPurchases()
                        }
                    }
                }

            }
        }
    }

    /**
     * Callbacks are registered first, so the first activity start is counted.
     */
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        restoreSession()
        initRemoteConfig()
        initKoin()
        // The earlier version's screens read the app's context, preferences and folder from there.
        WMMApplication.attach(this)
    }

    override fun onAuthenticationStatus(status: Int) {
        // Zero is treated as success; any other status opens sign-in. NEW_TASK is needed because
        // the start comes from a non-Activity context.
        if (status != 0) {
            // User needs to sign in
            startActivity(Intent(this, SignInActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // A cold launch goes from 0 to 1 and runs the check. A second activity goes from 1 to 2
        // and does not. In a rotation, the stop sets the flag and drops the count from 1 to 0, so
        // the new instance's start, 0 to 1, skips the check.
        if (++startedActivityCount == 1 && !isActivityChangingConfigurations) {
            checkUserProfile()
        }
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        // A stop for a configuration change is followed by the new instance's start.
        isActivityChangingConfigurations = activity.isChangingConfigurations
        startedActivityCount--
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    companion object {

        /**
         * Held per process, so it is false again after a restart. Kept in PreferenceHelper, whose
         * resetUserData clears it.
         */
        private var appUpdated: Boolean
            get() = PreferenceHelper.isAppUpdated
            /**
             * Both properties would otherwise compile to a JVM setter named setAppUpdated, so this
             * rename avoids the clash.
             */
            @JvmName("storeAppUpdated")
            set(value) {
                PreferenceHelper.isAppUpdated = value
            }
        /**
         * A public accessor that only forwards to the private property backed by PreferenceHelper.
         */
        var isAppUpdated: Boolean
            get() = appUpdated
            set(isAppUpdated) {
                appUpdated = isAppUpdated
            }
    }
}
