package com.gallaza.idenfyliveness

/**
 * Result type of the liveness module's LiveData.
 */
sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
}
