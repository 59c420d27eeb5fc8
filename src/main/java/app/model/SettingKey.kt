/*
 * Names twenty setting keys as plain constants with no fields, so they differ only by name and
 * ordinal.
 */
package app.model

enum class SettingKey{
    MATERIAL,
    LOCATION,
    VIEWED_FROM,
    USER_TYPE,
    DEALING_PRODUCTS,
    BUSINESS_TYPE,
    DIMENSION_TYPE,
    MEASURED_TYPE,
    DESIGN_STYLE,
    COUNTRY,
    INCHES,
    POPULAR_SIZES_WIDTH,
    POPULAR_SIZES_HEIGHT,
    SYSTEM_SETTING,
    EXTRA_SETTING,
    INSTALLATION_TYPE,
    MM_CM,
    NO_OF_MEASUREMENT_TYPE,
    CATALOG,
    SYSTEM
}
