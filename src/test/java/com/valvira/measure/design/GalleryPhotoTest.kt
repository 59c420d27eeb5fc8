package com.valvira.measure.design

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.valvira.measure.R
import com.valvira.measure.item.ItemsDriving
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.viewmodel.ItemActivityViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * A window's photo picked from the phone's gallery: it is stored in the project's folder, the
 * item shows it behind its frame when opened again.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryPhotoTest {

    @Test
    fun aPhotoPickedFromTheGalleryIsStoredInTheProjectAndShownOnTheItem() {
        val photo = galleryPhoto()

        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0)
        val item = s.d.current
        val project = ViewModelProvider(item as FragmentActivity)[ItemActivityViewModel::class.java].projectName
        val stored = File(FileHelper.getItemDirectory(item, project, "1"), "IMG_INS.jpg")

        // The gallery row asks the phone's picker for an image; backing out of it stores nothing.
        item.findViewById<View>(R.id.linearSeven)!!.performClick()
        s.d.idle()
        val pick = shadowOf(item).peekNextStartedActivityForResult()!!
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.data)
        shadowOf(item).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        s.d.idle(500)
        assertFalse(stored.exists())

        item.findViewById<View>(R.id.linearSeven)!!.performClick()
        s.d.idle()
        shadowOf(item).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        s.d.idle(1500)
        val saved = BitmapFactory.decodeFile(stored.path)
        assertTrue(stored.path, saved != null)
        assertRed(saved.getPixel(saved.width / 2, saved.height / 2))

        // Opened again from the project's items, the item shows the photo behind its frame.
        s.backToItems()
        s.itemGrid()
        s.d.tapListItem(0)
        val again = s.d.followStarted()!!
        s.d.idle(500)
        s.d.layOut(again.window.decorView)
        s.d.idle(1000)
        s.d.layOut(again.window.decorView)
        s.d.savePng(File("target/design/gallery-photo-on-item.png"))
        val view = again.findViewById<ItemView>(R.id.itemView)!!
        val shown = (view.background as BitmapDrawable).bitmap
        assertRed(shown.getPixel(shown.width - 5, shown.height - 5))
    }

    private fun assertRed(pixel: Int) {
        assertEquals(200f, Color.red(pixel).toFloat(), 12f)
        assertEquals(60f, Color.green(pixel).toFloat(), 12f)
        assertEquals(40f, Color.blue(pixel).toFloat(), 12f)
    }
}
