/*
 * Names two area units, METERSQURE and FEETSQURE, as plain constants.
 */
package app.model

enum class AreaUnit {
    METERSQURE,FEETSQURE
}
