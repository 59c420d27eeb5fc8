package app.session

/**
 * Data model representing the session details.
 *
 * @param sessionId The identifier of the session.
 */
data class SessionDetails(val sessionId: String)
