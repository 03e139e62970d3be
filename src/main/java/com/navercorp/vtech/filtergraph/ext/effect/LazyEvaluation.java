/*
 * Functional interface that supplies a value only when get is called, which may throw
 * FilterException.
 */
package com.navercorp.vtech.filtergraph.ext.effect;

@FunctionalInterface
public interface LazyEvaluation<V> {
    V get() throws FilterException;
}
