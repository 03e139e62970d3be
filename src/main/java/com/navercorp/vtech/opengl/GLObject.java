package com.navercorp.vtech.opengl;

/** A GL or EGL object known by its handle. */
public interface GLObject {
    int getHandle();

    void release();
}
