package app.savedstate

/** AndroidX's ViewModelProvider under the package some screens import it from. */
typealias ViewModelProvider = androidx.lifecycle.ViewModelProvider

/** AndroidX's ViewModelProvider under the name some screens use. */
typealias ViewModelLocator = androidx.lifecycle.ViewModelProvider
