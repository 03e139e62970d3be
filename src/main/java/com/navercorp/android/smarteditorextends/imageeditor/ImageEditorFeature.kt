package com.navercorp.android.smarteditorextends.imageeditor

import androidx.annotation.IdRes

/**
 * 이미지 편집기의 메뉴별 이미지 편집 기능. 각 기능은 해당 메뉴의 viewId를 가진다.
 */
enum class ImageEditorFeature(@IdRes val viewId: Int) {
    /**
     * Each feature is tied to its menu view through viewId.
     */
    FILTER(R.id.menu_filter),
    CROP(R.id.menu_crop),
    ADJUST(R.id.menu_correction),
    MOSAIC(R.id.menu_mosaic),
    SIGN(R.id.menu_sign)
}
