/*
 * Holds either a successful value or an exception, with accessors that return null for the other
 * case.
 */
package com.valravia.xzkit.core.network

sealed class XZResult<out V, out E : Exception> {

    val isSuccess: Boolean
        get() {
            return this is Success
        }

    val isFailure: Boolean
        get() {
            return this is Failure
        }

    val orNull: V?
        get() {
            return if (this is Success) {
                this.value
            } else {
                null
            }
        }

    fun exceptionOrNull(): E? {
        return if (this is Failure) {
            this.exception
        } else {
            null
        }
    }

    /**
     * Returns the status only for a failure caused by XZHttpStatusException; other failures and
     * successes give null.
     */
    fun httpCodeOrNull(): Int? {
        return if (this is Failure && exception is XZHttpStatusException) {
            exception.code
        } else {
            null
        }
    }
}
