/*
 * Shows an item's lite design drawn over its inside or outside photo and lets the user change lite
 * styles, add or remove top and bottom lites, resize lites and pick a product, then returns the
 * result to the caller. onCreate copies intent extras into the SolutionViewModel and builds option
 * rows from an asset JSON. onResume subscribes observers that redraw the ItemView, its background
 * and the error banner when the view model's LiveData changes. A tap on the drawing goes to
 * openDesignStyleList, which either starts the style list with the lite value as request code or
 * opens LiteDialogFragment; results return through onActivityResult and onDesignSizeChanged.
 * finishWithResult refuses to leave while the error banner shows, and for non-demo projects
 * commits lite styles and option answers first.
 */
package com.valvira.measure.ui.activitiesAndFragments.item.solution;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.valvira.measure.R;
import com.valvira.measure.WMMApplication;
import com.valvira.measure.model.WindowDimensions;
import com.valvira.measure.model.ItemLabelStyle;
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity;
import com.valvira.measure.ui.activitiesAndFragments.item.ProductListActivity;
import com.valvira.measure.ui.views.ItemView;
import com.valvira.measure.ui.views.dialogs.ColorPickerDialogFragment;
import com.valvira.measure.utilities.wenum.AnalyticsEventName;
import com.valvira.measure.utilities.wenum.AnalyticsEventScreenName;
import com.valvira.measure.utilities.wenum.DemoProjectEnum;
import com.valvira.measure.utilities.wenum.DesignStyleModeEnum;
import com.valvira.measure.utilities.wenum.ItemType;
import com.valvira.measure.utilities.wenum.Lites;
import com.valvira.measure.utilities.wenum.ViewedFrom;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.CameraFlags;
import unnamed.ColorSelectionListener;
import unnamed.ColorStore;
import unnamed.DataExporter;
import unnamed.DesignCounter;
import unnamed.DesignStyleFilter;
import unnamed.ExportData;
import unnamed.ExportWriter;
import unnamed.ImageUtils;
import unnamed.ItemGraphicsData;
import unnamed.OptionStore;
import unnamed.Product;
import unnamed.LiteSizeListener;
import unnamed.ProductSpec;
import unnamed.SolutionDesign;
import unnamed.SolutionViewModel;
import unnamed.OptionSpinnerAdapter;
import unnamed.AnalyticsTracker;

/**
 * Acts as the ItemView's touch listener, the LiteSizeListener that LiteDialogFragment reports new
 * sizes to, the ColorSelectionListener for picked colors, and the click listener of the
 * transparency overlay.
 */
public class SolutionActivity extends BaseActivity implements View.OnTouchListener, LiteSizeListener, ColorSelectionListener, View.OnClickListener {

    /**
     * Obtained in onCreate through ViewModelProviders, so the same instance survives configuration
     * changes while this activity is recreated; it holds the design, background and error LiveData
     * that the observers below react to.
     */
    SolutionViewModel viewModel;

    ItemView itemView;

    Button addTopLiteButton, addBottomLiteButton;
    Button insideColorButton, outsideColorButton;
    Button findProductButton;

    Toolbar toolbar;

    /**
     * Item type and width are set once in onCreate; lite type, size value and category are
     * overwritten on each tap in openDesignStyleList before the filter is parcelled into the style
     * list intent, and the category is updated again from each style list result.
     */
    DesignStyleFilter designStyleFilter;
    /**
     * Parallel to descriptionViews and to the options array: entry i of each belongs to option i,
     * because addOptionRow appends one of each per option in array order.
     */
    List<Spinner> spinners;
    List<TextView> descriptionViews;
    /**
     * The "Option" array parsed from the asset; its order fixes the indices used by the spinner
     * and description lists and by the save and restore loops.
     */
    JSONArray options;

    Intent intent;

    /**
     * Ordinal of the side being shown; starts as Inside, is replaced by the intent's "viewedFrom"
     * extra in onCreate, toggled from the menu, and kept across recreation through the saved
     * state. designObserver uses it to choose the photo and graphics, and onPrepareOptionsMenu to
     * choose the icon.
     */
    int viewedFrom = ViewedFrom.Inside.ordinal();
    /**
     * Current fill colors for the two sides; passed as the starting color to the picker and
     * replaced in onColorPicked.
     */
    int insideColor;
    int outsideColor;

    LinearLayout optionsLayout;
    LinearLayout productLayout;

    TextView errorView;

    /**
     * These stay 0 until onResume finds the matching style in the design; finishWithResult hands
     * them to commitLites.
     */
    int topLiteStyleNo;
    int bottomLiteStyleNo;
    int mainLiteStyleNo;
    /**
     * Read from the intent; only when it equals DemoProjectEnum.NO's ordinal does finishWithResult
     * persist lites and options. It is also passed into every analytics event.
     */
    int isDemoProject;
    /**
     * Overlay shown together with the lite size dialog; its visibility is what onBackPressed
     * checks to decide between closing the dialog and leaving the screen.
     */
    ImageView transparencyView;

    {
        DesignStyleModeEnum.CLOSED.ordinal();
    }

    // 2 = left icon, 3 = right icon
    int mirrorMode = 2;

    /**
     * True when onCreate ran without saved state, which is when the design style counter is reset;
     * written to the saved state under "CounterStatus".
     */
    private boolean counterStatus = false;


