/*
 * Collects the string keys for measurement settings and a run of integer codes as compile-time
 * constants, so they can be used in when branches and annotations. Several strings equal entries
 * in PreferenceKeys, so both objects read and write the same stored value under those names.
 */
package com.valvira.measure.utilities

object MeasurementPrefKeys {
    //    Keys
    const val inputPrefKey = "pref_key_input"
    const val multipleInputsMeasurementTypeKey = "pref_key_multiple_inputs_measurement_type"
    const val multipleInputsPrefKey = "pref_multiple_inputs"
    const val referenceObjPrefKey = "pref_key_reference_obj"
    const val prorataToAnotherDimPrefKey = "pref_key_prorata_to_another_dim"
    const val brickHeightPrefKey = "pref_key_brick_height"
    const val popularSizesPrefKey = "pref_key_popular_sizes"
    const val inputsAccuratePrefKey = "pref_key_inputs_accurate"

    const val measurementApproachPrefKey = "pref_key_measurement_approach"
    const val measurementApproachScreenPrefKey = "pref_key_measurement_approachScreen"


    const val userProfilePrefKey = "KEY_USER_PROFILE_PREF"
    const val designStyleTypeKey = "pref_key_key_for_design_style_type"
    const val designStyleTypeSelectedKey = "pref_key_for_design_style_type_selected"
    const val dimensionUnitKey = "pref_key_dimension_unit"


    /**
     * SharedPreferences keys are case sensitive. The capital D here makes this a different entry
     * from PreferenceKeys.prorataToDistanceKey, while the three keys below match PreferenceKeys
     * strings exactly.
     */
    const val prorataToDistancePrefKey = "pref_key_prorata_to_Distance"
    const val addPopularSizesPrefKey = "pref_add_popularSizes"
    const val prorataToReferenceObjPrefKey = "pref_key_prorata_to_reference_obj"
    const val prorataToBrickCountPrefKey = "pref_key_prorata_to_brick_count"


    const val diagonalKey = "pref_key_diagonal"
    const val middleHeightWidthKey = "pref_key_middle_height_width"
    const val sidesHeightWidthKey = "pref_key_sides_height_width"
    const val mandateAllInputKey = "pref_key_mandate_all_input"
    const val laserMeasuringKey = "pref_key_measuring_using_laser_device"

    const val frameSizesCalculateKey = "pref_key_frame_sizes_calculate"

    /**
     * Each code's value equals the number in its name, and the values are unique across this
     * object.
     */
    const val code1 = 1
    const val code2 = 2
    const val code3 = 3
    const val code4 = 4
    const val code5 = 5
    const val code6 = 6
    const val code7 = 7
    const val code8 = 8
    const val code9 = 9
    const val code10 = 10
    const val code11 = 11
    const val code12 = 12
    const val code13 = 13
    const val code14 = 14
    const val code15 = 15
    const val code16 = 16
    const val code100 = 100
    const val code101 = 101
    const val code102 = 102
    const val code103 = 103

}
