/*
 * Particle for a sticker placed on a detected face, identified by a row and column pair, and typed
 * FACE_DETECTION until setType changes it.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic;

import android.graphics.Rect;
import android.util.Pair;

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.Particle;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic.MosaicMenuType;

public class FaceDetectionStickerParticle extends Particle {
    private MosaicMenuType type;
    /**
     * Fixed at construction and returned as the same object on each call.
     */
    private final Pair<Integer, Integer> rowAndCols;

    public FaceDetectionStickerParticle(Rect region, Pair<Integer, Integer> rowAndCols) {
        super(region);
        this.type = MosaicMenuType.FACE_DETECTION;
        this.rowAndCols = rowAndCols;
    }

    @Override
    public Particle copy() {
        // The copy gets its own Rect but shares the Pair; the type and both rotation degrees are
        // carried over.
        FaceDetectionStickerParticle copy = new FaceDetectionStickerParticle(new Rect(getRegion()), rowAndCols);
        copy.setType(type);
        copy.setImageRotateDegree(getImageRotateDegree());
        copy.setViewRotateDegree(getViewRotateDegree());

        return copy;
    }

    public Pair<Integer, Integer> getRowAndCols() {
        return rowAndCols;
    }

    public MosaicMenuType getType() {
        return type;
    }

    public void setType(MosaicMenuType type) {
        this.type = type;
    }
}
