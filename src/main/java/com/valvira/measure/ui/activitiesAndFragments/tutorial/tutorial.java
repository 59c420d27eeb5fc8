package com.valvira.measure.ui.activitiesAndFragments.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.utilities.wenum.ImageSource;

/**
 * The tutorial pictures an item can take as its photo (bundled assets, tutorial/...). A pick
 * returns RESULT_OK with its "index"; back returns result 1 with "ImageSource" NoImage.
 */
public class tutorial extends BaseActivity {

    /** The asset file of the tutorial picture with this index. */
    public static String getAssetName(int index) {
        return "tutorial/tutorial_" + (index + 1) + ".jpg";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.item_tutorial_title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.item_tutorial_pictures)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("index", position));
                finish();
            }
        });
        setContentView(list);
    }

    @Override
    public void onBackPressed() {
        setResult(1, new Intent().putExtra("ImageSource", ImageSource.NoImage.ordinal()));
        super.onBackPressed();
    }
}
