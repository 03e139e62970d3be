package com.navercorp.cineditor.data.music.datasource

import androidx.room.Update
import com.navercorp.cineditor.data.music.model.LocalMusicModel

interface MusicRoomDao {
    fun getAll(): List<LocalMusicModel>

    fun getOne(id: String): LocalMusicModel

    fun insertAll(musicList: List<LocalMusicModel>)

    /**
     * Room matches each model by primary key. Models with no existing row are skipped, not
     * inserted.
     */
    @Update
    fun updateAll(musicList: List<LocalMusicModel>)

    fun updateStoredPath(id: String, path: String)

    fun updateStoredWaveformPath(id: String, path: String)

    fun deleteAll(musicList: List<LocalMusicModel>)

    fun clear()
}
