/*
 * Single-method callback that receives an SEOGLink through onFinish.
 */
package com.navercorp.android.smarteditor.oglink

import com.navercorp.android.smarteditor.componentModels.component.SEOGLink

interface OGLinkSettingFinishListener {
    fun onFinish(ogLink: SEOGLink)
}
