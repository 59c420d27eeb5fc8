package com.valvira.measure.design

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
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
 * A window's photos picked from the phone's gallery: the first is stored in the item's folder
 * (named by its item number) and shown behind its frame at once; later ones are the item's other
 * photos, one tab each, which the item's delete button removes. Windows W1 1200 x 1400 and W2
 * 1600 x 1000 mm.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryPhotoTest {

    @Test
    fun aPhotoPickedFromTheGalleryIsStoredInTheProjectAndShownOnTheItem() {
        val photo = galleryPhoto()

        val s = ItemsDriving()
        s.startToNewProjectItems()
        val item = s.sizedWindow("1200", "1400")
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

        s.d.pickPhoto(item, photo)
        val saved = BitmapFactory.decodeFile(stored.path)
        assertTrue(stored.path, saved != null)
        assertRed(saved.getPixel(saved.width / 2, saved.height / 2))

        // The item shows the photo behind its frame at once.
        s.d.layOut(item.window.decorView)
        s.d.savePng(File("target/design/gallery-photo-on-item.png"))
        val shown = (item.findViewById<ItemView>(R.id.itemView)!!.background as BitmapDrawable).bitmap
        assertRed(shown.getPixel(shown.width - 5, shown.height - 5))

        // Two more photos are the item's other photos: a tab each, beside the first.
        s.d.pickPhoto(item, photo)
        s.d.pickPhoto(item, photo)
        val tabs = item.findViewById<TabLayout>(R.id.tabLayout)!!
        val others = File(stored.parentFile, "OTHER_INSIDE")
        assertEquals(3, tabs.tabCount)
        assertEquals(2, others.list()!!.size)
        // The delete button takes the photo of the chosen tab away, and its tab with it.
        tabs.getTabAt(2)!!.select()
        s.d.idle()
        item.findViewById<View>(R.id.imageOne)!!.performClick()
        s.d.idle(500)
        assertEquals(2, tabs.tabCount)
        assertEquals(1, others.list()!!.size)

        // W2 shows none of W1's photos; each item's photos are in the folder of its number.
        s.backToItems()
        val w2 = s.sizedWindow("1600", "1000")
        s.d.layOut(w2.window.decorView)
        assertEquals(1, w2.findViewById<TabLayout>(R.id.tabLayout)!!.tabCount)
        assertEquals(setOf("1", "2"), stored.parentFile!!.parentFile!!.list()!!.toSet())
    }

    private fun assertRed(pixel: Int) {
        assertEquals(200f, Color.red(pixel).toFloat(), 12f)
        assertEquals(60f, Color.green(pixel).toFloat(), 12f)
        assertEquals(40f, Color.blue(pixel).toFloat(), 12f)
    }
}
