package base

import android.app.Application

/**
 * Base of the app's Application class: a plain Application that the app's own start-up
 * (preferences, session, remote config, Koin) builds on in its subclass.
 */
open class AppBaseApplication : Application()
