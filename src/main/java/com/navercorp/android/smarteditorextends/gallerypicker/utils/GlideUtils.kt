/*
 * Glide helpers for ImageView that add a cache signature taken from the source's last-modified
 * time, so a changed local file or media item is reloaded instead of served from cache. Each
 * loader chains load, setSignature, maybeApply and into in that order. Network URLs and other
 * model types get no signature.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.core.net.toFile
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.signature.ObjectKey
import java.io.File

@JvmOverloads
fun ImageView.safeLoadGif(
    model: Any?,
    requestOptions: BaseRequestOptions<*>? = null
) {
    val requestBuilder = Glide.with(context).asGif()
        .load(model)
        .setSignature(context, model)
    requestBuilder
        .maybeApply(requestOptions)
        .into(this)
}

@JvmOverloads
fun ImageView.safeLoadBitmap(
    model: Any?,
    requestOptions: BaseRequestOptions<*>? = null
) {
    val requestBuilder = Glide.with(context).asBitmap()
        .load(model)
        .setSignature(context, model)
    requestBuilder
        .maybeApply(requestOptions)
        .into(this)
}

/**
 * Returns the same builder so it can stay in a chain; null options leave it unchanged.
 */
infix fun <T> RequestBuilder<T>.maybeApply(
    requestOptions: BaseRequestOptions<*>?
): RequestBuilder<T> {
    if (requestOptions != null) this.apply(requestOptions)
    return this
}

inline fun <T> RequestBuilder<T>.safeLoad(
    imageView: ImageView,
    model: Any?,
    requestOptions: BaseRequestOptions<*>? = null
) {
    this.load(model)
        .setSignature(imageView.context, model)
        .maybeApply(requestOptions)
        .into(imageView)
}

fun <T> RequestBuilder<T>.setSignature(
    context: Context,
    model: Any?
): RequestBuilder<T> {
    val signature: Key? = when (model) {
        is Uri -> when (model.scheme) {
            URI_SCHEME_FILE -> {
                // If converting the Uri to a File throws, 0 becomes the key.
                val lastModified = runCatching { model.toFile().lastModified() }.getOrDefault(0L)
                ObjectKey(lastModified)
            }
            URI_SCHEME_CONTENT -> {
                // Asks the content resolver for the item's DATE_MODIFIED column.
                val cursor: Cursor? = context.contentResolver.query(
                    model,
                    arrayOf(MediaStore.Images.ImageColumns.DATE_MODIFIED),
                    null,
                    null,
                    null
                )
                // use closes the cursor; an empty result or a read failure gives null, so no
                // signature is set.
                val lastModified = cursor?.use { c ->
                    runCatching {
                        c.moveToFirst()
                        c.getLong(0)
                    }.getOrNull()
                }
                lastModified?.let { ObjectKey(it) }
            }
            else -> null
        }
        is String -> {
            // A non-network string is treated as a file path, and a missing file gives
            // lastModified 0.
            if (!URLUtil.isNetworkUrl(model)) {
                val lastModified = File(model).lastModified()
                ObjectKey(lastModified)
            } else null
        }
        else -> null
    }
    // With no key, the builder is returned as it is, without a signature.
    return this.signature(signature ?: return this)
}

const val URI_SCHEME_CONTENT = "content"

const val URI_SCHEME_FILE = "file"
