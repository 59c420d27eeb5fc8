package com.valvira.measure.ui.activitiesAndFragments.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valvira.measure.R;
import com.valvira.measure.ui.views.ItemView;

import unnamed.FractionUtils;
import unnamed.ImageUtils;
import unnamed.ItemState;

/**
 * The image page of the earlier version's item screen (Item_Main): the item's photo with its
 * drawing (ItemView), the size line under it, and the dimension type and image option lists.
 * It registers itself with the screen (ItemImageHost). The dimension type list shows the side's
 * dimension type and sets it: its entries by name as DimensionTypeEnum, one it lacks (Plaster
 * Line) as None.
 */
public class Item_Image extends Fragment implements AdapterView.OnItemSelectedListener {
    /** The dimension type list of the page on screen (spoken commands select in it). */
    public static Spinner dimensionTypeSpinner;

    /** The photo of the side shown; what a save writes with the item. */
    public Bitmap bitmap;
    public ItemView itemView;
    /** The size line under the picture. */
    public String previewText = "";
    /** True while the drawing has changed since the item was last saved. */
    public boolean redrawPending;

    private ItemImageHost host;
    private ImageView photoView;
    private TextView previewView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        host = (ItemImageHost) context;
        host.attachImagePage(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.item_image_page, container, false);
        photoView = root.findViewById(R.id.item_image_photo);
        itemView = root.findViewById(R.id.item_image_view);
        previewView = root.findViewById(R.id.item_image_preview);
        dimensionTypeSpinner = root.findViewById(R.id.item_image_dimension_type);
        showDimensionType();
        dimensionTypeSpinner.setOnItemSelectedListener(this);
        ItemOptions.optionSpinner = root.findViewById(R.id.item_image_option);
        refreshPreview();
        return root;
    }

    /** Shown for a side (the detail page's edit buttons): the list shows that side's dimension type. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            showDimensionType();
        }
    }

    /** Selects the list's entry for the dimension type of the side viewed. */
    private void showDimensionType() {
        ItemState item = host.getItemData();
        for (int i = 0; i < dimensionTypeSpinner.getCount(); i++) {
            String entry = dimensionTypeSpinner.getItemAtPosition(i).toString();
            if (ItemState.dimensionTypeNamed(entry) == item.getMeasureType(item.getViewedFrom())) {
                dimensionTypeSpinner.setSelection(i);
                break;
            }
        }
    }

    /** The entry chosen (by touch, or by the spoken "Dimension type …") is the side's dimension type. */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ItemState item = host.getItemData();
        item.setMeasureType(ItemState.dimensionTypeNamed(parent.getItemAtPosition(position).toString()), item.getViewedFrom());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Shows a new photo: source 0 none, 1 from the gallery, 2 from a file (camera or tutorial).
     */
    public void setImageUri(int source, Uri uri) {
        if (uri == null) {
            bitmap = null;
        } else {
            bitmap = ImageUtils.decodeScaledBitmap(requireContext(), uri);
        }
        if (photoView != null) {
            photoView.setImageBitmap(bitmap);
        }
        redrawPending = true;
    }

    public void refreshItemView() {
        if (itemView != null) {
            itemView.invalidate();
        }
    }

    /** The size line from the item's current size. */
    public void refreshLabels() {
        ItemState item = host.getItemData();
        previewText = ImageUtils.renderPreview(itemView, item.getItemType(), item.getWidth(item.getViewedFrom()),
                item.getHeight(item.getViewedFrom()), item.getPreviewScale());
        updatePreviewText();
    }

    public void updatePreviewText() {
        if (previewView != null) {
            previewView.setText(previewText);
        }
    }

    /** Shows the item as it is now: size line and drawing. */
    public void updateDisplay() {
        refreshLabels();
        refreshItemView();
    }

    public void refreshPreview() {
        if (photoView != null) {
            photoView.setImageBitmap(bitmap);
        }
        updateDisplay();
    }

    /** The frame is drawn again and the change saved with the item. */
    public void redrawFrame() {
        redrawPending = true;
        refreshItemView();
    }

    public void startAnimation() {
        if (itemView != null) {
            itemView.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.scale_and_fade_down));
        }
    }

    /** Before leaving the page for a save: the picture as shown (photo and drawing) is what is saved. */
    public void prepareTransition() {
        View page = getView();
        if (page != null && photoView != null && itemView != null && itemView.getWidth() > 0
                && itemView.getHeight() > 0 && redrawPending) {
            Bitmap shown = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shown);
            canvas.save();
            canvas.translate(photoView.getLeft() - itemView.getLeft(), photoView.getTop() - itemView.getTop());
            photoView.draw(canvas);
            canvas.restore();
            itemView.draw(canvas);
            bitmap = shown;
        }
    }

    /** True when the text reads as a size ("12", "12.5", "12 3/4"). */
    public boolean isValidNumber(String text) {
        try {
            FractionUtils.parse(text);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void logDebugState() {
        ItemState item = host.getItemData();
        Log.d("Item_Image", "side " + item.getViewedFrom() + " size " + item.getWidth(item.getViewedFrom())
                + " x " + item.getHeight(item.getViewedFrom()) + " photo " + (bitmap != null) + " redraw " + redrawPending);
    }
}
