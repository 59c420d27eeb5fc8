package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.valvira.measure.model.MyProfileModel;
import com.valvira.measure.utilities.wenum.UIStateEnum;

/**
 * Registers a new account through the current sign-up (com.valvira.measure.viewmodel.LoginViewModel:
 * the registration request, then a sign-in with the same credentials). The outcome is told as a
 * UIStateEnum.
 */
public class SignupViewModel extends AndroidViewModel {

    private final MutableLiveData<UIStateEnum> uiState = new MutableLiveData<>();
    private final com.valvira.measure.viewmodel.LoginViewModel signUp;
    private final Observer<Integer> loginObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer status) {
            uiState.setValue(stateOf(status));
        }
    };

    public SignupViewModel(@NonNull Application application) {
        super(application);
        signUp = new com.valvira.measure.viewmodel.LoginViewModel(application);
        signUp.getLoginStatus().observeForever(loginObserver);
        signUp.getErrorStatus().observeForever(loginObserver);
    }

    /** The outcome of the last registration. */
    public LiveData<UIStateEnum> getUiState() {
        return uiState;
    }

    /** Sends the registration of the model's e-mail and password. */
    public void register(MyProfileModel model) {
        signUp.login(model.getEmail(), model.getPassword());
    }

    @Override
    protected void onCleared() {
        signUp.getLoginStatus().removeObserver(loginObserver);
        signUp.getErrorStatus().removeObserver(loginObserver);
    }

    /**
     * The sign-up's status codes: 0 registered and signed in; 4000 the address has an account
     * this password doesn't open; others a failure of the server.
     */
    static UIStateEnum stateOf(Integer status) {
        if (status == null) {
            return UIStateEnum.SERVER_ERROR;
        }
        switch (status) {
            case 0:
                return UIStateEnum.SUCCESSFUL;
            case 4000:
                return UIStateEnum.ALREADY_REGISTERED;
            default:
                return UIStateEnum.SERVER_ERROR;
        }
    }
}
