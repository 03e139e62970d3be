// Stand-in for the page-view statistics SDK (outside SDK, not served by a registry): counts the site names it is given.
package com.nhncorp.nstatlog.ace;

import java.util.LinkedHashMap;
import java.util.Map;

public class Ace {
	private static final Ace CLIENT = new Ace();
	private final Map<String, Integer> siteCounts = new LinkedHashMap<String, Integer>();

	public static Ace client() {
		return CLIENT;
	}

	public synchronized Ace site(String siteName) {
		Integer count = siteCounts.get(siteName);
		siteCounts.put(siteName, count == null ? 1 : count + 1);
		return this;
	}
}
