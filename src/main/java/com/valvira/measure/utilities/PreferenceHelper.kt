/*
 * Wraps the app's default SharedPreferences in one process-wide object with typed getters and
 * setters. init must run first because it sets both the preference and the shared editor. Every
 * setter writes through that one editor and commits at once. resetUserData overwrites the account
 * and session entries named in PreferenceKeys with blank values and clears the in-memory
 * isAppUpdated flag.
 */
package com.valvira.measure.utilities

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

object PreferenceHelper {
    /**
     * Both fields are lateinit, so calling any getter or setter before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var preference: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    /**
     * Set when the purchases are found in sync in this process (WmApplication.isAppUpdated). Held
     * per process, so it is false again after a restart.
     */
    var isAppUpdated = false

    /** This object, for callers that reach it as PreferenceHelper.instance. */
    val instance: PreferenceHelper
        get() = this

    fun init(context: Context) {
        preference =
            PreferenceManager.getDefaultSharedPreferences(context)
        // One editor is kept and reused for every write. Edits stay on it until the next commit,
        // which writes them to storage.
        editor = preference.edit()
    }

    /** Removes every preference. */
    fun clear() {
        editor.clear()
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here and in every setter.
        editor.commit()
    }

    fun remove(key: String) {
        editor.remove(key)
        editor.commit()
    }

    /**
     * Writes blank values instead of removing keys, so later reads return "", 0 or false rather
     * than the caller's default. Each of the 16 puts commits on its own, so a crash partway leaves
     * some values blanked and others untouched.
     */
    fun resetUserData() {
        putString(PreferenceKeys.authenticationTokenKey, "")
        putLong(PreferenceKeys.authenticationTokenExpiryTimeKey, 0L)
        putString(PreferenceKeys.userEmailKey, "")
        putString(PreferenceKeys.userIdKey, "")
        putInt(PreferenceKeys.userTenantIdKey, 0)
        putInt(PreferenceKeys.userOrganisationIdKey, 0)
        putString(PreferenceKeys.usernameKey, "")
        putString(PreferenceKeys.userPasswordKey, "")
        putBoolean(PreferenceKeys.userRegisteredKey, false)
        putBoolean(PreferenceKeys.userVerifiedKey, false)
        putLong(PreferenceKeys.subscriptionExpiryTimeKey, 0L)
        putString(PreferenceKeys.refreshTokenKey, "")
        putLong(PreferenceKeys.refreshTokenExpiryTimeKey, 0L)
        putLong(PreferenceKeys.lastSyncDateKey, 0L)
        putString(PreferenceKeys.frameCatalogIdKey, "")
        putString(PreferenceKeys.frameCatalogNameKey, "")
        isAppUpdated = false
    }

    fun getFloat(key: String, value: Float): Float {
        return preference.getFloat(key, value)
    }

    fun getInt(key: String, value: Int): Int {
        return preference.getInt(key, value)
    }

    fun getLong(key: String, value: Long): Long {
        return preference.getLong(key, value)
    }

    fun getString(key: String, defaultValue: String): String {
        // The elvis operator keeps the return type non-null by turning a null result into "".
        return preference.getString(key, defaultValue) ?: ""
    }

    /**
     * The returned set should not be modified, because SharedPreferences may hand back the
     * instance it holds internally.
     */
    fun getStringSet(key: String, value: Set<String>?): Set<String>? {
        return preference.getStringSet(key, value)
    }

    fun getBoolean(key: String, value: Boolean): Boolean {
        return preference.getBoolean(key, value)
    }

    fun putFloat(key: String, value: Float) {
        editor.putFloat(key, value)
        editor.commit()
    }

    fun putInt(key: String, value: Int) {
        editor.putInt(key, value)
        editor.commit()
    }

    fun putLong(key: String, value: Long) {
        editor.putLong(key, value)
        editor.commit()
    }

    fun putString(key: String, value: String) {
        editor.putString(key, value)
        editor.commit()
    }

    fun putStringSet(key: String, values: Set<String?>?) {
        // A null set is passed straight to the editor, and for SharedPreferences that removes the
        // key.
        editor.putStringSet(key, values)
        editor.commit()
    }

    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value)
        editor.commit()
    }
}
