/*
 * Uploads a local video file in chunks to a remote upload service, then polls for the processed
 * video's metadata. uploadVideoFile drives the whole flow. It checks that the file exists, fetches
 * the warp host and an upload token in parallel, and opens an upload session. It then sends each
 * CHUNK_SIZE slice through uploadVideoFileChunk, posts the encode type, and finally queries the
 * nexus host for the video id, header and thumbnails along with the service id. Hosts and the
 * service id come from editorApi's service config, and the network calls share attachDelayedRetry.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.api

import com.navercorp.android.smarteditor.SEConfigs
import com.navercorp.android.smarteditor.componentUploader.video.v2.FileUtils
import com.navercorp.android.smarteditor.componentUploader.video.v2.exception.EditorApiException
import com.navercorp.android.smarteditor.componentUploader.video.v2.exception.VideoUploadException
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoChunkUploadResult
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoHeaderResult
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoIdResult
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoInfoResult
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoThumbnailResult
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoUploadAdditionalInfo
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoUploadSessionKeyRequest
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoUploadSessionKeyResult
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoUploadTokenResult

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.functions.BiFunction

import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * editorApi defaults to a new EditorApi. It is the source of the service config read by the warp
 * host, nexus host and service id getters.
 */
class VideoUploadApi internal constructor(
    private val editorApi: EditorApi = EditorApi()
) {

    /**
     * Created on first use and then reused for the session, chunk, additional info and metadata
     * calls, while SmartEditorService in getVideoUploadToken is created again on every call.
     */
    private val videoFileUploadService: VideoFileUploadService by lazy {
        NetworkServiceFactory.create(VideoFileUploadService::class.java)
    }

    /**
     * Requests the service config again on every call and maps it to the warp host.
     * uploadVideoFile calls this twice, once to open the session and once to post the additional
     * info.
     */
    fun getVideoInfraWarpHost(): Flowable<String> {
        return this.editorApi
            .getServiceConfig(true)
            .map { (_, serviceConfig) ->
                serviceConfig.videoInfra.warpHost
            }
    }

    /**
     * Uses the same config lookup as the warp host, but yields the nexus host that the three
     * metadata queries are sent to.
     */
    fun getVideoInfraNexusHost(): Flowable<String> {
        return this.editorApi
            .getServiceConfig(true)
            .map { (_, serviceConfig) ->
                serviceConfig.videoInfra.nexusHost
            }
    }

    /**
     * App code, service id and user id are read from the SEConfigs singleton when this is called,
     * so they must be set before an upload starts.
     */
    fun getVideoUploadToken(): Flowable<VideoUploadTokenResult> {
        val seConfigs = SEConfigs.getInstance()
        return NetworkServiceFactory.create(SmartEditorService::class.java).getVideoUploadToken(
            seConfigs.appCode,
            seConfigs.serviceId,
            seConfigs.userId
        )
    }

    /**
     * Emits a single VideoInfoResult or an error. encodeType is not part of the session request;
     * it is posted only after every chunk has reported success.
     */
    fun uploadVideoFile(videoFilePath: String, encodeType: String): Flowable<VideoInfoResult> {
        return Flowable.just(videoFilePath)
            .compose(FileUtils.verifyFileExist())
            .flatMap { videoFile ->
                Flowable.zip(
                    this.getVideoInfraWarpHost(),
                    this.getVideoUploadToken(),
                    BiFunction<String, VideoUploadTokenResult,
                        Flowable<VideoUploadSessionKeyResult>
                        > { warpHost, uploadTokenResult ->
                        val token = uploadTokenResult.token
                        val fileName = videoFile.name
                        // The size is read here for the session request and read again below to
                        // count chunks, so the server is told the same length the chunks are cut
                        // from.
                        val fileSize = videoFile.length()
                        // The zip function returns the session call itself rather than its result,
                        // so the following flatMap { x -> x } subscribes to it and unwraps the
                        // session key.
                        this.getVideoUploadSessionKey(warpHost, token, fileName, fileSize)
                    })
                    .flatMap { x -> x }
                    .flatMap { uploadSessionKeyResult: VideoUploadSessionKeyResult ->
                        val servers = uploadSessionKeyResult.servers
                        val key = uploadSessionKeyResult.key
                        // Ceiling division by 5 MiB: a 12 MiB file gives 2 + 1 = 3 chunks and an
                        // exactly 10 MiB file gives 2. An empty file gives 0 chunks; the range is
                        // then empty, reduce still emits the empty seed list, and the flow
                        // continues.
                        val totalChunkSize =
                            videoFile.length().div(CHUNK_SIZE)
                                .plus(if (videoFile.length() % CHUNK_SIZE == 0L) 0 else 1)
                                .toInt()

                        // concatMap uploads one chunk at a time, so only one chunk buffer is held
                        // at once. Only their flags are checked afterwards, so the order does not
                        // matter.
                        Flowable.range(0, totalChunkSize)
                            .concatMap {
                                // Passes the zero-based index; uploadVideoFileChunk turns it into
                                // the one-based chunkIndex form field.
                                this.uploadVideoFileChunk(
                                    servers,
                                    it,
                                    videoFile,
                                    key
                                )
                            }
                            .reduce(
                                ArrayList<VideoChunkUploadResult>()
                            ) { list, chunkUploadResult ->
                                list.add(
                                    chunkUploadResult
                                )
                                list
                            }
                            .toFlowable()
                            .flatMap { chunkUploadResults ->
                                for (result in chunkUploadResults) {
                                    // A single false result flag fails the whole upload with
                                    // VideoUploadException. Chunks whose network call kept failing
                                    // have already ended the stream through their own retry.
                                    if (!result.result) {
                                        return@flatMap Flowable.error<VideoUploadSessionKeyResult>(
                                            VideoUploadException("ChunkUploadResult is false")
                                        )
                                    }
                                }
                                // doOnNext blocks until the additional info call emits its first
                                // item. An error from that call is thrown inside doOnNext and
                                // fails the stream, so the metadata queries below start only after
                                // the encode type has been posted.
                                Flowable.just(
                                    uploadSessionKeyResult
                                ).doOnNext {
                                    this.getVideoInfraWarpHost()
                                        .flatMap { warpHost: String ->
                                            appendAdditionalInfo(
                                                warpHost,
                                                key,
                                                encodeType
                                            )
                                        }
                                        .blockingFirst()
                                }
                            }
                    }
            }
            .flatMap { videoUploadSessionKeyResult ->
                val key = videoUploadSessionKeyResult.component1()

                // Only the session key is used from here on. The four lookups run concurrently and
                // zip waits for one item from each, so any one of them failing after its retries
                // fails the whole result.
                this.getVideoInfraNexusHost()
                    .flatMap { nexusHost ->
                        Flowable.zip(
                            this.getUploadedVideoId(nexusHost, key),
                            this.getUploadedVideoHeader(nexusHost, key),
                            this.getUploadedVideoThumbnail(nexusHost, key),
                            this.retrieveVideoInfraServiceId(),
                            {
                                // The arguments follow VideoInfoResult's constructor order: video
                                // id, header, thumbnail list, then service id.
                                t1, t2, t3, t4 -> VideoInfoResult(t1, t2, t3, t4)
                            }
                        )
                    }
            }
    }

    /**
     * Reads the service id from the same config; it is placed into VideoInfoResult unchanged.
     */
    fun retrieveVideoInfraServiceId(): Flowable<String> = this.editorApi
        .getServiceConfig(true)
        .map { (_, serviceConfig) ->
            serviceConfig.videoInfra.serviceId
        }

    fun getVideoUploadSessionKey(
        videoWarpHost: String,
        token: String,
        fileName: String,
        fileSize: Long
    ): Flowable<VideoUploadSessionKeyResult> {
        // chunkSize is the same CHUNK_SIZE that uploadVideoFileChunk slices by and reports per
        // chunk. chunkUpload is true, useFor is fixed and videoKey is null for every new session.
        val videoUploadSessionKeyRequest = VideoUploadSessionKeyRequest(
            token = token,
            fileName = fileName,
            fileSize = fileSize,
            chunkSize = CHUNK_SIZE,
            chunkUpload = true,
            useFor = "additional",
            videoKey = null
        )


        // The path is appended straight onto the host string, so the warp host is expected to have
        // no trailing slash.
        return this.videoFileUploadService.getVideoUploadSessionKey(
            "$videoWarpHost/upload/v2/sessions",
            videoUploadSessionKeyRequest
        )
    }

    fun uploadVideoFileChunk(
        servers: List<String>,
        index: Int,
        videoFile: File,
        uploadKey: String
    ): Flowable<VideoChunkUploadResult> {

        // The file is opened and read once per subscription to this chunk. The HTTP call below
        // sits in defer, so retries resend the bytes already in memory without reading the file
        // again.
        return Flowable.just(videoFile)
            .flatMap { video ->
                val randomAccessFile = RandomAccessFile(video, "r")
                // The multiplication is done in Long to avoid Int overflow: index 500 times
                // 5,242,880 is 2,621,440,000, which is past Int's maximum.
                val chunkStartIndex = index * CHUNK_SIZE.toLong()
                val fileSize = randomAccessFile.length()
                val originFileName = video.name

                // Only the last chunk can be shorter. For a 12 MiB file, index 2 starts at 10 MiB
                // and gets 2 MiB; every other chunk gets CHUNK_SIZE.
                val sizeOfChunk = if (fileSize - chunkStartIndex < CHUNK_SIZE) {
                    (fileSize - chunkStartIndex).toInt()
                } else {
                    CHUNK_SIZE
                }

                randomAccessFile.seek(chunkStartIndex)
                val chunkDataByteArray = ByteArray(sizeOfChunk)
                randomAccessFile.read(chunkDataByteArray)

                val fileBody: RequestBody = RequestBody.create(MediaType.get("application/octet-stream"), chunkDataByteArray)
                val filePart = fileBody.run {
                    // The multipart filename is escaped, while the fileName form field below
                    // carries the unescaped original name.
                    MultipartBody.Part.createFormData(
                        "file",
                        changeToSafeFileName(originFileName),
                        this
                    )
                }

                // create partMap for other params
                val requestBodyMap = HashMap<String, RequestBody>().apply {
                    put(
                        "key",
                        RequestBody.create(MultipartBody.FORM, uploadKey)
                    )
                    // Chunk numbers are sent one-based: index 0 goes out as 1.
                    put(
                        "chunkIndex",
                        RequestBody.create(MultipartBody.FORM, (index + 1).toString())
                    )
                    // fileSize is the length of the whole file, not of this chunk.
                    put(
                        "fileSize",
                        RequestBody.create(MultipartBody.FORM, fileSize.toString())
                    )
                    put(
                        "fileName",
                        RequestBody.create(MultipartBody.FORM, originFileName)
                    )
                    // chunkSize always sends the nominal CHUNK_SIZE; currentChunkSize sends the
                    // bytes actually in this part, which is smaller for the last chunk.
                    put(
                        "chunkSize",
                        RequestBody.create(MultipartBody.FORM, CHUNK_SIZE.toString())
                    )
                    put(
                        "currentChunkSize",
                        RequestBody.create(MultipartBody.FORM, sizeOfChunk.toString())
                    )
                    put(
                        "chunkUpload",
                        RequestBody.create(MultipartBody.FORM, "true")
                    )
                }

                // Closed once the bytes are copied into the buffer, before any network call is
                // made.
                randomAccessFile.close()

                // defer rebuilds the URL on each subscription, so every retry from
                // attachDelayedRetry picks a new random server. For example, with 3 servers a
                // random value of 0.7 gives 2.1, which truncates to index 2.
                Flowable.defer {
                    val randIndex = (Math.random() * servers.size)
                        .toInt() % servers.size
                    val url = "${servers[randIndex]}/upload/v1/files"
                    val httpsUrl = if (url.startsWith("http") != false) {
                        url
                    } else {
                        "https://$url"
                    }

                    videoFileUploadService.uploadVideoFile(
                        httpsUrl,
                        filePart,
                        requestBodyMap
                    )
                }.compose(attachDelayedRetry(3, 3))
            }
    }

    // 안전한 문자로 변환
    fun changeToSafeFileName(dst: String): String {
        // File splits the name at its last dot and keeps only the last path segment. "my
        // clip.v1.mp4" gives extension "mp4" and name "my clip.v1", and "a/b.mp4" is reduced to
        // "b.mp4" before any escaping.
        val file = File(dst)
        val extension = file.extension
        val nameWithoutExtension = escape(file.nameWithoutExtension)

        // A name with no dot gets no trailing dot added. The extension itself is never escaped.
        return if (extension.isEmpty()) {
            nameWithoutExtension
        } else "$nameWithoutExtension.$extension"
    }

    /**
     * Every listed punctuation character is swapped for its full-width Unicode form, so "a_b(1)"
     * becomes "a＿b（1）". Any other character, including dots and spaces, passes through unchanged.
     */
    fun escape(dst: String) =
        dst.toCharArray().joinToString("") {
            when (it) {
                '<' -> "＜"
                '>' -> "＞"
                ':' -> "："
                '"' -> "＂"
                '/' -> "／"
                '\\' -> "＼"
                '|' -> "｜"
                '?' -> "？"
                '*' -> "＊"
                '#' -> "＃"
                '$' -> "＄"
                '&' -> "＆"
                '%' -> "％"
                '-' -> "－"
                '^' -> "＾"
                '_' -> "＿"
                '!' -> "！"
                '\'' -> "＇"
                '(' -> "（"
                ')' -> "）"
                '[' -> "［"
                ']' -> "］"
                '₩' -> "￦"
                else -> it.toString()
            }
        }

    fun appendAdditionalInfo(
        videoWarpHost: String,
        uploadSessionKey: String,
        encodeType: String
    ): Flowable<VideoUploadAdditionalInfo> {
        val videoUploadAdditionalInfo = VideoUploadAdditionalInfo(encodeType)

        // The encode type is posted against the session key. uploadVideoFile only waits for this
        // call to emit and discards the returned info.
        return this.videoFileUploadService.appendAdditionalInfo(
            "$videoWarpHost/upload/v2/files/$uploadSessionKey/additionalInfo",
            videoUploadAdditionalInfo
        )
    }

    fun getUploadedVideoId(
        url: String,
        uploadKey: String
    ): Flowable<VideoIdResult.UploadedVideoResultData.VideoResult.VideoId> {

        // Asks for the Ingest record of this upload key, with its videoId and encodeType, as a
        // query inside a JSON body. It is sent with a text/plain media type.
        val uploadedVideoId = "{\"query\":\"{video(id : \\\"$uploadKey\\\", type:[\\\"Ingest\\\"]) { type, status, data {...ingest } errors {code message} } } fragment ingest on Ingest { videoId encodeType }\"}"

        val requestBody = RequestBody.create(MediaType.get(TEXT_PLAIN), uploadedVideoId)

        return this.videoFileUploadService.getUploadedVideoId(
            "$url/api/v1/files",
            requestBody
        )
            .flatMap { response ->
                val result = response
                    .component4()
                    .video.firstOrNull { it.type.equals("Ingest", true) }
                // result is null when no Ingest entry comes back; status is then null, which leads
                // to the retry branch.
                val status = result?.status

                // There are three outcomes. "done" yields the data. An "error" status fails with
                // errorCode "error", which attachDelayedRetry passes through at once. Any other
                // status fails with an empty code and is polled again after 5 seconds, up to 16
                // times.
                if ("done".equals(status, true)) {
                    // Only the first data entry is used. An empty videoId is reported with the
                    // "error" code, so it also stops further polling.
                    val videoId = result!!.data[0]

                    if (videoId.videoId.isNotEmpty()) {
                        Flowable.just(videoId)
                    } else {
                        Flowable.error(
                            EditorApiException(
                                ERROR_CODE,
                                "VideoId is Empty"
                            )
                        )
                    }
                } else if (ERROR_CODE == status) {
                    Flowable.error(
                        EditorApiException(
                            ERROR_CODE,
                            VIDEO_INFO_ERROR
                        )
                    )
                } else {
                    Flowable.error(
                        EditorApiException(
                            "",
                            VIDEO_INFO_RETRY
                        )
                    )
                }
            }.compose(attachDelayedRetry(15, 5))
    }

    /**
     * Uses the same polling pattern as getUploadedVideoId but for the VideoHeader record. It
     * returns the first data entry without checking its fields.
     */
    fun getUploadedVideoHeader(
        url: String,
        uploadKey: String
    ): Flowable<VideoHeaderResult.UploadedVideoResultData.VideoResult.VideoHeader> {
        val uploadedVideoHeader = "{\"query\":\"{video(id : \\\"$uploadKey\\\", type:[\\\"VideoHeader\\\"]) { type, status, data {...videoHeader } errors {code message} } } fragment videoHeader on VideoHeader { videoCodec videoBitrate duration width height fps audioCodec audioBitrate audioSamplingRate audioChannel audioSamplingBit rotation fileSize}\"}"

        val requestBody = RequestBody.create(MediaType.get(TEXT_PLAIN), uploadedVideoHeader)

        return this.videoFileUploadService.getUploadedVideoHeader(
            "$url/api/v1/files",
            requestBody
        )
            .flatMap { response ->
                val result = response
                    .component4()
                    .video.firstOrNull {
                        it.type.equals("VideoHeader", true)
                    }
                val status = result?.status

                if ("done".equals(status, true)) {
                    Flowable.just(result!!.data[0])
                } else if (ERROR_CODE == status) {
                    Flowable.error(
                        EditorApiException(
                            ERROR_CODE,
                            VIDEO_INFO_ERROR
                        )
                    )
                } else {
                    Flowable.error(
                        EditorApiException("", VIDEO_INFO_RETRY)
                    )
                }
            }.compose(attachDelayedRetry(15, 5))
    }

    fun getUploadedVideoThumbnail(
        url: String,
        uploadKey: String
    ): Flowable<List<VideoThumbnailResult.UploadedVideoResultData.VideoResult.VideoThumbnail>> {

        // Unlike the id and header queries, this one returns every Thumbnails data entry as a list
        // rather than only the first.
        val uploadedVideoThumbnail = "{\"query\":\"{video(id : \\\"$uploadKey\\\", type:[\\\"Thumbnails\\\"]) { type, status, data {...thumbnails } errors {code message} } } fragment thumbnails on Thumbnails {videoId type path timeMark}\"}"

        val requestBody = RequestBody.create(MediaType.get(TEXT_PLAIN), uploadedVideoThumbnail)

        return this.videoFileUploadService.getUploadedVideoThumbnail(
            "$url/api/v1/files",
            requestBody
        )
            .flatMap { response ->
                val result = response
                    .component4().video.firstOrNull {
                        it.type.equals("Thumbnails", true)
                    }
                val status = result?.status

                if ("done".equals(status, true)) {
                    Flowable.just(result!!.data)
                } else if (ERROR_CODE == status) {
                    Flowable.error(
                        EditorApiException(
                            ERROR_CODE,
                            VIDEO_INFO_ERROR
                        )
                    )
                } else {
                    Flowable.error(
                        EditorApiException("", VIDEO_INFO_RETRY)
                    )
                }
            }.compose(attachDelayedRetry(15, 5))
    }

    companion object {
        /**
         * 5 × 1024 × 1024 = 5,242,880 bytes. The same value is used for the session request, for
         * slicing chunks and for each chunk's chunkSize field.
         */
        const val CHUNK_SIZE = 5 * 1024 * 1024
        private const val VIDEO_INFO_RETRY = "Video Info Retry"
        private const val VIDEO_INFO_ERROR = "Video Info Error"
        /**
         * This server status marks a failed job. It also doubles as the errorCode that tells
         * attachDelayedRetry not to retry.
         */
        private const val ERROR_CODE = "error"
        private const val TEXT_PLAIN = "text/plain"

        // 재시도 로직
        private fun <T> attachDelayedRetry(
            retryCnt: Int,
            delaySec: Int
        ): FlowableTransformer<T, T> {
            // retryWhen builds a fresh counter each time the wrapped Flowable is subscribed, so
            // separate uploads or queries never share a retry count.
            return FlowableTransformer { flowable ->
                flowable.retryWhen { f ->
                    val retryCount: AtomicInteger = AtomicInteger()
                    // getAndIncrement returns 0 on the first error, so with retryCnt 3 the errors
                    // counted 0 through 3 each resubscribe after delaySec seconds and the fifth
                    // error passes through. That allows at most four retries.
                    f.flatMap { retryError ->
                        if (retryCount.getAndIncrement() <= retryCnt &&
                            (retryError !is EditorApiException ||
                                    retryError.errorCode != ERROR_CODE)
                        ) {
                            Flowable.timer(delaySec.toLong(), TimeUnit.SECONDS)
                        } else {
                            Flowable.error(retryError)
                        }
                    }
                }
            }
        }
    }
}
