// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics). Only the members the app
// calls. Events are not sent anywhere: they are kept in memory (readable through getLoggedEvents)
// and written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records the app's analytics events in memory and in the log. */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();
    private final List<Bundle> parameters = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    /** The process-wide instance. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Records one event with its parameters (may be null). */
    public synchronized void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        events.add(name);
        parameters.add(params == null ? null : new Bundle(params));
        Log.d(TAG, "logEvent " + name + (params == null ? "" : " " + params));
    }

    /** Turns recording on or off. */
    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** The names of the events recorded so far, oldest first. */
    public synchronized List<String> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** The parameters of the events recorded so far, in the order of getLoggedEvents. */
    public synchronized List<Bundle> getLoggedParameters() {
        return Collections.unmodifiableList(new ArrayList<>(parameters));
    }
}
