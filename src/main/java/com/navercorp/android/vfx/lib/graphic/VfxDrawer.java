/*
 * Draws one vertex buffer with a GL program built from two shaders, which it requests from the
 * context's shader and program managers. The default shaders pass each vertex's position, color
 * and point size straight through. create must run before drawFrame, because drawFrame uses the
 * program and the attribute locations that create stores. release hands the program and shaders
 * back to their managers. drawFrame binds the program and connects three attribute channels from
 * the buffer. It then draws into the sprite's framebuffer or the default one and undoes every
 * binding. Subclasses join in through onCreate, onPreDrawArrays, onPostDrawArrays and onRelease.
 */
package com.navercorp.android.vfx.lib.graphic;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxProgram;
import com.navercorp.android.vfx.lib.resource.VfxShader;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.HashMap;
import java.util.Map;

public class VfxDrawer {
    /**
     * Each array holds two entries, an identifying string and then the GLSL source, and the whole
     * array goes to requestShader; only the x component of aVertexSize becomes the point size.
     */
    public static final String[] DRAWING_VERTEX_SHADER_SOURCE = {"DRAWING_VERTEX_SHADER",
            "attribute vec4 aVertexPosition;\n" +
            "attribute vec4 aVertexColor;\n" +
            "attribute vec4 aVertexSize;\n" +
            "varying vec4 vVertexColor;\n" +
            "void main() {\n" +
            "    gl_Position = aVertexPosition;\n" +
            "    gl_PointSize = aVertexSize.x;\n" +
            "    vVertexColor = aVertexColor;\n" +
            "}"
    };
    public static final String[] DRAWING_FRAGMENT_SHADER_SOURCE = {"DRAWING_FRAGMENT_SHADER",
            "precision mediump float;\n" +
            "varying vec4 vVertexColor;\n" +
            "void main() {\n" +
            "    gl_FragColor = vVertexColor;\n" +
            "}"
    };

    /**
     * These are filled in create and handed back in release, where each is nulled so that a second
     * release skips them.
     */
    private VfxProgram mProgram = null;
    private VfxShader mVertexShader = null;
    private VfxShader mFragShader = null;

    /**
     * Attribute locations are cached once in create while the program is bound; drawFrame reuses
     * them on every call.
     */
    private int mVertexCoordLocation;
    private int mVertexColorLocation;
    private int mVertexSizeLocation;

    /**
     * This is protected so subclasses can reach the resource managers; release clears it only
     * after onRelease, so onRelease can still use it.
     */
    protected VfxContext mVfxContext = null;

    /**
     * Drawer 를 생성한다.
     */
    public void create(VfxContext vfxContext) {
        // The default pipeline is a flat-colored draw of points or primitives, with no texture
        // sampling.
        create(vfxContext, DRAWING_VERTEX_SHADER_SOURCE, DRAWING_FRAGMENT_SHADER_SOURCE);
    }

    protected void create(VfxContext vfxContext, String[] vertexShader, String[] fragShader) {
        // All four cache flags are true on this path.
        create(vfxContext, vertexShader, fragShader, true, true, true, true);
    }

    /**
     * shaderKeepCache is passed to requestShader before each per-shader flag, and it is also the
     * program request's third argument, so one flag affects all three requests.
     */
    protected void create(VfxContext vfxContext, String[] vertexShader, String[] fragShader,
                          boolean vertexShaderKeepCache, boolean fragShaderKeepCache, boolean shaderKeepCache,
                          boolean programKeepCache
    ) {
        mVfxContext = vfxContext;

        //ShaderManager 에서 관리하는 Shader 생성
        mVertexShader = mVfxContext.getResourceManager().getShaderManager()
                .requestShader(GLES20.GL_VERTEX_SHADER, vertexShader, shaderKeepCache, vertexShaderKeepCache);
        //ShaderManager 에서 관리하는 Shader 생성
        mFragShader = mVfxContext.getResourceManager().getShaderManager()
                .requestShader(GLES20.GL_FRAGMENT_SHADER, fragShader, shaderKeepCache, fragShaderKeepCache);
        //ProgramManager 에서 관리하는 Program 생성
        mProgram = mVfxContext.getResourceManager().getProgramManager()
                .requestProgram(mVertexShader, mFragShader, shaderKeepCache, programKeepCache);

        // The program must be bound while locations are queried and while onCreate runs; it is
        // unbound again before returning.
        mProgram.use();

        //Program 에서 사용될 Attribute 에 대한 Location 획득
        mVertexCoordLocation = mProgram.getAttribLocation("aVertexPosition");
        mVertexColorLocation = mProgram.getAttribLocation("aVertexColor");
        mVertexSizeLocation = mProgram.getAttribLocation("aVertexSize");

        //callback
        onCreate();

        //program unbind
        mProgram.disuse();
    }

