package app.model

import com.valvira.measure.ResourceIds

/**
 * The value text "Close" differs from the constant name CLOSED.
 */
enum class OpenState(val id: Int, val stringTitle: Int, val value: String) {
    CLOSED(1, ResourceIds.AttrIds.close, "Close"),
    OPEN(2, ResourceIds.AttrIds.open, "Open")
}
