/*
 * Status codes for account, server and billing calls. They carry no data, and each ordinal follows
 * declaration order, so inserting a constant shifts the ordinals of all the constants after it.
 */
package app.model

/**
 * Status codes of account, server and billing operations
 */
enum class ResultCode {
    SUCCESSFUL,
    UPDATE_UNVERIFIEDUSER_SUCCESSFUL,
    FAILED,
    ALREADY_REGISTERED,
    SERVER_ERROR,
    USER_NOT_EXISTS,
    USER_EMAIL_VERIFIED,
    USER_EMAIL_NOT_VERIFIED,
    IS_FROM_REGISTRATION_SCREEN,
    IS_NOT_REGISTRATION_SCREEN,
    TIMEOUT_ERROR,
    NORECORD_FOUND,
    PURCHASETOKEN_ALREADY_EXISTS,
    SIGN_VERIFICATION_FAILED,
    INVALID_PURCHASE_RECEIPT,
    SUBSCRIPTION_EXPIRED,
    GOOGLE_SERVER_ERROR,
    INVALID_PURCHASE_TOKEN,
    FEATURE_NOT_SUPPORTED,
    SERVICE_DISCONNECTED,


    /**
     * From here on, most names match Play Billing response code names.
     */
    USER_CANCELED,
    SERVICE_UNAVAILABLE,
    BILLING_UNAVAILABLE,
    ITEM_UNAVAILABLE,
    DEVELOPER_ERROR,
    ERROR,
    ITEM_ALREADY_OWNED,
    ITEM_NOT_OWNED,
    NO_SKU_FOUND,
    ACCESS_TOKEN_ERROR,
    NOT_CONNECTED,
    SERVER_SIDE_ERROR,
    DEMO_NOT_DELETED,
    SUBSCRIPTION_VERIFIED

}
