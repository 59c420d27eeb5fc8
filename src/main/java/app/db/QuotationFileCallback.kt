/*
 * Receives the quotation-ready callback and does nothing with the delivered file.
 */
package app.db

import com.valvira.measure.utilities.QuotationPdfGenerator2
import java.io.File

class QuotationFileCallback:QuotationPdfGenerator2.OnQuotationReadyListener {
    override fun onQuotationReady(quotationFile: File) { }
}
