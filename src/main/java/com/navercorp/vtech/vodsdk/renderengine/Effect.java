package com.navercorp.vtech.vodsdk.renderengine;

import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import com.navercorp.vtech.opengl.GLUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.Buffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static android.opengl.GLES11Ext.GL_SAMPLER_EXTERNAL_OES;
import static android.opengl.GLES20.*;
import static com.navercorp.vtech.opengl.GLUtils.checkGlError;

/**
 * Wraps one linked GL program with its active vertex attributes and uniforms, each keyed by name.
 * Instances come only from the static factories. Every GL call here needs a current GL context on
 * the calling thread.
 */
public class Effect {

    static private final String TAG = "Effect";

    private int program;

    private final Map<String, VertexAttribute> vertexAttributes = new ConcurrentHashMap<>();
    private final Map<String, Uniform> uniforms = new ConcurrentHashMap<>();

    private Effect() {

    }

    /**
     * Calling this twice is harmless because the program handle is reset to 0. Afterwards,
     * uniforms looked up earlier still hold their old locations.
     */
    public void release() {

        for (String uniformKey : this.uniforms.keySet()) {
            Uniform uniform = this.uniforms.get(uniformKey);
            if (uniform != null) {
                uniform.release();
            }
        }
        this.uniforms.clear();

        if (this.program != 0) {
            glDeleteProgram(this.program);
            this.program = 0;
        }
    }

    /**
     * Open shaders from files and link the program.
     * If an error occurs the file name and error is logged.
     *
     * @param vshFilePath A path to the vertex shader file.
     * @param fshFilePath A path to the fragment shader file.
     * @return an effect instance, or null on error.
     */
    static public Effect createFromFile(String vshFilePath, String fshFilePath) {
        return createFromFile(null, vshFilePath, fshFilePath, "");
    }

    /**
     * Open shaders from files and link the program.
     * If an error occurs the file name and error is logged.
     *
     * @param vshFilePath A path to the vertex shader file.
     * @param fshFilePath A path to the fragment shader file.
     * @param defines     A string containing semicolon(;) delimited pre-processor macros.
     * @return an effect instance, or null on error.
     */
    static public Effect createFromFile(String vshFilePath, String fshFilePath, String defines) {
        return createFromFile(null, vshFilePath, fshFilePath, defines);
    }

    /**
     * Open shaders from files and link the program.
     * If an error occurs the file name and error is logged.
     *
     * @param assetManager The context for assets.
     * @param vshFilePath  A path to the vertex shader file.
     * @param fshFilePath  A path to the fragment shader file.
     * @return an effect instance, or null on error.
     */
    static public Effect createFromFile(AssetManager assetManager, String vshFilePath, String fshFilePath) {
        return createFromFile(assetManager, vshFilePath, fshFilePath, "");
    }

