/*
 * Stateless helpers for string building, view visibility state codes, PDF dictionary entries, JSON
 * conversion, Room binding and path drawing, with most bodies being one or two library calls. The
 * visibility helpers share one set of state codes: mapVisibility and effectiveVisibility produce 2
 * for visible, 3 for gone and 4 for invisible, applyState consumes those plus 1 for removed, and
 * stateName turns the same codes into names. No function keeps state between calls, so they can be
 * called in any order. The FragmentUtils object forwards to some of the top-level functions as
 * static methods, with a receiver passed as the first argument.
 */
package app.fragment

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.CancellationSignal
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.room.RoomSQLiteQuery
import com.googlecode.mp4parser.RequiresParseDetailAspect
import com.itextpdf.text.pdf.ByteBuffer
import com.itextpdf.text.pdf.PdfArray
import com.itextpdf.text.pdf.PdfDictionary
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfNumber
import com.valvira.measure.utilities.designstyle.concatInt
import json.JsonConverter
import org.mp4parser.aspectj.lang.JoinPoint
import retrofit2.Response
import java.util.Arrays
import java.util.Locale

/**
 * Appends the four strings in order to the receiver. It returns Unit, so the call cannot be
 * chained.
 */
fun StringBuilder.appendAll(
    first: String,
    second: String,
    third: String,
    fourth: String,
) {
    append(first).append(second).append(third).append(fourth)
}

/**
 * Logs the condition and the list at verbose level under the enum's name, without an isLoggable
 * check, then returns body[elem]. An index outside the list throws IndexOutOfBoundsException after
 * the log line is written.
 */
fun logAndGet(logTag: Enum<*>, condition: Int, body: List<Any?>, elem: Int): Any? {
    Log.v(logTag.name, "$condition $body")
    return body[elem]
}

// The message parameters are accepted for the callers but not used.
@Suppress("UNUSED_PARAMETER")
fun containsLowercase(query: String, queryMessage: String, localeMessage: String, resultMessage: String, text: String): Boolean {
    // Only query is lowercased, so text must already be lowercase to match. For example, query
    // "AB" matches text "xaby" but not "xABy".
    val locale = Locale.getDefault()
    val lowered = query.lowercase(locale)
    return text.contains(lowered)
}

/**
 * The float values go into a PdfArray of numbers, which is stored in the dictionary under name.
 */
fun putFloatArray(value: FloatArray, dictionary: PdfDictionary, name: PdfName) {
    dictionary.put(name, PdfArray(value))
}

fun putInt(value: Int, dictionary: PdfDictionary, name: PdfName) {
    dictionary.put(name, PdfNumber(value))
}

/**
 * The aspect's before advice runs with this join point before the builder is created.
 */
fun JoinPoint.beginBuilder(text: String): StringBuilder {
    RequiresParseDetailAspect.aspectOf().before(this)
    return StringBuilder(text)
}

/**
 * The fragment is appended through its toString.
 */
fun String.concatFragment(fragment: Fragment, suffix: String): String {
    return StringBuilder(this).append(fragment).append(suffix).toString()
}

/**
 * Appends value as decimal digits, then the three strings in order.
 */
fun String.concatenate(value: Int, first: String, second: String, third: String): String {
    return StringBuilder(this).append(value).append(first).append(second).append(third).toString()
}

// The message parameters are accepted for the callers but not used.
@Suppress("UNUSED_PARAMETER")
fun toLowerCaseLocale(localeMessage: String, value: String, resultMessage: String): String {
    // Lowercasing follows the default locale, so the result can change with device settings. For
    // example, under a Turkish locale "I" becomes a dotless i.
    val locale = Locale.getDefault()
    return value.lowercase(locale)
}

// The message parameter is accepted for the callers but not used.
@Suppress("UNUSED_PARAMETER")
fun formatArgs(args: Array<Any?>, count: Int, format: String, resultMessage: String): String {
    // Only the first count arguments are passed. A count above args.size pads with nulls, which
    // print as "null", and a negative count throws NegativeArraySizeException. Too few arguments
    // for the placeholders in format throws MissingFormatArgumentException.
    return String.format(format, *Arrays.copyOf(args, count))
}

fun String.concat(appendString: String): String {
    return this.plus(appendString)
}

/**
 * A view that is VISIBLE but fully transparent is reported as View.INVISIBLE, which equals the
 * mapped invisible code 4. For example, alpha 0 with VISIBLE gives 4, while alpha 0.5 with GONE
 * gives 3.
 */
