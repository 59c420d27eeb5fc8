/*
 * Lets the user take a calibration photo and shows it. A button sets a calibration flag and starts
 * the camera activity, passing a file name in the intent. When that activity returns success under
 * request code 900, the image is read back from the app storage path. It is then decoded at a size
 * bounded by the display and placed in the image view.
 */
package com.valvira.measure.ui.activitiesAndFragments.item.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.ui.views.editText.EditDimension;

import java.io.File;

import unnamed.CameraFlags;
import unnamed.ImageUtils;

public class CalibrateCAFOV extends Activity
{
    ImageView calibrationImageView;
    Button startCameraButton;
    Button okButton;

    void launchCamera (Activity activity)
    {
        try
        {
            // Static flag shared with other code through CameraFlags; it is set before the camera
            // starts, and nothing in this class clears it.
            CameraFlags.calibrating = true;
            Intent intent = new Intent(activity, CameraActivity.class);
            Bundle b = new Bundle();
            // This name must match the file name that loadCalibrationImage appends to the storage
            // path, or the returned photo will not be found.
            b.putString("Image", "CalibrationImage");
            intent.putExtras(b);
            // Request code 900 is the one onActivityResult checks before loading the image.
            activity.startActivityForResult(intent, 900);
        }
        catch (Exception e)
        {
            // A failure to start the camera is only logged; the screen stays as it was.
            Log.e("",""+e);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture, or any other request code, is ignored and leaves the
        // image view as it was.
        if (requestCode == 900 && resultCode == RESULT_OK)
        {
            try
            {
                loadCalibrationImage ();
            }
            catch (Exception e)
            {
                Log.e("",""+e);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calibrate_cafov);
        EditDimension et_EnteredItemHeight;
        EditDimension et_EnteredDistance;
        et_EnteredItemHeight = findViewById(R.id.et_EnteredItemHeight);
        et_EnteredDistance = findViewById(R.id.et_EnteredDistance);
        okButton = findViewById(R.id.btn_Calibration_Ok);
        startCameraButton = findViewById(R.id.btn_startCamera);
        calibrationImageView = findViewById(R.id.CalibrateImageView);
        startCameraButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                launchCamera (CalibrateCAFOV.this);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        });
    }

    void loadCalibrationImage ()
    {
        // The path is built by plain concatenation, so storagePath must already end with a
        // separator for this to name a file inside it.
        String  ImagePath = WMMApplication.storagePath+"CalibrationImage";
        // The orientation value 5 is passed through unchanged to the decoder.
        loadImage (5, Uri.fromFile(new File(ImagePath)));
    }

    public void loadImage (int orientation, Uri ImageURI)
    {
        try
        {
            Display display = getWindowManager().getDefaultDisplay();
            // The display's width and height bound the decoded size, keeping the bitmap near
            // screen size; the trailing arguments are fixed values.
            Bitmap tmpimg = ImageUtils.decodeScaledBitmap(CalibrateCAFOV.this, ImageURI, display.getWidth(), display.getHeight(), orientation, 0, "", 0);
            // A null decode leaves the view unchanged, and so does an exception, which is logged
            // below.
            if (tmpimg != null)
            {
                tmpimg.getWidth();
                tmpimg.getHeight();
                calibrationImageView.setImageBitmap(tmpimg);
            }
        }
        catch (Exception exception)
        {
            Log.d("ERROR", "" + exception);
        }
    }
}
