/*
 * Drives the item detail page of an Item_Main host. It reads and writes the host's shared itemData
 * to show inside and outside previews, frame size, area, perimeter, pricing, notes, location,
 * material, an audio note and an optional solution design. onCreateView finds the views, calls
 * setupSpinners before updateLocationSpinners, which needs its adapters, then draws both sides and
 * any stored solution; onResume and setUserVisibleHint refresh the page when it returns. Results
 * come back through onActivityResult under the request codes sent here (33 frame size, 123
 * solution, 185 item settings), and permission results under 55. Solution styles and clearances
 * live in a SolutionDataSource under nine numeric keys per project, read by the apply methods and
 * wiped by clearSolutionData.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.model.GraphicsSettings;
import com.valvira.measure.model.UserProfile;
import com.valvira.measure.model.WindowDimensions;
import com.valvira.measure.ui.activitiesAndFragments.SoundRecorder;
import com.valvira.measure.ui.activitiesAndFragments.frame_clearance;
import com.valvira.measure.ui.activitiesAndFragments.item.solution.SolutionActivity;
import com.valvira.measure.ui.activitiesAndFragments.project.Project_Main;
import com.valvira.measure.ui.views.ItemView;
import com.valvira.measure.ui.views.dialogs.FrameSizeDialog;
import com.valvira.measure.ui.views.editText.EditPrice;
import com.valvira.measure.ui.views.editText.WEditText;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.AreaEnum;
import com.valvira.measure.utilities.wenum.DemoProjectEnum;
import com.valvira.measure.utilities.wenum.DimensionTypeEnum;
import com.valvira.measure.utilities.wenum.ImageSource;
import com.valvira.measure.utilities.wenum.ItemPageNavigate;
import com.valvira.measure.utilities.wenum.LengthEnum;
import com.valvira.measure.utilities.wenum.MaterialEnum;
import com.valvira.measure.utilities.wenum.MeasurementUnit;
import com.valvira.measure.utilities.wenum.ViewedFrom;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.AudioNoteStore;
import unnamed.CameraFlags;
import unnamed.DesignStyle;
import unnamed.ImageUtils;
import unnamed.ItemGraphicsData;
import unnamed.MeasurementFormat;
import unnamed.PermissionHelper;
import unnamed.PriceSettings;
import unnamed.Product;
import unnamed.ProductViewModel;
import unnamed.SolutionDataSource;
import unnamed.SolutionDesign;
import unnamed.SpinnerAdapter;
import unnamed.StyleFactory;

/**
 * The Item Detail fragment
 */
public class Item_Detail extends Fragment implements OnClickListener, OnItemSelectedListener, TextWatcher {

//PUBLIC//
	public Spinner materialSpinner;
	public Spinner locationSpinner;
	public SpinnerAdapter materialAdapter;
	public SpinnerAdapter locationAdapter;
	public WEditText noteInput;
	public WEditText referenceInput;
	public WEditText locationOtherInput;
	public WEditText installationNoteInput;
	public Spinner authorityDetailSpinner;
	/**
	 * Created in onCreateView and asked for microphone permission on every record tap.
	 */
	public PermissionHelper recordPermissionChecker;

//PACKAGE//
    CardView propertiesCard;

	View belowPricingDivider;

    TextView solutionLabel;
    LinearLayout pricingLayout;
    LinearLayout pricingRow;
    LinearLayout pricingContainer;

    ImageView pricingArrow;

    ImageButton recordButton;
    ImageButton clearButton;
    ImageButton playButton;

    /**
     * Read only by the calculate button handler, which passes it to loadProductModel as the
     * request index.
     */
    int modelRequestIndex;

    RelativeLayout insideEditContainer;
    RelativeLayout outsideEditContainer;
    ImageView solutionArrow;
    ImageView photosArrow;
    LinearLayout photosAndMeasurementsContainer;
    LinearLayout solutionContainer;
    LinearLayout photosRow;
    LinearLayout solutionRow;
    LinearLayout notesContainer;
    LinearLayout notesRow;
    ImageView notesArrow;
    LinearLayout detailsContainer;
    LinearLayout detailsRow;
    ImageView detailsArrow;
    /**
     * Last image loaded by renderSolutionDesign for the chosen side, already scaled to fit; null
     * when that side has no saved image.
     */
    Bitmap solutionBitmap;
    Button comingSoonButton;

    /**
     * Rebuilt as fresh copies of the stored corners on each update call, then replaced by a
     * default outline when unset.
     */
    WindowDimensions insideRect;
    WindowDimensions outsideRect;
    EditPrice productCostInput;
    EditPrice installationPriceInput;
    EditPrice productPriceInput;
    TextView productPriceLabel;
    TextView installationPriceLabel;
    FloatingActionButton editSolutionButton;
    FloatingActionButton deleteSolutionButton;
    FloatingActionButton outsideEditButton;
    FloatingActionButton insideEditButton;
    Button frameSizeButton;
    Button calculateButton;
    WEditText windPressureInput;

    RelativeLayout solutionImageLayout;
    /**
     * Holds the most recently built clearance dialog so onSaveInstanceState can record whether it
     * is showing and how its checkbox is set.
     */
    Dialog clearanceDialog;
    private Spinner authoritySpinner;

	Button openItemSettingsButton;
    TextView areaLabel;
    TextView perimeterLabel;
    LinearLayout frameSizeContainer;
    LinearLayout materialLayout;
	LinearLayout insideTextLayout;
	LinearLayout outsideTextLayout;
    LinearLayout addSolutionButton;

    /**
     * Shows the rendered solution; renderSolutionDesign gives it a design, a size, graphics data
     * and the background image.
     */
    ItemView designView;

	ProductViewModel productModelViewModel;
    /**
     * Created once in onCreateView and refilled by each update call; openSolutionActivity also
     * sends them to the solution screen as extras.
     */
    ItemGraphicsData insideGraphicsData;
    ItemGraphicsData outsideGraphicsData;

	ItemView insideItemView;
    ItemView outsideItemView;

    /**
     * The activity cast in onCreateView; almost every method reads host.itemData or
     * host.itemConfig, so they can only run after onCreateView.
     */
    Item_Main host;
    /**
     * Runs when the activity-scoped product model changes after a calculate tap; it shows the
     * product's price in the product price field and locks that field.
     */
    final Observer<Product> productModelObserver = new Observer<Product>() {
        @Override
        public void onChanged(Product product) {
            Log.e("Item_Detail","productModelChanged");
            final EditPrice priceField = productPriceInput;
            product = applyProductModel(product);
            priceField.setValue(product.getPrice());
            productPriceInput.setEnabled(false);
        }
    };

/**
 * Wipes the nine solution values stored for this project. They are the same keys
 * applyLeftClearance (103, 100, 97), applyBottomClearance (104, 101, 98) and applyTopClearance
 * (105, 102, 99) read, so the stored styles and clearances go with the solution. The datasource is
 * opened and closed within the call.
 */
private void clearSolutionData() {
	SolutionDataSource datasource = new SolutionDataSource();
	datasource.open();
	datasource.clearValue(this.host.itemData.getProjectId(), 103);
	datasource.clearValue(this.host.itemData.getProjectId(), 100);
	datasource.clearValue(this.host.itemData.getProjectId(), 97);
	datasource.clearValue(this.host.itemData.getProjectId(), 104);
	datasource.clearValue(this.host.itemData.getProjectId(), 101);
	datasource.clearValue(this.host.itemData.getProjectId(), 98);

	datasource.clearValue(this.host.itemData.getProjectId(), 105);
	datasource.clearValue(this.host.itemData.getProjectId(), 102);
	datasource.clearValue(this.host.itemData.getProjectId(), 99);
	datasource.close();

}

	/**
	 * Refreshes both price headings and decides whether the installation price is typed by hand or
	 * computed by updateInstallationCost.
	 */
	private void updatePriceFields() {
		this.productPriceLabel.setText(String.format(getResources().getString(R.string.priceHeadingFormatWithoutSymbol), getResources().getString(R.string.productprice)));
		this.installationPriceLabel.setText(String.format(getResources().getString(R.string.priceHeadingFormatWithoutSymbol), getResources().getString(R.string.installationprice)));

		PriceSettings priceData = AppPreferences.getPriceSettings();

		// A missing settings object is handled the same as settings whose three rates are all
		// zero: the installation field stays editable and focus moves to it from the product
		// price.
		if (priceData == null) {
			this.installationPriceInput.setEnabled(true);
			productPriceInput.setNextFocusDownId(R.id.et_installation_price);
		}else {
			if (priceData.getEach_price() == 0.0 && priceData.getArea_price() == 0.0 && priceData.getLength_price() == 0.0) {
				this.installationPriceInput.setEnabled(true);
				productPriceInput.setNextFocusDownId(R.id.et_installation_price);
			} else {
				// With any rate set, updateInstallationCost writes this price, so the field is
				// locked and focus jumps from the product price straight to the note field.
				this.installationPriceInput.setEnabled(false);
				productPriceInput.setNextFocusDownId(R.id.Item_Detail_Note_Text_ET);
			}
		}
	}

	/**
	 * Shows or hides the material, inside, outside and solution blocks from the item
	 * configuration; onResume calls it each time the page returns.
	 */
	private void updateSectionVisibility() {
		if(host.itemConfig.showsMaterial()){
			materialLayout.setVisibility(View.VISIBLE);
		}else{
			materialLayout.setVisibility(View.GONE);
		}

		if (host.itemConfig.showsInside()){
			this.insideEditContainer.setVisibility(View.VISIBLE);
			this.insideTextLayout.setVisibility(View.VISIBLE);
		}else{
			this.insideEditContainer.setVisibility(View.GONE);
			this.insideTextLayout.setVisibility(View.GONE);
		}

		if (host.itemConfig.showsOutside()){
			this.outsideEditContainer.setVisibility(View.VISIBLE);
			this.outsideTextLayout.setVisibility(View.VISIBLE);
		}else{
			this.outsideEditContainer.setVisibility(View.GONE);
			this.outsideTextLayout.setVisibility(View.GONE);
		}

		// Three solution states: a stored solution that the configuration shows displays its image
		// and hides the add button; a shown but absent solution keeps the heading and may offer
		// the add button; a configuration without solutions keeps the heading, renamed to the
		// price heading, and hides the rest.
		if (host.itemData.hasSolution() && host.itemConfig.showsSolution()){
			solutionLabel.setVisibility(View.VISIBLE);
			belowPricingDivider.setVisibility(View.VISIBLE);
			addSolutionButton.setVisibility(View.GONE);
			solutionImageLayout.setVisibility(View.VISIBLE);
		}else if(host.itemConfig.showsSolution()){
			solutionLabel.setVisibility(View.VISIBLE);
			belowPricingDivider.setVisibility(View.VISIBLE);
			if (((host.itemData.getFrameWidth() != 0.0f && host.itemData.getFrameHeight() != 0.0f) || (host.itemData.getFrameWidth() != 10000.0f && host.itemData.getFrameHeight() != 10000.0f)) && !host.itemData.hasSolution()) {
				addSolutionButton.setVisibility(View.VISIBLE);
			}else {
				addSolutionButton.setVisibility(View.GONE);
			}
			solutionImageLayout.setVisibility(View.GONE);
		}else{
			solutionLabel.setVisibility(View.VISIBLE);
			solutionLabel.setText(getString(R.string.price_and_installation_price));
			belowPricingDivider.setVisibility(View.GONE);
			addSolutionButton.setVisibility(View.GONE);
			solutionImageLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps a material display value to its numeric ID by finding its index in
	 * material_entry_values and parsing the entry at that index in material_entries, so the two
	 * arrays must stay the same length and order. The whole array is scanned, so on duplicates the
	 * last match wins; no match or a null argument gives 0. For example a value found at index 2
	 * returns Integer.parseInt(material_entries[2]).
	 */
	public static int materialEntryFromValue(String materialString) {
		String[] materials = WMMApplication.context.
				getResources().getStringArray(R.array.material_entry_values);
		String[] materialIDs = WMMApplication.context.
				getResources().getStringArray(R.array.material_entries);
		int value = 0;
		int i = 0;
		for (String mat : materials) {
			if (mat.equals(materialString))
				value = Integer.parseInt(materialIDs[i]);

			i++;
		}

		return value;
	}

	/**
	 * Builds a fresh clearance prompt on each call and keeps it in clearanceDialog.
	 * onSaveInstanceState stores its visibility and checkbox, and onCreateView reopens it with
	 * checkedIsTrue taken from that saved checkbox.
	 */
	private void showClearanceDialog(boolean checkedIsTrue){
		clearanceDialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
		clearanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		clearanceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		clearanceDialog.setContentView(R.layout.dialog_clearance_change);
		clearanceDialog.setCanceledOnTouchOutside(true);

		TextView tvClearanceAccept = (TextView) clearanceDialog.findViewById(R.id.tvGoThere);
		TextView tvClearanceCancel = (TextView) clearanceDialog.findViewById(R.id.tvNotRightNow);
		final CheckBox checkAlreadyViewed = (CheckBox) clearanceDialog.findViewById(R.id.checkAlreadyViewed);

		if(checkedIsTrue){
			checkAlreadyViewed.setChecked(true);
		}else{
			checkAlreadyViewed.setChecked(false);
		}

		// Going to the clearance screen clears the item's pending flag but does not set the seen
		// preference; only the cancel path with the box ticked records that.
		tvClearanceAccept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clearanceDialog.dismiss();
				host.itemData.setClearancePending(false);
				Intent clearanceActivity = new Intent(getActivity(), frame_clearance.class);
				startActivity(clearanceActivity);
			}
		});
		tvClearanceCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(checkAlreadyViewed.isChecked())
					AppPreferences.setClearanceDialogSeen(true);

