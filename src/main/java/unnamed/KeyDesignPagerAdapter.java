package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valvira.measure.ui.adapter.SettingsPagerAdapter;

/**
 * The key-design pages: the same three pages as the current design settings pager (hinge
 * graphics, settings, design grid), each made by SettingsPagerAdapter.
 */
public class KeyDesignPagerAdapter extends FragmentPagerAdapter {
    private final SettingsPagerAdapter pages;

    public KeyDesignPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        pages = new SettingsPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return pages.getCount();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.getItem(position);
    }
}
