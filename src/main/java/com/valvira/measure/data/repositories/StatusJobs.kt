package com.valvira.measure.data.repositories

/** Reports a request status to the listener, the name the status jobs (SetStatusOneJob, SetStatusFourJob...) call it by. */
internal fun RegistrationRepository.AuthStateListener.setStatus(status: Int) = onStatusChanged(status)
