package unnamed;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvira.measure.utilities.designstyle.DesignStyleCache;

import java.util.ArrayList;
import java.util.List;

import app.model.OpeningStyle;
import app.window.model.Measurements;

/**
 * The design styles of the bundled Style.JSON (through DesignStyleCache) that match the list
 * screen's filter, its chosen sub type and mirror mode (1 even style numbers and mirrored ones,
 * 2 odd ones).
 */
public class DesignStyleViewModel extends AndroidViewModel {
    private final DesignStyleCache styleCache;
    private final MutableLiveData<DesignStyleFilter> filter = new MutableLiveData<>();
    private final MutableLiveData<List<DesignStyle>> designStyles = new MutableLiveData<>();
    private int subType = DesignStyleFilter.SubType.All.ordinal();
    private int mirrorMode = 2;

    public DesignStyleViewModel(Application application) {
        super(application);
        styleCache = new DesignStyleCache(application);
    }

    public LiveData<DesignStyleFilter> getFilter() {
        return filter;
    }

    public void setFilter(DesignStyleFilter designStyleFilter) {
        filter.setValue(designStyleFilter);
        loadStyles();
    }

    /** A new category starts again from all sub types. */
    public void setCategory(byte category) {
        DesignStyleFilter current = filter.getValue();
        if (current == null) {
            current = new DesignStyleFilter();
        }
        current.setCategory(category);
        subType = DesignStyleFilter.SubType.All.ordinal();
        filter.setValue(current);
        loadStyles();
    }

    public void setSubType(int subType) {
        this.subType = subType;
        loadStyles();
    }

    public int getMirrorMode() {
        return mirrorMode;
    }

    public void setMirrorMode(int mirrorMode) {
        this.mirrorMode = mirrorMode;
        loadStyles();
    }

    public LiveData<List<DesignStyle>> getDesignStyles() {
        return designStyles;
    }

    /**
     * Filters as the current list does: category as the opening direction, the lite bit as the
     * availability mask, item width and lite size against the style's ranges, item type, and the
     * sub type (its OpeningStyle id, whose bit the style's subcategory must hold; All takes every
     * sub type of the item type).
     */
    private void loadStyles() {
        DesignStyleFilter current = filter.getValue();
        if (current == null) {
            return;
        }
        Measurements measurements = new Measurements();
        measurements.setHeight(current.getCategory());
        measurements.setDepth(current.getLite());
        measurements.setScaleY(current.getWidth());
        measurements.setScaleX(current.getHeight());
        measurements.setWidth(current.getItemType());
        OpeningStyle opening = OpeningStyle.values()[subType];
        measurements.setSashCount(opening.getTypeId());
        List<DesignStyle> result = new ArrayList<>();
        for (app.window.model.DesignStyle style : styleCache.filterStyles(measurements, mirrorMode, false)) {
            // A style's index is its number: what the screens pass as "designStyleNo" and get back.
            result.add(new DesignStyle(style.getStyleNo() == null ? 0 : style.getStyleNo(), style));
        }
        designStyles.setValue(result);
    }
}
