/*
 * Lets a view observe product settings and save one setting.
 */
package com.valvira.measure.interfaces

import androidx.lifecycle.LiveData
import app.measure.model.ExportRecord

interface ProductSettingView {
    fun getProductSettings(): LiveData<*>
    suspend fun saveProductSetting(productSetting: ExportRecord)
}
