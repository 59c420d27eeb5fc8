/*
 * Sends analytics events to Firebase, but only when AppUtilities.isNotSupported() is false and
 * userCategory is "general". initialize must first run under those same conditions; until then
 * firebaseAnalytics stays null and logEvent sends nothing.
 */
package com.valvira.measure.utilities

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

object AnalyticsTracker {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    fun trackScreen(screenName: String) {
        // No-op
    }

    fun logEvent(eventName: String, eventBundle: Bundle? = null) {
        if (AppUtilities.isNotSupported() || AppUtilities.userCategory != "general") {
            return
        }
        try {
            // Spaces and hyphens become underscores before upper-casing, so "sign-in done" is sent
            // as "SIGN_IN_DONE"; Locale.US keeps the casing the same whatever the device language.
            val formattedEventName = eventName.replace(" ", "_").replace("-", "_")
                .uppercase(Locale.US)
            // With the demo-project preference on, that event goes out as "DEMO_SIGN_IN_DONE"
            // instead.
            if (PreferenceHelper.getBoolean(
                    "pref_key_is_demo_project",
                    false
                )
            )
                firebaseAnalytics?.logEvent("DEMO_$formattedEventName", eventBundle)
            else
                firebaseAnalytics?.logEvent(formattedEventName, eventBundle)
        } catch (e: Exception) {
            Log.d("AppLog", e.message.toString())
        }

    }

    /** Logs [eventName] with no parameters (see logEvent). */
    fun logAnalyticsEvent(eventName: String) = logEvent(eventName)

    fun initialize(context: Context) {
        if (!AppUtilities.isNotSupported() && AppUtilities.userCategory == "general") {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        }
    }
}