    /**
     * Redraws the ItemView on each design change. For the current side it takes that side's photo
     * and graphics, but falls back to the other side when the current side's shape has origin x of
     * 0 and no photo; it then sets the dimension flag, sizes the view and invalidates it.
     */
    final Observer<SolutionDesign> designObserver = new Observer<SolutionDesign>() {

        @Override
        public void onChanged(final SolutionDesign solutionDesign) {

            Bitmap currentImage;

            if (viewedFrom == ViewedFrom.Inside.ordinal()) {

                currentImage = viewModel.getInsideImage();
                // The chosen side's image is stored in the view model before any fallback, so a
                // missing inside photo stores null there even when the outside photo ends up
                // drawn.
                viewModel.setCurrentImage(currentImage);

                WindowDimensions shape = viewModel.getInsideGraphics().getShape();
                ItemGraphicsData tempGraphicsData = viewModel.getInsideGraphics();

                // Fallback case: no inside photo and a shape at x 0, so the outside graphics,
                // shape and photo are drawn instead.
                if (shape.origin.x == 0 && currentImage == null) {

                    tempGraphicsData = viewModel.getOutsideGraphics();

                    // Outside graphics drawn on the inside view get the dimension bit whenever
                    // they carry an overhang; the same test runs again below for whichever
                    // graphics were chosen.
                    if (tempGraphicsData.getOverhang() > 0) {
                        tempGraphicsData.setFlags((byte) (tempGraphicsData.getFlags() | CameraFlags.FLAG_DIMENSIONS));
                    }

                    shape = viewModel.getOutsideGraphics().getShape();
                    currentImage = viewModel.getOutsideImage();

                }

                // A fresh label style replaces whatever the graphics carried on each redraw.
                tempGraphicsData.setLabelStyle(new ItemLabelStyle());

                if (tempGraphicsData.getOverhang() > 0) {
                    tempGraphicsData.setFlags((byte) (tempGraphicsData.getFlags() | CameraFlags.FLAG_DIMENSIONS));
                }

                // The overhang comes from the graphics actually chosen, so after a fallback it is
                // the other side's overhang.
                itemView.setDesignData(solutionDesign, shape, currentImage, tempGraphicsData.getOverhang(), true);

                itemView.setItemGraphicsData(tempGraphicsData);


            } else {

                currentImage = viewModel.getOutsideImage();
                viewModel.setCurrentImage(currentImage);

                WindowDimensions shape = viewModel.getOutsideGraphics().getShape();
                ItemGraphicsData tempGraphicsData = viewModel.getOutsideGraphics();

                // Mirror of the inside fallback: no outside photo and a shape at x 0 means the
                // inside data is drawn.
                if (shape.origin.x == 0 && currentImage == null) {
                    tempGraphicsData = viewModel.getInsideGraphics();
                    shape = viewModel.getInsideGraphics().getShape();
                    currentImage = viewModel.getInsideImage();
                }

                // XOR toggles the bit, so the guard makes it only clear the dimension flag; e.g.
                // flags with the dimension bit set lose it, while flags without it are left
                // unchanged instead of gaining it. The outside view therefore never shows
                // dimensions.
                if ((tempGraphicsData.getFlags() & CameraFlags.FLAG_DIMENSIONS) == CameraFlags.FLAG_DIMENSIONS)
                    tempGraphicsData.setFlags((byte) (tempGraphicsData.getFlags() ^ CameraFlags.FLAG_DIMENSIONS));

                tempGraphicsData.setLabelStyle(new ItemLabelStyle());

                itemView.setDesignData(solutionDesign, shape, currentImage, tempGraphicsData.getOverhang(), true);

                itemView.setItemGraphicsData(tempGraphicsData);
            }

            itemView.setDesign(solutionDesign);

            // With a photo, the view takes the bitmap's pixel width and height.
            if (currentImage != null) {

                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                int height = currentImage.getHeight();
                int width = currentImage.getWidth();

                layoutParams.height = height;
                layoutParams.width = width;

                itemView.setLayoutParams(layoutParams);

            } else {

                // Without a photo, the view is fitted into a box of 90% of the display width and
                // 50% of its height, keeping the IMAGE_WIDTH to IMAGE_HEIGHT aspect. The int casts
                // truncate before the values become floats.
                Display display = getWindowManager().getDefaultDisplay();

                float screenWidth = (int) (display.getWidth() * .9);
                float screenHeight = (int) (display.getHeight() * .5);

                // Shrinks the box height to the image aspect when the box is relatively taller.
                // Example with a 1000 by 2000 display and constants of 400 by 300: box 900 by
                // 1000; 300*900 = 270000 is less than 400*1000 = 400000, so height becomes
                // 300*900/400 = 675.
                if (ImageUtils.IMAGE_HEIGHT * screenWidth < ImageUtils.IMAGE_WIDTH * screenHeight) {
                    screenHeight = ImageUtils.IMAGE_HEIGHT * screenWidth / ImageUtils.IMAGE_WIDTH;
                }

                // The smaller scale keeps the whole image inside the box; in the example both
                // scales are 2.25, giving a 900 by 675 view.
                float ratio = Math.min(screenWidth / ImageUtils.IMAGE_WIDTH, screenHeight / ImageUtils.IMAGE_HEIGHT);

                // The cast requires the ItemView's parent to be a LinearLayout, since gravity is
                // set through these params.
                LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                layParams.width = Math.round(ImageUtils.IMAGE_WIDTH * ratio);
                layParams.height = Math.round(ImageUtils.IMAGE_HEIGHT * ratio);
                layParams.gravity = Gravity.CENTER;
                itemView.setLayoutParams(layParams);
            }

            // Forces onDraw with the new design, graphics and size.
            itemView.invalidate();

        }
    };


    /**
     * Wraps the bitmap with the activity's resources so the drawable is scaled for the screen
     * density, and uses it as the ItemView's background behind the drawn design.
     */
    final Observer<Bitmap> backgroundObserver = new Observer<Bitmap>() {

        @Override
        public void onChanged(final Bitmap background) {

            BitmapDrawable bgd = new BitmapDrawable(getResources(), background);

            itemView.setBackground(bgd);

        }
    };

    /**
     * Maps the view model's error codes to the banner. Each error case shows the banner with the
     * calculation error format filled with a part name and the out-of-limit text; NO_ERROR and any
     * unknown code hide it. The banner's visibility is what blocks finishWithResult.
     */
    final Observer<Integer> errorMessageObserver = new Observer<Integer>() {

        @Override
        public void onChanged(final Integer errorMessage) {

            if (errorMessage.equals(viewModel.ERROR_ITEM)) {

                errorView.setVisibility(View.VISIBLE);

                errorView.setText(String.format(getResources().getString(R.string.error_msg_calculation), getResources().getString(R.string.dims_outside_limit), getResources().getString(R.string.item)));

            } else if (errorMessage.equals(viewModel.ERROR_TOP_LITE)) {

                errorView.setVisibility(View.VISIBLE);

                errorView.setText(String.format(getResources().getString(R.string.error_msg_calculation), getResources().getString(R.string.toplite), getResources().getString(R.string.dims_outside_limit)));

            } else if (errorMessage.equals(viewModel.ERROR_BOTTOM_LITE)) {

                errorView.setVisibility(View.VISIBLE);

                errorView.setText(String.format(getResources().getString(R.string.error_msg_calculation), getResources().getString(R.string.bottomlite), getResources().getString(R.string.dims_outside_limit)));

            } else if (errorMessage.equals(viewModel.ERROR_MAIN_LITE)) {

                errorView.setVisibility(View.VISIBLE);

                errorView.setText(String.format(getResources().getString(R.string.error_msg_calculation), getResources().getString(R.string.mainlite), getResources().getString(R.string.dims_outside_limit)));

            } else if (errorMessage.equals(viewModel.NO_ERROR)) {

                errorView.setVisibility(View.GONE);

            } else {

                errorView.setVisibility(View.GONE);
            }

        }
    };


