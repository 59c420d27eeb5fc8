/*
 * Pairs each billing response with an integer code and a label spelled the same as its constant
 * name. The companion converts between codes and labels by a linear scan over values(), taking the
 * first match.
 */
package app.model

import android.content.Context

enum class BillingResponse(val code: Int, val label: String) {
    SERVICE_TIMEOUT(-3, "SERVICE_TIMEOUT"),
    FEATURE_NOT_SUPPORTED(-2, "FEATURE_NOT_SUPPORTED"),
    SERVICE_DISCONNECTED(-1, "SERVICE_DISCONNECTED"),
    OK(0, "OK"),
    USER_CANCELED(1, "USER_CANCELED"),
    SERVICE_UNAVAILABLE(2, "SERVICE_UNAVAILABLE"),
    BILLING_UNAVAILABLE(3, "BILLING_UNAVAILABLE"),
    ITEM_UNAVAILABLE(4, "ITEM_UNAVAILABLE"),
    DEVELOPER_ERROR(5, "DEVELOPER_ERROR"),
    ERROR(6, "ERROR"),
    ITEM_ALREADY_OWNED(7, "ITEM_ALREADY_OWNED"),
    ITEM_NOT_OWNED(8, "ITEM_NOT_OWNED");

    companion object {
        /**
         * Codes come back in declaration order, from -3 up to 8.
         */
        fun getCodes(): List<Int> = values().map { it.code }

        fun getLabels(context: Context):List<String> = values().map { it.label }

        // Falls back to code 1 when no label matches
        fun getCodeByLabel(title: String):Int = values().firstOrNull { it.label == title }?.code ?: 1

        /**
         * An unknown code such as 9 or -4 yields an empty string rather than null.
         */
        fun getLabelByCode(id: Int):String = values().firstOrNull { it.code == id }?.label ?: ""

        /** The label of a response code, "" for an unknown code. */
        fun getMessage(code: Int): String = getLabelByCode(code)
    }
}
