/*
 * Exposes ProjectInfo records from the settingsDao of the shared WMMRoomDatabase, and saves or
 * deletes them. The DAO is fetched once in init, and every call reuses it. Saves and deletes are
 * suspend functions that run the DAO call on Dispatchers.IO, so callers need not leave the main
 * thread.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import androidx.lifecycle.LiveData
import app.measure.model.ProjectInfo
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.data.dao.PricingExtraDao
import com.valvira.measure.interfaces.PricingExtraView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExtraSettingRepo(application: Application): PricingExtraView {
    private val extraSettingDao: PricingExtraDao

    init {
        val wmmRoomDatabase =
            WMMRoomDatabase.getDatabase(application)
        extraSettingDao = wmmRoomDatabase.settingsDao
    }

    /**
     * This method is neither suspend nor dispatched, and it returns the DAO's LiveData as is for
     * observers.
     */
    override fun getPricingExtras(): LiveData<*> {
        return extraSettingDao.observeAll()
    }

    override suspend fun savePricingExtra(pricingExtra: ProjectInfo) {
        withContext(Dispatchers.IO) {
            extraSettingDao.upsert(pricingExtra)
        }
    }

    suspend fun deleteById(pricingId: Long) {
        withContext(Dispatchers.IO){
            extraSettingDao.deleteById(pricingId)
        }
    }

    companion object {
        const val TAG = "ExtraSettingRepo"
    }


}
