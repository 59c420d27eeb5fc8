/*
 * Gathers the SharedPreferences keys and intent-key strings the app uses, as compile-time
 * constants. Values are matched by exact string, so changing one leaves data saved under the old
 * string unreadable. Some strings equal entries in MeasurementPrefKeys, which makes both objects
 * address the same stored value.
 */
package com.valvira.measure.utilities

object PreferenceKeys {

     const val systemSettingsIntentKey = "pref_key_for_system_settings_intent_key"
     const val accessTokenKey = "accessToken"
     const val userTypeKey = "pref_key_user_type"
     const val useDefaultCurrencySymbolKey = "pref_use_default_currency_symbol"
     const val nextProjectNoKey = "pref_key_next_project_no"
     /**
      * This is a value, not a key: a four-digit, zero-padded project number string.
      */
     const val defaultProjectNo = "0001"
     const val newDesignKey = "newDesign"
     const val oldDesignKey = "oldDesign"
     const val accessTokenExpireKey = "access_token_expire"
    /**
     * These three keys lack the extra leading space the surrounding lines have. That affects
     * formatting only, not the values.
     */
    const val isAppMigratedKey = "pref_key_is_app_migrated"
    const val providerKey = "pref_key_provider"
    const val migrationReadKey = "pref_key_migration_read"

     /**
      * PreferenceHelper.resetUserData blanks every key from here through lastSyncDateKey, except
      * deviceKey, plus frameCatalogIdKey and frameCatalogNameKey. A new account or session key
      * must be added there too, or it survives a reset.
      */
     const val authenticationTokenKey = "pref_key_authentication_token"
     const val authenticationTokenExpiryTimeKey = "pref_key_authentication_token_expiry_time"
     const val userEmailKey = "pref_key_user_email"
     const val userIdKey = "pref_key_user_id"
     const val userTenantIdKey = "pref_key_user_tenant_id"
     const val userOrganisationIdKey = "pref_key_user_organisation_id"
     const val usernameKey = "pref_key_username"
     const val userPasswordKey = "pref_key_user_password"
     /**
      * The stored string is used exactly as written; respelling it would orphan values already
      * saved.
      */
     const val userRegisteredKey = "pref_key_user_registerd"
     const val userVerifiedKey = "pref_key_user_verified"

     const val subscriptionExpiryTimeKey = "pref_key_expiry_time_subscription"
     const val refreshTokenKey = "pref_key_refresh_token"
     const val refreshTokenExpiryTimeKey = "pref_key_refresh_token_expiry_time"
     const val lastSyncDateKey = "pref_key_last_sync_date"
     const val deviceKey = "pref_key_device"

     const val itemTypesKey = "pref_key_item_types"
     const val designStyleSelectionIntentKey = "pref_key_for_design_style_selection_intent_key"
     const val itemKeyIntentKey = "pref_key_item_key_intent_key"
     const val itemTypesTitleKey = "pref_key_item_types_title"
     const val pricingIntentKey = "pref_key_for_pricing_intent_key"

     const val importProjectAllowedKey = "pref_key_import_project_allowed"
     const val quotationLayoutIntentKey = "pref_key_for_quotation_layout_intent_key"
     const val rfqLayoutIntentKey = "pref_key_for_rfq_layout_intent_key"
     const val performanceSpecsAllowedKey = "pref_key_performance_specs_allowed"
     const val performanceRequirementAllowedKey = "pref_key_performance_requirement_allowed"
     const val measurementSheetLayoutIntentKey = "pref_key_for_measurement_sheet_layout_intent_key"
     const val pricingAllowedKey = "pref_key_pricing_allowed"
     const val pricePerAreaKey = "pref_key_price_per_area"
     const val pricePerEachKey = "pref_key_price_per_each"
     const val pricePerPerimeterKey = "pref_key_price_per_perimeter"

     /**
      * These hold the same strings as MeasurementPrefKeys.measurementApproachPrefKey and
      * measurementApproachScreenPrefKey, so writes through either name hit one entry.
      */
     const val measurementApproachKey = "pref_key_measurement_approach"
     const val measurementApproachScreenKey = "pref_key_measurement_approachScreen"
     const val dimensionTypeKey = "pref_key_dimension_type"

     const val measurementUnitKey = "pref_key_measurement_unit"

