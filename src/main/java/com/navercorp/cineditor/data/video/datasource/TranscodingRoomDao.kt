/*
 * Room DAO over one table with one row per source path.
 */
package com.navercorp.cineditor.data.video.datasource

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.navercorp.cineditor.data.video.model.TranscodingModel

@Dao
interface TranscodingRoomDao {
    /**
     * Uses Room's default conflict strategy, so inserting a second row for an existing source path
     * fails rather than replacing it.
     */
    @Insert
    fun insert(model: TranscodingModel)

    /**
     * Room matches by primary key, so only the model's source path decides which row goes.
     */
    @Delete
    fun delete(model: TranscodingModel)

    @Query("SELECT * FROM transcoding_table")
    fun getAll(): List<TranscodingModel>

    @Query("SELECT * FROM transcoding_table WHERE source_path=:sourcePath")
    fun get(sourcePath: String): TranscodingModel

    @Query("DELETE FROM transcoding_table")
    fun deleteAll()
}
