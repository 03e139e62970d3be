/*
 * Function that accepts any Throwable and ignores it.
 */
package com.navercorp.vtech.opengl

internal object ThrowableConsumer : (Throwable) -> Unit {

    override fun invoke(p: Throwable) {}
}
