package com.navercorp.vtech.opengl

/**
 * A sized, timestamped image that can be bound to a GL texture.
 */
interface GLMemory : AutoCloseable {
    val isValid: Boolean

    fun getWidth(): Int
    fun getHeight(): Int
    fun getTimestamp(): Long

    fun updateTexImage(texId : Int)
    fun getTransformMatrix(matrix : FloatArray)
}
