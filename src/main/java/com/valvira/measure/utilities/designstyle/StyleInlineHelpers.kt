package com.valvira.measure.utilities.designstyle

/*
 * Small string-building helpers: the concatenations the code writes as calls. A null part is
 * written as "null", as string templates do.
 */

/** Joins two parts. */
fun concatTwo(first: String?, second: String?): String =
    StringBuilder().append(first).append(second).toString()

/** Appends [other] to this text. */
@JvmName("concatTwoTo")
fun String.concatTwo(other: String?): String = concatTwo(this, other)

/** Joins three parts. */
fun concatThree(first: String?, second: String?, third: String?): String =
    StringBuilder().append(first).append(second).append(third).toString()

/** Joins a text and a whole number. */
fun concatInt(text: String?, number: Int): String =
    StringBuilder().append(text).append(number).toString()

/** A builder that starts with [text]. */
fun newBuilderWith(text: String?): StringBuilder = StringBuilder().append(text)

/** A builder that starts with [text]. */
fun newStringBuilder(text: String?): StringBuilder = StringBuilder().append(text)
