package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The earlier version's permission checks for one screen: "has" checks only, "request" asks
 * with the screen's request code. The permission sets are the app's PermissionHelper's.
 */
public class PermissionHelper {

    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    private boolean granted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The image storage permissions for this Android version (as the app's helper asks). */
    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public boolean hasStorage() {
        return granted(storagePermissions());
    }

    public void requestStorage(int requestCode) {
        ActivityCompat.requestPermissions(activity, storagePermissions(), requestCode);
    }

    public boolean isPermissionGranted() {
        return hasStorage();
    }

    public void requestPermission(int requestCode) {
        requestStorage(requestCode);
    }

    public boolean hasCamera() {
        return granted(Manifest.permission.CAMERA);
    }

    public void requestCamera(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    public boolean hasAudio() {
        return granted(Manifest.permission.RECORD_AUDIO);
    }

    public boolean hasAudioPermission() {
        return hasAudio();
    }

    public boolean hasRecordPermission() {
        return hasAudio();
    }

    public void requestAudio(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    public void requestRecordPermission(int requestCode) {
        requestAudio(requestCode);
    }

    /** Checks the record permission and asks for it when missing (the app's helper). */
    public boolean checkRecordPermission() {
        return com.valvira.measure.utilities.PermissionHelper.INSTANCE.checkRecordAudioPermission(activity);
    }

    /** Both fine and coarse location (as the app's helper checks). */
    public boolean hasLocationPermission() {
        return com.valvira.measure.utilities.PermissionHelper.INSTANCE.checkLocationPermissions(activity, false);
    }

    public void requestLocationPermission(int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }
}
