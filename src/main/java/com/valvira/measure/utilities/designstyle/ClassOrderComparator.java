/*
 * Comparator whose behavior is fixed by a selector at construction. Selectors 0 and 1 treat the
 * stored object as a two-argument function and let DesignStyleRenderer compute the order. Any
 * other selector treats it as a TypeRanking and orders TypeHolder values by the class in their
 * type field. Each value maps to a rank of 0, 1 or 2, and the result is the rank difference.
 */
package com.valvira.measure.utilities.designstyle;

import android.media.MediaCodec;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

import app.error.SurfaceType;
import app.error.ViewType;

import solutionLiveData.TypeHolder;

import ranking.TypeRanking;

public final class ClassOrderComparator implements Comparator {
    public final int select;
    public final Object item;

    public ClassOrderComparator(Object next, int select) {
        this.select = select;
        this.item = next;
    }

    @Override
    public final int compare(Object value0, Object value1) {
        int firstPriority;
        int secondPriority;
        int select = this.select;
        Object item = this.item;
        switch (select) {
            case 0:
                Function2 function = (Function2) item;
                return DesignStyleRenderer.invokeComparator(function, value0, value1);
            case 1:
                Function2 orderFunction = (Function2) item;
                return DesignStyleRenderer.invokeOrderComparator(orderFunction, value0, value1);
            default:
                // These casts throw ClassCastException if the selector does not match the kind of
                // object stored or the values being compared.
                TypeRanking ranking = (TypeRanking) item;
                TypeHolder enout0 = (TypeHolder) value0;
                TypeHolder enout1 = (TypeHolder) value1;

                // ViewType ranks first, MediaCodec and SurfaceType last, everything else in between
                ranking.getClass();
                Class firstType = enout0.type;
                if (firstType != MediaCodec.class && firstType != SurfaceType.class) {
                    if (firstType == ViewType.class) {
                        firstPriority = 0;
                    } else {
                        firstPriority = 1;
                    }
                } else {
                    firstPriority = 2;
                }
                Class secondType = enout1.type;
                if (secondType != MediaCodec.class && secondType != SurfaceType.class) {
                    if (secondType == ViewType.class) {
                        secondPriority = 0;
                    } else {
                        secondPriority = 1;
                    }
                } else {
                    secondPriority = 2;
                }
                // Ranks lie in 0..2, so the difference stays within -2..2 and cannot overflow. For
                // ViewType against MediaCodec it is 0 - 2 = -2, which places the ViewType holder
                // first. Two ordinary types give 0 and count as equal.
                return firstPriority - secondPriority;
        }
    }
}
