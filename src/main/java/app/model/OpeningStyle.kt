/*
 * Maps each opening style to a sequential id, a title resource and a bit value in hexCode. The
 * companion object lists the ids, bits or titles in declaration order. It also looks a style up
 * either by id or by its displayed title.
 */
package app.model

import android.content.Context
import com.valvira.measure.R

enum class OpeningStyle(val id: Int, val stringTitle: Int, val hexCode: Int) {
    /**
     * The hexCode values are distinct powers of two from 1 to 8192, apart from All's 0. Any set of
     * styles can therefore be OR-ed into one Int without two styles sharing a bit.
     */
    All(1, R.string.all, 0),
    TiltandTurn(2, R.string.tiltAndTurn, 1),
    TiltOnly(3, R.string.tiltOnly, 2),
    TurnOnly(4, R.string.turnOnly, 4),
    TiltandSlide(5, R.string.tiltAndSlide, 8),
    FoldandSlide(6, R.string.foldAndSlide, 16),
    SwingandSlide(7, R.string.swingAndSlide, 32),
    Pivot(8, R.string.pivot, 64),
    SideHung(9, R.string.sideHung, 128),
    TopHung(10, R.string.topHung, 256),
    Reversible(11, R.string.reversible, 512),
    Parallel(12, R.string.parallel, 1024),
    Vertical(13, R.string.vertical, 2048),
    Horizontal(14, R.string.horizontal, 4096),
    LiftandSlide(15, R.string.liftAndSlide, 8192);

    /** [id] under the name most callers use. */
    val typeId: Int get() = id

    /** The style's bit, [hexCode]. */
    val bitFlag: Int get() = hexCode

    companion object {
        fun listBitFlags(): List<Int> = values().map { it.hexCode }

        fun listTypeIds(): List<Int> = values().map { it.id }

        fun listTitles(context: Context): List<String> = values().map { context.resources.getString(it.stringTitle) }

        /**
         * An unknown id gives 0, the same bit value as All; for example, id 16 returns 0.
         */
        fun bitFlagForType(id: Int): Int = values().firstOrNull { it.id == id }?.hexCode ?: 0

        /**
         * Compares against the title string resolved in the current locale. No match gives 0, an
         * id that no style has.
         */
        fun typeIdForTitle(context: Context, title: String): Int = values().firstOrNull { context.resources.getString(it.stringTitle) == title }?.id ?: 0

        fun titleForType(context: Context, id: Int): String = values().firstOrNull { it.id == id }?.stringTitle?.let { context.resources.getString(it) } ?: ""

        fun all(): List<OpeningStyle> = values().toList()

        /** Same as [bitFlagForType]. */
        fun bitFlagFor(id: Int): Int = bitFlagForType(id)
    }
}