     const val extraSettingsIntentKey = "pref_key_for_extra_settings_intent_key"
    const val diagonalAlwaysShowKey = "pref_key_diagonal_always_show"
    /**
     * The string is used as written, so existing data depends on it staying unchanged.
     */
    const val halfAlwaysShowKey = "pref_key_hafl_always_show"
    const val measurementApproachIntentKey = "pref_key_measurement_approach_intent_key"
    const val roundInchesKey = "pref_key_round_inches"
    const val roundMmKey = "pref_key_round_mm"
    const val hingeOrientationKey = "pref_key_hinge_orientation"
    const val printInstallationPriceKey = "pref_key_print_installation_price"
    const val deleteAccountIntentKey = "pref_key_for_delete_account_intent_key"
    const val suppliersDetailIntentKey = "pref_key_for_suppliers_detail_intent_key"
    const val logoutIntentKey = "pref_key_for_logout_intent_key"
    const val frameClearanceIntentKey = "pref_key_frame_clearance_intent_key"
    const val copyrightYearKey = "pref_key_copyright_year"
    /**
     * This equals MeasurementPrefKeys.addPopularSizesPrefKey, so both names read and write the
     * same entry.
     */
    const val addPopularSizesKey = "pref_add_popularSizes"

    const val windowDesignCategoryKey = "pref_key_window_design_category"
    const val doorDesignCategoryKey = "pref_key_door_design_category"
    const val genericDesignCategoryKey = "pref_key_generic_design_category"
    const val portraitKey = "pref_key_portrait"
    const val landscapeKey = "pref_key_landscape"
    const val isDemoProjectKey = "pref_key_is_demo_project"
    const val materialsKey = "pref_key_materials"

    const val exposureTypeKey = "pref_key_exposure_type"
    /**
     * This is the only key here without the "pref_" prefix.
     */
    const val preferenceSeekBarKey = "preference_seekBar"


    const val materialsListKey = "pref_key_materials_List"

    /**
     * inputKey equals MeasurementPrefKeys.inputPrefKey. multipleInputsKey does not equal
     * MeasurementPrefKeys.multipleInputsPrefKey, so those two are separate entries.
     */
    const val inputKey = "pref_key_input"
    const val multipleInputsKey = "pref_key_multiple_inputs"

    /**
     * prorataToAnotherDimKey, prorataToReferenceObjKey, referenceObjKey and popularSizesKey match
     * MeasurementPrefKeys. prorataToDistanceKey is all lower case, unlike MeasurementPrefKeys'
     * "pref_key_prorata_to_Distance", so the two are separate entries.
     */
    const val prorataToAnotherDimKey = "pref_key_prorata_to_another_dim"
    const val prorataToReferenceObjKey = "pref_key_prorata_to_reference_obj"
    const val referenceObjKey = "pref_key_reference_obj"
    const val brickCountKey = "pref_key_brick_count"
    const val prorataToDistanceKey = "pref_key_prorata_to_distance"
    const val popularSizesKey = "pref_key_popular_sizes"

    const val settingDimensionListKey = "pref_key_setting_dimension_list"
    const val alreadyCheckClearanceKey = "pref_key_already_check_clearance"
    const val maMultipleInputsKey = "pref_key_ma_multiple_inputs"
    const val noMeasurementKey = "pref_key_no_measurement"

    const val noMeasurementListKey = "pref_key_no_measurement_list"
    const val frameCatalogIdKey = "pref_key_frame_catalog_id"
    const val frameCatalogNameKey = "pref_key_frame_catalog_name"

    /**
     * These "pref_key_ma_" keys mirror the plainer measurement keys with "ma_" inserted. Because
     * the strings differ, they are stored apart from those keys.
     */
    const val maInputKey = "pref_key_ma_input"
    const val maDiagonalKey = "pref_key_ma_diagonal"
    const val maSidesHeightWidthKey = "pref_key_ma_sides_height_width"
    const val maMiddleHeightWidthKey = "pref_key_ma_middle_height_width"
    const val maMandateAllInputsKey = "pref_key_ma_mandate_all_inputs"
    const val maInputsAccurateKey = "pref_key_ma_inputs_accurate"
    const val maLaserMeasuringKey = "pref_key_ma_measuring_using_laser_device"
    const val maProrataToDistanceKey = "pref_key_ma_prorata_to_distance"
    const val maProrataToAnotherDimKey = "pref_key_ma_prorata_to_another_dim"
    const val maProrataToReferenceObjKey = "pref_key_ma_prorata_to_reference_obj"
    const val maBrickHeightKey = "pref_key_ma_brick_height"
    const val maProrataToBrickCountKey = "pref_key_ma_prorata_to_brick_count"
    const val maMortarHeightKey = "pref_key_ma_mortar_height"
    const val maPopularSizesKey = "pref_key_ma_popular_sizes"

    const val laserDeviceKey = "pref_key_laser_device"

}