    /**
     * Open shaders from files and link the program.
     * If an error occurs the file name and error is logged.
     *
     * @param assetManager The context for assets.
     * @param vshFilePath  A path to the vertex shader file.
     * @param fshFilePath  A path to the fragment shader file.
     * @param defines      A string containing semicolon(;) delimited pre-processor macros.
     * @return an effect instance, or null on error.
     */
    static public Effect createFromFile(AssetManager assetManager, String vshFilePath, String fshFilePath, String defines) {
        // Null paths return null before any file is read.
        if (vshFilePath == null) return null;
        if (fshFilePath == null) return null;

        try {
            String vshSrc = loadSource(assetManager, vshFilePath);
            String fshSrc = loadSource(assetManager, fshFilePath);
            if (TextUtils.isEmpty(vshSrc) || TextUtils.isEmpty(fshSrc)) return null;
            // Passing the file paths makes each shader's #include directives resolve relative to
            // that shader's own directory.
            Effect effect = createEffect(vshFilePath, vshSrc, fshFilePath, fshSrc, defines);
            if (effect == null) {
                Log.e(TAG, String.format(Locale.US, "Failed to create effect from shaders '%s', '%s'.", vshFilePath, fshFilePath));
            }
            return effect;
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Initializes a new 'Effect' from the specified vertex and fragment shader sources.
     * <p>
     * The new 'Effect' object returned is not bound as the current effect.
     *
     * @param vshSrc A vertex shader source fragment.
     * @param fshSrc A fragment shader source fragment.
     * @return an effect instance, or null on error.
     */
    static public Effect createFromSource(String vshSrc, String fshSrc) {
        // With no file path given, #include directives are left in the source as written.
        return createEffect(null, vshSrc, null, fshSrc, "");
    }

    /**
     * Initializes a new 'Effect' from the specified vertex and fragment shader sources.
     * <p>
     * The new 'Effect' object returned is not bound as the current effect.
     *
     * @param vshSrc  A vertex shader source fragment.
     * @param fshSrc  A fragment shader source fragment.
     * @param defines A string containing semicolon(;) delimited pre-processor macros.
     * @return an effect instance, or null on error.
     */
    static public Effect createFromSource(String vshSrc, String fshSrc, String defines) {
        return createEffect(null, vshSrc, null, fshSrc, defines);
    }

    /**
     * Load the contents of the file specified by 'path' into a string (including newlines).
     *
     * @param assetManager The context for assets.
     * @param path         The path to the file to load.
     * @return A string buffer containing the contents of the file.
     * @throws IOException An error occurred reading the file.
     */

    static private String loadSource(AssetManager assetManager, String path) throws IOException {
        if (assetManager == null) {
            try (FileReader reader = new FileReader(path)) {
                return readAll(reader);
            }
        } else {
            try (InputStream inputStream = assetManager.open(path); InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
                return readAll(reader);
            }
        }
    }

    /**
     * Every line, including the last, ends with '\n', and "\r\n" endings come out as '\n'. For
     * example, "a\r\nb" becomes "a\nb\n", and an empty input gives "". Closing the BufferedReader
     * also closes the reader passed in.
     */
    static private String readAll(Reader rd) throws IOException {
        try (BufferedReader reader = new BufferedReader(rd)) {
            StringBuilder sb = new StringBuilder();
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
                sb.append("\n");
            }

            return sb.toString();
        }
    }

    /**
     * Builds a single string of define macros to be included at the top of the vertex and fragment shaders.
     *
     * @param defines A list of defines.
     * @return A string of define macros.
     */
    static private String buildDefines(String defines) {
        // The list always starts with OPENGL_ES, so the checks below always pass. For example,
        // "A;B 1" gives "#define OPENGL_ES\n#define A\n#define B 1\n", and null or "" gives only
        // "#define OPENGL_ES\n". A trailing ';' leaves a bare "#define " line.
        StringBuilder definesSrc = new StringBuilder("OPENGL_ES");
        if (defines != null && defines.length() > 0) {
            if (definesSrc.length() > 0) {
                definesSrc.append(';');
            }

            definesSrc.append(defines);
        }

        if (definesSrc.length() > 0) {
            definesSrc.append('\n');
            definesSrc.insert(0, "#define ");
            definesSrc = new StringBuilder(definesSrc.toString().replaceAll(";", "\n#define "));
        }

        return definesSrc.toString();
    }

    /**
     * Replace all '#include "path"' directives with the contents of the file at 'path' relative to
     * the shader file located at 'filename'.
     *
     * @param filename The filename that we are currently compiling.
     * @param source   The source text read from 'filename'.
     * @return A new string containing the resolved include paths.
     */
    static private String resolveIncludes(String filename, String source) {
        // Each directive, from "#include" through its closing quote, is replaced by the resolved
        // contents of the named file. Any text after the closing quote is kept. Nested includes
        // are resolved relative to the included file.
        int currentIndex = source.indexOf("#include");
        int lastIndex = 0;
        final int sourceLength = source.length();
        StringBuilder builder = new StringBuilder();
        while (currentIndex != -1) {
            builder.append(source.substring(lastIndex, currentIndex));
            // This quote search is not limited to the directive's line. A directive without quotes
            // takes the next quote found anywhere later in the source.
            int beginIndex = source.indexOf('\"', currentIndex);
            if (beginIndex == -1) {
                throw new RuntimeException("Compile failed for shader '" + filename + "' missing leading \".");
            }
            beginIndex++;
            int endIndex = source.indexOf('\"', beginIndex);
            if (endIndex == -1) {
                throw new RuntimeException("Compile failed for shader '" + filename + "' missing trailing \".");
            }
            // The path is taken relative to the text up to and including the last '/'. For
            // example, "fx/a.fsh" including "common.h" loads "fx/common.h". With no '/', the path
            // is used as it is.
            int offset = filename.lastIndexOf('/');
            String include = filename.substring(0, offset + 1) + source.substring(beginIndex, endIndex);

            String includeSrc = null;
            try {
                // Includes are always read with a FileReader and never through the AssetManager.
                includeSrc = Effect.loadSource(null, include);
            } catch (IOException ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
            if (includeSrc != null) {
                builder.append(Effect.resolveIncludes(include, includeSrc));
            } else {
                throw new RuntimeException("Compile failed for shader '" + filename + "' invalid filepath.");
            }

            lastIndex = endIndex + 1;
            currentIndex = source.indexOf("#include", lastIndex + 1);
        }
        // This appends the text after the last directive. With no directives, the source comes
        // back unchanged.
        builder.append(source, lastIndex, sourceLength);

        return builder.toString();
    }

    /**
     * Prepends the define macros to the given source and resolves its includes.
     *
     * @param filename The filename that we are currently compiling.
     * @param defines  A list of defines.
     * @param source   The source to be modified.
     * @return A new string containing the modified source.
     */
    static private String buildSource(final String defines, final String filename, final String source) {

        // Output is the define lines, one blank line, then the source. Includes are resolved only
        // when a filename is known.
        StringBuilder sourceBuilder = new StringBuilder();
        String defineSrcs = buildDefines(defines);
        sourceBuilder.append(defineSrcs);
        sourceBuilder.append('\n');
        if (filename != null) {
            sourceBuilder.append(Effect.resolveIncludes(filename, source));
        } else {
            sourceBuilder.append(source);
        }
        
        return sourceBuilder.toString();
    }

    /**
     * Compiles vertex and fragment shaders and returns an effect instance.
     *
     * @param vshFilePath An optional file path string.
     * @param vshSrc      Source text for a vertex shader.
     * @param fshFilePath An optional file path string.
     * @param fshSrc      Source text for a fragment shader.
     * @param defines     Optional list of macros to prepend to the shader source (can be null).
     * @return a new effect instance, or null on error.
     */
    static private Effect createEffect(final String vshFilePath, final String vshSrc, final String fshFilePath, final String fshSrc, final String defines) {

        // The same define lines are prepended to both stages, so both see the same macros.
        final String vertexShaderSrc = Effect.buildSource(defines, vshFilePath, vshSrc);
        final String fragmentShaderSrc = Effect.buildSource(defines, fshFilePath, fshSrc);

        final int program = Effect.compileProgram(vertexShaderSrc, fragmentShaderSrc);
        if (program == 0) {
            return null;
        }

        Effect effect = new Effect();
        effect.program = program;
        // Populate vertex attributes and uniforms
        {
            int[] resultArray = new int[3];

            // vertex attributes
            glGetProgramiv(program, GL_ACTIVE_ATTRIBUTES, resultArray, 0);
            int attributeCount = resultArray[0];
            if (attributeCount > 0) {
                for (int i = 0; i < attributeCount; ++i) {
                    // attribute info
                    int[] size = {0};
                    int[] type = {0};
                    String name = glGetActiveAttrib(program, i, size, 0, type, 0);
                    // vertex attribute
                    int location = glGetAttribLocation(program, name);
                    VertexAttribute va = new VertexAttribute();
                    va.name = name;
                    va.location = location;
                    va.effect = effect;

                    effect.vertexAttributes.put(name, va);
                }
            }

            // uniforms
            glGetProgramiv(program, GL_ACTIVE_UNIFORMS, resultArray, 0);
            int uniformCount = resultArray[0];
            if (uniformCount > 0) {
                int textureUnit = 0;
                for (int i = 0; i < uniformCount; ++i) {
                    // uniform info
                    int[] size = {0};
                    int[] type = {0};
                    String name = glGetActiveUniform(program, i, size, 0, type, 0);
                    // uniform
                    int location = glGetUniformLocation(program, name);
                    int length = size[0];
                    int uniformType = type[0];
                    Uniform u = new Uniform();
                    u.effect = effect;
                    u.name = name;
                    u.location = location;
                    u.type = uniformType;
                    // Sampler uniforms get consecutive texture units in GL's active-uniform order,
                    // and an array reserves one unit per element. For example, sampler2D a,
                    // sampler2D b[3] and samplerCube c get units 0, 1 (b uses 1..3) and 4. Other
                    // uniforms keep unit 0, which is not used for them.
                    if (uniformType == GL_SAMPLER_2D || uniformType == GL_SAMPLER_CUBE || uniformType == GL_SAMPLER_EXTERNAL_OES) {
                        u.textureUnit = textureUnit;
                        textureUnit += length;
                    } else {
                        u.textureUnit = 0;
                    }

                    effect.uniforms.put(name, u);
                }
            }
        }
        return effect;
    }

    /**
     * Returns 0 on any failure. The shaders are deleted after linking; GL keeps them alive while
     * they stay attached to the program.
     */
    static private int compileProgram(String vertexShaderSource, String fragmentShaderSource) {
        int vertexShader = GLUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        if (vertexShader == 0) {
            return 0;
        }

        int pixelShader = GLUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        if (pixelShader == 0) {
            glDeleteShader(vertexShader);
            return 0;
        }

        int program = GLES20.glCreateProgram();
        GLUtils.checkGlError("glCreateProgram");
        if (program == 0) {
            Log.e(TAG, "Could not create program");
        }
        GLES20.glAttachShader(program, vertexShader);
        GLUtils.checkGlError("glAttachShader");
        GLES20.glAttachShader(program, pixelShader);
        GLUtils.checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A program that fails to link is deleted here, so the caller only ever sees 0 for it.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Could not link program: ");
            Log.e(TAG, GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }

        glDeleteShader(vertexShader);
        glDeleteShader(pixelShader);

        return program;
    }

    public VertexAttribute getVertexAttribute(String name) {
        return vertexAttributes.get(name);
    }

    /**
     * Names not found in the map, such as "lights[2]", are resolved through GL. An entry is
     * created only when GL reports a location and the text before '[' ("lights") is already a
     * known uniform. The new entry copies that uniform's type, gets texture unit 0, and is cached,
     * which makes getUniformCount grow.
     */
    public Uniform getUniform(String name) {
        Uniform uniform = uniforms.get(name);
        if (uniform != null) {
            return uniform;
        } else {
            int location = glGetUniformLocation(program, name);
            if (location > -1) {
                String[] split = name.split("\\[");
                uniform = uniforms.get(split[0]);
                if (uniform == null) {
                    uniform = uniforms.get(split[0] + "[0]");
                }
                if (uniform != null) {
                    Uniform u = new Uniform();
                    u.effect = this;
                    u.name = name;
                    u.location = location;
                    u.textureUnit = 0;
                    u.type = uniform.getType();

                    uniforms.put(name, u);
                    return u;
                }
            }
            return null;
        }
    }

    /**
     * The index follows the map's iteration order, not GL's uniform index. It can shift as
     * getUniform(String) adds entries. Returns null when out of range.
     */
    public Uniform getUniform(int index) {
        int i = 0;
        for (String key : uniforms.keySet()) {
            if (i == index) {
                return uniforms.get(key);
            }
            ++i;
        }
        return null;
    }

    /**
     * Returns the number of uniforms (including array elements) for this effect.
     *
     * @return The total number of uniforms (array elements included, not arrays).
     */
    public int getUniformCount() {
        return uniforms.size();
    }

    /**
     * glUniform* writes to the program currently in use, so bind() must be called before any
     * setValue.
     */
    public void setValue(Uniform uniform, float value) {
        if (uniform != null) {
            glUniform1f(uniform.getLocation(), value);
            checkGlError("glUniform1f");
        }
    }

    /**
     * count is the number of array elements, so values must hold at least count floats.
     */
    public void setValue(Uniform uniform, float[] values, int count) {
        if (uniform != null && values != null) {
            glUniform1fv(uniform.getLocation(), count, values, 0);
            checkGlError("glUniform1fv");
        }
    }

    public void setValue(Uniform uniform, int value) {
        if (uniform != null) {
            glUniform1i(uniform.getLocation(), value);
            checkGlError("glUniform1i");
        }
    }

    public void setValue(Uniform uniform, int[] values, int count) {
        if (uniform != null && values != null) {
            glUniform1iv(uniform.getLocation(), count, values, 0);
            checkGlError("glUniform1iv");
        }
    }

    public void setValue(Uniform uniform, Matrix value) {
        if (uniform != null) {
            // GLES 2.0 requires transpose to be false, so value.m must already be in column-major
            // order.
            glUniformMatrix4fv(uniform.getLocation(), 1, false, value.m, 0);
            checkGlError("glUniformMatrix4fv");
        }
    }

    public void setValue(Uniform uniform, Vector2 value) {
        if (uniform != null) {
            glUniform2f(uniform.getLocation(), value.x, value.y);
            checkGlError("glUniform2f");
        }
    }

    /**
     * All elements are packed, but only count are uploaded. For example, three vectors give
     * [x0,y0,x1,y1,x2,y2]. count must not exceed values.length, and a null element throws.
     */
    public void setValue(Uniform uniform, Vector2[] values, int count) {
        if (uniform != null && values != null) {
            float[] v = new float[values.length * 2];
            for (int i = 0; i < values.length; ++i) {
                v[i * 2 + 0] = values[i].x;
                v[i * 2 + 1] = values[i].y;
            }
            glUniform2fv(uniform.getLocation(), count, v, 0);
            checkGlError("glUniform2fv");
        }
    }

    public void setValue(Uniform uniform, Vector3 value) {
        if (uniform != null) {
            glUniform3f(uniform.getLocation(), value.x, value.y, value.z);
            checkGlError("glUniform3f");
        }
    }

    public void setValue(Uniform uniform, Vector3[] values, int count) {
        if (uniform != null && values != null) {
            float[] v = new float[values.length * 3];
            for (int i = 0; i < values.length; ++i) {
                v[i * 3 + 0] = values[i].x;
                v[i * 3 + 1] = values[i].y;
                v[i * 3 + 2] = values[i].z;
            }
            glUniform3fv(uniform.getLocation(), count, v, 0);
            checkGlError("glUniform3fv");
        }
    }

    public void setValue(Uniform uniform, Vector4 value) {
        if (uniform != null) {
            glUniform4f(uniform.getLocation(), value.x, value.y, value.z, value.w);
            checkGlError("glUniform4f");
        }
    }

    public void setValue(Uniform uniform, Vector4[] values, int count) {
        if (uniform != null && values != null) {
            float[] v = new float[values.length * 4];
            for (int i = 0; i < values.length; ++i) {
                v[i * 4 + 0] = values[i].x;
                v[i * 4 + 1] = values[i].y;
                v[i * 4 + 2] = values[i].z;
                v[i * 4 + 3] = values[i].w;
            }
            glUniform4fv(uniform.getLocation(), count, v, 0);
            checkGlError("glUniform4fv");
        }
    }

    public void setValue(Uniform uniform, Texture.Sampler sampler) {
        if (uniform == null || sampler == null) {
            Log.e(TAG, "uniform or sampler is null !!");
            return;
        }

        // Cube and external-OES samplers are accepted but nothing is bound for them. Only a
        // TEXTURE_2D texture on a GL_SAMPLER_2D uniform is applied.
        if ((uniform.getType() == GL_SAMPLER_2D) || (uniform.getType() == GL_SAMPLER_CUBE) || (uniform.getType() == GL_SAMPLER_EXTERNAL_OES)) {
            // only 2D textures bound to 2D samplers are applied
            if (sampler.getTexture().getType() == Texture.Type.TEXTURE_2D && uniform.getType() == GL_SAMPLER_2D) {
                // The unit must be active before bind() so the texture lands on the unit the
                // uniform is pointed at.
                glActiveTexture(GL_TEXTURE0 + uniform.getTextureUnit());
                sampler.bind();
                glUniform1i(uniform.getLocation(), uniform.getTextureUnit());
                checkGlError("glUniform1i");
            }
        } else {
            Log.e(TAG, "invalid type !!");
        }
    }

    public void setValue(Uniform uniform, Texture.Sampler[] samplers, int count) {
        if (uniform != null && samplers != null) {
            if ((uniform.getType() == GL_SAMPLER_2D) || (uniform.getType() == GL_SAMPLER_CUBE))
            {
                // At most 32 samplers fit. Skipped entries leave 0 in their slot, so they read
                // unit 0.
                int[] temp = new int[32];
                for (int i = 0; i < count; ++i) {
                    if (samplers[i].getTexture().getType() == Texture.Type.TEXTURE_2D && uniform.getType() == GL_SAMPLER_2D) {
                        // Element i uses unit base + i. For example, a base of 1 and a count of 3
                        // give units 1, 2 and 3, matching what createEffect reserved.
                        glActiveTexture(GL_TEXTURE0 + uniform.getTextureUnit() + i);
                        samplers[i].bind();
                        temp[i] = uniform.getTextureUnit() + i;
                    }
                }
                glUniform1iv(uniform.getLocation(), count, temp, 0);
                checkGlError("glUniform1iv");
            }
        }
    }

    /**
     * offset is a byte offset into the bound buffer. The buffer stays bound afterwards; unbind()
     * resets GL_ARRAY_BUFFER.
     */
    public void setBuffer(VertexAttribute attribute, VertexAttribute.Size size, VertexAttribute.BufferType type, boolean normalized, int stride, int offset, VertexBuffer buffer) {
        if (buffer.getTarget() == VertexBuffer.Target.ELEMENT) {
            throw new RuntimeException(TAG + " : Buffer Target : not supported yet.");
        } else {
            glBindBuffer(buffer.getTarget().getValue(), buffer.getHandle());
            checkGlError("glBindBuffer");
            glEnableVertexAttribArray(attribute.getLocation());
            checkGlError("glEnableVertexAttribArray");
            glVertexAttribPointer(attribute.getLocation(), size.getValue(), type.getValue(), normalized, stride, offset);
            checkGlError("glVertexAttribPointer");
        }
    }

    public void setBuffer(VertexAttribute attribute, VertexAttribute.Size size, VertexAttribute.BufferType type, boolean normalized, int stride, Buffer pointer) {
        glEnableVertexAttribArray(attribute.getLocation());
        checkGlError("glEnableVertexAttribArray");
        glVertexAttribPointer(attribute.getLocation(), size.getValue(), type.getValue(), normalized, stride, pointer);
        checkGlError("glVertexAttribPointer");
    }

    public void bind() {
        glUseProgram(program);
        checkGlError("glUseProgram");
    }

    /**
     * Every attribute array of this effect is disabled, whether or not it was enabled. The element
     * array binding is not touched.
     */
    public void unbind() {
        for (String key : vertexAttributes.keySet()) {
            VertexAttribute vertexAttribute = vertexAttributes.get(key);
            if (vertexAttribute != null) {
                glDisableVertexAttribArray(vertexAttribute.getLocation());
            }
        }

        glBindBuffer(GL_ARRAY_BUFFER, 0);
        glUseProgram(0);
    }


    static public class VertexAttribute {

        private Effect effect;
        private String name;
        private int location;

        /**
         * Returns the Effect associated with this vertex attribute.
         *
         * @return The effect.
         */
        public Effect getEffect() {
            return effect;
        }

        /**
         * Gets the location of this vertex attribute.
         *
         * @return The location of this vertex attribute.
         */
        public int getLocation() {
            return location;
        }

        /**
         * Gets the name of this vertex attribute as reported by GL.
         *
         * @return The vertex attribute name.
         */
        public String getName() {
            return name;
        }

        public enum Size {
            X(1),
            XY(2),
            XYZ(3),
            XYZW(4);

            private final int value;

            Size(int value) {
                this.value = value;
            }

            /**
             * Overloads the enum's built-in valueOf(String). Values outside 1..4 throw.
             */
            public static Size valueOf(int value) {
                switch (value) {
                    case 1:
                        return X;

                    case 2:
                        return XY;

                    case 3:
                        return XYZ;

                    case 4:
                        return XYZW;

                    default:
                        throw new IndexOutOfBoundsException("value < 1 || value > 4");
                }
            }

            public int getValue() {
                return value;
            }
        }

        public enum BufferType {
            FLOAT(GL_FLOAT),
            INT(GL_INT),
            UINT(GL_UNSIGNED_INT),
            SHORT(GL_SHORT),
            USHORT(GL_UNSIGNED_SHORT),
            BYTE(GL_BYTE),
            UBYTE(GL_UNSIGNED_BYTE),
            BOOL(GL_BOOL);

            private final int value;

            BufferType(int value) {
                this.value = value;
            }

            private int getValue() {
                return value;
            }
        }
    }

    /**
     * Created only by Effect. An unset location stays -1, which GL ignores in glUniform* calls.
     */
    static public class Uniform {
        private Effect effect;
        private String name;
        private int location = -1;
        private int type;
        private int textureUnit;

        private Uniform() {

        }

        /**
         * Equality is identity, consistent with the inherited hashCode.
         */
        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }

        private void release() {

        }

        private int getLocation() {
            return this.location;
        }

        private int getTextureUnit() {
            return this.textureUnit;
        }

        /**
         * Returns the Effect associated with this uniform.
         *
         * @return The effect.
         */
        public Effect getEffect() {
            return effect;
        }

        /**
         * Returns the name of this uniform.
         *
         * @return The name of this uniform.
         */
        public String getName() {
            return name;
        }

        /**
         * Returns the type of this uniform.
         *
         * @return The type of this uniform (GL_INT, GL_FLOAT, etc).
         */
        public int getType() {
            return type;
        }
    }
}
