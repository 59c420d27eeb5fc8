package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import app.model.AppLink;
import app.model.MeasureUnit;
import app.model.StoredFileType;
import com.valvira.measure.R;
import com.valvira.measure.ui.activitiesAndFragments.PurchaseActivity;
import com.valvira.measure.utilities.AppUtilities;
import com.valvira.measure.utilities.FileHelper;
import com.valvira.measure.utilities.wenum.HelperFiles;
import com.valvira.measure.utilities.wenum.InAppPurchaseFeatures;
import com.valvira.measure.utilities.wenum.ViewedFrom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The earlier version's file-name, image and link helpers. Names follow the app's FileHelper
 * (prefix, image/audio names and extensions), links come from AppUtilities.getUrl, and the pro
 * feature gate is the app's subscription check.
 */
public final class ImageUtils {

    /** Size of the item drawing the screens lay out (the design image, 4:3). */
    public static final float IMAGE_WIDTH = 800f;
    public static final float IMAGE_HEIGHT = 600f;
    public static final float defaultWidth = IMAGE_WIDTH;
    public static final float defaultHeight = IMAGE_HEIGHT;

    private ImageUtils() {
    }

    // File names

    /** The extension of a file kind: audio ".mp4", PDF ".pdf", every image kind ".jpg". */
    public static String imageSuffix(String kind) {
        if ("audio".equalsIgnoreCase(kind)) {
            return FileHelper.INSTANCE.getAudioExtension();
        }
        if ("PDF".equalsIgnoreCase(kind)) {
            return FileHelper.INSTANCE.getPdfExtension();
        }
        return FileHelper.INSTANCE.getImageExtension();
    }

    public static String getExtension(String kind) {
        return imageSuffix(kind);
    }

    public static String getFileSuffix(String kind) {
        return imageSuffix(kind);
    }

    /**
     * The base name (no extension) of an item's file: "WMM_IMG_INS_&lt;project&gt;_&lt;item&gt;" for the
     * inside camera image, IMG_OUT outside, "TEMP_" before it for a temporary copy, AU for audio.
     */
    public static String buildImageName(String kind, Object itemId, Object projectNo, int side) {
        String name;
        if ("audio".equalsIgnoreCase(kind)) {
            name = FileHelper.INSTANCE.getAudioName();
        } else {
            name = side == ViewedFrom.Outside.ordinal()
                    ? FileHelper.INSTANCE.getOutsideImageName() : FileHelper.INSTANCE.getInsideImageName();
            if ("temp".equalsIgnoreCase(kind)) {
                name = "TEMP_" + name;
            }
        }
        return FileHelper.INSTANCE.getFilePrefix() + "_" + name + "_" + projectNo + "_" + itemId;
    }

    /** The base name of a project's or item's file (see buildImageName). */
    public static String buildFileName(String kind, Object projectId, Object itemNo, int side) {
        return buildImageName(kind, itemNo, projectId, side);
    }

    /** The name of a sent document of a project (sendMode: the Document ordinal), no extension. */
    public static String buildFileName(int sendMode, Object projectNo) {
        return buildDocumentName(projectNo, sendMode);
    }

    /** A document's PDF name as the app stores it, without ".pdf" (document: Document ordinal). */
    public static String buildDocumentName(Object projectNumber, int document) {
        StoredFileType type;
        switch (document) {
            case 1:
                type = StoredFileType.RFQ_PDF;
                break;
            case 2:
                type = StoredFileType.QUOTATION_PDF;
                break;
            case 3:
                type = StoredFileType.MEASUREMENT_SHEET_COMPACT_PDF;
                break;
            default:
                type = StoredFileType.MEASUREMENT_SHEET_PDF;
        }
        String name = FileHelper.INSTANCE.buildFileName(type, String.valueOf(projectNumber), null);
        return name.substring(0, name.length() - FileHelper.INSTANCE.getPdfExtension().length());
    }

    /** The name of a picked or taken profile picture. */
    public static String getImageFileName(String kind) {
        return FileHelper.INSTANCE.buildFileName(StoredFileType.TEMP_USER_PROFILE_PIC, null, null);
    }

