package com.valvira.measure.viewmodel

import app.measure.model.MeasurementRecord
import app.measure.model.SettingValue
import app.overlay.ElementStyle
import app.overlay.LabelConfig

/** The data of a quotation: the project, its items, the user's details (sheetA) and the pricing (sheetB). */
class QuotationPrepareParams(
    val isRtl: Boolean,
    val measurement: MeasurementRecord,
    val items: List<ElementStyle>,
    val sheetA: SettingValue,
    val sheetB: SettingValue
)

/** The data of a compact measurement sheet: the project and its item rows. */
class CompactSheetPrepareParams(
    val isRtl: Boolean,
    val measurement: MeasurementRecord,
    val elementRefs: List<LabelConfig>
)
