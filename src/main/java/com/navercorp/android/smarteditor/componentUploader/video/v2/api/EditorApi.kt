/*
 * Fetches and caches per-app user service configuration, and updates video thumbnail covers,
 * through a lazily created SmartEditorService. Configuration requests go through
 * getOrPutConfigApi, which keeps one shared Flowable per app code and stores each result as JSON.
 * getServiceConfig can answer from that stored JSON instead, and every result it delivers resets
 * the network factory's base URL to the result's server host. Both maps live in the companion
 * object, so all instances share them.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.navercorp.android.smarteditor.SEConfigs
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.UserServiceConfigResult
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoThumbnailCoverUpdateResult
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.util.concurrent.ConcurrentHashMap

class EditorApi {
    private val appCode: String by lazy { SEConfigs.getInstance().appCode }
    private val seService: SmartEditorService by lazy {
        NetworkServiceFactory.create(SmartEditorService::class.java)
    }

    /**
     * Reuses the stored Flowable for this app code when there is one; publish().refCount() lets
     * concurrent subscribers share one upstream request, and each emission refreshes the JSON
     * cache.
     */
    private fun getOrPutConfigApi(): Flowable<UserServiceConfigResult> {
        return retrieveConfigApi[appCode] ?: seService.retrieveUserServiceConfig(appCode)
            .doOnNext { result ->
                configResultCache[appCode] = result.toJsonString()
            }
            .publish()
            .refCount()
            .also {
                retrieveConfigApi[appCode] = it
            }
    }

    /**
     * @param fromCache : if true, cache is used first
     */
    fun getServiceConfig(fromCache: Boolean): Flowable<UserServiceConfigResult> {
        return if (!fromCache || configResultCache[appCode].isNullOrEmpty()) {
            getOrPutConfigApi()
        } else {
            // The cached result arrives first and take(1) then cancels, so the network Flowable is
            // subscribed only when the cached string yields no item.
            Flowable.concat(getServiceConfigFromCache(appCode), getOrPutConfigApi())
                .take(1L)
        }.doOnNext {
            it.component1().serverHost!!.let { host ->
                NetworkServiceFactory.changeBaseUrlFromConfig(host)
            }
        }
    }

    fun putVideoThumbnailCover(vid: String, path: String): Flowable<VideoThumbnailCoverUpdateResult> {
        val body = JsonObject().apply {
            addProperty("vid", vid)
            addProperty("path", path)
        }
        return seService.putThumbnailCover(appCode, body)
    }

    companion object {
        private val configResultCache: ConcurrentHashMap<String, String> = ConcurrentHashMap()
        private val retrieveConfigApi: ConcurrentHashMap<String, Flowable<UserServiceConfigResult>> = ConcurrentHashMap()

        /**
         * Emits the stored JSON or an empty string, drops empty strings and parses the rest with
         * Gson, so a missing entry completes without emitting anything.
         */
        private fun getServiceConfigFromCache(appCode: String): Flowable<UserServiceConfigResult> {
            return Flowable.create<String>({ emitter ->
                emitter.onNext(configResultCache[appCode] ?: "")
                emitter.onComplete()
            }, BackpressureStrategy.LATEST)
                .filter { it != null && !it.isNullOrEmpty() }
                .flatMap { Flowable.just(Gson().fromJson(it, UserServiceConfigResult::class.java)) }
        }
    }
}
