package unnamed;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvira.measure.data.repositories.RegistrationRepository;
import com.valvira.measure.model.MyProfileModel;
import com.valvira.measure.utilities.wenum.UIStateEnum;

import api.model.AccountInfo;
import api.model.DeviceInfo;

/**
 * Sends the profile form to the account API (the current profile update, which also keeps the
 * profile on the phone); the outcome as a UIStateEnum.
 */
public class MyProfileViewModel extends AndroidViewModel implements RegistrationRepository.AuthStateListener {

    private final MutableLiveData<UIStateEnum> uiState = new MutableLiveData<>();
    private final RegistrationRepository repository;

    public MyProfileViewModel(@NonNull Application application) {
        super(application);
        repository = new RegistrationRepository(application, this);
    }

    /** The outcome of the last update. */
    public LiveData<UIStateEnum> getUiState() {
        return uiState;
    }

    /** Sends the form's fields as the user's profile. */
    public void updateProfile(MyProfileModel model) {
        AccountInfo info = new AccountInfo();
        info.setFirstName(model.getFirstName());
        info.setLastName(model.getLastName());
        info.setEmail(model.getEmail());
        info.setPhoneNumber(model.getPhone());
        info.setCompanyName(model.getCompanyName());
        info.setBusinessType(model.getBusinessType());
        info.setBusinessProducts(model.getProducts());
        info.setStreet(model.getAddressLine1());
        info.setStreet2(model.getAddressLine2());
        info.setCity(model.getCity());
        info.setState(model.getState());
        info.setPostCode(model.getZip());
        info.setCountry(model.getCountry());
        repository.updateProfile(info);
    }

    /** 0: stored; others: refused or a failure of the server. */
    @Override
    public void onStatusChanged(int status) {
        uiState.postValue(status == 0 ? UIStateEnum.SUCCESSFUL : UIStateEnum.SERVER_ERROR);
    }

    @Override
    public void onProfileLoaded(AccountInfo responseUserModel) {
    }

    @Override
    public void onDeviceRegistered(int responseCode, DeviceInfo deviceModel) {
    }
}
