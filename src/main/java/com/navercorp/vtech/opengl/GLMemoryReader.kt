package com.navercorp.vtech.opengl

import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.opengl.Matrix
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import com.navercorp.vtech.opengl.utils.FullFrameTextureRenderer
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * Owns one EGL thread. All GL objects, the frame lists and the listener fields are touched only on
 * that thread through handler. Exactly maxMemories texture pairs exist, and each pair cycles
 * readyQueue -> pendingFrames -> acquiredMemories -> readyQueue.
 */
class GLMemoryReader private constructor(
    val width: Int,
    val height: Int,
    val maxMemories: Int
) : AutoCloseable {

    init {
        require(width > 0 && height > 0)
        require(maxMemories > 0)
    }

    companion object {
        private val instanceCounter = AtomicInteger()

        /**
         * Creates an instance of GLMemoryReader
         * @param width frame width of the texture as seen from the resolved [Surface] instance
         * @param height frame height of the texture as seen from the resolved [Surface] instance
         * @param maxMemories max number of [GLMemory]s this GLMemoryReader instance can produce
         * without a close & release call
         */
        @JvmStatic
        fun newInstance(width: Int, height: Int, maxMemories: Int): GLMemoryReader {
            return GLMemoryReader(width, height, maxMemories)
        }
    }

    private val name = "GLMemoryReader#${instanceCounter.getAndIncrement()}"
    private val thread = EglHandlerThread(name).apply {
        start()
    }
    private val handler = Handler(thread.looper)
    /**
     * Capacity equals the number of pairs ever created, so put() on a returned pair never blocks.
     */
    private val readyQueue = ArrayBlockingQueue<Pair<GLTextureImage2D, GLEglImageTexture2D>>(maxMemories)
    private val transformTemp = FloatArray(16)
    private val identityMatrix = FloatArray(16).apply {
        Matrix.setIdentityM(this, 0)
    }

    /**
     * Each entry is a texture pair, the frame timestamp in ns, and its own copy of the transform
     * matrix.
     */
    private val pendingFrames = mutableListOf<Triple<Pair<GLTextureImage2D, GLEglImageTexture2D>, Long, FloatArray>>()

    private val acquiredMemories = mutableListOf<GLMemory>()

    private val lock = Object()
    private var released = false

    private lateinit var frameBuffer: com.navercorp.vtech.opengl.GLFramebuffer
    private lateinit var fullFrameRenderer: FullFrameTextureRenderer
    private lateinit var texExt: GLTexture

    private lateinit var surfaceTexture: SurfaceTexture
    private lateinit var surface: Surface

    private var onAvailableListener: ((GLMemoryReader) -> Unit)? = null
    private var onAvailableListenerHandler: Handler? = null

    // Moves each new frame into a free texture pair, dropping the oldest pending frame when none is free.
    private inner class FrameAvailableHandler : SurfaceTexture.OnFrameAvailableListener {
        override fun onFrameAvailable(st: SurfaceTexture?) {
            val surfaceTexture = st
                ?: throw IllegalStateException("Produced frame, but no surfaceTexture found")
            if (!surfaceTexture.isReleased) {
                // With no free pair, the oldest pending frame is dropped and its pair reused.
                // put() followed by poll() on the empty queue hands back that same pair.
                val texture2D = if (readyQueue.isEmpty()) {
                    if (pendingFrames.isEmpty()) {
                        // Every pair is acquired, so the new frame is consumed and dropped.
                        surfaceTexture.updateTexImage()
                        return
                    }
                    val droppedTexture = pendingFrames.removeAt(0).first
                    readyQueue.put(droppedTexture)
                    readyQueue.poll()!!
                } else {
                    readyQueue.poll()!!
                }

                val timestampNs = surfaceTexture.timestamp
                surfaceTexture.updateTexImage()
                surfaceTexture.getTransformMatrix(transformTemp)

                // Copies the latched external frame into the chosen pair's 2D texture, which the
                // acquired memory hands out.
                frameBuffer.bind {
                    frameBuffer.attachColorTexture2D(texture2D.first.handle)
                    GLES20.glClearColor(0f, 0f, 0f, 0f)
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                    GLES20.glViewport(0, 0, width, height)
                    fullFrameRenderer.renderTexture(texExt)
                    frameBuffer.detachColorTexture2D()
                }

                // transformTemp is overwritten on every frame, so the stored matrix must be a
                // copy.
                pendingFrames.add(Triple(texture2D, timestampNs, transformTemp.clone()))

                // Snapshot the listener and handler so a callback already posted uses the values
                // from when the frame arrived.
                val onAvailableListener = onAvailableListener
                val onAvailableListenerHandler = onAvailableListenerHandler
                if (onAvailableListenerHandler != null) {
                    onAvailableListenerHandler.post {
                        if (onAvailableListener != null) {
                            onAvailableListener(this@GLMemoryReader)
                        }
                    }
                } else {
                    if (onAvailableListener != null) {
                        onAvailableListener(this@GLMemoryReader)
                    }
                }
            }
        }
    }

    private inner class ReaderMemory(
        texture2d: GLTextureImage2D,
        eglImageTexture2d: GLEglImageTexture2D,
        eglSync: EglSync,
        override val timestamp: Long,
        transform: FloatArray
    ) : GLMemoryBase(texture2d, eglImageTexture2d, eglSync, transform) {
        val owner: GLMemoryReader
            get() = this@GLMemoryReader

        override val width: Int
            get() = this@GLMemoryReader.width
        override val height: Int
            get() = this@GLMemoryReader.height

        var valid = true

        override val isValid
            get() = valid

        /**
         * After the reader is released this does nothing, because every pair was already freed by
         * the reader's close.
         */
        override fun close() {
            synchronized(this@GLMemoryReader.lock) {
                if (this@GLMemoryReader.released) return
            withHandler(this@GLMemoryReader.handler) {
                this@GLMemoryReader.releaseMemory(this)
            }
            }
        }

        /**
         * Fallback only: a memory that is still valid when collected goes back to the pool, with a
         * warning.
         */
        protected fun finalize() {
            if (valid) {
                Log.w("GLMemory", "need to close")
                close()
            }
        }
    }

    /**
     * Runs asynchronously, but Handler runs posts in FIFO order. Every later withHandler call is
     * therefore queued behind this one and sees the lateinit fields set.
     */
    init {
        withHandlerAsync(handler) {
            texExt = GLTexture.createTextureExt()
            surfaceTexture = SurfaceTexture(texExt.handle)
            surfaceTexture.setDefaultBufferSize(width, height)
            surfaceTexture.setOnFrameAvailableListener(FrameAvailableHandler(), handler)
            surface = Surface(surfaceTexture)
            readyQueue.addAll(List(maxMemories) {
                val texture2D = GLTextureImage2D.create(width, height)
                val imageTexture2d = GLEglImageTexture2D.create(texture2D.handle)
                texture2D to imageTexture2d
            })
            frameBuffer = GLFramebuffer.create()
            fullFrameRenderer = FullFrameTextureRenderer.create()
        }
    }

    private fun <T> MutableList<T>.removeFirstOrNull(): T? {
        return if (isNotEmpty()) {
            this.removeAt(0)
        } else {
            null
        }
    }

    /**
     * Moves the oldest pending frame into acquiredMemories with a fresh EglSync. releaseMemory
     * releases that sync. Returns null when nothing is pending.
     */
    private fun nextGLMemoryOrNull(): GLMemory? {
        return pendingFrames.removeFirstOrNull()?.let { (texture2EglPair, timestamp, transform) ->
            val sync = EglSync.create()
            val memory = ReaderMemory(
                texture2EglPair.first,
                texture2EglPair.second,
                sync,
                timestamp,
                transform
            )
            acquiredMemories.add(memory)
            memory
        }
    }

    private fun checkNotReleased() {
        synchronized(lock) {
            if (released) throw IllegalStateException("This object has been released")
        }
    }

    /**
     * Acquires the latest frame as a [GLMemory] instance. Other pending frames will be dropped.
     * Note that, [GLMemory] instances are needed to be closed otherwise we will run out of memory
     */
    fun acquireLatestGLMemory(): GLMemory? {
        synchronized(lock) {
        checkNotReleased()
        return withHandler(handler) {
            if (acquiredMemories.size < maxMemories) {
                // Drains all pending frames. Each older one is acquired and at once released back
                // to readyQueue, so only the newest stays acquired.
                val glMemory = nextGLMemoryOrNull() ?: return@withHandler null
                var next = nextGLMemoryOrNull()
                var before = glMemory
                while (next != null) {
                    releaseMemory(before)
                    before = next
                    next = nextGLMemoryOrNull()
                }
                before
            } else {
                throw IllegalStateException("maxGLMemories ($maxMemories) has already been acquired, call #close before acquiring more.")
            }
        }
        }
    }

    /**
     * Acquires the oldest frame as [GLMemory] instance.
     * Note that, [GLMemory] instances are needed to be closed otherwise we will run out of memory
     */
    fun acquireNextGLMemory(): GLMemory? {
        synchronized(lock) {
        checkNotReleased()
        return withHandler(handler) {
            if (acquiredMemories.size < maxMemories) {
                nextGLMemoryOrNull()
            } else {
                throw IllegalStateException("maxGLMemories ($maxMemories) has already been acqruied, call #close before acquiring more.")
            }
        }
        }
    }

    /**
     * Closes this GLMemoryReader, do not call any other function once this is closed.
     */
    override fun close() {
        // The lock is held while the handler thread does the teardown, so checkNotReleased callers
        // wait until released is set.
        synchronized(lock) {
            if (!released) {
                withHandler(handler) {
                    surfaceTexture.setOnFrameAvailableListener(null)
                    onAvailableListener = null
                    onAvailableListenerHandler = null
                    // Iterate over a copy, because releaseMemory removes entries from
                    // acquiredMemories.
                    acquiredMemories.toList().forEach {
                        releaseMemory(it)
                    }
                    acquiredMemories.clear()
                    pendingFrames.forEach { (texturePair) ->
                        texturePair.first.release()
                        texturePair.second.release()
                    }
                    pendingFrames.clear()
                    readyQueue.forEach { (first, second) ->
                        first.release()
                        second.release()
                    }
                    readyQueue.clear()
                    frameBuffer.release()
                    fullFrameRenderer.release()
                    texExt.release()
                    surface.release()
                    surfaceTexture.release()
                    // After quit, posts are not run, so a later withHandler on this handler would
                    // wait forever. This is why the released checks guard the public calls.
                    thread.quit()
                }
                released = true
            }
        }
    }

    /**
     * The [Surface] instance that this GLMemoryReader instance produces frames on with the given width & height.
     * You can safely pass the resolved [Surface] to a hardware decoder for example.
     */
    fun getSurface(): Surface {
        synchronized(lock) {
        checkNotReleased()
        return withHandler(handler) {
            surface
        }
        }
    }

    /**
     * The [SurfaceTexture] instance that this GLMemoryReader instance produces frames on with the given width & height.
     * You can safely pass the resolved [SurfaceTexture] to a hardware decoder for example.
     */
    fun getSurfaceTexture(): SurfaceTexture {
        synchronized(lock) {
        checkNotReleased()
        return withHandler(handler) {
            surfaceTexture
        }
        }
    }

    /**
     * Gets the number of pending and acquired [GLMemory]s of this instance.
     * It is at most the value passed to the factory function.
     * While this number is accessed, no other frames can be produced.
     */
    fun getTotalMemories(): Int {
        synchronized(lock) {
        checkNotReleased()
        return withHandler(handler) {
            // Counts frames waiting plus memories handed out, never free pairs.
            pendingFrames.size + acquiredMemories.size
        }
        }
    }

    /**
     * Sets the available GLMemory listener, which is called on the main thread
     */
    fun setOnGLMemoryAvailableListener(listener: ((GLMemoryReader) -> Unit)?) {
        synchronized(lock) {
        checkNotReleased()
        withHandler(handler) {
            onAvailableListener = listener
            onAvailableListenerHandler = if (listener != null) {
                Handler(Looper.getMainLooper())
            } else {
                null
            }
        }
        }
    }

    /**
     * Sets the available GLMemory listener with the given handler, or the main thread if none is given
     */
    fun setOnGLMemoryAvailableListener(
        listener: ((GLMemoryReader) -> Unit)?,
        listenerHandler: Handler?
    ) {
        synchronized(lock) {
        checkNotReleased()
        withHandler(handler) {
            onAvailableListener = listener
            onAvailableListenerHandler = if (listener != null) {
                if (listenerHandler != null) {
                    // Only the looper of listenerHandler is used; callbacks go through a new
                    // Handler on that looper.
                    Handler(listenerHandler.looper)
                } else {
                    Handler(Looper.getMainLooper())
                }
            } else {
                null
            }
        }
        }
    }

    /**
     * Must run on the handler thread. It returns silently for an already invalidated memory, and
     * fails for a memory from another reader or one not currently acquired.
     */
    private fun releaseMemory(memory: GLMemory) {
        require(memory is ReaderMemory) { "This glMemory was not produced by a GLMemoryReader" }
        if (!memory.valid) return
        require(memory.owner === this@GLMemoryReader) { "This glMemory was not produced by this GLMemoryReader" }
        require(acquiredMemories.contains(memory)) { "This glMemory was not produced by this GLMemoryReader" }

        memory.valid = false
        acquiredMemories.remove(memory)
        // The pair becomes free before the sync is released; a following frame may overwrite the
        // texture.
        readyQueue.put(Pair(memory.texture2d, memory.eglImageTexture2d))
        memory.eglSync.release()
    }

}
