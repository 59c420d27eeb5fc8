// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), which the registry
// does not serve. Only the members the app calls. There is no messaging server: topic
// subscriptions are kept in memory and succeed at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The device's messaging registration: whether it registers itself and the topics it follows.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();
    private boolean autoInitEnabled;

    /** The process-wide instance. */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Lets the device register itself for messages. */
    public synchronized void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    public synchronized boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    /** Follows the messages sent to [topic]. */
    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
