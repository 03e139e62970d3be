/*
 * Particle for a style sticker identified by a row and column pair, with its type starting as
 * STYLE until setType changes it.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic;

import android.graphics.Rect;
import android.util.Pair;

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.Particle;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic.MosaicMenuType;

public class MultipleStickerParticle extends Particle {
    private MosaicMenuType type;
    /**
     * Final and shared with copies, which receive the same Pair object.
     */
    private final Pair<Integer, Integer> rowAndCols;

    public MultipleStickerParticle(Rect region, Pair<Integer, Integer> rowAndCols) {
        super(region);
        this.type = MosaicMenuType.STYLE;
        // Always STYLE at construction; copy() then restores the source's current type.
        this.rowAndCols = rowAndCols;
    }

    @Override
    public Particle copy() {
        // A new Rect keeps the copy's region separate. The two rotate degrees and the type are
        // carried over besides region and pair.
        MultipleStickerParticle copy = new MultipleStickerParticle(new Rect(getRegion()), rowAndCols);
        copy.setImageRotateDegree(getImageRotateDegree());
        copy.setViewRotateDegree(getViewRotateDegree());
        copy.setType(type);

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
