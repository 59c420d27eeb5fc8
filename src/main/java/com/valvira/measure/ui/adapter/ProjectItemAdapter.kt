/*
 * Binds a list of EditorState records to grid cells and draws each cell's measured shape over a
 * stored image. Binding is deferred from onBindViewHolder to a one-shot pre-draw listener, so the
 * cell's measured width is known first. That listener fills the text labels on the main thread and
 * rebuilds the item's shape style from its stored JSON. It then starts a coroutine on the IO
 * dispatcher that loads the inside or outside image, resizes the cell, builds tool settings and
 * design graphics, and hands each result back to the ItemView on the main thread. The adapter
 * shares items, viewedFrom, query, measuredItemWidth and multiSelectionActive with every listener,
 * and each holder's loadJob is cancelled on recycle and before a new load starts. Taps and long
 * taps are reported to the ItemClickListener, and a long tap switches the whole adapter into
 * multi-selection.
 */
package com.valvira.measure.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valvira.measure.R
import com.valvira.measure.ui.views.ItemView
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.FileHelper
import com.valvira.measure.utilities.GraphicsDataHelper
import com.valvira.measure.utilities.PreferenceHelper
import com.valvira.measure.utilities.designstyle.DesignStyleCache
import app.binding.ItemLayoutBinding
import app.model2.EditorState
import app.model2.ToolSettings
import json.JsonConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.measure.Graphics
import app.measure.HaFFLValues
import app.measure.MeasuredValues
import app.measure.Size
import app.model.ExportType
import app.model.MeasureAccuracy
import app.model.MeasureUnit
import app.model.ProductType
import app.model.ViewSide
import app.units.UnitConvert
import app.window.model.WindowItem

/**
 * items is held by reference and read by position from each ItemPreDrawListener. itemViewWidth is
 * the pixel size given to both image loaders and to scaledSize. designStyleData goes to
 * applyDesignSolution. viewedFrom is compared only with ViewSide.INSIDE.id, so any other value
 * takes the outside rendering path.
 */
