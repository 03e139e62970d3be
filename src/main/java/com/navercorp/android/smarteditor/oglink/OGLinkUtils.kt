/*
 * Turns an OGLinkResult into OGLinkData for display. It drops results whose summary has no
 * content, picks a view type from the thumbnail size or the shopping pattern, and decodes HTML in
 * the title and description.
 */
package com.navercorp.android.smarteditor.oglink

import android.text.Html
import com.navercorp.android.smarteditor.utils.JacksonUtils
import kotlin.jvm.JvmStatic

object OGLinkUtils {
    /**
     * Html.fromHtml decodes entities and drops tags, e.g. "&amp;" becomes "&". Null stays null.
     */
    fun specialCharacterReplace(inputString: String?): String? {
        return if (inputString == null) {
            null
        } else {
            Html.fromHtml(inputString).toString()
        }
    }

    /**
     * BIG needs height at least 270 and width at least 480: 600x300 is BIG, while 400x300 and
     * 600x200 are DEFAULT.
     */
    fun getOGLinkThumnailType(width: Int, height: Int): SEOGLinkViewType {
        return if (height < 270) {
            SEOGLinkViewType.DEFAULT
        } else if (width < 480) {
            SEOGLinkViewType.DEFAULT
        } else {
            SEOGLinkViewType.BIG
        }
    }

    @JvmStatic
    fun getOGLinkDataFrom(result: OGLinkResult): OGLinkData? {
        // Null when there is no summary, or when title, description, domain and image are all
        // null.
        val summary = result.summary ?: return null
        if (summary.title == null
            && summary.description == null
            && summary.domain == null
            && summary.image == null
        ) {
            return null
        }

        // Set OGLink Type
        summary.type = "app"

        // Without a thumbnail url, only text is shown
        var imageWidth = 0
        var imageHeight = 0
        var thumbnail: String? = null
        var type = SEOGLinkViewType.TEXT
        // An image with a null or empty url counts as none, which leaves TEXT at 0x0.
        if ((summary.image?.url ?: "").isNotEmpty()) {
            imageWidth = summary.image?.width ?: 0
            imageHeight = summary.image?.height ?: 0
            type = getOGLinkThumnailType(imageWidth, imageHeight)
            thumbnail = summary.image?.url
        } else {
            thumbnail = null
        }

        // Shopping affiliate links use their own layout
        if (result.predefinedUrlPattern == "shoppingAffiliate") {
            // SHOPPING overrides any size-based type, TEXT included.
            type = SEOGLinkViewType.SHOPPING
        }

        // The summary is serialized after its type is set to app, so the JSON includes it. Missing
        // texts become empty strings, and video counts only when it is neither null nor the string
        // "null".
        return OGLinkData(
            thumbnail,
            imageWidth,
            imageHeight,
            specialCharacterReplace(summary.title) ?: "",
            specialCharacterReplace(summary.description) ?: "",
            summary.domain ?: "",
            result.url ?: "",
            type,
            JacksonUtils.jsonFromObject(summary),
            System.currentTimeMillis().toString(),
            summary.video != null && summary.video != "null"
        )
    }
}
