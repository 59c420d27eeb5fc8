/*
 * Keeps the address form state for one measurement record and a feed of device locations.
 * fillAddressFields turns a geocoded Address into fields of addressInfo. fetchAddress loads that
 * record from ProjectRepository into the same object, and saveAddress writes it back. Both fill
 * and fetch publish it through addressData. createLocationRequest must run before
 * buildSettingsRequest so the settings request includes it, and the callback from
 * initLocationCallback forwards fixes to locationData.
 */
package com.valvira.measure.viewmodel

import android.app.Application
import android.location.Address
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.measure.model.MeasurementRecord
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsRequest
import com.valvira.measure.data.repositories.ProjectRepository
import com.valvira.measure.interfaces.ProjectDao

class AddressViewModel(app: Application) : AndroidViewModel(app) {

    var locationRequest: LocationRequest? = null
    var settingsRequest: LocationSettingsRequest? = null
    var locationCallback: LocationCallback? = null
    var tracking = false
    var maxRetries = 5
    var enabled = true
    var minDistance = 15F
    private val intervalMillis = 10000L
    /**
     * Half the update interval (5000 ms) is the fastest rate at which fixes are delivered.
     */
    private val fastestIntervalMillis = 10000L / 2
    /**
     * One shared record: filling and fetching both change it in place and post this same instance.
     */
    var addressInfo = MeasurementRecord()
    var locationData = MutableLiveData<Location?>()
    var addressData = MutableLiveData<MeasurementRecord>()
    private val repository = ProjectRepository(app)

    fun fillAddressFields(address: Address) {
        var fullAddress = ""
        // maxAddressLineIndex is -1 when the Address has no lines, so the loop is skipped and
        // addressArray ends up empty.
        for (c: Int in 0..address.maxAddressLineIndex) {
            if (c > 0) fullAddress += ","
            fullAddress += address.getAddressLine(c)
        }
        // Address lines are joined with commas before splitting. Trailing empty pieces from
        // a final comma are dropped.
        val addressArray: ArrayList<String> = ArrayList(fullAddress.split(",").dropLastWhile { it.isEmpty() }.toList())
        val subAddress: MutableList<String> = mutableListOf()
        val finalAddress: MutableList<String> = mutableListOf()
        // Pieces equal to one of these values are dropped. Null entries never match.
        val notAddressLines: MutableList<String?> = ArrayList()
        notAddressLines.add(address.locality)  //City
        notAddressLines.add(address.adminArea) //Estate / State
        notAddressLines.add(address.countryName) //Country
        notAddressLines.add(address.postalCode) //Postal code
        // Indices count every piece, dropped ones included. For example, pieces "12 Main St", "
        // Apt 4", "Springfield" and " IL 62704" with locality Springfield give clientName "12 Main
        // St, Apt 4" from indices 0 and 1. Index 2 is skipped, and address becomes "IL 62704".
        for (c: Int in addressArray.indices) {
            val addLine = !containsLine(addressArray[c], notAddressLines)
            if (addLine) {
                when {
                    c == 0 -> subAddress.add(addressArray[c]) //Sub Address
                    (c >= 2) || (c == 0) -> {
                        if (subAddress.size < 3) {
                            // Pieces from index 2 on that are shorter than three characters after
                            // trimming are left out.
                            if (addressArray[c].trim().length >= 3) {
                                finalAddress.add(addressArray[c])
                            }
                        }
                    }
                    c < 2 -> subAddress.add(addressArray[c])
                }
            }
        }
        // Only the joined result is trimmed, so inner pieces keep their leading space after each
        // comma.
        addressInfo.clientName = java.lang.String.join(",", subAddress).trim()
        addressInfo.address = java.lang.String.join(",", finalAddress).trim()
        addressInfo.city = address.locality //City
        addressInfo.roomName = address.adminArea //Estate / State
        addressInfo.unitName = address.countryName //Country
        addressInfo.label = address.postalCode //Postal code
        postAddress()
    }

    private fun containsLine(value: String?, addressLines: List<String?>): Boolean {
        for (line: String? in addressLines) {
            // The match is exact and case-sensitive. Only the value is trimmed, removing
            // characters up to and including space.
            if ((line != null) && (value != null) && (value.trim { it <= ' ' } == line)) {
                return true
            }
        }
        return false
    }

    /*
        Location Listener
     */
    fun buildSettingsRequest() {
        val requestedAccuracies = ArrayList<LocationRequest>()
        if (locationRequest != null) {
            requestedAccuracies.add(locationRequest!!)
        }
        // If createLocationRequest has not run yet, this builds a settings request with no
        // location requests.
        settingsRequest = LocationSettingsRequest.Builder().addAllLocationRequests(requestedAccuracies).setAlwaysShow(false).setNeedBle(false).build()
    }
    fun createLocationRequest() {
        // Each call replaces the previous request, so buildSettingsRequest must run again to
        // include the new one.
        locationRequest = LocationRequest.create()
        locationRequest?.setInterval(intervalMillis)
        locationRequest?.setFastestInterval(fastestIntervalMillis)
        locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }
    fun initLocationCallback() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // If there are fixes, the first one is posted. Otherwise lastOrNull on the empty
                // list gives null, and observers receive null.
                if (locationResult.locations.size > 0) {
                    postLocation(locationResult.locations[0])
                } else {
                    postLocation(locationResult.locations.lastOrNull())
                }
            }
        }
    }

    suspend fun fetchAddress() {
        // The loaded values go into the same record the form's watchers write to.
        addressInfo.copyFrom(repository.getById(addressInfo.recordId))
        postAddress()
    }

    suspend fun saveAddress() {
        // Stores addressInfo as it stands, including edits made after fetchAddress or
        // fillAddressFields.
        repository.update(addressInfo)
    }

    private fun postAddress() {
        addressData.postValue(addressInfo)
    }

    fun postLocation(location: Location?) {
        // postValue can be called off the main thread. If several posts happen before dispatch,
        // observers see only the latest.
        locationData.postValue(location)
    }
    companion object {
        const val TAG = "AddressVM"
    }
}
