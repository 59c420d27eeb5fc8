/*
 * Lists user roles, each with a numeric id, a string resource and a fixed English label. The
 * companion converts between ids and localized labels by reading resources through a Context,
 * falling back to FABRICATOR or "". keys returns the id list without using its context.
 */
package app.model

import android.content.Context
import com.valvira.measure.R

/**
 * The ids run 1 to 8 in declaration order and are all distinct, so at most one role matches a
 * given id.
 */
enum class UserRole(val typeId: Int, val labelResId: Int, val label: String) {
    FABRICATOR(1, R.string.fabricator, "Fabricator"),
    RESELLER(2, R.string.reseller, "Reseller"),
    SURVEYOR(3, R.string.surveyor, "Surveyor"),
    INSTALLER(4, R.string.installer, "Installer"),
    PROPERTYDEVELOPER(5, R.string.propertyDeveloper, "PropertyDeveloper"),
    PROPERTYOWNER(6, R.string.propertyOwner, "PropertyOwner"),
    ARCHITECH(7, R.string.architect, "Architect"),
    OTHER(8, R.string.other, "Other");

    companion object {

        /**
         * Gives the ids [1..8] in declaration order.
         */
        fun getTypeIds(): List<Int> = IntArray(UserRole.values().size) { i ->
            UserRole.values()[i].typeId
        }.toList()

        fun getLabels(context: Context)= UserRole.values().map { context.resources.getString(it.labelResId) }

        /**
         * Matches the title against the current locale's resource text, not against the English
         * label field.
         */
        fun findTypeIdByLabel(context: Context, title: String): Int {
            UserRole.values().forEach {
                if (context.resources.getString(it.labelResId) == title) {
                    return it.typeId
                }

            }
            // A title that matches no role, such as an English label under another locale, gives
            // 1.
            return UserRole.FABRICATOR.typeId

        }

        /**
         * Gives an empty string for an id outside 1 to 8; return@forEach only skips the rest of
         * that element's lambda.
         */
        fun getLabelForTypeId(context: Context, id: Int): String {
            var label = ""
            UserRole.values().forEach {
                if (it.typeId == id) {
                    label = context.resources.getString(it.labelResId)
                    return@forEach
                }
            }
            return label
        }


        /** The type ids, for the profile's check list. */
        fun keys(context: Context): List<Int> = getTypeIds()

        /** Same as [getLabelForTypeId]. */
        fun label(context: Context, id: Int): String = getLabelForTypeId(context, id)
    }
}
