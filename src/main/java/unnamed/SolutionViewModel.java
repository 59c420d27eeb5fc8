package unnamed;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valvira.measure.model.WindowDimensions;
import com.valvira.measure.utilities.wenum.Lites;

/**
 * The solution screen's state: the item it edits, its inside and outside drawing data, the design
 * (lites and their styles) it builds on the frame size, and the chosen product.
 */
public class SolutionViewModel extends AndroidViewModel {

    public final Integer NO_ERROR = 0;
    public final Integer ERROR_ITEM = 1;
    public final Integer ERROR_TOP_LITE = 2;
    public final Integer ERROR_BOTTOM_LITE = 3;
    public final Integer ERROR_MAIN_LITE = 4;

    /** The style a new design's lites start with (the style the detail page draws with). */
    static final int DEFAULT_STYLE_NO = 1;

    private final MutableLiveData<SolutionDesign> design = new MutableLiveData<>();
    private final MutableLiveData<Bitmap> background = new MutableLiveData<>();
    private final MutableLiveData<Integer> errorMessage = new MutableLiveData<>();
    private final StyleFactory styleFactory;

    private byte itemType;
    private float frameWidth;
    private float frameHeight;
    private float half;
    private ItemGraphicsData insideGraphics;
    private ItemGraphicsData outsideGraphics;
    private Bitmap currentImage;
    private boolean designExists;
    private int itemId;
    private int projectId;
    private String itemNo;
    private byte viewedFrom;
    private float uFactor;
    private int shgc;
    private float area;
    private float perimeter;
    private Product product;

    public SolutionViewModel(@NonNull Application application) {
        super(application);
        styleFactory = new StyleFactory(application);
    }

    public LiveData<SolutionDesign> getDesignLiveData() {
        return design;
    }

    public LiveData<Bitmap> getBackgroundLiveData() {
        return background;
    }

    public LiveData<Integer> getErrorMessage() {
        return errorMessage;
    }

    /** Shows the design again (a copy, so observers see the change). */
    public void setDesign(SolutionDesign solutionDesign) {
        design.setValue(solutionDesign == null ? null : solutionDesign.copy());
    }

    /**
     * Builds the design on the frame: frame width and height (the shape's size when no frame size
     * was given), one main lite in the default style.
     */
    public void setDimensions(WindowDimensions shape) {
        float width = frameWidth > 0 ? frameWidth : (shape == null ? 0 : shape.d.x - shape.c.x);
        float height = frameHeight > 0 ? frameHeight : (shape == null ? 0 : shape.d.y - shape.c.y);
        DesignStyle corner = styleFactory.createStyle(DEFAULT_STYLE_NO);
        SolutionDesign d = new SolutionDesign(itemType, width, height, corner, corner, corner, viewedFrom);
        d.setMainLiteStyle(styleFactory.createStyle(DEFAULT_STYLE_NO));
        design.setValue(d);
        errorMessage.setValue(NO_ERROR);
    }

    /** Adds (in the main lite's style, [size] mm high) or removes the top or bottom lite. */
    public void setLiteState(SolutionDesign current, int lite, boolean on, int size) {
        SolutionDesign d = current.copy();
        DesignStyle style = on ? styleFactory.createStyle(d.getMainLiteStyle() == null ? DEFAULT_STYLE_NO : d.getMainLiteStyle().getStyleNo()) : null;
        if (lite == Lites.toplite.getValue()) {
            d.setTopLiteStyle(style);
            d.setTopLiteSize(on ? size : 0);
        } else if (lite == Lites.bottomlite.getValue()) {
            d.setBottomLiteStyle(style);
            d.setBottomLiteSize(on ? size : 0);
        }
        design.setValue(d);
        checkLites(d);
    }

    /** The style (by its number, as the style list returns it) picked for the lite. */
    public void setLiteStyle(int styleNo, byte lite) {
        SolutionDesign d = design.getValue().copy();
        DesignStyle style = styleFactory.createStyle(styleNo);
        if (lite == Lites.toplite.getValue()) {
            d.setTopLiteStyle(style);
        } else if (lite == Lites.bottomlite.getValue()) {
            d.setBottomLiteStyle(style);
        } else {
            d.setMainLiteStyle(style);
        }
        design.setValue(d);
    }

