/*
 * Base for one OpenGL ES 2.0 pass that samples an input texture onto a quad covering the viewport.
 * onDrawFrame is the per-frame entry point: it builds the shader program when uninitialized, or
 * while a BasicFilter's alpha is changing. It then calls handleSizeChange once after a size change
 * and finally drawFrame. Subclasses provide shader source and may override the attribute and
 * uniform hooks. Rotation is a count of quarter turns that selects one of four texture-coordinate
 * sets and swaps width and height on odd turns. Every GL call here must run on the thread that
 * owns the current GL context.
 */
package com.nhn.android.videosdklib.processlib;

import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.nhn.android.videosdklib.processlib.filter.BasicFilter;
import com.nhn.android.videosdklib.util.Logger;
import com.nhn.android.videosdklib.videofilterview.VideoInput;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class GLRenderer {

    public static final String ATTRIBUTE_POSITION = "a_Position";
    public static final String ATTRIBUTE_TEXCOORD = "a_TexCoord";
    public static final String VARYING_TEXCOORD = "v_TexCoord";
    public static final String UNIFORM_TEXTURE0 = "u_Texture0";
    protected static final String UNIFORM_TEXTUREBASE = "u_Texture";

    private int width;
    private int height;
    /**
     * Only used after setViewPort sets useViewPort.
     */
    private int viewPortX = -1, viewPortY = -1;
    private int viewPortWidth, viewPortHeight;
    private boolean useViewPort = false;
    private boolean isDestroy;

    private float red, blue, green, alpha;

    private boolean initialized = false;

    /**
     * Clockwise quarter turns, kept in 0..3 by the rotate methods, and used as the index into
     * textureVertices.
     */
    protected int curRotation;
    protected FloatBuffer[] textureVertices;

    /**
     * GL texture name sampled by drawFrame; 0 means there is nothing to draw.
     */
    protected int texture_in;

    private int vertexShaderHandle, fragmentShaderHandle;

    protected int programHandle;
    protected int positionHandle;
    protected int texCoordHandle;
    protected int textureHandle;


    protected FloatBuffer renderVertices;

    /**
     * Once customSizeSet is true, setWidth and setHeight stop changing the size; sizeChanged asks
     * onDrawFrame to call handleSizeChange once.
     */
    private boolean sizeChanged, customSizeSet;

    public GLRenderer() {
        // Four vertices of two floats each, in strip order lower-left, lower-right, upper-left,
        // upper-right, so GL_TRIANGLE_STRIP covers clip space with two triangles.
        setRenderVertices(new float[]{
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f});
        // Each set is 4 vertices × 2 floats × 4 bytes = 32 bytes of direct, native-order memory,
        // which GL reads directly.
        textureVertices = new FloatBuffer[4];
        textureVertices[0] = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureVertices[0].put(new float[]{0.0f, 0.0f, // lower left
                1.0f, 0.0f, // lower right
                0.0f, 1.0f, // upper left
                1.0f, 1.0f}).position(0);
        textureVertices[1] = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Each corner gets the coordinate its neighbour had in set 0, which is one quarter turn;
        // sets 2 and 3 continue the turn, so the index equals the number of quarter turns.
        textureVertices[1].put(new float[]{0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f}).position(0);
        textureVertices[2] = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureVertices[2].put(new float[]{1.0f, 1.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 0.0f,}).position(0);
        textureVertices[3] = ByteBuffer.allocateDirect(4 * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureVertices[3].put(new float[]{1.0f, 0.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                0.0f, 1.0f,}).position(0);

        curRotation = 0;
        texture_in = 0;
        customSizeSet = false;
        initialized = false;
        sizeChanged = false;

    }

    protected void setRenderVertices(float[] vertices) {
        // Four bytes per float.
        renderVertices = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

        renderVertices.put(vertices).position(0);
    }

    /**
     * curRotation은 90도씩 증가하는 방식으로 계산됨
     */
    public void rotateClockwise90Degrees(int n) {
        // For example, rotation 3 plus n = 2 gives 5 % 4 = 1.
        int total = curRotation + n;
        total = total % 4;
        curRotation = total;

        // An odd number of turns transposes the output, so width and height trade places.
        if ((n % 2) == 1) {
            int temp = width;
            width = height;
            height = temp;
        }
    }

    public void rotateCounterClockwise90Degrees(int n) {
        // A counter-clockwise turn of n is applied as 4 - n%4 clockwise turns; from rotation 1
        // with n = 1, (1 + 3) % 4 = 0.
        int total = curRotation + (4 - (n % 4));
        total = total % 4;
        curRotation = total;

        if ((n % 2) == 1) {
            int temp = width;
            width = height;
            height = temp;
        }
    }

    public void setRenderSize(int width, int height) {
        customSizeSet = true;
        // At an odd rotation the size is stored swapped, so that rotateReset, which swaps back,
        // restores the given width and height.
        if ((curRotation % 2) == 1) {
            this.width = height;
            this.height = width;
        } else {
            this.width = width;
            this.height = height;
        }
        sizeChanged = true;
    }

    public void setRenderSizeIgnoreRotation(int width, int height) {
        customSizeSet = true;
        // Stored as given even at an odd rotation.
        this.width = width;
        this.height = height;
        sizeChanged = true;

    }

    protected void passShaderValues() {

        renderVertices.position(0);
        // The stride is 8 bytes, two floats per vertex; the buffer is rewound so GL starts at the
        // first vertex.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 4 * 2, renderVertices);
        GLES20.glEnableVertexAttribArray(positionHandle);

        textureVertices[curRotation].position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 4 * 2, textureVertices[curRotation]);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        // Texture unit 0 is bound and the sampler uniform is set to 0 to match it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
        GLES20.glUniform1i(textureHandle, 0);
    }

    protected void bindShaderAttributes() {
        // Takes effect only before glLinkProgram, which is why initWithGLContext calls it between
        // attaching and linking.
        GLES20.glBindAttribLocation(programHandle, 0, ATTRIBUTE_POSITION);
        GLES20.glBindAttribLocation(programHandle, 1, ATTRIBUTE_TEXCOORD);
    }

    protected void initShaderHandles() {
        // Locations are queried after linking; GL returns -1 for a name the subclass shaders don't
        // declare.
        textureHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTURE0);
        positionHandle = GLES20.glGetAttribLocation(programHandle, ATTRIBUTE_POSITION);
        texCoordHandle = GLES20.glGetAttribLocation(programHandle, ATTRIBUTE_TEXCOORD);

    }

    /**
     * 외부에서 호출하는 함수로 GLERenderer들은, 이 onDrawFrame함수가 호출되면서, 각각 가지고 있는 drawFrame함수를 수행한다.
     * ( 각각의 Renderer들은 onDrawFrame함수를 직접 호출하지 않고, drawFrame 함수를 수행한다고 보면 된다.)
     */
    public void onDrawFrame() {
        checkGlError("onDrawFrame");
        if (isDestroy)
            return;
        // The old program and shaders are deleted before rebuilding, because this branch can run
        // every frame while a BasicFilter's alpha changes.
        if (initialized == false || ((this instanceof BasicFilter) && ((BasicFilter) this).isAlphaChanging())) {
            if (programHandle != 0) {
                GLES20.glDeleteProgram(programHandle);
                programHandle = 0;
            }
            if (vertexShaderHandle != 0) {
                GLES20.glDeleteShader(vertexShaderHandle);
                vertexShaderHandle = 0;
            }
            if (fragmentShaderHandle != 0) {
                GLES20.glDeleteShader(fragmentShaderHandle);
                fragmentShaderHandle = 0;
            }
            // A failure throws here before initialized is set, so the next frame tries again.
            initWithGLContext();
            initialized = true;
            checkGlError("initWithGLContext");
        }

        // Runs after initialization, so the program already exists when a subclass reacts to the
        // new size.
        if (sizeChanged) {
            handleSizeChange();
            sizeChanged = false;
            checkGlError("handleSizeChange");
        }
        checkGlError("before drawFrame");
        drawFrame();
        checkGlError("after drawFrame");
    }

    public void destroy() {
        // isDestroy is never cleared, so later onDrawFrame and drawFrame calls return at once.
        isDestroy = true;
        initialized = false;

        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }

        if (vertexShaderHandle != 0) {
            GLES20.glDeleteShader(vertexShaderHandle);
            vertexShaderHandle = 0;
        }

        if (fragmentShaderHandle != 0) {
            GLES20.glDeleteShader(fragmentShaderHandle);
            fragmentShaderHandle = 0;
        }
    }

    protected void initWithGLContext() {
        String vertexShader = getVertexShader();
        String fragmentShader = getFragmentShader();

        // One slot, reused for both compile checks and the link check.
        int[] link = new int[1];
        String log = "none";

        vertexShaderHandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        if (vertexShaderHandle != 0) {
            GLES20.glShaderSource(vertexShaderHandle, vertexShader);
            GLES20.glCompileShader(vertexShaderHandle);
            GLES20.glGetShaderiv(vertexShaderHandle, GLES20.GL_COMPILE_STATUS, link, 0);
            // On a compile failure the info log is read before the shader is deleted, and the
            // zeroed handle makes the check below throw with that log.
            if (link[0] == 0) {
                log = GLES20.glGetShaderInfoLog(vertexShaderHandle);
                GLES20.glDeleteShader(vertexShaderHandle);
                vertexShaderHandle = 0;
            }
        }
        if (vertexShaderHandle == 0) {
            throw new RuntimeException(this + ": Could not create vertex shader. Reason: " + log);
        }

        fragmentShaderHandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        if (fragmentShaderHandle != 0) {
            GLES20.glShaderSource(fragmentShaderHandle, fragmentShader);
            GLES20.glCompileShader(fragmentShaderHandle);
            GLES20.glGetShaderiv(fragmentShaderHandle, GLES20.GL_COMPILE_STATUS, link, 0);
            if (link[0] == 0) {
                log = GLES20.glGetShaderInfoLog(fragmentShaderHandle);
                GLES20.glDeleteShader(fragmentShaderHandle);
                fragmentShaderHandle = 0;
            }
        }
        if (fragmentShaderHandle == 0) {
            throw new RuntimeException(this + ": Could not create fragment shader. Reason: " + log);
        }

        programHandle = GLES20.glCreateProgram();
        if (programHandle != 0) {
            GLES20.glAttachShader(programHandle, vertexShaderHandle);
            GLES20.glAttachShader(programHandle, fragmentShaderHandle);

            // Attribute locations are bound between attaching and linking, which is the only point
            // where they apply.
            bindShaderAttributes();

            GLES20.glLinkProgram(programHandle);
            GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, link, 0);
            // On a link failure the two shaders stay in their fields and are deleted on the next
            // rebuild or on destroy.
            if (link[0] == 0) {
                GLES20.glDeleteProgram(programHandle);
                programHandle = 0;
            }
        }
        if (programHandle == 0) {
            throw new RuntimeException("Could not create program.");
        }

        // Shader handle들을 지정함
        initShaderHandles();
    }

    protected void drawFrame() {
        // Nothing is drawn until a texture name has been set.
        if (texture_in == 0)
            return;
        if (isDestroy)
            return;

        // The custom viewport applies only with a positive size; otherwise the full render size is
        // used.
        if (useViewPort && viewPortWidth > 0 && viewPortHeight > 0) {
            GLES20.glViewport(viewPortX, viewPortY, viewPortWidth, viewPortHeight);
        } else {
            GLES20.glViewport(0, 0, width, height);
        }

        GLES20.glUseProgram(programHandle);

        if (this instanceof VideoInput)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        if (this instanceof BasicFilter) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // The clear colour is set after the clear, so it applies to the next glClear; GL
            // clamps each component to 0..1.
            GLES20.glClearColor(255f, 255f, 255f, 0f);
        }

        passShaderValues();

        // Four strip vertices make the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void setBackgroundColour(float red, float green, float blue, float alpha) {
        setBackgroundRed(red);
        setBackgroundGreen(green);
        setBackgroundBlue(blue);
        setBackgroundAlpha(alpha);
    }

    public void checkGlError(String op) {
        int error;
        // glGetError reports one queued error per call, so the loop drains all of them.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Logger.e("SurfaceTest", op + ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

    public float getBackgroundAlpha() {
        return alpha;
    }

    public float getBackgroundBlue() {
        return blue;
    }

    public float getBackgroundGreen() {
        return green;
    }

    public float getBackgroundRed() {
        return red;
    }

    public int getCurrentRotation() {
        return curRotation;
    }

    protected String getFragmentShader() {
        return "precision mediump float;\n" +
                "uniform sampler2D u_Texture0;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main(){\n" +
                "   gl_FragColor = texture2D(u_Texture0,v_TexCoord);\n" +
                "}\n";
    }

    public int getHeight() {
        return height;
    }

    public int getProgram() {
        return programHandle;
    }

    protected String getVertexShader() {
        return "attribute vec4 a_Position;\n" +
                "attribute vec2 a_TexCoord;\n" +
                "varying vec2 v_TexCoord;\n" +
                "void main() {\n" +
                "  v_TexCoord = a_TexCoord;\n" +
                "   gl_Position = a_Position;\n" +
                "}\n";
    }

    public int getWidth() {
        return width;
    }

    /**
     * Default does nothing; onDrawFrame calls it once after each size change.
     */
    protected void handleSizeChange() {

    }

    protected boolean isDestroy() {
        return isDestroy;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void reInitialize() {

        // The next onDrawFrame deletes and rebuilds the program and shaders.
        initialized = false;

    }

    public void rotateReset() {
        // Undoes the swap of an odd rotation before returning to 0.
        if ((curRotation % 2) == 1) {
            int temp = width;
            width = height;
            height = temp;
        }
        curRotation = 0;
    }

    public void setBackgroundAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBackgroundBlue(float blue) {
        this.blue = blue;
    }

    public void setBackgroundGreen(float green) {
        this.green = green;
    }

    public void setBackgroundRed(float red) {
        this.red = red;
    }

    protected void setHeight(int height) {
        // Ignored after an explicit render size; only an actual change marks the size as changed.
        if (customSizeSet == false) {
            if (this.height != height) {
                this.height = height;
                sizeChanged = true;
            }
        }
    }

    public void setViewPort(int x, int y, int width, int height) {

        this.viewPortX = x;
        this.viewPortY = y;
        this.viewPortWidth = width;
        this.viewPortHeight = height;
        // From now on drawFrame uses this rectangle whenever its width and height are positive.
        useViewPort = true;
    }

    protected void setWidth(int width) {
        // Ignored after an explicit render size; only an actual change marks the size as changed.
        if (customSizeSet == false) {
            if (this.width != width) {
                this.width = width;
                sizeChanged = true;
            }
        }
    }
}
