package com.valvira.measure.data.repositories

import android.app.Application
import app.measure.model.SettingValue
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.data.dao.SettingsDao
import com.valvira.measure.interfaces.ProjectItemDao
import com.valvira.measure.utilities.PreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class CopyrightRepository(application: Application) : ProjectItemDao {

    private val dao: SettingsDao = WMMRoomDatabase.getDatabase(application).noteDao

    override suspend fun update(setting: SettingValue) = withContext(Dispatchers.IO) {
        dao.update(setting)
    }

    override suspend fun insert(setting: SettingValue): Long = withContext(Dispatchers.IO) {
        dao.insert(setting)
    }

    override suspend fun delete(setting: SettingValue) = withContext(Dispatchers.IO) {
        dao.delete(setting)
    }

    /**
     * Suspends for one second before the lookup, then returns whatever the DAO gives, including
     * null when no row matches the key.
     */
    override suspend fun getItemNameByKey(key: Int): String? = withContext(Dispatchers.IO) {
        delay(1_000)
        val settingsName =  dao.getValue(key)
        return@withContext settingsName
    }

    override suspend fun deleteItemsByIds(ids: Array<Int>) = withContext(Dispatchers.IO) {
        dao.deleteByIds(ids)
    }

    /**
     * Never returns null: when no row matches, callers get a default-constructed SettingValue, so
     * they cannot tell absence from an empty record.
     */
    override suspend fun getItemById(id: Int): SettingValue = withContext(Dispatchers.IO) {
        return@withContext dao.getById(id) ?: SettingValue()
    }

    /**
     * toInt keeps only the low 32 bits, so an id above Int.MAX_VALUE looks up a different id.
     */
    override suspend fun getById(id: Long): SettingValue = withContext(Dispatchers.IO) {
       return@withContext dao.getById(id.toInt()) ?: SettingValue()
    }

    override var year: String
        get() =
            PreferenceHelper.getString("pref_key_copyright_year", "2023")
        set(year) =
            PreferenceHelper.putString("pref_key_copyright_year", year)

    companion object {
        const val TAG = "SettingsRepository"
    }
}
