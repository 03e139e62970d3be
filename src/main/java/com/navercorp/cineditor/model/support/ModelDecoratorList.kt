/*
 * Keeps a list of decorators in step with a wrapped list of their models. Every change is applied
 * to the wrapped list first, then to the local one, and reads come only from the local list.
 */
package com.navercorp.cineditor.model.support

class ModelDecoratorList<T : ModelDecorator<V>, V>(private val decoratedList: RestrictedList<V>) : RestrictedList<T> {
    private val list = mutableListOf<T>()

    override fun get(index: Int): T {
        return list[index]
    }

    override fun add(value: T) {
        decoratedList.add(value.model)
        list.add(value)
    }

    override fun size(): Int {
        return list.size
    }

    override fun remove(value: T) {
        decoratedList.remove(value.model)
        list.remove(value)
    }

    /**
     * The same index is used in both lists, so their orders must match.
     */
    override fun removeAt(index: Int) {
        decoratedList.removeAt(index)
        list.removeAt(index)
    }

    override fun clear() {
        decoratedList.clear()
        list.clear()
    }

    override fun iterator(): Iterator<T> {
        return list.iterator()
    }
}
