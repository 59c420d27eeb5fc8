package com.valvira.measure.data.servicelogic

import com.google.firebase.messaging.FirebaseMessaging

/**
 * The earlier version's push-message registration (Firebase Cloud Messaging).
 */
class FCMService {

    companion object {
        /** Lets the device register itself for push messages. */
        @JvmStatic
        fun register() {
            FirebaseMessaging.getInstance().isAutoInitEnabled = true
        }
    }
}
