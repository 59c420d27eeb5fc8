package com.valvira.measure.utilities.designstyle

/**
 * Small string-joining helpers shared by the app (Java sees them as StyleInlineHelpersKt).
 * A null part is written as "null", as Kotlin string templates do.
 */

/** Joins two parts: concatTwo("a", "b") is "ab". */
fun concatTwo(first: Any?, second: Any?): String = StringBuilder().append(first).append(second).toString()

/** Appends [other] to this string: "123".concatTwo("-") is "123-". */
fun String.concatTwo(other: String?): String = StringBuilder(this).append(other).toString()

/** Joins three parts in order. */
fun concatThree(first: Any?, second: Any?, third: Any?): String =
    StringBuilder().append(first).append(second).append(third).toString()

/** Joins a text and a number: concatInt("Item_id = ", 7) is "Item_id = 7". */
fun concatInt(prefix: String?, value: Int): String = StringBuilder().append(prefix).append(value).toString()

/** A builder that starts with [prefix], for the caller to append to. */
fun newBuilderWith(prefix: String?): StringBuilder = StringBuilder().append(prefix)

/** A builder that starts with [prefix], for the caller to append to. */
fun newStringBuilder(prefix: String?): StringBuilder = StringBuilder().append(prefix)
