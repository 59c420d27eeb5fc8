/*
 * Lists one project's stored documents in three sections (quotes, requests for quote and
 * measurement sheets), each with its own RecyclerView and DocumentAdapter, and reacts to adapter
 * callbacks through DocumentActionListener. Selecting a document stores its id in selectedItemNo
 * and opens a note dialog prefilled from the record, whose audio is written to a file for
 * playback. The dialog's record, play, delete and save controls go through onClick and act on that
 * id, so a callback must set it first. onDocumentSaved writes a record's content to a file and
 * offers it to a viewer.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.model.DocumentRecord;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.ui.activitiesAndFragments.SoundRecorder;
import com.valvira.measure.ui.views.ProjectItemDecoration;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.Document;
import com.valvira.measure.utilities.wenum.ViewedFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.DocumentActionListener;
import unnamed.DocumentAdapter;
import unnamed.DocumentRepository;
import unnamed.ImageUtils;
import unnamed.PermissionHelper;

/**
 * History of all generated documents.
 */
public class DocumentHistoryActivity extends BaseActivity implements View.OnClickListener,DocumentActionListener {

    /**
     * Created in onCreate; every read, save and delete of document records in this screen goes
     * through it.
     */
    DocumentRepository documentRepository;

    private LinearLayout quoteLayout;
    private LinearLayout rfqLayout;
    private LinearLayout measurementSheetLayout;
    private RecyclerView quoteList;
    private RecyclerView rfqList;
    private RecyclerView measurementSheetList;
    private TextView noDocumentText;
    private DocumentAdapter rfqAdapter;
    private DocumentAdapter quoteAdapter;
    private DocumentAdapter measurementSheetAdapter;
    /**
     * Read from the "ProjectId" extra, defaulting to 0; it is part of every audio file name built
     * here.
     */
    private int projectId;
    /**
     * Combined with a document type in loadDocuments to name the files handed to each adapter.
     */
    private String projectNumber;
    /**
     * Replaced by a new dialog each time showAddNoteDialog runs; tvSave dismisses the current one.
     */
    private Dialog notesDialog;
    EditText noteEditText;
    /**
     * Rebound from each newly created note dialog, so they refer to the dialog last shown.
     */
    ImageButton recordButton,playButton, deleteButton;
    TextView saveText;
    /**
     * Id of the document last selected or saved through the listener callbacks; audio file names,
     * deletion and note saving all use it.
     */
    int selectedItemNo;
    /**
     * Permission helper for Audio recording permission
     */
    public PermissionHelper recordPermissionHelper;

    /**
     * Demo Project Flag
     */
    private int demoProjectFlag;

    /**
     * Each list gets its own LinearLayoutManager because a RecyclerView rejects a layout manager
     * already attached to another one.
     */
    private void bindViews(){

        quoteLayout = (LinearLayout) findViewById(R.id.llQuote);
        rfqLayout = (LinearLayout) findViewById(R.id.llRfq);
        measurementSheetLayout = (LinearLayout) findViewById(R.id.llMeasurementSheet);
        noDocumentText = (TextView) findViewById(R.id.tvNoDocument);

        quoteList = (RecyclerView) findViewById(R.id.rvQuote);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        quoteList.addItemDecoration(new ProjectItemDecoration(DocumentHistoryActivity.this));
        quoteList.setLayoutManager(layoutManager);
        quoteList.setItemAnimator(new DefaultItemAnimator());
        quoteList.setNestedScrollingEnabled(false);

        rfqList = (RecyclerView) findViewById(R.id.rvRfq);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        rfqList.addItemDecoration(new ProjectItemDecoration(DocumentHistoryActivity.this));
        rfqList.setLayoutManager(layoutManager1);
        rfqList.setItemAnimator(new DefaultItemAnimator());
        rfqList.setNestedScrollingEnabled(false);

        measurementSheetList = (RecyclerView) findViewById(R.id.rvMeasurementSheet);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
        measurementSheetList.addItemDecoration(new ProjectItemDecoration(DocumentHistoryActivity.this));
        measurementSheetList.setLayoutManager(layoutManager2);
        measurementSheetList.setItemAnimator(new DefaultItemAnimator());
        measurementSheetList.setNestedScrollingEnabled(false);
    }

