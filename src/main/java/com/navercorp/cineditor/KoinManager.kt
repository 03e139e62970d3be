package com.navercorp.cineditor

import android.content.Context
import com.navercorp.cineditor.di.coreModule
import com.navercorp.cineditor.di.databaseModule
import com.navercorp.cineditor.di.networkModule
import com.navercorp.cineditor.di.file.fileModule
import com.navercorp.cineditor.di.filter.filterModule
import com.navercorp.cineditor.di.music.musicModule
import com.navercorp.cineditor.di.ui.viewModelModule
import com.navercorp.cineditor.di.video.videoModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

object KoinManager {

    /**
     * Starts Koin at most once per process. Returns true only if this call started it, and false
     * if a global Koin context already existed, so repeated calls do nothing.
     */
    fun startKoin(context: Context): Boolean {
        if (null == GlobalContext.getOrNull()) {
            startKoin {
                // Registers the Context so the modules below can resolve it.
                androidContext(context)

                modules(
                    listOf(
                        coreModule,
                        networkModule,
                        databaseModule,
                        fileModule,
                        filterModule,
                        musicModule,
                        videoModule,
                        viewModelModule
                    )
                )
            }
            return true
        }
        return false
    }
}
