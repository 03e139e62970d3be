package com.navercorp.vtech.filtergraph;

/**
 * The base class for a media format passed over a link.  A format is
 * considered accepted if one of the link's FilterCapabilities accepts it.
 *
 */
public abstract class FilterFormat {

}
