/*
 * Room row keyed by source video path, storing its duration and the transcoded copy's path; column
 * names must match the DAO's query strings.
 */
package com.navercorp.cineditor.data.video.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "transcoding_table")
data class TranscodingModel(
    @PrimaryKey @ColumnInfo(name = "source_path") val sourcePath: String,
    @ColumnInfo(name = "duration") val duration: Long,
    @ColumnInfo(name = "transcorded_path") val transcordedPath: String
)
