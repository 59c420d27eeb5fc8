/*
 * Lets the user view and edit a project's address on a Google map, filling it either by hand or
 * from the device's location. On creation the screen reads the project id and number from the
 * intent, loads the stored record through AddressViewModel, and shows it via the addressData
 * observer; six text watchers share the view model's addressInfo. Location lookup runs as a
 * permission check, then a location-settings check, then fused location updates, and fixes
 * arriving on locationData place a marker and offer reverse-geocoded addresses to pick from.
 * Latitude and longitude are kept in addressInfo.totalArea and totalCost, and pressing back saves
 * the record and returns the fields and coordinates as result extras.
 */
package com.valvira.measure.ui.activitiesAndFragments.project

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentSender
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.Menu
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnMapClickListener
import com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.ui.adapter.AddressListAdapter
import com.valvira.measure.utilities.AnalyticsTracker
import com.valvira.measure.utilities.AppUtilities
import com.valvira.measure.utilities.DialogHelper
import com.valvira.measure.utilities.PermissionHelper
import com.valvira.measure.viewmodel.AddressViewModel
import app.binding.MapFormBinding
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.measure.model.MeasurementRecord

/**
 * Acts as its own map-ready, map-click, my-location-button and address-list listener, so every
 * callback lands in the methods below.
 */
