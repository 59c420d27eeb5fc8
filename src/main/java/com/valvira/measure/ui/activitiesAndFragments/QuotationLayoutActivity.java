/*
 * Lets the user edit and keep the quotation layout: header and footer HTML, the print-price
 * switch, a footer logo and the email subject and body. onCreate builds the rich-text manager,
 * shows the quotation-only rows, loads stored values from AppPreferences and restores the
 * collapsed sections. onActivityResult serves two kinds of request: the header or footer ordinal
 * returns edited HTML from RtEditorActivity, and pickImageRequestCode returns a gallery image that
 * becomes the logo. The logo is kept as a Base64 string in logoPath and goes into the LayoutData
 * written to AppPreferences on up, back and onSaveInstanceState. Section toggling uses the same
 * 1/0 code as the saved instance state.
 */
package com.valvira.measure.ui.activitiesAndFragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.RTManager;
import com.valvira.measure.R;
import com.valvira.measure.ui.views.editText.WEditText;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.HeaderFooterEnum;

import java.io.File;
import java.io.IOException;

import unnamed.ActivityHost;
import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.ContentFormat;
import unnamed.HtmlText;
import unnamed.ImageUtils;
import unnamed.LayoutData;
import unnamed.RichEditorOptions;
import unnamed.RichEditorSetup;

/**
 * Handles every click on the screen, including the logo row, through the single onClick switch
 * below.
 */
public class QuotationLayoutActivity extends AppCompatActivity implements View.OnClickListener {

    LayoutData quotationData;
    /**
     * Bitmap decoded from the picked image and shown in logoImage; only the encoded form in
     * logoPath is saved.
     */
    private Bitmap logoBitmap;
    /**
     * Holds the Base64 text of the logo, not a file path; it stays empty until a logo is picked or
     * a stored one is loaded, and it is saved as it is.
     */
    String logoPath = "";
    String htmlResult;
    RTEditText headerEditor;
    RTEditText footerEditor;
    LinearLayout printPriceLayout, footerLogoLayout;
    Switch printPriceSwitch;
    /**
     * Request code for the gallery pick; onActivityResult tests it apart from the header and
     * footer ordinals.
     */
    int pickImageRequestCode = 200;
    /**
     * Shown by pickLogoImage and hidden again on any activity result.
     */
    ProgressBar progressBar;
    WEditText emailHeaderEditText, emailBodyEditText;
    Toolbar toolbar;
    View lineView;
    private ImageView logoImage;
    LinearLayout emailTitleLayout, documentTitleLayout, emailDetailsLayout, documentDetailsLayout;
    ImageButton emailExpandButton, documentExpandButton;
    /**
     * Created in onCreate before initViews, which turns on rich-text editing through it.
     */
    private RTManager rtEditorController;

    private void initViews() {
        headerEditor = (RTEditText) findViewById(R.id.etHeaderTxt);
        footerEditor = (RTEditText) findViewById(R.id.etFooterTxt);
        printPriceLayout = (LinearLayout) findViewById(R.id.llForPrintPrice);
        footerLogoLayout = (LinearLayout) findViewById(R.id.llFooterLogo);
        printPriceSwitch = (Switch) findViewById(R.id.switchForPrintPrice);
        logoImage = (ImageView) findViewById(R.id.ivLogo);
        lineView = findViewById(R.id.viewLine);

        // Turns on the print-price row, its divider line and the footer-logo row inside the shared
        // activity_header_footer layout.
        printPriceLayout.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        footerLogoLayout.setVisibility(View.VISIBLE);

        headerEditor.setOnClickListener(this);
        footerEditor.setOnClickListener(this);
        // A tap on the logo row starts the gallery pick through onClick.
        footerLogoLayout.setOnClickListener(this);
        rtEditorController.setRichTextEditing(headerEditor, true);
        rtEditorController.setRichTextEditing(footerEditor, true);

        emailHeaderEditText = (WEditText) findViewById(R.id.etEmailHeaderTxt);
        emailBodyEditText = (WEditText) findViewById(R.id.etEmailBodyTxt);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        emailTitleLayout = (LinearLayout) findViewById(R.id.ll_email_title);
        documentTitleLayout = (LinearLayout) findViewById(R.id.ll_document_title);
        emailTitleLayout.setOnClickListener(this);
        documentTitleLayout.setOnClickListener(this);

        emailDetailsLayout = (LinearLayout) findViewById(R.id.ll_email_details);
        documentDetailsLayout = (LinearLayout) findViewById(R.id.ll_document_details);

        emailExpandButton = (ImageButton) findViewById(R.id.ib_email_expand_collapse);
        documentExpandButton = (ImageButton) findViewById(R.id.ib_document_expand_collapse);
        emailExpandButton.setOnClickListener(this);
        documentExpandButton.setOnClickListener(this);
    }

