/*
 * Reports status 1 to the repository's registration listener when run.
 */
package com.valvira.measure.data.repositories

private class SetStatusOneJob(private val repository: RegistrationRepository) {
    suspend fun run() { repository.registrationListener.setStatus(1) }
}
