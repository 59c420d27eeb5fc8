/*
 * Shows the saved pricing (unit prices, tax description, material and installation tax rates, and
 * the length and area units) in editable fields and writes it back through AppPreferences when the
 * user leaves through the toolbar navigation icon or the back button. onCreate binds the views,
 * builds the unit spinners, then fills everything from the stored PricingData or from a fresh
 * default one. Unit choices are kept as enum ordinals: they are read from the spinners by their
 * item text when saving and restored as spinner positions when loading.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.ui.views.editText.EditPercentage;
import com.valvira.measure.ui.views.editText.EditPrice;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.AreaEnum;
import com.valvira.measure.utilities.wenum.LengthEnum;
import com.valvira.measure.utilities.wenum.MeasurementUnit;

import java.util.Currency;
import java.util.Locale;

import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.PricingData;
import unnamed.SpinnerAdapter;

/*--------------------------------------------------------------------------------
 *
 *      Android Class Documentation
 *
 *	//brief - Pricing screen implementation, it provides Pricing activity view interface for its
 *	Pricing view hierarchy & layout files.
 *
 --------------------------------------------------------------------------------*/

public class PricingActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    /**
     * Adapters for the unit spinners; their item order comes from the PriceLength and PriceArea
     * string arrays.
     */
    private SpinnerAdapter areaAdapter;
    private SpinnerAdapter lengthAdapter;
    EditPrice eachCost;
    EditPrice lengthCost;
    EditPrice areaCost;
    EditPrice eachPrice;
    EditPrice lengthPrice;
    EditPrice areaPrice;
    EditPrice lengthUnit;
    EditPrice areaUnit;
    EditText description;
    EditPercentage materialTaxRate;
    EditPercentage installationTaxRate;
    Spinner areaSpinner;
    Spinner lengthSpinner;
    TextView eachPriceLabel;
    TextView lengthPriceLabel;
    TextView areaPriceLabel;
    Toolbar toolbar;
    /**
     * The pricing currently loaded; savePricing replaces it with a new object each time it runs.
     */
    PricingData pricing;


    /**
     * Looks up every field from activity_pricing, initializes the custom edit views and sets the
     * price heading labels; it must run before setupSpinners and before onCreate writes values,
     * since both use these fields.
     */
    private void bindViews()
    {

        eachPriceLabel = (TextView) findViewById(R.id.tvPriceEach);
        lengthPriceLabel = (TextView) findViewById(R.id.tvPriceLength);
        areaPriceLabel = (TextView) findViewById(R.id.tvPriceArea);
        eachCost = (EditPrice) findViewById(R.id.etEachCost);
        lengthCost = (EditPrice) findViewById(R.id.etLengthCost);
        areaCost = (EditPrice) findViewById(R.id.etAreaCost);
        eachPrice = (EditPrice) findViewById(R.id.etEachPrice);
        lengthPrice = (EditPrice) findViewById(R.id.etLengthPrice);
        areaPrice = (EditPrice) findViewById(R.id.etAreaPrice);
        lengthUnit = (EditPrice) findViewById(R.id.etLengthUnit);
        areaUnit = (EditPrice) findViewById(R.id.etAreaUnit);
        description = (EditText)findViewById(R.id.etDescription);
        materialTaxRate = (EditPercentage) findViewById(R.id.etTaxRateMat);
        installationTaxRate = (EditPercentage) findViewById(R.id.etTaxRateInst);
        lengthSpinner = (Spinner) findViewById(R.id.spPriceLength);
        areaSpinner = (Spinner) findViewById(R.id.spPriceArea);

        //Initialize the pricing edit views.
        eachCost.initialize();
        lengthCost.initialize();
        areaCost.initialize();
        eachPrice.initialize();
        lengthPrice.initialize();
        areaPrice.initialize();
        lengthUnit.initialize();
        areaUnit.initialize();
        materialTaxRate.initialize();
        installationTaxRate.initialize();

        // Tax rates are percentages, so both fields are limited to the range 0 through 100.
        materialTaxRate.setRange(0.0, 100.0);
        installationTaxRate.setRange(0.0, 100.0);

        Currency currency = null;
        try {
            currency = Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            // The default locale has no supported country, so no currency is available.
        }
        // The each-price heading is the formatted Price heading followed by the each_price text,
        // while the length and area headings use the formatted heading alone.
        String eachPriceLabelText = String.format(getResources().getString(R.string.priceHeadingFormatWithoutSymbol), getResources().getString(R.string.Price)) + getResources().getString(R.string.each_price);
        eachPriceLabel.setText(eachPriceLabelText);
        lengthPriceLabel.setText(String.format(getResources().getString(R.string.priceHeadingFormatWithoutSymbol),getResources().getString(R.string.Price)));
        areaPriceLabel.setText(String.format(getResources().getString(R.string.priceHeadingFormatWithoutSymbol),getResources().getString(R.string.Price)));
    }

    private void savePricing()
    {
        // Captures the current field values into a new PricingData; the unit choices are set
        // separately from the spinners below.
        pricing = new PricingData(Double.valueOf(eachPrice.getValue()),Double.valueOf(lengthPrice.getValue()),Double.valueOf(areaPrice.getValue()),description.getText().toString(),Double.valueOf(materialTaxRate.getValue()),Double.valueOf(installationTaxRate.getValue()));
        pricing.setArea_price(areaPrice.getValue());
        // The area unit is chosen by comparing the selected item text, ignoring case, with the
        // permsq string; any other selection is stored as FeetSquare.
        if(areaSpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.permsq)))
        {
            pricing.setAreaMtSqOrFtSq(AreaEnum.MeterSquare.ordinal());
        }
        else
        {
            pricing.setAreaMtSqOrFtSq(AreaEnum.FeetSquare.ordinal());
        }
        // Same rule for length: text equal to the perm string stores Meter's ordinal, anything
        // else stores Feet's.
        if(lengthSpinner.getSelectedItem().toString().equalsIgnoreCase(getResources().getString(R.string.perm)))
        {
            pricing.setLengthMtOrFt(LengthEnum.Meter.ordinal());
        }
        else
        {
            pricing.setLengthMtOrFt(LengthEnum.Feet.ordinal());
        }
        // Persists the whole object, replacing the previously stored pricing.
        AppPreferences.setPricing(pricing);

    }

    //Method called to setup the custom toolbar
    private void setupToolbar(){

        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation icon saves and finishes directly rather than going through
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                savePricing();
                finish();
            }
        });
    }

    private void setupSpinners(){
        // Both adapters use the application context and the same 16.0F argument; the activity
        // itself is registered as the selection listener.
        lengthAdapter = new SpinnerAdapter(WMMApplication.getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.PriceLength),16.0F);
        lengthSpinner.setAdapter(lengthAdapter);
        lengthSpinner.setOnItemSelectedListener(this);

        areaAdapter = new SpinnerAdapter(WMMApplication.getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.PriceArea),16.0F);
        areaSpinner.setAdapter(areaAdapter);
        areaSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Pricing is saved on back as well as on toolbar navigation, so both ways out persist the
        // edits.
        savePricing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricing);
        MeasurementUnit currentUnit = MeasurementUnit.CM;
        setupToolbar();
        bindViews();
        setupSpinners();

        // Without stored pricing, a default PricingData supplies the initial field values.
        if(AppPreferences.getPricing() != null){
            pricing = AppPreferences.getPricing();
        }
        else{
            pricing = new PricingData();
        }
        eachPrice.setValue(pricing.getEach_price());
        lengthPrice.setValue(pricing.getLength_price());
        areaPrice.setValue(pricing.getArea_price());
        description.setText(pricing.getTax_desc());
        materialTaxRate.setValue(pricing.getTax_rate_material());
        installationTaxRate.setValue(pricing.getTax_rate_installation());
        // The stored ordinal is used directly as the spinner position, so the PriceArea array must
        // list units in AreaEnum order; any stored value other than MeterSquare's ordinal selects
        // the FeetSquare position.
        if(pricing.getAreaMtSqOrFtSq() == AreaEnum.MeterSquare.ordinal()){
            areaSpinner.setSelection(AreaEnum.MeterSquare.ordinal());
        }
        else{
            areaSpinner.setSelection(AreaEnum.FeetSquare.ordinal());
        }
        // Likewise the PriceLength array must follow LengthEnum order for the restored position to
        // match what savePricing later reads back by text.
        if(pricing.getLengthMtOrFt() == LengthEnum.Meter.ordinal())
        {
            lengthSpinner.setSelection(LengthEnum.Meter.ordinal());
        }
        else
        {
            lengthSpinner.setSelection(LengthEnum.Feet.ordinal());
        }
        // Screen tracking
        Log.d("ScreenTrack", "Pricing_Activity");
        AnalyticsTracker.AnalyticsLogger.logScreenView( this, AnalyticsEventScreenName.PRICING_SCREEN.toString());
    }

    /**
     * Selection changes need no handling here because savePricing reads each spinner's current
     * item when the screen is left.
     */
    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
