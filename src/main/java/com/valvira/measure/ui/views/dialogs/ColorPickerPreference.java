/*
 * Shows a dialog of sixteen colour swatches and stores the tapped colour as an int in the app's
 * shared preferences under the colour key. The dialog has no OK or Cancel buttons. Binding looks
 * up the swatch buttons, registers this object as their click listener and tints each button
 * through refreshColors. A tap writes the colour and closes the dialog at once. getColorForIndex
 * is the only palette table and is used 1-based, so swatch array slot i always shows and saves
 * colour i + 1.
 */
package com.valvira.measure.ui.views.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.ui.activitiesAndFragments.settings.GlobalSettingsFragment;

@SuppressWarnings("deprecation")
public class ColorPickerPreference extends DialogPreference implements
		View.OnClickListener {

	private Button newColorButton;
	private Button previousColorButton;

	/**
	 * Filled only in onBindDialogView; slot i holds the swatch for palette index i + 1.
	 */
	Button[] colorButtons = new Button[16];

	/**
	 * Palette index of the last tap in this instance; 0 means nothing has been picked yet, since
	 * the palette starts at 1.
	 */
	int selectedIndex = 0;
	/**
	 * refreshColors replaces this from preferences; the green set in the constructor matches the
	 * default used when the key is absent.
	 */
	int currentColor;

	public ColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.colorpickerdialog);
		// Null texts leave the dialog without positive or negative buttons, so tapping a swatch in
		// onClick is the only way to choose.
		setPositiveButtonText(null);
		setNegativeButtonText(null);

		currentColor = Color.rgb(0, 255, 0);
	}

	/**
	 * Must run after onBindDialogView, because the buttons it tints are only looked up there.
	 * DARKEN keeps the darker of each channel of the button background and the tint.
	 */
	public void refreshColors() {
		currentColor = WMMApplication.preferences.getInt(
				GlobalSettingsFragment.colorPreferenceKey,
				Color.rgb(0, 255, 0));

		previousColorButton.getBackground().setColorFilter(currentColor,
				PorterDuff.Mode.DARKEN);
		newColorButton.getBackground().setColorFilter(currentColor,
				PorterDuff.Mode.DARKEN);

		for (int i = 0; i < 16; i++) {
			colorButtons[i].getBackground().setColorFilter(
					getColorForIndex(i + 1), PorterDuff.Mode.DARKEN);
		}
	}

	@Override
	protected void onBindDialogView(View view) {

		super.onBindDialogView(view);
		colorButtons[0] = (Button) view.findViewById(R.id.Button1);
		colorButtons[1] = (Button) view.findViewById(R.id.Button2);
		colorButtons[2] = (Button) view.findViewById(R.id.Button3);
		colorButtons[3] = (Button) view.findViewById(R.id.Button4);
		colorButtons[4] = (Button) view.findViewById(R.id.Button5);
		colorButtons[5] = (Button) view.findViewById(R.id.Button6);
		colorButtons[6] = (Button) view.findViewById(R.id.Button7);
		colorButtons[7] = (Button) view.findViewById(R.id.Button8);
		colorButtons[8] = (Button) view.findViewById(R.id.Button9);
		colorButtons[9] = (Button) view.findViewById(R.id.Button10);
		colorButtons[10] = (Button) view.findViewById(R.id.Button11);
		colorButtons[11] = (Button) view.findViewById(R.id.Button12);
		colorButtons[12] = (Button) view.findViewById(R.id.Button13);
		colorButtons[13] = (Button) view.findViewById(R.id.Button14);
		colorButtons[14] = (Button) view.findViewById(R.id.Button15);
		colorButtons[15] = (Button) view.findViewById(R.id.Button16);
		colorButtons[0].setOnClickListener(this);
		colorButtons[1].setOnClickListener(this);
		colorButtons[2].setOnClickListener(this);
		colorButtons[3].setOnClickListener(this);
		colorButtons[4].setOnClickListener(this);
		colorButtons[5].setOnClickListener(this);
		colorButtons[6].setOnClickListener(this);
		colorButtons[7].setOnClickListener(this);
		colorButtons[8].setOnClickListener(this);
		colorButtons[9].setOnClickListener(this);
		colorButtons[10].setOnClickListener(this);
		colorButtons[11].setOnClickListener(this);
		colorButtons[12].setOnClickListener(this);
		colorButtons[13].setOnClickListener(this);
		colorButtons[14].setOnClickListener(this);
		colorButtons[15].setOnClickListener(this);

		previousColorButton = (Button) view
				.findViewById(R.id.ButtonPreviousColor);
		newColorButton = (Button) view.findViewById(R.id.ButtonNewColor);

		// Called last so every button reference it uses is already assigned.
		refreshColors();
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view by identity against the swatch array; for slot 3 the index is
		// 4, so Color.RED is shown and saved.
		for (int i = 0; i < 16; i++) {
			if (v == colorButtons[i]) {
				Drawable background = newColorButton.getBackground();
				background.setColorFilter(getColorForIndex(i + 1),
						PorterDuff.Mode.DARKEN);
				newColorButton.invalidate();
				selectedIndex = i + 1;

				SharedPreferences.Editor editor = WMMApplication.preferences.edit();
				editor.putInt(GlobalSettingsFragment.colorPreferenceKey,
						getColorForIndex(selectedIndex));
				// commit writes synchronously, so the value is stored before the dialog is
				// dismissed.
				editor.commit();

				getDialog().dismiss();
			}

		}

	}

	/**
	 * Maps a 1-based palette index to an ARGB colour; any value outside 1..16, including 0, falls
	 * through to black, the same as index 16.
	 */
	public int getColorForIndex(int which) {
		switch (which) {
		case 1:
			return Color.WHITE;
		case 2:
			return Color.YELLOW;
		case 3:
			return Color.MAGENTA;
		case 4:
			return Color.RED;
		case 5:
			return Color.rgb(192, 192, 192); // Silver
		case 6:
			return Color.rgb(128, 128, 128); // Gray
		case 7:
			return Color.rgb(128, 128, 0); // Olive color
		case 8:
			return Color.rgb(128, 0, 128); // Purple
		case 9:
			return Color.rgb(128, 0, 0); // Maroon
		case 10:
			return Color.rgb(0, 255, 255); // Aqua
		case 11:
			return Color.rgb(0, 255, 0); // Lime
		case 12:
			return Color.rgb(0, 128, 128); // Teal
		case 13:
			return Color.rgb(0, 128, 0); // Green
		case 14:
			return Color.rgb(0, 0, 255); // Blue
		case 15:
			return Color.rgb(0, 0, 128); // Navy
		case 16:
			return Color.BLACK;
		}

		return Color.BLACK;
	}

}
