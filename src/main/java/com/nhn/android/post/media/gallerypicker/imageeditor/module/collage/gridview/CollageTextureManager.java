/*
 * Contract for turning an image URI into a texture region for one grid polygon, deleting a single
 * region, and releasing everything the manager holds.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview;

import android.net.Uri;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageTextureRegion;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.CollagePolygon;

public interface CollageTextureManager {
    CollageTextureRegion addTextureInfo(CollagePolygon gridElementInfo, Uri imageUri);
    void deleteTextureInfo(CollageTextureRegion textureRegion);
    void dispose();
}