    /**
     * Only the buffer at key 0 is read; the other map entries reach only the hooks. Channels 0, 1
     * and 2 of that buffer feed position, color and size and share a single stride.
     */
    public void drawFrame(VfxSprite image, Map<Integer, VfxVBuffer> vertices, Rect viewport){
        mProgram.use();

        VfxVBuffer vbuffer = vertices.get(0);
        useVertices(mVertexCoordLocation, vbuffer.getChannelSize(0), vbuffer.getStride(), vbuffer.getOffset(0), vbuffer);
        useVertices(mVertexColorLocation, vbuffer.getChannelSize(1), vbuffer.getStride(), vbuffer.getOffset(1), vbuffer);
        useVertices(mVertexSizeLocation, vbuffer.getChannelSize(2), vbuffer.getStride(), vbuffer.getOffset(2), vbuffer);
        // The viewport is set before onPreDrawArrays, so a subclass hook can still override it or
        // add uniforms.
        GLES20.glViewport(viewport.left, viewport.top, viewport.width(), viewport.height());

        onPreDrawArrays(image, vertices, viewport);

        // If the sprite is null or has no framebuffer, the draw goes to framebuffer 0, the default
        // window surface.
        if(image != null && image.isFramebufferCreated()){
            image.bindFramebuffer();
        }else{
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        GLES20.glDrawArrays(vbuffer.getDrawMode(), 0, vbuffer.getVertexCount());
        // The sprite framebuffer is unbound right after the draw, so the post hook runs with it
        // detached.
        if(image != null && image.isFramebufferCreated()){
            image.unbindFramebuffer();
        }

        onPostDrawArrays(image, vertices, viewport);

        // Attributes are disabled only after onPostDrawArrays, so that hook can still issue draws
        // using them.
        disuseVertices(mVertexCoordLocation, vbuffer);
        disuseVertices(mVertexColorLocation, vbuffer);
        disuseVertices(mVertexSizeLocation, vbuffer);

        mProgram.disuse();
    }

    /**
     * Wraps a single buffer under key 0, the only key the map version reads.
     */
    public void drawFrame(VfxSprite image, VfxVBuffer vbuffer, Rect viewport){
        Map<Integer, VfxVBuffer> vertices = new HashMap<Integer, VfxVBuffer>();
        vertices.put(0, vbuffer);
        drawFrame(image, vertices, viewport);
    }

    /**
     * Drawer 가 가지고 있는 자원을 해제한다.
     */
    public void release() {
        // 해당 Drawer 를 위해 ProgramManager 에 요청하여 받아온 Program 에 대해 반납작업 수행
        if(mProgram != null){
            mVfxContext.getResourceManager().getProgramManager().returnProgram(mProgram);
            mProgram = null;
        }

        // 해당 Drawer 를 위해 ShaderManager 에 요청하여 받아온 FragShader 에 대해 반납작업 수행
        if(mFragShader != null){
            mVfxContext.getResourceManager().getShaderManager().returnShader(mFragShader);
            mFragShader = null;
        }

        // 해당 Drawer 를 위해 ShaderManager 에 요청하여 받아온 VertexShader 에 대해 반납작업 수행
        if(mVertexShader != null){
            mVfxContext.getResourceManager().getShaderManager().returnShader(mVertexShader);
            mVertexShader = null;
        }

        // onRelease runs after the shared program and shaders are returned but while mVfxContext
        // is still set.
        onRelease();

        mVfxContext = null;
    }

    public void destroy() {
    }

    /**
     * Enables the attribute, binds the buffer and describes float data with channelSize
     * components, stride and offset. An invalid location or buffer is only logged, and the calls
     * below still run.
     */
    protected void useVertices(
            int location, int channelSize, int stride, int offset, VfxVBuffer vbuffer) {
        if (location < 0) {
            Log.e("Vfx", "Invalid location (" + location + ").");
        }
        GLES20.glEnableVertexAttribArray(location);
        if (vbuffer == null || !vbuffer.isCreated()) {
            Log.e("Vfx", "VBuffer is not created.");
        }
        vbuffer.bind();
        GLES20.glVertexAttribPointer(location, channelSize, GLES20.GL_FLOAT,
                false, stride, offset);
    }

    /**
     * Mirrors useVertices: it disables the attribute and unbinds the buffer, logging the same
     * conditions without stopping.
     */
    protected void disuseVertices(int location, VfxVBuffer vbuffer) {
        if (location < 0) {
            Log.e("Vfx", "Invalid location (" + location + ").");
        }
        GLES20.glDisableVertexAttribArray(location);
        if (vbuffer == null || !vbuffer.isCreated()) {
            Log.e("Vfx", "VBuffer is not created.");
        }
        vbuffer.unbind();
    }

    /**
     * Does nothing here; subclasses override it to take named string parameters.
     */
    public void setParam(String key, String[] value) {
    }

    /**
     * Does nothing by default; the inverse matrix lets subclasses map touch pixels into their own
     * space.
     */
    public void onTouch(View view, MotionEvent event, int pixelX, int pixelY, Matrix4f inverseMatrix) { }

    protected void onCreate() { }
    /**
     * 상속받은 Drawer 객체에서 자원해제가 필요할 경우 오버라이드 한다.
     */
    protected void onRelease() { }

    protected void onPreDrawArrays(VfxSprite image, Map<Integer, VfxVBuffer> vertices, Rect viewport) { }

    protected void onPostDrawArrays(VfxSprite image, Map<Integer, VfxVBuffer> vertices, Rect viewport) { }

    protected VfxProgram getProgram() { return mProgram; }
}