class ProjectItemAdapter(
    private var items: List<EditorState> = mutableListOf(),
    val context: Context,
    private val itemListener: ItemClickListener,
    val itemViewWidth: Int,
    val designStyleData: DesignStyleCache,
    private var viewedFrom: Int
) :
    RecyclerView.Adapter<ProjectItemAdapter.ItemViewHolder>() {

    /**
     * Zero until a cell whose layout params have no positive width or height is measured. It then
     * holds that cell's measured width, which each later load passes to scaledSize. Any later cell
     * in the same unsized state overwrites it.
     */
    var measuredItemWidth = 0
    /**
     * Set to true by a long tap and read by every tap. No code in this class sets it back to
     * false, so once it is on, every tap also toggles the row's selection and reports true to the
     * listener.
     */
    private var multiSelectionActive = false
    /**
     * Passed both to the image loaders and to FileHelper.getItemDirectory together with the item
     * number. The coroutine reads it when it runs, not at bind time, so a change made after a bind
     * still affects a load that has not reached that point.
     */
    var query = ""

    /**
     * onItemClick receives the row's EditorState, the multi-selection flag as it stands after any
     * toggle of isSelected, and the position captured at bind time. onItemLongClick receives only
     * that position.
     */
    interface ItemClickListener {
        fun onItemClick(itemClick: EditorState, isMultiSelectionActive: Boolean, position: Int)
        fun onItemLongClick(position: Int)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(itemsList: List<EditorState>, viewedFrom: Int) {
        this.items = itemsList
        this.viewedFrom = viewedFrom
        notifyDataSetChanged()
    }

    /**
     * loadJob holds the coroutine started by the latest bind of this holder, so that load can be
     * cancelled when the holder is recycled or bound again.
     */
    class ItemViewHolder(val binding: ItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var loadJob: Job? = null
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        // Cancels the load started for the previous row, so its pending main-thread steps do not
        // set layout params, backgrounds or graphics on a holder that is about to show another
        // row.
        holder.loadJob?.cancel()
        super.onViewRecycled(holder)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        // attachToParent is false because RecyclerView adds the view to the list itself.
        val binding =
            ItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Returning the position gives every row its own view type. RecyclerView reuses a holder
        // only for rows of the same type, so a holder only ever shows whatever item sits at one
        // position, while the recycled pool keeps separate entries per position.
        return position
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The real binding waits for the pre-draw pass, because the cell's measured width only
        // exists after layout. A new listener is added on every bind, and each one removes itself
        // once it runs with a valid position.
        val itemView = holder.binding.itemView
        itemView.viewTreeObserver.addOnPreDrawListener(
            ItemPreDrawListener(holder, itemView, this)
        )
    }

    /**
     * Performs the full binding for one holder once its view has been measured. It keeps the
     * adapter in order to read items, query, viewedFrom and the selection flag, and to write
     * measuredItemWidth and multiSelectionActive.
     */
    class ItemPreDrawListener(
        private val holder: ItemViewHolder,
        private val view: ItemView,
        private val adapter: ProjectItemAdapter
    ) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            val position = holder.adapterPosition
            // adapterPosition is NO_POSITION while the holder has no current position, for example
            // while a data change is pending. In that case the listener stays registered and tries
            // again on the next frame.
            if (position != RecyclerView.NO_POSITION) {
                // The listener is removed before anything else, so the binding below runs only
                // once per listener even though it triggers more layout passes and frames.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                // The cell is made square only when neither side is positive, which covers 0,
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2). A cell already sized by an earlier load
                // keeps that size. Example: a measured width of 320 gives 320 x 320 params and
                // sets measuredItemWidth to 320.
                if (view.layoutParams.width <= 0 && view.layoutParams.height <= 0) {
                    view.layoutParams.width = view.measuredWidth
                    view.layoutParams.height = view.measuredWidth
                    adapter.measuredItemWidth = view.measuredWidth
                }
                // Equivalent to position < items.size. It guards against the list having been
                // replaced by a shorter one between the bind and this draw.
                if (adapter.items.size >= position + 1) {
                    val item = adapter.items[position]
                    val binding =
                        holder.binding
                    // Both states are set explicitly because this holder may already have shown
                    // this position with the other selection state.
                    if (item.isSelected) {
                        binding.arrowView.visibility = View.VISIBLE
                        binding.checkView.visibility = View.VISIBLE
                    } else {
                        binding.arrowView.visibility = View.GONE
                        binding.checkView.visibility = View.GONE
                    }

                    binding.subtitleView.text = item.number.toString()
                    binding.detailView.text = item.detail
                    binding.titleView.text = item.title
                    // These hold formatted text, not numbers, and an empty string means that side
                    // has no value yet.
                    var alteredWidth = ""
                    var alteredHeightWindow = ""
                    // Label rules: both sides above zero show both. A zero width uses
                    // fallbackWidth, and a zero height uses fallbackHeight (0 when null). Any
                    // other combination leaves both strings empty, and timeView is cleared.
                    if (item.height > 0 && item.width > 0) {
                        alteredWidth =
                            UnitConvert.formatDimension(item.width, true)
                        alteredHeightWindow =
                            UnitConvert.formatDimension(item.height, true)
                    } else if (item.width == 0f && item.height > 0) {
                        alteredWidth =
                            UnitConvert.formatDimension(item.fallbackWidth ?: 0f, true)
                        alteredHeightWindow =
                            UnitConvert.formatDimension(item.height, true)
                    } else if (item.height == 0f && item.width > 0) {
                        alteredWidth =
                            UnitConvert.formatDimension(item.width, true)
                        alteredHeightWindow =
                            UnitConvert.formatDimension(
                                item.fallbackHeight ?: 0f,
                                true
                            )
                    }
                    val measuredUnit = AppUtilities.getMeasurementUnit()
                    if (measuredUnit == MeasureUnit.MM.typeId || measuredUnit == MeasureUnit.CM.typeId) {
                        if (alteredWidth.isNotEmpty()) {
                            alteredWidth =
                                AppUtilities.formatDimension(
                                    alteredWidth.toDouble()
                                )
                        }
                        if (alteredHeightWindow.isNotEmpty()) {
                            alteredHeightWindow =
                                AppUtilities.formatDimension(
                                    alteredHeightWindow.toDouble()
                                )
                        }
                    }
                    // Once either side has text, the other shows as "0", for example "1200 x 0".
                    // With both empty, the label is cleared.
                    if (alteredWidth.isNotEmpty() || alteredHeightWindow.isNotEmpty()) {
                        if (alteredWidth.trim().isEmpty()) {
                            alteredWidth = "0"
                        }
                        if (alteredHeightWindow.trim().isEmpty()) {
                            alteredHeightWindow = "0"
                        }
                        val titleView =
                            "$alteredWidth x $alteredHeightWindow"
                        binding.timeView.text = titleView
                    } else {
                        binding.timeView.text = ""
                    }

                    // Price text appears only when the pricing preference is on (it defaults to
                    // off) and at least one price part is above zero. Both else branches clear the
                    // text, so a rebound holder does not keep an old price.
                    val isPricingAllowed =
                        PreferenceHelper.getBoolean(
                            "pref_key_pricing_allowed",
                            false
                        )
                    if (isPricingAllowed) {
                        val optionPrice = item.optionPrice
                        var price: Double
                        if ((item.basePrice
                                ?: 0f) > 0 || (optionPrice
                                ?: 0f) > 0
                        ) {
                            // Worked totals: basePrice 120 with optionPrice 30 gives 150, a null
                            // basePrice with optionPrice 30 gives 30, and basePrice 120 with a
                            // null optionPrice gives 120.
                            var basePrice = (item.basePrice ?: 0f).toDouble()
                            if (optionPrice != null) {
                                basePrice =
                                    (optionPrice + (item.basePrice
                                        ?: 0f)).toDouble()
                            }
                            price = basePrice
                            val basePriceTxt =
                                AppUtilities.formatPriceWithOptions(
                                    price,
                                    true,
                                    true
                                )
                            binding.statusView.text = basePriceTxt
                        } else {
                            binding.statusView.text = ""
                        }
                    } else {
                        binding.statusView.text = ""
                    }

                    val style = item.shapeStyle
                    // shapeStyle is the item's own object and is changed in place. Each JSON field
                    // is parsed again on every bind and replaces the previous value, and the
                    // background work below reads hafl, the measured values and quotedSize from
                    // this object.
                    style.hafl =
                        JsonConverter().fromJson(
                            HaFFLValues::class.java,
                            item.haflJson
                        )
                    style.measuredValuesInside =
                        JsonConverter().fromJson(
                            MeasuredValues::class.java,
                            item.measuredValuesInsideJson
                        )
                    style.measuredValuesOutside =
                        JsonConverter().fromJson(
                            MeasuredValues::class.java,
                            item.measuredValuesOutsideJson
                        )
                    style.quotedSize =
                        JsonConverter().fromJson(
                            Size::class.java,
                            item.quotedSizeJson
                        )
                    style.graphicsInside =
                        JsonConverter().fromJson(
                            Graphics::class.java,
                            item.graphicsInsideJson
                        )
                    style.graphicsOutside =
                        JsonConverter().fromJson(
                            Graphics::class.java,
                            item.graphicsOutsideJson
                        )
                    // Captured at bind time so the coroutine renders the side chosen now, even if
                    // updateItems changes viewedFrom while the load is running.
                    val viewedSide = adapter.viewedFrom
                    holder.loadJob?.cancel()
                    // Any earlier load on this holder is cancelled first. The scope is created per
                    // load and is not tied to a lifecycle, so loadJob is the only handle that
                    // stops it.
                    holder.loadJob = CoroutineScope(Dispatchers.IO).launch {
                        // Read on the IO thread with a default of true, and passed to both
                        // applyOutsideGraphics and applyInsideGraphics.
                        val prorataToAnotherDimension =
                            PreferenceHelper.getBoolean(
                                "pref_key_ma_prorata_to_another_dim",
                                true
                            )

                        var bitmap: Bitmap? = null
                        // The inside view stores its image in item.bitmap, and every other side
                        // value stores it in item.previewBitmap. Both loaders get itemViewWidth
                        // for width and height, plus the item directory derived from query and the
                        // item number.
                        if (viewedSide == ViewSide.INSIDE.id) {
                            item.bitmap =
                                GraphicsDataHelper.loadInsideImage(
                                    adapter.itemViewWidth,
                                    adapter.itemViewWidth,
                                    adapter.query,
                                    FileHelper.getItemDirectory(
                                        adapter.context,
                                        adapter.query,
                                        item.number.toString()
                                    )
                                )
                            bitmap = item.bitmap
                        } else {
                            item.previewBitmap =
                                GraphicsDataHelper.loadOutsideImage(
                                    adapter.itemViewWidth,
                                    adapter.itemViewWidth,
                                    adapter.query,
                                    FileHelper.getItemDirectory(
                                        adapter.context,
                                        adapter.query,
                                        item.number.toString()
                                    )
                                )
                            bitmap = item.previewBitmap
                        }

                        // The cast requires the cell's parent to be a ConstraintLayout. This same
                        // params object is read again for the graphics size after the main-thread
                        // update below, so the graphics follow the scaled size.
                        val ivLayoutParams =
                            binding.itemView.layoutParams as ConstraintLayout.LayoutParams
                        val size =
                            GraphicsDataHelper.scaledSize(
                                bitmap,
                                adapter.itemViewWidth,
                                adapter.measuredItemWidth
                            )

                        // The params object is changed on Main. Assigning it back makes the view
                        // request a layout with the new size.
                        withContext(Dispatchers.Main) {
                            // scaledSize's result is used only when it has exactly two entries,
                            // width then height. Any other length leaves the size unchanged,
                            // although the params are still reassigned.
                            if (size.size == 2) {
                                ivLayoutParams.width = size[0]
                                ivLayoutParams.height = size[1]
                            }
                            binding.itemView.layoutParams = ivLayoutParams
                        }

                        // Outside branch. The inside branch below follows the same steps using
                        // item.bitmap and item.toolSettings, and it passes true instead of false
                        // as the eighteenth argument of the graphics call.
                        if (viewedSide != ViewSide.INSIDE.id) {
                            withContext(Dispatchers.Main) {
                                binding.footerView.text =
                                    adapter.context.resources.getString(
                                        R.string.outside_view_label
                                    )
                                val outside =
                                    (item.shapeStyle).measuredValuesOutside
                                val accurate =
                                    MeasureAccuracy.ACCURATE.typeId
                                // The accurate icon needs both width and height marked ACCURATE. A
                                // null measuredValuesOutside makes both comparisons false, so the
                                // inaccurate icon is shown.
                                if (outside?.measuredTypeWidth == accurate && outside?.measuredTypeHeight == accurate) {
                                    binding.iconView.setImageResource(
                                        R.drawable.ic_measure_accurate
                                    )
                                } else {
                                    binding.iconView.setImageResource(
                                        R.drawable.ic_measure_inaccurate
                                    )
                                }
                            }
                            // A fresh ToolSettings is created for each load, so no flags or
                            // graphics carry over from an earlier bind. The graphics call receives
                            // the cell's current pixel size together with the item's own width and
                            // height.
                            item.secondarySettings = ToolSettings()
                            GraphicsDataHelper.applyOutsideGraphics(
                                ToolSettings.getDefaultStrokeWidth(),
                                item.productTypeId,
                                ivLayoutParams.width,
                                ivLayoutParams.height,
                                item.width,
                                item.height,
                                0f,
                                0f,
                                item.shapeStyle,
                                item.secondarySettings!!,
                                false,
                                item.previewBitmap,
                                ToolSettings.getDefaultCornerRadius(),
                                ToolSettings.getDefaultOpacity(),
                                false,
                                AppUtilities.getMaxInputLength(),
                                prorataToAnotherDimension,
                                false,
                                ExportType.PROJECT_ITEMS.ordinal
                            )
                            val secondarySettings = item.secondarySettings
                            withContext(Dispatchers.Main) {
                                // The background is the preview image when one was loaded.
                                // Otherwise it is cleared, so a reused cell drops its old image.
                                val previewBitmapGraphic = item.previewBitmap
                                if (previewBitmapGraphic != null) {
                                    @Suppress("DEPRECATION") val drawable =
                                        BitmapDrawable(
                                            adapter.context.resources,
                                            previewBitmapGraphic
                                        )
                                    binding.itemView.background = drawable
                                } else {
                                    binding.itemView.background = null
                                }
                            }

                            // Generic products get no drawn graphics: all three graphics are
                            // cleared, the view is redrawn, the spinner is hidden and the load
                            // ends before the design step.
                            if (item.productTypeId == ProductType.GENERIC.id) {
                                withContext(Dispatchers.Main) {
                                    binding.itemView.setItemGraphics(null)
                                    binding.itemView.setItemGraphicsData(null)
                                    binding.itemView.setDesignGraphics(null)
                                    binding.itemView.invalidate()
                                    binding.itemView.post {
                                        binding.progressBar.visibility = View.GONE
                                    }
                                }
                                return@launch
                            }
                            // The load ends here with the spinner still showing if
                            // item.secondarySettings is null after the graphics call.
                            if (secondarySettings == null) {
                                return@launch
                            }
                            // Fall back to the quoted size when a dimension is missing
                            val quotedSize = item.shapeStyle.quotedSize
                            var alteredWidthValue = item.width
                            var alteredHeightWindowsValue = item.height
                            // Example: width 0, height 1200 and a quoted width of 900 give 900 x
                            // 1200. A missing or non-positive quoted value leaves the zero, which
                            // then skips the design branch.
                            if (item.width == 0f && (quotedSize?.widthValue ?: 0f) > 0) {
                                alteredWidthValue = quotedSize?.widthValue ?: 0f
                            }
                            if (item.height == 0f && (quotedSize?.heightValue
                                    ?: 0f) > 0
                            ) {
                                alteredHeightWindowsValue = quotedSize?.heightValue ?: 0f
                            }
                            // A design is applied only when both sides are positive after the
                            // fallback and at least one of designName, bodyName or trimName is
                            // set.
                            if (alteredWidthValue > 0 && alteredHeightWindowsValue > 0 &&
                                (item.designName != null || item.bodyName != null || item.trimName != null)
                            ) {
                                // Sets bit 0x20 and keeps the other bits; for example, flags 0x08
                                // become 0x28.
                                secondarySettings.flags =
                                    (secondarySettings.flags.toInt() or 0x20).toByte()
                                // The WindowItem uses the fallback-adjusted size rather than
                                // item.width and item.height, together with the side captured at
                                // bind time.
                                val windowItem =
                                    WindowItem(
                                        item.productTypeId,
                                        alteredWidthValue,
                                        alteredHeightWindowsValue,
                                        null,
                                        null,
                                        null,
                                        viewedSide
                                    )
                                // Runs on the IO thread against the shared designStyleData, using
                                // the item's design names and margins.
                                GraphicsDataHelper.applyDesignSolution(
                                    windowItem,
                                    adapter.designStyleData,
                                    item.designName,
                                    item.bodyName,
                                    item.trimName,
                                    item.marginLeft,
                                    item.marginTop,
                                    item.marginRight
                                )
                                val windowGraphics = secondarySettings.graphics
                                withContext(Dispatchers.Main) {
                                    binding.itemView.configureDesign(
                                        windowItem,
                                        windowGraphics,
                                        item.previewBitmap,
                                        item.shapeStyle.hafl?.valueAlt ?: 0f,
                                        false,
                                        ExportType.PROJECT_ITEMS.ordinal
                                    )
                                }
                            } else {
                                // Without a design, the view is configured with a null window item
                                // and keeps only the graphics and preview image.
                                val windowGraphics = secondarySettings.graphics
                                withContext(Dispatchers.Main) {
                                    binding.itemView.configureDesign(
                                        null,
                                        windowGraphics,
                                        item.previewBitmap,
                                        item.shapeStyle.hafl?.valueAlt ?: 0f,
                                        false,
                                        ExportType.PROJECT_ITEMS.ordinal
                                    )
                                }
                            }
                            withContext(Dispatchers.Main) {
                                // Clear bit 8 before handing the settings to the view
                                if ((secondarySettings.flags.toInt() and 8) == 8) {
                                    // The xor runs only when bit 8 is set, so it clears that bit.
                                    // For example, 0x28 becomes 0x20, and a value without bit 8 is
                                    // left as it is.
                                    secondarySettings.flags =
                                        (8 xor secondarySettings.flags.toInt()).toByte()
                                }
                                // This runs after configureDesign in the same load, so the view
                                // receives the settings with bit 0x20 set when a design was
                                // applied and with bit 8 cleared.
                                binding.itemView.applyItemGraphicsData(
                                    secondarySettings
                                )
                                // Hiding the spinner is queued on the view's message queue, so it
                                // runs after the calls above have handed over the graphics.
                                binding.itemView.post {
                                    binding.progressBar.visibility = View.GONE
                                }
                            }
                        } else {
                            // Inside branch, which mirrors the outside steps but uses
                            // measuredValuesInside for the accuracy icon.
                            withContext(Dispatchers.Main) {
                                binding.footerView.text =
                                    adapter.context.resources.getString(
                                        R.string.inside_view_label
                                    )
                                val inside =
                                    (item.shapeStyle).measuredValuesInside
                                val accurate =
                                    MeasureAccuracy.ACCURATE.typeId
                                if (inside?.measuredTypeWidth == accurate && inside?.measuredTypeHeight == accurate) {
                                    binding.iconView.setImageResource(
                                        R.drawable.ic_measure_accurate
                                    )
                                } else {
                                    binding.iconView.setImageResource(
                                        R.drawable.ic_measure_inaccurate
                                    )
                                }
                            }
                            // A fresh ToolSettings is created here too. applyInsideGraphics
                            // receives item.bitmap and true as its eighteenth argument, where the
                            // outside call passes false.
                            item.toolSettings = ToolSettings()
                            GraphicsDataHelper.applyInsideGraphics(
                                ToolSettings.getDefaultStrokeWidth(),
                                item.productTypeId,
                                ivLayoutParams.width,
                                ivLayoutParams.height,
                                item.width,
                                item.height,
                                0f,
                                0f,
                                item.shapeStyle,
                                item.toolSettings!!,
                                false,
                                item.bitmap,
                                ToolSettings.getDefaultCornerRadius(),
                                ToolSettings.getDefaultOpacity(),
                                false,
                                AppUtilities.getMaxInputLength(),
                                prorataToAnotherDimension,
                                true,
                                ExportType.PROJECT_ITEMS.ordinal
                            )
                            val toolSettings = item.toolSettings
                            withContext(Dispatchers.Main) {
                                val bitmapGraphic = item.bitmap
                                if (bitmapGraphic != null) {
                                    @Suppress("DEPRECATION") val drawable =
                                        BitmapDrawable(
                                            adapter.context.resources,
                                            bitmapGraphic
                                        )
                                    binding.itemView.background = drawable
                                } else {
                                    binding.itemView.background = null
                                }
                            }

                            // Same handling for generic products as in the outside branch: the
                            // graphics are cleared, the spinner is hidden and the load ends.
                            if (item.productTypeId == ProductType.GENERIC.id) {
                                withContext(Dispatchers.Main) {
                                    binding.itemView.setItemGraphics(null)
                                    binding.itemView.setItemGraphicsData(null)
                                    binding.itemView.setDesignGraphics(null)
                                    binding.itemView.invalidate()
                                    binding.itemView.post {
                                        binding.progressBar.visibility = View.GONE
                                    }
                                }
                                return@launch
                            }
                            // The load ends with the spinner still showing if item.toolSettings is
                            // null after the graphics call.
                            if (toolSettings == null) {
                                return@launch
                            }
                            // Fall back to the quoted size when a dimension is missing
                            val quotedSize = item.shapeStyle.quotedSize
                            var alteredWidthValue = item.width
                            var alteredHeightWindowsValue = item.height
                            if (item.width == 0f && (quotedSize?.widthValue ?: 0f) > 0) {
                                alteredWidthValue = quotedSize?.widthValue ?: 0f
                            }
                            if (item.height == 0f && (quotedSize?.heightValue
                                    ?: 0f) > 0
                            ) {
                                alteredHeightWindowsValue = quotedSize?.heightValue ?: 0f
                            }
                            // Same design condition as the outside branch. The design bit is set
                            // on toolSettings, and the window item again uses the adjusted size.
                            if (alteredWidthValue > 0 && alteredHeightWindowsValue > 0 &&
                                (item.designName != null || item.bodyName != null || item.trimName != null)
                            ) {
                                toolSettings.flags =
                                    (toolSettings.flags.toInt() or 0x20).toByte()
                                val windowItem =
                                    WindowItem(
                                        item.productTypeId,
                                        alteredWidthValue,
                                        alteredHeightWindowsValue,
                                        null,
                                        null,
                                        null,
                                        viewedSide
                                    )
                                GraphicsDataHelper.applyDesignSolution(
                                    windowItem,
                                    adapter.designStyleData,
                                    item.designName,
                                    item.bodyName,
                                    item.trimName,
                                    item.marginLeft,
                                    item.marginTop,
                                    item.marginRight
                                )
                                val windowGraphics = toolSettings.graphics
                                withContext(Dispatchers.Main) {
                                    binding.itemView.configureDesign(
                                        windowItem,
                                        windowGraphics,
                                        item.bitmap,
                                        item.shapeStyle.hafl?.valueAlt ?: 0f,
                                        false,
                                        ExportType.PROJECT_ITEMS.ordinal
                                    )
                                }
                            } else {
                                val windowGraphics = toolSettings.graphics
                                withContext(Dispatchers.Main) {
                                    binding.itemView.configureDesign(
                                        null,
                                        windowGraphics,
                                        item.bitmap,
                                        item.shapeStyle.hafl?.valueAlt ?: 0f,
                                        false,
                                        ExportType.PROJECT_ITEMS.ordinal
                                    )
                                }
                            }
                            // Same flag handling as the outside branch: bit 8 is cleared before
                            // the settings reach the view, and then the spinner is hidden.
                            withContext(Dispatchers.Main) {
                                // Clear bit 8 before handing the settings to the view
                                if ((toolSettings.flags.toInt() and 8) == 8) {
                                    toolSettings.flags =
                                        (8 xor toolSettings.flags.toInt()).toByte()
                                }
                                binding.itemView.applyItemGraphicsData(toolSettings)
                                binding.itemView.post {
                                    binding.progressBar.visibility = View.GONE
                                }
                            }
                        }
                    }
                    // Flushes the pending data-binding updates on the main thread right away,
                    // while the coroutine keeps running. The labels set above do not wait for the
                    // image load.
                    binding.executePendingBindings()
                    // Both listeners are set again on every bind and capture this bind's item and
                    // position, so the reported position is the one from bind time.
                    holder.binding.root.setOnClickListener {
                        if (adapter.multiSelectionActive) {
                            // isSelected is toggled before the listener is called, so the listener
                            // sees the new state. The check and arrow views only change when the
                            // row is bound again.
                            item.isSelected = !item.isSelected
                        }
                        adapter.itemListener.onItemClick(
                            item,
                            adapter.multiSelectionActive,
                            position
                        )
                    }
                    holder.binding.root.setOnLongClickListener(
                        object : View.OnLongClickListener {
                            override fun onLongClick(
                                v: View?
                            ): Boolean {
                                // Turns on multi-selection for the whole adapter, selects this row
                                // and shows its marks at once. notifyDataSetChanged then rebinds
                                // every row so all of them redraw with the new state.
                                adapter.multiSelectionActive = true
                                item.isSelected = true
                                binding.arrowView.visibility = View.VISIBLE
                                binding.checkView.visibility = View.VISIBLE
                                adapter.itemListener.onItemLongClick(position)
                                adapter.notifyDataSetChanged()
                                // Returning true consumes the long press, so no plain click is
                                // delivered for it.
                                return true
                            }
                        }
                    )
                }
            }
            // Always returns true, so this listener never cancels a frame, including the frames
            // where it is still waiting for a valid position.
            return true
        }

        companion object {
            /** The spinner hidden after a generic outside item is cleared, for ActionRunnable. */
            @JvmStatic
            fun hideSizeLabel(binding: ItemLayoutBinding) {
                binding.progressBar.visibility = View.GONE
            }

            /** The spinner hidden after the outside graphics are applied, for ActionRunnable. */
            @JvmStatic
            fun hideSizeLabelAlt(binding: ItemLayoutBinding) {
                binding.progressBar.visibility = View.GONE
            }

            /** The spinner hidden after a generic inside item is cleared, for ActionRunnable. */
            @JvmStatic
            fun hideCaptionLabel(binding: ItemLayoutBinding) {
                binding.progressBar.visibility = View.GONE
            }

            /** The spinner hidden after the inside graphics are applied, for ActionRunnable. */
            @JvmStatic
            fun hideSecondaryCaptionLabel(binding: ItemLayoutBinding) {
                binding.progressBar.visibility = View.GONE
            }

            /** A tap on a row: toggles its selection in multi-selection mode and tells the listener; for BindClickListener. */
            @JvmStatic
            fun handleItemClick(adapter: ProjectItemAdapter, item: EditorState, position: Int, view: View) {
                // Same rule as the tap listener in onPreDraw: selection is toggled only in
                // multi-selection mode, and always before the listener is told.
                if (adapter.multiSelectionActive) {
                    item.isSelected = !item.isSelected
                }
                adapter.itemListener.onItemClick(
                    item,
                    adapter.multiSelectionActive,
                    position
                )
            }
        }
    }
}
