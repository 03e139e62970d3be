/*
 * Keeps one process-wide Context in a companion object and offers static helpers built on it for
 * strings, resources, drawables and toasts. Call init before any helper that reaches getCtx, which
 * force-unwraps the context and throws while it is unset. Toasts are shown on the main dispatcher
 * and cancel the previous toast first. The devToast variants return without showing anything when
 * the build type is release.
 */
package com.navercorp.nid

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.Toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NidAppContext {

    companion object {
        private var context: Context? = null
        /**
         * Holds the most recent toast so the next toast call can cancel it.
         */
        private var toast: Toast? = null

        @JvmStatic
        fun devToast(resourceId: Int) {
            // The comparison ignores case, so a build type of "Release" also suppresses the toast.
            if (BuildConfig.BUILD_TYPE.equals("release", ignoreCase = true)) return
            toast(resourceId)
        }

        @JvmStatic
        fun devToast(message: String) {
            if (BuildConfig.BUILD_TYPE.equals("release", ignoreCase = true)) return
            toast(message)
        }

        @JvmStatic
        fun getCtx() = context!!

        /**
         * @param context 주어지면 이 context로 먼저 drawable을 찾고, 찾지 못하면 앱 resources를 사용합니다.
         */
        @Deprecated("This method was deprecated.",
            ReplaceWith("AppCompatResources.getDrawable(context, resourceId)"),
            DeprecationLevel.WARNING)
        @JvmStatic
        fun getDrawable(resourceId: Int, context: Context? = null): Drawable {
            var drawable = context?.getDrawable(resourceId)
            // The app resources are used when no context is given or the given context's lookup
            // yields null.
            if (drawable == null) {
                drawable = resources().getDrawable(resourceId, null)
            }
            return drawable
        }

        @JvmStatic
        fun getString(resourceId: Int): String {
            return getCtx().getString(resourceId)
        }

        @JvmStatic
        fun init(appContext: Context) {
            context = appContext
        }

        @JvmStatic
        fun resources(): Resources {
            return getCtx().resources
        }

        @JvmStatic
        fun toast(resourceId: Int) {
            return toast(getString(resourceId))
        }

        @JvmStatic
        fun toast(message: String) {
            // Each call launches in a new main-dispatcher scope, so the cancel-then-replace step
            // on the shared toast field always runs on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                toast?.cancel()
                toast = Toast.makeText(NidAppContext.getCtx(), message, Toast.LENGTH_SHORT)
                toast?.show()
            }
        }

    }
}
