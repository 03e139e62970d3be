package com.navercorp.cineditor.model.support

/**
 * A wrapper of the editor's own classes around an engine model object.
 */
interface ModelDecorator<M> {
    val model: M
}
