/*
 * An Android settings screen that edits frame clearances and keeps them as floats in the default
 * SharedPreferences. It covers six frame materials, an exterior rough opening, a slab size and a
 * round-frame size given in millimetres and in inches. onCreate reads the unit and the chosen
 * materials, binds the views, sets up fields and toggles, loads the stored values, and hides the
 * sections of materials that are not chosen. On pause, back and up, validateInputs decides whether
 * saveClearances may write, and onResume reloads the stored values. The boxed material flags and
 * the unit are shared state read by almost every method, so their readers must not run before they
 * are set.
 */
package com.valvira.measure.ui.activitiesAndFragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.ui.activitiesAndFragments.settings.GlobalSettingsFragment;
import com.valvira.measure.ui.views.editText.EditClearance;
import com.valvira.measure.utilities.wenum.MeasurementUnit;

import java.util.Set;

public class PrefrencesFrameClearance extends Activity {
    /**
     * Set once in onCreate from an index stored as a string. It must be set before bindViews,
     * which labels the absolute rows with it, and before setupClearanceFields, which gives it to
     * the side fields.
     */
    MeasurementUnit unit;

    /**
     * These are boxed and null until readMaterialSelection runs. loadClearances, saveClearances,
     * validateInputs and the toggle listener all unbox them, so calling any of them earlier throws
     * NullPointerException.
     */
    Boolean woodEnabled;
    Boolean steelEnabled;
    Boolean pvcWhiteEnabled;
    Boolean pvcNonWhiteEnabled;
    Boolean aluminiumEnabled;
    Boolean fiberGlassEnabled;
    /**
     * Each material has four side fields and one percentage field, bound in bindViews. The PVC
     * non-white right, top, bottom and percentage fields are named without the pvc prefix, but
     * they map to PVC non-white ids and keys.
     */
    EditClearance pvcWhiteLeft;
    EditClearance pvcWhiteRight;
    EditClearance pvcWhiteTop;
    EditClearance pvcWhiteBottom;
    EditClearance pvcWhitePercentage;
    EditClearance pvcNonWhiteLeft;
    EditClearance nonWhiteRight;
    EditClearance nonWhiteTop;
    EditClearance nonWhiteBottom;
    EditClearance nonWhitePercentage;
    EditClearance fiberGlassLeft;
    EditClearance fiberGlassRight;
    EditClearance fiberGlassTop;
    EditClearance fiberGlassBottom;
    EditClearance fiberGlassPercentage;
    EditClearance aluminiumLeft;
    EditClearance aluminiumRight;
    EditClearance aluminiumTop;
    EditClearance aluminiumBottom;
    EditClearance aluminiumPercentage;
    EditClearance steelLeft;
    EditClearance steelRight;
    EditClearance steelTop;
    EditClearance steelBottom;
    EditClearance steelPercentage;
    EditClearance woodLeft;
    EditClearance woodRight;
    EditClearance woodTop;
    EditClearance woodBottom;
    EditClearance woodPercentage;
    EditClearance exteriorRight;
    EditClearance exteriorLeft;
    EditClearance exteriorTop;
    EditClearance exteriorBottom;
    EditClearance exteriorPercentage;
    /**
     * Slab size has four side fields. slabPercentage is declared but never assigned, so it stays
     * null.
     */
    EditClearance slabRight;
    EditClearance slabLeft;
    EditClearance slabTop;
    EditClearance slabBottom;
    EditClearance slabPercentage;
    /**
     * Round-frame size is held twice, once in millimetres and once in inches, each under its own
     * preference key with its own range.
     */
    EditClearance roundFrameMm;
    EditClearance roundFrameInches;
    /**
     * For each material, the button, label, value, percentage and absolute rows plus its split
     * line form one section. onCreate and the rough-opening toggle show or hide the whole section
     * together.
     */
    TableRow pvcWhiteLabelRow;
    TableRow pvcNonWhiteLabelRow;
    TableRow aluminiumLabelRow;
    TableRow woodLabelRow;
    TableRow steelLabelRow;
    TableRow fiberGlassLabelRow;
    TableRow woodValueRow;
    TableRow woodPercentageRow;
    TableRow steelValueRow;
    TableRow steelPercentageRow;
    TableRow aluminiumValueRow;
    TableRow aluminiumPercentageRow;
    TableRow fiberGlassPercentageRow;
    TableRow pvcNonWhitePercentageRow;
    TableRow fiberGlassValueRow;
    TableRow pvcNonWhiteValueRow;
    TableRow pvcWhiteValueRow;
    TableRow pvcWhitePercentageRow;
    TableRow slabSizeLabelRow;
    TableRow exteriorLabelRow;
    TableRow slabSizeValueRow;
    TableRow exteriorValueRow;
    TableRow exteriorPercentageRow;
    /**
     * A header row for all material sections, hidden in onCreate only when no material is enabled.
     */
    TableRow roughOpeningRow;
    View splitLineWhite;
    View splitLineNonWhite;
    View splitLineAluminium;
    View splitLineSteel;
    View splitLineFiberGlass;
    View splitLineWood;
    TableRow pvcWhiteButtonRow;
    TableRow pvcNonWhiteButtonRow;
    TableRow fiberGlassButtonRow;
    TableRow aluminiumButtonRow;
    TableRow steelButtonRow;
    TableRow woodButtonRow;

    TableRow pvcWhiteAbsoluteRow;
    TableRow pvcNonWhiteAbsoluteRow;
    TableRow aluminiumAbsoluteRow;
    TableRow fiberGlassAbsoluteRow;
    TableRow steelAbsoluteRow;
    TableRow woodAbsoluteRow;
    TableRow exteriorAbsoluteRow;
    TableRow slabSizeAbsoluteRow;

    TextView absoluteTextSlabSize;
    TextView absoluteTextExterior;
    TextView absoluteTextWood;
    TextView absoluteTextSteel;
    TextView absoluteTextFiberglass;
    TextView absoluteTextAluminium;
    TextView absoluteTextPvcNonWhite;
    TextView absoluteTextPvcWhite;


    /**
     * Assigned in setupClearanceFields, not in bindViews, so validateInputs needs that method to
     * have run. A checked toggle means its section is collapsed.
     */
    ToggleButton slabSizeToggle;
    ToggleButton roughOpeningToggle;
    ToggleButton exteriorToggle;

