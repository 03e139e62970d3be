/*
 * Base of the filters. It owns a shader program, draws one textured pass from source sprites into
 * a destination framebuffer, and lets subclasses add uniforms and textures through hooks. create
 * obtains shaders and a program from the resource manager and reads the attribute and uniform
 * locations. drawFrame binds the program and vertex data, calls onPreDraw, binds the first source,
 * draws, then calls onPostDraw and undoes its bindings. release returns the program and shaders to
 * their managers, so create must be called again before the next draw.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.renderscript.Matrix4f;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.gl.Shader2;
import com.navercorp.android.vgx.lib.gl.ShaderProgram;
import com.navercorp.android.vgx.lib.gl.VertexBuffer;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.HashMap;
import java.util.Map;

public class VgxFilter {

  /**
   * The first entry is a name and the second is the GLSL text; both are handed to the shader
   * manager.
   */
  public static final String[] DEFAULT_VERTEX_SHADER_SOURCE = {
          "DEFAULT_VERTEX_SHADER",
          "attribute vec4 aVertexPosition;\n" +
                  "attribute vec4 aTextureCoord;\n" +
                  "varying vec2 vTextureCoord;\n" +
                  "void main() {\n" +
                  "    gl_Position = aVertexPosition;\n" +
                  "    vTextureCoord = aTextureCoord.xy;\n" +
                  "}"};

  /**
   * Texture coordinates outside 0..1 produce opaque green; all others sample uSampler0 unchanged.
   */
  public static final String[] DEFAULT_FRAGMENT_SHADER_SOURCE = {
          "DEFAULT_FRAGMENT_SHADER",
          "precision mediump float;\n" +
                  "varying vec2 vTextureCoord;\n" +
                  "uniform sampler2D uSampler0;\n" +
                  "void main() {\n" +
                  "    if(vTextureCoord.x < 0.0 ||\n" +
                  "        vTextureCoord.y < 0.0 ||\n" +
                  "        vTextureCoord.x > 1.0 ||\n" +
                  "        vTextureCoord.y > 1.0) {\n" +
                  "        gl_FragColor = vec4(0, 1, 0, 1);\n" +
                  "    } else {\n" +
                  "        gl_FragColor = texture2D(uSampler0, vTextureCoord);\n" +
                  "    }\n" +
                  "}"};

  // Variables
  //----------------------------------------------------------------------------------------------
  protected String filterName = "Filter";

  // Shaders
  private ShaderProgram program = null;
  private Shader2 vertexShader = null;
  private Shader2 fragmentShader = null;

  // Attributes
  private int vertexPositionLocation;
  private int textureCoordLocation;

  // Uniforms
  private int samplerLocation;

  // Textures
  private int textureUnitIndex;

  /**
   * Set by createProgram and cleared by release; subclasses use it to load their own textures.
   */
  protected VgxResourceManager resourceManager = null;

  private void resetTextureUnit() {
    this.textureUnitIndex = 0;
  }

  protected ShaderProgram getProgram() {
    return this.program;
  }

  /**
   * Enables the attribute array, then points it at the bound buffer's floats with the given size,
   * stride and byte offset. A negative location, which is what a shader without the attribute
   * gives, is logged and skipped.
   */
  protected void useVertices(int location, int size, int stride, int offset, VertexBuffer vbuffer) {
    if (location < 0) {
      Log.e(
              "VGX", this.filterName + " Filter.useVertices() >> Invalid" +
              " location (" + location + ").");
      return;
    }

    GLES20.glEnableVertexAttribArray(location);

    if (vbuffer == null || !vbuffer.isCreated()) {
      Log.e("VGX", this.filterName + " Filter.useVertices() >> VBuffer is not created.");
      return;
    }

    vbuffer.bind();
    GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, stride, offset);

    return;
  }

  protected void useTexture(int location, VgxSprite sprite) {
    // Neither failure uses up a texture unit.
    if (sprite == null || !sprite.isTextureCreated()) {
      Log.e("VGX", this.filterName + " Filter.useTexture() >> Texture is not created.");
      return;
    }
    if (location < 0) {
      Log.e(
              "VGX", this.filterName + " Filter.useTexture() >> Invalid location (" + location + ").");
      return;
    }

    // Example: a subclass that binds one texture in onPreDraw gets unit 0, and the main source
    // then gets unit 1.
    GLES20.glActiveTexture(
            GLES20.GL_TEXTURE0 + this.textureUnitIndex);
    sprite.bindTexture();
    GLES20.glUniform1i(location, this.textureUnitIndex++);
    // Restores unit 0 as the active unit, so later texture binds elsewhere do not land on the unit
    // just used.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
  }

  protected void disuseVertices(int location, VertexBuffer vbuffer) {
    if (location < 0) {
      Log.e(
              "VGX", this.filterName + " Filter.useVertices() >> Invalid" +
              " location (" + location + ").");
      return;
    }

    GLES20.glDisableVertexAttribArray(location);

    if (vbuffer == null || !vbuffer.isCreated()) {
      Log.e("VGX", this.filterName + " Filter.disuseVertices() >> VBuffer is not created.");
      return;
    }

    vbuffer.unbind();
  }

  protected void unuseTexture(VgxSprite sprite) {
    // Relies on the sprite to unbind its own texture.
    sprite.unbindTexture();
  }

  protected void onPostDraw(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
  }


  protected void createProgram(VgxResourceManager vgxResourceManager, String vertexShaderPath, String fragmentShaderPath) {
    this.createProgram(vgxResourceManager, vertexShaderPath, fragmentShaderPath,
            true, true, true, true);
  }

  /**
   * The four flags are passed unchanged to the shader and program managers, which interpret them.
   */
  protected void createProgram(VgxResourceManager vgxResourceManager, String vertexShaderPath, String fragmentShaderPath, boolean cachedVS, boolean cachedFS, boolean unique, boolean cachedPrg) {
    this.resourceManager = vgxResourceManager;

    this.vertexShader = this.resourceManager.getShaderManager().obtainShaderFromAsset(
            GLES20.GL_VERTEX_SHADER, vertexShaderPath, unique, cachedVS);

    this.fragmentShader = this.resourceManager.getShaderManager().obtainShaderFromAsset(
            GLES20.GL_FRAGMENT_SHADER, fragmentShaderPath, unique, cachedFS);

    this.program = this.resourceManager.getProgramManager().obtainProgram(this.vertexShader,
            this.fragmentShader, unique, cachedPrg);

    // The program is bound while locations are read and onProgramLinked runs, so a subclass hook
    // may also set uniform values there; it is unbound again afterwards.
    this.program.bind();
    this.samplerLocation = this.program.getUniformLocation("uSampler0");

    this.vertexPositionLocation = this.program.getAttribLocation("aVertexPosition");
    this.textureCoordLocation = this.program.getAttribLocation("aTextureCoord");
    onProgramLinked();

    this.program.unbind();
  }

  protected void createProgram(VgxResourceManager vgxResourceManager, String[] vertexShaderSource, String[] fragmentShaderSource) {
    this.createProgram(vgxResourceManager, vertexShaderSource, fragmentShaderSource,
            true, true, true, true);
  }

  /**
   * Same steps as the asset-path version, with each shader given as an array laid out like
   * DEFAULT_VERTEX_SHADER_SOURCE.
   */
  protected void createProgram(VgxResourceManager vgxResourceManager, String[] vertexShaderSource, String[] fragmentShaderSource, boolean cachedVS, boolean cachedFS, boolean useKey, boolean cachedPrg) {
    this.resourceManager = vgxResourceManager;

    this.vertexShader = this.resourceManager.getShaderManager().obtainShaderFromSources(
            GLES20.GL_VERTEX_SHADER, vertexShaderSource, useKey, cachedVS);

    this.fragmentShader = this.resourceManager.getShaderManager().obtainShaderFromSources(
            GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource, useKey, cachedFS);

    this.program = this.resourceManager.getProgramManager().obtainProgram(this.vertexShader,
            this.fragmentShader, useKey, cachedPrg);

    this.program.bind();
    this.samplerLocation = this.program.getUniformLocation("uSampler0");

    this.vertexPositionLocation = this.program.getAttribLocation("aVertexPosition");
    this.textureCoordLocation = this.program.getAttribLocation("aTextureCoord");
    onProgramLinked();

    this.program.unbind();
  }

  protected void onProgramLinked() {

  }

  protected void onPreDraw(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
  }

  protected void onRelease() {
  }

  public void create(VgxResourceManager vgxResourceManager) {
    // Uses the built-in pass-through shaders, so a plain VgxFilter copies source 0 into the
    // destination area.
    this.createProgram(vgxResourceManager,
            DEFAULT_VERTEX_SHADER_SOURCE,
            DEFAULT_FRAGMENT_SHADER_SOURCE);
  }

  public void destroy() {
  }

  public void drawFrame(VgxSprite dstSprite, VgxSprite src0Sprite, Rect roi) {
    // Wraps the single source under key 0, which is where drawFrame reads the main texture and the
    // vertex buffer.
    Map<Integer, VgxSprite> srcSprites = new HashMap<Integer, VgxSprite>();
    srcSprites.put(0, src0Sprite);
    this.drawFrame(dstSprite, srcSprites, roi);
  }

  public void drawFrame(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
    this.program.bind();

    // The vertex layout comes from source 0: attribute 0 is the position and attribute 1 the
    // texture coordinate.
    VertexBuffer vbuffer = srcSprites.get(0).getVbuffer();

    this.useVertices(this.vertexPositionLocation, vbuffer.getAttributeSize(0), vbuffer.getStride(), vbuffer.getAttributeOffset(0), vbuffer);
    this.useVertices(this.textureCoordLocation, vbuffer.getAttributeSize(1), vbuffer.getStride(), vbuffer.getAttributeOffset(1), vbuffer);

    this.resetTextureUnit(); // The texture unit value is incremented by useTexture().
    // roi is in pixels; Rect(0, 0, 640, 360), for example, maps drawing to a 640x360 area at the
    // origin.
    GLES20.glViewport(roi.left, roi.top, roi.width(), roi.height());

    // Runs after the unit counter is reset and before uSampler0 is bound, so subclass textures
    // take the lowest units.
    this.onPreDraw(dstSprite, srcSprites, roi);

    this.useTexture(this.samplerLocation, srcSprites.get(0));

    // A null destination, or one without a framebuffer, draws to framebuffer 0, the default one.
    if (dstSprite != null && dstSprite.isFramebufferCreated()) {
      dstSprite.bindFramebuffer();
    } else {
      GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    GLES20.glDrawArrays(vbuffer.getDrawMode(), 0, vbuffer.getVertexCount());

    if (dstSprite != null && dstSprite.isFramebufferCreated()) {
      dstSprite.unbindFramebuffer();
    }

    // Bindings are undone in reverse order of setup: source texture, subclass cleanup in
    // onPostDraw, vertex attributes, then the program.
    this.unuseTexture(srcSprites.get(0));

    this.onPostDraw(dstSprite, srcSprites, roi);

    this.disuseVertices(this.vertexPositionLocation, vbuffer);
    this.disuseVertices(this.textureCoordLocation, vbuffer);

    this.program.unbind();
  }

  public String getFilterName() {
    return this.filterName;
  }

  // Public
  //----------------------------------------------------------------------------------------------
  public void onTouch(View v, MotionEvent ev, int screenWidth, int screenHeight,
                      Matrix4f projectionInv) {
  }

  public void release() {
    // Each resource is released once and then nulled, so a second release call skips them and only
    // runs onRelease again.
    if (this.program != null) {
      this.resourceManager.getProgramManager().releaseProgram(this.program);
      this.program = null;
    }
    if (this.fragmentShader != null) {
      this.resourceManager.getShaderManager().releaseShader(this.fragmentShader);
      this.fragmentShader = null;
    }
    if (this.vertexShader != null) {
      this.resourceManager.getShaderManager().releaseShader(this.vertexShader);
      this.vertexShader = null;
    }

    this.onRelease();

    // After this, create must be called again before drawing.
    this.resourceManager = null;
  }

  public void setParam(String paramName, String[] params) {
  }
}
