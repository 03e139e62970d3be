package com.navercorp.vtech.filtergraph;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class that represents an input pad, a member of a Filter.  Pads are used
 * to link between filters, using two pads that have matching FilterCapabilities.
 * They also hold the set of FilterCapabilities they accept.
 *
 */
public final class InputPad implements FilterPad {
    /**
     * Ordering is by hashCode only. Two different capabilities with equal hash codes count as
     * duplicates, and the later one is dropped.
     */
    private static final Comparator<FilterCapabilities> comparator = new Comparator<FilterCapabilities>() {
        @Override
        public int compare(final FilterCapabilities c1, final FilterCapabilities c2) {
            return Integer.compare(c1.hashCode(), c2.hashCode());
        }
    };

    private final Set<FilterCapabilities> capabilities;

    /**
     * head is required, because a null head throws on hashCode, while tail may be null or empty.
     * Iteration follows hash order, not argument order.
     */
    public InputPad(final FilterCapabilities head, final FilterCapabilities... tail) {
        final TreeSet<FilterCapabilities> builder = new TreeSet<>(comparator);
        builder.add(head);

        if (tail != null && tail.length > 0) {
            builder.addAll(Arrays.asList(tail));
        }
        this.capabilities = Collections.unmodifiableSet(builder);
    }

    public Set<FilterCapabilities> getCapabilities() {
        return capabilities;
    }
}
