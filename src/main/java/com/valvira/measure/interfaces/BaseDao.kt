package com.valvira.measure.interfaces

/**
 * Generic DAO interface providing CRUD operations.
 */
interface BaseDao<T> {

    /** Insert entity and return its row ID */
    suspend fun insert(entity: T): Long

    /** Update existing entity */
    suspend fun update(entity: T)

    /** Delete entity */
    suspend fun delete(entity: T)

    /** Get entity by primary key */
    suspend fun getById(id: Long): T?
}