				host.itemData.setClearancePending(false);
				clearanceDialog.dismiss();
			}
		});
		// These calls override the touch-outside setting made above, so the back key and outside
		// taps do nothing and only the two text actions close the dialog.
		clearanceDialog.setCanceledOnTouchOutside(false);
		clearanceDialog.setCancelable(false);

		clearanceDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		clearanceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		clearanceDialog.show();
	}

	/**
	 * Play and clear are switched together. The disabled look uses a flat color with greyed icons,
	 * the enabled look restores the default button background. onResume drives it from the
	 * recording's duration, and the delete confirmation turns both off.
	 */
	private void setRecordButtonsEnabled(boolean enabled) {
		if (enabled) {
			playButton.setEnabled(true);
			clearButton.setEnabled(true);
			playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_default_normal));
			playButton.setImageResource(R.drawable.ic_baseline_play_arrow_24px);
			clearButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_default_normal));
			clearButton.setImageResource(R.drawable.ic_baseline_delete_24px);
		} else {
			playButton.setEnabled(false);
			clearButton.setEnabled(false);
			playButton.setBackgroundColor(getResources().getColor(R.color.disabled_button));
			playButton.setImageResource(R.drawable.ic_baseline_play_arrow_24px_disable);
			clearButton.setBackgroundColor(getResources().getColor(R.color.disabled_button));
			clearButton.setImageResource(R.drawable.ic_baseline_delete_24px_disable);
		}
	}

    /**
     * Writes "width x height" on the size button, converted to display units and formatted in the
     * item's unit, only when neither dimension is 0 or 10000 and at least one side has a dimension
     * type other than None; otherwise the button keeps whatever text it had.
     */
    public void updateFrameSizeText() {
		float frameWidth = host.itemData.getFrameWidth();
		float frameHeight = host.itemData.getFrameHeight();
		if (frameHeight != 10000.0f && frameWidth != 10000.0f) {
			if (frameHeight != 0.0f && frameWidth != 0.0f) {
				if (host.itemData.getDimensionType(ViewedFrom.Inside.ordinal()) != DimensionTypeEnum.None.ordinal() || host.itemData.getDimensionType(ViewedFrom.Outside.ordinal()) != DimensionTypeEnum.None.ordinal()) {
					this.openItemSettingsButton.setText(formatSize(ImageUtils.toDisplayUnit(frameWidth,
							host.itemData.getMeasurementUnit())) + " x " + formatSize(ImageUtils.toDisplayUnit(frameHeight, host.itemData.getMeasurementUnit())));

				}
			}
		}
    }

	/**
	 * Chooses one of three renderings for the inside preview. A saved TEMP image for the inside is
	 * scaled into the edit container; else, if either drawing dimension is zero, the preview is
	 * hidden and the container laid out as a blank placeholder; else the preview is sized from the
	 * screen and drawn around a default outline. The image and drawn branches then refresh
	 * pricing, frame text, area and perimeter; the blank branch refreshes only pricing visibility.
	 */
	public void updateInsideItemGraphics() {

		// The stored corner points are copied into a new object instead of keeping the item's own
		// instance.
		insideRect = new WindowDimensions();
		insideRect.c.x = host.itemData.getRect(ViewedFrom.Inside.ordinal()).c.x;
		insideRect.c.y = host.itemData.getRect(ViewedFrom.Inside.ordinal()).c.y;
		insideRect.d.x = host.itemData.getRect(ViewedFrom.Inside.ordinal()).d.x;
		insideRect.d.y = host.itemData.getRect(ViewedFrom.Inside.ordinal()).d.y;

		String insideImageName = ImageUtils.buildFileName("TEMP"
				, host.itemData.getProjectId(), host.itemData.getItemNo(), ViewedFrom.Inside.ordinal()) + ImageUtils.getExtension("emailimages");
		File imgFile = new File(WMMApplication.storagePath + insideImageName);
		Display display = getActivity().getWindowManager().getDefaultDisplay();


/////////INSIDE VIEW
		if(imgFile.exists()) {

			insideItemView.setVisibility(View.VISIBLE);

				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inPreferredConfig= Bitmap.Config.ARGB_8888;

				Bitmap insideImageBitmap = BitmapFactory.decodeFile(WMMApplication.storagePath + insideImageName, bitmapOptions);


			// The container is laid out first because scaleBitmap below reads its layout params as
			// the space to fill. The fourth argument is true when both sides share the row and
			// false when the inside is shown alone.
			if (host.itemConfig.showsInside() && host.itemConfig.showsOutside()) {

				layoutEditControls(insideEditContainer, insideEditButton, insideTextLayout, true, false);
				layoutEditControls(outsideEditContainer, outsideEditButton, outsideTextLayout, true, false);

			}else if (host.itemConfig.showsInside()) {

				layoutEditControls(insideEditContainer, insideEditButton, insideTextLayout, false, false);

			}

			// Fits the image inside the container, keeping its ratio. In portrait on a 1080 x 1920
			// screen with both sides shown the container is 432 x 768, so a 1200 x 900 image gives
			// factor min(432/1200, 768/900) = 0.36 and a 432 x 324 preview.
			Bitmap insideScaledBitmap = scaleBitmap(insideImageBitmap.getWidth(), insideImageBitmap.getHeight(),
					this.insideEditContainer.getLayoutParams().height,
					this.insideEditContainer.getLayoutParams().width, insideImageBitmap);

			setItemViewSize(insideItemView, insideScaledBitmap.getWidth(),
					insideScaledBitmap.getHeight());

			BitmapDrawable insideImageDrawable = new BitmapDrawable(getResources(), insideScaledBitmap);

			insideItemView.setBackground(insideImageDrawable);

			this.insideGraphicsData.setRect(insideRect);
			this.insideGraphicsData.setHafl(host.itemData.getHafl(ViewedFrom.Inside.ordinal()));
			// The image mode depends on the scaled bitmap and on the position selected in
			// ItemOptions.optionSpinner, so that spinner must already exist when this runs.
			this.insideGraphicsData.setImageMode((byte) ImageUtils.getImageMode(insideScaledBitmap, false, host.itemData.getItemType(), ItemOptions.optionSpinner.getSelectedItemPosition(), false, Item_Main.getViewMode(ViewedFrom.Inside.ordinal()),false));
			this.insideGraphicsData.setDrawingWidth(host.itemData.getDrawingWidth(ViewedFrom.Inside.ordinal()));
			this.insideGraphicsData.setDrawingHeight(host.itemData.getDrawingHeight(ViewedFrom.Inside.ordinal()));
			this.insideGraphicsData.setWidthDivisions((short) host.itemData.getWidthDivisions(ViewedFrom.Inside.ordinal()));
			this.insideGraphicsData.setHeightDivisions((short) host.itemData.getHeightDivisions(ViewedFrom.Inside.ordinal()));
			this.insideGraphicsData.setDisplayOptions(host.itemData.getDisplayOptions());
			this.insideGraphicsData.setItemType((byte) host.itemData.getItemType());
			this.insideGraphicsData.setFontDimen(R.dimen.FontForScreens);
			this.insideGraphicsData.setProfile(host.itemData.getProfile());
			this.insideGraphicsData.setMeasurementUnit((byte) host.itemData.getMeasurementUnit());
			this.insideGraphicsData.setGraphicsSettings(new GraphicsSettings());
			this.insideGraphicsData.setPadding(15);
			this.insideItemView.setItemGraphicsData(this.insideGraphicsData);
			this.insideItemView.invalidate();
			// updateAreaPerimeter comes last; through getAreaText and getPerimeterText it also
			// stores area and perimeter on the item.
			updatePricingVisibility();
			updateFrameSizeText();
			updateAreaPerimeterVisibility();
			updateAreaPerimeter();

		} else if (host.itemData.getDrawingHeight(ViewedFrom.Inside.ordinal()) == 0.0f || host.itemData.getDrawingWidth(ViewedFrom.Inside.ordinal()) == 0.0f) {

//Looks like a blank design
			this.insideItemView.setVisibility(View.GONE);

			// The last argument true tells layoutEditControls the side has no drawing, so it sets
			// only widths and lets the height wrap when both previews are hidden.
			if (host.itemConfig.showsInside() && host.itemConfig.showsOutside()) {

				layoutEditControls(insideEditContainer, insideEditButton, insideTextLayout, true, true);

			} else if (host.itemConfig.showsInside()) {

				layoutEditControls(insideEditContainer, insideEditButton, insideTextLayout, false, true);
			}
			updatePricingVisibility();
		}else {
// Looks like a new design

		this.insideItemView.setVisibility(View.VISIBLE);

		this.insideGraphicsData.setDrawingWidth(host.itemData.getDrawingWidth(ViewedFrom.Inside.ordinal()));
		this.insideGraphicsData.setDrawingHeight(host.itemData.getDrawingHeight(ViewedFrom.Inside.ordinal()));
		this.insideGraphicsData.setWidthDivisions((short) host.itemData.getWidthDivisions(ViewedFrom.Inside.ordinal()));
		this.insideGraphicsData.setHeightDivisions((short) host.itemData.getHeightDivisions(ViewedFrom.Inside.ordinal()));
		this.insideGraphicsData.setHafl(host.itemData.getHafl(ViewedFrom.Inside.ordinal()));
		this.insideGraphicsData.setFontDimen(R.dimen.FontForScreens);
		// No bitmap exists in this branch, so the image mode is computed from a null image.
		this.insideGraphicsData.setImageMode((byte)ImageUtils.getImageMode(null, false, host.itemData.getItemType(), ItemOptions.optionSpinner.getSelectedItemPosition(), false, Item_Main.getViewMode(ViewedFrom.Inside.ordinal()),false));

		// An empty drawable clears any photo left on the view from an earlier call.
		BitmapDrawable insideImageDrawable = new BitmapDrawable(getResources(), (Bitmap) null);
		this.insideItemView.setBackground(insideImageDrawable);

		this.insideGraphicsData.setProfile(host.itemData.getProfile());
		this.insideGraphicsData.setItemType((byte) host.itemData.getItemType());
		this.insideGraphicsData.setMeasurementUnit((byte) host.itemData.getMeasurementUnit());
		this.insideGraphicsData.setDisplayOptions(host.itemData.getDisplayOptions());
		this.insideGraphicsData.setGraphicsSettings(new GraphicsSettings());

		// The preview may take 30% of the screen height in portrait and 50% in landscape; on a
		// 1920 pixel tall portrait screen that is 576 pixels.
		float displayHeight;
		float imageHeight;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			displayHeight = display.getHeight() * 0.30f;

		} else {

			displayHeight = display.getHeight() * 0.50f;

		}
		float imageWidth;

		// Both sides shown gives each preview half the screen width, the inside alone gets the
		// full width, and with neither the width is zero, which drives the fitted height, the
		// scale factor and the view size to zero.
		if (host.itemConfig.showsInside() && host.itemConfig.showsOutside()) {

			layoutEditControls(insideEditContainer, insideEditButton, insideTextLayout, true, false);
			layoutEditControls(outsideEditContainer, outsideEditButton, outsideTextLayout, true, false);

			Log.e("displayWidth",""+display.getWidth());
			Log.e("displayheight",""+display.getHeight());
			imageWidth = display.getWidth() * .50f;

			setItemViewSize(insideItemView, Math.round(imageWidth), Math.round(displayHeight));

		} else if (host.itemConfig.showsInside()) {

			layoutEditControls(insideEditContainer, insideEditButton, insideTextLayout, false, false);
			imageWidth = display.getWidth();

		}else{
			imageWidth  = 0.0f;
		}


//Zone for portrait first
		if ((ImageUtils.defaultHeight * imageWidth) < (ImageUtils.defaultWidth * displayHeight)) {

			// When the width is the tighter bound, the height follows the default ratio, else the
			// height cap is used. With a default of 400 x 300, imageWidth 540 and displayHeight
			// 576: 300 * 540 = 162000 is below 400 * 576 = 230400, so imageHeight = 405, the scale
			// is min(540/400, 405/300) = 1.35 and the view becomes 540 x 405.
			imageHeight = (ImageUtils.defaultHeight * imageWidth) / ImageUtils.defaultWidth;

		} else {

			imageHeight = displayHeight;

		}

//Scalefactor

		float scaleFactor = Math.min(imageWidth / ImageUtils.defaultWidth, imageHeight / ImageUtils.defaultHeight);

		setItemViewSize(insideItemView, Math.round(ImageUtils.defaultWidth * scaleFactor), Math.round(ImageUtils.defaultHeight * scaleFactor));

		// A default outline is built only when no corners were stored and both drawing dimensions
		// are positive. ImageUtils.defaultRect is given the view, so this runs after the view's
		// size is set above.
		if (insideRect.isUnset() && host.itemData.getDrawingWidth(ViewedFrom.Inside.ordinal()) > 0.0f && host.itemData.getDrawingHeight(ViewedFrom.Inside.ordinal()) > 0.0f) {

			insideRect = ImageUtils.defaultRect(this.insideItemView, host.itemData.getItemType(), host.itemData.getDrawingWidth(ViewedFrom.Inside.ordinal()), host.itemData.getDrawingHeight(ViewedFrom.Inside.ordinal()), host.itemData.getProfile());

		}

		this.insideGraphicsData.setRect(insideRect);

		this.insideGraphicsData.setPadding(15);
		// Only this drawn branch redraws the solution, before the preview receives its graphics
		// data.
		refreshSolution();

		this.insideItemView.setItemGraphicsData(this.insideGraphicsData);
		this.insideItemView.invalidate();
		updatePricingVisibility();
		updateFrameSizeText();
		updateAreaPerimeterVisibility();
		updateAreaPerimeter();
	}

	}


	/**
	 * Mirrors updateInsideItemGraphics for the outside side, with the same three branches and the
	 * same sizing fractions, but its drawn branch does not call refreshSolution. When both sides
	 * are shown it also lays out the inside container, so the two update calls write the same
	 * layout params.
	 */
	public void updateOutsideItemGraphics() {

		outsideRect = new WindowDimensions();
		outsideRect.c.x = host.itemData.getRect(ViewedFrom.Outside.ordinal()).c.x;
		outsideRect.c.y = host.itemData.getRect(ViewedFrom.Outside.ordinal()).c.y;
		outsideRect.d.x = host.itemData.getRect(ViewedFrom.Outside.ordinal()).d.x;
		outsideRect.d.y = host.itemData.getRect(ViewedFrom.Outside.ordinal()).d.y;
		String outsideImageName = ImageUtils.buildFileName("TEMP", host.itemData.getProjectId(), host.itemData.getItemNo(), ViewedFrom.Outside.ordinal()) + ImageUtils.getExtension("emailimages");
		File imgFile = new File(WMMApplication.storagePath + outsideImageName);
		Display display = getActivity().getWindowManager().getDefaultDisplay();

/////////OUTSIDE VIEW
		if (imgFile.exists()) {

			outsideItemView.setVisibility(View.VISIBLE);
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap outsideImageBitmap = BitmapFactory.decodeFile(WMMApplication.storagePath + outsideImageName, bitmapOptions);

			if (host.itemConfig.showsInside() && host.itemConfig.showsOutside()) {

				layoutEditControls(outsideEditContainer, outsideEditButton, outsideTextLayout, true, false);
				layoutEditControls(insideEditContainer, insideEditButton, insideTextLayout, true, false);
			} else if (host.itemConfig.showsOutside()) {

				layoutEditControls(outsideEditContainer, outsideEditButton, outsideTextLayout, false, false);
			}

			Bitmap outsideScaledBitmap = scaleBitmap(outsideImageBitmap.getWidth(), outsideImageBitmap.getHeight(),
					this.outsideEditContainer.getLayoutParams().height,
					this.outsideEditContainer.getLayoutParams().width, outsideImageBitmap);

			setItemViewSize(outsideItemView, outsideScaledBitmap.getWidth(),
					outsideScaledBitmap.getHeight());

			BitmapDrawable outsideImageDrawable = new BitmapDrawable(getResources(), outsideScaledBitmap);

			outsideItemView.setBackground(outsideImageDrawable);

			this.outsideGraphicsData.setRect(outsideRect);
			this.outsideGraphicsData.setHafl(host.itemData.getHafl(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setImageMode((byte) ImageUtils.getImageMode(outsideScaledBitmap, false, host.itemData.getItemType(), ItemOptions.optionSpinner.getSelectedItemPosition(), false, Item_Main.getViewMode(ViewedFrom.Outside.ordinal()),false));
			this.outsideGraphicsData.setDrawingWidth(host.itemData.getDrawingWidth(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setDrawingHeight(host.itemData.getDrawingHeight(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setWidthDivisions((short) host.itemData.getWidthDivisions(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setHeightDivisions((short) host.itemData.getHeightDivisions(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setDisplayOptions(host.itemData.getDisplayOptions());
			this.outsideGraphicsData.setItemType((byte) host.itemData.getItemType());
			this.outsideGraphicsData.setFontDimen(R.dimen.FontForScreens);
			this.outsideGraphicsData.setProfile(host.itemData.getProfile());
			this.outsideGraphicsData.setMeasurementUnit((byte) host.itemData.getMeasurementUnit());
			this.outsideGraphicsData.setGraphicsSettings(new GraphicsSettings());
			this.outsideGraphicsData.setPadding(15);
			this.outsideItemView.setItemGraphicsData(this.outsideGraphicsData);
			this.outsideItemView.invalidate();
			updatePricingVisibility();
			updateFrameSizeText();
			updateAreaPerimeterVisibility();
			updateAreaPerimeter();

		} else if (host.itemData.getDrawingHeight(ViewedFrom.Outside.ordinal()) == 0.0f || host.itemData.getDrawingWidth(ViewedFrom.Outside.ordinal()) == 0.0f) {

			// The outside preview is hidden and its container gets the placeholder layout, with
			// only pricing visibility refreshed.
			this.outsideItemView.setVisibility(View.GONE);
			if (host.itemConfig.showsInside() && host.itemConfig.showsOutside()) {

				layoutEditControls(outsideEditContainer, outsideEditButton, outsideTextLayout, true, true);
			} else if (host.itemConfig.showsOutside()) {

				layoutEditControls(outsideEditContainer, outsideEditButton, outsideTextLayout, false, true);
			}
			updatePricingVisibility();
		} else {

			this.outsideItemView.setVisibility(View.VISIBLE);

			this.outsideGraphicsData.setDrawingWidth(host.itemData.getDrawingWidth(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setDrawingHeight(host.itemData.getDrawingHeight(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setWidthDivisions((short) host.itemData.getWidthDivisions(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setHeightDivisions((short) host.itemData.getHeightDivisions(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setHafl(host.itemData.getHafl(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setFontDimen(R.dimen.FontForScreens);
			this.outsideGraphicsData.setImageMode((byte)ImageUtils.getImageMode(null, false, host.itemData.getItemType(), ItemOptions.optionSpinner.getSelectedItemPosition(), false, Item_Main.getViewMode(ViewedFrom.Outside.ordinal()),false));
			BitmapDrawable outsideImageDrawable = new BitmapDrawable(getResources(), (Bitmap) null);
			this.outsideItemView.setBackground(outsideImageDrawable);

			this.outsideGraphicsData.setProfile(host.itemData.getProfile());
			this.outsideGraphicsData.setItemType((byte) host.itemData.getItemType());
			this.outsideGraphicsData.setMeasurementUnit((byte) host.itemData.getMeasurementUnit());
			this.outsideGraphicsData.setDisplayOptions(host.itemData.getDisplayOptions());
			this.outsideGraphicsData.setGraphicsSettings(new GraphicsSettings());

			float displayHeight;
			float imageWidth;
			float imageHeight;

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				displayHeight = display.getHeight() * 0.30f;

			} else {

				displayHeight = display.getHeight() * 0.50f;

			}

			if (host.itemConfig.showsInside() && host.itemConfig.showsOutside()) {

				layoutEditControls(outsideEditContainer, outsideEditButton, outsideTextLayout, true, false);
				layoutEditControls(insideEditContainer, insideEditButton, insideTextLayout, true, false);
				// Half the screen width when both sides share the row, the full width for the
				// outside alone, zero when the configuration shows neither.
				imageWidth = display.getWidth() * 0.5f;

			} else if (host.itemConfig.showsOutside()) {

				layoutEditControls(outsideEditContainer, outsideEditButton, outsideTextLayout, false, false);
				imageWidth = display.getWidth();

			}else{
				imageWidth = 0.0f;
			}


			if ((ImageUtils.defaultHeight * imageWidth) < (ImageUtils.defaultWidth * displayHeight)) {

				imageHeight = (ImageUtils.defaultHeight * imageWidth) / ImageUtils.defaultWidth;

			} else {

				imageHeight = displayHeight;

			}

			float scaleFactor = Math.min(imageWidth / ImageUtils.defaultWidth, imageHeight / ImageUtils.defaultHeight);

			setItemViewSize(outsideItemView, Math.round(ImageUtils.defaultWidth * scaleFactor), Math.round(ImageUtils.defaultHeight * scaleFactor));

			if (outsideRect.isUnset() && host.itemData.getDrawingWidth(ViewedFrom.Outside.ordinal()) > 0.0f && host.itemData.getDrawingHeight(ViewedFrom.Outside.ordinal()) > 0.0f) {

				outsideRect = ImageUtils.defaultRect(this.outsideItemView, host.itemData.getItemType(), host.itemData.getDrawingWidth(ViewedFrom.Outside.ordinal()), host.itemData.getDrawingHeight(ViewedFrom.Outside.ordinal()), host.itemData.getProfile());
			}

			this.outsideGraphicsData.setRect(outsideRect);

			this.outsideGraphicsData.setPadding(15);
			this.outsideItemView.setItemGraphicsData(this.outsideGraphicsData);
			this.outsideItemView.invalidate();
			updatePricingVisibility();
			updateFrameSizeText();
			updateAreaPerimeterVisibility();
			updateAreaPerimeter();

		}


	}

	public void updateLocationSpinners() {
		// The change flag is read here and put back only on the branch where a listed entry
		// matched.
		boolean temp = this.host.isUnchanged;
		this.materialSpinner.setSelection(getMaterialPosition(), true);

		String[] locationEntries = WMMApplication.context.getResources().getStringArray(R.array.Location);

		int locationPosition = getLocationPosition();
		String otherLocationString = host.itemData.getLocation();

		// The last Location entry is the free-text choice. An empty stored text selects entry 0
		// and hides the text field; text matching no entry, or matching the last label, selects
		// the last entry and shows the field; any other match selects its entry.
		if (locationPosition == locationEntries.length - 1 || locationPosition == -1) {
			if(locationPosition == -1 && otherLocationString != null && otherLocationString.isEmpty()){
				this.locationSpinner.setSelection(0, true);
				if(this.locationOtherInput.getVisibility() == View.VISIBLE){
					this.locationOtherInput.setVisibility(View.GONE);
				}
			}else {
				this.locationSpinner.setSelection(locationEntries.length - 1, true);
				this.locationOtherInput.setVisibility(View.VISIBLE);

				// The text field is filled only when the stored text is not the free-text label
				// itself, compared without case.
				if (!otherLocationString.equalsIgnoreCase(locationEntries[locationEntries.length - 1]))
					this.locationOtherInput.setText(otherLocationString);
			}
		} else {
			this.locationSpinner.setSelection(locationPosition, true);
			if (this.locationOtherInput.getVisibility() == View.VISIBLE) {
				this.locationOtherInput.setVisibility(View.GONE);
			}
			this.host.isUnchanged = temp;
		}
	}

	/**
	 * Copies both price fields into the item only when the user profile allows pricing;
	 * onSaveInstanceState calls it so typed prices survive leaving the page.
	 */
	public void saveProductPrices() {
		if (AppPreferences.<UserProfile>getUserAccess().isPricingAllowed()) {
			this.host.itemData.setProductPrice(this.productPriceInput.getValue());
			this.host.itemData.setInstallationPrice(this.installationPriceInput.getValue());
		}
	}

	/**
	 * The frame size and pricing rows appear once either side has both drawing dimensions nonzero.
	 * Pricing also needs the profile to allow it, and then updatePriceFields refreshes the
	 * headings and the lock on the installation price.
	 */
	public void updatePricingVisibility() {
		if ((host.itemData.getDrawingWidth(ViewedFrom.Inside.ordinal()) != 0.0f && host.itemData.getDrawingHeight(ViewedFrom.Inside.ordinal()) != 0.0f) ||
				(host.itemData.getDrawingWidth(ViewedFrom.Outside.ordinal()) != 0.0f && host.itemData.getDrawingHeight(ViewedFrom.Outside.ordinal()) != 0.0f)) {

			frameSizeContainer.setVisibility(View.VISIBLE);

			if (AppPreferences.<UserProfile>getUserAccess().isPricingAllowed()) {
				this.pricingLayout.setVisibility(View.VISIBLE);
				updatePriceFields();
			} else {
				this.pricingLayout.setVisibility(View.GONE);
			}

		} else  {
			frameSizeContainer.setVisibility(View.GONE);
			this.pricingLayout.setVisibility(View.GONE);
		}
	}

    /**
     * Both labels show "?" when either frame dimension is 0 or 10000. Otherwise the text getters
     * format the values and also store area and perimeter on the item, which
     * updateInstallationCost and openSolutionActivity read.
     */
    public void updateAreaPerimeter() {
		if (host.itemData.getFrameWidth() == 10000.0f || host.itemData.getFrameWidth() == 0.0f ||
				host.itemData.getFrameHeight() == 10000.0f || host.itemData.getFrameHeight() == 0.0f) {
			areaLabel.setText("?");
			perimeterLabel.setText("?");
		} else {
			areaLabel.setText(getAreaText());
			perimeterLabel.setText(getPerimeterText());
		}
	}

	/**
	 * Uses the same 0 or 10000 test to hide the labels, so the "?" text above is set on labels
	 * that are hidden.
	 */
	public void updateAreaPerimeterVisibility() {
		if (host.itemData.getFrameWidth() == 10000.0f || host.itemData.getFrameWidth() == 0.0f ||
				host.itemData.getFrameHeight() == 10000.0f || host.itemData.getFrameHeight() == 0.0f) {
			areaLabel.setVisibility(View.GONE);
			perimeterLabel.setVisibility(View.GONE);
		} else {
			areaLabel.setVisibility(View.VISIBLE);
			perimeterLabel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows FrameSizeDialog with the item as a Parcelable argument and this fragment as target
	 * under request code 33, the code onActivityResult handles by reading back the new size,
	 * clearances and measurement switches.
	 */
	public void openFrameSizeDialog() {
		FragmentManager ft = getParentFragmentManager();
		FrameSizeDialog frameSizeDialog = new FrameSizeDialog();
		frameSizeDialog.setStyle(0, R.style.CustomDialog);
		Bundle args = new Bundle();
		args.putParcelable("itemData", host.itemData);
		frameSizeDialog.setArguments(args);
		frameSizeDialog.setTargetFragment(this, 33);
		frameSizeDialog.show(ft, "changeFrameSize");
	}

	/**
	 * Formats a length in the item's measurement unit
	 */
	public String formatSize(float size) {
		return MeasurementFormat.formatLength(size, host.itemData.getMeasurementUnit(), true);
	}

//FRAGMENT LIFECYCLE METHODS

	/**
	 * Option menu for this fragment
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Handle option menus for this fragment
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Preserve changes of current fragment while its State is changed (eg. navigate to another screen)
	 */
	@Override
	public void onSaveInstanceState(Bundle transactionBundle) {

		super.onSaveInstanceState(transactionBundle);

		// Prices are pushed into the item before anything else is saved, so they are kept even
		// when the view is destroyed.
		saveProductPrices();

		// Dialog state is written only if a clearance dialog was ever built here; onCreateView
		// reads both keys back to reopen it.
		if(clearanceDialog != null){
			transactionBundle.putBoolean("isClearanceDialogVisible", clearanceDialog.isShowing());

			final CheckBox checkAlreadyViewed = (CheckBox) clearanceDialog.findViewById(R.id.checkAlreadyViewed);
			transactionBundle.putBoolean("isCheckAlreadyViewed", checkAlreadyViewed.isChecked());
		}

	}

	/**
	 * This method will restore the element state
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Restores focus and cursor from the focusID and cursorLoc keys when present. The default
		// focusID of -1 equals View.NO_ID, for which findViewById returns null, so nothing is
		// focused.
		if (savedInstanceState != null) {
			final int focusID = savedInstanceState.getInt("focusID", -1);
			final View target = getView().findViewById(focusID);
			if (target != null) {
				target.requestFocus();
                if (target instanceof EditText) {
                    final int cursorPos = savedInstanceState.getInt("cursorLoc", 0);
                    ((EditText) target).setSelection(cursorPos);
                }
			}
		}
	}

	/**
	 * Initialize the UI layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup
			container, Bundle savedInstanceState) {

//VARIABLES
		View root = inflater.inflate(R.layout.item_detail, container, false);
		// The host must be an Item_Main. It also gets a reference back to this fragment through
		// detailFragment.
		this.host = (Item_Main) getActivity();
		// Kept so the change flag can be put back once the views are wired.
		boolean temp = this.host.isUnchanged;
		this.host.detailFragment = this;
		Log.d("Item_Detail","onCreateView called");
		materialSpinner = (Spinner) root.findViewById(R.id.Item_Detail_Material);
		locationSpinner = (Spinner) root.findViewById(R.id.Item_Detail_Location_BT);
		locationOtherInput = (WEditText) root.findViewById(R.id.Item_Detail_LocationOther_ET);
		this.locationOtherInput.addTextChangedListener(this);
		noteInput = (WEditText) root.findViewById(R.id.Item_Detail_Note_Text_ET);
		// The stored note is set before the watcher is attached, so loading it does not fire
		// afterTextChanged and mark the item changed; the installation note and reference fields
		// follow the same order.
		noteInput.setText(this.host.itemData.getNote());
        this.noteInput.addTextChangedListener(this);

        Log.d("ScreenTrack","Item_Detail");
		AnalyticsTracker.instance.logScreen(getActivity(), AnalyticsEventScreenName.ITEM_DETAIL_SCREEN.toString());


		// While a finger is down on the note field the parent is told not to intercept touches, so
		// the field can scroll its own text; the block is lifted on ACTION_UP. Returning false
		// keeps normal editing behavior.
		this.noteInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.Item_Detail_Note_Text_ET) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				return false;
			}
		});

		// Posted so the line count is read after layout. The field is then held between 4 and 10
		// lines: 7 lines of text keep 7, 12 lines are capped at 10 and 2 lines grow to 4.
		this.noteInput.post(new Runnable() {
					@Override
					public void run() {

						if (noteInput.getLineCount() > 10) {
							noteInput.setLines(10);
						} else if (noteInput.getLineCount() <= 4) {
							noteInput.setLines(4);
						} else {
							noteInput.setLines(noteInput.getLineCount()); // Based on current Line count
						}
					}
				}
		);

		installationNoteInput = (WEditText) root.findViewById(R.id.Item_Detail_Note_Installation_ET);
		installationNoteInput.setText(this.host.itemData.getInstallationNote());
		this.installationNoteInput.addTextChangedListener(this);

		installationNoteInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.Item_Detail_Note_Installation_ET) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_UP:
							v.getParent().requestDisallowInterceptTouchEvent(false);
							break;
					}
				}
				return false;
			}
		});

		// Shows the keyboard when the free-text location gains focus, and on losing focus hides it
		// and also clears the note field's focus.
		locationOtherInput.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(locationOtherInput, InputMethodManager.SHOW_IMPLICIT);

				} else {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(locationOtherInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					noteInput.clearFocus();
				}

			}
		});

		this.insideItemView = (ItemView) root.findViewById(R.id.ItemViewInside);
		this.outsideItemView = (ItemView) root.findViewById(R.id.itemViewOutside);
		this.insideItemView.setOnClickListener(this);
		this.outsideItemView.setOnClickListener(this);
		this.insideGraphicsData = new ItemGraphicsData();
		this.outsideGraphicsData = new ItemGraphicsData();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		float displayWidth = display.getWidth();
		float displayHeight = display.getHeight();


// Initialize graphics data structure
		WindowDimensions insideDims = this.host.itemData.getRect(ViewedFrom.Inside.ordinal());

		// Initial graphics data is attached only when all four stored corner coordinates are
		// positive; otherwise the update calls later in this method fill it in where there is
		// something to draw.
		if (insideDims.c.x > 0.0f && insideDims.c.y > 0.0f && insideDims.d.x > 0.0f && insideDims.d.y > 0.0f) {

			this.insideGraphicsData.setDrawingHeight(this.host.itemData.getDrawingHeight(ViewedFrom.Inside.ordinal()));
			this.insideGraphicsData.setDrawingWidth(this.host.itemData.getDrawingWidth(ViewedFrom.Inside.ordinal()));
			this.insideGraphicsData.setRect(insideDims);
			this.insideGraphicsData.setFontDimen(R.dimen.FontForScreens);
			this.insideItemView.setItemGraphicsData(this.insideGraphicsData);
		}

		WindowDimensions outsideDims = this.host.itemData.getRect(ViewedFrom.Outside.ordinal());

		if (outsideDims.c.x > 0.0f && outsideDims.c.y > 0.0f && outsideDims.d.x > 0.0f && outsideDims.d.y > 0.0f) {

			this.outsideGraphicsData.setDrawingHeight(this.host.itemData.getDrawingHeight(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setDrawingWidth(this.host.itemData.getDrawingWidth(ViewedFrom.Outside.ordinal()));
			this.outsideGraphicsData.setRect(outsideDims);
			this.outsideItemView.setItemGraphicsData(this.outsideGraphicsData);
		}

		this.insideItemView.invalidate();
		this.outsideItemView.invalidate();

		detailsArrow = root.findViewById(R.id.ivDetailsArrow);
		notesArrow = root.findViewById(R.id.ivNotesArrow);
		referenceInput = (WEditText) root.findViewById(R.id.Item_Detail_Reference_ET);
		referenceInput.setText(this.host.itemData.getReference());
        referenceInput.addTextChangedListener(this);

		recordButton = (ImageButton) root.findViewById(R.id.Item_Detail_Record_BT);
		recordButton.setOnClickListener(this);
		playButton = (ImageButton) root.findViewById(R.id.Item_Detail_Play_BT);
		playButton.setOnClickListener(this);
		clearButton = (ImageButton) root.findViewById(R.id.Item_Detail_Clear_BT);
		clearButton.setOnClickListener(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(display.getWidth(), (int) (display.getHeight() * 0.1));
		params.gravity = Gravity.CENTER;

		params = new LinearLayout.LayoutParams((int) (display.getHeight() * 0.1), (int) (display.getHeight() * 0.1));

		ImageView iv_add_solution = (ImageView) root.findViewById(R.id.iv_add_solution);
        this.addSolutionButton = (LinearLayout) root.findViewById(R.id.ll_add_solution);
		this.addSolutionButton.setOnClickListener(this);

		params = new LinearLayout.LayoutParams((int) (display.getWidth() * 0.7), (int) (display.getHeight() * 0.1));
		params.gravity = Gravity.CENTER;

		params = new LinearLayout.LayoutParams((int) (display.getHeight() * 0.1), (int) (display.getHeight() * 0.1));

		this.solutionImageLayout = (RelativeLayout) root.findViewById(R.id.rl_image_solution);
        designView = (ItemView) root.findViewById(R.id.designView);
		this.designView.setOnClickListener(this);

        editSolutionButton = (FloatingActionButton) root.findViewById(R.id.fbeditsolution);
		editSolutionButton.setImageResource(R.drawable.ic_mode_edit_white_36dp);
        editSolutionButton.setOnClickListener(this);

        deleteSolutionButton = (FloatingActionButton) root.findViewById(R.id.fbdeletesolution);
		deleteSolutionButton.setImageResource(R.drawable.ic_delete_white_36dp);
        deleteSolutionButton.setOnClickListener(this);

		this.insideEditButton = (FloatingActionButton) root.findViewById(R.id.editbuttonInside);
		this.outsideEditButton = (FloatingActionButton) root.findViewById(R.id.editButtonOutside);
		this.insideEditContainer = (RelativeLayout) root.findViewById(R.id.insideEditLayout);
		this.outsideEditContainer = (RelativeLayout) root.findViewById(R.id.outsideEditLayout);
		this.insideEditButton = (FloatingActionButton) root.findViewById(R.id.editbuttonInside);
		this.outsideEditButton = (FloatingActionButton) root.findViewById(R.id.editButtonOutside);


		this.outsideEditButton.setOnClickListener(this);
		this.insideEditButton.setOnClickListener(this);
		// Puts back the flag read at the start, so wiring the views above does not leave the item
		// marked as changed.
		this.host.isUnchanged = temp;

        recordPermissionChecker = new PermissionHelper(getActivity());

        frameSizeContainer = root.findViewById(R.id.LL_frameSize);
		openItemSettingsButton = root.findViewById(R.id.finishedSizeButton);

        areaLabel = root.findViewById(R.id.tv_area);
        perimeterLabel = root.findViewById(R.id.tv_perimeter);

//Views
        LinearLayout constraintLayout = (LinearLayout) root.findViewById(R.id.itemDetailContainer);
        this.propertiesCard = (CardView) root.findViewById(R.id.cvCollapsibleForProperties);
        propertiesCard.setVisibility(View.GONE);
        TextView insideTextText = (TextView) root.findViewById(R.id.inside_text);
        TextView outsideTextText = (TextView) root.findViewById(R.id.outside_text);
        this.detailsRow = (LinearLayout)  root.findViewById(R.id.llDetailsRow);
        this.detailsRow.setOnClickListener(this);
        this.detailsContainer = (LinearLayout)  root.findViewById(R.id.llDetailsData);
        this.photosRow = (LinearLayout)  root.findViewById(R.id.llPhotosAndMeasurements);
        this.photosRow.setOnClickListener(this);
        this.photosAndMeasurementsContainer = (LinearLayout)  root.findViewById(R.id.llPhotosAndMeasurementsData);
        this.solutionRow = (LinearLayout)  root.findViewById(R.id.llSolutionRow);
        this.solutionRow.setOnClickListener(this);
        this.solutionContainer = (LinearLayout)  root.findViewById(R.id.llSolutionData);
        this.notesRow = (LinearLayout)  root.findViewById(R.id.llNotesRow);
        this.notesRow.setOnClickListener(this);

        this.notesContainer = (LinearLayout)  root.findViewById(R.id.llNotesData);
        this.photosArrow = (ImageView)root.findViewById(R.id.ivPhotosAndMeasurementsArrow);
        this.solutionArrow = (ImageView)root.findViewById(R.id.ivSolutionArrow);
        this.notesArrow = (ImageView)root.findViewById(R.id.ivNotesArrow);
        this.detailsArrow = (ImageView)root.findViewById(R.id.ivDetailsArrow);
        this.pricingLayout = root.findViewById(R.id.layout_pricing);
		LinearLayout installationPriceLayout = root.findViewById(R.id.layout_installation_price);
        this.productPriceLabel = root.findViewById(R.id.tv_product_price);
        this.installationPriceLabel = root.findViewById(R.id.tv_installation_price);
        this.productPriceInput = root.findViewById(R.id.et_product_price);
        this.installationPriceInput = root.findViewById(R.id.et_installation_price);
        this.productCostInput = root.findViewById(R.id.et_product_cost);

		// Both price fields are initialized before any value is written into them at the end of
		// this method.
		this.installationPriceInput.initialize();
		this.productPriceInput.initialize();

		this.materialLayout = (LinearLayout) root.findViewById(R.id.layoutMaterial);
		this.insideTextLayout = (LinearLayout) root.findViewById(R.id.textFOrInsideLayout);
		this.outsideTextLayout = (LinearLayout) root.findViewById(R.id.textFOrOutsideLayout);
		this.solutionLabel = (TextView) root.findViewById(R.id.tv_Solution);
		this.belowPricingDivider = root.findViewById(R.id.view_below_pricing);


//ENDVIEWS

		openItemSettingsButton.setOnClickListener(this);

//Setup the spinners
		setupSpinners();

//////////////Setup everything post initialisation
		updateLocationSpinners();

		// The spinners are built and then synced first because getMaterialPosition and
		// getLocationPosition read the adapters setupSpinners creates; the graphics updates need
		// the containers, previews and labels found above.
		updateInsideItemGraphics();

		updateOutsideItemGraphics();

		// Of the update calls above, only the inside drawn branch redraws the solution, so it is
		// drawn again here whenever one is stored.
		if (this.host.itemData.hasSolution()) {

			refreshSolution();

		}

		// Stored prices are loaded after the graphics updates; updateInstallationCost is not
		// called here, so a computed price appears after a size or material change or when the
		// page becomes visible.
		this.installationPriceInput.setValue(this.host.itemData.getInstallationPrice());
		this.productPriceInput.setValue(this.host.itemData.getProductPrice());

//Restore persisted state when config change happens
		if (savedInstanceState != null && savedInstanceState.containsKey("isClearanceDialogVisible") && savedInstanceState.getBoolean("isClearanceDialogVisible")) {
			if(savedInstanceState.containsKey("isCheckAlreadyViewed") && savedInstanceState.getBoolean("isCheckAlreadyViewed")) {
				showClearanceDialog(true);
			}else{
				showClearanceDialog(false);
			}
		}

//Returning the layout
		return root;

	}

	/**
	 * Set the measurement of images when they are shown inside the screen
	 * @param designView item view
	 * @param width width of that view
	 * @param height height of that view
	 */
	private void setItemViewSize(ItemView designView, int width, int height) {
		// The cast needs the view's parent to be a RelativeLayout; the view is centered there at
		// the given pixel size.
		final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) designView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		designView.setLayoutParams(layoutParams);

	}
	/**
	 * Sizes a side's edit container and, for a single side, centers its button and caption.
	 * Callers pass isVisible true when both sides are shown and isDefaultTypeImage true when the
	 * side has no drawing. Sizes are display fractions with axes swapped in landscape: two sides
	 * in portrait on 1080 x 1920 give 432 x 768 each, and on 1920 x 1080 landscape 540 x 576.
	 */
	private void layoutEditControls(RelativeLayout layout, FloatingActionButton button, LinearLayout textLayout, boolean isVisible, boolean isDefaultTypeImage) {

		int orientation = getResources().getConfiguration().orientation;
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		if (!isDefaultTypeImage) {

			if (isVisible) {

				if (orientation == Configuration.ORIENTATION_PORTRAIT) {

					ViewGroup.LayoutParams params = layout.getLayoutParams();
					params.width = (int) (display.getWidth() * 0.40f);
					params.height = (int) (display.getHeight() * 0.40f);
					layout.setLayoutParams(params);

				} else {

					ViewGroup.LayoutParams params = layout.getLayoutParams();
					params.width = (int) (display.getHeight() * 0.50f);
					params.height = (int) (display.getWidth() * 0.30f);
					layout.setLayoutParams(params);

				}

			} else {

				// A single side casts to LinearLayout params, so the container must sit in a
				// LinearLayout. It takes the full width (the display height in landscape) and 40%
				// of the other axis.
				if (orientation == Configuration.ORIENTATION_PORTRAIT) {

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
					params.width = display.getWidth();
					params.height = (int) (display.getHeight() * 0.40f);
					params.gravity = Gravity.CENTER_HORIZONTAL;
					layout.setLayoutParams(params);

				} else {

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
					params.width = display.getHeight();
					params.height = (int) (display.getWidth() * 0.40f);
					params.gravity = Gravity.CENTER_HORIZONTAL;
					layout.setLayoutParams(params);

				}

				// The button loses its end alignment and is centered instead; -1 is the value of
				// RelativeLayout.TRUE.
				RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
				buttonParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
				buttonParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				button.setLayoutParams(buttonParams);

				LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) textLayout.getLayoutParams();
				textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				textLayout.setLayoutParams(textLayoutParams);

			}

		} else if (isVisible) {

			if (orientation == Configuration.ORIENTATION_PORTRAIT) {

				ViewGroup.LayoutParams params = layout.getLayoutParams();
				params.width = (int) (display.getWidth() * 0.40f);
				// A blank side keeps its set height unless both previews are hidden, when it wraps
				// its content.
				if (this.insideItemView.getVisibility() == View.GONE && this.outsideItemView.getVisibility() == View.GONE) {

					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				}
				layout.setLayoutParams(params);

			} else {

				ViewGroup.LayoutParams params = layout.getLayoutParams();
				params.width = (int) (display.getHeight() * 0.50f);
				layout.setLayoutParams(params);

			}

		} else {

			// A single blank side gets only its width, a centered button and a centered caption;
			// its height is left as it was.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
				params.width = display.getWidth();
				params.gravity = Gravity.CENTER_HORIZONTAL;
				layout.setLayoutParams(params);

			} else {

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
				params.width = display.getHeight();
				params.gravity = Gravity.CENTER_HORIZONTAL;
				layout.setLayoutParams(params);

			}

			RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
			buttonParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
			buttonParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			button.setLayoutParams(buttonParams);

			LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) textLayout.getLayoutParams();
			textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			textLayout.setLayoutParams(textLayoutParams);

		}

	}

	/**
	 * @param spinnerOptions
	 * @param selectEdMaterials
	 * @return Filter and return list of material options to spinner
	 */
	public String[] filterMaterialOptions(String[] spinnerOptions, Set<String> selectEdMaterials) {
		// Keeps the material IDs that are in the preference set or equal the item's current
		// material, adds the current one back if it was dropped and is not 0, then maps each ID n
		// to entry n-1 of material_entry_values after a leading None. An empty preference set
		// drops every option in the loop, leaving only the current material.
		List<String> allOptions = new ArrayList<String>(Arrays.asList(spinnerOptions));
		List<String> selectedOptions = new ArrayList<String>();
		String[] strings = getResources().getStringArray(R.array.material_entry_values);
		String currentMaterial = String.valueOf(host.itemData.getMaterialId());

		selectedOptions.add(getResources().getString(R.string.none));

		boolean flag;
		for (Iterator<String> iter = allOptions.iterator(); iter.hasNext(); ) {
			String option = iter.next();
			flag = false;

			for (String str : selectEdMaterials) {
				if (option.equals(str) || option.equals(currentMaterial)) {
					flag = true;
					break;
				}

			}

			if (!flag) {
				iter.remove();
			}

		}

		// A current material of "0" is not added back, so it shows only if the preferences include
		// it.
		if ((!currentMaterial.equals("0"))) {

			if(!allOptions.contains(currentMaterial)){
				allOptions.add(currentMaterial);
			}

		}

		int index;
		for (String str : allOptions) {
			// Only IDs from 1 to 6 map to a display value; anything else is skipped.
			index = Integer.parseInt(str) - 1;
			if (index >= 0 && index < 6) {
				selectedOptions.add(strings[index]);
			}
		}

		// None alone, or None plus one material, leaves nothing to choose: None is removed in the
		// second case and the spinner is disabled. For example, preferences {"2"} with current
		// material "0" give [None, value at index 1], reduced to that one value and disabled.
		if (selectedOptions.size() == 1 || (selectedOptions.size() == 2 && selectedOptions.contains(getResources().getString(R.string.none)))) {
			if (selectedOptions.size() == 2 && selectedOptions.contains(getResources().getString(R.string.none))) {
				selectedOptions.remove(getResources().getString(R.string.none));
			}
			materialSpinner.setEnabled(false);
		} else {
			materialSpinner.setEnabled(true);
		}

		return selectedOptions.toArray(new String[selectedOptions.size()]);
	}

	/**
	 * Enable this fragment
	 */
	@Override
	public void onStart() {
		// The spinner listeners are attached here, after onCreateView has set the initial
		// selections.
		super.onStart();
		this.materialSpinner.setOnItemSelectedListener(this);
		this.locationSpinner.setOnItemSelectedListener(this);

	}

	public void noOp() {

	}

	/**
	 * Show Visible this fragment
	 */
	@Override
	public void onResume() {
		// Runs on every return to the page, so section visibility and the audio buttons follow
		// changes made on other screens.
		super.onResume();

		try {
			updateSectionVisibility();
			// A missing audio file gives 0, which disables play and clear; any positive duration
			// enables them if play is off. A file MediaPlayer cannot read throws IOException,
			// which is only logged.
			int duration = getRecordingDuration();
			if (duration == 0) {
				setRecordButtonsEnabled(false);
			} else if (!playButton.isEnabled()) {
				setRecordButtonsEnabled(true);
			}
		} catch (IOException e) {
			Log.d("test10", "" + e);
		}


	}

	/**
	 * Handles the results of the frame size dialog, the solution screen and the item settings screen
	 *
	 * @param requestCode request code of the finished screen
	 * @param resultCode  result code of the finished screen
	 * @param data        returned data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Demo items ignore every result and show a toast instead. Codes match the requests sent
		// from here: 33 from the frame size dialog, 123 from openSolutionActivity and 185 from
		// openItemSettings. A null data intent for 33 or 185 lands in the catch and is only
		// logged.
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (this.host.itemData.getDemoFlag() == DemoProjectEnum.YES.ordinal()) {
				Toast.makeText(WMMApplication.getContext(),getResources().getString(R.string.cannot_change_in_demo), Toast.LENGTH_SHORT).show();
			} else {
				switch (requestCode) {
					case 33:

						Bundle frameSizeBundle = data.getExtras();
						float newFrameWidth = frameSizeBundle.getFloat("frameWidth");
						float newFrameHeight = frameSizeBundle.getFloat("frameHeight");

						float newClearanceLeft = frameSizeBundle.getFloat("cl_left");
						float newClearanceRight = frameSizeBundle.getFloat("cl_right");
						float newClearanceTop = frameSizeBundle.getFloat("cl_top");
						float newClearanceBottom = frameSizeBundle.getFloat("cl_bottom");

						float newClearanceLeftOutside = frameSizeBundle.getFloat("cl_left_outside");
						float newClearanceRightOutside = frameSizeBundle.getFloat("cl_right_outside");
						float newClearanceTopOutside = frameSizeBundle.getFloat("cl_top_outside");
						float newClearanceBottomOutside = frameSizeBundle.getFloat("cl_bottom_outside");

						// measurementType is stored as 1 when the dialog reports exterior and 0
						// otherwise.
						boolean measurementIsExterior = frameSizeBundle.getBoolean("measurementType");
						int viewedFromSwitchForWidth = frameSizeBundle.getInt("ViewedFromSwitchForWidth");
						int viewedFromSwitchForHeight = frameSizeBundle.getInt("ViewedFromSwitchForHeight");

						this.host.itemData.setViewedFromSwitchForWidth(viewedFromSwitchForWidth);
						this.host.itemData.setViewedFromSwitchForHeight(viewedFromSwitchForHeight);
						this.host.itemData.setMeasurementType(measurementIsExterior ? 1 : 0);
						this.host.itemData.setFrameWidth(newFrameWidth);
						this.host.itemData.setFrameHeight(newFrameHeight);

						this.host.itemData.setClearanceLeft(newClearanceLeft, ViewedFrom.Inside.ordinal());
						this.host.itemData.setClearanceRight(newClearanceRight, ViewedFrom.Inside.ordinal());
						this.host.itemData.setClearanceTop(newClearanceTop, ViewedFrom.Inside.ordinal());
						this.host.itemData.setClearanceBottom(newClearanceBottom, ViewedFrom.Inside.ordinal());

						this.host.itemData.setClearanceLeft(newClearanceLeftOutside, ViewedFrom.Outside.ordinal());
						this.host.itemData.setClearanceRight(newClearanceRightOutside, ViewedFrom.Outside.ordinal());
						this.host.itemData.setClearanceTop(newClearanceTopOutside, ViewedFrom.Outside.ordinal());
						this.host.itemData.setClearanceBottom(newClearanceBottomOutside, ViewedFrom.Outside.ordinal());

						this.openItemSettingsButton.setText(formatSize(ImageUtils.toDisplayUnit(this.host.itemData.getFrameWidth(), this.host.itemData.getMeasurementUnit())) + " x " +
								formatSize(ImageUtils.toDisplayUnit(this.host.itemData.getFrameHeight(), this.host.itemData.getMeasurementUnit())));
						// Area and perimeter are refreshed before updateInstallationCost because
						// getAreaText and getPerimeterText store the new values on the item, which
						// the cost then reads.
						updateAreaPerimeter();

						updateInstallationCost();
						updateInsideItemGraphics();
						updateOutsideItemGraphics();
						refreshSolution();
                        this.host.isUnchanged = false;
                        break;
					case 123:
						// -1 is Activity.RESULT_OK; only a confirmed result marks the item as
						// having a solution before it is drawn.
						if (resultCode == -1) {
							this.host.itemData.setHasSolution(true);
							refreshSolution();
						}
						break;
					case 185:
						float windPressure = data.getFloatExtra("WindPressure", 0f);
						setWindPressure(windPressure);
						break;
				}
			}
		} catch (Exception e) {
			Log.d("ERROR", "" + e);
		}
	}


    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 55 is the code onClick uses when asking for RECORD_AUDIO. A grant opens the recorder
		// straight away with the same extras as a normal record tap, but through this fragment's
		// startActivityForResult rather than the activity's.
		if (requestCode == 55) {
			if (grantResults.length > 0 && grantResults[0]
					== PackageManager.PERMISSION_GRANTED) {
				try{
					Intent soundActivity = new Intent(getActivity(), SoundRecorder.class);

					Bundle bundleSound = new Bundle();
					Log.d("Permission result", "Some permissions are granted ask");
					bundleSound.putString("FileName", ImageUtils.buildFileName("audio", this.host.itemData.getProjectId(), this.host.itemData.getItemNo(), ViewedFrom.Inside.ordinal()));
					bundleSound.putString("Event", "Record");
					bundleSound.putInt("projectId", this.host.itemData.getProjectId());
					bundleSound.putString("itemNo", this.host.itemData.getItemNo());
					bundleSound.putInt("viewedFrom", host.itemData.getViewedFrom());
					bundleSound.putInt("isDemoProject", this.host.itemData.getDemoFlag());
					soundActivity.putExtras(bundleSound);
					startActivityForResult(soundActivity, 510);
					Log.d("Permission result", "Some permissions are granted ask");
				} catch (Exception e) {
					Log.d("ERROR", "" + e);
				}
			} else {
				// When the system will no longer show a rationale, as after the user chose not to
				// be asked again, the user is pointed to the app settings instead.
				if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
					showStoragePermissionDialog("Microphone");
				}
			}

		}
	}

	/**
	 * Show storage permission setting dialog with permission name
	 *
	 * @param permission
	 */
	private void showStoragePermissionDialog(String permission) {
		// The permission name fills the format string. The positive button opens this app's
		// details page in system settings, and back or outside taps cannot dismiss the dialog.
		String message = String.format(getResources().
				getString(R.string.Enable_storage_permission), permission);

		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setMessage(message);
		alertBuilder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
		alertBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int selected) {
				// Open the settings app
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
				startActivity(intent);
			}
		});
		alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		alertBuilder.setTitle(R.string.Permission_Denied);
		alertBuilder.setCancelable(false);
		alertBuilder.show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Stores the edited texts in the item
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// One watcher serves the note, installation note, free-text location and reference fields,
		// so it cannot tell which changed. It marks the item changed, rewrites the location from
		// the free-text field while that field is shown, trimmed, and copies both notes on every
		// edit.
		this.host.isUnchanged = false;
		String[] locationArray = WMMApplication.context.getResources().getStringArray(R.array.Location);
		try {

			if (this.locationOtherInput.getVisibility() == View.VISIBLE) {
				if (!locationOtherInput.getText().toString().isEmpty()) {
					this.host.itemData.setLocation(locationOtherInput.getText().toString().trim());
				} else {
					this.host.itemData.setLocation("");
				}
			}
		}

		catch (Exception e) {
			Log.e("", "" + e);
		}

		this.host.itemData.setNote(noteInput.getText().toString());
		this.host.itemData.setInstallationNote(installationNoteInput.getText().toString());
	}

	/**
	 * Shows the wind pressure returned by the item settings screen.
	 */
	void setWindPressure(float windPressure) {
		this.windPressureInput.setText(windPressure + "");
	}

//ITEM DETAIL PRIVATE METHODS

	/**
	 * When spinner got selected this will determine which spinner got selected
	 *
	 * @param parent   parent
	 * @param view     view
	 * @param position position
	 * @param id       id
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Acts on a material pick only when the stored material ID differs from the selected
		// position, so a repeated selection does nothing.
		if (parent == this.materialSpinner) {
			if (this.host.itemData.getMaterialId() != this.materialSpinner.getSelectedItemPosition()) {

				// The clearance prompt appears only with a frame size where neither dimension is 0
				// or 10000, before the seen preference is set, and when either side is measured as
				// Rough_Opening.
				if (!(host.itemData.getFrameWidth() == 10000.0f || host.itemData.getFrameWidth() == 0 || host.itemData.getFrameHeight() ==
                        10000.0f || host.itemData.getFrameHeight() == 0.0f) && !AppPreferences.getBoolean("clearance_dialog_seen")) {
					if(host.itemData.getDimensionType(ViewedFrom.Inside.ordinal()) == DimensionTypeEnum.Rough_Opening.ordinal()
							|| host.itemData.getDimensionType(ViewedFrom.Outside.ordinal()) == DimensionTypeEnum.Rough_Opening.ordinal()) {
						showClearanceDialog(false);
					}
				}

				// The material is logged and stored on the item inside this Rough_Opening branch
				// only; the flags and refreshes below run for every changed selection.
				if(this.host.itemData.getDimensionType(ViewedFrom.Inside.ordinal()) == DimensionTypeEnum.Rough_Opening.ordinal()
						|| this.host.itemData.getDimensionType(ViewedFrom.Outside.ordinal()) == DimensionTypeEnum.Rough_Opening.ordinal()) {

					Object material = this.materialSpinner.getSelectedItem();
					Log.d("FirebaseAnalytics", "Material = " + material);
					List<String> materialArray = Arrays.asList(getResources().getStringArray(R.array.material_entry_values));
					AnalyticsTracker.instance.logEvent(CameraFlags.buildEvent(host.itemData.getDemoFlag(), AnalyticsTracker.instance.materialEvent(materialArray.indexOf(material.toString())).toString()));

					setMaterial(material);
					this.host.isUnchanged = false;
				}
				this.host.itemData.setMaterialChanged(true);
                // host.updateItem runs before the check below, which then reads the item's viewed
                // side and material.
                this.host.updateItem(false, false, true, ViewedFrom.Inside.ordinal(),true);
                if(this.host.itemData.getDimensionType(this.host.itemData.getViewedFrom()) == DimensionTypeEnum.Rough_Opening.ordinal() && this.host.itemData.getMaterialId() == MaterialEnum.Default.ordinal()){
                    host.handleRoughOpening(host.itemData.getViewedFrom());
                }
				// Area and perimeter are refreshed before the installation cost so the cost reads
				// current values, then the solution is redrawn.
				updateFrameSizeText();
				updateAreaPerimeter();
				updateInstallationCost();
				refreshSolution();
			}

		} else if (parent == this.locationSpinner) {
			// The last Location entry opens the free-text field, emptied and focused, with the
			// stored location reset. Picking it while the field is already shown keeps the typed
			// text.
			if (position == WMMApplication.context.getResources().getStringArray(R.array.Location).length - 1) {
				if (this.locationOtherInput.getVisibility() == View.GONE) {

					this.locationOtherInput.setVisibility(View.VISIBLE);
					this.locationOtherInput.getText().clear();
					this.locationOtherInput.requestFocus();
					this.host.itemData.setLocation("");
				}
			} else {

				if (this.locationOtherInput.getVisibility() == View.VISIBLE) {
					this.locationOtherInput.setVisibility(View.GONE);
				}

				// Entry 0 stores an empty location; any other entry stores its label text and is
				// logged for analytics.
				if (position == 0) {
					this.host.itemData.setLocation("");

				} else {
					this.host.itemData.setLocation((String) this.locationSpinner.getSelectedItem());
					Log.d("FirebaseAnalytics", "Location = " + this.locationSpinner.getSelectedItem());
					AnalyticsTracker.instance.logEvent(CameraFlags.buildEvent(this.host.itemData.getDemoFlag(), (AnalyticsEventName.SELECTED_LOCATION_.toString() + this.locationSpinner.getSelectedItem().toString())));
				}

			}
			this.host.isUnchanged = false;

		} else if (parent == authoritySpinner) {
			// Each known authority, matched on its exact label, loads its own detail list into the
			// detail spinner and enables it; any other choice disables the detail spinner.
			final Object auth = authoritySpinner.getSelectedItem();
			if (auth.toString().equals("BFRC")) {
				SpinnerAdapter authDetailAdapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Authority_entries_BFRC), 16);
				authorityDetailSpinner.setAdapter(authDetailAdapter);
				authorityDetailSpinner.setEnabled(true);
			} else if (auth.toString().equals("Energy Star")) {
				SpinnerAdapter authDetailAdapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Authority_entries_EnergyStar), 16);
				authorityDetailSpinner.setAdapter(authDetailAdapter);
				authorityDetailSpinner.setEnabled(true);
			} else if (auth.toString().equals("AWA")) {
				SpinnerAdapter authDetailAdapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Authority_entries_AWA), 16);
				authorityDetailSpinner.setAdapter(authDetailAdapter);
				authorityDetailSpinner.setEnabled(true);
			} else if (auth.toString().equals("Passive House")) {
				SpinnerAdapter authDetailAdapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Passive_House_entries), 16);
				authorityDetailSpinner.setAdapter(authDetailAdapter);
				authorityDetailSpinner.setEnabled(true);
			} else {
				authorityDetailSpinner.setEnabled(false);
			}
		}

	}

	/**
	 * This method will handle the lifecycle of fragment
	 *
	 * @param isVisibleToUser visibility of fragment to user
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the page becomes visible the clearance prompt is checked, both previews are
		// rebuilt, the installation cost is recomputed and any stored solution is checked against
		// the current frame. Any exception is printed and the rest of the refresh is skipped.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			try {
				// The prompt needs the seen preference unset, a frame size without 0 or 10000, the
				// pending flag a preview tap sets, and a viewed-side type of
				// Exterior_Rough_Opening, SlabSize or Rough_Opening.
				if(!AppPreferences.isClearanceDialogSeen() && !(host.itemData.getFrameWidth() == 10000.0f || host.itemData.getFrameWidth() == 0 || host.itemData.getFrameHeight() ==
                        10000.0f || host.itemData.getFrameHeight() == 0.0f) && host.itemData.isClearancePending()) {
					if(host.itemData.getDimensionType(host.itemData.getViewedFrom()) == DimensionTypeEnum.Exterior_Rough_Opening.ordinal()
							|| host.itemData.getDimensionType(host.itemData.getViewedFrom()) == DimensionTypeEnum.SlabSize.ordinal()){//FOR ONLY EXTERIOR AND SLAB TYPE
						showClearanceDialog(false);
					}else if(host.itemData.getDimensionType(host.itemData.getViewedFrom()) == DimensionTypeEnum.Rough_Opening.ordinal()){//FOR ONLY ROUGH OPENING TYPE
						showClearanceDialog(false);
					}
				}
				// Previews are hidden first so layoutEditControls sees the blank state; the update
				// calls make them visible again where there is something to draw.
				this.insideItemView.setVisibility(View.GONE);
				this.outsideItemView.setVisibility(View.GONE);
				updateInsideItemGraphics();
				updateOutsideItemGraphics();
				updateInstallationCost();

				if (this.host.itemData.hasSolution()) {
					float leftX = 0.0f;
					float rightY = 0.0f;
					float rightX = 0.0f;
					float leftY = 0.0f;

					// The flag starts true and is cleared when a present section rejects the frame
					// width or height, or when the frame height lies outside the summed minimum
					// and maximum section heights. For example, sections with minimums 500 and 600
					// and maximums 1500 and 1600 accept heights from 1100 to 3100.
					boolean maximumClearanceBreach = true;
					if (this.designView.getDesign().hasFirstSection()) {
						if (host.itemData.getFrameWidth() < this.designView.getDesign().getFirstSection().getMinWidth() || host.itemData.getFrameHeight() > this.designView.getDesign().getFirstSection().getHeightLimit()) {
							maximumClearanceBreach = false;
						}
						// leftX sums the section heights and leftY takes the design width; both
						// are compared with the frame below.
						leftX = leftX + this.designView.getDesign().getFirstSectionHeight();
						leftY = this.designView.getDesign().getDesignWidth();
						rightX = rightX + this.designView.getDesign().getFirstSection().getMaxHeight();
						rightY = rightY + this.designView.getDesign().getFirstSection().getMinHeight();

					}
					if (this.designView.getDesign().hasSecondSection()) {
						if (host.itemData.getFrameWidth() < this.designView.getDesign().getSecondSection().getMinWidth() || host.itemData.getFrameHeight() > this.designView.getDesign().getSecondSection().getHeightLimit()) {
							maximumClearanceBreach = false;
						}
						leftX = leftX + this.designView.getDesign().getSecondSectionHeight();
						leftY = this.designView.getDesign().getDesignWidth();
						rightX = rightX + this.designView.getDesign().getSecondSection().getMaxHeight();
						rightY = rightY + this.designView.getDesign().getSecondSection().getMinHeight();
					}


					if (this.designView.getDesign().getThirdSection() != null) {
						if (host.itemData.getFrameWidth() < this.designView.getDesign().getThirdSection().getMinWidth() || host.itemData.getFrameHeight() > this.designView.getDesign().getThirdSection().getHeightLimit()) {
							maximumClearanceBreach = false;

						}
						leftX = leftX + this.designView.getDesign().getThirdSectionHeight();
						leftY = this.designView.getDesign().getDesignWidth();

						rightX = rightX + this.designView.getDesign().getThirdSection().getMaxHeight();
						rightY = rightY + this.designView.getDesign().getThirdSection().getMinHeight();
					}

					if ((host.itemData.getFrameHeight() < rightY || host.itemData.getFrameHeight() > rightX)) {
						maximumClearanceBreach = false;
					}


					// A fitting frame just redraws the solution. Otherwise the solution is dropped
					// only when the design width or summed section height differs from the frame,
					// so an unchanged frame keeps it.
					if (maximumClearanceBreach) {
						this.refreshSolution();
					} else {
						if (leftY != host.itemData.getFrameWidth() || leftX != host.itemData.getFrameHeight()) {
							host.itemData.setHasSolution(false);
							this.refreshSolution();

						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Starts SolutionActivity under request 123 with the item's identity, frame size, clearances,
	 * area, perimeter and both sides' graphics data. rebuild is sent as isDesignAlreadyExist:
	 * false from the add button, true from edit. Area and perimeter come from the item, so they
	 * reflect the last getAreaText and getPerimeterText calls.
	 */
	void openSolutionActivity(boolean rebuild) {
		Intent solutionIntent = new Intent(getContext(), SolutionActivity.class);
		Bundle solutionBundle = new Bundle();
		WindowDimensions insideRect = new WindowDimensions();

		insideRect.c.x = host.itemData.getRect(ViewedFrom.Inside.ordinal()).c.x;
		insideRect.c.y = host.itemData.getRect(ViewedFrom.Inside.ordinal()).c.y;
		insideRect.d.x = host.itemData.getRect(ViewedFrom.Inside.ordinal()).d.x;
		insideRect.d.y = host.itemData.getRect(ViewedFrom.Inside.ordinal()).d.y;
		// An unset inside outline with positive drawing dimensions is replaced by a default built
		// from the frame width and height, and the result is also stored in insideGraphicsData.
		if (insideRect.isUnset() && host.itemData.getDrawingWidth(ViewedFrom.Inside.ordinal()) > 0.0f && host.itemData.getDrawingHeight(ViewedFrom.Inside.ordinal()) > 0.0f) {

			insideRect = ImageUtils.defaultRect(this.insideItemView, host.itemData.getItemType(), host.itemData.getFrameWidth(), host.itemData.getFrameHeight(), host.itemData.getProfile());
		}

		this.insideGraphicsData.setRect(insideRect);

		WindowDimensions outsideRect = new WindowDimensions();

		outsideRect.c.x = host.itemData.getRect(ViewedFrom.Outside.ordinal()).c.x;
		outsideRect.c.y = host.itemData.getRect(ViewedFrom.Outside.ordinal()).c.y;
		outsideRect.d.x = host.itemData.getRect(ViewedFrom.Outside.ordinal()).d.x;
		outsideRect.d.y = host.itemData.getRect(ViewedFrom.Outside.ordinal()).d.y;

		if (outsideRect.isUnset() && host.itemData.getDrawingWidth(ViewedFrom.Outside.ordinal()) > 0.0f && host.itemData.getDrawingHeight(ViewedFrom.Outside.ordinal()) > 0.0f) {

			outsideRect = ImageUtils.defaultRect(this.outsideItemView, host.itemData.getItemType(), host.itemData.getFrameWidth(), host.itemData.getFrameHeight(), host.itemData.getProfile());
		}

		this.outsideGraphicsData.setRect(outsideRect);

		solutionIntent.putExtra("ItemID", this.host.itemData.getProjectId());
		solutionIntent.putExtra("ProjectID", this.host.itemData.getItemId());
		solutionIntent.putExtra("ItemNo", this.host.itemData.getItemNo());
		solutionIntent.putExtra("isDemoProject" , this.host.itemData.getDemoFlag());

		solutionIntent.putExtra("itemGraphicsData", this.insideGraphicsData);
		solutionIntent.putExtra("itemGraphicsDataOutside", this.outsideGraphicsData);
		solutionIntent.putExtra("isDesignAlreadyExist", rebuild);
		solutionIntent.putExtra("FrameWidth", host.itemData.getFrameWidth());
		solutionIntent.putExtra("FrameHeight", host.itemData.getFrameHeight());
		solutionIntent.putExtra("Shape", this.insideGraphicsData.getRect());

		solutionIntent.putExtra("ShapeOutside", this.outsideGraphicsData.getRect());

		solutionIntent.putExtra("InsideClearanceLeft", host.itemData.getClearanceLeft(ViewedFrom.Inside.ordinal()));
		solutionIntent.putExtra("InsideClearanceRight", host.itemData.getClearanceRight(ViewedFrom.Inside.ordinal()));
		solutionIntent.putExtra("InsideClearanceTop", host.itemData.getClearanceTop(ViewedFrom.Inside.ordinal()));
		solutionIntent.putExtra("InsideClearanceBottom", host.itemData.getClearanceBottom(ViewedFrom.Inside.ordinal()));

		solutionIntent.putExtra("OutsideClearanceLeft", host.itemData.getClearanceLeft(ViewedFrom.Outside.ordinal()));
		solutionIntent.putExtra("OutsideClearanceRight", host.itemData.getClearanceRight(ViewedFrom.Outside.ordinal()));
		solutionIntent.putExtra("OutsideClearanceTop", host.itemData.getClearanceTop(ViewedFrom.Outside.ordinal()));
		solutionIntent.putExtra("OutsideClearanceBottom", host.itemData.getClearanceBottom(ViewedFrom.Outside.ordinal()));

		solutionIntent.putExtra("Area", host.itemData.getArea());
		solutionIntent.putExtra("Perimeter", host.itemData.getPerimeter());


		// hafl comes from the inside when nonzero, else the outside when nonzero, else the inside
		// value, which is then zero.
		if (host.itemData.getHafl(ViewedFrom.Inside.ordinal()) != 0.0f) {
			solutionIntent.putExtra("hafl", host.itemData.getHafl(ViewedFrom.Inside.ordinal()));
		} else if (host.itemData.getHafl(ViewedFrom.Outside.ordinal()) != 0.0f) {
			solutionIntent.putExtra("hafl", host.itemData.getHafl(ViewedFrom.Outside.ordinal()));
		} else {
			solutionIntent.putExtra("hafl", host.itemData.getHafl(ViewedFrom.Inside.ordinal()));
		}

		// viewedFrom is sent as a byte for the first side whose outline has a positive d.x; with
		// neither, no extra is added.
		if (insideRect.d.x > 0.0f) {
			solutionIntent.putExtra("viewedFrom", (byte) ViewedFrom.Inside.ordinal());
		} else if (outsideRect.d.x > 0.0f) {
			solutionIntent.putExtra("viewedFrom", (byte) ViewedFrom.Outside.ordinal());
		}

		solutionIntent.putExtra("itemType", this.host.itemConfig.getItemType());
		startActivityForResult(solutionIntent, 123);
	}

	/**
	 * Draws the stored solution into designView: picks a side, loads and scales that side's saved
	 * image, builds a SolutionDesign with style 1 for its corners and clearance, applies the
	 * stored bottom, left and top clearances, sizes the view and attaches fresh graphics data.
	 * Without a stored solution it only logs.
	 */
	void renderSolutionDesign() {
		Log.e("something","somethingBetter");
		if (host.itemData.hasSolution()) {
			Log.e("something","something");
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			float displayWidth = display.getWidth();
			float displayHeight;

			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				displayHeight = display.getHeight() * 0.30f;

			} else {

				displayHeight = display.getHeight() * 0.50f;

			}


			int itemID = host.itemData.getProjectId();

			int viewedFrom = ViewedFrom.Inside.ordinal();

			// The inside wins when its graphics rect has a nonzero d.x, then the outside; with
			// neither, the inside is kept.
			if (insideGraphicsData.getRect() != null && insideGraphicsData.getRect().d.x != 0.0f) {

				viewedFrom = ViewedFrom.Inside.ordinal();
			} else if (this.outsideGraphicsData.getRect() != null && outsideGraphicsData.getRect().d.x != 0.0f) {


				viewedFrom = ViewedFrom.Outside.ordinal();
			}

			solutionBitmap = loadEmailImage(viewedFrom);

			if (solutionBitmap != null) {
				Bitmap scaledBitmap = scaleBitmap(solutionBitmap.getWidth(), solutionBitmap.getHeight(),
						displayHeight, displayWidth, solutionBitmap);
				solutionBitmap = scaledBitmap;
			}


			StyleFactory designStyleFactory = new StyleFactory(getContext());
			DesignStyle insideCorner = designStyleFactory.createStyle(1);
			DesignStyle outsideCorner = designStyleFactory.createStyle(1);

			DesignStyle clearance = designStyleFactory.createStyle(1);

			SolutionDesign design = new SolutionDesign((byte) host.itemData.getItemType(), host.itemData.getDrawingWidth(viewedFrom), host.itemData.getDrawingHeight(viewedFrom), outsideCorner, insideCorner, clearance, (byte) viewedFrom);

			WindowDimensions rectInside = new WindowDimensions();
			rectInside.c.x = host.itemData.getRect(viewedFrom).c.x;
			rectInside.c.y = host.itemData.getRect(viewedFrom).c.y;
			rectInside.d.x = host.itemData.getRect(viewedFrom).d.x;
			rectInside.d.y = host.itemData.getRect(viewedFrom).d.y;

			// As in openSolutionActivity, an unset outline with positive drawing dimensions falls
			// back to a default built from the frame size.
			if (rectInside.isUnset() && host.itemData.getDrawingWidth(viewedFrom) > 0.0f && host.itemData.getDrawingHeight(viewedFrom) > 0.0f) {

				rectInside = ImageUtils.defaultRect(this.insideItemView, host.itemData.getItemType(), host.itemData.getFrameWidth(), host.itemData.getFrameHeight(), host.itemData.getProfile());
			}
			designView.setupDesign(design, rectInside, solutionBitmap, host.itemData.getHafl(viewedFrom), false);

			// The clearances are read under the project ID, the same key set clearSolutionData
			// wipes, and each is applied only when its stored clearance is nonzero.
			applyBottomClearance(itemID, design, designStyleFactory);
			applyLeftClearance(itemID, design, designStyleFactory);
			applyTopClearance(itemID, design, designStyleFactory);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) designView.getLayoutParams();

			// With an image the view takes the scaled bitmap's size; without one it is fitted from
			// the default proportions, with displayHeight used for both bounds.
			if (solutionBitmap != null) {

				params.width = solutionBitmap.getWidth();
				params.height = solutionBitmap.getHeight();

			} else {

				float imageHeight, imageWidth;
//Zone for portrait first
				if ((ImageUtils.defaultHeight * displayHeight) < (ImageUtils.defaultWidth * displayHeight)) {

					// With a default of 400 x 300 and displayHeight 576: imageHeight = 300 * 576 /
					// 400 = 432, imageWidth takes the same 432, the scale is min(432/400, 432/300)
					// = 1.08 and the view becomes 432 x 324.
					imageHeight = (ImageUtils.defaultHeight * displayHeight) / ImageUtils.defaultWidth;

				} else {

					imageHeight = displayHeight;

				}
				imageWidth = imageHeight;
//Scalefactor

				float scaleFactor = Math.min(imageWidth / ImageUtils.defaultWidth, imageHeight / ImageUtils.defaultHeight);


				params.width = Math.round(ImageUtils.defaultWidth * scaleFactor);
				params.height = Math.round(ImageUtils.defaultHeight * scaleFactor);


			}

			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			this.designView.setLayoutParams(params);

			this.designView.setDesign(design);
			ItemGraphicsData graphicsData = new ItemGraphicsData();

			graphicsData.setRect(rectInside);
			graphicsData.setItemType((byte) host.itemData.getItemType());
			graphicsData.setMeasurementUnit((byte) host.itemData.getMeasurementUnit());


			graphicsData.setDrawingWidth(host.itemData.getDrawingWidth(viewedFrom));
			graphicsData.setDrawingHeight(host.itemData.getDrawingHeight(viewedFrom));
			graphicsData.setHafl(host.itemData.getHafl(viewedFrom));
			graphicsData.setWidthDivisions((short) host.itemData.getWidthDivisions(viewedFrom));
			graphicsData.setHeightDivisions((short) host.itemData.getHeightDivisions(viewedFrom));
			graphicsData.setDisplayOptions(host.itemData.getDisplayOptions());
			graphicsData.setFontDimen(R.dimen.FontForScreens);
			graphicsData.setProfile(host.itemData.getProfile());
			graphicsData.setGraphicsSettings(new GraphicsSettings());
			// The image mode here is computed with both solution flags set and with the item type
			// taken from host.itemConfig.
			graphicsData.setImageMode((byte) ImageUtils.getImageMode(solutionBitmap, false, host.itemConfig.getItemType(), ItemOptions.optionSpinner.getSelectedItemPosition(), true, Item_Main.getViewMode(viewedFrom),true));
			graphicsData.setViewedFrom(viewedFrom);

			graphicsData.setClearanceTop(host.itemData.getClearanceTop(viewedFrom));
			graphicsData.setClearanceBottom(host.itemData.getClearanceBottom(viewedFrom));
			graphicsData.setClearanceLeft(host.itemData.getClearanceLeft(viewedFrom));
			graphicsData.setClearanceRight(host.itemData.getClearanceRight(viewedFrom));
			graphicsData.setPadding(25);

			this.designView.setItemGraphicsData(graphicsData);
			// A null bitmap gives an empty drawable, which clears the background.
			BitmapDrawable designImageDrawable = new BitmapDrawable(getResources(), this.solutionBitmap);
			this.designView.setBackground(designImageDrawable);

			this.designView.invalidate();

		}else {
			Log.e("nothing","nothing");
		}

	}

	/**
	 * This method will handle the Button click
	 *
	 * @param view view that is clicked
	 */
	@Override
	public void onClick(View view) {
		// A tap on the location spinner or the record button counts as an edit even before
		// anything is stored.
		if (this.host.isUnchanged && (view == locationSpinner || view == recordButton)) {
			this.host.isUnchanged = false;
		}

		if (view == this.locationSpinner) {

		} else if (view == materialSpinner) {
			setupSpinners();

		} else if (view == recordButton) {
			Log.d("FirebaseAnalytics", "Recording started");
			AnalyticsTracker.instance.logEvent(CameraFlags.buildEvent(this.host.itemData.getDemoFlag(), AnalyticsEventName.NOTES_AUDIO_RECORD_START.toString()));
            ((Item_Main) getActivity()).speechHelper.prepareForRecording();
            // The speech helper is prepared before the permission check. With permission the
            // keyboard is hidden and the recorder started through the host activity under 510, so
            // the result goes to the activity; without it RECORD_AUDIO is requested under 55,
            // which onRequestPermissionsResult handles.
            if (recordPermissionChecker.hasAudioPermission()) {
                InputMethodManager imm = (InputMethodManager)getActivity().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(recordButton.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                try {
                    Intent recordActivity = new Intent(getActivity(), SoundRecorder.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("FileName", ImageUtils.buildFileName("audio",
                            this.host.itemData.getProjectId(), this.host.itemData.getItemNo(), ViewedFrom.Inside.ordinal()));
                    bundle.putString("Event", "Record");
                    bundle.putInt("projectId", this.host.itemData.getProjectId());
                    bundle.putString("itemNo", this.host.itemData.getItemNo());
                    bundle.putInt("viewedFrom", host.itemData.getViewedFrom());
                    bundle.putInt("isDemoProject", this.host.itemData.getDemoFlag());
                    recordActivity.putExtras(bundle);
                    getActivity().startActivityForResult(recordActivity, 510);
                } catch (Exception e) {
                    Log.d("ERROR", "" + e);
                }
            } else {
                requestPermissions(new String[]{
                        Manifest.permission.RECORD_AUDIO
                }, 55);

            }


		} else if (view == playButton) {
			Log.d("FirebaseAnalytics", "Recording Play");
			AnalyticsTracker.instance.logEvent(CameraFlags.buildEvent(this.host.itemData.getDemoFlag(), AnalyticsEventName.NOTES_AUDIO_RECORD_PLAY.toString()));
            InputMethodManager imm = (InputMethodManager)getActivity().getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(playButton.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            try {
                ((Item_Main)getActivity()).speechHelper.prepareForPlayback();
                // startSoundActivity passes the same base file name used for recording, with the
                // event Play.
                startSoundActivity("Play");
            } catch (Exception e) {
                Log.d("ERROR", "" + e);
            }

		} else if (view == clearButton) {
			// Deleting needs confirmation; the yes button removes the recording, turns play and
			// clear off and logs the event.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog.setTitle(getResources().getString(R.string.Item_Detail_Note_Audio_TV) + ": " +
					getResources().getString(R.string.txt_Delete));
			alertDialog.setMessage(getResources().getString(R.string.txt_dialog_msg_deleteconfirmation));
			alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
			alertDialog.setPositiveButton(getResources().getString(R.string.txt_Yes), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					deleteRecording();
					setRecordButtonsEnabled(false);
					dialog.dismiss();
					Log.d("FirebaseAnalytics", "Recording Deleted");
					AnalyticsTracker.instance.logEvent(CameraFlags.buildEvent(host.itemData.getDemoFlag(), AnalyticsEventName.NOTES_AUDIO_RECORD_DELETE.toString()));

				}
			});

			alertDialog.setNegativeButton(getResources().getString(R.string.txt_No), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			alertDialog.show();
		} else if (view == this.insideItemView || view == this.insideEditButton || view == this.outsideItemView || view == this.outsideEditButton) {

			// && binds tighter than ||, so the clearance becomes pending when both dimensions are
			// 10000 or both are 0, and the material is not Default.
			if (host.itemData.getFrameWidth() == 10000.0f && host.itemData.getFrameHeight() ==
					10000.0f || host.itemData.getFrameWidth() == 0.0f && host.itemData.getFrameHeight() == 0.0f) {
				if (this.host.itemData.getMaterialId() != MaterialEnum.Default.ordinal()) {
					this.host.itemData.setClearancePending(true);
				}
			}

			if (view == this.insideItemView || view == this.insideEditButton) {

				host.itemData.setViewedFrom(ViewedFrom.Inside.ordinal());
				// When neither side has an image source chosen yet, the tapped side also becomes
				// the host's default side.
				if (Project_Main.getImageSource(ViewedFrom.Inside.ordinal()) == ImageSource.ImageSourceNotSelected.ordinal() &&
						Project_Main.getImageSource(ViewedFrom.Outside.ordinal()) == ImageSource.ImageSourceNotSelected.ordinal()) {
					host.defaultViewedFrom = ViewedFrom.Inside.ordinal();
				}
				Log.d("FirebaseAnalytics", "Viewed_From_Selection - Inside");
				AnalyticsTracker.instance.logEvent(CameraFlags.buildEvent(host.itemData.getDemoFlag(), AnalyticsEventName.VIEWED_FROM_INSIDE_CLICKED.toString()));
			} else {

				host.itemData.setViewedFrom(ViewedFrom.Outside.ordinal());
				if (Project_Main.getImageSource(ViewedFrom.Inside.ordinal()) == ImageSource.ImageSourceNotSelected.ordinal() &&
						Project_Main.getImageSource(ViewedFrom.Outside.ordinal()) == ImageSource.ImageSourceNotSelected.ordinal()) {
					host.defaultViewedFrom = ViewedFrom.Outside.ordinal();
				}
				Log.d("FirebaseAnalytics", "Viewed_From_Selection - Outside");
				AnalyticsTracker.instance.logEvent(CameraFlags.buildEvent(host.itemData.getDemoFlag(), AnalyticsEventName.VIEWED_FROM_OUTSIDE_CLICKED.toString()));
			}

			// An "other" location must be filled in before leaving the details page
			if (this.locationOtherInput.getVisibility() == View.VISIBLE && this.locationOtherInput.getText().toString().isEmpty()) {

				// Navigation is blocked while the free-text location is shown but empty; otherwise
				// any old error is cleared and the host navigates to the item detail page.
				this.locationOtherInput.setError(getResources().getString(R.string.this_information_is_required));
				this.locationOtherInput.requestFocus();

			} else {

				if (this.locationOtherInput.getError() != null) {
					this.locationOtherInput.setError(null);
				}
				Item_Main.pageToNavigate = ItemPageNavigate.ItemDetail.ordinal();
				this.host.navigateTo(Item_Main.pageToNavigate);
			}

		} else if (view == this.openItemSettingsButton) {

			Log.d("FirebaseAnalytics", "Finished Size Dialog Opened");
			AnalyticsTracker.instance.logEvent(CameraFlags.buildEvent(this.host.itemData.getDemoFlag(), AnalyticsEventName.FINISHED_SIZE_DIALOG_OPENED.toString()));
			openFrameSizeDialog();

		} else if (view == this.addSolutionButton) {

			// Adding and editing both need a frame width and height other than 0 and 10000; add
			// opens the solution screen with rebuild false, edit with rebuild true.
			if (host.itemData.getFrameWidth() == 0.0f || host.itemData.getFrameHeight() == 0.0f || host.itemData.getFrameWidth() == 10000.0f || host.itemData.getFrameHeight() == 10000.0f) {

				Toast.makeText(getContext(), getString(R.string.addsolutionerror), Toast.LENGTH_SHORT).show();

			} else {

				openSolutionActivity(false);

			}

		} else if (view == this.editSolutionButton || view == this.solutionImageLayout || view ==  this.designView) {

			if (host.itemData.getFrameWidth() == 0.0f || host.itemData.getFrameHeight() == 0.0f || host.itemData.getFrameWidth() == 10000.0f || host.itemData.getFrameHeight() == 10000.0f) {

				Toast.makeText(getContext(), getString(R.string.addsolutionerror), Toast.LENGTH_SHORT).show();

			} else {

				openSolutionActivity(true);
				Log.d("FirebaseAnalytics", "Open solution tab");
				AnalyticsTracker.instance.logEvent(CameraFlags.buildEvent(host.itemData.getDemoFlag(), AnalyticsEventName.SOL_TAB_OPENED.toString()));
			}

		}else if (view == this.frameSizeButton) {

			openItemSettings();
		}else if (view == this.comingSoonButton) {

			Toast.makeText(this.host, "Coming Soon", Toast.LENGTH_SHORT).show();

		}else if(view == this.calculateButton){

			// The view model is scoped to the activity and fetched on the first tap. LiveData
			// ignores a repeat observe with the same observer and owner, so later taps only reload
			// the model for the viewed side's drawing size.
			if (this.productModelViewModel == null) {
				this.productModelViewModel = ViewModelProviders.of(getActivity()).get(ProductViewModel.class);
			}
			this.productModelViewModel.getProductModel().observe(this,this.productModelObserver);


			this.productModelViewModel.loadProductModel(modelRequestIndex,host.itemData.getDrawingHeight(host.itemData.getViewedFrom()),host.itemData.getDrawingWidth(host.itemData.getViewedFrom()));

		}else if (view == this.deleteSolutionButton) {
			// Demo items cannot delete a solution. A confirmed delete wipes the stored values,
			// clears the solution flag and swaps the image for the add button.
			if (host.itemData.getDemoFlag() == DemoProjectEnum.YES.ordinal()) {
				Toast.makeText(getActivity(), getResources().getString(R.string.cannot_delete_solution_in_demo), Toast.LENGTH_SHORT).show();
			} else {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
				alertDialog.setTitle(getResources().getString(R.string.delete_solution));
				alertDialog.setMessage(getResources().getString(R.string.txt_dialog_msg_deleteconfirmation));
				alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
				alertDialog.setPositiveButton(getResources().getString(R.string.txt_Delete), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Log.d("FirebaseAnalytics", "Delete Solution");
						AnalyticsTracker.instance.logEvent(AnalyticsEventName.SOL_DELETED.toString());
						clearSolutionData();
						host.itemData.setHasSolution(false);
						clearSolutionData();
						host.itemData.setHasSolution(false);
						addSolutionButton.setVisibility(View.VISIBLE);
						solutionImageLayout.setVisibility(View.GONE);
					}
				});

				alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alertDialog.show();
			}


		}else if (view == this.detailsRow){
			// Each section row toggles on its container's visibility. A collapsing container stays
			// visible until its animation ends, so a tap during that time starts another collapse.
			if(detailsContainer.getVisibility() == View.VISIBLE){

				collapseSection(this.detailsContainer,this.detailsArrow);

			}else{

				expandSection(this.detailsContainer,this.detailsArrow);

			}
		}else if (view == this.photosRow){
			if(photosAndMeasurementsContainer.getVisibility() == View.VISIBLE){

				collapseSection(this.photosAndMeasurementsContainer,this.photosArrow);

			}else{

				expandSection(this.photosAndMeasurementsContainer,this.photosArrow);

			}
		}else if (view == this.solutionRow){
			if(solutionContainer.getVisibility() == View.VISIBLE){

				collapseSection(this.solutionContainer,this.solutionArrow);

			}else{

				expandSection(this.solutionContainer,this.solutionArrow);

			}
		}else if (view == this.notesRow){
			if(notesContainer.getVisibility() == View.VISIBLE){

				collapseSection(this.notesContainer,this.notesArrow);

			}else{

				expandSection(this.notesContainer,this.notesArrow);

			}
		}else if (view == this.pricingRow){
			if(pricingContainer.getVisibility() == View.VISIBLE){

				collapseSection(this.pricingContainer,this.pricingArrow);

			}else{

				expandSection(this.pricingContainer,this.pricingArrow);

			}
		}


	}

	/**
	 * The container is made visible when the animation starts so the slide-in can be seen; the
	 * arrow rotates at the same moment and ends on the up icon.
	 */
	private void expandSection(LinearLayout sectionContainer, ImageView sectionArrow){

		Animation downAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_and_fade_down);

		downAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {
				animateArrow(sectionArrow, false);
				sectionContainer.setVisibility(View.VISIBLE);
			}
			@Override public void onAnimationEnd(Animation animation) {

			}
			@Override public void onAnimationRepeat(Animation animation) { }
		});

		sectionContainer.startAnimation(downAnimation);

	}


	/**
	 * Rotates the arrow and, when the rotation ends, swaps in the down icon if inverse is true or
	 * the up icon if it is false.
	 */
	private void animateArrow(final ImageView sectionArrow, final boolean inverse){
		Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);

		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) { }
			@Override public void onAnimationEnd(Animation animation) {

				if (inverse){
					sectionArrow.setImageResource(R.drawable.ic_arrow_down_black);
				} else {
					sectionArrow.setImageResource(R.drawable.ic_arrow_up_black);
				}
			}
			@Override public void onAnimationRepeat(Animation animation) { }
		});

		sectionArrow.startAnimation(rotateAnimation);
	}

	/**
	 * The container is hidden only when the animation ends, so the fade-out is seen; the arrow
	 * ends on the down icon.
	 */
	private void collapseSection(final LinearLayout sectionContainer, final ImageView sectionArrow){
		Animation collapseAnimUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_and_fade_up);

		collapseAnimUp.setAnimationListener(new Animation.AnimationListener() {

			@Override public void onAnimationStart(Animation animation) {
				animateArrow(sectionArrow, true);

			}
			@Override public void onAnimationEnd(Animation animation) {
				sectionContainer.setVisibility(View.GONE);
			}
			@Override public void onAnimationRepeat(Animation animation) { }
		});

		sectionContainer.startAnimation(collapseAnimUp);

	}
	/**
	 * Stores the selected material in the item
	 *
	 * @param material
	 */
	public void setMaterial(Object material) {
		// Null is ignored. Otherwise the text and its numeric ID from materialEntryFromValue are
		// both stored, and any failure is only logged.
		if (material != null) {
			try {
				this.host.itemData.setMaterial(material.toString());
				this.host.itemData.setMaterialId(materialEntryFromValue(this.host.itemData.getMaterial()));
			} catch (Exception e) {
				Log.e("", "" + e);
			}
		}
	}


//ITEM DETAIL CREATE METHODS

	/**
	 * This method will draw shapes again after solution activity
	 */
	void refreshSolution() {

		renderSolutionDesign();
	}

	/**
	 * Opens the item settings screen
	 */
	void openItemSettings() {
		// 185 is the code onActivityResult reads back as a wind pressure value.
		startActivityForResult(new Intent(getContext(),
				ItemSettingsActivity.class), 185);
	}

	/**
	 * Fills the installation price when the frame size has no 0 or 10000 and at least one rate is
	 * set: a per-item price, plus area times the area rate, plus perimeter times the length rate,
	 * using the area and perimeter last stored on the item. For example 50 each, area 1.5 at 20
	 * and perimeter 5 at 10 give 50 + 30 + 50 = 130. The result overwrites the field, which
	 * updatePriceFields locks in this case.
	 */
	public void updateInstallationCost() {
		float areaInUnit;
		float perimeterInUnit;
		float w = host.itemData.getFrameWidth();
		float h = host.itemData.getFrameHeight();

		if(w != 0f && h != 0f && w != 10000.0f && h != 10000.0f) {
			PriceSettings data = AppPreferences.getPriceSettings();
			if (data != null && (data.getEach_price() != 0 || data.getArea_price() != 0 || data.getLength_price() != 0)) {
				double price = 0;

				if (data.getEach_price() != 0)
					price = data.getEach_price();

				areaInUnit = 0;

				if (data.getArea_price() != 0.0) {
					// The area is put in the chosen square unit by formatting it with
					// MeasurementUnit.MM for square meters or INCHES for square feet and parsing
					// the text back; an unmatched unit leaves it at 0.
					if (data.getAreaMtSqOrFtSq() == AreaEnum.MeterSquare.ordinal())
						areaInUnit = Float.valueOf(MeasurementFormat.formatArea(host.itemData.getArea(), MeasurementUnit.MM.ordinal()));
					else if (data.getAreaMtSqOrFtSq() == AreaEnum.FeetSquare.ordinal())
						areaInUnit = Float.valueOf(MeasurementFormat.formatArea(host.itemData.getArea(), MeasurementUnit.INCHES.ordinal()));
				}

				price += areaInUnit * data.getArea_price();

				perimeterInUnit = 0;

				if (data.getLength_price() != 0.0) {
					// The perimeter follows the same pattern, with meters formatted through MM and
					// feet through INCHES; an unmatched unit leaves it at 0.
					if (data.getLengthMtOrFt() == LengthEnum.Meter.ordinal())
						perimeterInUnit = Float.valueOf(MeasurementFormat.formatPerimeter(host.itemData.getPerimeter(), MeasurementUnit.MM.ordinal()));
					else if (data.getLengthMtOrFt() == LengthEnum.Feet.ordinal())
						perimeterInUnit = Float.valueOf(MeasurementFormat.formatPerimeter(host.itemData.getPerimeter(), MeasurementUnit.INCHES.ordinal()));
				}

				price += perimeterInUnit * data.getLength_price();

				this.installationPriceInput.setValue(price);
			}
		}
	}


	/**
	 * Deletes the item's audio note record by project ID, then the audio file at the base name
	 * plus the audio extension; a missing file is skipped.
	 */
	public void deleteRecording() {

		AudioNoteStore.deleteForItem(this.host.itemData.getProjectId());
		String fileNameAudio = ImageUtils.buildFileName("audio",
				this.host.itemData.getProjectId(), this.host.itemData.getItemNo(), ViewedFrom.Inside.ordinal()) + ImageUtils.getExtension("audio");
		File file = new File(WMMApplication.storagePath, fileNameAudio);

		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Stores width times height as the item's area, then returns it formatted with the unit
	 * suffix. For example 1200 by 1000 stores 1200000 in the item's own units.
	 */
	public String getAreaText() {

		this.host.itemData.setArea(this.host.itemData.getFrameWidth() * this.host.itemData.getFrameHeight());
		return MeasurementFormat.formatArea(host.itemData.getFrameWidth() * host.itemData.getFrameHeight(), host.itemData.getMeasurementUnit()) + ImageUtils.unitSuffix(host.itemData.getMeasurementUnit(), getActivity().getBaseContext(), 0);
	}


	/**
	 * Returns 0 when the audio file is missing; otherwise MediaPlayer reads it and reports the
	 * length in milliseconds. The stream closes after prepare, before the duration is read, and
	 * the player is released.
	 */
	public int getRecordingDuration() throws IOException {
		String fileName = ImageUtils.buildFileName("audio",
				this.host.itemData.getProjectId(), this.host.itemData.getItemNo(), ViewedFrom.Inside.ordinal()) + ImageUtils.getExtension("audio");
		File file = new File(WMMApplication.storagePath, fileName);
		if (!file.exists()) {
			return 0;
		}
		MediaPlayer mediaPlayer = new MediaPlayer();
		try (FileInputStream inputStream = new FileInputStream(file)) {
			mediaPlayer.setDataSource(inputStream.getFD());
			mediaPlayer.prepare();
		}
		int duration = mediaPlayer.getDuration();
		mediaPlayer.release();
		return duration;
	}

	/**
	 * This method will give index of spinner containing the String that is assign to item as location
	 *
	 * @return index of spinner containing the String that is assign to item as location
	 */
	public int getLocationPosition() {
		// An empty location gives -1, and a null one also -1 through the caught
		// NullPointerException. Other text is looked up in locationAdapter, so setupSpinners must
		// have run first.
		String otherLocationString = this.host.itemData.getLocation();

		int locationPosition;
		try {

			if (!otherLocationString.isEmpty()) {
				locationPosition = this.locationAdapter.getPosition(otherLocationString);
			} else {
				locationPosition = -1;

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			locationPosition = -1;
		}

		return locationPosition;
	}

	/**
	 * This method will assign materials to spinner
	 */
	public void setupSpinners() {

		getResources().getString(R.string.Device_Config).trim();
		String[] materials = null;

		try {

			materials = getMaterialOptions();
			this.materialAdapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, materials, 16);

			this.materialSpinner.setAdapter(this.materialAdapter);

			// A lone option, which filterMaterialOptions leaves disabled, is stored on the item
			// straight away along with its numeric ID.
			if (materials.length == 1) {
				this.host.itemData.setMaterialId(materialEntryFromValue(this.materialAdapter.getItem(0)));
				this.host.itemData.setMaterial(this.materialAdapter.getItem(0));
			}


			this.locationAdapter = new SpinnerAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.Location), 16);
			this.locationSpinner.setAdapter(this.locationAdapter);


		} catch (Exception e) {
			// A failure is only logged; the position lookups then fall back to their defaults
			// through their NullPointerException handlers.
			Log.e("", "" + e);

		}

	}

	/**
	 * This method will return the selected options for material
	 */
	public String[] getMaterialOptions() {
		// Reads the chosen material IDs from the default shared preferences, an empty set when
		// none are saved.
		Set<String> selections = PreferenceManager.getDefaultSharedPreferences(WMMApplication.context)
				.getStringSet("pref_key_materials_List", new HashSet<String>());
		String[] spinner_material_entries = getResources().getStringArray(R.array.material_entries);
		return filterMaterialOptions(spinner_material_entries, selections);
	}

	/**
	 * This method will give index of spinner containing the String that is assign to item as material
	 *
	 * @return index of spinner containing the String that is assign to item as material
	 */
	public int getMaterialPosition() {
		// An empty or null material gives position 0; otherwise materialAdapter is searched for
		// the stored text.
		String material = this.host.itemData.getMaterial();
		int materialPosition;
		try {
			if (!material.isEmpty()) {

				materialPosition = this.materialAdapter.getPosition(material);
			} else {
				materialPosition = 0;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			materialPosition = 0;
		}

		return materialPosition;
	}

	public String getPerimeterText() {
		// Stores twice the sum of width and height as the perimeter before formatting; 1200 by
		// 1000 gives 4400.
		this.host.itemData.setPerimeter((this.host.itemData.getFrameWidth() + this.host.itemData.getFrameHeight()) * 2);
		return MeasurementFormat.formatPerimeter((host.itemData.getFrameWidth() + host.itemData.getFrameHeight()) * 2, host.itemData.getMeasurementUnit()) + ImageUtils.unitSuffix(host.itemData.getMeasurementUnit(), getActivity().getBaseContext(), 1);
	}

	/**
	 * Starts the sound recorder screen for the given event.
	 *
	 * @param event current event pass it on next activity
	 */
	public void startSoundActivity(String event) {

		// The recorder gets the base audio file name without extension, built for the inside side,
		// plus the item's identity and viewed side; the request goes through the host activity
		// under 510.
		Intent startSound = new Intent(getActivity(), SoundRecorder.class);
		Bundle startSoundBundle = new Bundle();

		startSoundBundle.putString("FileName", ImageUtils.buildFileName("audio",
				this.host.itemData.getProjectId(), this.host.itemData.getItemNo(), ViewedFrom.Inside.ordinal()));
		startSoundBundle.putString("Event", event);
		startSoundBundle.putInt("projectId", this.host.itemData.getProjectId());
		startSoundBundle.putString("itemNo", this.host.itemData.getItemNo());
		startSoundBundle.putInt("viewedFrom", host.itemData.getViewedFrom());
		startSoundBundle.putInt("isDemoProject" , this.host.itemData.getDemoFlag());

		startSound.putExtras(startSoundBundle);
		getActivity().startActivityForResult(startSound, 510);

	}

	/**
	 * @param size_y     width of the source bitmap
	 * @param size_x     height of the source bitmap
	 * @param view_y     available height
	 * @param view_x     available width
	 * @param sourceBmap bitmap which is need to scale
	 * @return bitmap scaled to fit the available size, keeping its aspect ratio
	 */
	Bitmap scaleBitmap(float size_y, float size_x, float view_y, float view_x, Bitmap sourceBmap) {
		// The smaller ratio keeps the whole image inside the space: an 800 x 600 image in a space
		// 300 wide and 400 high gives factor min(300/800, 400/600) = 0.375 and a 300 x 225 result.
		// Filtering is off.
		float factor = Math.min(view_x / size_y, view_y / size_x);

		return Bitmap.createScaledBitmap(sourceBmap, Math.round(size_y * factor),
				Math.round(size_x * factor), false);
	}

	/**
	 * Loads the saved image of the item for the given side
	 *
	 * @return the saved image, or null when there is none
	 */
	Bitmap loadEmailImage(int viewedFrom) {
		// Looks for the side's TEMP file with the email image extension under storagePath; null
		// when it is missing or BitmapFactory cannot decode it.
		Bitmap lastSolveBmap = null;
		String imageName = ImageUtils.buildFileName("TEMP"
				, this.host.itemData.getProjectId(), this.host.itemData.getItemNo(), viewedFrom) + ImageUtils.getExtension("emailimages");
		File imgFile = new File(WMMApplication.storagePath + imageName);

		if (imgFile.exists()) {


			BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
			bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bmap = BitmapFactory.decodeFile(WMMApplication.storagePath + imageName,
					bmpOptions);

			lastSolveBmap = bmap;

		}

		return lastSolveBmap;
	}

	/**
	 * Applies the stored bottom style and clearance of the item to the design
	 *
	 * @param itemID        id of item
	 * @param design
	 * @param designFactory
	 */
	void applyBottomClearance(int itemID, SolutionDesign design, StyleFactory designFactory) {
		// Each apply method opens and closes its own SolutionDataSource. Values are stored as
		// text. The style number is parsed as a float and truncated, so "3.0" gives style 3.
		// A key never stored reads as "0"; text that Float.parseFloat rejects throws
		// NumberFormatException out of the method.
		SolutionDataSource mDemoRecord;
		mDemoRecord = new SolutionDataSource();
		mDemoRecord.open();

		int bottomColor = (int) Float.parseFloat(mDemoRecord.getValue(itemID, 104));

		float bottomclearance = Float.parseFloat(mDemoRecord.getValue(itemID, 101));

		float bottom = Float.parseFloat(mDemoRecord.getValue(itemID, 98));
		mDemoRecord.close();

		// The style is applied only with a nonzero clearance, so a zero clearance leaves the
		// design's default bottom style.
		if (bottomclearance != 0.0f) {
			design.setBottomStyle(designFactory.createStyle(bottomColor));
			design.setBottomClearance(bottomclearance);
		}
	}

	/**
	 * Applies the stored left style and clearance of the item to the design
	 *
	 * @param itemID        id of item
	 * @param design
	 * @param designFactory
	 */
	void applyLeftClearance(int itemID, SolutionDesign design, StyleFactory designFactory) {
		// Same pattern as the bottom: the style comes from key 103 and the clearance from key 100,
		// applied only when the clearance is nonzero.
		SolutionDataSource mDemoRecord;
		mDemoRecord = new SolutionDataSource();
		mDemoRecord.open();

		int leftColor = (int) Float.parseFloat(mDemoRecord.getValue(itemID, 103));

		float leftclearance = Float.parseFloat(mDemoRecord.getValue(itemID, 100));

		float left = Float.parseFloat(mDemoRecord.getValue(itemID, 97));
		mDemoRecord.close();

		if (leftclearance != 0.0f) {
			design.setLeftStyle(designFactory.createStyle(leftColor));
			design.setLeftClearance(leftclearance);
		}
	}

	/**
	 * Applies the stored top style and clearance of the item to the design
	 *
	 * @param itemID        id of item
	 * @param design
	 * @param designFactory
	 */
	void applyTopClearance(int itemID, SolutionDesign design, StyleFactory designFactory) {
		// Same pattern again: the style comes from key 105 and the clearance from key 102, applied
		// only when the clearance is nonzero.
		SolutionDataSource mDemoRecord;
		mDemoRecord = new SolutionDataSource();
		mDemoRecord.open();

		int topColor = (int) Float.parseFloat(mDemoRecord.getValue(itemID, 105));

		float topclearance = Float.parseFloat(mDemoRecord.getValue(itemID, 102));

		float top = Float.parseFloat(mDemoRecord.getValue(itemID, 99));
		mDemoRecord.close();

		if (topclearance != 0.0f) {
			design.setTopStyle(designFactory.createStyle(topColor));
			design.setTopClearance(topclearance);
		}
	}


    private Product applyProductModel(Product product) {
        product.setPrice(product.getPrice());
        return product;
    }

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