fun View.effectiveVisibility(): Int {
    return if (alpha == 0f && visibility == View.VISIBLE) {
        View.INVISIBLE
    } else {
        visibility.mapVisibility()
    }
}

// Maps a view visibility to a state code: 2 visible, 3 gone, 4 invisible.
fun Int.mapVisibility(): Int {
    // Any value other than the three View constants throws IllegalArgumentException with the value
    // in the message.
    return when (this) {
        View.INVISIBLE -> 4
        View.GONE -> 3
        View.VISIBLE -> 2
        else -> throw IllegalArgumentException(concatInt("Unknown visibility ", this))
    }
}

/**
 * Only the stroke width is set. Style, color and antialiasing keep Paint's defaults.
 */
fun createStrokePaint(strokeWidth: Float): Paint {
    val paint = Paint()
    paint.strokeWidth = strokeWidth
    return paint
}

/**
 * The path passed in is drawn but not cleared. Callers must replace their reference with the
 * returned empty Path.
 */
fun Canvas.drawPathAndReset(path: Path, paint: Paint): Path {
    drawPath(path, paint)
    return Path()
}

/**
 * Binds value at index, which SQLite numbers from 1, and returns a new signal that this method
 * does not attach to the query.
 */
fun RoomSQLiteQuery.createCancellationSignal(index: Int, value: Long): CancellationSignal {
    bindLong(index, value)
    return CancellationSignal()
}

/**
 * The receiver is ignored. The transaction is begun on the fragmentManager argument.
 */
fun FragmentManager.newFragmentTransition(fragmentManager: FragmentManager): FragmentTransaction {
    return fragmentManager.beginTransaction()
}

/**
 * Writes the name's raw bytes first, then the string, into buf, and returns buf.
 */
fun PdfName.appendNameAndString(buf: ByteBuffer, name: String): ByteBuffer =
    buf.append(this.bytes).append(name)

fun parseJson(type: Class<*>, json: String): Any? {
    // A new JsonConverter is created on every call.
    return JsonConverter().fromJson(type, json)
}

/**
 * Round-trips the response body through JSON: serializer writes it, then parser reads the text
 * back as type.
 */
fun parseResponseBody(response: Response<*>, serializer: JsonConverter, parser: JsonConverter, type: Class<*>): Any? {
    return parser.fromJson(type, serializer.toJson(response.body()))
}

// Fails with ClassCastException for any non-null value.
fun requireNull(value: Any?) {
    // Returns normally only for null.
    if (value != null) {
        throw ClassCastException()
    }
}

// Fails with ClassCastException for any non-null value.
fun requireNullParcelable(parcelable: Parcelable?) {
    if (parcelable != null) {
        throw ClassCastException()
    }
}

/**
 * Returns the builder rather than a String, so callers can keep appending.
 */
fun String.newBuilderWithInt(value: Int, suffix: String): StringBuilder {
    return StringBuilder(this).append(value).append(suffix)
}

fun String.newBuilderConcat(first: String, second: String): StringBuilder {
    return StringBuilder(this).append(first).append(second)
}

fun String.concatBuilder(string1: String, string2: String, string3: String, string4: String): StringBuilder {
    return StringBuilder(this).append(string1).append(string2).append(string3).append(string4)
}

/**
 * Codes outside 1 to 4 return the text "null", not a Kotlin null.
 */
fun queueStateName(state: Int): String {
    return when (state) {
        1 -> "IDLE"
        2 -> "QUEUING"
        3 -> "QUEUED"
        4 -> "RUNNING"
        else -> "null"
    }
}

/**
 * Codes outside 1 to 3 return the text "null".
 */
fun lifecycleImpactName(impact: Int): String {
    return when (impact) {
        1 -> "NONE"
        2 -> "ADDING"
        3 -> "REMOVING"
        else -> "null"
    }
}

/**
 * These names use the same codes that applyState acts on and that mapVisibility produces (2, 3,
 * 4).
 */
fun stateName(state: Int): String {
    return when (state) {
        1 -> "REMOVED"
        2 -> "VISIBLE"
        3 -> "GONE"
        4 -> "INVISIBLE"
        else -> "null"
    }
}

/**
 * Only 1 and 2 have names. Any other value throws NullPointerException, unlike the lookups above,
 * which return "null".
 */
fun timeBaseName(value: Int): String {
    if (value == 1) {
        return "BASE"
    }
    if (value != 2) {
        throw NullPointerException()
    }
    return "REALTIME"
}

