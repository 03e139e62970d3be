/*
 * Sorts the VM's heap limit into one of three tiers once, when the enum class initialises, and
 * keeps that tier for getMaxMemoryLevel.
 */
package com.nhn.android.post.tools;

public enum MaxMemoryChecker {

	LOW_MEMORY(45 * 1024 * 1024), HIGH_MEMORY(109 * 1024 * 1024), LARGE_MEMORY(Long.MAX_VALUE);

	private final long limit;

	private static MaxMemoryChecker maxMemoryLevel;

	static {
		build();
	}

	private MaxMemoryChecker(long limit) {
		this.limit = limit;
	}

	static void build() {

		long maxMemory = Runtime.getRuntime().maxMemory();

		// Values are checked in declaration order, so the first limit above the heap wins: a 64 MB
		// heap is not below 45 MB but is below 109 MB, which gives HIGH_MEMORY.
		for (MaxMemoryChecker current : values()) {
			if (maxMemory < current.limit) {
				maxMemoryLevel = current;
				return;
			}
		}

		// Reached only when maxMemory equals Long.MAX_VALUE, which Runtime reports when the heap
		// has no limit.
		maxMemoryLevel = LARGE_MEMORY;
	}

	public static MaxMemoryChecker getMaxMemoryLevel() {
		return maxMemoryLevel;
	}

}
