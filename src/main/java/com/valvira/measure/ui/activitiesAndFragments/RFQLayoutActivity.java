/*
 * Lets the user edit and keep the header, footer, email subject and email body used for RFQ
 * documents. onCreate sets up the rich-text manager, toolbar and views, then loads the stored RFQ
 * texts from AppPreferences and restores the collapsed state of the email and document sections.
 * Header and footer taps hand the current HTML to RtEditorActivity under the enum ordinal as
 * request code, and onActivityResult puts the returned HTML into the matching editor. saveRfqData
 * writes a fresh LayoutData to AppPreferences on up, back and onSaveInstanceState. The 1/0 code
 * used by setDetailVisibility is also the value kept in the instance state.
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
public class RFQLayoutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced with a new object on every save; onCreate also sets it from AppPreferences.
     */
    LayoutData rfqData;
    /**
     * Keeps only the latest HTML returned by the editor screen.
     */
    String htmlResult;
    RTEditText headerEditor;
    RTEditText footerEditor;
    WEditText emailHeaderEditText, emailBodyEditText;
    Toolbar toolbar;
    LinearLayout emailTitleLayout, documentTitleLayout, emailDetailsLayout, documentDetailsLayout;
    ImageButton emailExpandButton, documentExpandButton;
    /**
     * Built in onCreate from the saved state bundle; initViews depends on it being set already.
     */
    private RTManager rtEditorController;

    private void initViews() {
        headerEditor = (RTEditText) findViewById(R.id.etHeaderTxt);
        footerEditor = (RTEditText) findViewById(R.id.etFooterTxt);

        // A tap on either rich-text field is routed to onClick, which opens RtEditorActivity for
        // it.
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
     * Reads each view at call time, so initViews must have run; false and null fill the
     * print-price and logo slots, which this screen does not use.
     */
    private void saveRfqData(){
        rfqData = new LayoutData(headerEditor.getText(ContentFormat.HTML), footerEditor.getText(ContentFormat.HTML),
                false, null,emailHeaderEditText.getText().toString(), emailBodyEditText.getText().toString());
        AppPreferences.saveRfqData(rfqData);
    }

    private void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The up arrow saves first, then finishes, so AppPreferences holds what was on screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRfqData();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves both editors as they were.
        if (resultCode == RESULT_OK){
            htmlResult = data.getStringExtra("htmlContent");

            // The request code equals the ordinal sent in onClick, so it tells whether the header
            // or the footer came back; any other code is ignored.
            if(requestCode == HeaderFooterEnum.HEADER.ordinal()){
                headerEditor.setText(new HtmlText(htmlResult));
            } else if (requestCode == HeaderFooterEnum.FOOTER.ordinal()){
                footerEditor.setText(new HtmlText(htmlResult));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back also saves, so every way out of the screen writes the same LayoutData.
        super.onBackPressed();
        saveRfqData();
    }

    @Override
    public void onClick(View view) {
        Intent i;
        // Each section title shares a case with its expand button, so a tap on either one toggles
        // the same section.
        switch (view.getId()){
            case R.id.etFooterTxt :
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.RFQ_PAGE_FOOTER_TEXT_CLICKED.toString());
                i = new Intent(this,RtEditorActivity.class);
                i.putExtra("title",getResources().getString(R.string.footer_text));
                i.putExtra("htmlContent", footerEditor.getText(ContentFormat.HTML));
                i.putExtra("isEditable", false);
                // The footer's enum ordinal is the request code that onActivityResult matches.
                startActivityForResult(i, HeaderFooterEnum.FOOTER.ordinal());
                break;
            case R.id.etHeaderTxt :
                AnalyticsTracker.AnalyticsLogger.logEvent(AnalyticsEventName.RFQ_PAGE_HEADER_TEXT_CLICKED.toString());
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
        // RTManager gets the same savedInstanceState bundle and has to be created before
        // initViews, which enables rich-text editing through it.
        rtEditorController = new RTManager(rteSetup, savedInstanceState);

        setupToolbar();
        initViews();

        // Stored texts are loaded only when AppPreferences holds saved RFQ data; otherwise the
        // fields keep what the layout gives them.
        if(AppPreferences.getRfqData() != null){
            rfqData = AppPreferences.getRfqData();

            headerEditor.setText(new HtmlText(rfqData.getHeader()));
            footerEditor.setText(new HtmlText(rfqData.getFooter()));
            emailHeaderEditText.setText(rfqData.getEmailHeader());
            emailBodyEditText.setText(rfqData.getEmailBody());
        }

        // After recreation each section gets back the code stored by onSaveInstanceState; a fresh
        // start collapses both.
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

        Log.d("ScreenTrack", "RFQ_Layout_Activity");
        AnalyticsTracker.AnalyticsLogger.logScreen(this, AnalyticsEventScreenName.RFQ_LAYOUT_SCREEN.toString());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Visible is written as 0 (expand) and anything else as 1 (collapse), matching
        // setDetailVisibility so onCreate can hand it straight back.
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

        // Saving here persists the texts even when the screen is never left by back or up.
        saveRfqData();
    }

    // 1 collapses the section, 0 expands it
    void setDetailVisibility(int visibility, View view){
        // Codes other than 1 and 0 leave the visibility unchanged.
        if(visibility == 1){
            view.setVisibility(View.GONE);
        } else if(visibility == 0){
            view.setVisibility(View.VISIBLE);
        }
    }
}
