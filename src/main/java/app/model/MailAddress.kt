package app.model

/** [AppLink] under the name some of its callers use. */
typealias MailAddress = AppLink
