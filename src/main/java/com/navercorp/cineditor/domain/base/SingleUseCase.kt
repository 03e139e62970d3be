/*
 * Use case whose execute returns an RxJava Single of one Result.
 */
package com.navercorp.cineditor.domain.base

import io.reactivex.Single

interface SingleUseCase<Param, Result> : UseCase<Param, Single<Result>>
