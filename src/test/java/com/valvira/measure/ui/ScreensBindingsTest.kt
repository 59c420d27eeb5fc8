package com.valvira.measure.ui

import androidx.appcompat.app.AppCompatActivity
import app.binding.ProjectFormBinding
import app.binding.ProjectListBinding
import com.valvira.measure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Checks the code-built bindings of the project list and the project form. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScreensBindingsTest {

    private fun activity(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        activity.setTheme(R.style.AppTheme)
        return activity
    }

    @Test
    fun projectListBindingHasTheScreensViews() {
        val activity = activity()
        val binding = ProjectListBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        assertSame(binding.root, binding.drawerLayout)
        val menu = binding.bottomNavLayout.bottomNavigation.menu
        assertNotNull(menu.findItem(R.id.menuAddProject))
        assertNotNull(menu.findItem(R.id.menuImportProject))
        assertNotNull(menu.findItem(R.id.menuSettings))
        assertEquals(activity.getString(R.string.sign_up), binding.profileHeader.seventhText.text.toString())
        assertNotNull(binding.projectsList)
        assertNotNull(binding.toolbarLayout.toolbar)
    }

    @Test
    fun projectFormBindingHasTheFormsFields() {
        val activity = activity()
        val binding = ProjectFormBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)
        binding.tetProjectEmail.setText("a@b.example")
        assertEquals("a@b.example", binding.tetProjectEmail.text.toString())
        assertSame(binding.tetProjectEmail, binding.tilProjectEmail.editText)
        assertNotNull(binding.tetCountry)
        assertNotNull(binding.btnProjectDetails)
    }
}
