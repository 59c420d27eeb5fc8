/*
 * Edits the user's business profile in a data-bound form, submits it through the view model and
 * keeps the last successful profile in app preferences. onCreate builds the country list and the
 * business-type name map. It then binds a model taken from saved state, from stored preferences or
 * from placeholder strings, and populateForm turns that model's stored strings into field state.
 * Business types live in businessTypeIds as "; "-joined 1-based ids and products in productIds as
 * "; "-joined entry names; the two dialogs rewrite these, and fillModelFromForm turns them back
 * into stored form, swapping the Other marker for the typed text. Submitting validates the form,
 * shows a touch-blocking overlay and waits for uiStateObserver, which on success copies the picked
 * logo into place, saves the profile and finishes with RESULT_OK.
 */
package com.valvira.measure.ui.activitiesAndFragments.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.model.MyProfileModel;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.DemoProjectEnum;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.ImageUtils;
import unnamed.MyProfileBinding;
import unnamed.MyProfileListener;
import unnamed.MyProfileViewModel;

/**
 * setupSpinners registers this activity as the binding's listener, so the form's views call back
 * into the overridden methods here. The fields below hold form state that outlives a single dialog
 * and is saved or rebuilt when the activity is recreated.
 */
public class MyProfileActivity extends BaseActivity implements MyProfileListener {
    MyProfileBinding binding;
    MyProfileViewModel viewModel;
    /**
     * Request code passed to startActivityForResult in openImagePicker and matched in
     * onActivityResult; results with any other code are ignored there.
     */
    int pickImageRequestCode = 200;
    /**
     * Destination path for the logo, built in onActivityResult and also set on the model; the
     * picked file is copied there only after a successful update.
     */
    String logoUrl;
    /**
     * "; "-joined business type ids, each the 1-based position of a name in business_type_entries,
     * for example "2; 5"; empty means nothing is chosen, which fails validation.
     */
    String businessTypeIds = "";
    /**
     * Ids as strings, without repeats and in the order they were added; the business type dialog's
     * OK button builds both the label and businessTypeIds from this list, and the list survives
     * between openings.
     */
    ArrayList<String> businessTypeIdList = new ArrayList<>();
    /**
     * Positions ticked during the current opening of a dialog; both dialogs reset this list and
     * deselectedIds when they open, so the lists are shared but never span two openings.
     */
    private ArrayList<String> selectedIds;
    /**
     * Positions unticked during the current opening, removed from the id list on OK; each click
     * moves a position out of one list and into the other, so it is never in both.
     */
    private ArrayList<String> deselectedIds;
    /**
     * File path of a newly picked logo, or empty when none was picked; it is saved across
     * recreation and copied to the model's logo path after a successful update.
     */
    String localImagePath = "";
    /**
     * "; "-joined product names exactly as they appear in products_entries, for example "A; B"; on
     * load, free-text products are replaced by the last entry's name.
     */
    String productIds = "";
    /**
     * Chosen products as 0-based indexes into products_entries, kept as strings, without repeats
     * and in insertion order; the list persists between dialog openings.
     */
    ArrayList<String> productIdList = new ArrayList<>();
    /**
     * Business type names keyed 1..n by their position in business_type_entries, filled in by
     * setupSpinners.
     */
    Map<Integer, String> businessTypeNames = new HashMap<Integer, String>();
    /**
     * Receives the update result from the view model; every state clears the progress overlay
     * first, so the screen becomes touchable again.
     */
    final Observer<UIStateEnum> uiStateObserver = new Observer<UIStateEnum>() {
        @Override
        public void onChanged(final UIStateEnum uIStateEnum) {

            hideProgress();

            if (uIStateEnum == UIStateEnum.SUCCESSFUL) {

                // The copy runs only when a new logo was picked; the destination is the path
                // onActivityResult stored in the model, so a file appears there only after the
                // update reports success.
                if (localImagePath != null && !localImagePath.isEmpty()) {
                    File source = new File(localImagePath);
                    File destination = new File(binding.getModel().getLogoUrl());
                    try {
                        copyFile(source, destination);
                    } catch (IOException e) {
                        // A failed copy is only printed; the profile is still saved and the
                        // activity still finishes, so the stored logo path may point to no file,
                        // which loadLogoImage handles by checking that the file exists.
                        e.printStackTrace();
                    }
                }
                // keep the submitted profile in the app preferences
                AppPreferences.saveMyProfile(binding.getModel());

                setResult(RESULT_OK);
                finish();

            } else {
                // Any state other than SUCCESSFUL keeps the activity open with the form intact, so
                // the user can submit again.
                Toast.makeText(MyProfileActivity.this,
                        getResources().getString(R.string.server_error_msg), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    };

    /**
     * Must run before bindProfile, because populateForm needs the spinner adapter to select the
     * country and needs businessTypeNames to turn ids into names.
     */
    private void setupSpinners() {
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getCountryNames());
        binding.countrySpinner.setAdapter(countryAdapter);
        binding.setListener(this);

        // business types are keyed from 1 in the order of the resource array
        int i = 1;
        // Keys count from 1 so that they match findBusinessTypeId and the dialog's which + 1; with
        // five entries the keys are 1 to 5, and the last entry gets 5.
        String[] businessTypeEntries = getResources().getStringArray(R.array.business_type_entries);
        for (String data : businessTypeEntries) {
            businessTypeNames.put(i, data);
            i++;
        }

    }

    /**
     * Checks every section even after one fails, so each section's error text is updated in the
     * same pass; errors on individual text fields are set separately by showValidationErrors.
     */
    private boolean validateForm() {
        boolean isValidNameSection;
        boolean isValidBusinessTypeSection;
        boolean isValidProductsSection;
        boolean isValidCountry;

        // First name, last name, email and phone must all be non-empty; no format checks are made
        // here.
        if (binding.firstNameEditText.getText().toString().isEmpty() || binding.lastNameEditText.getText().toString().isEmpty()
                || binding.emailEditText.getText().toString().isEmpty() || binding.phoneEditText.getText().toString().isEmpty()) {
            isValidNameSection = false;
        } else {
            isValidNameSection = true;
        }
        if (businessTypeIds.isEmpty()) {
            isValidBusinessTypeSection = false;
            binding.businessTypeErrorText.setVisibility(View.VISIBLE);
        } else {
            isValidBusinessTypeSection = true;
            // The Other id is looked up by its display name; if business_type_entries has no such
            // name the result is 0, which no key uses.
            int iBusTypeNums = findBusinessTypeId(getResources().getString(R.string.Other));
            String sBusType = String.valueOf(iBusTypeNums);
            // A substring test on the joined ids: with Other as id 5, "2; 5" matches, and the
            // other business type field then must not be empty.
            if (businessTypeIds.contains(sBusType) && binding.otherBusinessTypeEditText.getText().toString().isEmpty()) {

                isValidBusinessTypeSection = false;
            }
            binding.businessTypeErrorText.setVisibility(View.GONE);
        }
        if (productIds.isEmpty()) {
            isValidProductsSection = false;
            binding.productsErrorText.setVisibility(View.VISIBLE);
        } else {
            isValidProductsSection = true;
            // Products are compared against the Other string rather than an id, since productIds
            // holds names.
            if (productIds.contains(getResources().getString(R.string.Other)) && binding.otherProductsEditText.getText().toString().isEmpty()) {

                isValidProductsSection = false;
            }
            binding.productsErrorText.setVisibility(View.GONE);
        }
        // The spinner's first item is the please_choose placeholder added by getCountryNames, so
        // leaving it selected fails this check.
        if (binding.countrySpinner.getSelectedItem().toString()
                .equals(getResources().getString(R.string.please_choose))) {

            isValidCountry = false;
            binding.countryErrorText.setVisibility(View.VISIBLE);
        } else {
            binding.countryErrorText.setVisibility(View.GONE);
            isValidCountry = true;
        }
        boolean isValidForm;
        isValidForm = isValidNameSection && isValidBusinessTypeSection && isValidProductsSection
                && isValidCountry;

        return isValidForm;
    }

    /**
     * Fills the form views from the profile model bound to the layout.
     */
    private void populateForm() {
        int i = 0;
        ArrayList<String> businessTypeResultList = new ArrayList<>();
        ArrayList<String> productsResultList = new ArrayList<>();

        // Business Type Section
        ArrayList<String> otherList = new ArrayList<>();
        // A null or empty stored value leaves businessTypeIds unchanged and shows the placeholder
        // text.
        if (null != binding.getModel().getBusinessType() && !binding.getModel().getBusinessType().isEmpty()) {
            businessTypeIds = binding.getModel().getBusinessType();
            // Splits on ";" with any surrounding whitespace, so "2;5" and "2 ; 5" both give the
            // items 2 and 5.
            List<String> businessTypeList = new ArrayList<>(
                    Arrays.asList(binding.getModel().getBusinessType().split("\\s*;\\s*")));
            for (int c = 0; c < businessTypeList.size(); c++) {
                // Items made only of digits are ids and map to names; anything else is free text
                // typed for Other.
                if (TextUtils.isDigitsOnly(businessTypeList.get(c))) {
                    businessTypeResultList.add(businessTypeNames
                            .get(Integer.parseInt(businessTypeList.get(c))));
                } else {
                    String[] businessTypeEntries = getResources()
                            .getStringArray(R.array.business_type_entries);
                    // Free text is swapped for the last entry's id: with five entries, "2; Custom"
                    // becomes "2; Custom; 5", then "; 2; Custom; 5" loses "; Custom" to give "; 2;
                    // 5", and stripping the leading "; " leaves "2; 5".
                    businessTypeIds = businessTypeIds + "; " + (businessTypeEntries.length);
                    otherList.add(businessTypeList.get(c));
                    String replacedBusinessTypeIds = (("; " + businessTypeIds)
                            .replace("; " + businessTypeList.get(c), "")).replaceFirst("^; ", "");
                    businessTypeIds = replacedBusinessTypeIds;
                }
            }
            // When there is free text, Other ends the label and the texts fill the other field
            // joined by ", "; the HashSet drops repeats but does not keep their order.
            if (otherList.size() != 0) {
                if (businessTypeResultList.isEmpty()) {
                    binding.businessTypeText.setText(getResources().getString(R.string.Other));
                } else {
                    String businessTypeEntries = TextUtils.join("; ", businessTypeResultList)
                            + "; " + getResources().getString(R.string.Other);
                    binding.businessTypeText.setText(businessTypeEntries);
                }
                String myOtherList = (TextUtils.join(", ", new HashSet<String>(otherList)));
                binding.otherBusinessTypeEditText.setText(myOtherList);
                binding.otherBusinessTypeLayout.setVisibility(View.VISIBLE);
            } else {
                String businessTypeEntries = (TextUtils.join("; ", businessTypeResultList));
                binding.businessTypeText.setText(businessTypeEntries);
                binding.otherBusinessTypeLayout.setVisibility(View.GONE);
            }
        } else {
            binding.businessTypeText.setText(getResources().getString(R.string.please_choose));
            binding.otherBusinessTypeLayout.setVisibility(View.GONE);
        }

        // Products Section

        String[] productsEntries = getResources().getStringArray(R.array.products_entries);
        ArrayList<String> productList = new ArrayList<>();
        ArrayList<String> otherProductList = new ArrayList<>();
        if (null != binding.getModel().getProducts() && !binding.getModel().getProducts().isEmpty()) {
            productIds = binding.getModel().getProducts();
            // Uses the same split rule as business types; each item is matched by exact,
            // case-sensitive name against products_entries.
            List<String> productListIds = new ArrayList<>(
                    Arrays.asList(binding.getModel().getProducts().split("\\s*;\\s*")));
            for (int c = 0; c < productListIds.size(); c++) {
                boolean ifOther = true;
                for (int i1 = 0; i1 < productsEntries.length; i1++) {
                    if (productListIds.get(c).equals(productsEntries[i1])) {
                        productList.add(productListIds.get(c));
                        ifOther = false;
                        break;
                    }
                }
                // An unmatched item is free text: the last entry's name is appended and the text
                // removed, so "A; Custom" becomes "A; Other" when Other is the last entry.
                if (ifOther) {
                    productIds = productIds + "; "
                            + (productsEntries[productsEntries.length - 1]);
                    otherProductList.add(productListIds.get(c));
                    String productId = (("; " + productIds).replace("; " + productListIds.get(c), ""))
                            .replaceFirst("^; ", "");
                    productIds = productId;
                }
            }
            // Follows the same display rule as business types: Other ends the label, and the free
            // texts fill the other products field.
            if (otherProductList.size() != 0) {
                if (productList.isEmpty()) {
                    binding.productsText.setText(getResources().getString(R.string.Other));
                } else {
                    String productEntries = TextUtils.join("; ", productList) + "; "
                            + getResources().getString(R.string.Other);
                    binding.productsText.setText(productEntries);
                }
                String myOtherList = (TextUtils.join(", ", new HashSet<String>(otherProductList)));
                binding.otherProductsEditText.setText(myOtherList);
                binding.otherProductsLayout.setVisibility(View.VISIBLE);
            } else {
                String productEntries = TextUtils.join("; ", productList);
                binding.productsText.setText(productEntries);
                binding.otherProductsLayout.setVisibility(View.GONE);
            }
        } else {
            binding.productsText.setText(getResources().getString(R.string.please_choose));
            binding.otherProductsLayout.setVisibility(View.GONE);
        }

        //Country Section
        ArrayList<String> countries = getCountryNames();
        // Selects the first list entry equal to the model's country; with no match or a null
        // country, the spinner keeps its current selection.
        for (; i < countries.size(); i++) {
            if (null != binding.getModel().getCountry()
                    && binding.getModel().getCountry().equals(countries.get(i))) {
                binding.countrySpinner.setSelection(i);
                break;
            }
        }
        // The logo is loaded only when the model has a non-empty logo path.
        if (null != binding.getModel().getLogoUrl() &&
                !binding.getModel().getLogoUrl().equalsIgnoreCase("")) {
            loadLogoImage();
        }

    }

    /**
     * Returns the key of the given business type name, or 0 if it is not found.
     */
    private int findBusinessTypeId(String businessTypeValue) {

        int iBusTypeNums;
        // Scans the whole map, since it is keyed by id rather than by name; the first entry whose
        // value equals the argument decides the result.
        for (Map.Entry<Integer, String> entry : businessTypeNames.entrySet()) {
            if (businessTypeValue.equals(entry.getValue())) {
                iBusTypeNums = entry.getKey();
                return iBusTypeNums;
            }
        }
        return 0;
    }

    /**
     * Shows the picked image, or else the saved logo if its file exists.
     */
    private void loadLogoImage() {

        String path;
        // A picked image takes priority over the saved logo, so after recreation the restored pick
        // is shown again.
        if (localImagePath.isEmpty()) {
            logoUrl = binding.getModel().getLogoUrl();
            File file = new File(logoUrl);
            // A missing file leaves the image view unchanged rather than failing.
            if (file.exists()) {
                path = logoUrl;
                Bitmap bitmap = ImageUtils.getRotatedBitmap(path, ImageUtils.decodeBitmap(path));
                binding.logoImageView.setImageBitmap(bitmap);
            }
        } else {
            path = localImagePath;
            Bitmap bitmap = ImageUtils.getRotatedBitmap(path, ImageUtils.decodeBitmap(path));
            binding.logoImageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onImagePickRequested() {
        openImagePicker();
    }

    /**
     * Opens a multi-choice dialog over products_entries whose ticks start from productIds.
     */
    @Override
    public void showProductsDialog() {
        // Only a match on the final stored item clears this flag; if that item matches no entry,
        // the last entry's box is ticked.
        boolean ifOther = true;
        selectedIds = new ArrayList<String>();
        deselectedIds = new ArrayList<String>();
        final String[] productsEntries = getResources().getStringArray(R.array.products_entries);
        final boolean[] checkedItems = new boolean[productsEntries.length];
        // Ticks are rebuilt from productIds on each opening, and their positions are added to
        // productIdList, so OK starts from the current selection.
        String products = productIds;
        if (!products.isEmpty()) {
            List<String> productList = new ArrayList<>(Arrays.asList(products.split("\\s*;\\s*")));

            for (int c = 0; c < productList.size(); c++) {
                for (int j = 0; j < productsEntries.length; j++) {
                    if (c == productList.size() - 1) {
                        if (productList.get(c).equals(productsEntries[j])) {
                            checkedItems[j] = true;
                            // Positions are stored as 0-based indexes, matching the which value
                            // the dialog reports.
                            addIfAbsent(productIdList, String.valueOf(j));
                            ifOther = false;
                            break;
                        }
                    } else {
                        if (productList.get(c).equals(productsEntries[j])) {
                            checkedItems[j] = true;
                            addIfAbsent(productIdList, String.valueOf(j));
                            break;
                        }
                    }
                }
            }
            if (ifOther) {
                checkedItems[productsEntries.length - 1] = true;
                addIfAbsent(productIdList, String.valueOf(productsEntries.length - 1));
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.business_products);
        // add checkbox list
        builder.setMultiChoiceItems(productsEntries, checkedItems
                , new DialogInterface.OnMultiChoiceClickListener() {
                    // Clicks are only recorded here; productIdList and productIds change on OK, so
                    // Cancel discards them.
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // add dialog items into array list
                        if (isChecked) {
                            if (!selectedIds.contains(String.valueOf(which))) {
                                selectedIds.add(String.valueOf(which));
                            }
                            if (deselectedIds.contains(String.valueOf(which))) {
                                deselectedIds.remove(String.valueOf(which));
                            }

                        } else {
                            if (selectedIds.contains(String.valueOf(which))) {
                                selectedIds.remove(String.valueOf(which));
                            }
                            if (!deselectedIds.contains(String.valueOf(which))) {
                                deselectedIds.add(String.valueOf(which));
                            }
                        }
                    }
                });
        // Not cancelable, so the dialog closes only through OK or Cancel.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.Dialog_Ok_BT_TV, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Adds the ticks before removing the unticks; new positions go to the end, so the
                // label follows the order of ticking: list ["2"] plus a tick on 0 gives entry 2
                // then entry 0.
                addAllIfAbsent(productIdList, selectedIds);
                removeAll(productIdList, deselectedIds);
                // add array list into string
                String products = "";
                for (int i = 0; i < productIdList.size(); i++) {
                    products += productsEntries[Integer.parseInt(productIdList.get(i))];
                    if (i != productIdList.size() - 1) {
                        products = products + "; ";
                    }
                }
                // productIds keeps names, not indexes, so validateForm and fillModelFromForm can
                // read it directly.
                productIds = products.trim();
                // text view set by products value
                if (products.isEmpty()) {
                    binding.productsText.setText(getResources()
                            .getString(R.string.please_choose));
                    binding.productsErrorText.setVisibility(View.VISIBLE);
                } else {
                    binding.productsText.setText(products.trim());
                    binding.productsErrorText.setVisibility(View.GONE);
                }
                String other = getResources().getString(R.string.Other);
                // A substring test on the joined names decides whether the other products field is
                // shown.
                if (productIds.contains(other)) {
                    binding.otherProductsLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.otherProductsLayout.setVisibility(View.GONE);
                }
                Log.d("FirebaseAnalytics", "Business Products Dialog Opened= " + products);
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.BUSINESS_PRODUCTS_VALUES_ADDED.toString());

            }
        });
        // alert dialog cancel button
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dismiss the dialog
                dialog.dismiss();
            }
        });
        AlertDialog mDialog = builder.create();
        mDialog.show();

    }

    /**
     * Opens a multi-choice dialog over business_type_entries whose ticks start from
     * businessTypeIds.
     */
    @Override
    public void showBusinessTypeDialog() {
        selectedIds = new ArrayList<String>();
        deselectedIds = new ArrayList<String>();
        final String[] businessTypeEntries = getResources()
                .getStringArray(R.array.business_type_entries);
        /*
        find the indexes associated with the items that are selected
         */
        final boolean[] checkedItems = new boolean[businessTypeEntries.length];
        // Parses the stored ids to tick boxes: id n ticks box n - 1, and any non-digit item ticks
        // the last box and adds the Other id.
        String businessType = businessTypeIds;
        if (!businessType.isEmpty()) {
            List<String> businessTypeList = new ArrayList<>(
                    Arrays.asList(businessType.split("\\s*;\\s*")));
            for (int c = 0; c < businessTypeList.size(); c++) {
                if (TextUtils.isDigitsOnly(businessTypeList.get(c))) {
                    // Needs each id to lie in 1..n, the range setupSpinners assigned, to stay
                    // inside checkedItems.
                    int temp = Integer.parseInt(businessTypeList.get(c)) - 1;
                    checkedItems[temp] = true;
                    addIfAbsent(businessTypeIdList, String.valueOf(Integer.parseInt(businessTypeList.get(c))));
                } else {
                    checkedItems[businessTypeEntries.length - 1] = true;
                    int iBusTypeNums = findBusinessTypeId(getResources().getString(R.string.Other));
                    addIfAbsent(businessTypeIdList, String.valueOf(iBusTypeNums));
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.business_type);

        // Built from another read of the same resource array, so box positions match
        // businessTypeEntries.
        builder.setMultiChoiceItems(getResources().getStringArray(R.array.business_type_entries)
                , checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    // which is the index of the item; business type ids start at 1

                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Records which + 1 so that the lists hold ids, not box positions; ticking
                        // the first box records "1".
                        if (isChecked) {
                            if (!selectedIds.contains(String.valueOf(which + 1))) {
                                selectedIds.add(String.valueOf(which + 1));

                            }
                            if (deselectedIds.contains(String.valueOf(which + 1))) {
                                deselectedIds.remove(String.valueOf(which + 1));
                            }
                        } else {
                            if (selectedIds.contains(String.valueOf(which + 1))) {

                                selectedIds.remove(String.valueOf(which + 1));
                            }
                            if (!deselectedIds.contains(String.valueOf(which + 1))) {
                                deselectedIds.add(String.valueOf(which + 1));
                            }
                        }
                    }
                });
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.Dialog_Ok_BT_TV, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the same add-then-remove merge as products; the label is built from
                // businessTypeNames in list order.
                addAllIfAbsent(businessTypeIdList, selectedIds);
                removeAll(businessTypeIdList, deselectedIds);

                String businessTypeResult = "";
                for (int i = 0; i < businessTypeIdList.size(); i++) {
                    String businessTypeEntries = businessTypeNames.get(Integer.parseInt(businessTypeIdList.get(i)));
                    businessTypeResult += businessTypeEntries;
                    if (i != businessTypeIdList.size() - 1) {
                        businessTypeResult = businessTypeResult + "; ";
                    }
                }
                if (businessTypeResult.isEmpty()) {
                    binding.businessTypeText.setText(getResources().getString(R.string.please_choose));
                    binding.businessTypeErrorText.setVisibility(View.VISIBLE);

                } else {
                    binding.businessTypeText.setText(businessTypeResult.trim());
                    binding.businessTypeErrorText.setVisibility(View.GONE);
                }
                // Unlike productIds, this stores ids; fillModelFromForm later replaces the Other
                // id with the typed text.
                businessTypeIds = TextUtils.join("; ", businessTypeIdList);
                int iBusTypeNums = findBusinessTypeId(getResources().getString(R.string.Other));
                String sBusType = String.valueOf(iBusTypeNums);

                // A substring test on the joined ids, as in validateForm, decides whether the
                // other business type field appears.
                if (businessTypeIds.contains(sBusType)) {
                    binding.otherBusinessTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.otherBusinessTypeLayout.setVisibility(View.GONE);
                }
                Log.d("FirebaseAnalytics", "Business Type Dialog Opened= " + businessTypeResult);
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.BUSINESS_TYPE_VALUES_ADDED.toString());

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dismiss the dialog
                dialog.dismiss();
            }
        });
        AlertDialog mDialog = builder.create();
        mDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        super.onActivityResult(requestCode, resultCode, data);
        // Hides the spinner shown by openImagePicker whatever the result, including a cancelled
        // pick.
        binding.logoProgressBar.setVisibility(View.GONE);
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // Kept so that a failed read restores the earlier pick instead of leaving a path that
            // could not be loaded.
            String previousImagePath = localImagePath;
            try {

                localImagePath = ImageUtils.getPathFromUri(this, uri);
                File imageFile = new File(localImagePath);
                long currentImageFileSize = imageFile.length();
                // files larger than this are decoded through ImageUtils instead of MediaStore
                int MAX_IMAGE_FILE_SIZE = 1048575;
                // 1048575 is one byte under 1 MiB, so files of 1048576 bytes or more take the
                // scaled decode, and smaller ones are read at full size through MediaStore.
                if (currentImageFileSize > MAX_IMAGE_FILE_SIZE) {
                    bitmap = ImageUtils.decodeScaledBitmap(this, uri);
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                }

                binding.logoImageView.setImageBitmap(ImageUtils.getRotatedBitmap(localImagePath, bitmap));
                // A new destination path is made on each pick; the model gets it now, but nothing
                // is copied there unless a later update succeeds.
                logoUrl = WMMApplication.storagePath
                        + ImageUtils.getProjectFolder(DemoProjectEnum.NO.ordinal()) +
                        ImageUtils.getImageFileName("camera");
                Log.d("FirebaseAnalytics", "Profile Logo Updated");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.PROFILE_LOGO_UPDATED.toString());

                binding.getModel().setLogoUrl(logoUrl);
            } catch (IOException e) {
                localImagePath = previousImagePath;
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK even without a submit, the same as the toolbar's up arrow.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model and its observer are set up before the profile is bound, and
        // setupSpinners runs before bindProfile so that populateForm finds the country adapter and
        // the name map.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_profile);
        super.setSupportActionBar(binding.toolbar);
        super.getSupportActionBar().setDisplayShowHomeEnabled(true);
        super.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        // ViewModelProviders returns the same view model for this activity across recreation, and
        // the observer is registered again with the new instance.
        viewModel = ViewModelProviders.of(this).get(MyProfileViewModel.class);
        viewModel.getUiState().observe(this, uiStateObserver);
        setupSpinners();
        Log.d("ScreenTrack", "My_Profile_Activity");
        AnalyticsTracker.AnalyticsLogger.logScreen(this, AnalyticsEventScreenName.MY_PROFILE_SCREEN.toString());

        // restore the state saved in onSaveInstanceState
        if (savedInstanceState != null) {
            // localImagePath is restored before bindProfile, so loadLogoImage, called from
            // populateForm, shows the picked image rather than the saved logo.
            if (savedInstanceState.containsKey("UriPathForProfileLogo")) {
                localImagePath = savedInstanceState.getString("UriPathForProfileLogo");
            }
            if (savedInstanceState.containsKey("isProgressing")) {
                // Restores the blocking overlay if an update was in progress when the activity was
                // destroyed.
                if (savedInstanceState.getBoolean("isProgressing")) {
                    showProgress();
                }
            }

            // The saved model already holds the form's edits in stored form, because
            // onSaveInstanceState runs fillModelFromForm before saving it.
            if (savedInstanceState.containsKey("MyProfileModel")) {
                bindProfile(true,
                        (MyProfileModel) savedInstanceState.getParcelable("MyProfileModel"));
            } else {
                bindProfile(false, null);
            }
        } else {
            bindProfile(false, null);
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (parent.getId() == binding.countrySpinner.getId()) {
            // Position 0 is the please_choose placeholder; choosing it leaves the model's previous
            // country in place.
            if (pos != 0) {
                String selectedItem = parent.getAdapter().getItem(pos).toString();
                binding.getModel().setCountry(selectedItem);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The progress state is read from the overlay's visibility.
        if (binding.progressLayout.getVisibility() == View.VISIBLE) {
            outState.putBoolean("isProgressing", true);
        } else {
            outState.putBoolean("isProgressing", false);
        }
        // Writes the dialog selections and the other texts into the model so they survive in the
        // parcel; this also marks the profile as filled and not a placeholder.
        fillModelFromForm(binding.getModel());
        outState.putParcelable("MyProfileModel", binding.getModel());
        // Saved even when empty, so onCreate finds the key after any recreation.
        outState.putString("UriPathForProfileLogo", localImagePath);
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView != null) {
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    /**
     * hide the progress bar
     */
    void hideProgress() {
        binding.progressLayout.setVisibility(View.INVISIBLE);
        // Clearing FLAG_NOT_TOUCHABLE gives input back to the window after showProgress set it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * show the progress bar and hide the keyboard
     */
    void showProgress() {
        binding.progressLayout.setVisibility(View.VISIBLE);
        // Blocks all touches on the window while an update runs, so the form cannot be edited or
        // submitted again until hideProgress.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        hideKeyboard();
    }

    /**
     * Returns the "please choose" entry followed by the sorted country names.
     */
    ArrayList<String> getCountryNames() {
        ArrayList<String> countries = new ArrayList<>();
        ArrayList<String> subCountries = new ArrayList<>();
        // Index 0 is always the placeholder, which validateForm and onItemSelected rely on.
        countries.add(getResources().getString(R.string.please_choose));
        String[] locales = Locale.getISOCountries();

        for (String countryCode : locales) {
            // Display names follow the device's default locale, so their text and order change
            // with the language; empty names and repeats are skipped.
            Locale obj = new Locale("", countryCode);
            String displayName = obj.getDisplayCountry();
            if (displayName.length() > 0 && !subCountries.contains(displayName)) {
                subCountries.add(obj.getDisplayCountry());
            }
        }
        // Sorted case-insensitively; the model stores the display name, not the ISO code.
        Collections.sort(subCountries, String.CASE_INSENSITIVE_ORDER);
        countries.addAll(subCountries);
        return countries;

    }

    /**
     * User will have to access their media library Intent.ACTION_PICK,
     * onActivityResult will give result for this request, self-defined
     * requestCode, to indicate his/her intent is to change the logo
     */
    public void openImagePicker() {
        binding.logoProgressBar.setVisibility(View.VISIBLE);
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickImageRequestCode);
    }

    /**
     * Copies the business types, products and the other-text fields of the form into the given model.
     */
    private void fillModelFromForm(MyProfileModel myProfileModel) {
        List<String> businessTypeList;
        String myOtherList;
        // Splitting an empty businessTypeIds gives one empty item, which joins back to an empty
        // string.
        businessTypeList = new ArrayList<>(
                Arrays.asList(businessTypeIds.split("\\s*;\\s*")));
        int iBusTypeNums = findBusinessTypeId(getResources().getString(R.string.Other));
        String otherBusType = String.valueOf(iBusTypeNums);
        // An exact match of the Other id is replaced by the whole other text placed at the end:
        // "2; 5" with the text "Custom" becomes "2; Custom". Several free texts that populateForm
        // joined with ", " come back as a single item.
        if (businessTypeList.contains(otherBusType)) {
            businessTypeList.remove(otherBusType);
        /*
            For Business Type
         */
            String businessType = binding.otherBusinessTypeEditText.getText().toString();
            businessTypeList.add(businessType);
        }
        myOtherList = TextUtils.join("; ", businessTypeList);
        myProfileModel.setBusinessType(myOtherList);
    /*
        For Product
     */
        List<String> mylist;
        String mylistString, products;
        final String[] productEntries = getResources().getStringArray(R.array.products_entries);
        mylist = new ArrayList<>(
                Arrays.asList(productIds.split("\\s*;\\s*")));
        // The last products entry is treated as Other and replaced the same way, so "A; Other"
        // with the text "Custom" becomes "A; Custom".
        if (mylist.contains(productEntries[productEntries.length - 1])) {
            mylist.remove(productEntries[productEntries.length - 1]);

            products = binding.otherProductsEditText.getText().toString();
            mylist.add(products);
        }
        mylistString = TextUtils.join("; ", mylist);
        myProfileModel.setProducts(mylistString);
        // These values are set on every call, including the call from onSaveInstanceState.
        myProfileModel.setProfileFilled("true");
        myProfileModel.setAppVersion(WMMApplication.getAppVersion());
        myProfileModel.setPlaceholderProfile("false");


    }

    /**
     * Binds the given model if loadedOrEdited is set, else the stored profile,
     * else a placeholder profile.
     */
    private void bindProfile(boolean loadedOrEdited, MyProfileModel userModel) {

        // With loadedOrEdited set, the given model is bound as it is; otherwise the stored profile
        // is used, and placeholder strings only when no stored profile exists.
        if (loadedOrEdited) {
            binding.setModel(userModel);
            populateForm();
        } else {
            if (null != AppPreferences.getMyProfile()) {
                binding.setModel(AppPreferences.getMyProfile());
                populateForm();
            } else {
                userModel = new MyProfileModel(getResources().getString(R.string.your_firt_name),
                        getResources().getString(R.string.your_last_name),
                        getResources().getString(R.string.your_companyname),
                        getResources().getString(R.string.your_address_line1),
                        getResources().getString(R.string.your_address_line2),
                        getResources().getString(R.string.your_town_city),
                        getResources().getString(R.string.your_state),
                        getResources().getString(R.string.your_zip),
                        getResources().getString(R.string.country_entry),
                        getResources().getString(R.string.your_tele),
                        getResources().getString(R.string.your_tele_other),
                        getResources().getString(R.string.your_email),
                        getResources().getString(R.string.quotation_email_hint),
                        getResources().getString(R.string.fabricator),
                        getResources().getString(R.string.windows_doors), " ");
                // The placeholder is bound without populateForm, so businessTypeIds and productIds
                // stay empty and both dialogs start with nothing ticked.
                binding.setModel(userModel);
            }
        }
    }

    /**
     * this method removes the given elements from the source array list
     */
    private void removeAll(ArrayList<String> source, ArrayList<String> elementsToRemove) {

        // Removes one occurrence per element; because addIfAbsent and addAllIfAbsent keep the
        // lists free of repeats, that removes the element entirely.
        for (String element : elementsToRemove) {
            if (source.contains(element)) {
                source.remove(element);
            }
        }
    }

    /**
     * this method show the validation errors when user click on the submit button
     */
    private void showValidationErrors(String[] productEntries) {
        // Only field-level errors are set here; validateForm has already updated the section error
        // texts and the country error.
        if (binding.firstNameEditText.getText().toString().isEmpty()) {
            binding.firstNameEditText.setError(getResources().getString(R.string.firstName_error));
        }
        if (binding.lastNameEditText.getText().toString().isEmpty()) {
            binding.lastNameEditText.setError(getResources().getString(R.string.lastName_error));
        }

        if (binding.emailEditText.getText().toString().isEmpty()) {
            binding.emailEditText.setError(getResources().getString(R.string.email_erro));
        }

        if (binding.phoneEditText.getText().toString().isEmpty()) {
            binding.phoneEditText.setError(getResources().getString(R.string.phone_error));
        }

        if (!businessTypeIds.isEmpty()) {
            int iBusTypeNums = findBusinessTypeId(getResources().getString(R.string.Other));
            String sBusType = String.valueOf(iBusTypeNums);
            // Repeats validateForm's Other checks to mark the fields that block submission; for
            // products, the last entry of productEntries is used as Other.
            if (businessTypeIds.contains(sBusType) && binding.otherBusinessTypeEditText.getText().toString().isEmpty()) {
                binding.otherBusinessTypeEditText.setError(getResources().getString(R.string.field_error));
            }
        }
        if (!productIds.isEmpty()) {
            if (productIds.contains(productEntries[productEntries.length - 1])) {
                if (binding.otherProductsEditText.getText().toString().isEmpty()) {
                    binding.otherProductsEditText.setError(getResources().getString(R.string.field_error));
                }
            }
        }

    }

    @Override
    public void submitProfile(MyProfileModel myProfileModel) {
        final String[] productEntries = getResources().getStringArray(R.array.products_entries);
        // On success the result arrives later through uiStateObserver; on failure nothing is sent
        // and no overlay is shown.
        if (validateForm()) {
            showProgress();
            // Must follow validateForm, since it rewrites the model's business types and products
            // from the current selections.
            fillModelFromForm(myProfileModel);
            viewModel.updateProfile(myProfileModel);
            Log.d("FirebaseAnalytics", "Profile Submit Clicked");
            AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.PROFILE_SUBMIT_CLICKED.toString());

        } else {
            showValidationErrors(productEntries);
        }
    }

    /**
     * Copies source to destination; does nothing if source does not exist.
     */
    private void copyFile(File source, File destination) throws IOException {
        FileChannel inChanel = null,
                outChanel = null;
        // A missing source returns quietly, so the caller sees no error.
        if (!source.exists()) {
            return;
        }
        try {
            // Copies the whole source with one transferFrom starting at position 0 of the
            // destination, which FileOutputStream has just truncated.
            inChanel = new FileInputStream(source).getChannel();
            outChanel = new FileOutputStream(destination).getChannel();
            if (outChanel != null && inChanel != null) {
                outChanel.transferFrom(inChanel, 0, inChanel.size());
            }
        } finally {
            // The nested finally closes the output channel even if closing the input channel
            // throws.
            try {
                if (inChanel != null) {
                    inChanel.close();
                }
            } finally {
                if (outChanel != null) {
                    outChanel.close();
                }
            }
        }
    }

    /**
     * Keeps the id lists free of repeats, which removeAll depends on.
     */
    private void addIfAbsent(ArrayList<String> source, String elementToAdd) {
        if (!source.contains(elementToAdd)) {
            source.add(elementToAdd);
        }
    }

    /**
     * Applies the same rule to a batch, keeping the order of the new elements.
     */
    private void addAllIfAbsent(ArrayList<String> source, ArrayList<String> elementsToAdd) {
        for (String element : elementsToAdd) {
            if (!source.contains(element)) {
                source.add(element);
            }
        }
    }

}