    /**
     * Fills spinner i with the answers of option i, so it needs addOptionRows to have run first.
     * The try surrounds the whole loop, so a malformed option stops the loop and leaves that and
     * every later spinner without an adapter.
     */
    void populateSpinners() {

        JSONObject option;
        JSONArray answers;

        try {
            for (int i = 0; i < options.length(); i++) {

                option = options.getJSONObject(i);
                answers = option.getJSONArray("Answer");

                setSpinnerAnswers(spinners.get(i), answers);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }


    /**
     * Sets label i to the option's "Description", or an empty string when the key is absent; as
     * with the spinners, a malformed option ends the loop there.
     */
    void populateDescriptions() {

        JSONObject option;

        try {
            for (int i = 0; i < options.length(); i++) {

                option = options.getJSONObject(i);
                setViewText(descriptionViews.get(i), option.optString("Description", ""));
            }
        }

        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole "Option.JSON" asset into a buffer sized by available() and decodes it as
     * UTF-8. Returns null when the asset cannot be opened or read.
     */
    public String loadOptionJson() {
        String json = null;
        try {
            String filepath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Example App/Style/";
            filepath = filepath + "Style.JSON";
            AssetManager manager = getAssets();
            String currentLanguage = WMMApplication.instance.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
            InputStream inputStream = manager.open("Option.JSON");

            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Persists the chosen answer of each option: the selected spinner position indexes the
     * option's "Answer" array and that entry's "AnswerNo" is stored under the item id and
     * OptionNo. The try sits inside the loop, so a bad option is skipped and the rest are still
     * written. The store is opened before and closed after the loop.
     */
    void saveSelectedOptions() {

        OptionStore optionStore = new OptionStore();
        optionStore.open();

        int optionNo;
        String answerNo;
        JSONObject jsonObject;

        for (int i = 0; i < options.length(); i++) {
            try {
                jsonObject = options.getJSONObject(i);

                optionNo = Integer.parseInt(jsonObject.optString("OptionNo"));
                answerNo = jsonObject.getJSONArray("Answer")
                        .getJSONObject(spinners.get(i).getSelectedItemPosition())
                        .optString("AnswerNo");

                optionStore.putAnswer(viewModel.getItemId(), optionNo, answerNo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        optionStore.close();
    }

    /**
     * Visibility rule: a design height of 1000 or less hides both lite buttons; above it the top
     * button shows for any item and the bottom button only for windows. Example: a window 1200
     * high shows both, a door 1200 high shows only the top button. Labels switch between add and
     * remove according to whether the lite exists.
     */
    void updateLiteButtons(SolutionDesign solutionDesign) {

        if (solutionDesign.getDesignHeight() <= 1000) {

            if (addTopLiteButton.getVisibility() == View.VISIBLE){
                addTopLiteButton.setVisibility(View.GONE);
            }

            if (addBottomLiteButton.getVisibility() == View.VISIBLE) {
                addBottomLiteButton.setVisibility(View.GONE);
            }

        } else {

            if (addTopLiteButton.getVisibility() == View.GONE) {
                addTopLiteButton.setVisibility(View.VISIBLE);
            }

            if (addBottomLiteButton.getVisibility() == View.GONE && viewModel.getItemType() == ItemType.WINDOW.ordinal()) {
                addBottomLiteButton.setVisibility(View.VISIBLE);
            }
        }

        // Applied after the height branch so a door hides the bottom button even if it was visible
        // before.
        if (viewModel.getItemType() == ItemType.DOOR.ordinal()) {
            addBottomLiteButton.setVisibility(View.GONE);
        }

        if (solutionDesign.hasTopLite()) {
            addTopLiteButton.setText(getResources().getText(R.string.removetoplite));
        } else {
            addTopLiteButton.setText(getResources().getText(R.string.addtoplite));
        }

        if (solutionDesign.hasBottomLite()) {
            addBottomLiteButton.setText(getResources().getText(R.string.removebottomlite));
        } else {
            addBottomLiteButton.setText(getResources().getText(R.string.addbottomlite));
        }
    }

    /**
     * Records the product in the view model first, so finishWithResult can return its price and
     * id. With null the view model's product becomes null and the on-screen fields keep their old
     * text.
     */
    public void showProduct(Product product) {

        viewModel.setProduct(product);

        TextView productTitle = (TextView) findViewById(R.id.productname);
        TextView manuf = (TextView) findViewById(R.id.manufname);
        TextView pricing = (TextView) findViewById(R.id.cost);
        TextView price = (TextView) findViewById(R.id.price);
        TextView dimension = (TextView) findViewById(R.id.dimension);
        TextView description = (TextView) findViewById(R.id.description);

        TextView uFactor = findViewById(R.id.ufactor);
        TextView shgc = findViewById(R.id.shgc);
        TextView vt = findViewById(R.id.vt);
        TextView cr = findViewById(R.id.cr);

        if (product != null) {
            viewModel.setProduct(product);
            manuf.setText(product.getManufacturerName());

            // The price label combines the format string, the "Price" word and the product price
            // formatted by ImageUtils.
            price.setText(String.format(WMMApplication.getContext().getResources().getString(R.string.pricingFormat), WMMApplication.getContext().getResources().getString(R.string.Price), ImageUtils.formatPrice(product.getPrice(), true, true)));
            productTitle.setText(product.getName());
            description.setText(product.getDescription());


            // Each rating line uses the same format string with its own label and the value from
            // the product spec.
            uFactor.setText(String.format(getResources().getString(R.string.ratingFormat), getResources().getString(R.string.ufactor), product.getSpec().getUFactor()));
            shgc.setText(String.format(getResources().getString(R.string.ratingFormat), getResources().getString(R.string.shgc), product.getSpec().getShgc()));
            vt.setText(String.format(getResources().getString(R.string.ratingFormat), getResources().getString(R.string.vt), product.getSpec().getVt()));
            cr.setText(String.format(getResources().getString(R.string.ratingFormat), getResources().getString(R.string.condensationRes), product.getSpec().getCondensationResistance()));
            productLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Dispatches results by request code: 12 carries a lite and its new dimension, 123 is the
     * product list started by the find product button, and the four lite values come from the
     * style list started in openDesignStyleList.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 12) {

            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(SolutionActivity.this, "Solution" + data.getByteExtra("Lite", Lites.mainlite.getValue()), Toast.LENGTH_SHORT).show();

                // Missing extras default to the main lite and a dimension of 0.
                viewModel.setLiteDimension(data.getByteExtra("Lite", Lites.mainlite.getValue()), data.getFloatExtra("Dimension", 0));

            }

        } else if (requestCode == 123) {

            if (resultCode == Activity.RESULT_OK) {

                productLayout.setVisibility(View.VISIBLE);

                // The product list returns the chosen product as a parcelable; showProduct stores
                // it and fills the product panel.
                Product product = data.getParcelableExtra("product");
                product.setPrice(product.getPrice());

                showProduct(product);
            }

        } else if (requestCode == Lites.bottomlite.getValue() || requestCode == Lites.mainlite.getValue() || requestCode == Lites.mainliteDoor.getValue() || requestCode == Lites.toplite.getValue()) {

            if (resultCode == Activity.RESULT_OK) {

                // Position of the style the user picked in the style list, 0 when absent.
                int selectedLiteIndex = data.getIntExtra("index", 0);


                // Each branch hands the picked index and its lite value to the view model, and
                // stores the category returned by the list so the next opening of the list starts
                // from it.
                if (requestCode == Lites.toplite.getValue()) {

                    viewModel.setLiteStyle(selectedLiteIndex, (byte) Lites.toplite.getValue());

                    designStyleFilter.setCategory(data.getByteExtra("designStyleCategory", (byte) 0));


                } else if (requestCode == Lites.mainlite.getValue()) {

                    viewModel.setLiteStyle(selectedLiteIndex, (byte) Lites.mainlite.getValue());

                    designStyleFilter.setCategory(data.getByteExtra("designStyleCategory", (byte) 0));


                } else if (requestCode == Lites.mainliteDoor.getValue()) {

                    viewModel.setLiteStyle(selectedLiteIndex, (byte) Lites.mainliteDoor.getValue());

                    designStyleFilter.setCategory(data.getByteExtra("designStyleCategory", (byte) 0));


                } else if (requestCode == Lites.bottomlite.getValue()) {

                    viewModel.setLiteStyle(selectedLiteIndex, (byte) Lites.bottomlite.getValue());

                    designStyleFilter.setCategory(data.getByteExtra("designStyleCategory", (byte) 0));
                }
            }
        }

    }


    /**
     * While the overlay shows, the lite dialog is open, so back closes the dialog instead of
     * leaving; otherwise back goes through the same checked exit as the toolbar.
     */
    @Override
    public void onBackPressed() {

        if (transparencyView.getVisibility() == View.VISIBLE) {

            dismissLiteDialog();

        } else {
            finishWithResult();
        }
    }

    /**
     * Only the overlay registers this activity as click listener, so a tap outside the dialog
     * closes it.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == transparencyView.getId()) {

            dismissLiteDialog();
        }
    }

    /**
     * Setup order matters: the view model is filled from the intent before the buttons and option
     * rows are built, and the option steps run in the order loadOptions, addOptionRows, populate,
     * restore.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.addsolutionnew);
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finishWithResult();
            }
        });

        Log.d("ScreenTrack", "Solution_Activity");
        AnalyticsTracker.INSTANCE.logScreen(SolutionActivity.this, AnalyticsEventScreenName.SOLUTION_SCREEN.toString());


        // A fresh start resets the design style counter; recreation after rotation keeps it.
        if (savedInstanceState == null) {
            counterStatus = true;
            DesignCounter.INSTANCE.reset("key_design_style_counter");
            Log.e("SolutionActivity", "modified designStyleCounter is " + AppPreferences.getPreference("key_design_style_counter"));
        }

        FrameLayout liteDialogFrameLayout = findViewById(R.id.flLiteHeightdialog);

        transparencyView = findViewById(R.id.imageTransparancy);
        transparencyView.setOnClickListener(this);

        itemView = findViewById(R.id.designview);
        itemView.setOnTouchListener(this);

        errorView = findViewById(R.id.tvError);//have to initialize,, otherwise it will create null pointer exception

        // The view model may already hold data from before recreation, but the values below are
        // copied from the intent again on every onCreate.
        viewModel = ViewModelProviders.of(this).get(SolutionViewModel.class);

        intent = getIntent();

        // Any item type other than DOOR, including a missing extra, is treated as a window.
        if (intent.getIntExtra("itemType", ItemType.WINDOW.ordinal()) == ItemType.DOOR.ordinal()) {

            viewModel.setItemType((byte) ItemType.DOOR.ordinal());

        } else {
            viewModel.setItemType((byte) ItemType.WINDOW.ordinal());
        }

        viewModel.setFrameWidth(intent.getFloatExtra("FrameWidth", 0));
        viewModel.setFrameHeight(intent.getFloatExtra("FrameHeight", 0));
        viewModel.setHalf(intent.getFloatExtra("hafl", 0));
        ItemGraphicsData insideItemGraphicsData = new ItemGraphicsData();

        // The object created on the line above is replaced by the parcelled one; the intent must
        // carry "itemGraphicsData" because the setters below dereference it.
        insideItemGraphicsData = intent.getParcelableExtra("itemGraphicsData");

        // The default is the field's current value, which is 0 at this point.
        isDemoProject = intent.getIntExtra("isDemoProject", isDemoProject);

        insideItemGraphicsData.setTextSize(20);
        insideItemGraphicsData.setFontSize(R.dimen.FontForScreens);
        insideItemGraphicsData.setLeftClearance(intent.getFloatExtra("InsideClearanceLeft", 0));
        insideItemGraphicsData.setRightClearance(intent.getFloatExtra("InsideClearanceRight", 0));
        insideItemGraphicsData.setTopClearance(intent.getFloatExtra("InsideClearanceTop", 0));
        insideItemGraphicsData.setBottomClearance(intent.getFloatExtra("InsideClearanceBottom", 0));

        insideItemGraphicsData.setLabelStyle(new ItemLabelStyle());

        // Incoming flags of 0 become text plus label; any nonzero incoming flags become exactly
        // text, dimensions and label, dropping other bits. Example: incoming FLAG_DIMENSIONS alone
        // becomes FLAG_TEXT | FLAG_DIMENSIONS | FLAG_LABEL.
        if (insideItemGraphicsData.getFlags() == 0) {

            insideItemGraphicsData.setFlags((byte) (CameraFlags.FLAG_TEXT | CameraFlags.FLAG_LABEL));

        } else {

            insideItemGraphicsData.setFlags((byte) (CameraFlags.FLAG_TEXT | CameraFlags.FLAG_DIMENSIONS | CameraFlags.FLAG_LABEL));
        }
        insideItemGraphicsData.setShape((WindowDimensions) intent.getParcelableExtra("Shape"));
        viewModel.setInsideGraphics(insideItemGraphicsData);

        ItemGraphicsData outsideItemGraphicsData = new ItemGraphicsData();
        // As for the inside data, the intent must carry "itemGraphicsDataOutside".
        outsideItemGraphicsData = intent.getParcelableExtra("itemGraphicsDataOutside");

        outsideItemGraphicsData.setTextSize(20);
        outsideItemGraphicsData.setFontSize(R.dimen.FontForScreens);
        outsideItemGraphicsData.setLeftClearance(intent.getFloatExtra("OutsideClearanceLeft", 0));
        outsideItemGraphicsData.setRightClearance(intent.getFloatExtra("OutsideClearanceRight", 0));
        outsideItemGraphicsData.setTopClearance(intent.getFloatExtra("OutsideClearanceTop", 0));
        outsideItemGraphicsData.setBottomClearance(intent.getFloatExtra("OutsideClearanceBottom", 0));

        outsideItemGraphicsData.setLabelStyle(new ItemLabelStyle());

        // The outside graphics start without dimensions; designObserver adds the dimension bit
        // only when they are drawn on the inside view with an overhang.
        outsideItemGraphicsData.setFlags((byte) (CameraFlags.FLAG_TEXT | CameraFlags.FLAG_LABEL));

        outsideItemGraphicsData.setShape((WindowDimensions) intent.getParcelableExtra("ShapeOutside"));
        viewModel.setOutsideGraphics(outsideItemGraphicsData);

        viewModel.setDesignExists(intent.getBooleanExtra("isDesignAlreadyExist", false));

        // The design's dimensions come from the inside shape, whichever side is being viewed.
        viewModel.setDimensions(insideItemGraphicsData.getShape());

        int itemId = intent.getIntExtra("ItemID", 0);
        viewModel.setItemId(itemId);
        int projectId = intent.getIntExtra("ProjectID", 0);
        viewModel.setProjectId(projectId);

        String itemNo;
        itemNo = intent.getStringExtra("ItemNo");
        viewModel.setItemNo(itemNo);

        // The side read here sets both the view model and the field; onRestoreInstanceState later
        // overrides the field after recreation.
        Byte vFrom = intent.getByteExtra("viewedFrom", (byte) 0);
        viewModel.setViewedFrom(vFrom);

        viewedFrom = vFrom;

        viewModel.setUFactor(intent.getFloatExtra("UFactor", 0));
        viewModel.setShgc(intent.getIntExtra("SHGC", 0));
        viewModel.setArea(intent.getFloatExtra("Area", 0));
        viewModel.setPerimeter(intent.getFloatExtra("Perimeter", 0));

        // The filter is built once here and reused for every style list opening.
        designStyleFilter = new DesignStyleFilter();

        designStyleFilter.setItemType((byte) viewModel.getItemType());

        designStyleFilter.setWidth(viewModel.getWidth());

        //To set button's state delaying the operation.
        itemView.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Reads the design as it is when the runnable runs, half a second after onCreate
                // posted it.
                updateLiteButtons(viewModel.getDesignLiveData().getValue());
            }
        }, 500);

        findProductButton = findViewById(R.id.btn_findproduct);
        findProductButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Sends the sizes, the main lite's style number and the thermal values to the
                // product list; request code 123 routes the result back to showProduct.
                Log.d("FirebaseAnalytics", "Find Product Clicked");

                AnalyticsTracker.INSTANCE.logEvent(CameraFlags.buildEventParams(isDemoProject, AnalyticsEventName.FIND_PRODUCT_CLICKED.toString()));

                Intent intent = new Intent(SolutionActivity.this, ProductListActivity.class);

                intent.putExtra("Height", viewModel.getHeight());
                intent.putExtra("Width", viewModel.getWidth());
                intent.putExtra("StyleNo", viewModel.getDesignLiveData().getValue().getMainLiteStyle().getStyleNo());
                intent.putExtra("UFactor", viewModel.getUFactor());
                intent.putExtra("SHGC", viewModel.getShgc());
                intent.putExtra("Area", viewModel.getArea());
                intent.putExtra("Perimeter", viewModel.getPerimeter());

                startActivityForResult(intent, 123);

            }
        });

        addTopLiteButton = findViewById(R.id.btnaddtoplite);
        addTopLiteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Log.d("FirebaseAnalytics", "Top Lite Clicked");

                // The same button removes the top lite when the design has one and adds it
                // otherwise.
                if (viewModel.getDesignLiveData().getValue().hasTopLite()) {
                    //Analytics
                    AnalyticsTracker.INSTANCE.logEvent(CameraFlags.buildEventParams(isDemoProject, AnalyticsEventName.REMOVE_TOP_LITE_CLICKED.toString()));

                    viewModel.setLiteState(viewModel.getDesignLiveData().getValue(), Lites.toplite.getValue(), false, 500);

                } else {

                    //Analytics
                    AnalyticsTracker.INSTANCE.logEvent(CameraFlags.buildEventParams(isDemoProject, AnalyticsEventName.ADD_TOP_LITE_CLICKED.toString()));

                    viewModel.setLiteState(viewModel.getDesignLiveData().getValue(), Lites.toplite.getValue(), true, 500);
                }

                // Called right after the change so the button labels match the design's new state.
                updateLiteButtons(viewModel.getDesignLiveData().getValue());
            }
        });

        addBottomLiteButton = findViewById(R.id.btnaddbottomlite);
        addBottomLiteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Log.d("FirebaseAnalytics", "Bottom Lite Clicked");

                // Same toggle as the top button, for the bottom lite.
                if (viewModel.getDesignLiveData().getValue().hasBottomLite()) {
                    //Analytics
                    AnalyticsTracker.INSTANCE.logEvent(CameraFlags.buildEventParams(isDemoProject, AnalyticsEventName.REMOVE_BOTTOM_LITE_CLICKED.toString()));

                    viewModel.setLiteState(viewModel.getDesignLiveData().getValue(), Lites.bottomlite.getValue(), false, 500);

                } else {
                    //Analytics
                    AnalyticsTracker.INSTANCE.logEvent(CameraFlags.buildEventParams(isDemoProject, AnalyticsEventName.ADD_BOTTOM_LITE_CLICKED.toString()));

                    viewModel.setLiteState(viewModel.getDesignLiveData().getValue(), Lites.bottomlite.getValue(), true, 500);
                }

                updateLiteButtons(viewModel.getDesignLiveData().getValue());
            }
        });

        // Both color buttons start with the same fixed color; picking a color replaces it per side
        // in onColorPicked.
        insideColorButton = findViewById(R.id.btninsidecolor);
        outsideColorButton = findViewById(R.id.btnoutsidecolor);
        insideColor = 0xFF00FF00;
        outsideColor = 0xFF00FF00;

        insideColorButton.setBackgroundColor(insideColor);
        outsideColorButton.setBackgroundColor(outsideColor);

        insideColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker receives the side ordinal and current color, and the side is handed
                // back in onColorPicked.
                showColorPicker(ViewedFrom.Inside.ordinal(), insideColor);
            }
        });

        outsideColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(ViewedFrom.Outside.ordinal(), outsideColor);
            }
        });

        // The option rows are built into this layout even though it is hidden at the end of
        // onCreate.
        optionsLayout = findViewById(R.id.lloptions);
        productLayout = findViewById(R.id.product);

        // Must be empty lists before addOptionRows appends one view per option.
        descriptionViews = new ArrayList<>();
        spinners = new ArrayList<>();

        // loadOptions must come first because the next three calls loop over options.length();
        // restoreOptionSelections needs the spinners filled so that setSelection has entries to
        // select.
        loadOptions();
        addOptionRows();
        populateDescriptions();
        populateSpinners();

        restoreOptionSelections();

        //load the product selection if design is saved.
        if (viewModel.isSavedDesign()) {

            // Price and product id are supplied by the caller; loadProduct rebuilds the rest of
            // the product from stored option answers.
            double price = intent.getDoubleExtra("Price", 0);
            int productId = intent.getIntExtra("productId",0);
            loadProduct(viewModel.getItemId(), price,productId);
        }

        // The product search, options and color controls are hidden here; the option spinners
        // still exist, so saveSelectedOptions still writes their current selections.
        findProductButton.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.GONE);
        insideColorButton.setVisibility(View.GONE);
        outsideColorButton.setVisibility(View.GONE);

        LinearLayout llColorCollection = findViewById(R.id.llColorCollection);
        LinearLayout ll_outside = findViewById(R.id.llColorOutside);
        LinearLayout ll_inside = findViewById(R.id.llColorInside);

        llColorCollection.setVisibility(View.GONE);
        ll_outside.setVisibility(View.GONE);
        ll_inside.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_designstylelist, menu);

        return true;
    }

    /**
     * Every branch returns true, including the default, so no menu item is passed on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_mirror:

                Log.d("FirebaseAnalytics", "Mirror  Clicked");

                AnalyticsTracker.INSTANCE.logEvent(CameraFlags.buildEventParams(isDemoProject, AnalyticsEventName.SOL_MIRROR_CLICKED.toString()));

                // The view model flips the design; mirrorMode flips between 2 and 3 so the next
                // onPrepareOptionsMenu shows the matching icon.
                viewModel.toggleMirror();

                if (mirrorMode == 2) {
                    mirrorMode = 3;
                } else {
                    mirrorMode = 2;
                }

                // Triggers onPrepareOptionsMenu so the icon changes.
                invalidateOptionsMenu();

                return true;

            case R.id.action_design_mode:

                Log.d("FirebaseAnalytics", "Design mode Clicked");

                AnalyticsTracker.INSTANCE.logEvent(CameraFlags.buildEventParams(isDemoProject, AnalyticsEventName.CHOOSE_STYLE_CLICKED.toString()));

                // Started without a result; the style type it sets is read by onPrepareOptionsMenu
                // when the menu is prepared again.
                Intent intent = new Intent(this, KeyDesignPagerActivity.class);
                intent.putExtra("sourceOfActivity", "settingsPage");
                startActivity(intent);

                return true;

            case R.id.action_export:

                Log.d("FirebaseAnalytics", "Export Clicked");

                // Each table of ExportData is filled by the same export call; the success toast
                // follows the ExportWriter construction.
                DataExporter dataExporter = new DataExporter(this, true);
                ExportData exportData = new ExportData();

                exportData.setProjects(dataExporter.export(null, 3));
                exportData.setItems(dataExporter.export(null, 3));
                exportData.setWindows(dataExporter.export(null, 3));
                exportData.setDoors(dataExporter.export(null, 3));
                exportData.setSolutions(dataExporter.export(null, 3));
                exportData.setProducts(dataExporter.export(null, 3));
                exportData.setColors(dataExporter.export(null, 3));
                exportData.setMeasurements(dataExporter.export(null, 3));
                exportData.setOptions(dataExporter.export(null, 3));

                new ExportWriter(this);
                Toast.makeText(this, "SuccessFully Exported all data", Toast.LENGTH_SHORT).show();

                return true;

            case R.id.action_ViewedFrom:

                // The design is changed in place, then posted again so designObserver redraws with
                // the other side's photo and graphics.
                SolutionDesign solutionDesign = viewModel.getDesignLiveData().getValue();

                // Flips between the two sides and records the new side in both the field and the
                // design.
                if (viewedFrom == ViewedFrom.Inside.ordinal()) {

                    viewedFrom = ViewedFrom.Outside.ordinal();
                    Log.d("FirebaseAnalytics", "Viewed From Outside Clicked");
                    //Analytics
                    AnalyticsTracker.INSTANCE.logEvent(CameraFlags.buildEventParams(isDemoProject, AnalyticsEventName.SOL_VIEWED_FROM_OUTSIDE_CLICKED.toString()));

                    solutionDesign.setViewedFrom((byte) ViewedFrom.Outside.ordinal());

                } else {

                    viewedFrom = ViewedFrom.Inside.ordinal();
                    Log.d("FirebaseAnalytics", "Viewed From Inside Clicked");
                    //Analytics
                    AnalyticsTracker.INSTANCE.logEvent(CameraFlags.buildEventParams(isDemoProject, AnalyticsEventName.SOL_VIEWED_FROM_INSIDE_CLICKED.toString()));

                    solutionDesign.setViewedFrom((byte) ViewedFrom.Inside.ordinal());
                }

                viewModel.setDesign(solutionDesign);

                invalidateOptionsMenu();

                return true;

            default:
                return true;
        }
    }

    /**
     * Sets icons from state: the current side, the stored design style type ("newDesign" compared
     * ignoring case), and mirrorMode 3 for the right icon with anything else giving the left icon.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.action_ViewedFrom);

        if (item != null) {

            if (viewedFrom == ViewedFrom.Inside.ordinal()) {
                item.setIcon(R.drawable.inside);

            } else if (viewedFrom == ViewedFrom.Outside.ordinal()) {
                item.setIcon(R.drawable.outside);
            }
        }

        MenuItem item1 = menu.findItem(R.id.action_design_mode);

        if (item1 != null) {

            if (AppPreferences.getStringPreference("pref_key_key_for_design_style_type").equalsIgnoreCase("newDesign")) {

                item1.setIcon(R.drawable.ic_uk_style);
            } else {

                item1.setIcon(R.drawable.ic_eu_style);
            }

        }

        MenuItem item2 = menu.findItem(R.id.action_mirror);

        if (item2 != null) {

            if (mirrorMode == 3) {
                item2.setIcon(R.drawable.right);

            } else {
                item2.setIcon(R.drawable.left);
            }
        }

        // Unlike the other items there is no null check here, so the menu must contain the export
        // item; it is then hidden.
        MenuItem item3 = menu.findItem(R.id.action_export);
        item3.setVisible(false);

        return true;
    }

    /**
     * Runs after onCreate, so after recreation the side the user toggled to replaces the intent's
     * value.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        viewedFrom = savedInstanceState.getInt("viewedFrom");

    }

    /**
     * Each resume sends the user to the pager if onboarding or setup is incomplete, then attaches
     * the observers.
     */
    @Override
    protected void onResume() {

        super.onResume();

        if (!AppPreferences.isOnboardingDone() || !AppPreferences.isSetupDone()) {
            Intent intent = new Intent(this, KeyDesignPagerActivity.class);
            intent.putExtra("sourceOfActivity", "settingsPage");
            startActivity(intent);
        }

        // Observing again with the same observer and owner is ignored by LiveData, so attaching in
        // every onResume adds no duplicates. The code below dereferences the design value, so the
        // view model must hold a design by this point.
        viewModel.getDesignLiveData().observe(this, designObserver);//observe to change in the design.

        viewModel.getBackgroundLiveData().observe(this, backgroundObserver);//observe to change in the backgroung image of the design.

        viewModel.getErrorMessage().observe(this, errorMessageObserver);

        // These style numbers are what finishWithResult passes to commitLites, for a saved or a
        // new design (a style picked in the style list is in the design when the screen resumes).
        if (viewModel.getDesignLiveData().getValue().getMainLiteStyle() != null) {
            // A null style leaves the previous number, which starts at 0.
            mainLiteStyleNo = viewModel.getDesignLiveData().getValue().getMainLiteStyle().getStyleNo();
        }

        if (viewModel.getDesignLiveData().getValue().getTopLiteStyle() != null) {
            topLiteStyleNo = viewModel.getDesignLiveData().getValue().getTopLiteStyle().getStyleNo();
        }

        if (viewModel.getDesignLiveData().getValue().getBottomLiteStyle() != null) {
            bottomLiteStyleNo = viewModel.getDesignLiveData().getValue().getBottomLiteStyle().getStyleNo();
        }
    }

    /**
     * Keeps the current side and whether the counter was reset across recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putInt("viewedFrom", viewedFrom);
        outState.putBoolean("CounterStatus", counterStatus);
    }

    /**
     * Returns true for every event so the view keeps receiving the gesture after ACTION_DOWN and
     * gets the ACTION_UP; only ACTION_UP acts.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            // findLiteAt maps the touch point to a lite code for the current design, and
            // getLiteRect gives that lite's rectangle; both go to openDesignStyleList.
            byte lite = itemView.findLiteAt(motionEvent.getX(), motionEvent.getY(), viewModel.getDesignLiveData().getValue());

            RectF rectF = itemView.getLiteRect(viewModel.getDesignLiveData().getValue(), lite);

            Log.d("FirebaseAnalytics", "Solution Design clicked");

            //Analytics
            AnalyticsTracker.INSTANCE.logEvent(CameraFlags.buildEventParams(isDemoProject, AnalyticsEventName.SOL_DESIGN_CLICKED.toString()));

            openDesignStyleList(lite, rectF);

        }

        return true;
    }

    /**
     * One row per option, appended in array order so indices line up.
     */
    void addOptionRows() {

        for (int i = 0; i < options.length(); i++) {
            addOptionRow();
        }
    }


    /**
     * Builds a horizontal row of a bold label and a spinner, each with weight 1 so they share the
     * row width equally; the top margin of 10 is in pixels.
     */
    void addOptionRow() {

        Spinner spinner;
        TextView textView;

        LinearLayout rowLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 10, 0, 0);

        rowLayout.setLayoutParams(layoutParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        textView.setTextColor(getResources().getColor(R.color.textview_font_color));
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);

        spinner = new Spinner(this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

        // The same weighted params object replaces the label's earlier params and is shared with
        // the spinner.
        textView.setLayoutParams(params);
        spinner.setLayoutParams(params);

        rowLayout.addView(textView);
        rowLayout.addView(spinner);

        optionsLayout.addView(rowLayout);

        // Appending to both lists here keeps them the same length as the rows added.
        descriptionViews.add(textView);
        spinners.add(spinner);
    }

    /**
     * Parses the asset into the "Option" array; a JSONException leaves options unassigned.
     */
    void loadOptions() {

        String optionJson = loadOptionJson();

        try {
            JSONObject jsonObject = new JSONObject(optionJson);
            options = jsonObject.getJSONArray("Option");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the dialog fragment from its frame if one is there and hides the overlay in either
     * case.
     */
    void dismissLiteDialog() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        LiteDialogFragment liteDialogFragment = (LiteDialogFragment) fragmentManager.findFragmentById(R.id.flLiteHeightdialog);

        if (liteDialogFragment != null) {

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(liteDialogFragment);
            fragmentTransaction.commit();
        }

        transparencyView.setVisibility(View.GONE);
    }

    /**
     * Leaving is refused with a toast while the error banner is visible. Otherwise non-demo
     * projects commit the three style numbers captured in onResume and the option answers, then
     * RESULT_OK is set with Price and ProductId only when a product is chosen.
     */
    void finishWithResult() {

        if (errorView.getVisibility() == View.VISIBLE) {

            Toast.makeText(SolutionActivity.this, "Please solve error", Toast.LENGTH_SHORT).show();

        } else {

            if (isDemoProject == DemoProjectEnum.NO.ordinal()) {

                viewModel.commitLites(topLiteStyleNo, mainLiteStyleNo, bottomLiteStyleNo);


                saveSelectedOptions();
            }

            Intent intent = new Intent();

            if (viewModel.getProduct() != null) {
                intent.putExtra("Price", viewModel.getProduct().getPrice());
                intent.putExtra("ProductId", viewModel.getProduct().getProductId());
            }

            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Selects, for each option, the answer whose AnswerNo equals the stored one. The local options
     * array shadows the field, which is why the field is read through this.options. No match keeps
     * the spinner's default selection; if several answers match, the last one wins. Example:
     * stored "3" with answers "1", "3", "5" selects position 1.
     */
    void restoreOptionSelections() {

        OptionStore optionStore = new OptionStore();
        optionStore.open();

        int optionNo;
        JSONObject jsonObject;
        String answer;
        JSONArray options;

        for (int i = 0; i < this.options.length(); i++) {
            try {
                jsonObject = this.options.getJSONObject(i);
                optionNo = Integer.parseInt(jsonObject.optString("OptionNo"));
                answer = optionStore.getAnswer(viewModel.getItemId(), optionNo);

                options = jsonObject.getJSONArray("Answer");

                for (int j = 0; j < options.length(); j++) {

                    jsonObject = options.getJSONObject(j);

                    if (jsonObject.optString("AnswerNo").equals(answer)) {

                        spinners.get(i).setSelection(j);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        optionStore.close();
    }


    /**
     * For a lite code it passes the tapped rectangle, a filter with lite type, size and the
     * current style's category, and the current style number, and starts the style list with the
     * lite value as request code. For 0x33, 0x34 and 0x35 it opens the size dialog for the top,
     * bottom or main lite, and only when another lite exists; other codes do nothing.
     */
    public void openDesignStyleList(int externalLite, RectF liteRect) {

        Intent intent = new Intent(SolutionActivity.this, DesignStyleListActivity.class);

        if (externalLite == Lites.toplite.getValue()) {

            intent.putExtra("left", liteRect.left);
            intent.putExtra("top", liteRect.top);
            intent.putExtra("right", liteRect.right);
            intent.putExtra("bottom", liteRect.bottom);

            designStyleFilter.setLiteType((byte) Lites.toplite.getValue());
            // For the top lite the filter's size is the top lite's size.
            designStyleFilter.setSizeValue(viewModel.getDesignLiveData().getValue().getTopLiteSize());
            designStyleFilter.setCategory(viewModel.getDesignLiveData().getValue().getTopLiteStyle().getCategory());
            intent.putExtra("designStyleFilter", designStyleFilter);

            intent.putExtra("designStyleNo", viewModel.getDesignLiveData().getValue().getTopLiteStyle().getStyleNo());

            startActivityForResult(intent, Lites.toplite.getValue());


        } else if (externalLite == Lites.mainlite.getValue()) {

            intent.putExtra("left", liteRect.left);
            intent.putExtra("top", liteRect.top);
            intent.putExtra("right", liteRect.right);
            intent.putExtra("bottom", liteRect.bottom);

            // Windows and doors use different main lite values, both as filter type and as request
            // code, so onActivityResult can tell them apart.
            if (viewModel.getItemType() == ItemType.WINDOW.ordinal()) {
                designStyleFilter.setLiteType((byte) Lites.mainlite.getValue());
            } else {
                designStyleFilter.setLiteType((byte) Lites.mainliteDoor.getValue());
            }

            // For the main lite the filter's size is the design width.
            designStyleFilter.setSizeValue(viewModel.getDesignLiveData().getValue().getWidth());
            designStyleFilter.setCategory(viewModel.getDesignLiveData().getValue().getMainLiteStyle().getCategory());
            intent.putExtra("designStyleFilter", designStyleFilter);
            intent.putExtra("designStyleNo", viewModel.getDesignLiveData().getValue().getMainLiteStyle().getStyleNo());
            if (viewModel.getItemType() == ItemType.WINDOW.ordinal()) {
                startActivityForResult(intent, Lites.mainlite.getValue());
            } else {
                startActivityForResult(intent, Lites.mainliteDoor.getValue());
            }

        } else if (externalLite == Lites.bottomlite.getValue()) {

            intent.putExtra("left", liteRect.left);
            intent.putExtra("top", liteRect.top);
            intent.putExtra("right", liteRect.right);
            intent.putExtra("bottom", liteRect.bottom);

            designStyleFilter.setLiteType((byte) Lites.bottomlite.getValue());
            // For the bottom lite the filter's size is the bottom lite's size.
            designStyleFilter.setSizeValue(viewModel.getDesignLiveData().getValue().getBottomLiteSize());
            designStyleFilter.setCategory(viewModel.getDesignLiveData().getValue().getBottomLiteStyle().getCategory());
            intent.putExtra("designStyleFilter", designStyleFilter);
            intent.putExtra("designStyleNo", viewModel.getDesignLiveData().getValue().getBottomLiteStyle().getStyleNo());
            startActivityForResult(intent, Lites.bottomlite.getValue());

        } else if (externalLite == 0x33) {

            // The top lite can be resized only when the main or bottom lite also exists.
            if (viewModel.getDesignLiveData().getValue().hasMainLite() || viewModel.getDesignLiveData().getValue().hasBottomLite()) {

                showLiteDialog((byte) Lites.toplite.getValue());
            }

        } else if (externalLite == 0x34) {

            // The bottom lite can be resized only when the main or top lite also exists.
            if (viewModel.getDesignLiveData().getValue().hasMainLite() || viewModel.getDesignLiveData().getValue().hasTopLite()) {

                showLiteDialog((byte) Lites.bottomlite.getValue());
            }

        } else if (externalLite == 0x35) {

            // The main lite can be resized only when a top or bottom lite exists.
            if (viewModel.getDesignLiveData().getValue().hasTopLite() || viewModel.getDesignLiveData().getValue().hasBottomLite()) {

                showLiteDialog((byte) Lites.mainlite.getValue());
            }
        }
    }

    /**
     * Shows the color dialog with the side ordinal and starting color in its arguments; the picked
     * color arrives in onColorPicked.
     */
    void showColorPicker(int viewedFrom, int fillcolor) {

        Bundle b = new Bundle();
        FragmentManager fragmentManager = getSupportFragmentManager();

        b.putInt("viewedfrom", viewedFrom);
        b.putInt("color", fillcolor);

        ColorPickerDialogFragment dialogFragment = new ColorPickerDialogFragment();
        dialogFragment.setArguments(b);
        dialogFragment.show(fragmentManager, "show");
    }

    /**
     * Hands the dialog the current design, the lite to resize and the inside graphics' measurement
     * unit, replaces whatever is in the dialog frame and adds the change to the back stack.
     */
    void showLiteDialog(Byte externalLite) {

        Bundle b = new Bundle();

        b.putParcelable("Design", viewModel.getDesignLiveData().getValue());
        b.putByte("Lite", externalLite);
        b.putByte("MeasurementUnit", viewModel.getInsideGraphics().getMeasurementUnit());


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new LiteDialogFragment();
        fragment.setArguments(b);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.flLiteHeightdialog, fragment);
        fragmentTransaction.commit();

        // Runs the transaction now, so the fragment is attached and onAttachFragment has set the
        // listener before the overlay appears.
        fragmentManager.executePendingTransactions();

        transparencyView.setVisibility(View.VISIBLE);
    }

    public void setViewText(TextView textView, String title) {

        textView.setText(title);
    }

    /**
     * The adapter's entries are in answer-array order, so a spinner position is also the index
     * into "Answer" used when saving and restoring. A malformed answer leaves the spinner without
     * a new adapter.
     */
    public void setSpinnerAnswers(Spinner spinner, JSONArray answerset) {

        JSONObject answer;
        List<String> items = new ArrayList<>();

        try {
            for (int i = 0; i < answerset.length(); i++) {
                answer = answerset.getJSONObject(i);
                items.add(answer.optString("Description", ""));
            }

            spinner.setAdapter(new OptionSpinnerAdapter(this,
                    android.R.layout.simple_spinner_dropdown_item,
                    items.toArray(new String[0]), 16f));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the product saved in the options table.
     */
    private void loadProduct(int id, double amount,int productId) {

        // The product is rebuilt from stored answers of fixed option numbers for this item id,
        // plus the price and id passed in.
        Product product = new Product();

        OptionStore optionStore = new OptionStore();
        optionStore.open();

        product.setManufacturerName(optionStore.getAnswer(id, 131));
        product.setName(optionStore.getAnswer(id, 108));//Product name
        product.setDescription(optionStore.getAnswer(id, 109));//description

        ProductSpec productSpec = new ProductSpec();

        productSpec.setShgc(optionStore.getAnswer(id, 111));
        productSpec.setCondensationResistance(optionStore.getAnswer(id, 113));
        productSpec.setVt(optionStore.getAnswer(id, 112));
        productSpec.setUFactor(optionStore.getAnswer(id, 110));

        product.setPrice(amount);
        product.setProductId(productId);

        product.setSpec(productSpec);

        //don't load product if productName is 0 in options table
        if (product.getName().equals("0"))
            product = null;

        //dont' show product details in activity if product is not available in options table

        if (product != null)
            showProduct(product);
    }

    /**
     * Updates the side's button, field and stored color, then posts the unchanged design again so
     * the observers redraw. A side value matching neither ordinal changes no color but still
     * triggers the redraw.
     */
    @Override
    public void onColorPicked(int color, int viewedFrom) {

        if (viewedFrom == ViewedFrom.Inside.ordinal()) {

            insideColorButton.setBackgroundColor(color);
            insideColor = color;
            ColorStore.save(color, ViewedFrom.Inside.ordinal());

        } else if (viewedFrom == ViewedFrom.Outside.ordinal()) {

            outsideColorButton.setBackgroundColor(color);
            outsideColor = color;
            ColorStore.save(color, ViewedFrom.Outside.ordinal());
        }

        viewModel.setDesign(viewModel.getDesignLiveData().getValue());

    }

    /**
     * Called by the lite dialog with the new size; the dialog is closed before the view model
     * applies the dimension.
     */
    @Override
    public void onDesignSizeChanged(byte lite, float newDimension) {

        dismissLiteDialog();
        viewModel.setLiteDimension(lite, newDimension);
    }

    /**
     * Runs whenever a fragment attaches to this activity, so a LiteDialogFragment, including one
     * restored after recreation, reports sizes to the current activity.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {

        if (childFragment instanceof LiteDialogFragment) {
            LiteDialogFragment liteSelectionDialog = (LiteDialogFragment) childFragment;
            liteSelectionDialog.setSelectionListener(this);
        }
    }
}
