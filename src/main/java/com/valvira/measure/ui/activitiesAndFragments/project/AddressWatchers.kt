package com.valvira.measure.ui.activitiesAndFragments.project

import android.text.Editable
import android.text.TextWatcher
import app.measure.model.MeasurementRecord

/**
 * Base for the address form's watchers: after each edit, the field's text is written into the
 * project's address record, so saving reads what the user typed.
 */
abstract class AddressFieldWatcher(protected val addressInfo: MeasurementRecord) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        store(s?.toString() ?: "")
    }

    /** Writes the edited text into its field of [addressInfo]. */
    protected abstract fun store(text: String)
}

/** First address line (clientName). */
class AddressLine1Watcher(addressInfo: MeasurementRecord) : AddressFieldWatcher(addressInfo) {
    override fun store(text: String) {
        addressInfo.clientName = text
    }
}

/** Second address line (address). */
class AddressLine2Watcher(addressInfo: MeasurementRecord) : AddressFieldWatcher(addressInfo) {
    override fun store(text: String) {
        addressInfo.address = text
    }
}

/** Town (city). */
class TownWatcher(addressInfo: MeasurementRecord) : AddressFieldWatcher(addressInfo) {
    override fun store(text: String) {
        addressInfo.city = text
    }
}

/** State (roomName). */
class StateWatcher(addressInfo: MeasurementRecord) : AddressFieldWatcher(addressInfo) {
    override fun store(text: String) {
        addressInfo.roomName = text
    }
}

/** Country (unitName). */
class CountryWatcher(addressInfo: MeasurementRecord) : AddressFieldWatcher(addressInfo) {
    override fun store(text: String) {
        addressInfo.unitName = text
    }
}

/** Postal code (label). */
class ZipCodeWatcher(addressInfo: MeasurementRecord) : AddressFieldWatcher(addressInfo) {
    override fun store(text: String) {
        addressInfo.label = text
    }
}