    /**
     * Returns true only when no enabled material field, no exterior or slab field, and neither
     * round-frame field reports an error. As side effects it moves focus and unchecks a toggle so
     * the field at fault is visible. It runs from onPause, the back key and the up button, so
     * those side effects happen on each of them.
     */
    private boolean validateInputs() {
        boolean result = false;
        // The material loop takes its bound from this array's length of six. The index order (PVC
        // white, PVC non-white, fiberglass, aluminium, steel, wood) must match
        // materialEnabledArray and the rows of materialClearancesPerSide.
        TableRow[] materialTitleTableRowArray = new TableRow[6];
        EditClearance[][] materialClearancesPerSide = new EditClearance[6][5];

        materialTitleTableRowArray[0] = pvcWhiteLabelRow;
        materialTitleTableRowArray[1] = pvcNonWhiteLabelRow;
        materialTitleTableRowArray[2] = fiberGlassLabelRow;
        materialTitleTableRowArray[3] = aluminiumLabelRow;
        materialTitleTableRowArray[4] = steelLabelRow;
        materialTitleTableRowArray[5] = woodLabelRow;
        // The flags are unboxed where the loop tests them, so a null flag throws here.
        Boolean[] materialEnabledArray = {pvcWhiteEnabled, pvcNonWhiteEnabled, fiberGlassEnabled, aluminiumEnabled, steelEnabled, woodEnabled};

        // Column 4 is the percentage field. PVC white lists its sides as left, right, top, bottom,
        // and the others as left, top, bottom, right. When several fields have errors, this order
        // only decides which one gets focus.
        materialClearancesPerSide[0][0] = pvcWhiteLeft;
        materialClearancesPerSide[0][1] = pvcWhiteRight;
        materialClearancesPerSide[0][2] = pvcWhiteTop;
        materialClearancesPerSide[0][3] = pvcWhiteBottom;
        materialClearancesPerSide[0][4] = pvcWhitePercentage;

        materialClearancesPerSide[1][0] = pvcNonWhiteLeft;
        materialClearancesPerSide[1][1] = nonWhiteTop;
        materialClearancesPerSide[1][2] = nonWhiteBottom;
        materialClearancesPerSide[1][3] = nonWhiteRight;
        materialClearancesPerSide[1][4] = nonWhitePercentage;

        materialClearancesPerSide[2][0] = fiberGlassLeft;
        materialClearancesPerSide[2][1] = fiberGlassTop;
        materialClearancesPerSide[2][2] = fiberGlassBottom;
        materialClearancesPerSide[2][3] = fiberGlassRight;
        materialClearancesPerSide[2][4] = fiberGlassPercentage;

        materialClearancesPerSide[3][0] = aluminiumLeft;
        materialClearancesPerSide[3][1] = aluminiumTop;
        materialClearancesPerSide[3][2] = aluminiumBottom;
        materialClearancesPerSide[3][3] = aluminiumRight;
        materialClearancesPerSide[3][4] = aluminiumPercentage;

        materialClearancesPerSide[4][0] = steelLeft;
        materialClearancesPerSide[4][1] = steelTop;
        materialClearancesPerSide[4][2] = steelBottom;
        materialClearancesPerSide[4][3] = steelRight;
        materialClearancesPerSide[4][4] = steelPercentage;

        materialClearancesPerSide[5][0] = woodLeft;
        materialClearancesPerSide[5][1] = woodTop;
        materialClearancesPerSide[5][2] = woodBottom;
        materialClearancesPerSide[5][3] = woodRight;
        materialClearancesPerSide[5][4] = woodPercentage;

        // Shared by both loops. Once a material error sets it, the exterior loop below does not
        // start.
        boolean errorFound = false;
        for (int materialRow = 0; materialRow < materialTitleTableRowArray.length; materialRow++) {
            // A material is skipped when it is disabled, matching the materials saveClearances
            // stores. An error on an enabled material blocks a save even while the rough-opening
            // toggle hides its rows; the section is then shown again.
            if (!materialEnabledArray[materialRow]) {
                continue;
            }
            for (int side = 0; side < materialClearancesPerSide[materialRow].length; side++) {
                // A focused field gives up focus before its error is read. On the first error,
                // focus is then requested back for that single field.
                if (materialClearancesPerSide[materialRow][side].hasFocus()) {
                    materialClearancesPerSide[materialRow][side].clearFocus();
                }
                if (materialClearancesPerSide[materialRow][side].getError() != null) {
                    // The break leaves the side loop and the errorFound check below leaves the
                    // material loop, so at most one material field is focused.
                    roughOpeningToggle.setChecked(false);
                    materialClearancesPerSide[materialRow][side].requestFocus();
                    errorFound = true;
                    break;
                }
            }
            if (errorFound) {
                break;
            }
        }

        // Row 0 holds the exterior rough opening and row 1 the slab size. Because slabPercentage
        // is never assigned, entry [1][4] is null.
        EditClearance[][] exteriorClearancesPerSide = new EditClearance[2][5];
        exteriorClearancesPerSide[0][0] = exteriorLeft;
        exteriorClearancesPerSide[0][1] = exteriorTop;
        exteriorClearancesPerSide[0][2] = exteriorBottom;
        exteriorClearancesPerSide[0][3] = exteriorRight;
        exteriorClearancesPerSide[0][4] = exteriorPercentage;

        exteriorClearancesPerSide[1][0] = slabLeft;
        exteriorClearancesPerSide[1][1] = slabTop;
        exteriorClearancesPerSide[1][2] = slabBottom;
        exteriorClearancesPerSide[1][3] = slabRight;
        exteriorClearancesPerSide[1][4] = slabPercentage;


        // The !errorFound condition skips exterior and slab checks when a material error was
        // already found.
        for (int side = 0; !errorFound && side < exteriorClearancesPerSide.length; side++) {
            for (int subItem = 0; subItem < exteriorClearancesPerSide[side].length; subItem++) {
                // Skips null entries, here the slab percentage slot, which would otherwise throw
                // on hasFocus.
                if (exteriorClearancesPerSide[side][subItem] == null) {
                    continue;
                }
                if (exteriorClearancesPerSide[side][subItem].hasFocus()) {
                    exteriorClearancesPerSide[side][subItem].clearFocus();
                }
                // The row index picks which toggle to uncheck: row 0 unchecks exteriorToggle and
                // row 1 unchecks slabSizeToggle, so the listener shows the rows that hold the
                // faulty field.
                if (exteriorClearancesPerSide[side][subItem].getError() != null) {
                    (side == 0 ? exteriorToggle : slabSizeToggle).setChecked(false);
                    exteriorClearancesPerSide[side][subItem].requestFocus();
                    errorFound = true;
                    break;
                }
            }
            if (errorFound) {
                break;
            }
        }
        // The round-frame fields are checked even after an earlier error, so their focus request
        // can take focus from a field focused above. Millimetres are checked before inches, and
        // only one of the two is focused.
        if (roundFrameMm.getError() != null) {
            if (roundFrameMm.hasFocus()) {
                roundFrameMm.clearFocus();
            }
            roundFrameMm.requestFocus();
        } else if (roundFrameInches.getError() != null) {
            if (roundFrameInches.hasFocus()) {
                roundFrameInches.clearFocus();
            }
            roundFrameInches.requestFocus();
        } else if (!errorFound) {
            result = true;
        }

        return result;
    }

