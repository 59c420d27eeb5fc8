package com.valvira.measure.item

import android.app.AlertDialog
import android.content.DialogInterface
import com.valvira.measure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Job 13: a project's items are reviewed in the items tab; a long press starts the multiple
 * selection and Delete, once confirmed, removes just the selected items.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteItemsTest {


    @Test
    fun deletesTheSelectedItemOnly() {
        val s = ItemsDriving()
        s.startToNewProjectItems()
        s.addItem(0); s.backToItems()
        s.addItem(0); s.backToItems()

        s.itemGrid().findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        s.d.idle(500)
        assertTrue(s.d.texts().containsAll(listOf("Select all", "Delete")))
        s.tap(R.id.listButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        s.d.idle(1000)

        assertEquals(listOf("W2"), s.itemRows().map { it["Reference"] })
        s.itemGrid()
        val texts = s.d.texts()
        assertTrue(texts.toString(), texts.contains("W2"))
        assertFalse(texts.toString(), texts.contains("W1"))
    }
}
