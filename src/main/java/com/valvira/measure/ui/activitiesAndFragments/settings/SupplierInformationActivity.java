/*
 * Edits the supplier's contact details and logo, filling the form in onCreate from the stored
 * SupplierData or a blank one. Tapping the logo opens the system image picker; the returned image
 * is reduced to a quarter of its width and height, shown, and kept as an encoded string in
 * logoData. saveSupplier validates the email and stores a new SupplierData through AppPreferences
 * only when the email field has no error. It runs on toolbar navigation, on back, and whenever
 * instance state is saved.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.valvira.measure.R;
import com.valvira.measure.ui.views.editText.WEditText;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;

import java.io.IOException;

import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.ImageUtils;
import unnamed.SupplierData;

/*--------------------------------------------------------------------------------
 *
 *      Android Class Documentation
 *
 *	//brief -  Supplier Information Activity implementation, it provides Supplier Information
 *	activity view interface for its Supplier Information view hierarchy & layout files.
 *
 --------------------------------------------------------------------------------*/

public class SupplierInformationActivity extends AppCompatActivity {

    ImageView logoImage;
    WEditText nameField;
    WEditText address1Field;
    WEditText address2Field;
    WEditText cityField;
    WEditText stateField;
    WEditText zipField;
    WEditText countryField;
    WEditText phoneField;
    WEditText otherPhoneField;
    WEditText emailField;
    TextInputLayout emailInputLayout;
    /**
     * Request code sent with the picker intent and matched again in onActivityResult.
     */
    int pickImageRequestCode = 200;
    Toolbar toolbar;
    SupplierData supplier;
    /**
     * Encoded logo that saveSupplier stores; it stays empty until a stored logo is loaded or a new
     * one is picked.
     */
    String logoData = "";
    ProgressBar progressBar;

    //Method to bind the views from the layout files
    private void bindViews(){
        logoImage = (ImageView) findViewById(R.id.ivLogo);
        nameField = (WEditText) findViewById(R.id.etName);
        address1Field = (WEditText) findViewById(R.id.etAddress1);
        address2Field = (WEditText) findViewById(R.id.etAddress2);
        cityField = (WEditText) findViewById(R.id.etCity);
        stateField = (WEditText) findViewById(R.id.etState);
        zipField = (WEditText) findViewById(R.id.etZip);
        countryField = (WEditText) findViewById(R.id.etCountry);
        phoneField = (WEditText) findViewById(R.id.etPhone);
        otherPhoneField = (WEditText) findViewById(R.id.etOtherPhone);
        emailField = (WEditText) findViewById(R.id.etEmail);
        emailInputLayout = (TextInputLayout) findViewById(R.id.inputEmail);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Because the callers finish regardless, details entered with an invalid email are not stored;
     * an empty email passes validation and is saved.
     */
    private void saveSupplier(){
        validateEmail();
        // getError is null exactly when validateEmail accepted the address.
        if(emailInputLayout.getError() == null) {
            supplier = new SupplierData(nameField.getText().toString(), address1Field.getText().toString(), address2Field.getText().toString(), cityField.getText().toString(),
                stateField.getText().toString(), zipField.getText().toString(), countryField.getText().toString(), phoneField.getText().toString(), otherPhoneField.getText().toString(),
                emailField.getText().toString(), logoData);
            AppPreferences.setSupplier(supplier);
        }
    }
    //Method called to setup the custom toolbar
    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Tapping the navigation icon saves and then finishes, the same sequence as the back
        // button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                saveSupplier();

                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress bar shown by pickLogo is hidden for every result, including a cancelled
        // pick or another request code.
        progressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if(requestCode == pickImageRequestCode && resultCode == RESULT_OK){
            Log.e("Supplier", "showing progressbar");
            Uri imageUri  = data.getData();
            Bitmap bitmapimage = null;

            try {
                bitmapimage = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                // Scaling each side to a quarter, for example 2000 x 1600 pixels down to 500 x
                // 400, before encoding keeps the stored string smaller.
                Bitmap scaledBitmap = ImageUtils.scaleBitmap(bitmapimage, bitmapimage.getWidth()/4, bitmapimage.getHeight()/4);
                logoImage.setImageBitmap(scaledBitmap);
                logoData = ImageUtils.bitmapToString(scaledBitmap);
                progressBar.setVisibility(View.GONE);
                Log.e("Supplier", "stopping progressbar");
            } catch (IOException e) {
                // On a read failure, the shown logo and logoData keep their previous values.
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                Log.e("Supplier", "stopping progressbar");
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled without calling super; the activity finishes itself after the save
        // attempt.
        saveSupplier();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_details);
        setupToolbar();
        bindViews();
        // Screen tracking
        Log.d("ScreenTrack", "Supplier_Information_Activity");
        AnalyticsTracker.AnalyticsLogger.logScreenView( this, AnalyticsEventScreenName.SUPPLIER_INFORMATION_SCREEN.toString());
        // If stored data exists it is loaded; otherwise a blank SupplierData fills the form.
        if(AppPreferences.getStoredSupplierData() != null){
            supplier = AppPreferences.loadSupplier();
        }
        else{
            supplier = new SupplierData();
        }
        nameField.setText(supplier.getName());
        address1Field.setText(supplier.getAddress1());
        address2Field.setText(supplier.getAddress2());
        cityField.setText(supplier.getCity());
        stateField.setText(supplier.getState());
        zipField.setText(supplier.getZip());
        countryField.setText(supplier.getCountry());
        phoneField.setText(supplier.getPhone());
        otherPhoneField.setText(supplier.getOtherPhone());
        emailField.setText(supplier.getEmail());
        // An empty logo string means no logo; otherwise it is decoded for display and copied into
        // logoData, so a later save keeps it without re-picking.
        if(!supplier.getLogo().equalsIgnoreCase("")) {
            logoImage.setImageBitmap(ImageUtils.stringToBitmap(supplier.getLogo()));
            logoData = supplier.getLogo();
        }
        logoImage.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             pickLogo();
                                         }
                                     }
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving here persists edits when the system saves state, such as when the activity goes
        // to the background while the picker is open.
        saveSupplier();
    }

    void validateEmail() {
        if (!emailField.getText().toString().isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            emailInputLayout.setErrorEnabled(true);
            emailInputLayout.setError(getString(R.string.email_invalid_msg));
        } else {
            emailInputLayout.setErrorEnabled(false);
            emailInputLayout.setError(null);

        }
    }

    public void pickLogo(){
        // The bar is shown before the picker is launched and hidden again in onActivityResult.
        progressBar.setVisibility(View.VISIBLE);
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                               MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                       startActivityForResult(pickPhoto , pickImageRequestCode);
    }
}
