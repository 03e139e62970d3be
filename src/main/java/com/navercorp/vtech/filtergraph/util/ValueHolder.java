package com.navercorp.vtech.filtergraph.util;

/** Similar to AtomicReference but in a normal object */
public final class ValueHolder<T> {
	/**
	 * Unlike AtomicReference, reads and writes here have no synchronization.
	 */
	private T value;

	public ValueHolder() {
		this(null);
	}

	public ValueHolder(T value) {
		this.value = value;
	}

	public T getValue() {
		return this.value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
