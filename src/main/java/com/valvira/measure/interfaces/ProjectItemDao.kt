package com.valvira.measure.interfaces

import app.measure.model.SettingValue

/**
 * Interface for Project Item DAO operations
 */
interface ProjectItemDao : BaseDao<SettingValue> {

    /**
     * Delete items by their IDs
     */
    suspend fun deleteItemsByIds(ids: Array<Int>)

    /**
     * A mutable property on an interface, so every implementation must hold a value for it.
     */
    var year: String

    suspend fun getItemById(id: Int): SettingValue?

    suspend fun getItemNameByKey(key: Int): String?
}
