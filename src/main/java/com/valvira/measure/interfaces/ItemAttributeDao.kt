/*
 * Storage contract for item attributes: inserting, deleting and updating them, and reading values
 * by item and attribute ids. Two list reads return nothing and deliver their results through
 * repository listener types instead.
 */
package com.valvira.measure.interfaces

import com.valvira.measure.data.repositories.ItemAttrRepositoryImpl
import app.measure.model.ItemAttribute
import app.measure.ItemAttributeModel

interface ItemAttributeDao {
    suspend fun insertItemAttribute(itemAttribute: ItemAttribute)
    suspend fun insertItemAttributes(itemAttributes: List<ItemAttribute>)
    suspend fun deleteItemAttribute(itemAttribute: ItemAttribute)
    /**
     * Updates one item's attributes from a model; the call also takes the viewedFrom value and an
     * Int pair for dimensionType.
     */
    suspend fun updateItemAttribute(
        itemId: Long,
        itemAttributeModel: ItemAttributeModel,
        viewedFrom: Int,
        dimensionType: Pair<Int, Int>
    )
    /**
     * Returns null when no model is found for the item and the given attribute ids.
     */
    suspend fun getItemAttributeModels(itemId: Long, attributeIds: List<Int>): ItemAttributeModel?
    suspend fun getAttributeValue(itemId: Long, attributeId: Int): String?
    fun getItemAttributeList(
        projectId: Long,
        attributeIds: List<Int>,
        iItemAttributeListListener: ItemAttrRepositoryImpl.ItemAttributeListListener
    )

    /**
     * Keyed by item id, unlike getItemAttributeList, which is keyed by project id; results arrive
     * through the callback.
     */
    fun getItemAttributeListCallback(
        itemId: Long,
        attributeIds: List<Int>,
        iItemAttrRepoCallback: ItemAttrRepositoryImpl.ItemAttrRepoCallback
    )
}
