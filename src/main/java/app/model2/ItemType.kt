/*
 * Describes one choosable product type: its title, icon resource, type id and enabled flag.
 */
package app.model2

import app.model.ProductType
import com.valvira.measure.R

data class ItemType(
   val title: String = "",
    val iconId: Int =R.drawable.defaultItemIcon,
    val type: Int  = ProductType.WINDOW.id,
    val enabled: Boolean = true
)
