/*
 * A type whose copy method returns a value of type T.
 */
package com.navercorp.cineditor.model.support

interface Copyable<T> {
    fun copy(): T
}
