package com.valvira.measure.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.model.OpenState
import app.model.ViewSide
import app.window.model.DesignStyle
import app.window.model.ItemGeometry
import com.valvira.measure.utilities.designstyle.DesignStyleRenderer

/**
 * Preview of one design style (frame, sashes and their opening marks) filling the view, as shown
 * in the design style lists.
 */
class DesignStyleView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** Side the style is seen from: a [ViewSide] id. */
    var viewedFrom = ViewSide.INSIDE.id

    /** An [OpenState] ordinal: closed, or drawn open. */
    var designMode = OpenState.CLOSED.ordinal

    var designStyle: DesignStyle? = null
        private set

    var designDims: ItemGeometry? = null
        private set

    /** Whether the style is drawn with the light pencil look. */
    var isPencilDrawing = false
        private set

    /** Sets the style to show, the sizes it is drawn for and the drawing look, and redraws. */
    fun applyDesign(designStyle: DesignStyle, designDims: ItemGeometry, isPencilDrawing: Boolean) {
        this.designStyle = designStyle
        this.designDims = designDims
        this.isPencilDrawing = isPencilDrawing
        invalidate()
    }

    /** [applyDesign] under the name the key design list calls. */
    fun setDesignStyle(designStyle: DesignStyle, designDims: ItemGeometry, isPencilDrawing: Boolean) =
        applyDesign(designStyle, designDims, isPencilDrawing)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val style = designStyle ?: return
        // A view drawn straight onto a bitmap (the design style PDF) is never laid out: its size
        // is then the one its layout params were given.
        val w = if (width > 0) width else layoutParams?.width ?: 0
        val h = if (height > 0) height else layoutParams?.height ?: 0
        val area = Rect(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom)
        if (area.width() <= 0 || area.height() <= 0) return
        val renderer = DesignStyleRenderer(context, FULL_OPACITY, viewedFrom, designMode)
        designDims?.let { renderer.designDims = it }
        renderer.draw(canvas, style, area, DesignStyleRenderer.DRAW_FRAME, isPencilDrawing)
        renderer.draw(canvas, style, area, DesignStyleRenderer.DRAW_INNER_SASHES, isPencilDrawing)
        renderer.draw(canvas, style, area, DesignStyleRenderer.DRAW_SASHES, isPencilDrawing)
    }

    companion object {
        private const val FULL_OPACITY: Byte = 100
    }
}
