/*
 * Shows a grid of design style cards, each drawing a DesignStyle in a DesignStyleView sized from
 * the shape's alternate corner points and the screen width shared among the columns. The public
 * shape, designDims, designStyleNoSelected and viewedFrom fields are read only during bind, so
 * changes to them appear after refresh or setDesignStyles. A tap passes the tapped style to
 * DesignStyleListener, and the style whose number equals designStyleNoSelected gets the selected
 * background.
 */
package com.valvira.measure.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardDesignBinding
import app.measure.Graphics
import app.model.OpenState
import app.window.model.DesignStyle
import app.window.model.ItemGeometry
import com.valvira.measure.R
import com.valvira.measure.ui.views.DesignStyleView
import kotlin.math.roundToInt

class DesignStyleAdapter(
    val context: Context,
    private val designStyleListener: DesignStyleListener,
    var shape: Graphics,
    val column: Int,
    var designDims: ItemGeometry,
    var designStyleNoSelected: Int,
    var viewedFrom: Int
) : RecyclerView.Adapter<DesignStyleAdapter.DesignStyleViewHolder>() {

    /**
     * Not changed anywhere in this class, so each card is drawn in the closed state.
     */
    private var designMode = OpenState.CLOSED.ordinal
    /**
     * System resources give the pixel size of the whole display, not of this window.
     */
    private val displayMetrics = Resources.getSystem().displayMetrics
    private var designStyles: List<DesignStyle> = arrayListOf()

    class DesignStyleViewHolder(val binding: CardDesignBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Scales the source by a single factor so its aspect ratio is kept; for example a 200 by 400
     * source in a 540-pixel cell gives a scale of min(2.7, 1.35) = 1.35, so the view becomes 270
     * by 540.
     */
    private fun fitViewToScreen(
        srcWidth: Float,
        srcHeight: Float,
        maxHeight: Float,
        maxWidth: Float,
        view: DesignStyleView
    ) {
        // both ratios use the available width, so the view fits a square cell
        val scale = Math.min(maxWidth / srcWidth, maxWidth / srcHeight)
        val viewWidthNew = (srcWidth * scale).roundToInt()
        view.layoutParams.height = (srcHeight * scale).roundToInt()
        view.layoutParams.width = viewWidthNew
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DesignStyleViewHolder {
        val binding = CardDesignBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return DesignStyleViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setDesignStyles(designStyles: List<DesignStyle>) {
        this.designStyles = designStyles
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(){
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DesignStyleViewHolder, position: Int) {
        // A negative position means the holder is not tied to an adapter position, and the bind
        // then leaves the card as it is.
        if (holder.bindingAdapterPosition >= 0) {
            val binding = holder.binding
            val designView = binding.designStyleView

            designView.viewedFrom = viewedFrom
            designView.designMode = designMode

            // Style number 0 gets an empty title; others show their product code.
            binding.titleText.text =
                if (designStyles[position].styleNo == 0) "" else  designStyles[position].productCode

            designView.applyDesign(designStyles[position], designDims, true)

            // The drawing's size is the shape's alternate right-bottom corner minus its left-top
            // corner.
            val signalWidth = shape.rightBottomAlt.x - shape.leftTopAlt.x
            val signalHeight = shape.rightBottomAlt.y - shape.leftTopAlt.y
            val viewHeight = displayMetrics.heightPixels.toFloat()
            // Each card gets an equal share of the screen width, for example 1080 pixels over 3
            // columns gives 360.
            val viewWidth = displayMetrics.widthPixels.toFloat() / column

            fitViewToScreen(
                signalWidth,
                signalHeight,
                viewHeight,
                viewWidth,
                binding.designStyleView
            )
            designView.invalidate()

            // Unselected cards get a plain color; the selected one gets a drawable.
            if (designStyles[position].styleNo != designStyleNoSelected) {
                binding.relativeLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.unselected_background
                    )
                )
            } else {
                binding.relativeLayout.background =
                    ContextCompat.getDrawable(context, R.drawable.selected_background)
            }

            // Applies pending binding changes now instead of at the next frame.
            binding.executePendingBindings()
            // The spinner is hidden from a posted runnable, which runs on the UI thread after the
            // work already queued.
            designView.post(Runnable {
                holder.binding.progressBar.visibility = View.GONE
            })

            // The click uses the position captured at this bind.
            holder.binding.root.setOnClickListener {
                designStyleListener.onDesignStyleSelected(designStyles[position])
            }
        }
    }

    override fun getItemCount(): Int = designStyles.size

    interface DesignStyleListener {
        fun onDesignStyleSelected(designStyle: DesignStyle)
    }

    companion object {
        /** A tap on a design style card, for AdapterClickListener. */
        @JvmStatic
        fun onDesignStyleClick(adapter: DesignStyleAdapter, position: Int, view: View) =
            adapter.designStyleListener.onDesignStyleSelected(adapter.designStyles[position])

        /** The card's spinner hidden after its bind, for DispatchRunnable. */
        @JvmStatic
        fun hideHolderBadgeBridge(holder: DesignStyleViewHolder) {
            holder.binding.progressBar.visibility = View.GONE
        }
    }
}
