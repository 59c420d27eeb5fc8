package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvira.measure.data.repositories.RegistrationRepository;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import api.model.AccountInfo;
import api.model.DeviceInfo;

/** Changes the signed-in user's password through the account API; the outcome as a UIStateEnum. */
public class ChangePasswordViewModel extends AndroidViewModel implements RegistrationRepository.AuthStateListener {

    private final MutableLiveData<UIStateEnum> uiState = new MutableLiveData<>();
    private final RegistrationRepository repository;

    public ChangePasswordViewModel(@NonNull Application application) {
        super(application);
        repository = new RegistrationRepository(application, this);
    }

    /** The outcome of the last change. */
    public LiveData<UIStateEnum> getUiState() {
        return uiState;
    }

    /** Sends the old and the new password (the form has already matched the confirmation). */
    public void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        repository.changePassword(oldPassword, newPassword);
    }

    /** 0: changed; 1: the old password is wrong; others: a failure of the server. */
    @Override
    public void onStatusChanged(int status) {
        if (status == 0) {
            uiState.postValue(UIStateEnum.SUCCESSFUL);
        } else if (status == 1) {
            uiState.postValue(UIStateEnum.FAILED);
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
