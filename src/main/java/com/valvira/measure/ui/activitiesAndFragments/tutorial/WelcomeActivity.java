/*
 * Runs a swipeable tutorial whose slide set is chosen by the integer "Source" extra from the
 * launching intent: 0 gives three project-list slides, 1 gives one speech slide, 2 gives four
 * welcome slides. The ViewPager pulls layouts from slideLayouts through the inner adapter, and
 * each page change rebuilds the dot row and switches the Next/Skip buttons. Skip, Back, Next past
 * the last slide, and the speech slide's read-more link all end in completeIntro, which stores the
 * matching "shown" preference and finishes. The source field is read in onCreate and must be set
 * before the adapter or listener run.
 */
package com.valvira.measure.ui.activitiesAndFragments.tutorial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.ui.activitiesAndFragments.SpeechHelp;

import unnamed.AppPreferences;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private SlidePagerAdapter pagerAdapter;
    private LinearLayout dotsLayout;
    private Button skipButton;
    private Button nextButton;
    private TextView contentText;
    /**
     * Recreated on every updateDots call, one TextView per slide.
     */
    private TextView[] dotViews;
    /**
     * Layout resource ids in slide order; the adapter's page count and every position check depend
     * on its length.
     */
    private int[] slideLayouts;
    /**
     * Tutorial kind from the intent: 0, 1 or 2, selecting both the slides and the preference that
     * completeIntro writes.
     */
    private int source;


    /**
     * Keeps the dots and buttons in step with the visible slide: the last slide shows the start
     * label and hides Skip, and any earlier slide shows next with Skip visible.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            if (slideLayouts.length == 1) {
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                // With three slides, position 2 is last, so Next reads start and Skip is hidden.
                if (position == slideLayouts.length - 1) {
                    nextButton.setText(getString(R.string.start));
                    skipButton.setVisibility(View.GONE);
                } else {
                    nextButton.setText(getString(R.string.next));
                    skipButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }
    };

    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Marks only the tutorial for the current source as shown, then closes; any other source value
     * stores nothing but still finishes.
     */
    private void completeIntro() {
        if (source == 0) {
            AppPreferences.setProjectListTutorialShown(true);
        } else if (source == 1) {
            AppPreferences.setSpeechTutorialShown(true);
        } else if (source == 2) {
            AppPreferences.setWelcomeTutorialShown(true);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The base handler runs first, and completeIntro then records the tutorial as seen, so
        // backing out counts the same as skipping.
        super.onBackPressed();
        completeIntro();
    }

    @Override
    public void onClick(View v) {

        // contentText is overwritten by each page the adapter builds, so this matches the view
        // that was created most recently; only the speech slide registers this activity as its
        // click listener.
        if (v.getId() == contentText.getId()) {
            if (!AppPreferences.isSpeechHelpShown()) {
                Intent readMore = new Intent(this, SpeechHelp.class);
                startActivity(readMore);
            }
            // Runs whether or not the help screen was opened, so the tutorial is closed either
            // way.
            completeIntro();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 0, the project-list slides.
        source = getIntent().getIntExtra("Source", 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets the layout extend under the status bar, which setTransparentStatusBar then
            // makes see-through.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_welcome);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        if (source == 0) {
            slideLayouts = new int[]{
                    R.layout.welcome_slide_projectlist_1,
                    R.layout.welcome_slide_projectlist_2,
                    R.layout.welcome_slide_projectlist_3,
            };
        } else if (source == 1) {
            slideLayouts = new int[]{
                    R.layout.welcome_slide_speech_1,
            };
        } else if (source == 2) {
            slideLayouts = new int[]{
                    R.layout.welcome_slide1,
                    R.layout.welcome_slide2,
                    R.layout.welcome_slide3,
                    R.layout.welcome_slide4
            };
        }
        // Draws the first dot row directly, because the page-change listener is not called for the
        // initial page when the adapter is attached.
        updateDots(0);
        setTransparentStatusBar();
        pagerAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // A single-slide set starts on its last page, so the Start/no-Skip state is applied here
        // as well, since no page change will occur.
        if (slideLayouts.length == 1) {
            nextButton.setText(getString(R.string.start));
            skipButton.setVisibility(View.GONE);
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeIntro();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One past the current page: with four slides on position 3 this gives 4, which is
                // not less than 4, so the tutorial completes.
                int current = getOffsetPosition(1);
                if (current < slideLayouts.length) {
                    viewPager.setCurrentItem(current);
                } else {
                    completeIntro();
                }
            }
        });
    }

    /**
     * Clears the dot row and adds one dot per slide, all in the inactive color, then recolors the
     * current one.
     */
    private void updateDots(int currentPage) {
        dotViews = new TextView[slideLayouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            // Both color arrays are indexed by the current page, so each must hold at least as
            // many entries as the longest slide set (four).
            dotViews[i].setTextColor(colorsInactive[currentPage]);
            dotsLayout.addView(dotViews[i]);
        }
        // Guards an empty slide set, where there is no dot to highlight.
        if (dotViews.length > 0)
            dotViews[currentPage].setTextColor(colorsActive[currentPage]);
    }

    private int getOffsetPosition(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    public class SlidePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds each page from slideLayouts[position] and adds it to the container itself,
            // returning the same View as the page key.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);
            if (source == 0) {
                if (position == 0) {
                    contentText = view.findViewById(R.id.tv_content);
                    contentText.setText(getResources().getString(R.string.projectlist_1_1) + "\n"
                            + getResources().getString(R.string.projectlist_1_2));
                }
            } else if (source == 1) {
                // The one speech slide gets an underlined read-more link handled by the activity's
                // onClick.
                contentText = view.findViewById(R.id.tv_readmore);
                contentText.setOnClickListener(WelcomeActivity.this);
                contentText.setPaintFlags(contentText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else if (source == 2) {
                // For welcome slides only the second page has its text filled, by joining two
                // strings on a newline.
                if (position == 1) {
                    contentText = view.findViewById(R.id.tv_content);
                    contentText.setText(getResources().getString(R.string.slide_2_desc_1) + "\n"
                            + getResources().getString(R.string.slide_2_desc_2));
                }
            }
            return view;
        }

        /**
         * Page identity is the View itself, matching what instantiateItem returns and destroyItem
         * removes.
         */
        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

    }
}
