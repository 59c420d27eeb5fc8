/*
 * Gives callers coroutine-friendly access to stored product settings held as ExportRecord rows in
 * the Room database. Writes and single lookups switch to the IO dispatcher and suspend until done,
 * while the observe methods return the DAO's streams directly.
 */
package com.valvira.measure.data.repositories

import android.app.Application
import app.measure.model.ExportRecord
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.data.dao.ProductSettingDao
import com.valvira.measure.interfaces.ProductSettingView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductSettingRepository(application: Application) : ProductSettingView {

    companion object {
        const val TAG = "ProductSettingRepo"
    }

    private val dao: ProductSettingDao = WMMRoomDatabase.getDatabase(application).doorDao

    suspend fun getIdByCode(code: String): Int = withContext(Dispatchers.IO) {
        dao.getIdByCode(code)
    }

    /**
     * No dispatcher switch here, because the DAO's observable query is handed back as is.
     */
    override fun getProductSettings() = dao.observeAll()

    override suspend fun saveProductSetting(setting: ExportRecord): Unit = withContext(Dispatchers.IO) {
        dao.upsert(setting)
    }

    suspend fun deleteById(id: Long): Unit = withContext(Dispatchers.IO) {
        dao.deleteById(id)
    }

    fun observeByMaterialId(materialId: Int) = dao.observeByMaterialId(materialId)
}
