/*
 * Base activity that starts the network profiler on every creation, then does global setup only
 * when KoinManager.startKoin returns true: logging configuration, the picker's config delegate and
 * an RxJava error handler.
 */
package com.navercorp.cineditor.common.base

import android.os.Bundle
import com.navercorp.apollo.uisupport.base.BaseActivity
import com.navercorp.cineditor.KoinManager
import com.navercorp.cineditor.common.config.CinePickerConfigDelegate
import com.navercorp.cineditor.common.config.Configuration
import com.navercorp.cineditor.debug.NetworkProfilerProviderImpl
import com.navercorp.cineditor.picker.CinePicker
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

abstract class AppBaseActivity : BaseActivity() {

    companion object {
        const val EXTRA_CONFIGURATION = "configuration"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initNetworkProfiler()

        val koinStarted = KoinManager.startKoin(applicationContext)
        if (koinStarted) {
            Configuration.init()
            CinePicker.initConfigDelegate(CinePickerConfigDelegate())
            // Errors RxJava cannot deliver to a subscriber reach this handler, which only prints
            // the stack trace instead of the default crash.
            RxJavaPlugins.setErrorHandler(Consumer { e: Throwable ->
                e.printStackTrace()
            })
        }
    }

    private fun initNetworkProfiler() {
        NetworkProfilerProviderImpl().initialize(applicationContext)
    }
}
