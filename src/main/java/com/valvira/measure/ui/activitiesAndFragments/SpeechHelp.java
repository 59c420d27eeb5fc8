package com.valvira.measure.ui.activitiesAndFragments;

import android.content.Intent;
import android.os.Bundle;

import com.valvira.measure.ui.activitiesAndFragments.settings.WebViewActivity;
import com.valvira.measure.utilities.AppUtilities;

import app.model.AppLink;

/**
 * Help on voice input, opened from the speech tutorial's "read more": shows the app's help page
 * for speech in the web view and closes itself.
 */
public class SpeechHelp extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent help = new Intent(this, WebViewActivity.class);
        help.putExtra("WEBVIEW_LINK", AppUtilities.INSTANCE.getUrl(AppLink.HELP_LINK_BASE)
                + AppUtilities.INSTANCE.getUrl(AppLink.HELP_LINK_SPEECH));
        startActivity(help);
        finish();
    }
}