    /**
     * Unlike the other layout screens, this snapshot carries the switch state and the Base64 logo;
     * every field is read fresh from the views at call time.
     */
    private void saveQuotationData(){
        quotationData = new LayoutData(headerEditor.getText(ContentFormat.HTML), footerEditor.getText(ContentFormat.HTML),
                printPriceSwitch.isChecked(), logoPath, emailHeaderEditText.getText().toString(), emailBodyEditText.getText().toString());
        AppPreferences.saveQuotationData(quotationData);
    }

    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The up arrow saves before finishing, so the stored quotation matches the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveQuotationData();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hidden before the result code is checked, so a cancelled pick or an editor return also
        // clears the spinner.
        progressBar.setVisibility(View.GONE);
        if (resultCode == RESULT_OK){
            htmlResult = data.getStringExtra("htmlContent");

            // The request code is the ordinal sent from onClick, so it picks the editor that
            // receives the returned HTML.
            if(requestCode == HeaderFooterEnum.HEADER.ordinal()){
                headerEditor.setText(new HtmlText(htmlResult));
            } else if (requestCode == HeaderFooterEnum.FOOTER.ordinal()){
                footerEditor.setText(new HtmlText(htmlResult));
            }

            // This test is separate from the header/footer chain, so a gallery result reaches it;
            // data.getData() is the picked image's content Uri.
            if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                try {

                    // The Uri is turned into a file path because the size check and the rotation
                    // both work on the file.
                    String selectedImagePath = ImageUtils.getPathFromUri(this, selectedImage);

                    File file = new File(selectedImagePath);
                    // Images of 1 MB or more are loaded scaled down
                    if(file.length() > 1048575L){
                        // For example, a 3,000,000-byte photo goes through loadScaledBitmap, while
                        // a 400,000-byte one is decoded at full size through MediaStore.
                        logoBitmap = ImageUtils.loadScaledBitmap(this, selectedImage);
                    } else {
                        logoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    }
                    // After any rotation the bitmap is encoded to Base64, and that string, not the
                    // path, becomes logoPath and later the saved LayoutData.
                    logoBitmap = ImageUtils.rotateBitmapIfNeeded(selectedImagePath,logoBitmap);
                    logoPath = ImageUtils.encodeBitmapToBase64(logoBitmap);
                    logoImage.setImageBitmap(logoBitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Saves on back as well, so back, the up arrow and a state save all persist the same data.
        super.onBackPressed();
        saveQuotationData();
    }

    @Override
    public void onClick(View view) {
        Intent i;
        // Header and footer taps open the editor with the current HTML; each section title shares
        // a case with its expand button, so either one toggles that section.
        switch (view.getId()){
            case R.id.etFooterTxt :
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.QUOTATION_PAGE_FOOTER_TEXT_CLICKED.toString());
                i = new Intent(this,RtEditorActivity.class);
                i.putExtra("title",getResources().getString(R.string.footer_text));
                i.putExtra("htmlContent", footerEditor.getText(ContentFormat.HTML));
                i.putExtra("isEditable", false);
                // The footer's enum ordinal is the request code that onActivityResult matches.
                startActivityForResult(i, HeaderFooterEnum.FOOTER.ordinal());
                break;
            case R.id.etHeaderTxt :
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.QUOTATION_PAGE_HEADER_TEXT_CLICKED.toString());
                i = new Intent(this,RtEditorActivity.class);
                i.putExtra("htmlContent", headerEditor.getText(ContentFormat.HTML));
                i.putExtra("title",getResources().getString(R.string.header_text));
                i.putExtra("isEditable", false);
                startActivityForResult(i, HeaderFooterEnum.HEADER.ordinal());
                break;

            case R.id.ib_document_expand_collapse:
            case R.id.ll_document_title:
                // A visible section collapses and shows the expand icon; a hidden one expands and
                // shows the collate icon.
                if (documentDetailsLayout.getVisibility() == View.VISIBLE) {
                    documentExpandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                    setDetailVisibility(1, documentDetailsLayout);
                } else {
                    documentExpandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_collate));
                    setDetailVisibility(0, documentDetailsLayout);
                }
                break;


