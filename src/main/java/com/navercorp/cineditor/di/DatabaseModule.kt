/*
 * Koin module providing one shared Room database, built with the Context from the graph.
 */
package com.navercorp.cineditor.di

import android.content.Context

import androidx.room.Room

import com.navercorp.cineditor.data.ResourceDatabase

import org.koin.dsl.module

val databaseModule =
    module {
        single<ResourceDatabase> {
            Room.databaseBuilder(get<Context>(), ResourceDatabase::class.java, "resources")
                .fallbackToDestructiveMigration()
                .build()
        }
    }
