package measureService

import java.util.regex.Pattern

/**
 * Joins text parts (SQL fragments, labels) and splits text as Java's String.split does.
 * A null part is written as "null".
 */
object TextJoiner {

    /** Splits [text] around matches of [regex]; [limit] as in Java (0 drops trailing empty parts). */
    fun split(regex: String, text: String, limit: Int): List<String> =
        Pattern.compile(regex).split(text, limit).toList()

    fun join(first: Any?, second: Any?, third: Any?): String =
        StringBuilder().append(first).append(second).append(third).toString()

    /** Appends the four parts to [builder] and gives it back. */
    fun appendStatement(builder: StringBuilder, first: Any?, second: Any?, third: Any?, fourth: Any?): StringBuilder =
        builder.append(first).append(second).append(third).append(fourth)

    /** A builder holding the five parts, for the caller to append the rest. */
    fun buildStatement(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?): StringBuilder =
        StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth)

    /** For example ("Item_id = ", 7, " and AttributeID =", 38) gives "Item_id = 7 and AttributeID =38". */
    fun buildAttributeQuery(prefix: Any?, itemId: Any?, middle: Any?, attributeId: Any?): String =
        StringBuilder().append(prefix).append(itemId).append(middle).append(attributeId).toString()

    /** For example ("Item_id = ", 7, " and AttributeID =39") gives "Item_id = 7 and AttributeID =39". */
    fun buildAttributeQueryWithSuffix(prefix: Any?, itemId: Any?, suffix: Any?): String =
        StringBuilder().append(prefix).append(itemId).append(suffix).toString()
}
