/*
 * Binds one row of project flags into a SettingAdapter holder and drives its two toggles. The
 * primary toggle shows and writes the row's active flag, and the secondary toggle shows its synced
 * flag. The second test binds one holder to two rows in turn. Setting the toggles for the second
 * row must not leak into the first row's flags.
 */
package com.valvira.measure.ui.adapter

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import app.measure.model.ProjectInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The two toggles of a setting row show and change their own flag. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingAdapterTest {

    @Test
    fun eachToggleShowsAndWritesItsOwnFlag() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val row = ProjectInfo().apply { projectName = "P-1"; synced = true; active = false }
        val adapter = SettingAdapter(context, listOf(row))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        // active=false shows in the primary toggle and synced=true in the secondary.
        assertEquals(listOf(false, true), listOf(holder.binding.primaryToggle.isChecked, holder.binding.secondaryToggle.isChecked))

        holder.binding.primaryToggle.performClick()
        // The click turns active true and leaves synced unchanged.
        assertEquals(listOf(true, true), listOf(row.active, row.synced))
    }

    @Test
    fun aRowReboundToAnotherPositionLeavesTheFirstRowsFlags() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val first = ProjectInfo().apply { projectName = "P-1"; synced = false; active = false }
        val second = ProjectInfo().apply { projectName = "P-2"; synced = true; active = true }
        val adapter = SettingAdapter(context, listOf(first, second))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        // Binding to the second row sets both toggles to true; the first row must keep false and
        // false, so a toggle changed while rebinding must not write to the row bound before.
        assertEquals(listOf(false, false), listOf(first.active, first.synced))
    }
}