fun <T : ViewModel> ViewModelProvider.Factory.createViewModel(
    modelClass: Class<T>,
    extras: CreationExtras
): T {
    // extras is not used. Only modelClass reaches create.
    return create(modelClass)
}

// State codes: 1 removed, 2 visible, 3 gone, 4 invisible.
fun applyState(state: Int, view: View) {
    // A state of 0 throws. Negative codes and codes above 4 fall through the when below with no
    // effect.
    if (state == 0) {
        throw NullPointerException()
    }
    // Subtracting 1 maps the state codes 1 to 4 onto branches 0 to 3.
    when (state - 1) {
        0 -> {
            // Removal detaches the view only if it has a parent. A view without one is left as it
            // is.
            val parent = view.parent as ViewGroup?
            if (parent != null) {
                // The isLoggable check means the message string is built only when verbose logging
                // is on for this tag.
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view $view from container $parent")
                }
                parent.removeView(view)
            }
        }
        1 -> {
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to VISIBLE")
            }
            view.visibility = View.VISIBLE
        }
        2 -> {
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE")
            }
            view.visibility = View.GONE
        }
        3 -> {
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to INVISIBLE")
            }
            view.visibility = View.INVISIBLE
        }
    }
}

/**
 * Uses Int arithmetic: multiply first, then truncating division, then add the offset. For example,
 * (7, 3, 2, 1) gives 21 / 2 = 10, plus 1 = 11. A divisor of 0 throws ArithmeticException, and a
 * large product overflows before the division.
 */
fun scaleAndOffset(value: Int, multiplier: Int, divisor: Int, offset: Int): Int {
    return value * multiplier / divisor + offset
}

/**
 * Draws a line to x at the sum of first and second divided by divisor. With divisor 2 this is
 * their midpoint: 10 and 30 give y = 20.
 */
fun lineToAverageY(first: Float, second: Float, divisor: Float, path: Path, x: Float) {
    path.lineTo(x, (first + second) / divisor)
}

/**
 * The functions above under the names their callers use, as `FragmentUtils.name(...)` from Kotlin
 * and Java alike; a receiver becomes the first argument.
 */
object FragmentUtils {

    @JvmStatic
    fun lineToAverageY(first: Float, second: Float, divisor: Float, path: Path, x: Float) =
        app.fragment.lineToAverageY(first, second, divisor, path, x)

    @JvmStatic
    fun createStrokePaint(strokeWidth: Float): Paint = app.fragment.createStrokePaint(strokeWidth)

    /**
     * Callers must keep the returned empty Path, because the one passed in still holds what was
     * drawn.
     */
    @JvmStatic
    fun drawPathAndReset(canvas: Canvas, path: Path, paint: Paint): Path = canvas.drawPathAndReset(path, paint)

    /** Turns the response body into JSON with [serializer] and reads it back as [type] with [parser]. */
    @JvmStatic
    fun <T> convertResponse(response: Response<*>, serializer: JsonConverter, parser: JsonConverter, type: Class<T>): T =
        parser.fromJson(type, serializer.toJson(response.body()))

    /** Binds [value] at [index] of [statement] and gives a new cancellation signal. */
    @JvmStatic
    fun createCancellationSignal(statement: RoomSQLiteQuery, index: Int, value: Long): CancellationSignal =
        statement.createCancellationSignal(index, value)

    /** Same as [createCancellationSignal]. */
    @JvmStatic
    fun bindAndCreateCancellationSignal(statement: RoomSQLiteQuery, index: Int, value: Long): CancellationSignal =
        statement.createCancellationSignal(index, value)

    /**
     * Only the second manager is used; the first is ignored.
     */
    @JvmStatic
    fun newFragmentTransition(manager: FragmentManager, fragmentManager: FragmentManager): FragmentTransaction =
        manager.newFragmentTransition(fragmentManager)

    /** Reads [json] as [type] with a new JsonConverter. */
    @JvmStatic
    fun <T> deserialize(type: Class<T>, json: String?): T = JsonConverter().fromJson(type, json)

    @JvmStatic
    fun concat(text: String, appendString: String): String = text.concat(appendString)

    @JvmStatic
    fun concatBuilder(text: String, string1: String, string2: String, string3: String, string4: String): StringBuilder =
        text.concatBuilder(string1, string2, string3, string4)

    /**
     * Forwards to scaleAndOffset, so the same order of operations and the same divide-by-zero and
     * overflow cases apply.
     */
    @JvmStatic
    fun scaledPosition(value: Int, multiplier: Int, divisor: Int, offset: Int): Int =
        scaleAndOffset(value, multiplier, divisor, offset)
}
