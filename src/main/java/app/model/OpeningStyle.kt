package app.model

import android.content.Context
import com.valvira.measure.ResourceIds

/**
 * hexCode is a single bit per style, so styles combine with OR; e.g. TiltOnly or TurnOnly gives 2
 * or 4 = 6.
 */
enum class OpeningStyle(val id: Int, val stringTitle: Int, val hexCode: Int) {
    /**
     * All has no bit, which is 0, the same as an unknown id.
     */
    All(1, ResourceIds.AttrIds.all, 0),
    /**
     * TiltandTurn has its own bit 1 rather than TiltOnly plus TurnOnly, which would be 6.
     */
    TiltandTurn(2, ResourceIds.AttrIds.tiltAndTurn, 1),
    TiltOnly(3, ResourceIds.AttrIds.tiltOnly, 2),
    TurnOnly(4, ResourceIds.AttrIds.turnOnly, 4),
    TiltandSlide(5, ResourceIds.AttrIds.tiltAndSlide, 8),
    FoldandSlide(6, ResourceIds.AttrIds.foldAndSlide, 16),
    SwingandSlide(7, ResourceIds.AttrIds.swingAndSlide, 32),
    Pivot(8, ResourceIds.AttrIds.pivot, 64),
    SideHung(9, ResourceIds.AttrIds.sideHung, 128),
    TopHung(10, ResourceIds.AttrIds.topHung, 256),
    Reversible(11, ResourceIds.AttrIds.reversible, 512),
    Parallel(12, ResourceIds.AttrIds.parallel, 1024),
    Vertical(13, ResourceIds.AttrIds.vertical, 2048),
    Horizontal(14, ResourceIds.AttrIds.horizontal, 4096),
    LiftandSlide(15, ResourceIds.AttrIds.liftAndSlide, 8192);

    companion object {
        fun listBitFlags(): List<Int> = values().map { it.hexCode }

        fun listTypeIds(): List<Int> = values().map { it.id }

        fun listTitles(context: Context): List<String> = values().map { context.resources.getString(it.stringTitle) }

        /**
         * An unknown id returns 0, which matches All's flag.
         */
        fun bitFlagForType(id: Int): Int = values().firstOrNull { it.id == id }?.hexCode ?: 0

        /**
         * An unmatched title returns 0, which is no style's id.
         */
        fun typeIdForTitle(context: Context, title: String): Int = values().firstOrNull { context.resources.getString(it.stringTitle) == title }?.id ?: 0

        fun titleForType(context: Context, id: Int): String = values().firstOrNull { it.id == id }?.stringTitle?.let { context.resources.getString(it) } ?: ""
    }
}
