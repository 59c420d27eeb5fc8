/*
 * Adapts one listener to two editor-action handlers on ItemFragment, passing the binding, the
 * float value, the shared FloatRef and the fragment itself through unchanged with the listener's
 * arguments, and returning whatever the chosen handler returns.
 */
package com.valvira.measure.ui.activitiesAndFragments.item

import android.view.KeyEvent
import android.widget.TextView
import app.binding.DimensionClearanceBinding
import kotlin.jvm.internal.Ref

/** [TextView.OnEditorActionListener]; `mode` selects which ItemFragment handler receives the editor action. */
class EditorActionDispatcher(
    private val binding: DimensionClearanceBinding,
    private val editorControl: Float,
    private val scaleRefState:Ref.FloatRef,
    private val editorActions:ItemFragment,
    private val mode: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean =
        when (mode) {
            // Only mode 0 selects the clearance handler; any other value goes to the dimension
            // handler.
            0 -> editorActions.onClearanceEditorAction(binding, editorControl, scaleRefState, editorActions, textView, i, keyEvent)
            else -> editorActions.onDimensionEditorAction(binding, editorControl, scaleRefState, editorActions, textView, i, keyEvent)
        }
}