    /**
     * Fills the fields from preferences through getStoredClearance. Disabled materials' fields are
     * left untouched. This runs in onCreate and again in each onResume, so values typed but not
     * saved are replaced by stored ones.
     */
    public void loadClearances() {

        // The percentage goes in as text from Float.toString, so the default 0.10f appears as
        // "0.1". Side values go through setValue, which EditClearance handles for the unit.
        if (pvcWhiteEnabled) {
            pvcWhiteLeft.setValue(getStoredClearance("key_pvc_white_left"));
            pvcWhiteRight.setValue(getStoredClearance("key_pvc_white_right"));
            pvcWhiteTop.setValue(getStoredClearance("key_pvc_white_top"));
            pvcWhiteBottom.setValue(getStoredClearance("key_pvc_white_bottom"));
            pvcWhitePercentage.setText(getStoredClearance("key_pvc_white_percentage").toString());
        }
        if (pvcNonWhiteEnabled) {
            pvcNonWhiteLeft.setValue(getStoredClearance("key_pvc_non_white_left"));
            nonWhiteRight.setValue(getStoredClearance("key_pvc_non_white_right"));
            nonWhiteTop.setValue(getStoredClearance("key_pvc_non_white_top"));
            nonWhiteBottom.setValue(getStoredClearance("key_pvc_non_white_bottom"));
            nonWhitePercentage.setText(getStoredClearance("key_pvc_non_white_percentage").toString());
        }
        if (aluminiumEnabled) {
            aluminiumLeft.setValue(getStoredClearance("key_aluminium_left"));
            aluminiumRight.setValue(getStoredClearance("key_aluminium_right"));
            aluminiumTop.setValue(getStoredClearance("key_aluminium_top"));
            aluminiumBottom.setValue(getStoredClearance("key_aluminium_bottom"));
            aluminiumPercentage.setText(getStoredClearance("key_aluminium_percentage").toString());
        }
        if (steelEnabled) {
            steelLeft.setValue(getStoredClearance("key_steel_left"));
            steelRight.setValue(getStoredClearance("key_steel_right"));
            steelTop.setValue(getStoredClearance("key_steel_top"));
            steelBottom.setValue(getStoredClearance("key_steel_bottom"));
            steelPercentage.setText(getStoredClearance("key_steel_percentage").toString());
        }
        if (fiberGlassEnabled) {
            fiberGlassLeft.setValue(getStoredClearance("key_fiber_glass_left"));
            fiberGlassRight.setValue(getStoredClearance("key_fiber_glass_right"));
            fiberGlassTop.setValue(getStoredClearance("key_fiber_glass_top"));
            fiberGlassBottom.setValue(getStoredClearance("key_fiber_glass_bottom"));
            fiberGlassPercentage.setText(getStoredClearance("key_fiber_glass_percentage").toString());
        }
        if (woodEnabled) {
            woodLeft.setValue(getStoredClearance("key_wood_left"));
            woodRight.setValue(getStoredClearance("key_wood_right"));
            woodTop.setValue(getStoredClearance("key_wood_top"));
            woodBottom.setValue(getStoredClearance("key_wood_bottom"));
            woodPercentage.setText(getStoredClearance("key_wood_percentage").toString());
        }
        // Exterior, slab and round-frame values load whatever materials are chosen. Slab has no
        // percentage.
        exteriorLeft.setValue(getStoredClearance("key_exterior_rough_opening_left"));
        exteriorRight.setValue(getStoredClearance("key_exterior_rough_opening_right"));
        exteriorTop.setValue(getStoredClearance("key_exterior_rough_opening_top"));
        exteriorBottom.setValue(getStoredClearance("key_exterior_rough_opening_bottom"));
        exteriorPercentage.setText(getStoredClearance("key_exterior_rough_opening_percentage").toString());

        slabLeft.setValue(getStoredClearance("key_slab_size_left"));
        slabRight.setValue(getStoredClearance("key_slab_size_right"));
        slabTop.setValue(getStoredClearance("key_slab_size_top"));
        slabBottom.setValue(getStoredClearance("key_slab_size_bottom"));

        roundFrameMm.setValue(getStoredClearance("key_round_frame_to_mm"));
        roundFrameInches.setValue(getStoredClearance("key_round_frame_to_inches"));
    }

    /**
     * Returns the stored float, or the default for the key when none is stored. For example, an
     * unset "key_steel_top" reads as 101, then getDefaultClearance gives 4.0.
     */
    public Float getStoredClearance(String key) {
        // This is the same default preference file that holds the unit and material settings read
        // in onCreate and readMaterialSelection.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WMMApplication.context);
        Float value = sp.getFloat(key, 101.0f);
        // 101 marks a key that has never been stored
        if (value == 101.0f) {
            value = getDefaultClearance(key);
        }
        return value;
    }

