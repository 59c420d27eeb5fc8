package com.valvira.measure.project

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3, edit: a project opened from the list and changed. */
@RunWith(RobolectricTestRunner::class)
class EditProjectTest {


    /** The changed name and phone are the Project row's and the server copy's, and show in the list row. */
    @Test
    fun changedProjectShowsInTheList() {
        val flow = ProjectFlow()
        val list = flow.start()
        flow.createProject("Kitchen", "555123", "")
        flow.createProject("Garage door", "777000", "")

        // The newest project is the first row.
        flow.listRow(1).performClick()
        val detail = flow.follow(list)
        assertEquals("Kitchen", flow.field(detail.get(), "Name").text.toString())
        flow.field(detail.get(), "Name").setText("Kitchen and hall")
        flow.field(detail.get(), "Phone").setText("555999")
        flow.driver.idle()
        flow.back(detail)

        val row = flow.projectRows().single { it["ProjectNo"] == "0001" }
        assertEquals("Kitchen and hall", row["Name"])
        assertEquals("555999", row["Telephone"])
        assertEquals("Garage door", flow.projectRows().single { it["ProjectNo"] == "0002" }["Name"])
        val cloud = flow.serverProjects().map { it.asJsonObject }.last { it["projectNo"].asString == "0001" }
        assertEquals("Kitchen and hall", cloud["name"].asString)
        assertEquals("555999", cloud["telephone"].asString)
        val texts = flow.driver.texts(list)
        assertTrue(texts.toString(), texts.containsAll(listOf("Kitchen and hall", "555999", "Garage door")))
        assertFalse(texts.contains("Kitchen"))
    }
}
