package app.model

/**
 * Each id is a single bit, from 1 to 64, so ids combine into a mask. For example, TOPLITE or
 * MAINLITE gives 3.
 */
enum class LiteType(val id: Int) {
    TOPLITE(1 shl 0),
    MAINLITE(1 shl 1),
    BOTTOMLITE(1 shl 2),
    MAINLITEDOOR(1 shl 3),
    TOPLITEDIMEN(1 shl 4),
    MAINLITEDIMEN(1 shl 5),
    BOTTOMLITEDIMEN(1 shl 6);

    /** [id] for callers that ask for it as a method. */
    @JvmName("idOf")
    fun getId(): Int = id
}
