package app.model

/**
 * Ids start at 1, so each id is its ordinal plus one.
 */
enum class QuoteStatus(val id: Int) {
    RFQ_SENT(1),
    QUOTE_SENT(2),
    SURVEY_DONE(3),
    NOT_SENT(4);

    /** [id] under the name callers use. */
    val statusId: Int get() = id

    /** [statusId] for callers that ask for it as a method. */
    @JvmName("statusIdOf")
    fun getStatusId(): Int = id
}
