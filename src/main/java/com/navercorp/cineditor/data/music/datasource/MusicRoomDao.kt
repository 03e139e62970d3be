/*
 * Provides the blocking Room queries behind LocalMusicDataSource, which wraps them in Rx streams.
 * Update and delete match rows by primary key. The two path updates rewrite one column of the row
 * with the given id and change nothing when that id is absent.
 */
package com.navercorp.cineditor.data.music.datasource

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.navercorp.cineditor.data.music.model.LocalMusicModel

@Dao
interface MusicRoomDao {
    @Query("SELECT * FROM music")
    fun getAll(): List<LocalMusicModel>

    @Query("SELECT * FROM music WHERE id == :id")
    fun getOne(id: String): LocalMusicModel

    @Insert
    fun insertAll(musicList: List<LocalMusicModel>)

    @Update
    fun updateAll(musicList: List<LocalMusicModel>)

    @Query("UPDATE music SET storedPath = :path WHERE id = :id")
    fun updateStoredPath(id: String, path: String)

    @Query("UPDATE music SET storedWaveformPath = :path WHERE id = :id")
    fun updateStoredWaveformPath(id: String, path: String)

    @Delete
    fun deleteAll(musicList: List<LocalMusicModel>)

    @Query("DELETE FROM music")
    fun clear()
}
