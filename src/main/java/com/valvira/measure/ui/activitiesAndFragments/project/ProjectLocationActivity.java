/*
 * Lets the user pick a project address from a map and returns it to the calling screen as result
 * extras. A position comes from a single fused-location fix (after the location settings and
 * permission checks pass), from a tap on the map, or from latitude and longitude typed into two
 * fields. Each position goes through updateLocation, which marks it on the map and
 * reverse-geocodes it on a worker thread, then lists the found addresses in a dialog; confirming
 * one fills the address fields and sets locationExists. Back and the toolbar's up button both
 * return the field contents with RESULT_OK. Request code 1 marks the settings-resolution flow and
 * 2 marks the permission request and the app-settings screen, and onActivityResult and
 * onRequestPermissionsResult route on these codes.
 */
package com.valvira.measure.ui.activitiesAndFragments.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.AnalyticsTracker;
import unnamed.ActivityProjectlocationBinding;
import unnamed.AddressListAdapter;
import unnamed.PermissionHelper;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class ProjectLocationActivity extends BaseActivity implements OnMapReadyCallback,
        GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener {
    private static final String                tag             = ProjectLocationActivity.class.getSimpleName();
    private              FusedLocationProviderClient fusedLocationClient;
    private              LocationRequest       locationRequest;
    private              LocationSettingsRequest settingsRequest;
    private              SettingsClient        settingsClient;
    private              LocationCallback      locationCallback;
    /**
     * Last position from any source. It is written to the saved state and read back in onCreate
     * only when locationExists was saved as true.
     */
    private              Location currentLocation;
    /**
     * Replaced by a new dialog on each settings success and dismissed by the first location
     * result.
     */
    public               ProgressDialog        progressDialog;
    private              ActivityProjectlocationBinding binding;
    /**
     * Null until onMapReady, so every map call first checks it.
     */
    GoogleMap                            map;
    PermissionHelper locationPermissionHelper;
    /**
     * Becomes true only once the user confirms an address in the dialog, or when restored as true;
     * onMapReady then redraws the marker at currentLocation.
     */
    boolean locationExists = false;

    @Override
    public boolean onMyLocationButtonClick() {
        startLocationUpdates();
        return false;
    }

    private void createLocationCallback() {
        // Handles only the first batch: it takes the batch's first location, or getLastLocation
        // when the list is empty, shows it and geocodes it, then unregisters itself. Each
        // startLocationUpdates therefore yields one fix, whatever the intervals.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locRes) {
                super.onLocationResult(locRes);

                List<Location> locs = locRes.getLocations();
                if (locs != null && locs.size() > 0)
                    currentLocation = locs.get(0);
                else
                    currentLocation = locRes.getLastLocation();
                // Report to the UI that the location was updated
                progressDialog.dismiss();
                updateLocation(currentLocation);

                removeLocationUpdates();
            }
        };
    }

    private void createLocationRequest() {
        // Intervals are 10000 ms and 5000 ms; 100 matches LocationRequest.PRIORITY_HIGH_ACCURACY.
        // Because the callback unregisters after its first result, these settings mostly shape how
        // the first fix is produced.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(100);
    }

    private void enableMyLocation() {
        int result= GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // 0 equals ConnectionResult.SUCCESS; any other code shows the library's own error dialog
        // and skips the map setup.
        if(result!= 0){
            GoogleApiAvailability.getInstance().getErrorDialog(this,result,-1).show();
        }else {
            // Before onMapReady nothing is done here, but onMapReady calls this method again, so
            // the setup still happens once the map exists.
            if (map != null) {
                // Only proceed when a location permission has been granted.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Returns quietly; asking for the permission is left to requestLocation.
                    return;
                }
                map.setMyLocationEnabled(true);
                map.getUiSettings().setMyLocationButtonEnabled(true);
                map.getUiSettings().setAllGesturesEnabled(true);
                // Routes the my-location button and map taps to onMyLocationButtonClick and
                // onMapClick below.
                map.setOnMyLocationButtonClickListener((GoogleMap.OnMyLocationButtonClickListener) this);
                map.setOnMapClickListener((GoogleMap.OnMapClickListener) this);
            }
        }
    }

    /**
     * Shown when the permission is denied without a rationale, or when location settings cannot be
     * changed. Settings opens this app's details screen with request code 2, whose result returns
     * through onActivityResult; Cancel closes the screen without a result. It is not cancelable,
     * so one of the two must be chosen.
     */
    private void showPermissionDeniedDialog() {
        String message = getResources().getString(R.string.location_permission_request);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));

        builder.setPositiveButton(R.string.action_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI carrying this app's package name selects this app's details
                // page.
                intent.setData(Uri.fromParts("package", ProjectLocationActivity.this.getApplication().getPackageName(), null));
                startActivityForResult(intent, 2);
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });

        builder.setTitle(R.string.Permission_Denied);
        builder.setCancelable(false);
        builder.show();
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        //noinspection MissingPermission
        final Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);
        // Passing the activity scopes the listener to it, and task listeners without an executor
        // run on the main thread.
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse response) {
                // Looper.myLooper() here is the main looper, so the callback and its UI work run
                // on the main thread.
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());

                // The callback dismisses this dialog when the first result arrives.
                progressDialog = new ProgressDialog(ProjectLocationActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.txt_Processing));
                progressDialog.show();
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                int statusCode = ((ApiException) e).getStatusCode();
                // RESOLUTION_REQUIRED shows the system dialog for turning location on, answered
                // through onActivityResult with code 1. SETTINGS_CHANGE_UNAVAILABLE falls back to
                // the settings dialog, and other codes are ignored.
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(ProjectLocationActivity.this, 1);
                        } catch (IntentSender.SendIntentException sendEx) {
                            Log.i(tag, "PendingIntent unable to execute request.");
                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        showPermissionDeniedDialog();
                        break;
                }
            }
        });
    }

    /**
     * Stops location updates.
     */
    private void removeLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
    }

    /**
     * Copies locationRequest into settingsRequest, so createLocationRequest must run first, as
     * onCreate does.
     */
    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the settings resolution (1) and the app-settings screen (2) land here. OK retries
        // requestLocation, cancel shows the rationale whose Allow also retries it, and other
        // result codes do nothing.
        if (requestCode == 1 || requestCode == 2)
            switch (resultCode) {
                case Activity.RESULT_OK:

                    requestLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    showPermissionRationale();
                    break;
            }
    }

    @Override
    public void onBackPressed() {
        // Back returns the current fields as the result instead of only closing.
        returnAddressResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_projectlocation);
        Log.d("ScreenTrack", "Project_Location_Activity");
        AnalyticsTracker.instance.logScreenView(this, AnalyticsEventScreenName.PROJECT_LOCATION_SCREEN.toString());

        // Find the toolbar view inside the activity layout
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnAddressResult();
            }
        });


        // MapView needs the activity's lifecycle calls forwarded; onCreate is forwarded here and
        // onResume further down.
        binding.mapView.onCreate(savedInstanceState);
        // onMapReady is called back later, so map stays null until then.
        binding.mapView.getMapAsync(this);

        locationPermissionHelper = new PermissionHelper(this);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        settingsClient= LocationServices.getSettingsClient(this);
        binding.locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric text in either field finds no address. A typed point is
                // stored like a tapped one, so it is saved and restored on recreation.
                Location location = new Location("");
                try {
                    location.setLongitude(Double.parseDouble(binding.longitude.getText().toString()));
                    location.setLatitude(Double.parseDouble(binding.latitude.getText().toString()));
                } catch (NumberFormatException e) {
                    showNoAddressFound();
                    return;
                }
                currentLocation = location;
                updateLocation(location);
            }
        });

        // Order matters: the callback and request must exist before the settings request is built
        // from the request.
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // A non-empty "addressLine" extra means an existing address is shown again: the fields
            // are prefilled and no location is requested.
            if (!bundle.getString("addressLine").equalsIgnoreCase("")) {
                binding.addressLine.setText(bundle.getString("addressLine"));
                binding.addressLine1.setText(bundle.getString("addressLine1"));
                binding.city.setText(bundle.getString("city"));
                binding.state.setText(bundle.getString("state"));
                binding.country.setText(bundle.getString("country"));
                binding.zip.setText(bundle.getString("zip"));
            } else {
                // After recreation, a confirmed point is restored rather than asking for a new
                // fix; in every other case a fix is requested.
                if (savedInstanceState != null && savedInstanceState.containsKey("isLocationExist")) {
                    if (savedInstanceState.getBoolean("isLocationExist")) {
                        locationExists = true;
                        currentLocation = savedInstanceState.getParcelable("Location");
                    } else {
                        requestLocation();
                    }
                } else {
                    requestLocation();
                }
            }

        }
    }

    // Callback with the request code from requestPermissions.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean arePermissionsGranted;
        // 2 matches the code passed by requestLocation, and only the first grant result is
        // checked.
        if (requestCode == 2) {
            // If user interaction was interrupted, the permission request is cancelled and you
            // receive empty arrays.
            arePermissionsGranted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (arePermissionsGranted)
                requestLocation();
            else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION))
                showPermissionRationale();
            else
                showPermissionDeniedDialog();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Updates still awaited when the screen goes (no first fix yet) would keep it alive.
        fusedLocationClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // currentLocation may still be null here, which putParcelable stores as null.
        outState.putBoolean("isLocationExist", locationExists);
        outState.putParcelable("Location", currentLocation);
        super.onSaveInstanceState(outState);
    }

    void showNoAddressFound() {
        Toast.makeText(this, getResources().getString(R.string.no_address_found), Toast.LENGTH_SHORT).show();
    }

    /**
     * Entry point used by onCreate, the permission result, both dialogs and onActivityResult. With
     * a permission it enables the my-location layer and starts one fix; without one it asks with
     * code 2.
     */
    void requestLocation() {
        if (locationPermissionHelper.hasLocationPermission()) {
            enableMyLocation();
            startLocationUpdates();
        } else
            locationPermissionHelper.requestLocationPermission(2);
    }

    void returnAddressResult() {
        Intent intent = new Intent();
        // The incoming extras name the postal code "zip", but here it is returned as "zipCode".
        intent.putExtra("addressLine", binding.addressLine.getText().toString());
        intent.putExtra("addressLine1", binding.addressLine1.getText().toString());
        intent.putExtra("city", binding.city.getText().toString());
        intent.putExtra("state", binding.state.getText().toString());
        intent.putExtra("zipCode", binding.zip.getText().toString());
        intent.putExtra("country", binding.country.getText().toString());

        // Every exit through back or up reports RESULT_OK, even with empty fields.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Its Allow button re-enters requestLocation, which asks for the permission again when it is
     * still missing; Cancel closes the screen.
     */
    public void showPermissionRationale() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.Alert_msg_location);
        builder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));

        builder.setPositiveButton(getResources().getString(R.string.allow), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestLocation();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    //--------location update handlers----------------------------

    private void updateLocation(final Location location) {
        // The marker moves at once on the main thread; the address lookup follows asynchronously.
        moveMapToLocation(location);
        // The blocking geocoder call runs on a worker thread, and reverseGeocode posts what it
        // shows back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reverseGeocode(location);
            }
        }).start();
    }

    private void reverseGeocode(final Location location) {
        // A null location leaves the map and fields unchanged and shows no toast.
        if (location != null) {
            Double lat = location.getLatitude();
            Double lng = location.getLongitude();
            final LatLng latLng = new LatLng(lat, lng);

            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                // Asks for up to 5 candidates. On an exception addresses stays null, so an error
                // toast is followed by the no-address toast.
                addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        5);
            } catch (IOException ioException) {
                // error fetching address
                ioException.printStackTrace();
                // This code runs on the worker thread, so each toast is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, ioException.getLocalizedMessage(), Toast.LENGTH_SHORT).show());

            } catch (Exception illegalArgumentException) {
                //Error fetching address
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, illegalArgumentException.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
            }

            // The lambda below needs a final copy of the list.
            final List<Address> found = addresses;
            new Handler(Looper.getMainLooper()).post(() -> {
                // A screen destroyed meanwhile (e.g. rotated) cannot show the dialog.
                if (isDestroyed()) return;
                if (found != null && found.size() > 0) {

                    showAddressDialog(found, latLng);

                } else {
                    showNoAddressFound();
                }
            });
        }
    }

  @Override
    public void onMapClick(LatLng latLng) {
        // The tapped point is stored like a fix and saved on recreation, but locationExists
        // changes only when an address is confirmed.
        Location loc = new Location("");
        loc.setLongitude(latLng.longitude);
        loc.setLatitude(latLng.latitude);
        currentLocation = loc;
        updateLocation(loc);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Called again here because calls made before the map existed skipped the map setup.
        enableMyLocation();

        // Redraws a restored, confirmed point without geocoding it again.
        if (locationExists)
            moveMapToLocation(currentLocation);
    }

    void moveMapToLocation(Location location) {
        if (map != null) {
            // Clearing first keeps a single marker; the camera jumps straight to zoom 15.
            map.clear();

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            map.addMarker(new MarkerOptions().position(latLng)
                    .title(getResources().getString(R.string.you_are_here)));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    /**
     * Lines are joined with commas and split again, parts holding the city, state, country or
     * postal code are dropped, the first three kept parts go to addressLine and the rest go to
     * addressLine1. Example: "12 Main St, Springfield, IL 62701, USA" with locality Springfield,
     * admin area IL, country USA and postal code 62701 gives the parts "12 Main St", "
     * Springfield", " IL 62701" and " USA". Only the first is kept, so addressLine is "12 Main
     * St," and addressLine1 is "".
     */
    void fillAddressFields(Address address) {
        String streetAddress = "";
        String addressLine1 = "";

        int maxLines = address.getMaxAddressLineIndex();

        for (int i = 0; i <= maxLines; i++) {
            // Address lines are joined with commas. getMaxAddressLineIndex is -1 when
            // there are no lines, so the loop is skipped and the split below yields one empty
            // part.
            if (i > 0) streetAddress += ",";
            streetAddress += address.getAddressLine(i);
        }

        // Then split by commas.
        List<String> parts = new ArrayList<>(Arrays.asList(streetAddress.split(",")));
        List<String> streetAddressParts = new ArrayList<>();
        List<String> addressLineParts = new ArrayList<>();

        List<String> remaining = new ArrayList<>();

        // Null entries are allowed here; containsAny skips them.
        remaining.add(address.getLocality());
        remaining.add(address.getAdminArea());
        remaining.add(address.getCountryName());
        remaining.add(address.getPostalCode());

        // Keep out the stuff we already have.
        for (int i = 0; i < parts.size(); i++) {
            // Substring match, so " IL 62701" is dropped because it contains "62701".
            if (!containsAny(parts.get(i), remaining)) {
                // At most three parts go into addressLine; any later kept parts overflow into
                // addressLine1.
                if (streetAddressParts.size() < 3) {
                    streetAddressParts.add(parts.get(i));
                } else {
                    addressLineParts.add(parts.get(i));
                }
            }
        }

        // Join the parts back together.
        streetAddress = joinLines(streetAddressParts);
        addressLine1 = joinLines(addressLineParts);

        binding.addressLine.setText(streetAddress);
        binding.addressLine1.setText(addressLine1);
        binding.city.setText(address.getLocality());
        binding.state.setText(address.getAdminArea());
        binding.country.setText(address.getCountryName());
        binding.zip.setText(address.getPostalCode());
    }

    /**
     * Each element is followed by a comma, so ["a","b"] gives "a,b," and an empty list gives "".
     */
    String joinLines(List<String> list) {
        String result = "";

        for (int i = 0; i < list.size(); i++) {
            result += list.get(i) + ",";
        }
        return result;
    }

    /**
     * True when the trimmed s contains any non-null entry, case-sensitively; a null s always gives
     * false.
     */
    boolean containsAny(String s, List<String> compareWith) {
        boolean result = false;

        for (int i = 0; i < compareWith.size(); i++) {
            if (compareWith.get(i) != null && s != null && s.trim().contains(compareWith.get(i))) {
                result = true;
                break;
            }
        }

        return result;
    }

    // Shows the found addresses and fills the fields with the selected one.
    void showAddressDialog(final List<Address> addressList, final LatLng latLng) {

        final Dialog dialog = new Dialog(ProjectLocationActivity.this);
        dialog.setContentView(R.layout.address_list);


        final AddressListAdapter adapter = new AddressListAdapter();

        TextView titleView = (TextView) dialog.findViewById(R.id.btn_ok);
        RecyclerView lv = (RecyclerView) dialog.findViewById(R.id.addresslist);
        lv.setLayoutManager(new GridLayoutManager(ProjectLocationActivity.this, 1, RecyclerView.VERTICAL, false));
        lv.setAdapter(adapter);

        adapter.setAddresses(addressList);

        titleView.setOnClickListener(v -> {

            // Set before the fields are filled, so a saved state from now on restores this point
            // instead of requesting a new fix.
            locationExists = true;
            AnalyticsTracker.instance.logEvent(AnalyticsEventName.GEO_LOCATION_USED.toString());
            int position = adapter.getSelectedPosition();
            fillAddressFields(addressList.get(position));
            dialog.dismiss();
        });

        // Together with the isDestroyed check in reverseGeocode, this keeps the dialog off a
        // screen that is closing.
        if (!isFinishing())
            dialog.show();
    }
}
