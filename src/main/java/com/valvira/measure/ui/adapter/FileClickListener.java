/*
 * Forwards a click for one document file to a static DocumentHistoryAdapter handler, passing the
 * adapter and File captured at construction with the clicked view.
 */
package com.valvira.measure.ui.adapter;

import android.view.View;

import java.io.File;

public final class FileClickListener implements View.OnClickListener {

    public final int mode;
    public final DocumentHistoryAdapter owner;
    public final File file;

    public FileClickListener(DocumentHistoryAdapter owner, File file, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        File file = this.file;
        DocumentHistoryAdapter owner = this.owner;
        // Mode 0 calls the document-selected handler; any other value calls the share handler,
        // both with the same file.
        switch (mode) {
            case 0:
                DocumentHistoryAdapter.forwardDocumentSelected(owner, file, view);
                return;
            default:
                DocumentHistoryAdapter.shareDocumentStatic(owner, file, view);
                return;
        }
    }
}
