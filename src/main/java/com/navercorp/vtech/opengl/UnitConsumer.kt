/*
 * Function that takes Unit and does nothing, usable as a no-op callback.
 */
package com.navercorp.vtech.opengl

object UnitConsumer : (Unit) -> Unit {

    override fun invoke(p1: Unit) {
    }

}
