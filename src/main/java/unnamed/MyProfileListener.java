package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valvira.measure.model.MyProfileModel;

/** What the profile form's views call on its screen (bound by MyProfileBinding). */
public interface MyProfileListener {

    /** The logo was tapped: pick a picture. */
    void onImagePickRequested();

    /** The business-type field was tapped. */
    void showBusinessTypeDialog();

    /** The products field was tapped. */
    void showProductsDialog();

    /** The submit button was tapped with the form's model. */
    void submitProfile(MyProfileModel model);

    /** An entry of the country list was chosen. */
    void onItemSelected(AdapterView<?> parent, View view, int position, long id);
}
