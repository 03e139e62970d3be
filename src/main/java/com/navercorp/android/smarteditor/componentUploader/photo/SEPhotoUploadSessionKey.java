/*
 * Holds the process-wide photo session key, the time it was set and how many uploads used it.
 * isExpired reports expiry after five uses or once the key is more than an hour old.
 */
package com.navercorp.android.smarteditor.componentUploader.photo;

import java.util.Calendar;

public class SEPhotoUploadSessionKey {

	public static final int EXPIRE_TIME = -1;
	public static final int MAX_USE_COUNT_PER_KEY = 5;

	private static SEPhotoUploadSessionKey sessionKey = new SEPhotoUploadSessionKey();

	private String key;
	private long createTime;
	private int useCount;


	private SEPhotoUploadSessionKey() {

	}

	public void init(String key){
		this.key = key;
		this.createTime = Calendar.getInstance().getTimeInMillis();
		this.useCount = 0;
	}

	/**
	 * Returns the count before incrementing, so calls after init yield 0, 1, 2, and so on.
	 */
	public synchronized int use(){
		return this.useCount++;
	}

	public boolean isExpired(){
		// The literal 5 matches MAX_USE_COUNT_PER_KEY.
		return (this.useCount >= 5) || isExpireTime();
	}

	// 시간에 따른 세션 만료
	private boolean isExpireTime(){
		Calendar createdCal = Calendar.getInstance();
		createdCal.setTimeInMillis(this.createTime);
		Calendar currentCal = Calendar.getInstance();
		currentCal.add(Calendar.HOUR, -1);
		return currentCal.after(createdCal);
	}


	public static SEPhotoUploadSessionKey getInstance() {
		return sessionKey;
	}

	public void clear() {
		this.key = null;
		this.createTime = 0;
		this.useCount = 0;
	}

	public String getKey() {
		return key;
	}

}
