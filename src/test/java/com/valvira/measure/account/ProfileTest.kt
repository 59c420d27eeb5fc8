/*
 * Checks two flows of a signed-in user against the server's records and the phone's storage. The
 * profile test types into the form's fields and feeds the check lists and the country choice
 * straight into the screen's callbacks. It answers the gallery picker with a generated PNG, then
 * leaves by back. The server must hold the names and country code, local note 13 the last name,
 * and the app folder a profile photo. The logout test clicks the settings' logout preference and
 * confirms the dialog, expecting the token and registered flag gone while the server keeps the
 * account.
 */
package com.valvira.measure.account

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import app.model2.CheckBoxItem
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.data.WMMRoomDatabase
import com.valvira.measure.utilities.PreferenceHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/** Edit my profile with a photo; log out from the settings. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {


    /** The photo the user picks in the gallery. */
    private fun galleryPhoto(): Uri {
        // The photo is a 40×40 bitmap filled with magenta, saved as a PNG in the cache folder. Its
        // file URI is what the picker returns, and the solid colour lets the avatar check read any
        // pixel.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "gallery.png")
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun editProfileWithAPhoto() {
        val email = Server.newEmail("profile")
        Server.existingAccount(email, "Secret-1")
        val driver = AppDriver(log = {})
        AccountSteps.signInFromStart(driver, email, "Secret-1")
        val profile = AccountSteps.tapProfileHeader(driver)!!
        assertEquals("UserProfileActivity", profile.javaClass.simpleName)
        Drive.settle(driver)

        Drive.type(driver, "editText12", "Ada")
        Drive.type(driver, "editText13", "Lovelace")
        Drive.type(driver, "editText14", "0123456789")
        Drive.type(driver, "editText6", "Glazing Ltd")
        // The check lists' OK hands the ticked rows to the screen; the country list its chosen name.
        val types: MutableList<CheckBoxItem> = Drive.field(profile, "checkBoxBusinessTypeList")
        // The first row is ticked in the screen's own list, then handed back with BUSINESS_TYPE's
        // ordinal as the list's id.
        types[0].isChecked = true
        (profile as com.valvira.measure.utilities.DialogHelper.CheckListCallback)
            .onCheckItemSelected(app.model.SettingKey.BUSINESS_TYPE.ordinal, types)
        val products: MutableList<CheckBoxItem> = Drive.field(profile, "checkBoxProductList")
        products[0].isChecked = true
        (profile as com.valvira.measure.utilities.DialogHelper.CheckListCallback).onCheckItemSelected(app.model.SettingKey.DEALING_PRODUCTS.ordinal, products)
        (profile as com.valvira.measure.ui.adapter.TextListAdapter.TextItemListener).onItemClick("Finland", 0, 0)

        // The avatar tap starts a picker for a result. The test reads that intent and answers it
        // with RESULT_OK and the photo's URI.
        Drive.tap(driver, "avatarImage")
        val picker = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(galleryPhoto()))
        Drive.settle(driver)
        // The picked photo shows on the avatar while the screen is open.
        val avatar = ((Drive.view(profile, "avatarImage") as ImageView).drawable as BitmapDrawable).bitmap
        // Pixel (0,0) is magenta when the picked file, rather than some other image, was decoded
        // into the avatar.
        assertEquals(Color.MAGENTA, avatar.getPixel(0, 0))

        // Back saves and closes the profile, and four settle rounds cover the update request and
        // the delayed finish.
        profile.onBackPressed()
        Drive.settle(driver, 4)
        assertTrue(profile.isFinishing)

        val record = Server.account(email)!!
        assertEquals("Ada", record["firstName"].asString)
        assertEquals("Glazing Ltd", record["companyName"].asString)
        // The country was chosen by the name Finland, and the server holds its code FI.
        assertEquals("FI", record["country"].asString)
        val stored = runBlocking {
            // Note row 13 holds the profile locally, and its mode text must include the last name
            // typed above.
            WMMRoomDatabase.getDatabase(RuntimeEnvironment.getApplication()).noteDao.getById(13)
        }!!.mode
        assertTrue(stored, stored.contains("Lovelace"))
        // The app directory must hold at least one file with profile in its name, the saved copy
        // of the photo.
        val photos = File(com.valvira.measure.utilities.FileHelper.getAppDirectory(RuntimeEnvironment.getApplication())!!)
            .listFiles().orEmpty().filter { it.name.contains("profile", ignoreCase = true) }
        assertTrue(photos.toString(), photos.isNotEmpty())
    }

    @Test
    fun logOutFromTheSettings() {
        val email = Server.newEmail("logout")
        Server.existingAccount(email, "Secret-1")
        val driver = AppDriver(log = {})
        AccountSteps.signInFromStart(driver, email, "Secret-1")
        // Settings opens from the project list's bottom bar. Its logout is a preference inside the
        // PreferenceFragmentCompat that the screen hosts.
        Drive.tapBottomBar(driver, R.id.menuSettings)
        val settings = driver.followStarted()!!
        val fragment = (settings as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .first { it is androidx.preference.PreferenceFragmentCompat } as androidx.preference.PreferenceFragmentCompat
        fragment.findPreference<androidx.preference.Preference>("pref_key_for_logout_intent_key")!!.performClick()
        driver.idle()
        // Logout asks for confirmation in an alert, and the positive button carries it out.
        AccountSteps.tapDialogButton(driver, AlertDialog.BUTTON_POSITIVE)
        Drive.settle(driver)

        // An empty token and a cleared registered flag show this phone is signed out.
        assertEquals("", PreferenceHelper.getString("pref_key_authentication_token", ""))
        assertFalse(AccountSteps.flag("pref_key_user_registerd"))
        assertEquals(listOf("ProjectListActivity"), Drive.startedScreens(driver))
        // The server keeps the account: logging out ends only this phone's session.
        assertTrue(Server.account(email) != null)
    }
}
