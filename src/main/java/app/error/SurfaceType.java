package app.error;

/**
 * Type marker ranked last by ClassOrderComparator's by-type order.
 */
public final class SurfaceType {
}
