/*
 * A closeable GL image source that exposes its size, timestamp, texture upload and transform
 * matrix.
 */
package com.navercorp.vtech.opengl

interface GLMemory : AutoCloseable {
    val isValid: Boolean

    val width: Int
    val height: Int
    val timestamp: Long

    fun updateTexImage(texId : Int)
    fun getTransformMatrix(matrix : FloatArray)
}
