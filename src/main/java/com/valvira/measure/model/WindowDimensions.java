package com.valvira.measure.model;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A rectangle on the item drawing (a frame shape or a lite): its top-left and bottom-right corners,
 * and the origin the shape was laid out from, its top-left corner (x 0 while no shape has been laid
 * out).
 */
public class WindowDimensions implements Parcelable {
    public PointF topLeft = new PointF();
    public PointF bottomRight = new PointF();
    public PointF origin = topLeft;

    public WindowDimensions() {
    }

    public WindowDimensions(float left, float top, float right, float bottom) {
        topLeft.set(left, top);
        bottomRight.set(right, bottom);
    }

    protected WindowDimensions(Parcel in) {
        topLeft.set(in.readFloat(), in.readFloat());
        bottomRight.set(in.readFloat(), in.readFloat());
        origin.set(in.readFloat(), in.readFloat());
    }

    public static final Creator<WindowDimensions> CREATOR = new Creator<WindowDimensions>() {
        @Override
        public WindowDimensions createFromParcel(Parcel in) {
            return new WindowDimensions(in);
        }

        @Override
        public WindowDimensions[] newArray(int size) {
            return new WindowDimensions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(topLeft.x);
        dest.writeFloat(topLeft.y);
        dest.writeFloat(bottomRight.x);
        dest.writeFloat(bottomRight.y);
        dest.writeFloat(origin.x);
        dest.writeFloat(origin.y);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The item screens' names for the corners: c is topLeft, d and endPoint are bottomRight (the
     * same point objects).
     */
    public PointF c = topLeft;
    public PointF d = bottomRight;
    public PointF endPoint = bottomRight;

    /**
     * True while the rectangle is not set (its bottom-right corner at 0, 0): the item screens then
     * lay out the default one.
     */
    public boolean isUnset() {
        return bottomRight.x == 0.0f && bottomRight.y == 0.0f;
    }

    public float width() {
        return Math.abs(bottomRight.x - topLeft.x);
    }

    public float height() {
        return Math.abs(bottomRight.y - topLeft.y);
    }
}
