/*
 * Registers the presentation ViewModels with Koin. Each viewModel block is a factory that Koin
 * runs when a ViewModel owner first asks for that type, and the instance then lives in that
 * owner's ViewModel store. Every get() resolves one constructor argument from the loaded Koin
 * definitions.
 */
package com.navercorp.cineditor.di.ui

import com.navercorp.cineditor.presentation.CineditorViewModel
import com.navercorp.cineditor.presentation.menu.crop.CropMenuViewModel
import com.navercorp.cineditor.presentation.menu.filter.FilterMenuViewModel
import com.navercorp.cineditor.presentation.menu.main.MainMenuViewModel
import com.navercorp.cineditor.presentation.menu.music.MusicListViewModel
import com.navercorp.cineditor.presentation.menu.music.MusicMenuViewModel
import com.navercorp.cineditor.presentation.menu.sign.SignMenuViewModel
import com.navercorp.cineditor.presentation.menu.speed.SpeedMenuViewModel
import com.navercorp.cineditor.presentation.menu.volume.VolumeMenuViewModel
import com.navercorp.cineditor.presentation.preview.PreviewViewModel
import com.navercorp.cineditor.presentation.timeline.TimelineViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * This module must be loaded into Koin along with modules that define every type resolved by
 * get(). A missing definition surfaces only when the ViewModel is first requested, not at startup.
 */
val viewModelModule = module {

    viewModel {
        // Each get() takes its type from the matching constructor parameter, so the arguments need
        // no type or qualifier.
        CineditorViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel {
        PreviewViewModel(get())
    }
    viewModel {
        CropMenuViewModel(get())
    }
    viewModel {
        // This constructor takes no arguments, so the factory resolves nothing from Koin.
        TimelineViewModel()
    }
    viewModel {
        MainMenuViewModel()
    }
    viewModel {
        FilterMenuViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel {
        MusicMenuViewModel(
            get(),
            get(),
            get()
        )
    }
    viewModel {
        SignMenuViewModel(get())
    }
    viewModel {
        SpeedMenuViewModel()
    }
    viewModel {
        VolumeMenuViewModel()
    }
    viewModel {
        MusicListViewModel(
            get(),
            get(),
            get()
        )
    }
}
