/*
 * Declares suspend data operations for item-attribute rows, keyed by an item id paired with an
 * attribute id. The only body is upsert, which calls countByKey first and then picks updateValue
 * or insert, so any implementation must keep those three consistent. Every member is a one-shot
 * suspend call with no observable stream.
 */
package com.valvira.measure.data.dao

import app.measure.StateHolder
import app.measure.model.ItemAttribute

interface ItemAttributeDao {

    suspend fun insert(itemAttribute: ItemAttribute): Long

    suspend fun update(itemAttribute: ItemAttribute)

    // Updates only the value when the item/attribute pair exists, otherwise inserts the row.
    suspend fun upsert(itemAttribute: ItemAttribute) {
        // Any count above zero is treated as existing, so a count of 2 still routes to updateValue
        // with the same item and attribute key.
        val count = countByKey(itemAttribute.itemId, itemAttribute.attributeId)
        if (count > 0) {
            updateValue(itemAttribute.itemId, itemAttribute.attributeId, itemAttribute.value)
        } else {
            insert(itemAttribute)
        }
    }

    suspend fun getByIds(itemId: Long, attributeIds: List<Int>): List<StateHolder>

    suspend fun deleteById(id: Long)

    suspend fun insertAll(itemAttributes: List<ItemAttribute>)

    suspend fun deleteAll(itemAttributes: List<ItemAttribute>)

    suspend fun countByKey(itemId: Long, attributeId: Int): Int

    suspend fun updateValue(itemId: Long, attributeId: Int, value: String)

    suspend fun replaceValue(itemId: Long, attributeId: Int, value: String)

    suspend fun listByProject(projectId: Long, attributeIds: List<Int>): List<ItemAttribute>

    suspend fun getModel(itemId: Long, attributeId: Int = 30): String?
}
