package com.navercorp.cineditor.picker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.navercorp.cineditor.picker.common.configure.PickerConfiguration
import com.navercorp.cineditor.picker.model.GalleryBucket
import com.navercorp.cineditor.picker.permission.runWithPermission

/**
 * Helper class that can help to launch gallerypicker intent.
 */
class GalleryPickerIntentHelper {

    class StartBuilder @JvmOverloads constructor(
            _context : Context,
            galleryActivityClass : Class<CineGalleryPickerActivity> = CineGalleryPickerActivity::class.java
    ){

        // All media types are shown unless setMediaType is called
        private val galleryIntent = Intent(_context, galleryActivityClass).apply {
            // ALL_MEDIA is put here so this extra is always present; setMediaType overwrites it
            // under the same key.
            putExtra("com.navercorp.gallerypicker.media.type", GalleryMediaType.ALL_MEDIA)
        }

        /**
         * Indicate the type of media (image, video, all_media) to display in the picker.
         *
         * @param mediaType Media type to display
         * @param exculdeFileExtensions The extension of files to exclude in the GalleryView
        */
        @JvmOverloads
        fun setMediaType(
                mediaType     : GalleryMediaType,
                exculdeFileExtensions: ArrayList<String>? = null
        ) : StartBuilder {
            // This runs before the put below so that whatever addFilterExtension records on
            // mediaType goes into the intent with it.
            mediaType.addFilterExtension(exculdeFileExtensions)
            galleryIntent.putExtra("com.navercorp.gallerypicker.media.type", mediaType)

            return this
        }

        /**
         * Sets the number of attachable items
         *
         * @param count Number of files that can be attached
         */
        fun setAttachableCount(count: Int) : StartBuilder {
            galleryIntent.putExtra("com.navercorp.gallerypicker.attachablecount", count)

            return this
        }


        /**
         * sets the maximum pixel width of the image to be loaded
         *
         * @param widthPixel maximum width in pixels
         */
        fun setImageWidthPixelSetting(widthPixel : Int) : StartBuilder {
            galleryIntent.putExtra("com.navercorp.gallerypicker.image.width.pixel.size", widthPixel)

            return this
        }


        /**
         * Sets enabled features - Call this method if you want to enable specific features
         * Unless added with addGalleryFeature, all features in GalleryPickerFeature are disabled.
         */
        fun addGalleryFeature(feature : GalleryPickerFeature) : StartBuilder {
            // Only true is ever written, so calling this twice for the same feature changes
            // nothing, and a feature cannot be switched off again.
            galleryIntent.putExtra(feature.extraKey, true)

            return this
        }

        fun setSelectedPaths(paths : ArrayList<String>?) : StartBuilder {
            // A null list is stored as a null extra under this key.
            galleryIntent.putExtra("com.navercorp.gallerypicker.gallery.selected.paths", paths)

            return this
        }

        /**
         * Add the name and id of the bucket as the starting gallery list.
         *
         * @param bucketId
         * @param bucketName
         */
        fun setInintButcket(bucketId : String, bucketName : String) : StartBuilder {
            galleryIntent.putExtra("com.navercorp.gallerypicker.gallery.initial.bucket", GalleryBucket(bucketId, bucketName))

            return this
        }

        fun setImageEditorFeatures(features : Int) : StartBuilder {
            // Unlike the other extras, this key has no package prefix. See
            // IMAGEEDITOR_EXTRA_FEATURE_LIST.
            galleryIntent.putExtra(IMAGEEDITOR_EXTRA_FEATURE_LIST, features)

            return this
        }

        /**
         * Starts the image gallery picker.
         *
         * @param activity An Activity to pass results to
         * @param requestCode value Code of knowing picker
         */
        fun start(activity: Activity, requestCode: Int) {
            // The picker is launched only from the callback handed to runWithPermission for
            // WRITE_EXTERNAL_STORAGE.
            runWithPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                {
                    activity.startActivityForResult(galleryIntent, requestCode)
                }
            )
        }

        /**
         * Starts the image gallery picker.
         *
         * @param fragment A Fragment to pass results to
         * @param requestCode value Code of knowing picker
         */
        fun start(fragment: Fragment, requestCode: Int) {
            // Configuration is initialised before the activity check, so it runs even when the
            // fragment is detached and nothing starts.
            PickerConfiguration.init()

            // A fragment with no activity starts nothing and gets no result.
            fragment.activity?.let { activity ->

                runWithPermission(
                    activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    {
                        // The picker is started through the fragment so that onActivityResult is
                        // delivered to the fragment, not to the hosting activity.
                        fragment.startActivityForResult(galleryIntent, requestCode)
                    }
                )
            }
        }
    }
}
