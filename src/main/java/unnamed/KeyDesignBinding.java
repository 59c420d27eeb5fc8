/*
 * Looks up the key-design pager, its tab strip and the previous and next buttons once, from the
 * root given to the constructor, and keeps them in public fields for the screen to use.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valvira.measure.R;

/**
 * Binding of R.layout.activity_key_design_pager: the key-design pager, its tab dots and the
 * previous/next buttons.
 */
public class KeyDesignBinding extends ScreenBinding {
    public final ViewPager viewPager;
    public final TabLayout tabLayout;
    public final Button previousButton;
    public final Button nextButton;

    public KeyDesignBinding(View root) {
        super(root);
        viewPager = root.findViewById(R.id.viewPager);
        tabLayout = root.findViewById(R.id.tabLayout);
        previousButton = root.findViewById(R.id.previousButton);
        nextButton = root.findViewById(R.id.nextButton);
    }
}
