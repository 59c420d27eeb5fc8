package unnamed;

import android.widget.Toast;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;

/**
 * Tells the user that an image could not be handled (too large for memory).
 */
public class ImageErrorHandler {

    public void report() {
        Toast.makeText(WMMApplication.getContext(), R.string.image_too_large, Toast.LENGTH_LONG).show();
    }
}
