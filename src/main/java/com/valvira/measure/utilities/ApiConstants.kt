/*
 * Holds fixed strings shared by network code: HTTP header names, plus the provider, client id,
 * project code, requested scopes and the three grant types used when requesting or refreshing
 * tokens.
 */
package com.valvira.measure.utilities

object ApiConstants {

    const val AUTHORIZATION_HEADER = "Authorization"
    const val DEVICE_ID_HEADER = "DeviceId"
    const val USER_AGENT_HEADER = "User-agent"
    const val ACCEPT_LANGUAGE_HEADER = "Accept-Language"
    const val CONTENT_TYPE_HEADER = "Content-Type"

    const val GOOGLE_PROVIDER = "google"
    const val CLIENT_ID = "YOUR_CLIENT_ID"
    const val PROJECT_CODE = "wmm"
    const val SCOPES = "wmm_registration_api wmm_inapp_api offline_access"
    const val GRANT_TYPE_GOOGLE_AUTH = "google_auth"
    const val GRANT_TYPE_REFRESH_TOKEN = "refresh_token"
    const val GRANT_TYPE_PASSWORD = "password"

}
