package app.measure

/**
 * A mutable pair: index starts at 0 and text starts empty.
 */
class StateHolder {
    var index = 0
    var text = ""
}
