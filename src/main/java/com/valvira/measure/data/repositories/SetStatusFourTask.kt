/*
 * Reports status 4 to the repository's registration listener when run.
 */
package com.valvira.measure.data.repositories

private class SetStatusFourTask(private val repository: RegistrationRepository) {
    suspend fun run() { repository.registrationListener.setStatus(4)}
}
