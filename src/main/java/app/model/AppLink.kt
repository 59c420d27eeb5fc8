/*
 * Names each external link, help page and mail target the app can open. The constants hold no URL
 * or address, so code that opens one must map the constant to its target.
 */
package app.model

/**
 * Links used by the app
 */
enum class AppLink {
    DEFAULT,
    TERMS_LINK,
    PRIVACY_LINK,
    RATE_APP,
    APP_LINK_PLAY_STORE,
    HELP_LINK_ADD_PROJECT,
    HELP_LINK_SPEECH,
    HELP_LINK_PURCHASE,
    HELP_LINK_ITEM,
    MAIL_HELP,
    MAIL_FEEDBACK,
    LINKED_IN_LINK,
    WEBSITE_LINK,
    HELP_LINK_BASE,
    HELP_LINK_PROCESS_FLOW,
    HELP_LINK_EDIT_SHAPE,
    HELP_LINK_DIMENSION_TYPE,
    HELP_LINK_ADD_EDIT_PROJECT,
    HELP_LINK_ADD_EDIT_ITEM,
    MEASURE_LINK,
    DOC_URL_DEFAULT,
    HELP_FRAME_ECATALOG_URL
}
