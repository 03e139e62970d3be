/*
 * Use case whose execute returns an RxJava Observable of Result.
 */
package com.navercorp.cineditor.domain.base

import io.reactivex.Observable

interface ObservableUseCase<Param, Result> : UseCase<Param, Observable<Result>>
