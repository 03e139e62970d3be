/*
 * Tests the two local data sources against an in-memory Room database that is built anew for each
 * test instance and closed in tearDown. Main-thread queries are allowed because the tests block on
 * each Rx result on the test thread. Each test writes through a data source, then reads back
 * through the same source or straight from its DAO.
 */
package com.navercorp.cineditor.data

import androidx.room.Room
import com.navercorp.cineditor.data.filter.datasource.LocalFilterDataSource
import com.navercorp.cineditor.data.video.datasource.LocalTranscodingDataSource
import com.navercorp.cineditor.domain.filter.entity.FilterEntity
import com.navercorp.cineditor.domain.video.entity.TranscodingEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The editor's resource database: the transcoding cache and the filter store. */
@RunWith(RobolectricTestRunner::class)
class ResourceDatabaseTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ResourceDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun tearDown() = db.close()

    @Test
    fun transcodingCacheKeepsOneEntryPerSourceAndDeletesIt() {
        val source = LocalTranscodingDataSource(db.transcodingDao())
        val info = TranscodingEntity("/sdcard/in.mkv", 5_000, "/sdcard/my/in.mp4")

        source.storeTranscodingInfo(info).blockingAwait()
        // The check relies on the entity's equals, so every field must come back unchanged from
        // the table.
        assertEquals(info, source.getTranscodingInfo("/sdcard/in.mkv").blockingGet())

        // The default conflict strategy aborts a second row for the same source.
        source.storeTranscodingInfo(info).test().assertError(Exception::class.java)

        source.deleteTranscodingInfo(info).blockingAwait()
        // The row count comes from the DAO directly, so it does not depend on how
        // getTranscodingInfo reports a missing entry.
        assertEquals(0, db.transcodingDao().getAll().size)
    }

    @Test
    fun filtersCountAsSyncedOnceBothFilesAreStored() {
        val source = LocalFilterDataSource(db.filterDao())
        source.storeFilters(listOf(FilterEntity("F1", 1, "Film", "F1", "http://x/f1.png", "http://x/t1.png"))).blockingAwait()
        // A freshly stored filter has neither file path set, so it is counted as unsynced.
        assertEquals(1, source.loadUnsyncedFilters().blockingGet().size)

        source.updateStoredPath("F1", "/files/f1.png").blockingAwait()
        // One stored path is not enough: with only the main file path set, the filter is still not
        // synced.
        assertEquals(0, source.loadSyncedFilters().blockingGet().size)

        source.updateThumbStoredPath("F1", "/files/t1.png").blockingAwait()
        // Only once the thumbnail path is set as well does the filter leave the unsynced list and
        // appear in the synced list.
        assertEquals(listOf("F1"), source.loadSyncedFilters().blockingGet().map { it.id })
        assertEquals(0, source.loadUnsyncedFilters().blockingGet().size)
    }
}
