package com.valvira.measure.project

import app.model.RoomType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Room names: each room has its own label, and a label picked gives back its room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoomTypeTest {

    @Test
    fun theOtherRoomIsNamedOtherAndFoundByThatName() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Other", RoomType.getNameById(context, 28))
        assertEquals(28, RoomType.getIdByName(context, RoomType.getNames(context)[28]))
    }
}
