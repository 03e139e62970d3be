/*
 * Builds shader programs from a vertex and fragment shader pair. It reuses a cached program with
 * the same key when one is available, and otherwise creates a new one and registers it through
 * retain.
 */
package com.navercorp.android.vgx.lib.resource.manager;

import android.content.res.AssetManager;

import com.navercorp.android.vgx.lib.gl.Shader2;
import com.navercorp.android.vgx.lib.gl.ShaderProgram;

public class ProgramManager extends BaseResourceManager {

    public ProgramManager(AssetManager assetManager) {
        super( assetManager );
    }


    public ShaderProgram obtainProgram( Shader2 vtxShader, Shader2 fragShader, boolean sharable, boolean cacheEnable ) {
        // The key is made from both shader keys and the cacheEnable flag. The sharable flag is not
        // part of it, so a lookup can return a program whose sharable flag differs from the one
        // asked for.
        String cacheKey = vtxShader.getKey() + "_" + fragShader.getKey() + "_" + cacheEnable;

        if ( getCache().hasEntry( cacheKey ) )
            return ( ShaderProgram ) fetchCached( cacheKey );

        ShaderProgram program = new ShaderProgram();
        program.setShaders( vtxShader, fragShader );
        program.setCacheEnabled( cacheEnable );
        program.setSharable( sharable );
        program.setKey( cacheKey );

        retain( program );

        return program;
    };


    public void releaseProgram( ShaderProgram program ) {
        discard( program );
    }
}
