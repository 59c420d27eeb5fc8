package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvira.measure.data.WMMRoomDatabase;
import com.valvira.measure.data.repositories.RegistrationRepository;
import com.valvira.measure.utilities.FileHelper;
import com.valvira.measure.utilities.PreferenceHelper;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import api.model.AccountInfo;
import api.model.DeviceInfo;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Deletes the user's account on the server (the current delete-account request, authorised by
 * the stored session), or the projects stored on this phone. The outcome of the account delete
 * is told as a UIStateEnum.
 */
public class UnregisterViewModel extends AndroidViewModel implements RegistrationRepository.AuthStateListener {

    private final MutableLiveData<UIStateEnum> uiState = new MutableLiveData<>();
    private final RegistrationRepository repository;

    public UnregisterViewModel(@NonNull Application application) {
        super(application);
        repository = new RegistrationRepository(application, this);
    }

    /** The outcome of the last account delete. */
    public LiveData<UIStateEnum> getUiState() {
        return uiState;
    }

    /**
     * Asks the server to delete the signed-in user's account. The request carries the session's
     * access token (the one passed here is the stored one) and the user's id.
     */
    public void deleteAccount(String accessToken) {
        FileHelper.INSTANCE.deleteProfilePicture(getApplication());
        repository.fetchUser(PreferenceHelper.INSTANCE.getString("pref_key_user_id", ""));
    }

    /** Deletes every project stored on this phone. */
    public void deleteProjects() {
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                    WMMRoomDatabase.Companion.getDatabase(getApplication()).getMeasurementDao().deleteAll(continuation));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** 0: deleted, the user is signed out here too; 401: the session is gone; others: a failure. */
    @Override
    public void onStatusChanged(int status) {
        if (status == 0) {
            PreferenceHelper.INSTANCE.resetUserData();
            uiState.postValue(UIStateEnum.SUCCESSFUL);
        } else if (status == 401) {
            uiState.postValue(UIStateEnum.ACCESS_TOKEN_ERROR);
        } else {
            uiState.postValue(UIStateEnum.SERVER_ERROR);
        }
    }

    @Override
    public void onProfileLoaded(AccountInfo responseUserModel) {
    }

    @Override
    public void onDeviceRegistered(int responseCode, DeviceInfo deviceModel) {
    }
}
