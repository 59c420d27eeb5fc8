/*
 * Edits the stored camera exposure with a seek bar in a dialog that has no OK or Cancel buttons.
 * The bar runs from 0 to maxExposure - minExposure. Stored exposure and bar progress convert
 * through an offset of maxExposure in both directions, so progress p always maps to exposure p -
 * maxExposure. Every progress change is saved at once.
 */
package com.valvira.measure.ui.views.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.ui.activitiesAndFragments.item.camera.CameraPreferences;

import unnamed.CameraFlags;

@SuppressWarnings("deprecation")
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    SeekBar seekBar;

    TextView minValueView;
    TextView maxValueView;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.exposure_seekbar);
        setPositiveButtonText(null);
        setNegativeButtonText(null);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        seekBar = view.findViewById(R.id.seekBar1);
        seekBar.setMax(CameraFlags.maxExposure - CameraFlags.minExposure);


        // A stored value e becomes progress maxExposure + e; with maxExposure 2, for example, e =
        // -1 gives progress 1.
        int progress = CameraFlags.maxExposure + WMMApplication.preferences.getInt(CameraPreferences.exposureKey, 0);
        seekBar.setProgress(progress);

        minValueView = (TextView) view.findViewById(R.id.tv_minValue);
        minValueView.setText("" + CameraFlags.minExposure);

        TextView midValueView = (TextView) view.findViewById(R.id.tv_midValue);

        maxValueView = (TextView) view.findViewById(R.id.tv_maxValue);
        maxValueView.setText(CameraFlags.maxExposure + "");

        // Registered after setProgress, so setting the initial position does not trigger a write.
        seekBar.setOnSeekBarChangeListener(this);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // fromUser is ignored, so programmatic changes are stored too; progress 0 stores
        // -maxExposure.
        int exposureValue = progress - CameraFlags.maxExposure;

        SharedPreferences.Editor editor = WMMApplication.preferences.edit();
        editor.putInt(CameraPreferences.exposureKey, exposureValue);
        editor.commit();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
