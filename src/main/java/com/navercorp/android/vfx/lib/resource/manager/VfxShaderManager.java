/*
 * Hands out compiled shaders, either from a source string or from a text file in the assets. A
 * cached idle shader with the same key is reused. Otherwise the shader is created and registered.
 */
package com.navercorp.android.vfx.lib.resource.manager;

import android.content.Context;

import com.navercorp.android.vfx.lib.Utils.TextFileReader;
import com.navercorp.android.vfx.lib.resource.VfxShader;

public class VfxShaderManager extends VfxBaseResourceManager {
    public VfxShaderManager(Context context) {
        super(context);
    }

    /**
     * Shaders default to sharable, so by default one compiled object serves every caller with the
     * same key.
     */
    public VfxShader requestShader(int shaderType, String[] shaderSourceInfo, boolean cacheable) {
        return requestShader(shaderType, shaderSourceInfo, true, cacheable);
    }

    public VfxShader requestShader(int shaderType, String[] shaderSourceInfo, boolean sharable, boolean cacheable) {
        // Element 0 of shaderSourceInfo is only an identity for the key, and element 1 is the
        // source text. For example, {"blur", src} with sharable true gives "blur_" plus the type
        // plus "_true". The cacheable flag is not in the key.
        String keyString = shaderSourceInfo[0] + "_" + shaderType + "_" + sharable;

        if (getCache().isExistAvailableResource(keyString)) {
            return (VfxShader) requestResourceFromCache(keyString);
        }

        VfxShader shader = new VfxShader();
        shader.create(shaderType, shaderSourceInfo[1]);
        shader.setCacheable(cacheable);
        shader.setSharable(sharable);
        shader.setKeyString(keyString);

        notifyingAllocatedResourceCreation(shader);

        return shader;
    }

    public VfxShader requestShaderFromAsset(int shaderType, String fileNameFromAsset, boolean cacheable) {
        return requestShaderFromAsset(shaderType, fileNameFromAsset, true, cacheable);
    }

    public VfxShader requestShaderFromAsset(int shaderType, String fileNameFromAsset,
                                            boolean sharable, boolean cacheable) {
        // The asset file name serves as the identity, so the file is read only when no matching
        // idle shader exists.
        String keyString = fileNameFromAsset + "_" + shaderType + "_" + sharable;

        if (getCache().isExistAvailableResource(keyString)) {
            return (VfxShader) requestResourceFromCache(keyString);
        }
        String source = TextFileReader.readTextFileFromAsset(getAssetManager(), fileNameFromAsset);

        VfxShader shader = new VfxShader();
        shader.create(shaderType, source);
        shader.setCacheable(cacheable);
        shader.setSharable(sharable);
        shader.setKeyString(keyString);

        notifyingAllocatedResourceCreation(shader);

        return shader;
    }

    public void returnShader(VfxShader shader) {
        returnResource(shader);
    }

    /**
     * This releases every shader in this manager's cache, including ones handed out.
     */
    public void clearShaders() {
        getCache().clearCaches();
    }
}
