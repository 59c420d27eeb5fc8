/*
 * Builds a fixed list of six user roles, each with an uppercased localized title and an icon. It
 * marks the role saved in preferences as selected and publishes the list through
 * userTypesLiveData. Callers toggle selection on selectedUsers by position and store the chosen
 * role id as setting 1 through saveUserType.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.measure.model.SettingValue
import app.model.UserRole2
import app.model2.Profile
import com.valvira.measure.R
import com.valvira.measure.data.repositories.CopyrightRepository
import com.valvira.measure.utilities.PreferenceHelper
import java.util.Locale

class UserTypeViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = CopyrightRepository(application)
    var userTypesLiveData = MutableLiveData<List<Profile>>()
    private var userTypes = mutableListOf<Profile>()
    var selectedUsers: List<Profile> = ArrayList()
    var source: String = ""

    init {
        initUserTypes()
    }

    private fun initUserTypes() {
        // Uppercasing with Locale.US keeps the titles' casing the same whatever the device locale
        // is.
        userTypes.add(Profile(UserRole2.HOMEOWNER.id, UserRole2.getTitleById(getApplication<Application>(), UserRole2.HOMEOWNER.id).uppercase(Locale.US), false, R.drawable.homeowner))
        userTypes.add(Profile(UserRole2.ARCHITECT.id, UserRole2.getTitleById(getApplication<Application>(), UserRole2.ARCHITECT.id).uppercase(Locale.US), false, R.drawable.architect))
        userTypes.add(Profile(UserRole2.BUILDER.id, UserRole2.getTitleById(getApplication<Application>(), UserRole2.BUILDER.id).uppercase(Locale.US), false, R.drawable.builder))
        userTypes.add(Profile(UserRole2.DEALER.id, UserRole2.getTitleById(getApplication<Application>(), UserRole2.DEALER.id).uppercase(Locale.US), false, R.drawable.dealer))
        userTypes.add(Profile(UserRole2.SALES_PERSON.id, UserRole2.getTitleById(getApplication<Application>(), UserRole2.SALES_PERSON.id).uppercase(Locale.US), false, R.drawable.salesPerson))
        userTypes.add(Profile(UserRole2.SURVEYOR.id, UserRole2.getTitleById(getApplication<Application>(), UserRole2.SURVEYOR.id).uppercase(Locale.US), false, R.drawable.surveyor))
        // mark the previously saved user type as selected
        val userTypeId = PreferenceHelper.instance.getInt("pref_key_user_type", -1)
        if(userTypeId > -1){
            for(profile in userTypes){
                if(profile.profileId == userTypeId){
                    // The match is found by id, but the flag is set at index id − 1. This reaches
                    // the matching entry only when ids run 1, 2, 3… in list order; for example, a
                    // saved id 3 flags the third entry.
                    userTypes[userTypeId -1].profileSelect = true
                }
            }
        }
        userTypesLiveData.postValue(userTypes)
    }

    /**
     * position indexes selectedUsers, not userTypes, and must be within its bounds or an
     * IndexOutOfBoundsException is thrown.
     */
    fun setUserTypeSelected(position: Int, isSelected: Boolean) {
        selectedUsers[position].profileSelect = isSelected
    }

    suspend fun saveUserType(name: Int){
        // setting id 1 holds the chosen user type
        val setting = SettingValue()
        setting.level = 1
        // The role id is stored as its decimal string, for example 4 becomes "4".
        setting.mode = name.toString()
        repository.insert(setting)
    }

    companion object{
        const val TAG = "UserTypeViewModel"
    }
}
