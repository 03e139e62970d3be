/*
 * Lists the optional picker features, each carrying the Intent extra key that
 * StartBuilder.addGalleryFeature sets to true to turn that feature on.
 */
package com.navercorp.cineditor.picker

/**
 * shown / hidden features in Gallery Picker
 */
enum class GalleryPickerFeature(val extraKey : String){
    CAMERA("com.navercorp.gallerypicker.feature.camera"),
    CREATING_GIF("com.navercorp.gallerypicker.feature.creating.gif"),
    GROUP_IMAGE("com.navercorp.gallerypicker.feature.group.image"),
    MERGING_VIDEOS("com.navercorp.gallerypicker.feature.merging.videos"),
    EDITING_VIDEO("com.navercorp.gallerypicker.feature.video.editor"),
    EDITING_IMAGE("com.navercorp.gallerypicker.feature.image.editor"),
    ATTACH_FROM_SNS("com.navercorp.gallerypicker.feature.sns")
}
