package com.navercorp.cineditor

import com.navercorp.cineditor.domain.music.usecase.SyncMusicListUseCase
import com.nhn.android.post.stub.PostServerStub
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The music library comes from the resource API (the service stand-in on this machine). */
@RunWith(RobolectricTestRunner::class)
class MusicLibraryTest {
    private val server = PostServerStub()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun musicListIsSyncedFromTheResourceApi() {
        val app = RuntimeEnvironment.getApplication()
        // The app has started Koin before the editor opens; the editor's modules join it.
        startKoin { androidContext(app) }
        assertTrue(KoinManager.startKoin(app))
        assertFalse(KoinManager.startKoin(app))

        // Off the main thread, as the view models run it.
        val music = GlobalContext.get().koin.get<SyncMusicListUseCase>().execute()
            .subscribeOn(Schedulers.io())
            .blockingGet()

        assertFalse(music.isEmpty())
        assertTrue(music.all { it.title.isNotEmpty() && it.url.startsWith("http://127.0.0.1:18080/") })
    }
}
