package com.navercorp.vtech.filtergraph;

/**
 * The formats a pad can take. connect() intersects every output capability with every input
 * capability and refuses a link when no pair intersects.
 */
public interface FilterCapabilities {
    /**
     * Get the name of the format that the capabilities represents.
     *
     * @return The value of the format
     */
    String getName();

    /**
     * Test if the capabilities can assume the given format.
     *
     * @param format the queried format
     * @return true if assuming the format is possible, false otherwise
     */
    boolean accepts(FilterFormat format);

    /**
     * Get the intersection of the capabilities.
     *
     * @param other The other capability to get intersection with
     * @return A {@code FilterCapabilities} which represents the intersection of
     * {@code this} and {@code other}. Null if there's no intersection
     */
    FilterCapabilities intersect(FilterCapabilities other);

    /**
     * Implementations are stored in hash based collections, so equal
     * instances must return the same hash code.
     */
    @Override
    int hashCode();

}
