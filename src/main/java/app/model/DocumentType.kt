/*
 * Document kinds, each with an id, a display resource, a short English value and the settings key
 * it uses. The companion lists the ids and looks up the key for an id.
 */
package app.model

import com.valvira.measure.R

import android.content.Context

/** List of document types */
enum class DocumentType(val id: Int, val stringId: Int, val value: String, val settingsKeyId: Int) {
    MEASUREMENT_SHEET(1, R.string.measurement_sheet, "Measurement Sheet", 11),
    REQUEST_FOR_QUOTE(2, R.string.request_for_quote, "RFQ", 10),
    QUOTATION(3, R.string.quotation, "Quotation", 9),
    /**
     * Shares settings key 11 with MEASUREMENT_SHEET, and its display resource is the detailed
     * sheet title.
     */
    COMPACT_MEASUREMENT_SHEET(4, R.string.detailed_measurement_sheet, "Detailed Measurement Sheet", 11);

    /** [id] for callers that ask for it as a method. */
    @JvmName("idOf")
    fun getId(): Int = id


    companion object {
        fun listIds(): MutableList<Int> {
            return DocumentType.values().map { it.id }.toMutableList()
        }

        /**
         * The context is not read. An unknown id falls back to key 11.
         */
        fun getSettingsKeyById(context: Context, id: Int): Int {
            return DocumentType.values().firstOrNull { it.id == id }?.settingsKeyId ?: 11
        }
    }

}
