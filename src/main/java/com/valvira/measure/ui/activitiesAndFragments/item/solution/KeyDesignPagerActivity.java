/*
 * Shows design-style pages from a KeyDesignPagerAdapter in a ViewPager with a linked tab indicator
 * and Previous/Next buttons. onCreate builds the binding, reads the launch source and sets the
 * adapter. onResume then wires the page listener and buttons, so the binding must already exist by
 * then. Next on the last page goes through onBackPressed, which refuses to leave until
 * AppPreferences reports a selected pane style. onDestroy logs one of two analytics events, chosen
 * from the stored design style preference.
 */
package com.valvira.measure.ui.activitiesAndFragments.item.solution;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.ui.activitiesAndFragments.project.ProjectList;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;

import unnamed.AnalyticsTracker;
import unnamed.AppPreferences;
import unnamed.KeyDesignBinding;
import unnamed.KeyDesignPagerAdapter;

public class KeyDesignPagerActivity  extends BaseActivity {

    private KeyDesignPagerAdapter pagerAdapter;

    /**
     * Launch source taken from the intent extra; onBackPressed compares it with
     * "splashScreenActivity" to decide where leaving goes.
     */
    private String sourceOfActivity;

    private KeyDesignBinding binding;

    /**
     * Kept so setupPagerListeners can remove the previous listener first. That method runs on
     * every resume, and without the removal each resume would add another copy.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private void setupPagerListeners() {

        if (pageChangeListener != null) {
            binding.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 2 change the buttons. For example, selecting position 2
                // shows Previous and relabels Next with the uppercased finish text. Any other
                // position leaves both buttons as they were.
                switch (position) {

                    case 0:
                        KeyDesignPagerActivity.this.binding.previousButton.setVisibility(View.GONE);
                        KeyDesignPagerActivity.this.binding.nextButton.setText(KeyDesignPagerActivity.this.getResources().getString(R.string.text_next).toUpperCase());
                        break;
                    case 1:
                        KeyDesignPagerActivity.this.binding.previousButton.setVisibility(View.VISIBLE);
                        KeyDesignPagerActivity.this.binding.nextButton.setText(KeyDesignPagerActivity.this.getResources().getString(R.string.text_next).toUpperCase());
                        break;
                    case 2:
                        KeyDesignPagerActivity.this.binding.previousButton.setVisibility(View.VISIBLE);
                        KeyDesignPagerActivity.this.binding.nextButton.setText(KeyDesignPagerActivity.this.getResources().getString(R.string.finish).toUpperCase());
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        binding.viewPager.addOnPageChangeListener(pageChangeListener);

        binding.nextButton.setOnClickListener(view -> {
            // With an adapter count of 3, pressing Next on position 2 calls onBackPressed, so the
            // pane-style check runs; on positions 0 or 1 it moves one page forward.
            if (binding.viewPager.getCurrentItem() == (pagerAdapter.getCount() - 1)) {
                onBackPressed();
            } else {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
            }
        });

        binding.previousButton.setOnClickListener(view -> {
            binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
        });
    }

    private void setUpToolbar(){
        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        mToolbar.setTitle(getResources().getString(R.string.pane_style_graphics));
        setSupportActionBar(mToolbar);
    }

    @Override
    public void onBackPressed() {
        // Leaving is allowed only once a pane style has been selected; otherwise a toast is shown
        // and the pager returns to the first page.
        if(AppPreferences.isPaneStyleSelected()){
            if(sourceOfActivity.equalsIgnoreCase("splashScreenActivity")) {


                // When launched from the splash screen, leaving opens the project list and
                // finishes this activity instead of doing a plain back navigation.
                Intent intent = new Intent(this, ProjectList.class);
                startActivity(intent);
                finish();

            }else {
                super.onBackPressed();
            }
        }else {
            Toast.makeText(this,R.string.select_a_pane_style,Toast.LENGTH_SHORT).show();
            binding.viewPager.setCurrentItem(0);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_key_design_pager);
        sourceOfActivity = getIntent().getStringExtra("sourceOfActivity");
        setUpToolbar();
        AppPreferences.setKeyDesignOpened(true);
        pagerAdapter = new KeyDesignPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        // The true argument lets the tabs refresh when the adapter's data changes.
        binding.tabLayout.setupWithViewPager(binding.viewPager, true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preference is read only at destruction, so the event reflects the choice stored at
        // that moment. "newDesign", in any letter case, maps to the UK event and every other value
        // maps to the non-UK one.
        if(AppPreferences.getPreferenceString("pref_key_key_for_design_style_type").equalsIgnoreCase("newDesign")) {
            AnalyticsTracker.logger.logEvent(AnalyticsEventName.UK_DESIGN_STYLE_SELECTED.toString());
        }else {
            AnalyticsTracker.logger.logEvent(AnalyticsEventName.NON_UK_DESIGN_STYLE_SELECTED.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupPagerListeners();
    }
}