    /*
  Dialog box to add a note to a document
    */
    private void showAddNoteDialog() {
        // A fresh dialog is built on every call. Tapping outside it or pressing back cancels it
        // without saving, and the keyboard starts hidden.
        notesDialog = new Dialog(this, android.R.style.Theme_Dialog);
        notesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        notesDialog.setContentView(R.layout.dialog_add_notes);
        notesDialog.setCanceledOnTouchOutside(true);
        notesDialog.setCancelable(true);
        notesDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        notesDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        noteEditText = (EditText) notesDialog.findViewById(R.id.etTextNote);
        recordButton = (ImageButton) notesDialog.findViewById(R.id.ibRecord);
        playButton = (ImageButton) notesDialog.findViewById(R.id.ibPlay);
        deleteButton = (ImageButton) notesDialog.findViewById(R.id.ibDelete);
        saveText = (TextView) notesDialog.findViewById(R.id.tvSave);
        // All four controls are handled in this activity's onClick, switched on view id.
        recordButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        saveText.setOnClickListener(this);

        notesDialog.show();
    }

    private void setupToolbar(){
        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mToolbar.setTitle(getResources().getString(R.string.document_history));
        setSupportActionBar(mToolbar);

        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentHistoryActivity.this.finish();
            }
        });
    }

    private void loadDocuments(){
        List<DocumentRecord> allDocuments = new ArrayList<>();
        List<DocumentRecord> measurementSheets = new ArrayList<DocumentRecord>();
        List<DocumentRecord> rfqs = new ArrayList<DocumentRecord>();
        List<DocumentRecord> quotes = new ArrayList<DocumentRecord>();

        allDocuments = documentRepository.getDocumentsForProject(projectId);
        // With no documents the empty message appears. The sections are only made visible below
        // when they have entries.
        if(allDocuments.size() == 0)
            noDocumentText.setVisibility(View.VISIBLE);

        for(int i=0; i<allDocuments.size(); i++){
            // Types are compared with Document ordinals, and each record is checked against all
            // three groups. Compact measurement sheets join the measurement section, and a type
            // matching none of the groups is not listed.
            if(allDocuments.get(i).getType() == Document.MEASUREMENT_SHEET.ordinal() || allDocuments.get(i).getType() == Document.COMPACT_MEASUREMENT_SHEET.ordinal()){
                measurementSheets.add(allDocuments.get(i));
            }
            if(allDocuments.get(i).getType() == Document.QUOTATION.ordinal()){
                quotes.add(allDocuments.get(i));
            }
            if(allDocuments.get(i).getType() == Document.REQUEST_FOR_QUOTE.ordinal()){
                rfqs.add(allDocuments.get(i));
            }
        }

        // Each adapter is created only for a non-empty section. Its second argument is a file name
        // built from the project number and the section's type ordinal, plus the PDF suffix.
        if(rfqs.size()>0){
            rfqLayout.setVisibility(View.VISIBLE);
            rfqAdapter = new DocumentAdapter(this);
            rfqAdapter.setDocuments(rfqs,ImageUtils.buildDocumentName(projectNumber, Document.REQUEST_FOR_QUOTE.ordinal()) + ImageUtils.getFileSuffix("PDF"));
            rfqList.setAdapter(rfqAdapter);
        }
        if(quotes.size()>0){
            quoteLayout.setVisibility(View.VISIBLE);
            quoteAdapter = new DocumentAdapter(this);
            quoteList.setAdapter(quoteAdapter);
            quoteAdapter.setDocuments(quotes,ImageUtils.buildDocumentName(projectNumber, Document.QUOTATION.ordinal()) + ImageUtils.getFileSuffix("PDF"));
        }
        if(measurementSheets.size()>0){
            measurementSheetLayout.setVisibility(View.VISIBLE);
            measurementSheetAdapter = new DocumentAdapter(this);
            measurementSheetList.setAdapter(measurementSheetAdapter);
            // Compact sheets share this section, so their file name is also built with the
            // MEASUREMENT_SHEET ordinal.
            measurementSheetAdapter.setDocuments(measurementSheets,ImageUtils.buildDocumentName(projectNumber, Document.MEASUREMENT_SHEET.ordinal()) + ImageUtils.getFileSuffix("PDF"));
        }

    }

    public void writeAndOpenPdf(byte[] file, String docType) {
        // A one-byte array returns here with nothing written or opened; callers must pass a
        // non-null array.
        if (file.length == 1)
            return;

        Uri pdfUri;
        Uri outPut;
        String dir = WMMApplication.storagePath;
        // docType is the file name supplied by the caller, so the PDF is placed directly under the
        // app storage path and takes the place of an earlier file with that name.
        String path = dir + docType;
        File pdfFile = new File(path);
        if (pdfFile.exists()) {
            pdfFile.delete();
            pdfFile = new File(path);
        }
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(file);
        } catch (Exception e) {
            // A failed write is logged and reported, and the viewer is not launched.
            Log.d("test10", "ERRoR in creating pdf - " + e);
            Toast.makeText(this, "Could not create PDF", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority string must match a FileProvider declared for the app; otherwise
        // getUriForFile throws and no viewer is offered.
        pdfUri = FileProvider.getUriForFile(this, "com.valvira.measure", pdfFile);
        outPut = Uri.fromFile(pdfFile);
        String mimeType = getContentResolver().getType(pdfUri);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a content URI is passed, since handing file URIs to other apps raises an
        // exception there. Older versions get the file URI with the type resolved from the content
        // URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setData(pdfUri);
        } else {
            intent.setDataAndType(outPut, mimeType);
        }
        // setFlags replaces any earlier flags, so the read grant is set first and the new-task
        // flag is added after it. The grant lets the chosen viewer read the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // Opened through a chooser with request code 121; if no activity can be started, the
            // error is only logged.
            startActivityForResult(Intent.createChooser(intent, "Open File"), 121);
        } catch (ActivityNotFoundException e) {
            Log.e("DocumentOpenError", e.getLocalizedMessage());
        }
    }

    /**
     * Opens the sound recorder for the audio note of the selected document.
     */
    public void startAudioRecorder(String fromWhere) {
        // The name is built from "audio", the project id, "Doc" plus selectedItemNo and the Inside
        // view ordinal. Writing, deleting and saving audio use that same name, so SoundRecorder
        // works on the file this screen prepares. The recorder is launched with request code 510.
        Intent recordIntent = new Intent(this, SoundRecorder.class);
        Bundle bundle = new Bundle();
        bundle.putString("FileName", ImageUtils.buildFileName("audio", projectId, "Doc"+selectedItemNo, ViewedFrom.Inside.ordinal()));
        bundle.putString("Event", fromWhere);
        bundle.putInt("projectId", projectId);
        bundle.putString("itemNo", "Doc"+selectedItemNo);
        bundle.putInt("viewedFrom", ViewedFrom.Inside.ordinal());
        bundle.putInt("isDemoProject", demoProjectFlag);
        recordIntent.putExtras(bundle);
        startActivityForResult(recordIntent, 510);
    }

    public void deleteAudio(int docNo){
        // The path is built like the recorder's file name, so this removes the file that
        // SoundRecorder and openNoteDialog use for the selected document.
        String filePath = WMMApplication.storagePath + ImageUtils.buildFileName("audio", projectId, "Doc" + selectedItemNo, ViewedFrom.Inside.ordinal()) + ImageUtils.getFileSuffix("audio");
        File fileDel = new File(filePath);
        if(fileDel.exists()){
            fileDel.delete();
        }
        documentRepository.deleteDocument(docNo);
    }

    /*
   Opens the note dialog of a document and writes its audio note to storage
    */
    public void openNoteDialog(int docNo){
        // The dialog is shown first because that binds noteEditText, which the stored note is then
        // written into; a null note leaves the field empty.
        showAddNoteDialog();
        DocumentRecord doc = documentRepository.getDocument(docNo);
        if(doc.getNotes() != null){
            noteEditText.setText(doc.getNotes());
        }

        // The stored audio is copied to the file name that play and record use, so SoundRecorder
        // can find it.
        byte[] file = doc.getAudio();
        String filePath = WMMApplication.storagePath + ImageUtils.buildFileName("audio", projectId, "Doc" + docNo, ViewedFrom.Inside.ordinal()) + ImageUtils.getFileSuffix("audio");
        File fileDel = new File(filePath);
        // Deleting first means that when the record has no audio, or only one byte, no file from
        // an earlier opening remains at this path.
        if(fileDel.exists()){
            fileDel.delete();
            fileDel = new File(filePath);

        }
        if(file != null) {
            if (file.length == 1)
                return;

            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                fos.write(file);
            } catch (Exception e) {
                // A write failure is only logged, and the dialog stays open.
                Log.d("test10", "ERRoR in creating audio - " + e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibRecord:
                // Without record permission, the permission is requested with code 55 and no
                // recording starts on this tap.
                if(recordPermissionHelper.checkRecordPermission()){
                    InputMethodManager imm1 = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(recordButton.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    try {
                        // Same extras as startAudioRecorder, with the event fixed to "Record"; the
                        // keyboard was hidden just before.
                        Intent recordIntent = new Intent(this, SoundRecorder.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", ImageUtils.buildFileName("audio", projectId, "Doc"+selectedItemNo, ViewedFrom.Inside.ordinal()));
                        bundle.putString("Event", "Record");
                        bundle.putInt("projectId", projectId);
                        bundle.putString("itemNo", "Doc"+selectedItemNo);
                        bundle.putInt("viewedFrom", ViewedFrom.Inside.ordinal());
                        bundle.putInt("isDemoProject", demoProjectFlag);
                        recordIntent.putExtras(bundle);
                        startActivityForResult(recordIntent, 510);
                    } catch (Exception e) {
                        Log.d("ERROR", "" + e);
                    }
                }else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 55);
                }
                break;
            case R.id.ibPlay:
                InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(playButton.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                try {
                    startAudioRecorder("Play");
                } catch (Exception e) {
                    Log.d("ERROR", "" + e);
                }
                break;
            case R.id.ibDelete:
                // Deletion asks for confirmation first. On yes, play and delete are disabled once
                // the audio is removed.
                AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
                confirmDialog.setTitle(getResources().getString(R.string.Item_Detail_Note_Audio_TV) + ": "
                        + getResources().getString(R.string.txt_Delete));
                confirmDialog.setMessage(getResources().getString(R.string.txt_dialog_msg_deleteconfirmation));
                confirmDialog.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
                confirmDialog.setPositiveButton(getResources().getString(R.string.txt_Yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAudio(selectedItemNo);
                                playButton.setEnabled(false);
                                deleteButton.setEnabled(false);
                                dialog.dismiss();
                            }
                        });
                confirmDialog.setNegativeButton(getResources().getString(R.string.txt_No),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                paramDialogInterface.dismiss();
                            }
                        });
                confirmDialog.show();
            break;
            case R.id.tvSave:
                // A new record holding only the selected id and the edited note is handed to the
                // repository together with the audio file name, and then the dialog closes.
                DocumentRecord document = new DocumentRecord();
                document.setId(selectedItemNo);
                String note = noteEditText.getText().toString();
                document.setNotes(note);
                documentRepository.saveDocument(document, ImageUtils.buildFileName("audio", projectId, "Doc"+selectedItemNo, ViewedFrom.Inside.ordinal())+ ImageUtils.getFileSuffix("audio"));
                notesDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_document_history);
        recordPermissionHelper = new PermissionHelper(this);
        documentRepository = new DocumentRepository();
        // Missing extras give a project id of 0, a null project number and a demo flag of 0.
        projectId = getIntent().getIntExtra("ProjectId", 0);
        projectNumber = getIntent().getStringExtra("ProjectNumber");
        demoProjectFlag = getIntent().getIntExtra("isDemoProject", 0);
        // Views must be bound before loadDocuments, which sets their visibility and adapters.
        setupToolbar();
        bindViews();
        loadDocuments();

        Log.d("ScreenTrack", "Document_History_Activity");
        AnalyticsTracker.logger.logScreen(this, AnalyticsEventScreenName.DOCUMENT_HISTORY_SCREEN.toString());
    }

    @Override
    public void onDocumentSelected(DocumentRecord doc) {
        // Stored before the dialog opens, because every dialog action reads selectedItemNo.
        selectedItemNo = doc.getId();
        openNoteDialog(selectedItemNo);
    }

    @Override
    public void onDocumentSaved(DocumentRecord doc, String fileName) {
        selectedItemNo = doc.getId();
        // The full record is reloaded by id to get its content bytes, which are written under the
        // given file name and opened.
        DocumentRecord document = documentRepository.getDocument(doc.getId());
        writeAndOpenPdf(document.getContent(),fileName);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
