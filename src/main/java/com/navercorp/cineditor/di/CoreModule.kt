/*
 * Koin module that registers shared singletons for scheduling, resource paths, resource auth and
 * finite task support, each built once when first requested.
 */
package com.navercorp.cineditor.di

import com.navercorp.apollo.uisupport.FiniteTaskSupport
import com.navercorp.cineditor.ResourceAuthProviderImpl
import com.navercorp.cineditor.ResourcePathProviderImpl
import com.navercorp.cineditor.common.config.Configuration
import com.navercorp.cineditor.common.schedular.SchedulerProviderImpl
import com.navercorp.cineditor.domain.ResourceAuthProvider
import com.navercorp.cineditor.domain.ResourcePathProvider
import com.navercorp.cineditor.domain.base.SchedulerProvider

import org.koin.dsl.module

val coreModule =
    module {
        single<SchedulerProvider> { SchedulerProviderImpl() }
        // get() resolves the constructor argument from the Koin graph, so that type must be
        // registered in a loaded module.
        single<ResourcePathProvider> { ResourcePathProviderImpl(get()) }
        // The service id is read when this singleton is first created, not when the module is
        // declared.
        single<ResourceAuthProvider> { ResourceAuthProviderImpl(Configuration.getServiceId()) }

        single<FiniteTaskSupport> { FiniteTaskSupport(get()) }
    }
