package com.navercorp.vtech.vodsdk.renderengine;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * {@link SequenceSprite} is a {@link Sprite} whose frames are separate textures, one per
 * file or preloaded texture. Textures from files are loaded on first use.
 */
public class SequenceSprite extends Sprite {

    private static final String TAG = "SequenceSprite";

    /**
     * Null for sprites built from preloaded textures, whose slots are never empty.
     */
    private List<String> fileList;
    /**
     * Null means fileList holds file-system paths rather than asset names.
     */
    private AssetManager assetManager;
    /**
     * A null slot means the frame is not loaded yet. The whole array is null after release().
     */
    private Texture[] textures;

    private SequenceSprite() {
    }

    @Override
    public Type getType() {
        return Type.SEQUENCE;
    }

    /**
     * Creates Sprite having frames from assets directory. Order of the frames in the
     * Sprite will be the order of List passed as argument.
     *
     * @param assetManager context.
     * @param fileList     contains frame files' name.
     * @return new SequenceSprite object, or null if the list is empty or a file is missing.
     */
    public static Sprite createFromAsset(AssetManager assetManager, List<String> fileList) {
        // File and asset sprites default to a vertical flip. Preloaded textures default to none.
        return createFromAsset(assetManager, fileList, FLIP_VERTICAL);
    }

    public static Sprite createFromAsset(AssetManager assetManager, List<String> fileList,
            int flipFlags) {
        if (fileList == null || fileList.isEmpty()) {
            Log.e(TAG, "FileList is Empty");
            return null;
        }

        // Every file is checked up front, so a missing one fails creation rather than a later
        // getTexture().
        for (String fileName : fileList) {
            if (!existsInAssets(assetManager, fileName)) {
                Log.e(TAG, "Not Found File : " + fileName);
                return null;
            }
        }

        SequenceSprite s = new SequenceSprite();
        s.assetManager = assetManager;
        // Kept by reference, so later changes to the caller's list change which file a frame
        // loads.
        s.fileList = fileList;

        // Internal Texture Array.
        s.textures = new Texture[s.fileList.size()];
        Arrays.fill(s.textures, null);

        s.setFlipFlags(flipFlags);
        s.setFrameCount(fileList.size());
        return s;
    }

