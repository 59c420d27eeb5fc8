/*
 * Gives each billing error a numeric code, and turns a number back into a constant, falling back
 * to SERVER_ERROR for unknown numbers.
 */
package app.model

enum class BillingErrorCode(val code: Int) {
    NO_ERROR_CODE(0),
    NoRecordFound(404),
    InvalidPurchaseToken(100),
    PurchaseTokenAlreadyExists(101),
    SignatureVerificationFailed(102),
    InvalidPurchaseReceipt(103),
    PurchaseExpired(104),
    GoogleServerNotAvailable(4),
    NotConnected(5),
    SERVER_ERROR(500),
    TIMEOUT_ERROR(408),
    SERVER_SIDE_ERROR(400),
    ACCESS_TOKEN_ERROR(401);

    companion object {
        /**
         * Scans the constants in order for an equal code, so fromCode(102) gives
         * SignatureVerificationFailed, while fromCode(999) finds nothing and yields SERVER_ERROR.
         */
        fun fromCode(value: Int): BillingErrorCode =
            values().firstOrNull { it.code == value } ?: SERVER_ERROR
    }
}
