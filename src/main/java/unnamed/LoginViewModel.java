package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvira.measure.data.repositories.AuthenticationRepository;
import com.valvira.measure.data.repositories.RegistrationRepository;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import api.model.AccountInfo;
import api.model.DeviceInfo;

/**
 * Signs in with e-mail and password through the account API, as the current sign-in does: a
 * token for the credentials, then the user's profile. The outcome is told as a UIStateEnum.
 */
public class LoginViewModel extends AndroidViewModel implements AuthenticationRepository.AuthenticationListener,
        RegistrationRepository.AuthStateListener {

    private final MutableLiveData<UIStateEnum> uiState = new MutableLiveData<>();
    private final AuthenticationRepository authRepository;
    private final RegistrationRepository userRepository;

    public LoginViewModel(@NonNull Application application) {
        super(application);
        authRepository = new AuthenticationRepository(this, application);
        userRepository = new RegistrationRepository(application, this);
    }

    /** The outcome of the last login. */
    public LiveData<UIStateEnum> getUiState() {
        return uiState;
    }

    /** Asks the server for a token for these credentials; the profile is loaded after it. */
    public void login(String email, String password) {
        authRepository.loginWithCredentials(email, password);
    }

    @Override
    public void onAuthenticationStatus(int status) {
        if (status == 0) {
            userRepository.refreshProfile();
        } else {
            uiState.postValue(stateOf(status));
        }
    }

    @Override
    public void onProfileLoaded(AccountInfo responseUserModel) {
        uiState.postValue(responseUserModel == null ? UIStateEnum.FAILED : UIStateEnum.SUCCESSFUL);
    }

    @Override
    public void onStatusChanged(int status) {
        uiState.postValue(stateOf(status));
    }

    @Override
    public void onDeviceRegistered(int responseCode, DeviceInfo deviceModel) {
    }

    /** The account API's status codes: 0 done, 20 no such user, 3 a server failure, others refused. */
    static UIStateEnum stateOf(int status) {
        switch (status) {
            case 0:
                return UIStateEnum.SUCCESSFUL;
            case 20:
                return UIStateEnum.USER_NOT_EXISTS;
            case 3:
                return UIStateEnum.SERVER_ERROR;
            default:
                return UIStateEnum.FAILED;
        }
    }
}