    /**
     * Existence is tested by opening and closing the asset. Any IOException counts as missing.
     */
    private static boolean existsInAssets(AssetManager assetManager, String pathInAssetsDir) {
        try {
            InputStream inputStream = assetManager.open(pathInAssetsDir);
            if (inputStream != null) {
                if (inputStream != null) {
                    inputStream.close();
                }
                return true;
            }

            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    /**
     * Creates Sprite having frames from file path. Order of the frames in the Sprite
     * will be the order of List passed as argument.
     *
     * @param fileList contains frame file paths.
     * @return new SequenceSprite object, or null if the list is empty or a file is missing.
     */
    public static Sprite createFromFile(List<String> fileList) {
        return createFromFile(fileList, FLIP_VERTICAL);
    }

    public static Sprite createFromFile(List<String> fileList, int flipFlags) {
        if (fileList == null || fileList.isEmpty()) {
            Log.e(TAG, "FileList is Empty");
            return null;
        }

        for (String filePath : fileList) {
            File file = new File(filePath);
            if (!file.exists()) {
                Log.e(TAG, "Not Found File : " + filePath);
                return null;
            }
        }

        SequenceSprite s = new SequenceSprite();
        s.fileList = fileList;

        // Internal Texture Array.
        s.textures = new Texture[s.fileList.size()];
        Arrays.fill(s.textures, null);

        s.setFlipFlags(flipFlags);
        s.setFrameCount(fileList.size());
        return s;
    }

    public static Sprite create(List<Texture> preloadedTextures) {
        return create(preloadedTextures, FLIP_NONE);
    }

    public static Sprite create(List<Texture> preloadedTextures, int flipFlags) {
        SequenceSprite s = new SequenceSprite();
        // Width and height are never set for this path, so they stay -1. The textures become
        // owned, and release() releases them.
        s.textures = preloadedTextures.toArray(new Texture[0]);
        s.setFlipFlags(flipFlags);
        s.setFrameCount(preloadedTextures.size());
        return s;
    }

    /**
     * Returns texture for the indexed frame and fills the texture coordinates float
     * array with the frame's coordinates.
     */
    @Override
    public Texture getTexture(int frameIndex, float[] outTexcoords) {
        if (textures == null) {
            throw new IllegalStateException("Called getTexture() after release");
        }
        if (0 > frameIndex || frameIndex >= textures.length) {
            throw new IndexOutOfBoundsException("frameIndex < 0 || frameIndex > mTextures" +
                    ".length");
        }
        if (outTexcoords == null) {
            throw new NullPointerException("outTexcoords == null");
        }
        if (outTexcoords.length != TEX_COORD_SIZE) {
            throw new IllegalArgumentException("outTexcoords.length != " + TEX_COORD_SIZE);
        }

        Texture texture = textures[frameIndex];
        // Loaded on first request and cached, so each file is decoded at most once until
        // release().
        if (texture == null) {
            String filename = fileList.get(frameIndex);
            try {
                if (assetManager == null) {
                    texture = Texture.create(filename);
                } else {
                    texture = Texture.create(assetManager, filename);
                }
            } catch (IOException e) {
                // Converted to an unchecked exception, so the override keeps Sprite's signature.
                throw new RuntimeException("Fail to create texture from " + filename);
            }

            // The first loaded frame fixes the sprite size. Later frames of a different size are
            // only logged and do not change it.
            if (getWidth() < 0 && getHeight() < 0) {
                setWidth(texture.getWidth());
                setHeight(texture.getHeight());
            } else {
                // Check consistency.
                if (getWidth() != texture.getWidth() ||
                        getHeight() != texture.getHeight()) {
                    Log.v(TAG, "Textures in sequence have different width and height");
                }
            }
            textures[frameIndex] = texture;
        }

        // Every frame covers the whole texture, so coordinates depend only on the flip flags.
        computeTexCoords(outTexcoords);

        return texture;
    }

    /**
     * Example: FLIP_VERTICAL alone gives l=0, t=1, r=1, b=0, so the output is [0,1, 1,1, 0,0,
     * 1,0].
     */
    private void computeTexCoords(float[] outTexcoords) {
        // Indices of [Left | Top | Right | Bottom]
        float[] coords = new float[4];
        coords[0] = 0.f;
        coords[1] = 0.f;
        coords[2] = 1.f;
        coords[3] = 1.f;

        // Vertical flip will work as inverting coords
        if (hasFlag(getFlipFlags(), Sprite.FLIP_HORIZONTAL)) {
            // Change l, r.
            float temp = coords[0];
            coords[0] = coords[2];
            coords[2] = temp;
        }
        if (hasFlag(getFlipFlags(), Sprite.FLIP_VERTICAL)) {
            // Change t, b.
            float temp = coords[1];
            coords[1] = coords[3];
            coords[3] = temp;
        }

        // [ 0, 1]-------[2, 1]
        //    |             |
        //    |             |
        // [ 0, 3]-------[2, 3]
        outTexcoords[0] = coords[0];
        outTexcoords[1] = coords[1];

        outTexcoords[2] = coords[2];
        outTexcoords[3] = coords[1];

        outTexcoords[4] = coords[0];
        outTexcoords[5] = coords[3];

        outTexcoords[6] = coords[2];
        outTexcoords[7] = coords[3];
    }

    /**
     * Release Texture objects owned by this sprite.
     * <p/>
     * To avoid memory leak, release() must be called when you finish using it.
     */
    @Override
    public void release() {
        if (textures == null) {
            return;
        }

        for (Texture texture : textures) {
            if (texture != null) {
                texture.release();
            }
        }

        // Marks the sprite released: repeat calls return early and getTexture() throws.
        textures = null;
    }
}
