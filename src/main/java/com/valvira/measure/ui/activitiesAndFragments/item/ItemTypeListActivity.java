/*
 * Lets the user pick an item type (window, door or generic) from a grid, by tapping a tile or by
 * saying its name, and hands the chosen type back to the calling screen as the "ItemType" int
 * extra with RESULT_OK. Speech is on or off through the static
 * SpeechCommandRecognizer.speechEnabled flag, which outlives this activity and is shared with any
 * other code that reads it. The mic menu item, the saved instance state and the microphone
 * permission flow all read or write that flag. Lifecycle callbacks then start, resume or stop the
 * recognizer to match it.
 */
package com.valvira.measure.ui.activitiesAndFragments.item;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.ui.activitiesAndFragments.tutorial.WelcomeActivity;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.ItemType;

import java.util.ArrayList;

import unnamed.AnalyticsTracker;
import unnamed.ItemModel;
import unnamed.ItemTypeAdapter;
import unnamed.ItemTypeListBinding;
import unnamed.ItemTypeViewModel;
import unnamed.AppPreferences;
import unnamed.ItemSelectionListener;
import unnamed.PermissionHelper;
import unnamed.SpeechCommandRecognizer;
import unnamed.SpeechResultListener;

public class ItemTypeListActivity extends BaseActivity implements ItemSelectionListener, SpeechResultListener {

    /**
     * Data-bound view of activity_item_type_list; its recyclerView and toolbar are wired up in
     * onCreate.
     */
    ItemTypeListBinding binding;
    ItemTypeViewModel itemTypeViewModel;
    ItemTypeAdapter adapter;

    // Speech recognition
    SpeechCommandRecognizer speechRecognizer;
    /**
     * Points at this activity; it is handed to the recognizer so that recognized text comes back
     * through onSpeechResult.
     */
    SpeechResultListener speechListener;
    private PermissionHelper permissionHelper;