    /** The new height (mm) of the top or bottom lite; a main lite size sets what the lites leave. */
    public void setLiteDimension(byte lite, float dimension) {
        SolutionDesign d = design.getValue().copy();
        if (lite == Lites.toplite.getValue()) {
            d.setTopLiteSize(dimension);
        } else if (lite == Lites.bottomlite.getValue()) {
            d.setBottomLiteSize(dimension);
        } else if (d.hasTopLite()) {
            d.setTopLiteSize(d.getDesignHeight() - d.getBottomLiteSize() - dimension);
        } else {
            d.setBottomLiteSize(d.getDesignHeight() - d.getTopLiteSize() - dimension);
        }
        design.setValue(d);
        checkLites(d);
    }

    /** Posts which part's size is out of range: each lite needs a positive height within the item. */
    private void checkLites(SolutionDesign d) {
        float main = d.getDesignHeight() - d.getTopLiteSize() - d.getBottomLiteSize();
        if (d.getWidth() <= 0 || d.getDesignHeight() <= 0) {
            errorMessage.setValue(ERROR_ITEM);
        } else if (d.hasTopLite() && (d.getTopLiteSize() <= 0 || d.getTopLiteSize() >= d.getDesignHeight())) {
            errorMessage.setValue(ERROR_TOP_LITE);
        } else if (d.hasBottomLite() && (d.getBottomLiteSize() <= 0 || d.getBottomLiteSize() >= d.getDesignHeight())) {
            errorMessage.setValue(ERROR_BOTTOM_LITE);
        } else if (main <= 0) {
            errorMessage.setValue(ERROR_MAIN_LITE);
        } else {
            errorMessage.setValue(NO_ERROR);
        }
    }

    /** Mirrors the design left to right: the design is drawn again from the other side. */
    public void toggleMirror() {
        SolutionDesign d = design.getValue().copy();
        d.setViewedFrom((byte) (d.getViewedFrom() == 0 ? 1 : 0));
        design.setValue(d);
    }

    /** Keeps the lites' style numbers with the item (item attributes, as the options are kept). */
    public void commitLites(int topLiteStyleNo, int mainLiteStyleNo, int bottomLiteStyleNo) {
        OptionStore store = new OptionStore();
        store.open();
        store.putAnswer(itemId, OptionStore.KEY_TOP_LITE_STYLE, String.valueOf(topLiteStyleNo));
        store.putAnswer(itemId, OptionStore.KEY_MAIN_LITE_STYLE, String.valueOf(mainLiteStyleNo));
        store.putAnswer(itemId, OptionStore.KEY_BOTTOM_LITE_STYLE, String.valueOf(bottomLiteStyleNo));
        store.close();
    }

    public boolean isSavedDesign() {
        return designExists;
    }

    public void setDesignExists(boolean designExists) {
        this.designExists = designExists;
    }

    /** The photo of the inside; the solution screen's intent carries none, so the design is drawn alone. */
    public Bitmap getInsideImage() {
        return null;
    }

    /** The photo of the outside; as [getInsideImage]. */
    public Bitmap getOutsideImage() {
        return null;
    }

    public void setCurrentImage(Bitmap currentImage) {
        this.currentImage = currentImage;
        if (currentImage != null) {
            background.setValue(currentImage);
        }
    }

    public ItemGraphicsData getInsideGraphics() {
        return insideGraphics;
    }

    public void setInsideGraphics(ItemGraphicsData insideGraphics) {
        this.insideGraphics = insideGraphics;
    }

    public ItemGraphicsData getOutsideGraphics() {
        return outsideGraphics;
    }

    public void setOutsideGraphics(ItemGraphicsData outsideGraphics) {
        this.outsideGraphics = outsideGraphics;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(byte itemType) {
        this.itemType = itemType;
    }

    public void setFrameWidth(float frameWidth) {
        this.frameWidth = frameWidth;
    }

    public void setFrameHeight(float frameHeight) {
        this.frameHeight = frameHeight;
    }

    public void setHalf(float half) {
        this.half = half;
    }

    /** The design's width (the frame width). */
    public float getWidth() {
        SolutionDesign d = design.getValue();
        return d == null ? frameWidth : d.getWidth();
    }

    /** The design's height (the frame height). */
    public float getHeight() {
        SolutionDesign d = design.getValue();
        return d == null ? frameHeight : d.getDesignHeight();
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public void setViewedFrom(Byte viewedFrom) {
        this.viewedFrom = viewedFrom;
    }

    public float getUFactor() {
        return uFactor;
    }

    public void setUFactor(float uFactor) {
        this.uFactor = uFactor;
    }

    public int getShgc() {
        return shgc;
    }

    public void setShgc(int shgc) {
        this.shgc = shgc;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public float getPerimeter() {
        return perimeter;
    }

    public void setPerimeter(float perimeter) {
        this.perimeter = perimeter;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
