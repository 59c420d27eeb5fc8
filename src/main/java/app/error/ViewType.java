package app.error;

/**
 * Type marker ranked first by ClassOrderComparator's by-type order.
 */
public final class ViewType {
}
