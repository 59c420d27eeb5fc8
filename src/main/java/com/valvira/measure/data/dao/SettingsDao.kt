/*
 * Stores SettingValue entries with Int ids and Int keys; getValue returns only the nullable String
 * value, and deleteByIds removes a batch at once.
 */
package com.valvira.measure.data.dao

import app.measure.model.SettingValue

interface SettingsDao {

    suspend fun insert(settings: SettingValue): Long

    suspend fun update(settings: SettingValue)

    suspend fun delete(settings: SettingValue)

    suspend fun getById(id: Int): SettingValue?

    suspend fun getValue(key: Int): String?

    suspend fun deleteByIds(ids: Array<Int>)
}