    /** The folder (relative to the storage folder) holding demo or normal project files. */
    public static String getProjectFolder(int demoFlag) {
        return demoFlag == 0 ? "" : "Demo/";
    }

    /** The storage folder of the earlier version: external storage/Sizing Tool/&lt;FOLDER_NAME&gt;/. */
    private static File storageFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Sizing Tool/" + CameraFlags.FOLDER_NAME);
    }

    /**
     * Makes the folder for a kind of helper file (general files, or an item's images of a
     * project) and returns it.
     */
    public static File ensureFolder(HelperFiles kind, int itemId, String projectNo) {
        File folder = storageFolder();
        if (projectNo != null) {
            folder = new File(folder, projectNo + "/" + itemId);
        }
        folder = new File(folder, kind.name());
        folder.mkdirs();
        return folder;
    }

    /** Makes the folder a helper image is kept in, ready for it to be written. */
    public static File preloadImage(HelperFiles kind, int itemId, String projectNo) {
        return ensureFolder(kind, itemId, projectNo);
    }

    // Links

    public static String getUrl(AppLink link) {
        return AppUtilities.INSTANCE.getUrl(link);
    }

    public static String getWebUrl(AppLink link) {
        return getUrl(link);
    }

    /** An HTML link to [link] showing its address. */
    public static String getLinkHtml(AppLink link) {
        String url = getUrl(link);
        return "<a href=\"" + url + "\">" + url + "</a>";
    }

    // Checks

    public static boolean isPasswordLengthValid(String password) {
        return AppUtilities.INSTANCE.isPasswordLongEnough(password);
    }

    /** A password the sign-up takes: not empty and long enough. */
    public static boolean isValidPassword(String password) {
        return AppUtilities.INSTANCE.isPasswordNotEmpty(password) && AppUtilities.INSTANCE.isPasswordLongEnough(password);
    }

    /**
     * Whether a pro feature is open: a demo project (demoFlag 1), or an active subscription (the
     * app's subscription check).
     */
    public static boolean isFeatureEnabled(InAppPurchaseFeatures feature, int demoFlag) {
        return AppUtilities.INSTANCE.isSubscriptionActive(demoFlag == 1);
    }

    public static boolean isFeatureUnlocked(InAppPurchaseFeatures feature, int demoFlag) {
        return isFeatureEnabled(feature, demoFlag);
    }

    /** Opens the app's purchase screen. */
    public static void showUpgradeToPro(Activity activity) {
        activity.startActivity(new Intent(activity, PurchaseActivity.class));
    }

    // Units and prices

    /** A length in mm in the item's unit (MeasureUnit typeId): mm, or inches. */
    public static float toDisplayUnit(float valueMm, int unit) {
        return unit == MeasureUnit.INCHES.getTypeId() ? valueMm / 25.4f : valueMm;
    }

    /** The unit after an area (kind 0) or a perimeter (kind 1) in the item's unit. */
    public static String unitSuffix(int unit, Context context, int kind) {
        String label = context.getString(unit == MeasureUnit.INCHES.getTypeId() ? R.string.ft : R.string.m);
        return kind == 0 ? " " + label + "\u00b2" : " " + label;
    }

    public static String formatPrice(double price, boolean thousandSeparators, boolean currencySymbol) {
        return AppUtilities.INSTANCE.formatPriceWithOptions(price, thousandSeparators, currencySymbol);
    }

    // Bitmaps

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Turns a photo upright as its EXIF orientation says. */
    public static Bitmap getRotatedBitmap(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return bitmap;
        }
        return FileHelper.INSTANCE.fixBitmapOrientation(path, bitmap);
    }

    public static Bitmap rotateBitmapIfNeeded(String path, Bitmap bitmap) {
        return getRotatedBitmap(path, bitmap);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A picked image, read at most 1024 px on its long side. */
    public static Bitmap loadScaledBitmap(Context context, Uri uri) {
        return decodeScaledBitmap(context, uri);
    }

    public static Bitmap decodeScaledBitmap(Context context, Uri uri) {
        return decodeScaledBitmap(context, uri, 1024, 1024, 0, 0, "", 0);
    }

    /** An image read scaled down (by powers of two) to about width x height; null if unreadable. */
    public static Bitmap decodeScaledBitmap(Context context, Uri uri, int width, int height, int orientation,
                                            int unusedA, String unusedB, int unusedC) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /** A file path for a picked image: its own path for a file, else a copy in the cache folder. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + FileHelper.INSTANCE.getImageExtension());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return copy.getAbsolutePath();
    }

    /** A bitmap as Base64 PNG text (how logos are stored in the preferences). */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        return bitmapToString(bitmap);
    }

    /** The bitmap of Base64 text from bitmapToString; null for empty or bad text. */
    public static Bitmap stringToBitmap(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A stored logo: a file at that path, or else the Base64 text of the image. */
    public static Bitmap decodeBitmapFromPath(String pathOrBase64) {
        if (pathOrBase64 != null && new File(pathOrBase64).isFile()) {
            return BitmapFactory.decodeFile(pathOrBase64);
        }
        return stringToBitmap(pathOrBase64);
    }

    // Document layouts

    /** The default header of a document's layout: the document's name. */
    public static String getImageForDocument(Enum<?> document) {
        return document.toString();
    }

    /** The default logo of a layout: none. */
    public static String getDefaultImage() {
        return "";
    }

    /**
     * The frame rectangle of an item drawn in the view: the frame's width-to-height ratio, as large
     * as fits the view less a margin of a tenth of its size, centred.
     */
    public static com.valvira.measure.model.WindowDimensions defaultRect(com.valvira.measure.ui.views.ItemView view,
            int itemType, float frameWidth, float frameHeight, int profile) {
        float viewWidth = view.getWidth() > 0 ? view.getWidth() : laidOutSize(view, true);
        float viewHeight = view.getHeight() > 0 ? view.getHeight() : laidOutSize(view, false);
        float roomWidth = viewWidth * 0.8f;
        float roomHeight = viewHeight * 0.8f;
        if (frameWidth <= 0 || frameHeight <= 0 || roomWidth <= 0 || roomHeight <= 0) {
            return new com.valvira.measure.model.WindowDimensions();
        }
        float scale = Math.min(roomWidth / frameWidth, roomHeight / frameHeight);
        float width = frameWidth * scale;
        float height = frameHeight * scale;
        float left = (viewWidth - width) / 2f;
        float top = (viewHeight - height) / 2f;
        return new com.valvira.measure.model.WindowDimensions(left, top, left + width, top + height);
    }

    /** The width or height a view not yet laid out will get: its layout size, at most its parent's. */
    private static float laidOutSize(android.view.View view, boolean width) {
        if (view.getLayoutParams() == null) {
            return 0;
        }
        int size = width ? view.getLayoutParams().width : view.getLayoutParams().height;
        if (view.getParent() instanceof android.view.View && ((android.view.View) view.getParent()).getLayoutParams() != null) {
            android.view.ViewGroup.LayoutParams parent = ((android.view.View) view.getParent()).getLayoutParams();
            int limit = width ? parent.width : parent.height;
            if (limit > 0) {
                size = Math.min(size, limit);
            }
        }
        return size;
    }

    /**
     * How a side's picture is drawn: 0 the drawing only (no photo), 1 the photo with the drawing
     * on it, 2 a solution design on the photo.
     */
    public static int getImageMode(Bitmap bitmap, boolean editing, int itemType, int option,
            boolean solution, int viewMode, boolean designApplied) {
        if (bitmap == null) {
            return 0;
        }
        return solution || designApplied ? 2 : 1;
    }

    /** The size line shown under an item's picture: width x height in the current unit. */
    public static String renderPreview(com.valvira.measure.ui.views.ItemView view, int itemType,
            float width, float height, float scale) {
        if (width <= 0 || height <= 0) {
            return "";
        }
        return app.units.UnitConvert.INSTANCE.formatDimension(width, true) + " x "
                + app.units.UnitConvert.INSTANCE.formatDimension(height, true);
    }
}
