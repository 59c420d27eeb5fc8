/*
 * Lets the user edit and keep the header, footer, email subject and email body used for the
 * measurement sheet. onCreate builds the rich-text manager, sets up the toolbar and views, fills
 * the fields from AppPreferences and restores which detail sections are collapsed. A tap on the
 * header or footer opens RtEditorActivity with the current HTML, and onActivityResult writes the
 * returned HTML into the matching editor. A new LayoutData snapshot goes to AppPreferences on the
 * up arrow, on back and in onSaveInstanceState. The email and document sections toggle through
 * setDetailVisibility, whose 1/0 code is also what the instance state stores.
 */
package com.valvira.measure.ui.activitiesAndFragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.RTManager;
import com.valvira.measure.R;
import com.valvira.measure.ui.views.editText.WEditText;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.HeaderFooterEnum;

import unnamed.ActivityHost;
import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.ContentFormat;
import unnamed.HtmlText;
import unnamed.LayoutData;
import unnamed.RichEditorOptions;
import unnamed.RichEditorSetup;

/**
 * Handles every click on the screen through the single onClick switch below.
 */
public class MeasurementSheetLayoutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Rebuilt as a new object on every save rather than changed in place; onCreate also sets it
     * from AppPreferences.
     */
    LayoutData sheetData;
    /**
     * Holds only the most recent HTML returned by the editor screen.
     */
    String htmlResult;
    RTEditText headerEditor;
    RTEditText footerEditor;
    WEditText emailHeaderEditText, emailBodyEditText;
    Toolbar toolbar;
    LinearLayout emailTitleLayout, documentTitleLayout, emailDetailsLayout, documentDetailsLayout;
    ImageButton emailExpandButton, documentExpandButton;
    /**
     * Created in onCreate from the saved state bundle; initViews calls it, so it must exist before
     * initViews runs.
     */
    private RTManager rtEditorController;

    private void initViews() {
        headerEditor = (RTEditText) findViewById(R.id.etHeaderTxt);
        footerEditor = (RTEditText) findViewById(R.id.etFooterTxt);

        // A tap on either rich-text field goes to onClick, which opens RtEditorActivity for that
        // field.
        headerEditor.setOnClickListener(this);
        footerEditor.setOnClickListener(this);
        rtEditorController.setRichTextEditing(headerEditor, true);
        rtEditorController.setRichTextEditing(footerEditor, true);

        emailHeaderEditText = (WEditText) findViewById(R.id.etEmailHeaderTxt);
        emailBodyEditText = (WEditText) findViewById(R.id.etEmailBodyTxt);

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
     * Reads all four fields fresh from the views; false and null fill the print-price and logo
     * slots, which this screen does not use. initViews must have run first, since every view is
     * read here.
     */
    private void saveSheetData(){
        sheetData = new LayoutData(headerEditor.getText(ContentFormat.HTML), footerEditor.getText(ContentFormat.HTML),
                false, null,emailHeaderEditText.getText().toString(), emailBodyEditText.getText().toString());
        AppPreferences.saveMeasurementSheetData(sheetData);
    }

    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The up arrow saves before finishing, so the stored data matches what is on screen when
        // the user leaves.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSheetData();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves both editors unchanged.
        if (resultCode == RESULT_OK){
            htmlResult = data.getStringExtra("htmlContent");

            // The request code is the ordinal that onClick sent, so it tells whether the header or
            // the footer came back; a code matching neither is ignored.
            if(requestCode == HeaderFooterEnum.HEADER.ordinal()){
                headerEditor.setText(new HtmlText(htmlResult));
            } else if (requestCode == HeaderFooterEnum.FOOTER.ordinal()){
                footerEditor.setText(new HtmlText(htmlResult));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Saves on the back path too, so leaving by back, by the up arrow or through a state save
        // all write the same LayoutData.
        super.onBackPressed();
        saveSheetData();
    }

    @Override
    public void onClick(View view) {
        Intent i;
        // The two section titles share a case with their expand buttons, so a tap on either one
        // toggles the same section.
        switch (view.getId()){
            case R.id.etFooterTxt :
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.MEASURESHEET_PAGE_FOOTER_TEXT_CLICKED.toString());
                i = new Intent(this,RtEditorActivity.class);
                i.putExtra("htmlContent", footerEditor.getText(ContentFormat.HTML));
                i.putExtra("title",getResources().getString(R.string.footer_text));
                i.putExtra("isEditable", false);
                // The footer's enum ordinal becomes the request code that onActivityResult checks.
                startActivityForResult(i, HeaderFooterEnum.FOOTER.ordinal());
                break;
            case R.id.etHeaderTxt :
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.MEASURESHEET_PAGE_HEADER_TEXT_CLICKED.toString());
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
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_footer);

        RichEditorSetup rteSetup = new RichEditorSetup(this, new ActivityHost(this), new RichEditorOptions(this, true));
        // RTManager gets the same savedInstanceState bundle, and it is built before initViews,
        // which turns on rich-text editing through it.
        rtEditorController = new RTManager(rteSetup, savedInstanceState);

        setupToolbar();
        initViews();

        // Stored texts are loaded only when AppPreferences has a saved sheet; otherwise the fields
        // keep what the layout gives them.
        if(AppPreferences.getMeasurementSheetData() != null){
            sheetData = AppPreferences.getMeasurementSheetData();

            headerEditor.setText(new HtmlText(sheetData.getHeader()));
            footerEditor.setText(new HtmlText(sheetData.getFooter()));
            emailHeaderEditText.setText(sheetData.getEmailHeader());
            emailBodyEditText.setText(sheetData.getEmailBody());
        }

        // After recreation each section goes back to the code written by onSaveInstanceState; on a
        // fresh start both sections begin collapsed.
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

        Log.d("ScreenTrack", "Measurement_Sheet_Layout");
        AnalyticsTracker.AnalyticsLogger.logScreen(this, AnalyticsEventScreenName.MEASUREMENT_SHEET_LAYOUT_SCREEN.toString());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the code setDetailVisibility accepts: visible is saved as 0 (expand) and anything
        // else as 1 (collapse), so onCreate can pass it straight back.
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

        // The texts are persisted here as well, so a state save writes them to AppPreferences even
        // if the screen is never left by back or up.
        saveSheetData();
    }

    // 1 collapses the section, 0 expands it
    void setDetailVisibility(int visibility, View view){
        // A code other than 1 or 0 leaves the view's visibility as it is.
        if(visibility == 1){
            view.setVisibility(View.GONE);
        } else if(visibility == 0){
            view.setVisibility(View.VISIBLE);
        }
    }
}
