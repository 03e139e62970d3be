package com.navercorp.vtech.filtergraph;

/** An input or output pad of a filter. */
public interface FilterPad {
}
