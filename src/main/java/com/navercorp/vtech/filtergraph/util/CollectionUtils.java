/*
 * Small list helpers driven by callback interfaces: filter copies the matching elements, find
 * returns the first match, last returns the final element, and forEach runs an action on each
 * element in iteration order.
 */
package com.navercorp.vtech.filtergraph.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public class CollectionUtils {

    public interface Predicate<T> {
        boolean apply(T item);
    }

    public static <T> List<T> filter(List<T> collection, Predicate<T> predicate) {
        List<T> result = new ArrayList<T>();
        for (T t : collection) {
            if (predicate.apply(t)) result.add(t);
        }
        // When nothing matches, the result is the shared immutable empty list, so callers must not
        // add to it.
        return result.isEmpty() ? Collections.<T>emptyList() : result;
    }

    public interface Compare<T> {
    }

    public interface Transform<T, R> {
    }

    public interface Action<T> {
        void accept(T item);
    }

    /**
     * Returns null when nothing matches, and also when the first matching element is itself null.
     */
    public static <T> T find(List<T> collection, Predicate<T> predicate) {
        for (T t : collection) {
            if (predicate.apply(t)) return t;
        }
        return null;
    }

    public static <T> T last(List<T> collection) {
        // An empty list throws NoSuchElementException rather than returning null.
        if (collection.isEmpty()) throw new NoSuchElementException();
        return collection.get(collection.size() - 1);
    }

    public static <T> void forEach(List<T> collection, Action<T> action) {
        for (T t : collection) {
            action.accept(t);
        }
    }
}
