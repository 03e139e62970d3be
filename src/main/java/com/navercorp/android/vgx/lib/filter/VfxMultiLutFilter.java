/*
 * Applies per-cell LUT selection. A multi-LUT texture is loaded from a file, an asset or a bitmap,
 * and an index texture of splitSize cells holds one byte value per cell. The fragment shader
 * samples both. Setters on any thread only record the new source or map and set dirty flags, under
 * the filter's lock. onPreDraw, which also issues the GL calls, consumes those flags to build or
 * update the textures before binding them with fixed size uniforms. onRelease frees the GL objects
 * but keeps the index bytes so that a later draw can upload them again.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.nio.ByteBuffer;
import java.util.Map;

public class VfxMultiLutFilter extends VgxFilter {
    private int value0Location = -1;
    private int value1Location = -1;
    private int value2Location = -1;

    private int sampler1Location = -1;
    private int sampler2Location = -1;

    /**
     * Fixed values passed unchanged to the shader as uValue0, uValue1 and uValue2.
     */
    private int[] value0Size;
    private int[] value1Size;
    private int lutLevels;
    /**
     * Stored as {width, height} even though the constructor and setSplitSize take height first.
     */
    private int[] splitSize;

    private VgxSprite lutSprite;
    private Bitmap lutBitmap;
    private String lutFilePath;
    private String lutAssetName;

    /**
     * Set by each LUT setter and cleared by onPreDraw once the texture is rebuilt from the current
     * source.
     */
    private boolean lutDirty = false;
    /**
     * When true, this filter recycles lutBitmap on replacement or release; otherwise the caller
     * keeps that job.
     */
    private boolean bitmapOwned = false;

    private VgxSprite indexSprite;
    private byte[] indexMap;
    /**
     * Set when the index bytes change or the index texture is released, so that onPreDraw uploads
     * them.
     */
    private boolean indexMapDirty = false;

    /**
     * Width and height are swapped into splitSize, then a default ascending map is built, so a map
     * exists before the first draw.
     */
    public VfxMultiLutFilter(int h, int w) {
        this.filterName = "MultiLut";
        indexSprite = new VgxSprite();
        lutLevels = 16;
        value0Size = new int[] { 512, 512 };
        value1Size = new int[] { 256, 16 };
        splitSize = new int[] { w, h };

        orderingIndex(true);
    }

    @Override
    protected void onPostDraw(VgxSprite targetSprite, Map<Integer, VgxSprite> inputs, Rect rect) {
        super.onPostDraw(targetSprite, inputs, rect);

        // Unbinds the two textures that onPreDraw bound, only where the shader has the matching
        // sampler.
        if (sampler1Location >= 0) {
            unuseTexture(lutSprite);
        }

        if (sampler2Location >= 0) {
            unuseTexture(indexSprite);
        }
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();

        // Linking chooses the default multi-LUT from the resource map; the setter only marks it
        // dirty, and loading waits for the first onPreDraw.
        if (VgxResourceManager.getVgxResourceMap().getFromAsset()) {
            setLutAsset(VgxResourceManager.getVgxResourceMap().getResourcePath(VgxResourceManager.VgxResourceMap.STR_LUT_MULTIPLE));
        } else {
            setLutFile(VgxResourceManager.getVgxResourceMap().getResourcePath(VgxResourceManager.VgxResourceMap.STR_LUT_MULTIPLE));
        }

        this.value0Location = getProgram().getUniformLocation("uValue0");
        this.value1Location = getProgram().getUniformLocation("uValue1");
        this.value2Location = getProgram().getUniformLocation("uValue2");
        this.sampler1Location = getProgram().getUniformLocation("uSampler1");
        this.sampler2Location = getProgram().getUniformLocation("uSampler2");
    }

    @Override
    protected void onPreDraw(VgxSprite targetSprite, Map<Integer, VgxSprite> inputs, Rect rect) {
        super.onPreDraw(targetSprite, inputs, rect);

        // Setters lock on the same object, so a source or map change is never consumed
        // half-written.
        synchronized (this) {
            if (lutDirty) {
                if (lutSprite == null) {
                    lutSprite = new VgxSprite();
                }

                lutSprite.release();

                // Only one source is non-null at a time, because each setter clears the other two.
                if (lutFilePath != null) {
                    lutSprite.create(resourceManager, lutFilePath);
                } else if (lutAssetName != null) {
                    lutSprite.create(resourceManager, resourceManager.getTextureManager().getAssetManager(), lutAssetName);
                } else if (lutBitmap != null && !lutBitmap.isRecycled()) {
                    lutSprite.create(resourceManager, lutBitmap, true);
                }

                // The flag is cleared even if no source was set, which leaves the sprite released
                // until a setter runs again.
                lutDirty = false;
            }

            // The index texture is recreated before the upload, so bytes sized for a new splitSize
            // go into a texture of the same size.
            if (!indexSprite.isCreated() || indexSprite.getWidth() != splitSize[0] || indexSprite.getHeight() != splitSize[1]) {
                indexSprite.release();
                indexSprite.create(
                        resourceManager, splitSize[0], splitSize[1],
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_NEAREST, GLES20.GL_NEAREST,
                        GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE, "quad");
            }

            if (indexMapDirty) {
                indexSprite.updateData(ByteBuffer.wrap(indexMap));
                indexMapDirty = false;
            }
        }

        // Plain float uniforms, each sent only if the shader declares it.
        if (value0Location >= 0) {
            GLES20.glUniform2f(value0Location, value0Size[0], value0Size[1]);
        }

        if (value1Location >= 0) {
            GLES20.glUniform2f(value1Location, value1Size[0], value1Size[1]);
        }

        if (value2Location >= 0) {
            GLES20.glUniform1f(value2Location, lutLevels);
        }

        if (sampler1Location >= 0) {
            useTexture(sampler1Location, lutSprite);
        }

        if (sampler2Location >= 0) {
            useTexture(sampler2Location, indexSprite);
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        synchronized (this) {
            if (lutSprite != null) {
                lutSprite.release();
                lutSprite = null;
            }
            // Only a bitmap handed over with ownership is recycled here; a caller's bitmap is left
            // alone.
            if (bitmapOwned && lutBitmap != null && !lutBitmap.isRecycled()) {
                lutBitmap.recycle();
                lutBitmap = null;
                bitmapOwned = false;
            }
            // The index map is kept, so a later create uploads it into the rebuilt texture.
            indexSprite.release();
            indexMapDirty = true;
        }
    }

    @Override
    public void create(VgxResourceManager manager) {
        super.createProgram(manager,
                VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl",
                VgxResourceManager.getVgxShaderAssetPath() + "index_mask_multi_lut_fs.glsl");
    }

    public void orderingIndex() {
        orderingIndex(true);
    }

    public void orderingIndex(boolean ordering) {
        // Four equal bytes per cell fill one RGBA texel each; a 2x2 grid gives 4 cells and 16
        // bytes.
        int count = splitSize[0] * splitSize[1];
        byte[] indexMap = new byte[count * 4];
        if (ordering) {
            for (int i = 0; i < count; i++) {
                // Cells get 1, 2, 3 and onward; the cast keeps only the low 8 bits, so in the
                // 257th cell (i = 256) the value 257 wraps to 1.
                byte value = (byte) (i + 1);
                indexMap[i * 4 + 0] = value;
                indexMap[i * 4 + 1] = value;
                indexMap[i * 4 + 2] = value;
                indexMap[i * 4 + 3] = value;
            }
        } else {
            for (int i = 0; i < count; i++) {
                // Reversed order: on a 2x2 grid the cells read 4, 3, 2, 1.
                byte value = (byte) (count - i);
                indexMap[i * 4 + 0] = value;
                indexMap[i * 4 + 1] = value;
                indexMap[i * 4 + 2] = value;
                indexMap[i * 4 + 3] = value;
            }
        }

        setLutIndexMap(indexMap);
    }

    public void randomizeIndex(int maxLevelSize) {
        int count = splitSize[0] * splitSize[1];
        byte[] indexMap = new byte[count * 4];
        for (int i = 0; i < count; i++) {
            // Math.random() * 64 lies in [0, 64), so after truncation and +1 each cell gets a
            // level from 1 to 64.
            byte value = (byte) ((int) (Math.random() * maxLevelSize) + 1);
            indexMap[i * 4 + 0] = value;
            indexMap[i * 4 + 1] = value;
            indexMap[i * 4 + 2] = value;
            indexMap[i * 4 + 3] = value;
        }

        setLutIndexMap(indexMap);
    }

    public void setLutAsset(String assetName) {
        synchronized (this) {
            lutFilePath = null;
            lutAssetName = assetName;
            if (bitmapOwned && lutBitmap != null && !lutBitmap.isRecycled()) {
                lutBitmap.recycle();
            }
            lutBitmap = null;
            bitmapOwned = false;
            lutDirty = true;
        }
    }

    public void setLutBitmap(Bitmap bitmap, boolean ownsBitmap) {
        synchronized (this) {
            lutFilePath = null;
            lutAssetName = null;
            // Passing the current bitmap again leaves it unrecycled, so re-setting the same owned
            // bitmap does not destroy it.
            if (bitmapOwned && lutBitmap != null && lutBitmap != bitmap && !lutBitmap.isRecycled()) {
                lutBitmap.recycle();
            }
            lutBitmap = bitmap;
            bitmapOwned = ownsBitmap;
            lutDirty = true;
        }
    }

    public void setLutFile(String filePath) {
        synchronized (this) {
            lutFilePath = filePath;
            lutAssetName = null;
            if (bitmapOwned && lutBitmap != null && !lutBitmap.isRecycled()) {
                lutBitmap.recycle();
            }
            lutBitmap = null;
            bitmapOwned = false;
            lutDirty = true;
        }
    }

    public void setLutIndexMap(byte[] indexMap) {
        synchronized (this) {
            this.indexMap = indexMap;
            indexMapDirty = true;
        }
    }

    /**
     * Height comes first, as in the constructor. A new random map is made at once, and the index
     * texture is resized on the next onPreDraw.
     */
    public void setSplitSize(int h, int w) {
        synchronized (this) {
            splitSize[0] = w;
            splitSize[1] = h;
            randomizeIndex(64);
        }
    }
}