            case R.id.ib_email_expand_collapse:
            case R.id.ll_email_title:

                if(emailDetailsLayout.getVisibility() == View.VISIBLE){
                    emailExpandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
                    setDetailVisibility(1, emailDetailsLayout);
                } else {
                    emailExpandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_collate));
                    setDetailVisibility(0, emailDetailsLayout);
                }

                break;

            case R.id.llFooterLogo:
                Log.d("FirebaseAnalytics", "Quotation Layout -> Footer Logo Import");
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.QUOTATION_PAGE_FOOTER_LOGO_CLICKED.toString());
                // The result of this pick comes back to onActivityResult under
                // pickImageRequestCode.
                pickLogoImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_footer);

        RichEditorSetup rteSetup = new RichEditorSetup(this, new ActivityHost(this), new RichEditorOptions(this, true));
        // RTManager gets the same savedInstanceState bundle and must exist before initViews.
        rtEditorController = new RTManager(rteSetup, savedInstanceState);

        setupToolbar();
        initViews();

        // Stored values, including the switch state, are loaded only when AppPreferences holds a
        // saved quotation.
        if(AppPreferences.getQuotationData() != null){
            quotationData = AppPreferences.getQuotationData();

            headerEditor.setText(new HtmlText(quotationData.getHeader()));
            footerEditor.setText(new HtmlText(quotationData.getFooter()));
            printPriceSwitch.setChecked(quotationData.isPrintPrice());
            emailHeaderEditText.setText(quotationData.getEmailHeader());
            emailBodyEditText.setText(quotationData.getEmailBody());

            // The logo is decoded and shown only when the stored value is non-empty, and it is
            // assigned back to logoPath so a later save keeps it instead of writing empty text.
            if(!AppPreferences.getQuotationData().getLogoPath().equalsIgnoreCase("")){
                logoImage.setImageBitmap(ImageUtils.decodeBitmapFromPath(quotationData.getLogoPath()));
                logoPath = quotationData.getLogoPath();
            }
        }

        // After recreation each section returns to the code written by onSaveInstanceState; on a
        // fresh start both begin collapsed.
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("collapsableEmailDetail")){
                setDetailVisibility(savedInstanceState.getInt("collapsableEmailDetail"), emailDetailsLayout);
            }

            if(savedInstanceState.containsKey("collapsableDocumentDetail")){
                setDetailVisibility(savedInstanceState.getInt("collapsableDocumentDetail"), documentDetailsLayout);
            }
        } else {
            setDetailVisibility(1, emailDetailsLayout);
            setDetailVisibility(1, documentDetailsLayout);
        }

        Log.d("ScreenTrack", "Quotation_Layout_Activity");
        AnalyticsTracker.AnalyticsLogger.logScreen(this, AnalyticsEventScreenName.QUOTATION_LAYOUT_SCREEN.toString());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Visible is stored as 0 (expand) and anything else as 1 (collapse), the same code
        // setDetailVisibility accepts, so onCreate passes it straight back.
        if(emailDetailsLayout.getVisibility() == View.VISIBLE){
            outState.putInt("collapsableEmailDetail", 0);
        } else {
            outState.putInt("collapsableEmailDetail", 1);
        }

        if(documentDetailsLayout.getVisibility() == View.VISIBLE){
            outState.putInt("collapsableDocumentDetail", 0);
        } else {
            outState.putInt("collapsableDocumentDetail", 1);
        }

        // Persisting here writes the quotation, logo included, to AppPreferences even when the
        // screen is not left by back or up.
        saveQuotationData();
    }

    public void pickLogoImage() {
        // The spinner stays up until onActivityResult hides it, whether or not an image was
        // chosen.
        progressBar.setVisibility(View.VISIBLE);
        // ACTION_PICK on the external images collection asks a gallery app to return one image
        // Uri.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, pickImageRequestCode);
    }

    // 1 collapses the section, 0 expands it
    void setDetailVisibility(int visibility, View view){
        // A code other than 1 or 0 leaves the view's visibility unchanged.
        if(visibility == 1){
            view.setVisibility(View.GONE);
        } else if(visibility == 0){
            view.setVisibility(View.VISIBLE);
        }
    }
}
