package com.valvira.measure.design

import android.app.Activity
import android.content.Intent
import android.view.View
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.item.ItemActivity2
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** From the launcher to the project list with the demo project, as a new user. */
internal fun AppDriver.toProjectList() {
    launch()
    idle(1500)
    grantRequestedPermissions()
    followStarted()
    tapListItem(0)
    followStarted()
    idle(1500)
}

/**
 * Opens a new item of [itemType] in the demo project with the intent the project's item-type grid
 * sends, keeping its controller so the test can pause it.
 */
internal fun AppDriver.openNewItem(from: Activity, itemType: Int, reference: String): ActivityController<ItemActivity2> {
    val intent = Intent(from, ItemActivity2::class.java)
        .putExtra("ITEM_NUMBER", 4).putExtra("ITEM_REFERENCE", reference)
        .putExtra("ITEM_SOURCE", "newItem").putExtra("PROJECT_ID", -1L)
        .putExtra("PROJECT_NUMBER", "DEMO0001").putExtra("SERVER_PROJECT_ID", 0L)
        .putExtra("ITEM_TYPE", itemType)
    val controller = Robolectric.buildActivity(ItemActivity2::class.java, intent).setup()
    screens += controller.get()
    idle(500)
    return controller
}

/** The phone's gallery holds a brick-red photo as row 12 of the media store; gives its address. */
internal fun galleryPhoto(): android.net.Uri {
    val photo = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("12").build()
    val wall = android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888)
    android.graphics.Canvas(wall).drawColor(android.graphics.Color.rgb(200, 60, 40))
    val jpeg = java.io.ByteArrayOutputStream().also { wall.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().contentResolver)
        .registerInputStreamSupplier(photo) { java.io.ByteArrayInputStream(jpeg) }
    return photo
}

/** On the item screen [item], the gallery row and [photo] picked in the phone's picker; the item is laid out again. */
internal fun AppDriver.pickPhoto(item: Activity, photo: android.net.Uri) {
    item.findViewById<View>(R.id.linearSeven)!!.performClick()
    idle()
    val pick = shadowOf(item).peekNextStartedActivityForResult()!!
    shadowOf(item).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
    idle(1500)
    layOut(item.window.decorView)
    idle(1000)
}
