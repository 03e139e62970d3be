/*
 * Runs an operation on an optional parameter that defaults to null.
 */
package com.navercorp.cineditor.domain.base

interface UseCase<Param, Result> {
    fun execute(param: Param? = null): Result
}
