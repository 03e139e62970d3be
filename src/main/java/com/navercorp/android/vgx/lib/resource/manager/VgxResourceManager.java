/*
 * Bundles one manager for each GL resource kind and forwards frame and surface events to all five
 * in a fixed order. onSurfaceCreated gives each manager the current context, which releases
 * resources made under a different one. onPostDrawFrame ages and frees idle cached resources after
 * each frame, and release frees everything the managers hold. Static state holds the asset
 * directory for shader sources and a process-wide VgxResourceMap. That map links integer resource
 * IDs to image paths under LUT and blend folders.
 */
package com.navercorp.android.vgx.lib.resource.manager;

import android.content.res.AssetManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class VgxResourceManager {

    // Asset 으로부터 읽어들이는 Shader Resource 가 위치 하는 Directory. ( Default : assets/glsl/ )
    private static String shaderDirName = "glsl";
    /**
     * Built once, when the class loads, from the default directory name. setVgxShaderPath replaces
     * it later. File.separator is appended in both cases, giving "glsl/" on Android by default.
     */
    private static String shaderAssetPath = shaderDirName + File.separator;

    /**
     * Resource 의 resourcePath 를 지정 할 수 있다.
     */
    private static VgxResourceMap resourceMap = new VgxResourceMap();
    public static VgxResourceMap getVgxResourceMap() {
        return resourceMap;
    }
    /**
     * The field is static, so the new map is what every later getVgxResourceMap call returns,
     * across all instances.
     */
    public static void setVgxResourceMap(VgxResourceMap vgxResourceMap) {
        resourceMap = vgxResourceMap;
    }

    /**
     * assets/ 으로 부터  ShaderSource 를 읽어들이는 Directory의 경로를 지정해주는 method 입니다.
     * @param shaderPath assets/ 으로 부터의 상대 경로
     */
    public static void setVgxShaderPath( final String shaderPath ) {
        // The separator is appended here, so a shaderPath that already ends in a slash ends up
        // with two.
        shaderAssetPath = shaderPath + File.separator;
    }
    public static String getVgxShaderAssetPath() {
        return shaderAssetPath;
    }


    private TextureManager textureManager;
    private FrameBufferManager frameBufferManager;
    private VertexBufferManager vertexBufferManager;
    private ProgramManager programManager;
    private ShaderManager shaderManager;



    /**
     * All five managers share the one AssetManager, but each owns its own ResourceCache. A key
     * made in one manager is therefore never looked up in another.
     */
    public VgxResourceManager( AssetManager assetManager ) {
        textureManager = new TextureManager( assetManager );
        frameBufferManager = new FrameBufferManager( assetManager );
        vertexBufferManager = new VertexBufferManager( assetManager );
        programManager = new ProgramManager( assetManager );
        shaderManager = new ShaderManager( assetManager );
    }


    public TextureManager getTextureManager() {
        return textureManager;
    }


    public FrameBufferManager getFBufferManager() {
        return frameBufferManager;
    }


    public VertexBufferManager getVBufferManager() {
        return vertexBufferManager;
    }


    public ProgramManager getProgramManager() {
        return programManager;
    }


    public ShaderManager getShaderManager() {
        return shaderManager;
    }



    /**
     * The base onPreDraw has an empty body and none of the five manager classes overrides it, so
     * this call does no work.
     */
    public void onPreDrawFrame() {
        textureManager.onPreDraw();
        frameBufferManager.onPreDraw();
        vertexBufferManager.onPreDraw();
        programManager.onPreDraw();
        shaderManager.onPreDraw();
    }


    /**
     * Meant to run once per frame after drawing. Each call lowers the life count of every idle
     * non-sharable cached resource by one, so the number of frames decides when those resources
     * are freed.
     */
    public void onPostDrawFrame() {
        textureManager.releaseUnused();
        frameBufferManager.releaseUnused();
        vertexBufferManager.releaseUnused();
        programManager.releaseUnused();
        shaderManager.releaseUnused();
    }


    /**
     * Passing the same GL10 object again leaves all resources alone. A different object makes
     * every manager release its cached, in-use and uncached resources before new ones are
     * obtained.
     */
    public void onSurfaceCreated( GL10 gl ) {
        textureManager.setGlContext( gl );
        frameBufferManager.setGlContext( gl );
        vertexBufferManager.setGlContext( gl );
        programManager.setGlContext( gl );
        shaderManager.setGlContext( gl );
    }


    /**
     * Frees every resource that each manager holds in its cache, its in-use list and its uncached
     * list.
     */
    public void release() {
        textureManager.releaseAll();
        frameBufferManager.releaseAll();
        vertexBufferManager.releaseAll();
        programManager.releaseAll();
        shaderManager.releaseAll();
    }

    /**
     * 자원의 Resource ID 와 resourcePath 를 맵핑하는 Map 을 가지는 class 입니다.
     */
    public static class VgxResourceMap {
        // base_path
        private static String lutFolder = "luts";
        /**
         * These folder names are used only by the no-argument constructor.
         */
        private static String blendFolder = "blend";

        // Resource 사용을 위한 ID 값 Start - 임의로 지정 합니다.
        public static final int STR_BLEND_SCALE_IMAGE    = 10001;
        public static final int STR_BLEND_SPECTRUM       = 10002;
        public static final int STR_BLEND_TEXT_FLIP_HALF = 10003;
        public static final int STR_LUT_PRISM            = 10004;
        public static final int STR_LUT_TONE             = 10005;
        public static final int STR_LUT_MIRROR_GREEN     = 10006;
        public static final int STR_LUT_MONO             = 10007;
        public static final int STR_LUT_MULTIPLE         = 10008;
        public static final int STR_LUT_RB               = 10009;
        public static final int STR_LUT_YB               = 10010;
        public static final int STR_LUT_SCALE            = 10011;
        public static final int STR_LUT_VHS              = 10012;
        // Resource 사용을 위한 ID 값 End

        // Default Resource Path
        public static final String DEFAULT_STR_BLEND_SCALE_IMAGE     = "Scale_source_image.png";
        public static final String DEFAULT_STR_BLEND_SPECTRUM        = "spectrum.png";
        public static final String DEFAULT_STR_BLEND_TEXT_FLIP_HALF  = "VHS_image_TEXT_flip_half.png";
        public static final String DEFAULT_STR_LUT_PRISM             = "LUT_PRISM.png";
        public static final String DEFAULT_STR_LUT_TONE              = "LUT_tone.png";
        public static final String DEFAULT_STR_LUT_MIRROR_GREEN      = "Mirror_Green.png";
        public static final String DEFAULT_STR_LUT_MONO              = "Mono01.png";
        public static final String DEFAULT_STR_LUT_MULTIPLE          = "multiplelutset.png";
        public static final String DEFAULT_STR_LUT_RB                = "RB01.png";
        public static final String DEFAULT_STR_LUT_YB                = "YB01.png";
        public static final String DEFAULT_STR_LUT_SCALE             = "Scale01.png";
        public static final String DEFAULT_STR_LUT_VHS               = "VHS01.png";

        /**
         * Starts filled with a folder-plus-default-name path for each of the twelve ID constants.
         * setResourcePath can replace an entry or add a new ID.
         */
        private Map<Integer, String> resourcePaths = new HashMap<>();

        /**
         * Tells callers whether the stored paths are relative to assets/ or point somewhere else.
         * The map itself never opens a path.
         */
        private boolean fromAsset;
        public boolean getFromAsset() {
            return fromAsset;
        }


        public VgxResourceMap() {
            // Example: with these defaults, STR_LUT_MONO maps to "luts/Mono01.png".
            this( true, lutFolder, blendFolder );
        }


        /**
         *
         * @param fromAsset true : assets/ 에 위치하는 Resource 일 경우, false : 그 외에 path 에 위치하는 Resource 일 경우
         * @param lutfolder lut resource 가 위치한 folder path.
         * @param blendfolder blend resource 가 위치한 folder path.
         *                    ex. assets/luts/Mirror_Green.png, assets/blend/Scale_source_image.png -> lutfolder="luts", blendfolder="blend"
         */
        public VgxResourceMap( boolean fromAsset, String lutfolder, String blendfolder ) {
            // A forward slash is appended here, not File.separator. For example, blendfolder
            // "blend" maps STR_BLEND_SPECTRUM to "blend/spectrum.png".
            String lutPath = lutfolder + "/";
            String blendPath = blendfolder + "/";
            this.fromAsset = fromAsset;

            resourcePaths.put( STR_BLEND_SCALE_IMAGE, blendPath + DEFAULT_STR_BLEND_SCALE_IMAGE );
            resourcePaths.put( STR_BLEND_SPECTRUM, blendPath + DEFAULT_STR_BLEND_SPECTRUM );
            resourcePaths.put( STR_BLEND_TEXT_FLIP_HALF, blendPath + DEFAULT_STR_BLEND_TEXT_FLIP_HALF );
            resourcePaths.put( STR_LUT_PRISM, lutPath + DEFAULT_STR_LUT_PRISM );
            resourcePaths.put( STR_LUT_TONE, lutPath + DEFAULT_STR_LUT_TONE );
            resourcePaths.put( STR_LUT_MIRROR_GREEN, lutPath + DEFAULT_STR_LUT_MIRROR_GREEN );
            resourcePaths.put( STR_LUT_MONO, lutPath + DEFAULT_STR_LUT_MONO );
            resourcePaths.put( STR_LUT_MULTIPLE, lutPath + DEFAULT_STR_LUT_MULTIPLE );
            resourcePaths.put( STR_LUT_RB, lutPath + DEFAULT_STR_LUT_RB );
            resourcePaths.put( STR_LUT_YB, lutPath + DEFAULT_STR_LUT_YB );
            resourcePaths.put( STR_LUT_SCALE, lutPath + DEFAULT_STR_LUT_SCALE );
            resourcePaths.put( STR_LUT_VHS, lutPath + DEFAULT_STR_LUT_VHS );
        }


        public Map<Integer, String> getResourceMap() {
            // Returns the live map, so changes made through it show up in later getResourcePath
            // calls.
            return resourcePaths;
        }


        public String getResourcePath( int id ) {
            // Returns null for an ID that has no entry.
            return resourcePaths.get( id );
        }


        public void setResourcePath( int id, String path ) {
            // Replaces any path already stored for the ID.
            resourcePaths.put( id, path );
        }
    }
}
