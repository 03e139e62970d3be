package com.navercorp.vtech.filtergraph;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class that represents an output pad, a member of a Filter.  Pads are used
 * to link between filters, using two pads that have matching FilterCapabilities.
 * They also hold the set of FilterCapabilities they provide, and give access to
 * the format of their link.
 *
 */
public final class OutputPad implements FilterPad {
    /**
     * Ordering is by hashCode only, so capabilities with equal hash codes collapse into one.
     */
    private static final Comparator<FilterCapabilities> comparator = new Comparator<FilterCapabilities>() {
        @Override
        public int compare(final FilterCapabilities c1, final FilterCapabilities c2) {
            return Integer.compare(c1.hashCode(), c2.hashCode());
        }
    };

    private final Set<FilterCapabilities> capabilities;

    /**
     * head is required and tail may be null or empty. The set iterates in hash order.
     */
    public OutputPad(final FilterCapabilities head, final FilterCapabilities... tail) {
        final TreeSet<FilterCapabilities> builder = new TreeSet<>(comparator);
        builder.add(head);

        if (tail != null && tail.length > 0) {
            builder.addAll(Arrays.asList(tail));
        }
        this.capabilities = Collections.unmodifiableSet(builder);
    }

    /**
     * The pad must belong to filterContext and already be linked, otherwise getOutLink throws
     * IllegalArgumentException.
     */
    public boolean supports(final Filter2 filterContext, final FilterFormat filterFormat) {
        return FilterPads.getOutLink(filterContext, this).supports(filterFormat);
    }

    /**
     * The format is stored on the link without a supports check.
     */
    public void setFormat(final Filter2 filterContext, final FilterFormat format) {
        FilterPads.getOutLink(filterContext, this).setFormat(format);
    }

    public Set<FilterCapabilities> getCapabilities() {
        return capabilities;
    }
}
