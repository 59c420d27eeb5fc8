/*
 * Prepares data for measuring a new item of an entry. updateLabel derives the next sheet number
 * and a type-lettered title from repository counts. buildItems assembles the selectable item types
 * from a stored preference set, then appends fixed extra types. Set entryId and itemType before
 * calling updateLabel, which suspends on two repository queries.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.measure.model.MeasureSettings
import app.model.ProductType
import app.model2.ItemType
import com.valvira.measure.R
import com.valvira.measure.data.repositories.ItemRepository
import com.valvira.measure.interfaces.ItemDao
import com.valvira.measure.utilities.PreferenceHelper

class MeasureItemViewModel(application: Application): AndroidViewModel(application) {
    /**
     * Mutated in place by updateLabel, so callers holding this object see the new sheetCount and
     * title.
     */
    var label = MeasureSettings()
    private val repository : ItemDao = ItemRepository(application)
    private var items : MutableList<ItemType> = mutableListOf()
    var prefix : String? = ""
    var entryId: Long = 0
    var itemType : Int = 0
    var endTime : Long = 0

    suspend fun updateLabel() {
        // The sheet number is one past all items of the entry, and the title number is one past
        // the items of the same type. For example, with 4 items of which 2 are windows, a window
        // gets sheetCount 5 and title W3.
        val itemCount = repository.getItemCount(entryId)
        val typeCount = repository.countItemsByType(entryId, itemType)

        label.sheetCount = itemCount + 1

        if (itemType == ProductType.WINDOW.id)
            label.title = "W" + (typeCount + 1)
        else if (itemType == ProductType.ENTRANCE_DOORS.id)
            label.title = "E" + (typeCount + 1)
        else if (itemType == ProductType.GARDEN_DOORS.id)
            label.title = "G" + (typeCount + 1)
        else if (itemType == ProductType.GENERIC.id)
            label.title = "G" + (typeCount + 1)
        else if (itemType == ProductType.DOOR.id)
            label.title = "D" + (typeCount + 1)

        label.sheetCount = itemCount + 1
    }

    /**
     * Returns the same backing list on every call, cleared and refilled, so a list returned
     * earlier changes as well.
     */
    fun buildItems(context: Context): List<ItemType> {
        // The set holds numeric codes 0 to 3 as strings. The list order follows the set's
        // iteration order. Codes outside 0 to 3 add nothing, and a non-numeric entry makes toInt
        // throw.
        val pref = PreferenceHelper.getStringSet("pref_key_item_types", null)?.toList()
        items.clear()
        if (pref != null) {
            for (i in pref.indices) {
                if (pref[i].toInt() == 0)
                    items.add(ItemType(context.resources.getString(R.string.window), R.drawable.ic_window, ProductType.WINDOW.id, true))
                if (pref[i].toInt() == 1)
                    items.add(ItemType(context.resources.getString(R.string.other_door), R.drawable.ic_other_door, ProductType.DOOR.id, true))
                if (pref[i].toInt() == 2)
                    items.add(ItemType(context.resources.getString(R.string.garden_doors), R.drawable.ic_garden_doors, ProductType.GARDEN_DOORS.id, true))
                if (pref[i].toInt() == 3)
                    items.add(ItemType(context.resources.getString(R.string.entrance_doors), R.drawable.ic_entrance_doors, ProductType.ENTRANCE_DOORS.id, true))
            }
        } else {
            // When the preference is absent, all four preference-controlled types are added in
            // this fixed order.
            items.add(ItemType(context.resources.getString(R.string.window), R.drawable.ic_window, ProductType.WINDOW.id, true))
            items.add(ItemType(context.resources.getString(R.string.entrance_doors), R.drawable.ic_entrance_doors, ProductType.ENTRANCE_DOORS.id, true))
            items.add(ItemType(context.resources.getString(R.string.garden_doors), R.drawable.ic_garden_doors, ProductType.GARDEN_DOORS.id, true))
            items.add(ItemType(context.resources.getString(R.string.other_door), R.drawable.ic_other_door, ProductType.DOOR.id, true))
        }

        // These three are always appended after the preference-driven types, each with false as
        // the last argument.
        items.add(ItemType(context.resources.getString(R.string.generic), R.drawable.ic_generic, ProductType.GENERIC.id, false))
        items.add(ItemType(context.resources.getString(R.string.shutters), R.drawable.ic_shutters, ProductType.SHUTTERS.id, false))
        items.add(ItemType(context.resources.getString(R.string.garage_doors), R.drawable.ic_garage_doors, ProductType.GARAGE_DOORS.id, false))

        return items
    }
}
