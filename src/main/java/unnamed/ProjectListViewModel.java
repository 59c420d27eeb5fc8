package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.valvira.measure.model.MyProfileModel;

/** The earlier project list's account work: noting the app version a sign-in was synced for. */
public class ProjectListViewModel extends AndroidViewModel {

    public ProjectListViewModel(@NonNull Application application) {
        super(application);
    }

    /** Records the app version the stored sign-in was synced for, so the sync runs once per version. */
    public void syncPassword(MyProfileModel model) {
        if (model.getAppVersion() != null) {
            AppPreferences.setStringValue("pref_key_app_version", model.getAppVersion());
        }
    }
}
