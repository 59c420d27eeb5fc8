package com.valvira.measure.upgrade

import android.os.Environment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * Environment as on a phone, where /data/data/<package> is the app's own data folder: the test sets
 * [root] to a folder whose data/<package> links to Robolectric's data folder.
 */
@Implements(Environment::class)
class PhoneDataDirectory : ShadowEnvironment() {
    companion object {
        var root: File? = null

        @JvmStatic
        @Implementation
        fun getDataDirectory(): File = root!!
    }
}
