package com.valvira.measure.ui.activitiesAndFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.RTManager;
import com.valvira.measure.R;

import unnamed.ActivityHost;
import unnamed.ContentFormat;
import unnamed.HtmlText;
import unnamed.RichEditorOptions;
import unnamed.RichEditorSetup;

/**
 * Edits one rich text of a document layout (header or footer). It opens with the text in the
 * "htmlContent" extra and the "title" extra as its title; leaving it hands the edited text back
 * as "htmlContent" with RESULT_OK.
 */
public class RtEditorActivity extends AppCompatActivity {

    RTEditText editor;
    RTManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rt_editor);
        Toolbar toolbar = findViewById(R.id.rt_editor_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnText();
            }
        });
        manager = new RTManager(new RichEditorSetup(this, new ActivityHost(this),
                new RichEditorOptions(this, true)), savedInstanceState);
        editor = findViewById(R.id.rt_editor_text);
        manager.setRichTextEditing(editor, true);
        if (savedInstanceState == null) {
            String html = getIntent().getStringExtra("htmlContent");
            editor.setText(new HtmlText(html == null ? "" : html));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.onDestroy(isFinishing());
    }

    @Override
    public void onBackPressed() {
        returnText();
    }

    /** Hands the edited text back to the layout screen and closes. */
    void returnText() {
        setResult(RESULT_OK, new Intent().putExtra("htmlContent", editor.getText(ContentFormat.HTML)));
        finish();
    }
}
