package com.navercorp.cineditor.data.filter.datasource

import androidx.room.Update

import com.navercorp.cineditor.data.filter.model.LocalFilterModel

interface FilterRoomDao {

    fun getAll(): List<LocalFilterModel>

    fun getUnsynced(): List<LocalFilterModel>

    fun getSynced(): List<LocalFilterModel>

    fun getCount(): Int

    fun insertAll(filters: List<LocalFilterModel>)

    @Update
    fun updateAll(filters: List<LocalFilterModel>)

    fun clear()

    fun updateStoredPath(id: String, path: String)

    fun updateThumbStoredPath(id: String, path: String)

    fun deleteAll(filters: List<LocalFilterModel>)
}
