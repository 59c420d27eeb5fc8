package com.valvira.measure.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.binding.FormScreenBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.account.Drive
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.valvira.measure.account.Server
import com.valvira.measure.purchase.Session
import com.valvira.measure.utilities.PreferenceHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A frame e-catalogue as a supplier sends it, and the paying user who uploads it. */
object Catalogue {

    /**
     * A verified user with a full profile whose yearly subscription, bought in the web shop (a
     * product the store does not offer to this app, so later purchase screens don't list it), the
     * server holds; the phone keeps what the sign-in stored (organisation included). Gives the account.
     */
    fun paidUser(name: String): JsonObject {
        val productId = "measure_pro_web_${System.nanoTime()}"
        Server.offerProduct(productId, "web.shop")
        val account = Session.verifiedUserWithFullProfile(name)
        val receipt = JsonObject().apply {
            addProperty("productId", productId)
            addProperty("purchaseToken", "token-${System.nanoTime()}")
            addProperty("orderId", "GPA.${System.nanoTime()}")
            addProperty("purchaseTime", System.currentTimeMillis())
        }
        val sync = JsonObject().apply {
            addProperty("UserId", account["id"].asString)
            addProperty("PurchaseData", receipt.toString())
        }
        val connection = URL(Server.root + "api/v4/Purchases").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Authorization", "Bearer " + PreferenceHelper.getString("pref_key_authentication_token", ""))
        connection.outputStream.use { it.write(sync.toString().toByteArray()) }
        connection.inputStream.use { it.readBytes() }
        PreferenceHelper.putInt("pref_key_user_organisation_id", account["organisationID"].asInt)
        return account
    }

    /** An .xlsx workbook whose first sheet holds [rows] (first row the header), as inline strings. */
    fun xlsx(file: File, rows: List<List<String>>): File {
        val sheet = StringBuilder("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>")
        rows.forEachIndexed { r, row ->
            sheet.append("<row r=\"${r + 1}\">")
            row.forEachIndexed { c, value ->
                sheet.append("<c r=\"${'A' + c}${r + 1}\" t=\"inlineStr\"><is><t>$value</t></is></c>")
            }
            sheet.append("</row>")
        }
        sheet.append("</sheetData></worksheet>")
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("xl/worksheets/sheet1.xml"))
            zip.write(sheet.toString().toByteArray())
            zip.closeEntry()
        }
        file.parentFile.mkdirs()
        file.writeBytes(bytes.toByteArray())
        return file
    }

    /** The catalogues the server holds for an organisation (GET /_records). */
    fun held(organisationId: Int) = Server.records()["catalogues"].asJsonArray.map { it.asJsonObject }
        .filter { it["organisationId"].asString == organisationId.toString() }
}

/** From the launcher as a dealer (prices allowed) through the settings to the supplier details screen. */
fun AppDriver.toSupplierDetails(): Activity {
    launch(); idle(1500); grantRequestedPermissions()
    followStarted(); tapRow(3)
    followStarted(); idle(1500)
    find(current.window.decorView, BottomNavigationView::class.java)!!
        .findViewById<View>(R.id.menuSettings)!!.performClick(); idle()
    val settings = (followStarted() as FragmentActivity).supportFragmentManager.fragments.first() as PreferenceFragmentCompat
    settings.findPreference<Preference>("pref_key_for_suppliers_detail_intent_key")!!.performClick(); idle()
    return followStarted()!!.also { idle(1000) }
}

/** The supplier screen's form. */
val Activity.supplierForm: FormScreenBinding get() = Drive.field(this, "binding")

/** Taps "upload a catalogue" and picks [file] in the file picker that opens. */
fun AppDriver.pickCatalogue(supplier: Activity, file: File) {
    supplier.supplierForm.secondaryButton.performClick(); idle()
    val picker = shadowOf(supplier).nextStartedActivityForResult
    shadowOf(supplier).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    repeat(3) { idle(500) }
}

/** Opens the catalogue field's list and taps the entry at [position] (0 = no catalogue). */
fun AppDriver.chooseCatalogue(supplier: Activity, position: Int) {
    supplier.supplierForm.codeInput.performClick(); idle()
    tapRow(position, ShadowDialog.getLatestDialog().window!!.decorView)
}
