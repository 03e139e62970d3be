/*
 * Hands out linked shader programs keyed by the keys of their two shaders. It returns an idle
 * cached program on a match and otherwise creates and registers a new one.
 */
package com.navercorp.android.vfx.lib.resource.manager;

import android.content.Context;

import com.navercorp.android.vfx.lib.resource.VfxProgram;
import com.navercorp.android.vfx.lib.resource.VfxShader;

public class VfxProgramManager extends VfxBaseResourceManager {
    public VfxProgramManager(Context context) {
        super(context);
    }

    /**
     * Unlike the framebuffer and texture defaults, this overload makes the program sharable.
     */
    public VfxProgram requestProgram(VfxShader vertexShader, VfxShader fragmentShader,
                                     boolean cacheable) {
        return requestProgram(vertexShader, fragmentShader, true, cacheable);
    }

    /**
     * The key joins both shader keys with the sharable and cacheable flags.
     * Shaders must already have their key strings set, as the managers do on creation.
     */
    public VfxProgram requestProgram(VfxShader vertexShader, VfxShader fragmentShader,
                                     boolean sharable, boolean cacheable) {
        // For example, shader keys "A" and "B" with sharable true and cacheable false give
        // "A_B_true_false". Because both flags are in the key, a cacheable and a non-cacheable
        // request never share an entry.
        String keyString = vertexShader.getKeyString() + "_" + fragmentShader.getKeyString() + "_" + sharable + "_" + cacheable;

        if (getCache().isExistAvailableResource(keyString)) {
            return (VfxProgram) requestResourceFromCache(keyString);
        }

        VfxProgram program = new VfxProgram();
        program.create(vertexShader, fragmentShader);
        program.setCacheable(cacheable);
        program.setSharable(sharable);
        program.setKeyString(keyString);

        notifyingAllocatedResourceCreation(program);

        return program;
    }

    public void returnProgram(VfxProgram program) {
        returnResource(program);
    }

    /**
     * Programs that are handed out are released too, since the cache's allocated list is cleared
     * along with the map.
     */
    public void clearPrograms() {
        getCache().clearCaches();
    }
}
