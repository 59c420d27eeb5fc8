package measure

import app.measure.Size
import java.io.Serializable

/**
 * Where a measured dimension is anchored on the picture; a reset places it at the origin
 * (Size(0f, 0f)).
 */
class Anchor(var position: Size) : Serializable
