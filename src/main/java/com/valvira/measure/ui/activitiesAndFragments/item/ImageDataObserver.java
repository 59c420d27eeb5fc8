/*
 * Acts for SketchBoardFragment both as an activity-result callback for camera and gallery returns
 * and as a LiveData observer for settings, drawing-board, bitmap and label updates. Because it
 * implements the raw interfaces, values arrive as Object, and each branch casts them to the type
 * its handler expects.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.graphics.Bitmap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.drawing.DrawingBoard;
import app.measure.model.MeasureSettings;

public final class ImageDataObserver implements ActivityResultCallback, Observer
{
    public final int kind;
    public final SketchBoardFragment fragment;

    public ImageDataObserver( SketchBoardFragment fragment, int kind )
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult( Object value )
    {
        // Only kind 0 goes to the camera handler; every other kind, even an observer kind, goes to
        // the gallery handler.
        switch( kind )
        {
            case 0:
                SketchBoardFragment.onCameraResult( fragment,  (ActivityResult) value );
                break;
            default:
                SketchBoardFragment.onGalleryResult( fragment,  (ActivityResult) value );
                break;
        }
    }

    @Override
    public final void onChanged( Object value )
    {
        // Kinds 2 to 4 are matched; any other kind, including 0 and 1, is treated as a String
        // label update.
        switch( kind )
        {
            case 2:
                SketchBoardFragment.onItemLoadedChange( fragment,  (MeasureSettings) value );
                break;
            case 3:
                SketchBoardFragment.onSketchBoardUpdatedChange( fragment,  (DrawingBoard) value );
                break;
            case 4:
                SketchBoardFragment.onBitmapReady( fragment,  (Bitmap) value );
                break;
            default:
                SketchBoardFragment.onLabelTextChanged( fragment,  (String) value );
                break;
        }
    }
}
