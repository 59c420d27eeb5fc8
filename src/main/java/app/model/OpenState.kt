/*
 * Pairs each of the two states with a numeric id, a string resource and an English label.
 */
package app.model

import com.valvira.measure.R

enum class OpenState(val id: Int, val stringTitle: Int, val value: String) {
    CLOSED(1, R.string.close, "Close"),
    OPEN(2, R.string.open, "Open")
}
