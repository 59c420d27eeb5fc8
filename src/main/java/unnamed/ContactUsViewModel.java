package unnamed;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvira.measure.R;
import com.valvira.measure.model.ContactUsModel;
import com.valvira.measure.model.MyProfileModel;
import com.valvira.measure.utilities.AppUtilities;

import app.model.AppLink;

/**
 * The earlier version's contact-us form model: the stored user profile that fills the name and
 * e-mail fields, and the feedback e-mail to the app's feedback address.
 */
public class ContactUsViewModel extends AndroidViewModel {

    private final MutableLiveData<MyProfileModel> profile = new MutableLiveData<>();

    public ContactUsViewModel(@NonNull Application application) {
        super(application);
    }

    /** The user's profile, once fetched. */
    public LiveData<MyProfileModel> getProfile() {
        return profile;
    }

    /** Publishes the profile the profile screen stored (none when the user has not saved one). */
    public void fetchProfile() {
        MyProfileModel stored = AppPreferences.getMyProfile();
        profile.setValue(stored);
    }

    /**
     * A mail to the feedback address: the topic is the subject, the body gives the sender's name and
     * the description.
     */
    public Intent buildEmailIntent(String name, String topic, String description) {
        Application app = getApplication();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppUtilities.INSTANCE.getUrl(AppLink.MAIL_FEEDBACK)});
        intent.putExtra(Intent.EXTRA_SUBJECT, app.getString(R.string.app_name) + " " + topic);
        intent.putExtra(Intent.EXTRA_TEXT, app.getString(R.string.label_name) + " : " + name + "\n"
                + app.getString(R.string.label_comments) + " : " + description);
        return intent;
    }

    /**
     * Sends the filled form: the mail to the feedback address, with the sender's e-mail in the body,
     * through the user's mail app.
     */
    public void submit(ContactUsModel model) {
        Intent mail = buildEmailIntent(model.getName(), model.getTopicTitle(),
                model.getDescription() + "\n" + model.getEmail());
        Intent chooser = Intent.createChooser(mail, getApplication().getString(R.string.txt_Send));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(chooser);
    }
}
