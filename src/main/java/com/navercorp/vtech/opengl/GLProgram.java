/*
 * Links a program from vertex and fragment source through GLUtils.createProgram, then records
 * every active attribute and uniform with its location, size and type in read-only maps keyed by
 * name. Array uniforms are stored under their bare name and again as one entry per element.
 * Lookups throw IllegalArgumentException for unknown names, and the guarded methods throw once
 * release has deleted the program.
 */
package com.navercorp.vtech.opengl;

import android.opengl.GLES20;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GLProgram implements GLObject {
    public final int program;
    public final Map<String, VertexAttribute> vertexAttribs;
    public final Map<String, Uniform> uniforms;

    public volatile boolean released = false;

    /**
     * Size and type are as reported by glGetActiveAttrib.
     */
    public static class VertexAttribute {
        public final int location, size, type;
        public final String name;

        public VertexAttribute(String name, int location, int size, int type) {
            this.name = name;
            this.location = location;
            this.size = size;
            this.type = type;
        }
        public int getLocation() {
            return location;
        }
        public String getName() {
            return name;
        }
        public int getSize() {
            return size;
        }
        public int getType() {
            return type;
        }
    }

    /**
     * For an array uniform, size is the array length; per-element entries have size 1.
     */
    public static class Uniform {
        public final int location, size, type;
        public final String name;

        public Uniform(String name, int location, int size, int type) {
            this.name = name;
            this.location = location;
            this.size = size;
            this.type = type;
        }
        public int getLocation() {
            return location;
        }
        public String getName() {
            return name;
        }
        public int getSize() {
            return size;
        }
        public int getType() {
            return type;
        }
    }

    public GLProgram(int program, Map<String, VertexAttribute> vertexAttribs, Map<String, Uniform> uniforms) {
        this.program = program;
        this.vertexAttribs = vertexAttribs;
        this.uniforms = uniforms;
    }

    public static GLProgram create(String vertexShader, String fragmentShader) {
        int program = GLUtils.createProgram(vertexShader, fragmentShader);
        // createProgram returning 0 is treated as failure.
        if (program == 0) throw new GLException(0, "Could not create program");
        Map<String, VertexAttribute> vas = new HashMap<>();
        {
            int[] nActiveAttribs = new int[1];
            int[] size = new int[1];
            int[] type = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTES, nActiveAttribs, 0);
            for (int i = 0; i < nActiveAttribs[0]; ++i) {
                // An attribute's index is not its location, so the location is looked up by name.
                String name = GLES20.glGetActiveAttrib(program, i, size, 0, type, 0);
                int location = GLES20.glGetAttribLocation(program, name);
                vas.put(name, new VertexAttribute(name, location, size[0], type[0]));
            }
        }
        Map<String, Uniform> us = new HashMap<>();
        {
            // Matches a name ending in one subscript: "weights[0]" gives "weights". "light.pos[0]"
            // does not match, as \w excludes the dot, and is stored under the reported name.
            Pattern structPattern = Pattern.compile("^(\\w+)\\[(\\d+)\\]$");
            int[] nActiveUniforms = new int[1];
            int[] size = new int[1];
            int[] type = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORMS, nActiveUniforms, 0);
            for (int i = 0, n = nActiveUniforms[0]; i < n; ++i) {
                String name = GLES20.glGetActiveUniform(program, i, size, 0, type, 0);
                //An array name will be return with [0] subscript only
                Matcher arrayUniform = structPattern.matcher(name);
                if (arrayUniform.matches()) name = arrayUniform.group(1);
                // The location of the bare array name equals that of its element 0.
                int location = GLES20.glGetUniformLocation(program, name);
                us.put(name, new Uniform(name, location, size[0], type[0]));

                //Function that allow index accessing on array uniform
                if (arrayUniform.matches()) {
                    // Example: "weights[0]" with size 4 adds "weights" with size 4 plus
                    // "weights[0]" to "weights[3]" with size 1, each with its own location.
                    for (int j = 0, len = size[0]; j < len; ++j) {
                        String elementName = name + "[" + j + "]";
                        int elementLocation = GLES20.glGetUniformLocation(program, elementName);
                        us.put(elementName, new Uniform(elementName, elementLocation, 1, type[0]));
                    }
                }
            }
        }
        // Wrapped read-only so callers cannot change the lookups.
        return new GLProgram(program, Collections.unmodifiableMap(vas), Collections.unmodifiableMap(us));
    }
    
    public int getHandle() {
        checkNotReleased();
        return this.program;
    }
    
    public void release() {
        // Deletes the program once, with no check of which context is current.
        if (!released) {
            GLES20.glDeleteProgram(this.program);
        }
        released = true;
    }

    public boolean containsUniform(String uniformName) {
        checkNotReleased();
        return this.uniforms.containsKey(uniformName);
    }

    public Uniform getUniform(String uniformName) {
        checkNotReleased();
        if (!this.uniforms.containsKey(uniformName)) {
            throw new IllegalArgumentException("Invalid uniform name specified: " + uniformName);
        }
        return this.uniforms.get(uniformName);
    }

    public int getUniformLocation(String uniformName) {
        return getUniform(uniformName).getLocation();
    }

    public boolean containsVertexAttrib(String attribName) {
        checkNotReleased();
        return this.vertexAttribs.containsKey(attribName);
    }

    public VertexAttribute getVertexAttrib(String attribName) {
        checkNotReleased();
        if (!this.vertexAttribs.containsKey(attribName)) {
            throw new IllegalArgumentException("Inavlid vertex attribute name specified: " + attribName);
        }
        return this.vertexAttribs.get(attribName);
    }

    public int getVertexAttribLocation(String attribName) {
        return getVertexAttrib(attribName).getLocation();
    }

    public int enable() {
        checkNotReleased();
        // Returns the previous program so the caller can restore it; disable binds 0 instead.
        int originalProgram = GLUtils.getCurrentProgram();
        GLES20.glUseProgram(this.program);
        return originalProgram;
    }

    public void use(Runnable runnable) {
        checkNotReleased();
        int originalProgram = GLUtils.getCurrentProgram();
        GLES20.glUseProgram(this.program);
        try {
            runnable.run();
        } finally {
            // Restored in finally, so the earlier program is back even if the runnable throws.
            GLES20.glUseProgram(originalProgram);
        }
    }

    public void disable() {
        GLES20.glUseProgram(0);
    }

    public final void checkNotReleased() {
        if (released) throw new IllegalStateException("This object has been released");
    }
}
