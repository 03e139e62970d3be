/*
 * Declares the Room database that keeps local filter, music and transcoding records in one schema
 * and returns one DAO per record type. Room generates the concrete class behind these abstract
 * methods.
 */
package com.navercorp.cineditor.data

import androidx.room.Database
import androidx.room.RoomDatabase

import com.navercorp.cineditor.data.filter.datasource.FilterRoomDao
import com.navercorp.cineditor.data.filter.model.LocalFilterModel
import com.navercorp.cineditor.data.music.datasource.MusicRoomDao
import com.navercorp.cineditor.data.music.model.LocalMusicModel
import com.navercorp.cineditor.data.video.datasource.TranscodingRoomDao
import com.navercorp.cineditor.data.video.model.TranscodingModel

/**
 * Each entity listed here becomes a table in the same database file, so changing this list goes
 * with raising SCHEME_VERSION.
 */
@Database(
    entities = [LocalFilterModel::class, LocalMusicModel::class, TranscodingModel::class],
    version = ResourceDatabase.SCHEME_VERSION
)
abstract class ResourceDatabase : RoomDatabase() {

    abstract fun filterDao(): FilterRoomDao

    abstract fun musicDao(): MusicRoomDao

    abstract fun transcodingDao(): TranscodingRoomDao

    companion object {
        /**
         * Increases when database scheme is changed.
         */
        const val SCHEME_VERSION = 1
    }
}
