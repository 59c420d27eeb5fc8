/*
 * Reads and writes MeasurementItem records through a Room DAO from WMMRoomDatabase, running every
 * database call on Dispatchers.IO. The suspend methods switch context with withContext and resume
 * in the caller's coroutine. The callback methods instead start their own IO coroutine and hand
 * the result to the Main dispatcher. The class holds no state beyond the DAO.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import app.measure.model.MeasurementItem
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.data.dao.ItemSolutionDao
import com.valvira.measure.interfaces.ItemSolutionDao as IItemSolutionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ItemSolutionRepository(application: Application) : IItemSolutionRepository {

    /**
     * Taken once per repository instance from the shared database; every method below goes through
     * it.
     */
    private val itemSolutionDao : ItemSolutionDao = WMMRoomDatabase.getDatabase(application).windowDao

    interface ItemSolutionCallback {
        fun onLoaded(itemSolutionModel: MeasurementItem?)

        fun onUpdated(itemSolutionModel: MeasurementItem?)
    }

    override suspend fun insertItemSolution(itemSolution: MeasurementItem) {
        withContext(Dispatchers.IO) {
            itemSolutionDao.insertOrReplace(itemSolution)
        }
    }

    override fun getItemSolutionCallback(itemId: Long, itemSolutionRepoCallback: ItemSolutionCallback) {
        var itemSolutionModel: MeasurementItem? = null
        CoroutineScope(Dispatchers.IO).launch {
            // A null result ends the chain, so no callback is invoked when no row exists for
            // itemId.
            itemSolutionModel = itemSolutionDao.getByItemId(itemId)

            // Both scopes are created fresh with no parent, so cancelling the caller does not
            // cancel the lookup or the delivery.
            CoroutineScope(Dispatchers.Main).launch {
                itemSolutionModel?.let {
                    itemSolutionRepoCallback.onLoaded(it)
                }
            }
        }
    }

    // Falls back to an empty model when no solution is stored for the item
    suspend fun getById(itemId: Long): MeasurementItem {
        return withContext(Dispatchers.IO) {
            itemSolutionDao.getByItemId(itemId) ?: MeasurementItem()
        }
    }

    override suspend fun updateItemSolution(itemSolution: MeasurementItem) {
        withContext(Dispatchers.IO) {
            itemSolutionDao.delete(itemSolution)
        }
    }

    /**
     * Same lookup as getItemSolutionCallback, but the result goes to onUpdated.
     */
    override fun getItemSolutionsCallback(itemId: Long, itemSolutionRepoCallback: ItemSolutionCallback) {
        var itemSolutionModel: MeasurementItem? = null
        CoroutineScope(Dispatchers.IO).launch {
            itemSolutionModel = itemSolutionDao.getByItemId(itemId)
            CoroutineScope(Dispatchers.Main).launch {
                itemSolutionModel?.let {
                    itemSolutionRepoCallback.onUpdated(it)
                }
            }
        }
    }

    companion object {
        const val TAG = "ItemSolutionRepo"
    }

}
