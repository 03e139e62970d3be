package com.navercorp.cineditor

import org.robolectric.RuntimeEnvironment
import com.navercorp.cineditor.domain.music.usecase.SyncMusicListUseCase
import com.nhn.android.post.stub.PostServerStub
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The music library comes from the resource API (the service stand-in on this machine). */
@RunWith(RobolectricTestRunner::class)
class MusicLibraryTest {
    private val server = PostServerStub()

    @Before
    fun setUp() {
        server.start()
        stopKoin()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    @Test
    fun musicListIsSyncedFromTheResourceApiIntoTheDatabase() {
        assertTrue(KoinManager.startKoin(RuntimeEnvironment.getApplication()))

        val music = GlobalContext.get().koin.get<SyncMusicListUseCase>().execute().blockingGet()

        assertFalse(music.isEmpty())
        assertTrue(music.all { it.title.isNotEmpty() && it.url.startsWith("http://127.0.0.1:18080/") })
    }
}
