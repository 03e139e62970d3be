/*
 * Runs a Retrofit call and turns its outcome into an NidApiResult instead of throwing. The one
 * exception is coroutine cancellation, which is rethrown so the caller's scope still cancels. The
 * catch blocks run from specific to general: HTTP errors keep their status code, and socket
 * timeouts and socket errors become Failure with code -1. JSON errors and any other throwable
 * become Exception.
 */
@file:JvmName("NidApiResultKt")

package com.navercorp.nid.base.network.response

import com.navercorp.nid.log.NidLog
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlin.coroutines.cancellation.CancellationException
import org.json.JSONException
import retrofit2.HttpException
import retrofit2.Response

suspend fun <T : Any> handleApi(
    execute: suspend () -> Response<T>
): NidApiResult<T> {
    return try {
        val response = execute()
        val body = response.body()
        // A 204 reply is successful but has a null body, so it becomes Failure with code 204.
        if (response.isSuccessful && body != null) {
            NidApiResult.Success(body)
        } else {
            // string() reads the whole error body and closes it, so it can be read only once.
            NidApiResult.Failure(response.code(), response.message(), response.errorBody()?.string())
        }
    } catch (e: HttpException) {
        NidLog.d(NidApiResult::class.simpleName, "handleApi() | catch HttpException")
        NidLog.d(NidApiResult::class.simpleName, "handleApi() | ${e.printStackTrace()}")
        NidApiResult.Failure(e.code(), e.message(), null)
    } catch (e: SocketTimeoutException) {
        NidLog.d(NidApiResult::class.simpleName, "handleApi() | catch SocketTimeoutException")
        NidLog.d(
            NidApiResult::class.simpleName,
            "handleApi() | ${e.printStackTrace()}"
        )
        // -1 marks a failure that has no HTTP status.
        NidApiResult.Failure(-1, "SocketTimeoutException", null)
    } catch (e: SocketException) {
        NidLog.d(NidApiResult::class.simpleName, "handleApi() | catch SocketException")
        NidLog.d(
            NidApiResult::class.simpleName,
            "handleApi() | ${e.printStackTrace()}"
        )
        NidApiResult.Failure(-1, "SocketException", null)
    } catch (e: JSONException) {
        NidLog.d(NidApiResult::class.simpleName, "handleApi() | catch JSONException")
        NidLog.d(NidApiResult::class.simpleName, "handleApi() | ${e.printStackTrace()}")
        NidApiResult.Exception(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        NidLog.d(NidApiResult::class.simpleName, "handleApi() | catch Exception")
        NidLog.d(NidApiResult::class.simpleName, "handleApi() | ${e.printStackTrace()}")
        NidApiResult.Exception(e)
    }
}
