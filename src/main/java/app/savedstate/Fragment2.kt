package app.savedstate

import androidx.appcompat.app.AppCompatActivity

/** The app's activities' base under the name its callers use: AppCompatActivity. */
typealias Fragment2 = AppCompatActivity
