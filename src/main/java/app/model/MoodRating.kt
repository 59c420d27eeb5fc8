/*
 * Five mood levels, declared from lowest to highest.
 */
package app.model

enum class MoodRating {
    VERY_SAD, SAD, OK, SMILE, HAPPY
}
