package com.valvira.measure

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The program started from its launcher, as a new user, reaches the project list with the demo project. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstStartReachesProjectListWithDemoProject() {
        val driver = AppDriver(log = {})
        assertEquals("AfterSplashActivity", driver.launch().javaClass.simpleName)
        driver.idle(1500)
        driver.grantRequestedPermissions()
        assertEquals("UserTypeActivity", driver.followStarted()?.javaClass?.simpleName)
        // Each user type's row is as tall as its picture and texts, so all six show at once.
        val types = driver.find(driver.current.window.decorView.also { driver.layOut(it) }, RecyclerView::class.java)!!
        assertEquals(6, types.childCount)
        driver.tapListItem(0)
        assertEquals("ProjectListActivity", driver.followStarted()?.javaClass?.simpleName)
        driver.idle(1500)
        val texts = driver.texts()
        assertTrue(texts.toString(), texts.any { it.contains("Demo", ignoreCase = true) })
        // The demo items' total area (5,535,450 mm²) and perimeter (16,670 mm).
        assertTrue(texts.toString(), texts.containsAll(listOf("5.54m²", "16.67m")))
    }
}
