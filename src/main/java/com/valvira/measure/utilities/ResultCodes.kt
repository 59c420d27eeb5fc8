package com.valvira.measure.utilities

/**
 * The HTTP-named values match the standard status numbers, for example 0xC8 = 200, 0xC9 = 201 and
 * 0x1F4 = 500.
 */
object ResultCodes {
    const val NOT_SET = -0x1
    const val NONE = 0
    const val TWO = 0x2
    const val TWENTY = 0x14

    // General HTTP ResultCodes
    const val CREATED = 0xC9 // Successful resource creation
    const val ACCEPTED = 0xCA // Request accepted but not yet processed

    // Custom ResultCodes
    const val SERVER_ERROR_CUSTOM = 0xFA0

    const val ONE = 0x1

    const val THREE = 0x3
    const val FOUR = 0x4
    const val SIX = 0x6

    /**
     * This has the same value as TWO, so a comparison cannot tell the two apart.
     */
    const val TWO_ALT = 0x2
    const val FORTY = 0x28
    const val THOUSAND = 0x3E8
    const val THOUSAND_ONE = 0x3E9

    // Common HTTP ResultCodes
    const val UNAUTHORIZED_ALT = 0x191 // Authentication required
    const val EIGHT = 0x8
    const val TEN = 0xA
    const val BAD_REQUEST = 0x190 // Invalid client request

    // Other common ResultCodes
    const val REQUEST_TIMEOUT = 0x198 // Request timed out
    const val BAD_REQUEST_ALT = 0x190 // Invalid client request (same as BAD_REQUEST)
    const val NOT_FOUND = 0x194 // Requested resource not found

    // Server error ResultCodes
    const val INTERNAL_ERROR =
        0x1F4 // Internal server error

    // Successful request
    const val OK = 0xC8 // Successful response
}
