/*
 * Builds a resource file path of the form <dir>/cineditor/resources/<typeName>/<name>. The base
 * directory is the app's files dir for filters and music, and its cache dir for music waveforms.
 */
package com.navercorp.cineditor

import android.content.Context
import com.navercorp.cineditor.domain.ResourcePathProvider
import com.navercorp.cineditor.domain.ResourceType

class ResourcePathProviderImpl(val context: Context) : ResourcePathProvider {

    override fun getPath(type: ResourceType, name: String): String {
        // This when has no else branch, so adding a ResourceType entry needs a matching branch
        // here.
        return when(type) {
            ResourceType.COLOR_FILTER,
            ResourceType.MUSIC -> "${context.filesDir}/cineditor/resources/${type.typeName}/${name}"
            ResourceType.MUSIC_WAVEFORM -> "${context.cacheDir}/cineditor/resources/${type.typeName}/${name}"
        }
    }
}