class AddressActivity : BaseActivity(),
    OnMapReadyCallback,
    OnMapClickListener,
    OnMyLocationButtonClickListener,
    AddressListAdapter.AddressListListener {

    /**
     * Static adapters that take the activity as their first argument and forward to its private
     * handlers.
     */
    companion object {
        /**
         * Request code shared by startIntentSenderForResult in handleLocationFailure and the check
         * in onActivityResult.
         */
        private const val LOCATION_SETTINGS_REQUEST_CODE = 1

        /** The toolbar's back arrow, for AddressClickListener. */
        @JvmStatic
        fun onFirstOptionClick(activity: AddressActivity, view: View) = activity.onBackClick()

        /** The locate button, for AddressClickListener. */
        @JvmStatic
        fun onSecondOptionClick(activity: AddressActivity, view: View) = activity.onLocateClick()

        /** The location settings screen's result, for AddressCallback. */
        @JvmStatic
        fun onScanResult(activity: AddressActivity, result: ActivityResult) = activity.onPermissionResult(result)

        /** A location fix, for AddressCallback. */
        @JvmStatic
        fun markLocationCaptured(activity: AddressActivity, location: Location?) {
            // A null fix is dropped, so handleLocationUpdate only ever sees a real Location.
            location?.let { activity.handleLocationUpdate(it) }
        }

        /** The project's address record, for AddressCallback. */
        @JvmStatic
        fun onProjectLoaded(activity: AddressActivity, record: MeasurementRecord) = activity.showAddressDetails(record)

        /** The location settings check failed, for AddressCallback. */
        @JvmStatic
        fun onLocationFailure(activity: AddressActivity, ex: Exception) = activity.handleLocationFailure(ex)

        /** Location updates removed: nothing follows, as the screen's own listener; for ImageCaptureCallback. */
        @JvmStatic
        fun onAddressTaskComplete(task: com.google.android.gms.tasks.Task<*>) {
        }

        /** A task's success handed to a Kotlin function, for FunctionSuccessListener. */
        @JvmStatic
        fun invokeOnSuccess(value: Any?, listener: Function1<Any?, Unit>) {
            // Passes the value straight through with no null check, so the listener must accept
            // null.
            listener.invoke(value)
        }
    }

    /**
     * Alias of this, so lambdas and anonymous objects can pass the activity without a labelled
     * this.
     */
    private val currentActivity = this
    /**
     * Observers are kept in fields so onDestroy can remove exactly these instances.
     */
    private val baseAddressObserver = Observer<MeasurementRecord> { record -> showAddressDetails(record) }
    private val locationUpdateObserver = Observer<Location?> { location -> location?.let { handleLocationUpdate(it) } }
    private lateinit var addressViewModel: AddressViewModel
    private lateinit var binding: MapFormBinding
    /**
     * Client fields stay null until initializeScreen runs, and every use goes through ?. so calls
     * made before then do nothing.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var settingsClient: SettingsClient? = null
    /**
     * Set only in onMapReady; until the map arrives, configureMap and placeMarker skip their map
     * work.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Registered in setupListeners during onCreate, because a result launcher must be registered
     * before the activity starts, and cleared in onDestroy.
     */
    internal var settingsLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * False until the first updateMapLocation call, which may show the stored coordinates instead
     * of the fresh fix.
     */
    private var mapInitialized = false

    /**
     * The order matters: binding must exist before initializeScreen reads it, and setupListeners
     * reads the lateinit addressViewModel that initializeScreen assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MapFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initializeScreen(savedInstanceState)
        setupListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_projects, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun initializeScreen(savedInstanceState: Bundle?) {
        val toolbar = binding.includedBinding.toolbar
        setSupportActionBar(toolbar)
        toolbar.title = resources.getString(R.string.text_project_address)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        dialogHelper = DialogHelper(currentActivity)

        // The ViewModel outlives configuration changes, so after a rotation the same addressInfo
        // and location objects are reused.
        addressViewModel = ViewModelProvider(currentActivity).get(AddressViewModel::class.java)
        addressViewModel.addressData.observe(currentActivity, baseAddressObserver)
        addressViewModel.locationData.observe(currentActivity, locationUpdateObserver)

        intent?.let {
            // A missing PROJECT_ID extra leaves recordId at -1.
            addressViewModel.addressInfo.recordId = it.getLongExtra("PROJECT_ID", -1L)
            it.getStringExtra("PROJECT_NUMBER")?.let { projectNumber ->
                addressViewModel.addressInfo.sheetName = projectNumber
            }

            // The fetched record arrives later through baseAddressObserver, not as a return value
            // here.
            CoroutineScope(Dispatchers.Main).launch {
                addressViewModel.fetchAddress()
            }
        }

        binding.mapView.apply {
            val mapViewInstance = this
            // MapView needs its host's lifecycle forwarded by hand; getMapAsync later calls
            // onMapReady on this activity.
            mapViewInstance.onCreate(savedInstanceState)
            mapViewInstance.getMapAsync(currentActivity)
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(currentActivity)
        settingsClient = LocationServices.getSettingsClient(currentActivity)

        // These three must run before startLocationTracking, which skips silently when the
        // settings request, location request or callback is still null.
        addressViewModel.initLocationCallback()
        addressViewModel.createLocationRequest()
        addressViewModel.buildSettingsRequest()

        // Without network the screen only shows the stored address; the locate button can retry
        // later.
        if (AppUtilities.isNetworkAvailable(currentActivity)) {
            startLocationTracking(true)
        }

        AnalyticsTracker.trackScreen("PROJECT_LOCATION_SCREEN")
    }

    private fun setupListeners() {
        binding.includedBinding.toolbar.setNavigationOnClickListener {
            onBackClick()
        }
        val addressState = addressViewModel.addressInfo
        // Each watcher gets the same addressInfo object; showAddressDetails and onBackPressed tie
        // fields one to six to clientName, address, city, roomName, unitName and label.
        binding.fieldOne.addTextChangedListener(AddressLine1Watcher(addressState))
        binding.fieldTwo.addTextChangedListener(AddressLine2Watcher(addressState))
        binding.fieldThree.addTextChangedListener(TownWatcher(addressState))
        binding.fieldFour.addTextChangedListener(StateWatcher(addressState))
        binding.fieldFive.addTextChangedListener(CountryWatcher(addressState))
        binding.fieldSix.addTextChangedListener(ZipCodeWatcher(addressState))

        // The save button starts a location lookup, just like the locate action.
        binding.saveButton.setOnClickListener {
            onLocateClick()
        }

        // The result of the app-settings screen goes to onPermissionResult, which checks the
        // permission again.
        settingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onPermissionResult(result) }
    }

    /**
     * With no network nothing happens and no message is shown.
     */
    private fun onLocateClick() {
        if (AppUtilities.isNetworkAvailable(currentActivity)) {
            startLocationTracking(true)
        }
    }

    private fun onBackClick() {
        onBackPressed()
    }

    /**
     * Stores the map first so configureMap and later placeMarker calls can reach it.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        configureMap()
    }

    /**
     * Runs after the app-settings screen closes; the result code is ignored and only the current
     * permission state decides what happens next.
     */
    private fun onPermissionResult(result: ActivityResult) {
        try {
            if (PermissionHelper.checkLocationPermissions(currentActivity, true)) {
                if (AppUtilities.isNetworkAvailable(currentActivity)) {
                    startLocationTracking(true)
                }
            } else {
                // Permission is still missing, so the dialog is shown again with
                // ActivityPermissionCallback handling the answer.
                dialogHelper.requestStoragePermission(
                    getString(R.string.text_location),
                    currentActivity,
                    ActivityPermissionCallback(this)
                )
            }
        } catch (ex: Exception) {
            // Any exception here is printed and swallowed, so the screen stays as it is.
            ex.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Evaluated for every request code, though only code 2 is acted on below.
        val granted = PermissionHelper.allPermissionsGranted(grantResults)
        val shouldShowRationale = PermissionHelper.shouldShowPermissionRationale(currentActivity, permissions)

        // 2 is the location permission request
        if (requestCode == 2) {
            when {
                // Granted: start the settings check and updates, reconfiguring the map if it is
                // ready.
                granted -> startLocationTracking(true)
                // When the system would show a rationale, the user is offered the app-details
                // settings screen; refusing closes the screen.
                shouldShowRationale -> dialogHelper.requestStoragePermission(
                    getString(R.string.text_location),
                    this,
                    object : DialogHelper.PermissionCallback {
                        override fun onPermissionGranted() {
                            val settingsIntent =
                                Intent().setAction(ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.fromParts("package", packageName, null))
                            // The launcher's result returns to onPermissionResult for another
                            // check.
                            settingsLauncher?.launch(settingsIntent)
                        }

                        override fun onPermissionDenied() {
                            finish()
                        }
                    }
                )

                else -> dialogHelper.showAlertWithDefaults(
                    activity = this,
                    title = getString(R.string.text_location),
                    message = getString(R.string.Alert_msg_location),
                    positiveButtonText = getString(R.string.settings_permission),
                    negativeButtonText = getString(R.string.menu_exit),
                    callback = object : DialogHelper.AlertCallback {
                        // Positive runs the permission check again; any other button closes the
                        // screen.
                        override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                            if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                                PermissionHelper.checkLocationPermissions(
                                    currentActivity,
                                    true
                                )
                            } else {
                                finish()
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Reached when location settings cannot be resolved on the device; offers the app-details
     * screen or exit.
     */
    private fun showSettingsPrompt() {
        dialogHelper.showAlertWithDefaults(
            activity = this@AddressActivity,
            title = getString(R.string.permission_denied),
            message = getString(R.string.location_permission_request),
            positiveButtonText = getString(R.string.settings_permission),
            negativeButtonText = getString(R.string.menu_exit),
            callback = object : DialogHelper.AlertCallback {
                override fun onAlertButtonClicked(stateClicked: DialogHelper.DialogButton) {
                    if (stateClicked == DialogHelper.DialogButton.POSITIVE) {
                        // This changes the activity's own intent, setting its action and data, and
                        // then launches it through the result launcher.
                        intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", application.packageName, null)
                        intent.data = uri
                        settingsLauncher?.launch(intent)
                    } else {
                        finish()
                    }
                }
            }
        )
    }

    /**
     * isInitMap is false only from the my-location button, where the map is already configured
     * because that button exists only after configureMap enabled it.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationTracking(isInitMap: Boolean) {
        if (PermissionHelper.checkLocationPermissions(currentActivity, true)) {
            if (isInitMap && googleMap != null) {
                configureMap()
            }
            // Marks a pending lookup, so handleLocationUpdate stops updates after the first fix.
            addressViewModel.tracking = true

            addressViewModel.settingsRequest?.let {
                // Updates are requested only after the device's location settings satisfy the
                // request; otherwise the failure goes to handleLocationFailure.
                settingsClient?.checkLocationSettings(it)?.addOnSuccessListener(
                    currentActivity
                ) {
                    addressViewModel.locationRequest?.let { locationRequest ->
                        addressViewModel.locationCallback?.let { callback ->
                            fusedLocationClient?.requestLocationUpdates(
                                locationRequest,
                                callback,
                                Looper.getMainLooper()
                            )
                        }
                    }
                    // Shown only on success; handleLocationUpdate or a send failure hides it
                    // again.
                    binding.progressBar.visibility = View.VISIBLE
                }?.addOnFailureListener(currentActivity) { ex ->
                    handleLocationFailure(ex)
                }
            }
        }
    }

    /**
     * Needs Google Play services; when they are missing, the system error dialog is shown and the
     * map is left unconfigured.
     */
    private fun configureMap() {
        val availability = GoogleApiAvailability.getInstance()
        val resultCode = availability.isGooglePlayServicesAvailable(currentActivity)
        when (resultCode) {
            ConnectionResult.SUCCESS -> {
                // A null map, before onMapReady, skips setup silently.
                googleMap?.let { map ->
                    if (PermissionHelper.checkLocationPermissions(currentActivity, false)) {
                        map.isMyLocationEnabled = true
                        map.uiSettings.isMyLocationButtonEnabled = true
                        map.uiSettings.setAllGesturesEnabled(true)
                        map.setOnMyLocationButtonClickListener(currentActivity)
                        map.setOnMapClickListener(currentActivity)
                    }
                }
            }

            else -> {
                // getErrorDialog can return null for codes that have no dialog, hence the safe
                // call.
                val errorDialog = availability.getErrorDialog(currentActivity, resultCode, -1)
                errorDialog?.show()
            }
        }
    }

    /**
     * Receives the answer to the settings-resolution dialog started in handleLocationFailure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LOCATION_SETTINGS_REQUEST_CODE) {
            when {
                // Any result other than OK, such as the user cancelling, closes the screen.
                resultCode == RESULT_OK -> startLocationTracking(true)
                else -> finish()
            }
        }
    }

    /**
     * Removal is keyed on the same callback object that startLocationTracking registered, and the
     * completion listener is empty.
     */
    private fun stopLocationTracking() {
        addressViewModel.locationCallback?.let {
            fusedLocationClient?.removeLocationUpdates(it)?.addOnCompleteListener(
                currentActivity
            ) { }
        }
    }

    /**
     * Called with failures from checkLocationSettings, whose status code picks the branch.
     */
    private fun handleLocationFailure(ex: Exception) {
        val statusCode = (ex as ApiException).statusCode
        when (statusCode) {
            // The settings can be fixed by a system dialog, whose answer comes back to
            // onActivityResult with LOCATION_SETTINGS_REQUEST_CODE.
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                try {
                    val rae = ex as ResolvableApiException
                    rae.status.resolution?.let { pendingIntent ->
                        startIntentSenderForResult(
                            pendingIntent.intentSender,
                            LOCATION_SETTINGS_REQUEST_CODE,
                            null,
                            0,
                            0,
                            0
                        )
                    }
                } catch (pieex: IntentSender.SendIntentException) {
                    // If the dialog cannot be sent, the spinner is hidden and the error text
                    // shown.
                    pieex.printStackTrace()
                    binding.progressBar.visibility = View.GONE
                    pieex.localizedMessage?.let { message ->
                        AppUtilities.showSnackbarMessage(binding.root, message)
                    }
                }
            }

            // Any other status code is ignored here.
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                showSettingsPrompt()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears FLAG_NOT_TOUCHABLE so the window takes touches again once the screen is back in
        // front.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        binding.mapView.apply {
            val mapViewInstance = this
            mapViewInstance.onResume()
        }
    }

    override fun onPause() {
        // MapView is paused before the activity's own onPause.
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // Updates are removed before the map is destroyed, while the view model and client are
        // still reachable.
        stopLocationTracking()
        binding.mapView.onDestroy()
        super.onDestroy()
        // Explicit removal; lifecycle-bound observers would also be dropped when the owner is
        // destroyed.
        addressViewModel.addressData.removeObserver(baseAddressObserver)
        addressViewModel.locationData.removeObserver(locationUpdateObserver)
        settingsLauncher = null
    }

    override fun onBackPressed() {
        // A completed record shows a message and sets no result, but super.onBackPressed below
        // still closes the screen.
        if (addressViewModel.addressInfo.completed) {
            AppUtilities.showSnackbarMessage(
                binding.root,
                getString(R.string.cannot_change_in_demo)
            )
        } else {
            // Dispatchers.Main is not immediate, so saveAddress starts only after this method
            // returns and sees any coordinates reset below.
            CoroutineScope(Dispatchers.Main).launch {
                addressViewModel.saveAddress()
            }
            val bundle = Bundle()
            val address = addressViewModel.addressInfo
            // All six fields empty: latitude and longitude become 0.0 before they are returned.
            if (isAddressEmpty()) {
                address.totalArea = 0.0
                address.totalCost = 0.0
            }
            // The extras keys follow the field order from setupListeners; LATITUDE and LONGITUDE
            // come from totalArea and totalCost, where updateMapLocation stores them.
            bundle.putString("ADDRESS_LINE_1", address.clientName)
            bundle.putString("ADDRESS_LINE_2", address.address)
            bundle.putString("CITY", address.city)
            bundle.putString("STATE", address.roomName)
            bundle.putString("COUNTRY", address.unitName)
            bundle.putString("ZIP_CODE", address.label)
            bundle.putDouble("LATITUDE", address.totalArea)
            bundle.putDouble("LONGITUDE", address.totalCost)
            val intent = Intent().putExtras(bundle)
            setResult(RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    /**
     * A map tap builds a Location from the tapped coordinates and hands it to the view model's
     * postLocation.
     */
    override fun onMapClick(latLng: LatLng) {
        val place = Location("")
        place.longitude = latLng.longitude
        place.latitude = latLng.latitude
        addressViewModel.postLocation(place)
    }

    override fun onMyLocationButtonClick(): Boolean {
        // Makes the next placed marker zoom in, not just pan.
        addressViewModel.enabled = true
        startLocationTracking(false)
        // Returning false lets the map also run its default move to the user's location.
        return false
    }

    /**
     * Called with the address chosen in the dialog from reverseGeocodeLocation; the dialog closes
     * before the view model fills in the fields.
     */
    override fun onAddressSelected(address: Address) {
        dialogHelper.dismissIfShowing()
        addressViewModel.fillAddressFields(address)
    }

    /**
     * setText also fires the text watchers added in setupListeners.
     */
    private fun showAddressDetails(record: MeasurementRecord) {
        binding.fieldOne.setText(record.clientName)
        binding.fieldTwo.setText(record.address)
        binding.fieldThree.setText(record.city)
        binding.fieldFour.setText(record.roomName)
        binding.fieldFive.setText(record.unitName)
        binding.fieldSix.setText(record.label)
    }

    private fun handleLocationUpdate(location: Location) {
        // Only the first fix after startLocationTracking hides the spinner and stops updates;
        // later fixes only move the marker.
        if (addressViewModel.tracking) {
            binding.progressBar.visibility = View.GONE
            addressViewModel.tracking = false
            stopLocationTracking()
        }

        updateMapLocation(location.latitude, location.longitude)
    }

    /**
     * With stored 60.17 and 24.94, the first call marks that point and returns without geocoding
     * or overwriting; with 0.0 and 0.0 stored, the fix itself is used.
     */
    private fun updateMapLocation(latitude: Double, longitude: Double) {
        binding.mapView.visibility = View.VISIBLE
        // On first display, show the stored coordinates unless nothing has been saved yet
        if (!mapInitialized && !(addressViewModel.addressInfo.totalArea == 0.0 && addressViewModel.addressInfo.totalCost == 0.0)) {
            placeMarker(addressViewModel.addressInfo.totalArea, addressViewModel.addressInfo.totalCost)
            mapInitialized = true
            return
        }

        placeMarker(latitude, longitude)

        // Geocoding is posted to the main looper, so it runs after this method finishes, once the
        // marker is placed and the coordinates are stored.
        Handler(Looper.getMainLooper()).post {
            reverseGeocodeLocation(latitude, longitude)
        }

        // Latitude goes to totalArea and longitude to totalCost, which onBackPressed reads back as
        // LATITUDE and LONGITUDE.
        addressViewModel.addressInfo.totalArea = latitude
        addressViewModel.addressInfo.totalCost = longitude
        mapInitialized = true
    }

    /**
     * Only one marker shows at a time because clear() removes the previous one.
     */
    private fun placeMarker(latitude: Double, longitude: Double) {
        googleMap?.apply {
            clear()
            val latLng = LatLng(latitude, longitude)
            val markerOptions = MarkerOptions().apply {
                position(latLng)
                title(resources.getString(R.string.text_address))
            }
            addMarker(markerOptions)

            when {
                // A 0,0 point cancels any pending zoom, so the camera only pans there.
                latitude == 0.0 && longitude == 0.0 -> addressViewModel.enabled = false
            }

            when {
                // Zooming happens once per request: enabled resets right away, so later markers
                // only pan and keep the current zoom.
                addressViewModel.enabled -> {
                    addressViewModel.enabled = false
                    // minDistance is used as the zoom level.
                    val zoomLevel = addressViewModel.minDistance
                    animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel))
                }

                else -> {
                    animateCamera(CameraUpdateFactory.newLatLng(latLng))
                }
            }
        }
    }

    private fun reverseGeocodeLocation(latitude: Double, longitude: Double) {
        // maxRetries is passed as the maximum number of results to return.
        val addressList = Geocoder(applicationContext, Locale.getDefault()).let {
            try {
                return@let it.getFromLocation(
                    latitude,
                    longitude,
                    addressViewModel.maxRetries
                )
            } catch (ex: Exception) {
                // On failure the error text is shown, the list becomes null, and the no-address
                // message follows.
                val errorMessage = ex.localizedMessage
                errorMessage?.let { message ->
                    AppUtilities.showSnackbarMessage(binding.root, message)
                }
            }
            return@let null
        }

        binding.mapView.visibility = View.VISIBLE
        when {
            // The dialog reports the user's choice to onAddressSelected on this activity.
            !addressList.isNullOrEmpty() -> dialogHelper.showAddressListDialog(
                currentActivity,
                resources.getString(R.string.choose_location),
                addressList,
                this
            )

            else -> AppUtilities.showSnackbarMessage(
                binding.root,
                resources.getString(R.string.no_address_found)
            )
        }
    }

    /**
     * True only when all six fields are null or empty; one filled field keeps the coordinates.
     */
    private fun isAddressEmpty(): Boolean {
        return addressViewModel.addressInfo.let {
            it.clientName.isNullOrEmpty() && it.address.isNullOrEmpty() && it.city.isNullOrEmpty() && it.roomName.isNullOrEmpty() && it.label.isNullOrEmpty() && it.unitName.isNullOrEmpty()
        }
    }
}
