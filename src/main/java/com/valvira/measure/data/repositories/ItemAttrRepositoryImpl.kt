/*
 * Stores and loads per-item attributes in the Room database, with each row holding a JSON string
 * under a numeric attribute id. Reads go through getByIds and toItemAttributeModel, which parses
 * each row into the matching ItemAttributeModel field, or through listByProject, which returns the
 * raw rows. The callback-style reads run the query on the IO dispatcher and deliver the result on
 * the main dispatcher. The suspend methods switch to IO and return their result directly.
 * updateItemAttribute writes fields back under the same ids the reader uses, so a saved field
 * reloads into the same slot.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import app.measure.BrickCount
import app.measure.DistanceMeasurementApproach
import app.measure.Graphics
import app.measure.HaFFLValues
import app.measure.ItemAttributeModel
import app.measure.MeasuredValues
import app.measure.MmaModel
import app.measure.Size
import app.measure.StateHolder
import app.measure.model.ItemAttribute
import app.model.MeasurementType
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.data.dao.ItemAttributeDao
import com.valvira.measure.interfaces.ItemAttributeDao as ItemAttrRepository
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemAttrRepositoryImpl(application: Application) : ItemAttrRepository {

    /**
     * Taken from the shared database in init; every read and write below goes through it.
     */
    private val dao: ItemAttributeDao

    init {
        val db: WMMRoomDatabase = WMMRoomDatabase.getDatabase(application)
        dao = db.quoteDao
    }

    /**
     * Receives the parsed model from getItemAttributeListCallback, invoked on the main dispatcher.
     */
    interface ItemAttrRepoCallback {
        fun onItemAttributeModelLoaded(itemAttributeModel: ItemAttributeModel)
    }

    /**
     * Receives the unparsed rows from getItemAttributeList, also invoked on the main dispatcher.
     */
    interface ItemAttributeListListener {
        fun onItemAttributeListLoaded(itemAttributeList: List<ItemAttribute>)
    }

    // Each stored value is JSON; the attribute id selects the model field it belongs to.
    private fun toItemAttributeModel(attrValueList: List<StateHolder>): ItemAttributeModel {
        // Starts from a default model, so fields whose id is absent from the list keep their
        // constructed values; an empty list yields the default model unchanged.
        val itemAttributeModel = ItemAttributeModel()

        // Rows are applied in list order. Indices with no branch, such as 5 or 12, are ignored,
        // and if two rows share an index the later one overwrites the earlier.
        attrValueList.forEach { itemAttribute ->
            when (itemAttribute.index) {
                2 -> {
                    itemAttributeModel.measuredValuesInside = Gson().fromJson(itemAttribute.text, MeasuredValues::class.java)
                }
                3 -> {
                    itemAttributeModel.measuredValuesOutside = Gson().fromJson(itemAttribute.text, MeasuredValues::class.java)
                }
                4 -> {
                    itemAttributeModel.quotedSize = Gson().fromJson(itemAttribute.text, Size::class.java)
                }
                6 -> {
                    itemAttributeModel.popularSize = Gson().fromJson(itemAttribute.text, Size::class.java)
                }
                7 -> {
                    itemAttributeModel.brickCount = Gson().fromJson(itemAttribute.text, BrickCount::class.java)
                }
                8 -> {
                    itemAttributeModel.hafl = Gson().fromJson(itemAttribute.text, HaFFLValues::class.java)
                }
                9 -> {
                    itemAttributeModel.mmaInside = Gson().fromJson(itemAttribute.text, MmaModel::class.java)
                }
                10 -> {
                    itemAttributeModel.mmaOutside = Gson().fromJson(itemAttribute.text, MmaModel::class.java)
                }
                11 -> {
                    itemAttributeModel.measuredHAFFLValues = Gson().fromJson(itemAttribute.text, MeasuredValues::class.java)
                }
                30 -> {
                    itemAttributeModel.graphicsInside = Gson().fromJson(itemAttribute.text, Graphics::class.java)
                }
                31 -> {
                    itemAttributeModel.graphicsOutside = Gson().fromJson(itemAttribute.text, Graphics::class.java)
                }
                // Ids 50, 4, 30 and 31 are read here but are not written by updateItemAttribute.
                50 -> {
                    itemAttributeModel.distanceMeasurementApproach =
                        Gson().fromJson(itemAttribute.text, DistanceMeasurementApproach::class.java)
                }
            }
        }

        return itemAttributeModel
    }

    override fun getItemAttributeListCallback(itemId: Long, attributeIds: List<Int>, iItemAttrRepoCallback: ItemAttrRepoCallback) {
        // Returns at once. The query runs in a new IO scope, and a second scope on the main
        // dispatcher hands the converted model to the callback, so callers get nothing on return.
        CoroutineScope(Dispatchers.IO).launch {
            val res = dao.getByIds(itemId, attributeIds)
            CoroutineScope(Dispatchers.Main).launch {
                iItemAttrRepoCallback.onItemAttributeModelLoaded(toItemAttributeModel(res))
            }
        }
    }

    override fun getItemAttributeList(itemId: Long, attributeIds: List<Int>, iItemAttributeListListener: ItemAttributeListListener) {
        CoroutineScope(Dispatchers.IO).launch {
            // Unlike the method above, this queries listByProject and passes the rows on without
            // converting them into a model.
            val itemList = dao.listByProject(itemId, attributeIds)
            CoroutineScope(Dispatchers.Main).launch {
                iItemAttributeListListener.onItemAttributeListLoaded(itemList)
            }
        }
    }

    override suspend fun insertItemAttributes(itemAttributeList: List<ItemAttribute>) {
        withContext(Dispatchers.IO) {
            dao.insertAll(itemAttributeList)
        }
    }

    override suspend fun insertItemAttribute(itemAttribute: ItemAttribute) {
        withContext(Dispatchers.IO) {
            dao.insert(itemAttribute)
        }
    }

    /**
     * Yields the stored JSON string for this item and attribute id exactly as the DAO returns it,
     * including null.
     */
    override suspend fun getAttributeValue(itemId: Long, attributeId: Int): String? = withContext(Dispatchers.IO) {
        dao.getModel(itemId, attributeId)
    }

    /**
     * Performs the same lookup and conversion as getItemAttributeListCallback, but suspends and
     * returns the model instead of posting it to a callback.
     */
    override suspend fun getItemAttributeModels(itemId: Long, attributeIds: List<Int>): ItemAttributeModel {
        return withContext(Dispatchers.IO) {
            val attrValueList = dao.getByIds(itemId, attributeIds)
            toItemAttributeModel(attrValueList)
        }
    }

    override suspend fun deleteItemAttribute(itemAttribute: ItemAttribute) {
        withContext(Dispatchers.IO) {
            dao.upsert(itemAttribute)
        }
    }

    override suspend fun updateItemAttribute(
        itemId: Long,
        itemAttributeModel: ItemAttributeModel,
        viewedFrom: Int,
        measurementTypeMode: Pair<Int, Int>,
    ) {
        withContext(Dispatchers.IO) {
            // Each of these blocks writes only when its field is non-null, so a null field leaves
            // any row already stored for that id untouched.
            itemAttributeModel.hafl?.let { hafl ->
                dao.upsert(ItemAttribute(itemId, 8, Gson().toJson(hafl)))
            }

            itemAttributeModel.measuredValuesInside?.let { measuredValues ->
                dao.upsert(ItemAttribute(itemId, 2, Gson().toJson(measuredValues)))
            }

            itemAttributeModel.measuredValuesOutside?.let { measuredValues ->
                dao.upsert(ItemAttribute(itemId, 3, Gson().toJson(measuredValues)))
            }

            itemAttributeModel.measuredHAFFLValues?.let {
                dao.upsert(ItemAttribute(itemId, 11, Gson().toJson(it)))
            }

            // Only the values belonging to the chosen measurement type are stored.
            when (measurementTypeMode.first) {
                // Only the first element of measurementTypeMode picks the branch. A type id that
                // matches none of these four cases writes nothing beyond ids 8, 2, 3 and 11 above.
                MeasurementType.RoughOpening.typeId, MeasurementType.PlasterLine.typeId -> {
                    // An MMA model is stored only when its first dimension has a positive width or
                    // height. With width 0 and height 0 it is skipped, and the earlier row for id
                    // 9 or 10 stays as it was.
                    itemAttributeModel.mmaInside?.let { mmaModel ->
                        if (mmaModel.getDimension1Ref().getWidthValue() > 0 || mmaModel.getDimension1Ref().getHeightValue() > 0) {
                            dao.upsert(ItemAttribute(itemId, 9, Gson().toJson(mmaModel)))
                        }
                    }
                    itemAttributeModel.mmaOutside?.let { mmaModel ->
                        if (mmaModel.getDimension1Ref().getWidthValue() > 0 || mmaModel.getDimension1Ref().getHeightValue() > 0) {
                            dao.upsert(ItemAttribute(itemId, 10, Gson().toJson(itemAttributeModel.mmaOutside)))
                        }
                    }
                }
                MeasurementType.PopularSize.typeId -> {
                    itemAttributeModel.popularSize?.let {
                        dao.upsert(ItemAttribute(itemId, 6, Gson().toJson(it)))
                    }
                }
                MeasurementType.BrickCount.typeId -> {
                    // This branch writes id 7 on every BrickCount save, with no null check on
                    // brickCount, unlike the branches above.
                    dao.upsert(ItemAttribute(itemId, 7, Gson().toJson(itemAttributeModel.brickCount)))
                }
            }
        }
    }

    companion object {
        const val TAG = "ItemAttrRepo"
    }
}
