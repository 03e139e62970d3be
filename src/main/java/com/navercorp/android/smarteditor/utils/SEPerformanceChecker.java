/*
 * Times code sections in milliseconds under string keys. start(key) creates or reuses a per-key
 * instance and records the current time, and accumulate(key) adds the time elapsed since then to
 * that instance's running total.
 */
package com.navercorp.android.smarteditor.utils;

import java.util.HashMap;

public class SEPerformanceChecker {

	private static SEPerformanceChecker inst;

	private static HashMap<String, SEPerformanceChecker> hashMap = new HashMap<>();


	public static SEPerformanceChecker instance() {
		if (inst == null) {
			inst = new SEPerformanceChecker();
		}
		
		return inst;
	}

	public static void start(String key) {
		if (!hashMap.containsKey(key)) {
			hashMap.put(key, new SEPerformanceChecker());
		}
		hashMap.get(key).start();
	}


	/**
	 * Requires an earlier start(key): for an unseen key the lookup returns null and this call
	 * throws NullPointerException.
	 */
	public static void accumulate(String key) {
		hashMap.get(key).finishAndAccumulate(key);
	}


	private long tickCount = System.currentTimeMillis();

	private long accumulated = 0;

	public void start() {
		tickCount = System.currentTimeMillis();
	}

	public long finish(String key) {
		return System.currentTimeMillis() - tickCount;
	}

	public void finishAndAccumulate(String key) {
		long gap = finish(null);
		accumulated += gap;
	}
}
