/*
 * Counts tries for a request. HttpRun calls triedOnce at the start of each attempt and retries
 * while getRemainTryCount is above zero, waiting getRetryIntervalMillisecs between tries.
 */
package com.nhn.android.post.network.http;

public class TryPolicy {

	private static final int DEFAULT_RETRY_COUNT = 3;
	private static final int DEFAULT_RETRY_INTERVAL_MILLI = 2 * 1000;
	
	/**
	 * The factories overwrite this default of 1; a count of 1 allows a single attempt with no
	 * retry.
	 */
	private int tryCount = 1;
	private int triedCount = 0;
	private long retryIntervalMillisecs;

	public static TryPolicy getDefault() {
		TryPolicy myRetryPolicy = new TryPolicy();
		myRetryPolicy.setTry(DEFAULT_RETRY_COUNT, DEFAULT_RETRY_INTERVAL_MILLI);
		return myRetryPolicy;
	}

	public static TryPolicy getInstance(int tryCount, int retryIntervalMillisecs) {
		TryPolicy myRetryPolicy = new TryPolicy();
		myRetryPolicy.setTry(tryCount, retryIntervalMillisecs);
		return myRetryPolicy;
	}

	/**
	 * For example, tryCount 3 after two tries gives 1.
	 */
	public int getRemainTryCount() {
		return tryCount - triedCount;
	}

	public long getRetryIntervalMillisecs() {
		return retryIntervalMillisecs;
	}

	public void setTry(int tryCount, int retryIntervalMillisecs) {
		this.tryCount = tryCount;
		this.retryIntervalMillisecs = retryIntervalMillisecs;
	}
	
	public void triedOnce() {
		triedCount++;
	}
}
