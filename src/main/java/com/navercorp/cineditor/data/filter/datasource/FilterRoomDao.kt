/*
 * Room queries on the filter table. A row counts as synced only when both storedPath and
 * thumbStoredPath are non-null, so getUnsynced and getSynced together cover every row exactly
 * once. The calls block, so Room rejects them on the main thread unless main-thread queries are
 * allowed.
 */
package com.navercorp.cineditor.data.filter.datasource

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.navercorp.cineditor.data.filter.model.LocalFilterModel

@Dao
interface FilterRoomDao {

    @Query("SELECT * FROM filter")
    fun getAll(): List<LocalFilterModel>

    @Query("SELECT * FROM filter WHERE storedPath IS NULL OR thumbStoredPath IS NULL")
    fun getUnsynced(): List<LocalFilterModel>

    @Query("SELECT * FROM filter WHERE storedPath IS NOT NULL AND thumbStoredPath IS NOT NULL")
    fun getSynced(): List<LocalFilterModel>

    @Query("SELECT COUNT(*) FROM filter")
    fun getCount(): Int

    /**
     * Room's default abort strategy makes inserting a row whose key already exists throw.
     */
    @Insert
    fun insertAll(filters: List<LocalFilterModel>)

    @Update
    fun updateAll(filters: List<LocalFilterModel>)

    @Query("DELETE FROM filter")
    fun clear()

    /**
     * Only the matching id changes. An unknown id updates zero rows and raises no error.
     */
    @Query("UPDATE filter SET storedPath = :path WHERE id = :id")
    fun updateStoredPath(id: String, path: String)

    @Query("UPDATE filter SET thumbStoredPath = :path WHERE id = :id")
    fun updateThumbStoredPath(id: String, path: String)

    @Delete
    fun deleteAll(filters: List<LocalFilterModel>)
}