    /**
     * Shown when the microphone permission is denied and no rationale can be shown, so the system
     * will not ask again; the only way to grant it is the app's settings page.
     */
    private void showPermissionDeniedDialog(String permissionName) {
        // The localized template gets the permission name, such as the microphone string, through
        // a format placeholder.
        String msg = String.format(getResources().getString(R.string.Enable_storage_permission), permissionName);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
        builder.setPositiveButton(getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens the system details page for this app's own package, where the user can
                // grant the permission by hand.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancelling turns speech off everywhere, because the flag is static, and
                // refreshes the menu so the mic icon shows it as off.
                SpeechCommandRecognizer.speechEnabled = false;
                //update menu to change mic icon.
                invalidateOptionsMenu();
                speechRecognizer.stopListening();
            }
        });
        builder.setTitle(R.string.Permission_Denied);
        // Not cancelable, so the user must pick Settings or Cancel, and Cancel's cleanup of the
        // speech state always runs when the user does not go to Settings.
        builder.setCancelable(false);
        builder.show();
    }

    //This intercepts back key actions.
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The recognizer is stopped on the way out so it does not keep listening after this screen
        // is gone.
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }
        finish();
    }

    @Override
    public void onItemSelected(ItemModel item) {
        // Reuses the intent that started this activity as the result intent, so the caller gets
        // back its own extras plus "ItemType".
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putInt("ItemType", item.getType());
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSpeechResult(String result) {
        // The list is indexed by ItemType ordinal below, so the view model's list must hold
        // window, door and generic at the positions of those enum constants.
        ArrayList<ItemModel> itemModels = itemTypeViewModel.getItemTypes();
        Bundle bundle = new Bundle();
        Intent intent = getIntent();

        // Matching is a case-insensitive prefix test against the localized words, checked in the
        // order window, door, generic. For example, "Door please" becomes "door please", which
        // starts with "door", so DOOR is returned. Text that matches none of them leaves the
        // screen open and listening.
        if (result.toLowerCase().startsWith(getResources().getString(R.string.window).toLowerCase())) {
            bundle.putInt("ItemType", itemModels.get(ItemType.WINDOW.ordinal()).getType());
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.door).toLowerCase())) {
            bundle.putInt("ItemType", itemModels.get(ItemType.DOOR.ordinal()).getType());
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (result.toLowerCase().startsWith(getResources().getString(R.string.generic).toLowerCase())) {
            bundle.putInt("ItemType", itemModels.get(ItemType.GENERIC.ordinal()).getType());
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_item_type_list);
        adapter = new ItemTypeAdapter(this);

        // Picks grid columns from the smallest screen width in dp: 411 gives 2, 600 gives 3, and
        // 800 gives 4. The starting value of 3 is replaced in every branch.
        int widthDp = WMMApplication.getContext().getResources().getConfiguration().smallestScreenWidthDp;
        int spanCount = 3;

        if (widthDp < 600) { // Phone
            spanCount = 2;
        } else if (widthDp >= 600 && widthDp < 720) { // 7' Tablet
            spanCount = 3;
        } else if (widthDp >= 720) { // 10' Tablet
            spanCount = 4;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow closes the screen without setting a result.
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        speechListener = this;
        speechRecognizer = new SpeechCommandRecognizer(this, speechListener);

        permissionHelper = new PermissionHelper(this);

        // check if speech recognition enabled
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("SpeechRecognition")) {
                SpeechCommandRecognizer.speechEnabled = savedInstanceState.getBoolean("SpeechRecognition");

                if (SpeechCommandRecognizer.speechEnabled) {
                    if (permissionHelper.hasRecordPermission()) {
                        speechRecognizer.startListening();
                    } else {
                        SpeechCommandRecognizer.speechEnabled = false;
                    }
                }
            }
        } else {

            // On a fresh launch the static flag still holds whatever the user last chose.
            // Listening is resumed only with permission, and without it the flag is cleared so the
            // mic icon does not show speech as on.
            if (SpeechCommandRecognizer.speechEnabled) {
                if (permissionHelper.hasRecordPermission()) {

                    speechRecognizer.resumeListening();
                } else {
                    SpeechCommandRecognizer.speechEnabled = false;
                }
            }
        }

        // ViewModel initialization
        itemTypeViewModel = ViewModelProviders.of(this).get(ItemTypeViewModel.class);
        // Set item types to adapter
        adapter.setItems(itemTypeViewModel.getItemTypes());

        Log.d("ScreenTrack", "Item_Type_List_Activity");
        AnalyticsTracker.logger.logScreen(this, AnalyticsEventScreenName.ITEM_TYPE_LIST_SCREEN.toString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_projectmain, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        speechRecognizer.stopListening();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so every menu item counts as handled here; only the speech toggle
        // does anything.
        int id = item.getItemId();

        if (id == R.id.menu_speechRecognition) {
            // Turning speech off cancels the recognizer. Turning it on sets the flag first, so
            // that onRequestPermissionsResult, which checks the flag, can start listening once the
            // permission is granted.
            if (SpeechCommandRecognizer.speechEnabled) {
                SpeechCommandRecognizer.speechEnabled = false;
                speechRecognizer.cancelListening();
                Log.d("FirebaseAnalytics", "Speech off");
                AnalyticsTracker.logger.logEvent(AnalyticsEventName.ITEM_TYPE_SPEECH_OFF.toString());
            } else {
                SpeechCommandRecognizer.speechEnabled = true;
                if (permissionHelper.hasRecordPermission()) {
                    speechRecognizer.startListening();
                    Log.d("FirebaseAnalytics", "Speech on");
                    AnalyticsTracker.logger.logEvent(AnalyticsEventName.ITEM_TYPE_SPEECH_ON.toString());
                    startWelcomeIfNeeded();
                } else {
                    // Request code 12 must match the code checked in onRequestPermissionsResult.
                    permissionHelper.requestRecordPermission(12);
                }
            }

            // Rebuilds the menu through onPrepareOptionsMenu so the mic icon and title show the
            // new state.
            invalidateOptionsMenu();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        speechRecognizer.stopListening();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again on each call, so every invalidateOptionsMenu
        // redraws it from the current speech flag. The shared menu's export, delete, send and
        // viewedFrom items are hidden here.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_projectmain, menu);

        //hide unnecessary menu items.
        menu.findItem(R.id.menu_export).setVisible(false);
        menu.findItem(R.id.menu_delete).setVisible(false);
        menu.findItem(R.id.menu_send).setVisible(false);

        //set speech menu icon based on current state.
        if (SpeechCommandRecognizer.speechEnabled) {
            MenuItem item = menu.findItem(R.id.menu_speechRecognition);
            if (item != null) {
                item.setIcon(getResources().getDrawable(R.drawable.ic_speech_enable));
                item.setTitle(getResources().getString(R.string.speech_on));
            }
        } else {
            MenuItem item = menu.findItem(R.id.menu_speechRecognition);
            if (item != null) {
                item.setIcon(getResources().getDrawable(R.drawable.ic_speech_disable));
                item.setTitle(getResources().getString(R.string.speech_off));
            }
        }
        menu.findItem(R.id.menu_viewedFrom).setVisible(false);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 12) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (SpeechCommandRecognizer.speechEnabled) {
                    speechRecognizer.startListening();
                    startWelcomeIfNeeded();
                }
            } else {
                // The rationale check is true after an ordinary denial, so speech is simply
                // switched off. It is false once the system will no longer show the prompt, and
                // then the dialog sends the user to settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    SpeechCommandRecognizer.speechEnabled = false;
                    //update menu to change mic icon.
                    invalidateOptionsMenu();
                    speechRecognizer.stopListening();
                } else {
                    showPermissionDeniedDialog(getResources().getString(R.string.permission_name_microphone));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The recognizer calls are wrapped because a SecurityException can still reach here if the
        // microphone permission changes at runtime; the exception is only logged.
        try {
            if (permissionHelper.hasRecordPermission()) {
                if (SpeechCommandRecognizer.speechEnabled) {
                    speechRecognizer.resumeListening();
                }
            } else {
                speechRecognizer.stopListening();
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    //speech recognition
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back when the activity is recreated.
        outState.putBoolean("SpeechRecognition", SpeechCommandRecognizer.speechEnabled);
    }

    @Override
    protected void onStop() {
        super.onStop();
        speechRecognizer.stopListening();
    }

    /**
     * Called only after speech is switched on with the permission granted. It opens the intro
     * screen with Source 1 if the intro has not been completed yet.
     */
    public void startWelcomeIfNeeded() {
        boolean isComplete = AppPreferences.isIntroCompleted();
        if (isComplete == false) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("Source", 1);
            startActivity(intent);
        }
    }
}
