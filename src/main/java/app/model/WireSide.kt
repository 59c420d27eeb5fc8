package app.model

/** [ViewSide] (inside or outside) under the name some of its callers use. */
typealias WireSide = ViewSide
