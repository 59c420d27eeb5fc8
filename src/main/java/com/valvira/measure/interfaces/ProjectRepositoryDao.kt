/*
 * A generic DAO that adds a lookup for a ContactAddress, which may be null.
 */
package com.valvira.measure.interfaces

import app.model2.ContactAddress

interface ProjectRepositoryDao<T> : BaseDao<T> {
    fun getRepository(): ContactAddress?
}
