package ranking;

/**
 * Selects the by-type order of ClassOrderComparator: ViewType first, MediaCodec and SurfaceType
 * last, every other type in between.
 */
public final class TypeRanking {
}
