/*
 * Null-tolerant emptiness checks for collections: null counts as empty, so isNotEmpty is true only
 * for a non-null collection that has an element.
 */
package sticker.naver.com.nsticker.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
