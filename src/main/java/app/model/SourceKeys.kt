/*
 * Holds string constants: a type key, source names such as settings, project, item, audio note,
 * splash and profile, and the actions add and edit.
 */
package app.model

object SourceKeys {
    const val TYPE_KEY = "type"
    const val SYSTEM_SETTINGS = "systemSettings"
    const val EXTRA_SETTINGS= "extraSettings"
    const val NEW_PROJECT = "newProject"
    const val EXISTING_PROJECT = "existingProject"
    const val EXISTING_ITEM = "existingItem"
    const val NEW_ITEM = "newItem"
    const val AUDIO_NOTE_RECORD = "audioNoteRecord"
    const val AUDIO_NOTE_PLAY= "audioNotePlay"
    const val SOURCE_SPLASH= "sourceSplash"
    const val SOURCE_PROFILE= "sourceProfile"
    const val ADD= "add"
    const val EDIT= "edit"

}
