package com.valvira.measure.document

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.measure.model.MeasureSettings
import app.measure.model.MeasurementRecord
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.ImageRenderInfo
import com.itextpdf.text.pdf.parser.PdfReaderContentParser
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.itextpdf.text.pdf.parser.RenderListener
import com.itextpdf.text.pdf.parser.TextRenderInfo
import com.valvira.measure.AppDriver
import com.valvira.measure.R
import com.valvira.measure.data.repositories.ItemRepository
import com.valvira.measure.data.repositories.ProjectRepository
import com.valvira.measure.ui.activitiesAndFragments.project.SendDocumentActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

/** Drives the document screens from the program's start, for the document tests. */
object DocumentFlow {

    /** Starts the app as a new user of the fourth type (offered all four documents) and returns the project list. */
    fun reachProjectList(driver: AppDriver): Activity {
        driver.launch()
        driver.idle(1500)
        driver.grantRequestedPermissions()
        val types = driver.followStarted()!!
        val rows = driver.find(types.window.decorView, RecyclerView::class.java)!!
        rows.scrollToPosition(3)
        driver.layOut(types.window.decorView)
        rows.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        driver.idle()
        val list = driver.followStarted()!!
        driver.idle(1500)
        return list
    }

    /** Stores a project with the given item rooms through the app's repositories; returns its id. */
    fun makeProject(number: String, vararg rooms: String): Long = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val id = ProjectRepository(app).insert(MeasurementRecord().apply {
            sheetName = number; clientName = "Anna Berg"; address = "Elm Street 5"; city = "Springfield"
            email = "anna@example.org"
        })
        rooms.forEachIndexed { i, room ->
            ItemRepository(app).insert(MeasureSettings().apply {
                projectId = id; roomName = room; title = "Window $room"; sheetCount = i + 1; quantity = 1
            })
        }
        id
    }

    /** Long-presses the project list's first row (the newest project) and taps [menuId] in its popup. */
    fun tapProjectMenu(driver: AppDriver, menuId: Int) {
        val list = driver.find(driver.current.window.decorView, RecyclerView::class.java)!!
        driver.layOut(driver.current.window.decorView)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        driver.idle()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        check(popup.menu.findItem(menuId).isVisible) { "menu item not shown" }
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(menuId))
        driver.idle()
    }

    /** Starts the send screen with the intent the project list sends for [type]. */
    fun openSendScreen(driver: AppDriver, projectId: Long, type: Int): Activity =
        driver.start(Intent(RuntimeEnvironment.getApplication(), SendDocumentActivity::class.java)
            .putExtra("SEND_DOC", "Send").putExtra("PROJECT_ID", projectId).putExtra("DOCUMENT_TYPE", type))

    /**
     * Taps the send screen's generate button once the screen has loaded its document (until then
     * it takes no touch), and returns the share intent inside the chooser.
     */
    fun generate(driver: AppDriver, send: Activity): Intent {
        for (i in 1..20) {
            if (send.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0) break
            driver.idle(200)
        }
        send.findViewById<View>(R.id.actionButton)!!.performClick()
        var chooser: Intent? = null
        for (i in 1..20) {
            driver.idle(500)
            chooser = shadowOf(send).nextStartedActivity
            if (chooser != null) break
        }
        return chooser!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    /** The file in the app's external files that the share intent's content URI names. */
    fun sharedFile(share: Intent): File {
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        val root = RuntimeEnvironment.getApplication().getExternalFilesDir(null)!!
        return File(root, uri.path!!.removePrefix("/external_files/"))
    }

    /** The text of every page of the PDF. */
    fun pdfText(file: File): String {
        val reader = PdfReader(file.absolutePath)
        try {
            return (1..reader.numberOfPages).joinToString("\n") { PdfTextExtractor.getTextFromPage(reader, it) }
        } finally {
            reader.close()
        }
    }

    /** Types the document's title and subtitle into the send screen's two fields, as a user does. */
    fun typeTitles(driver: AppDriver, send: Activity, title: String, subtitle: String) {
        // The screen takes touches once it has loaded the document's stored texts.
        driver.idle(1000)
        listOf(R.id.inputOne to title, R.id.inputTwo to subtitle).forEach { (id, text) ->
            send.findViewById<android.widget.EditText>(id)!!.apply { requestFocus(); setText(text) }
        }
        driver.idle()
    }

    /** The item drawings in the PDF: its images wider than the page's small icons. */
    fun itemDrawings(file: File): List<java.awt.image.BufferedImage> {
        val reader = PdfReader(file.absolutePath)
        val images = mutableListOf<java.awt.image.BufferedImage>()
        for (page in 1..reader.numberOfPages) PdfReaderContentParser(reader).processContent(page, object : RenderListener {
            override fun beginTextBlock() {}
            override fun endTextBlock() {}
            override fun renderText(info: TextRenderInfo) {}
            override fun renderImage(info: ImageRenderInfo) { info.image.bufferedImage.takeIf { it.width > 100 }?.let { images += it } }
        })
        reader.close()
        return images
    }

    /** The text pieces on the PDF's first page, each with the x where it starts. */
    fun textAt(file: File): List<Pair<String, Float>> {
        val reader = PdfReader(file.absolutePath)
        val pieces = mutableListOf<Pair<String, Float>>()
        PdfReaderContentParser(reader).processContent(1, object : RenderListener {
            override fun beginTextBlock() {}
            override fun endTextBlock() {}
            override fun renderText(info: TextRenderInfo) { pieces += info.text.trim() to info.baseline.startPoint[0] }
            override fun renderImage(info: ImageRenderInfo) {}
        })
        reader.close()
        return pieces
    }

    /** From the start into a new project of the user's own with two items, once its first tab shows. */
    fun openProject(driver: AppDriver, number: String): Activity {
        val list = reachProjectList(driver)
        makeProject(number, "Kitchen", "Bedroom")
        driver.idle(1000)
        driver.layOut(list.window.decorView)
        driver.find(list.window.decorView, RecyclerView::class.java)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        driver.idle()
        val detail = driver.followStarted() as androidx.fragment.app.FragmentActivity
        // The screen opens its first tab once it has counted the project's items; the user taps after that.
        repeat(20) { if (detail.supportFragmentManager.findFragmentById(R.id.content_view) == null) driver.idle(200) }
        return detail
    }

    /** Taps a tab of the project's bottom bar; the new tab shows with the next drawn frame. */
    fun tab(driver: AppDriver, id: Int) {
        val nav = driver.find(driver.current.window.decorView,
            com.google.android.material.bottomnavigation.BottomNavigationView::class.java)!!
        nav.findViewById<View>(id)!!.performClick()
        driver.idle(100)
    }
}