    /**
     * Writes the same keys loadClearances reads, but only for enabled materials. Keys of disabled
     * materials keep their earlier values. Percentages are parsed from the raw text, so empty or
     * non-numeric text throws NumberFormatException out to onPause or onOptionsItemSelected. Since
     * each key commits on its own, keys written before the throw stay written.
     */
    public void saveClearances() {
        if (pvcWhiteEnabled) {
            storeClearance("key_pvc_white_left", pvcWhiteLeft.getValue());
            storeClearance("key_pvc_white_top", pvcWhiteTop.getValue());
            storeClearance("key_pvc_white_bottom", pvcWhiteBottom.getValue());
            storeClearance("key_pvc_white_right", pvcWhiteRight.getValue());
            storeClearance("key_pvc_white_percentage", Float.parseFloat(pvcWhitePercentage.getText().toString()));
        }
        if (pvcNonWhiteEnabled) {
            storeClearance("key_pvc_non_white_left", pvcNonWhiteLeft.getValue());
            storeClearance("key_pvc_non_white_top", nonWhiteTop.getValue());
            storeClearance("key_pvc_non_white_bottom", nonWhiteBottom.getValue());
            storeClearance("key_pvc_non_white_right", nonWhiteRight.getValue());
            storeClearance("key_pvc_non_white_percentage", Float.parseFloat(nonWhitePercentage.getText().toString()));
        }
        if (aluminiumEnabled) {
            storeClearance("key_aluminium_left", aluminiumLeft.getValue());
            storeClearance("key_aluminium_top", aluminiumTop.getValue());
            storeClearance("key_aluminium_bottom", aluminiumBottom.getValue());
            storeClearance("key_aluminium_right", aluminiumRight.getValue());
            storeClearance("key_aluminium_percentage", Float.parseFloat(aluminiumPercentage.getText().toString()));
        }
        if (steelEnabled) {
            storeClearance("key_steel_left", steelLeft.getValue());
            storeClearance("key_steel_bottom", steelBottom.getValue());
            storeClearance("key_steel_right", steelRight.getValue());
            storeClearance("key_steel_top", steelTop.getValue());
            storeClearance("key_steel_percentage", Float.parseFloat(steelPercentage.getText().toString()));
        }
        if (fiberGlassEnabled) {
            storeClearance("key_fiber_glass_left", fiberGlassLeft.getValue());
            storeClearance("key_fiber_glass_top", fiberGlassTop.getValue());
            storeClearance("key_fiber_glass_bottom", fiberGlassBottom.getValue());
            storeClearance("key_fiber_glass_right", fiberGlassRight.getValue());
            storeClearance("key_fiber_glass_percentage", Float.parseFloat(fiberGlassPercentage.getText().toString()));
        }
        if (woodEnabled) {
            storeClearance("key_wood_left", woodLeft.getValue());
            storeClearance("key_wood_top", woodTop.getValue());
            storeClearance("key_wood_bottom", woodBottom.getValue());
            storeClearance("key_wood_right", woodRight.getValue());
            storeClearance("key_wood_percentage", Float.parseFloat(woodPercentage.getText().toString()));
        }
        // Exterior, slab and both round-frame keys are written whatever materials are chosen.
        storeClearance("key_exterior_rough_opening_left", exteriorLeft.getValue());
        storeClearance("key_exterior_rough_opening_top", exteriorTop.getValue());
        storeClearance("key_exterior_rough_opening_bottom", exteriorBottom.getValue());
        storeClearance("key_exterior_rough_opening_right", exteriorRight.getValue());
        storeClearance("key_exterior_rough_opening_percentage", Float.parseFloat(exteriorPercentage.getText().toString()));

        storeClearance("key_slab_size_left", slabLeft.getValue());
        storeClearance("key_slab_size_top", slabTop.getValue());
        storeClearance("key_slab_size_bottom", slabBottom.getValue());
        storeClearance("key_slab_size_right", slabRight.getValue());

        storeClearance("key_round_frame_to_mm", roundFrameMm.getValue());
        storeClearance("key_round_frame_to_inches", roundFrameInches.getValue());

    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout, and after
     * unit is set, since setAbsoluteLabel reads it. A missing id yields null, and a view of
     * another type fails the cast with ClassCastException.
     */
    public void bindViews() {
        pvcWhiteLeft = (EditClearance) findViewById(R.id.editTextRoughOpeningPVCWhiteLeft);
        pvcWhiteRight = (EditClearance) findViewById(R.id.editTextRoughOpeningPVCWhiteRight);
        pvcWhiteTop = (EditClearance) findViewById(R.id.editTextRoughOpeningPVCWhiteTop);
        pvcWhiteBottom = (EditClearance) findViewById(R.id.editTextRoughOpeningPVCWhiteBottom);
        pvcWhitePercentage = (EditClearance) findViewById(R.id.editTextRoughOpeningPVCWhitePercentage);
        pvcNonWhiteLeft = (EditClearance) findViewById(R.id.editTextRoughOpeningPVCNonWhiteLeft);
        nonWhiteRight = (EditClearance) findViewById(R.id.editTextRoughOpeningPVCNonWhiteRight);
        nonWhiteTop = (EditClearance) findViewById(R.id.editTextRoughOpeningPVCNonWhiteTop);
        nonWhiteBottom = (EditClearance) findViewById(R.id.editTextRoughOpeningPVCNonWhiteBottom);
        nonWhitePercentage = (EditClearance) findViewById(R.id.editTextRoughOpeningPVCNonWhitePercentage);
        fiberGlassLeft = (EditClearance) findViewById(R.id.editTextRoughOpeningFiberglassLeft);
        fiberGlassRight = (EditClearance) findViewById(R.id.editTextRoughOpeningFiberglassRight);
        fiberGlassTop = (EditClearance) findViewById(R.id.editTextRoughOpeningFiberglassTop);
        fiberGlassBottom = (EditClearance) findViewById(R.id.editTextRoughOpeningFiberglassBottom);
        fiberGlassPercentage = (EditClearance) findViewById(R.id.editTextRoughOpeningFiberglassPercentage);
        aluminiumLeft = (EditClearance) findViewById(R.id.editTextRoughOpeningAluminiumLeft);
        aluminiumTop = (EditClearance) findViewById(R.id.editTextRoughOpeningAluminiumTop);
        aluminiumBottom = (EditClearance) findViewById(R.id.editTextRoughOpeningAluminiumBottom);
        aluminiumRight = (EditClearance) findViewById(R.id.editTextRoughOpeningAluminiumRight);
        aluminiumPercentage = (EditClearance) findViewById(R.id.editTextRoughOpeningAluminiumPercentage);
        steelLeft = (EditClearance) findViewById(R.id.editTextRoughOpeningSteelLeft);
        steelTop = (EditClearance) findViewById(R.id.editTextRoughOpeningSteelTop);
        steelBottom = (EditClearance) findViewById(R.id.editTextRoughOpeningSteelBottom);
        steelRight = (EditClearance) findViewById(R.id.editTextRoughOpeningSteelRight);
        steelPercentage = (EditClearance) findViewById(R.id.editTextRoughOpeningSteelPercentage);
        woodLeft = (EditClearance) findViewById(R.id.editTextRoughOpeningWoodLeft);
        woodTop = (EditClearance) findViewById(R.id.editTextRoughOpeningWoodTop);
        woodBottom = (EditClearance) findViewById(R.id.editTextRoughOpeningWoodBottom);
        woodRight = (EditClearance) findViewById(R.id.editTextRoughOpeningWoodRight);
        woodPercentage = (EditClearance) findViewById(R.id.editTextRoughOpeningWoodPercentage);
        exteriorLeft = (EditClearance) findViewById(R.id.editTextExteriorRoughOpeningLeft);
        exteriorTop = (EditClearance) findViewById(R.id.editTextExteriorRoughOpeningTop);
        exteriorBottom = (EditClearance) findViewById(R.id.editTextExteriorRoughOpeningBottom);
        exteriorRight = (EditClearance) findViewById(R.id.editTextExteriorRoughOpeningRight);
        exteriorPercentage = (EditClearance) findViewById(R.id.editTextExteriorRoughOpeningPercentage);
        slabLeft = (EditClearance) findViewById(R.id.editTextSlabSizeLeft);
        slabRight = (EditClearance) findViewById(R.id.editTextSlabSizeRight);
        slabTop = (EditClearance) findViewById(R.id.editTextSlabSizeTop);
        slabBottom = (EditClearance) findViewById(R.id.editTextSlabSizeBottom);
        roundFrameInches = (EditClearance) findViewById(R.id.editTextRoundFrameSizeinches);
        roundFrameMm = (EditClearance) findViewById(R.id.editTextRoundFrameSizemm);
        pvcWhiteButtonRow = (TableRow) findViewById(R.id.trRoughOpeningPVCWhiteButton);
        pvcWhiteLabelRow = (TableRow) findViewById(R.id.trRoughOpeningPVCWhiteTextViewClearanceAbsolute);
        pvcWhiteValueRow = (TableRow) findViewById(R.id.trRoughOpeningPVCWhiteClearanceAbsolute);
        pvcWhitePercentageRow = (TableRow) findViewById(R.id.trRoughOpeningPVCWhiteClearancePercentage);
        pvcNonWhiteButtonRow = (TableRow) findViewById(R.id.trRoughOpeningPVCNonWhiteButton);
        pvcNonWhiteLabelRow = (TableRow) findViewById(R.id.trRoughOpeningPVCNonWhiteTextViewClearanceAbsolute);
        pvcNonWhiteValueRow = (TableRow) findViewById(R.id.trRoughOpeningPVCNonWhiteClearanceAbsolute);
        pvcNonWhitePercentageRow = (TableRow) findViewById(R.id.trRoughOpeningPVCNonWhiteClearancePercentage);
        fiberGlassButtonRow = (TableRow) findViewById(R.id.trRoughOpeningFiberGlassButton);
        fiberGlassLabelRow = (TableRow) findViewById(R.id.trRoughOpeningFiberGlassTextViewClearanceAbsolute);
        fiberGlassValueRow = (TableRow) findViewById(R.id.trRoughOpeningFiberGlassClearanceAbsolute);
        fiberGlassPercentageRow = (TableRow) findViewById(R.id.trRoughOpeningFiberGlassClearancePercentage);
        aluminiumButtonRow = (TableRow) findViewById(R.id.trRoughOpeningAluminiumButton);
        aluminiumLabelRow = (TableRow) findViewById(R.id.trRoughOpeningAluminiumTextViewClearanceAbsolute);
        aluminiumValueRow = (TableRow) findViewById(R.id.trRoughOpeningAluminiumClearanceAbsolute);
        aluminiumPercentageRow = (TableRow) findViewById(R.id.trRoughOpeningAluminiumClearancePercentage);
        steelButtonRow = (TableRow) findViewById(R.id.trRoughOpeningSteelButton);
        steelLabelRow = (TableRow) findViewById(R.id.trRoughOpeningSteelTextViewClearanceAbsolute);
        steelValueRow = (TableRow) findViewById(R.id.trRoughOpeningSteelClearanceAbsolute);
        steelPercentageRow = (TableRow) findViewById(R.id.trRoughOpeningSteelClearancePercentage);
        woodButtonRow = (TableRow) findViewById(R.id.trRoughOpeningWoodButton);
        woodLabelRow = (TableRow) findViewById(R.id.trRoughOpeningWoodTextViewClearanceAbsolute);
        woodValueRow = (TableRow) findViewById(R.id.trRoughOpeningWoodClearanceAbsolute);
        woodPercentageRow = (TableRow) findViewById(R.id.trRoughOpeningWoodClearancePercentage);
        TableRow exteriorButtonRow = (TableRow) findViewById(R.id.trExteriorRoughOpeningButton);
        exteriorLabelRow = (TableRow) findViewById(R.id.trExteriorRoughOpeningTextViewClearanceAbsolute);
        exteriorValueRow = (TableRow) findViewById(R.id.trExteriorRoughOpeningClearanceAbsolute);
        exteriorPercentageRow = (TableRow) findViewById(R.id.trExteriorRoughOpeningClearancePercentage);
        TableRow slabSizeButtonRow = (TableRow) findViewById(R.id.trSlabSizeButton);
        slabSizeLabelRow = (TableRow) findViewById(R.id.trSlabSizeTextViewClearanceAbsolute);
        slabSizeValueRow = (TableRow) findViewById(R.id.trSlabSizeClearanceAbsolute);

        // The absolute rows belong to each section and are hidden and shown with the other rows of
        // that section.
        pvcWhiteAbsoluteRow= (TableRow) findViewById(R.id.trRoughOpeningPVCWhiteAbsolute);
        pvcNonWhiteAbsoluteRow = (TableRow) findViewById(R.id.trRoughOpeningPVCNonWhiteAbsolute);
        aluminiumAbsoluteRow = (TableRow) findViewById(R.id.trRoughOpeningAluminiumAbsolute);
        fiberGlassAbsoluteRow= (TableRow) findViewById(R.id.trRoughOpeningFiberGlassAbsolute);
        steelAbsoluteRow = (TableRow) findViewById(R.id.trRoughOpeningSteelAbsolute);
        woodAbsoluteRow = (TableRow) findViewById(R.id.trRoughOpeningWoodAbsolute);
        exteriorAbsoluteRow = (TableRow) findViewById(R.id.trExteriorRoughOpeningAbsolute);
        slabSizeAbsoluteRow = (TableRow) findViewById(R.id.trSlabSizeAbsolute);


        roughOpeningRow = (TableRow) findViewById(R.id.trRoughOpening);

        splitLineWhite = findViewById(R.id.SplitLine_hor_white);
        splitLineNonWhite = findViewById(R.id.SplitLine_hor_non_white);
        splitLineAluminium = findViewById(R.id.SplitLine_hor_aluminium);
        splitLineSteel = findViewById(R.id.SplitLine_hor_steel);
        splitLineFiberGlass = findViewById(R.id.SplitLine_hor_fiber_glass);
        splitLineWood = findViewById(R.id.SplitLine_hor_wood);

        // Each absolute label is built from the current unit right after lookup. A unit change
        // therefore needs these labels rebuilt.
        absoluteTextPvcWhite= (TextView) findViewById(R.id.textViewRoughOpeningPVCWhiteAbsolute);
        setAbsoluteLabel(absoluteTextPvcWhite);
        absoluteTextPvcNonWhite= (TextView) findViewById(R.id.textViewRoughOpeningPVCNonWhiteAbsolute);
        setAbsoluteLabel(absoluteTextPvcNonWhite);
        absoluteTextAluminium= (TextView) findViewById(R.id.textViewRoughOpeningAluminiumAbsolute);
        setAbsoluteLabel(absoluteTextAluminium);
        absoluteTextFiberglass= (TextView) findViewById(R.id.textViewRoughOpeningFiberglassAbsolute);
        setAbsoluteLabel(absoluteTextFiberglass);
        absoluteTextSteel= (TextView) findViewById(R.id.textViewRoughOpeningSteelAbsolute);
        setAbsoluteLabel(absoluteTextSteel);
        absoluteTextWood= (TextView) findViewById(R.id.textViewRoughOpeningWoodAbsolute);
        setAbsoluteLabel(absoluteTextWood);
        absoluteTextExterior= (TextView) findViewById(R.id.textViewExteriorRoughOpeningAbsolute);
        setAbsoluteLabel(absoluteTextExterior);
        absoluteTextSlabSize= (TextView) findViewById(R.id.textViewSlabSizeAbsolute);
        setAbsoluteLabel(absoluteTextSlabSize);
    }

    /**
     * Rebuilds the six material flags from the materials chosen in the settings (the
     * "pref_key_materials_List" string set, the earlier version's "pref_key_material", which the
     * upgrade carries over). All flags are reset first, so a material removed from the set ends
     * up false. The values "1" to "6" map to PVC white, PVC non-white, fiberglass, aluminium, steel
     * and wood. Any other string is ignored.
     */
    public void readMaterialSelection() {
        pvcWhiteEnabled = false;
        pvcNonWhiteEnabled = false;
        fiberGlassEnabled = false;
        aluminiumEnabled = false;
        steelEnabled = false;
        woodEnabled = false;
        // When the key is absent, every flag stays false, so onCreate hides each material section
        // and the rough-opening header row.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WMMApplication.context);
        Set<String> selections = sp.getStringSet("pref_key_materials_List", null);
        if (selections == null) {
            return;
        }
        // A Set holds no duplicates, and each value sets only its own flag, so iteration order
        // does not matter. The continue statements only skip the remaining comparisons.
        for (String s : selections) {

            if (s.equals("1")) {
                pvcWhiteEnabled = true;
                continue;
            }
            if (s.equals("2")) {
                pvcNonWhiteEnabled = true;
                continue;
            }
            if (s.equals("3")) {
                fiberGlassEnabled = true;
                continue;
            }
            if (s.equals("4")) {
                aluminiumEnabled = true;
                continue;
            }
            if (s.equals("5")) {
                steelEnabled = true;
                continue;
            }
            if (s.equals("6")) {
                woodEnabled = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the window and the inflated
        // views use it.
        setTheme(R.style.ItembActionBarTheme);
        super.onCreate(savedInstanceState);
        // getActionBar returns null when the theme has no action bar, so this line relies on
        // the theme above providing one.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WMMApplication.context);
        // The preference holds an index into MeasurementUnit.values(); for example "1" picks
        // values()[1], and the default "0" picks the first constant. A non-numeric string throws
        // NumberFormatException, and an index past the last constant throws
        // ArrayIndexOutOfBoundsException.
        this.unit = MeasurementUnit.values()[Integer.parseInt(sp.getString(GlobalSettingsFragment.PREF_KEY_UNIT, "0"))];
        Log.d("CM/MM/INches", "unit" + unit);

        // The layout must be inflated before bindViews looks up views.
        setContentView(R.layout.preferences_frame_clearance);
        // Flags must be read before loadClearances and the visibility checks below unbox them.
        readMaterialSelection();

        bindViews();
        // Units and ranges are set before loadClearances puts in values. This call also checks the
        // exterior and slab toggles, so those sections start collapsed.
        setupClearanceFields();
        loadClearances();
        // Disabled materials are hidden here, after the listener is attached. The code does not
        // check the rough-opening toggle, so enabled sections keep the visibility the layout gives
        // them.
        if (!pvcNonWhiteEnabled) {
            pvcNonWhiteButtonRow.setVisibility(View.GONE);
            pvcNonWhiteLabelRow.setVisibility(View.GONE);
            pvcNonWhiteValueRow.setVisibility(View.GONE);
            pvcNonWhitePercentageRow.setVisibility(View.GONE);
            pvcNonWhiteAbsoluteRow.setVisibility(View.GONE);
            splitLineNonWhite.setVisibility(View.GONE);

        }
        if (!pvcWhiteEnabled) {
            pvcWhiteButtonRow.setVisibility(View.GONE);
            pvcWhiteLabelRow.setVisibility(View.GONE);
            pvcWhiteValueRow.setVisibility(View.GONE);
            pvcWhitePercentageRow.setVisibility(View.GONE);
            pvcWhiteAbsoluteRow.setVisibility(View.GONE);
            splitLineWhite.setVisibility(View.GONE);
        }

        if (!fiberGlassEnabled) {
            fiberGlassButtonRow.setVisibility(View.GONE);
            fiberGlassLabelRow.setVisibility(View.GONE);
            fiberGlassValueRow.setVisibility(View.GONE);
            fiberGlassPercentageRow.setVisibility(View.GONE);
            fiberGlassAbsoluteRow.setVisibility(View.GONE);
            splitLineFiberGlass.setVisibility(View.GONE);
        }
        if (!aluminiumEnabled) {
            aluminiumButtonRow.setVisibility(View.GONE);
            aluminiumLabelRow.setVisibility(View.GONE);
            aluminiumValueRow.setVisibility(View.GONE);
            aluminiumPercentageRow.setVisibility(View.GONE);
            aluminiumAbsoluteRow.setVisibility(View.GONE);
            splitLineAluminium.setVisibility(View.GONE);

        }
        if (!steelEnabled) {
            steelButtonRow.setVisibility(View.GONE);
            steelLabelRow.setVisibility(View.GONE);
            steelValueRow.setVisibility(View.GONE);
            steelPercentageRow.setVisibility(View.GONE);
            steelAbsoluteRow.setVisibility(View.GONE);
            splitLineSteel.setVisibility(View.GONE);
        }
        if (!woodEnabled) {
            woodButtonRow.setVisibility(View.GONE);
            woodLabelRow.setVisibility(View.GONE);
            woodValueRow.setVisibility(View.GONE);
            woodPercentageRow.setVisibility(View.GONE);
            woodAbsoluteRow.setVisibility(View.GONE);
            splitLineWood.setVisibility(View.GONE);
        }
        // With no material enabled, the shared header row goes too, leaving only the exterior,
        // slab and round-frame parts.
        if (!pvcWhiteEnabled && !pvcNonWhiteEnabled && !aluminiumEnabled && !steelEnabled && !woodEnabled && !fiberGlassEnabled) {
            roughOpeningRow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallow the back key while a field still has an error
        if (keyCode == KeyEvent.KEYCODE_BACK && !validateInputs()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed and does nothing.
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            boolean valid = validateInputs();
            if (valid) {
                saveClearances();
                finish();
            } else {
                return false;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean valid = validateInputs();
        if (valid) {
            saveClearances();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadClearances();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }




    /**
     * Used for the seven percentage fields; slab has none. It sets a centimetre unit with flags
     * false and true and a numeric range of 0 to 10, with the displayed range text passed
     * separately from the numeric bounds.
     */
    public void setupCmClearance(EditClearance clearance) {
        clearance.setUnit(MeasurementUnit.CM, false, true);
        clearance.setRange(0.0f, 10.0f);
        clearance.setRangeText("0.00", "1.00");

    }

    /**
     * The 32 side fields (six materials, exterior and slab, four each) get the user's unit.
     * Round-frame fields use fixed units, and percentage fields use the CM setup. The shared
     * toggle listener is then attached. This must run after bindViews, because every field here
     * comes from it.
     */
    public void setupClearanceFields() {

        setupUnitField(pvcWhiteRight);
        setupUnitField(pvcWhiteLeft);
        setupUnitField(pvcWhiteTop);
        setupUnitField(pvcWhiteBottom);
        setupUnitField(pvcNonWhiteLeft);
        setupUnitField(nonWhiteRight);
        setupUnitField(nonWhiteTop);
        setupUnitField(nonWhiteBottom);
        setupUnitField(aluminiumLeft);
        setupUnitField(aluminiumRight);
        setupUnitField(aluminiumTop);
        setupUnitField(aluminiumBottom);
        setupUnitField(steelLeft);
        setupUnitField(steelRight);
        setupUnitField(steelTop);
        setupUnitField(steelBottom);
        setupUnitField(woodLeft);
        setupUnitField(woodRight);
        setupUnitField(woodTop);
        setupUnitField(woodBottom);
        setupUnitField(fiberGlassLeft);
        setupUnitField(fiberGlassRight);
        setupUnitField(fiberGlassTop);
        setupUnitField(fiberGlassBottom);
        setupUnitField(slabLeft);
        setupUnitField(slabRight);
        setupUnitField(slabTop);
        setupUnitField(slabBottom);
        setupUnitField(exteriorLeft);
        setupUnitField(exteriorRight);
        setupUnitField(exteriorTop);
        setupUnitField(exteriorBottom);

        // Millimetre round frame is limited to 1 to 5, and its default of 1.0 from
        // getDefaultClearance is the lower bound.
        roundFrameMm.setUnit(MeasurementUnit.MM, false, true);
        roundFrameMm.setRange(1.0f, 5.0f);
        roundFrameMm.setRangeText("1.0", "5.0");

        // The bounds equal 1/16 and 1/4 of 25.4 (25.4/16 = 1.5875 and 25.4/4 = 6.35), matching the
        // fraction range text. The default of 6.35 from getDefaultClearance is the upper bound.
        roundFrameInches.setUnit(MeasurementUnit.INCHES, false, false);
        roundFrameInches.setRange(1.5875f, 6.35f);
        roundFrameInches.setRangeText("1/16", "1/4");

        setupCmClearance(pvcWhitePercentage);
        setupCmClearance(nonWhitePercentage);
        setupCmClearance(woodPercentage);
        setupCmClearance(steelPercentage);
        setupCmClearance(fiberGlassPercentage);
        setupCmClearance(aluminiumPercentage);
        setupCmClearance(exteriorPercentage);

        // One listener serves all three toggles and switches on the view id. Checked hides a
        // section's rows and unchecked shows them.
        CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {

                    case R.id.toggleButtonSlabSize:
                        if (isChecked) {

                            slabSizeLabelRow.setVisibility(View.GONE);
                            slabSizeValueRow.setVisibility(View.GONE);
                            slabSizeAbsoluteRow.setVisibility(View.GONE);
                        } else {
                            slabSizeLabelRow.setVisibility(View.VISIBLE);
                            slabSizeValueRow.setVisibility(View.VISIBLE);
                            slabSizeAbsoluteRow.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Only enabled materials are touched, so disabled sections stay hidden after
                    // onCreate in both states. validateInputs unchecks this toggle to reveal a
                    // material field that has an error.
                    case R.id.toggleButtonRoughOpening:
                        if (isChecked) {
                            if(pvcNonWhiteEnabled){
                            pvcNonWhiteButtonRow.setVisibility(View.GONE);
                            pvcNonWhiteLabelRow.setVisibility(View.GONE);
                            pvcNonWhiteValueRow.setVisibility(View.GONE);
                            pvcNonWhitePercentageRow.setVisibility(View.GONE);
                                pvcNonWhiteAbsoluteRow.setVisibility(View.GONE);
                            splitLineNonWhite.setVisibility(View.GONE);
                            }
                            if (pvcWhiteEnabled) {
                                pvcWhiteButtonRow.setVisibility(View.GONE);
                                pvcWhiteLabelRow.setVisibility(View.GONE);
                                pvcWhiteValueRow.setVisibility(View.GONE);
                                pvcWhitePercentageRow.setVisibility(View.GONE);
                                pvcWhiteAbsoluteRow.setVisibility(View.GONE);
                                splitLineWhite.setVisibility(View.GONE);
                            }
                            if (fiberGlassEnabled) {
                                fiberGlassButtonRow.setVisibility(View.GONE);
                                fiberGlassLabelRow.setVisibility(View.GONE);
                                fiberGlassValueRow.setVisibility(View.GONE);
                                fiberGlassPercentageRow.setVisibility(View.GONE);
                                fiberGlassAbsoluteRow.setVisibility(View.GONE);
                                splitLineFiberGlass.setVisibility(View.GONE);
                            }
                            if (aluminiumEnabled) {
                                aluminiumButtonRow.setVisibility(View.GONE);
                                aluminiumLabelRow.setVisibility(View.GONE);
                                aluminiumValueRow.setVisibility(View.GONE);
                                aluminiumPercentageRow.setVisibility(View.GONE);
                                aluminiumAbsoluteRow.setVisibility(View.GONE);
                                splitLineAluminium.setVisibility(View.GONE);
                            }
                            if (steelEnabled) {
                                steelButtonRow.setVisibility(View.GONE);
                                steelLabelRow.setVisibility(View.GONE);
                                steelValueRow.setVisibility(View.GONE);
                                steelPercentageRow.setVisibility(View.GONE);
                                steelAbsoluteRow.setVisibility(View.GONE);
                                splitLineSteel.setVisibility(View.GONE);
                            }
                            if (woodEnabled) {
                                woodButtonRow.setVisibility(View.GONE);
                                woodLabelRow.setVisibility(View.GONE);
                                woodValueRow.setVisibility(View.GONE);
                                woodPercentageRow.setVisibility(View.GONE);
                                woodAbsoluteRow.setVisibility(View.GONE);
                                splitLineWood.setVisibility(View.GONE);
                            }

                        } else {
                            if(pvcNonWhiteEnabled){
                            pvcNonWhiteButtonRow.setVisibility(View.VISIBLE);
                            pvcNonWhiteLabelRow.setVisibility(View.VISIBLE);
                            pvcNonWhiteValueRow.setVisibility(View.VISIBLE);
                            pvcNonWhitePercentageRow.setVisibility(View.VISIBLE);
                            pvcNonWhiteAbsoluteRow.setVisibility(View.VISIBLE);
                            splitLineNonWhite.setVisibility(View.VISIBLE);
                            }
                            if (pvcWhiteEnabled) {
                                pvcWhiteButtonRow.setVisibility(View.VISIBLE);
                                pvcWhiteLabelRow.setVisibility(View.VISIBLE);
                                pvcWhiteValueRow.setVisibility(View.VISIBLE);
                                pvcWhitePercentageRow.setVisibility(View.VISIBLE);
                                pvcWhiteAbsoluteRow.setVisibility(View.VISIBLE);
                                splitLineWhite.setVisibility(View.VISIBLE);
                            }
                            if (fiberGlassEnabled) {

                                fiberGlassButtonRow.setVisibility(View.VISIBLE);
                                fiberGlassLabelRow.setVisibility(View.VISIBLE);
                                fiberGlassValueRow.setVisibility(View.VISIBLE);
                                fiberGlassPercentageRow.setVisibility(View.VISIBLE);
                                fiberGlassAbsoluteRow.setVisibility(View.VISIBLE);
                                splitLineFiberGlass.setVisibility(View.VISIBLE);
                            }
                            if (aluminiumEnabled) {
                                aluminiumButtonRow.setVisibility(View.VISIBLE);
                                aluminiumLabelRow.setVisibility(View.VISIBLE);
                                aluminiumValueRow.setVisibility(View.VISIBLE);
                                aluminiumPercentageRow.setVisibility(View.VISIBLE);
                                aluminiumAbsoluteRow.setVisibility(View.VISIBLE);
                                splitLineAluminium.setVisibility(View.VISIBLE);
                            }
                            if (steelEnabled) {

                                steelButtonRow.setVisibility(View.VISIBLE);
                                steelLabelRow.setVisibility(View.VISIBLE);
                                steelValueRow.setVisibility(View.VISIBLE);
                                steelPercentageRow.setVisibility(View.VISIBLE);
                                steelAbsoluteRow.setVisibility(View.VISIBLE);
                                splitLineSteel.setVisibility(View.VISIBLE);
                            }
                            if (woodEnabled) {
                                woodButtonRow.setVisibility(View.VISIBLE);
                                woodLabelRow.setVisibility(View.VISIBLE);
                                woodValueRow.setVisibility(View.VISIBLE);
                                woodPercentageRow.setVisibility(View.VISIBLE);
                                woodAbsoluteRow.setVisibility(View.VISIBLE);
                                splitLineWood.setVisibility(View.VISIBLE);
                             }
                        }
                        break;
                    // validateInputs unchecks this toggle when an exterior field has an error,
                    // which makes these rows visible again.
                    case R.id.toggleButtonExteriorRoughOpening:
                        if (isChecked) {
                            exteriorLabelRow.setVisibility(View.GONE);
                            exteriorValueRow.setVisibility(View.GONE);
                            exteriorPercentageRow.setVisibility(View.GONE);
                            exteriorAbsoluteRow.setVisibility(View.GONE);

                        } else {
                            exteriorLabelRow.setVisibility(View.VISIBLE);
                            exteriorValueRow.setVisibility(View.VISIBLE);
                            exteriorPercentageRow.setVisibility(View.VISIBLE);
                            exteriorAbsoluteRow.setVisibility(View.VISIBLE);

                        }
                        break;
                }

            }
        };
        // The listener is attached before setChecked so the change runs it. CompoundButton only
        // notifies on a real change, so if the layout already starts a toggle checked, no callback
        // fires.
        exteriorToggle = (ToggleButton) findViewById(R.id.toggleButtonExteriorRoughOpening);
        exteriorToggle.setOnCheckedChangeListener(changeListener);
        slabSizeToggle = (ToggleButton) findViewById(R.id.toggleButtonSlabSize);
        slabSizeToggle.setOnCheckedChangeListener(changeListener);
        roughOpeningToggle = (ToggleButton) findViewById(R.id.toggleButtonRoughOpening);
        roughOpeningToggle.setOnCheckedChangeListener(changeListener);
        exteriorToggle.setChecked(true);
        slabSizeToggle.setChecked(true);


    }

    /**
     * Picks the default by key suffix, then by prefix. For example, "key_pvc_non_white_left" ends
     * in "left" but does not start with "key_pvc_white", so it gets 7.5, and "key_wood_top" gets
     * 2.5. Exterior and slab side keys match no prefix and fall through to 0.0.
     */
    public float getDefaultClearance(String key) {
        if (key.endsWith("left") || key.endsWith("top") || key.endsWith("bottom") || key.endsWith("right")) {
            if (key.startsWith("key_pvc_white") || key.startsWith("key_aluminium")) {
                return 5.0f;
            } else if (key.startsWith("key_pvc_non_white")) {
                return 7.5f;
            } else if (key.startsWith("key_steel")) {
                return 4.0f;
            }else if(key.startsWith("key_fiber_glass")||key.startsWith("key_wood"))
                return 2.5f;
        } else if (key.endsWith("percentage")) {
            // Every percentage key, for materials and the exterior alike, defaults to 0.10.
            return 0.10f;

        } else if (key.endsWith("mm")) {
            // "key_round_frame_to_mm" reaches here because no side key ends in "mm".
            return 1.0f;
        } else if (key.endsWith("inches")) {
            return 6.35f;
        }

        // Also returned for side keys with no listed material prefix, such as
        // "key_slab_size_left".
        return 0.0f;
    }

    /**
     * Opens a fresh editor and commits synchronously for each key, so one save performs dozens of
     * separate writes. It returns false only when an exception is thrown; the boolean from commit
     * is not looked at, and callers here ignore the result.
     */
    public boolean storeClearance(String key, float value) {

        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WMMApplication.context);
            SharedPreferences.Editor e = sp.edit();
            e.putFloat(key, value);
            e.commit();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void setupUnitField(EditClearance e) {
        // Reads unit, so it gives the user's unit only once onCreate has set it. The two true
        // flags differ from the false, true used for percentages and the false, false used for
        // inches.
        e.setUnit(unit, true, true);
    }

    public void setAbsoluteLabel(TextView t) {
        // Builds the text as the "absolute" string plus the unit label in brackets, for example
        // the absolute text followed by " (" + mm label + ")" when unit is MM.
        t.setText(getBaseContext().getResources().getString(R.string.absolute) + " (" + getUnitLabel(unit) + ")");
    }

    public String getUnitLabel(MeasurementUnit unit) {
        // Any unit other than MM, CM or INCHES gives an empty string, so the absolute label ends
        // in " ()".
        if(unit==MeasurementUnit.MM) {
            return getBaseContext().getResources().getString(R.string.mm);
        }
        else if(unit==MeasurementUnit.CM){
            return getBaseContext().getResources().getString(R.string.cm);
        }
        else if(unit==MeasurementUnit.INCHES){
            return getBaseContext().getResources().getString(R.string.inches);
        }
        return "";
    }
}
