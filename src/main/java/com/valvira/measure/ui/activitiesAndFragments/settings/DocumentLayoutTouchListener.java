/*
 * Forwards touch events to one of three static DocumentLayoutActivity handlers with the
 * FormLayoutBinding captured at construction, and returns the handler's boolean as this listener's
 * own result.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings;

import android.view.MotionEvent;
import android.view.View;

import app.binding.FormLayoutBinding;

public final class DocumentLayoutTouchListener implements View.OnTouchListener {

    public final int mode;
    public final FormLayoutBinding host;

    public DocumentLayoutTouchListener(FormLayoutBinding host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int mode = this.mode;
        FormLayoutBinding host = this.host;
        // Mode 0 is the body intercept handler, mode 1 the body touch handler, any other value the
        // footer handler; a true result marks the event consumed, so the view's own touch handling
        // is skipped for it.
        switch (mode) {
            case 0:
                return DocumentLayoutActivity.onBodyTouchIntercept(host, view, event);
            case 1:
                return DocumentLayoutActivity.onBodyTouchEvent(host, view, event);
            default:
                return DocumentLayoutActivity.onFooterTouchEvent(host, view, event);
        }
    }
}
