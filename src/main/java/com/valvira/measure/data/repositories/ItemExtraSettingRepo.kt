/*
 * Implements ItemPricingExtraView over the materialDao of the shared WMMRoomDatabase, to store,
 * observe and delete SyncRecord rows. The DAO is resolved once in init. Each method is a suspend
 * function whose DAO call runs inside withContext(Dispatchers.IO).
 */
package com.valvira.measure.data.repositories

import android.app.Application
import androidx.lifecycle.LiveData
import app.measure.model.SyncRecord
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.data.dao.ItemPricingExtraDao as MaterialDao
import com.valvira.measure.interfaces.PricingExtraDao as ItemPricingExtraView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ItemExtraSettingRepo(application: Application) : ItemPricingExtraView {
    private val itemExtraSettingDao: MaterialDao

    init {
        val wmmRoomDatabase = WMMRoomDatabase.getDatabase(application)
        itemExtraSettingDao = wmmRoomDatabase.materialDao
    }

    /**
     * All upserts run in one IO context, with one DAO call per record. An empty list makes no
     * calls, and an exception stops the loop at the record that failed.
     */
    override suspend fun insertPricingExtras(itemPricingExtraList: List<SyncRecord>) {
        withContext(Dispatchers.IO){
            itemPricingExtraList.forEach {
                itemExtraSettingDao.upsert(it)
            }
        }
    }

    override suspend fun getPricingExtras(itemId: Long): LiveData<*> {
        return withContext(Dispatchers.IO){
            itemExtraSettingDao.observeByItemId(itemId)
        }
    }

    override suspend fun deletePricingExtras(pricingId: Long) {
        withContext(Dispatchers.IO) {
            itemExtraSettingDao.deleteByItemId(pricingId)
        }
    }

    companion object {
        const val TAG = "ItemExtraSettingRepo"
    }


}
