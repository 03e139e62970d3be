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
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin

object KoinManager {

    private val editorModules = listOf(
        coreModule,
        networkModule,
        databaseModule,
        fileModule,
        filterModule,
        musicModule,
        videoModule,
        viewModelModule
    )

    /** The Koin application that holds the editor's modules. */
    private var loadedInto: KoinApplication? = null

    /**
     * Starts Koin with the editor's modules, or loads them into the Koin the app has already
     * started. Returns true only if this call brought the modules in, and false if the global
     * Koin context already holds them, so repeated calls do nothing.
     */
    fun startKoin(context: Context): Boolean {
        val koinApplication = GlobalContext.getOrNull()
        if (null == koinApplication) {
            loadedInto = startKoin {
                // Registers the Context so the modules below can resolve it.
                androidContext(context)

                modules(editorModules)
            }
            return true
        }
        if (koinApplication !== loadedInto) {
            loadKoinModules(editorModules)
            loadedInto = koinApplication
            return true
        }
        return false
    }
}
