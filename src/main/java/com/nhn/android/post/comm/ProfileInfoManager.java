/*
 * Process-wide singleton that caches the signed-in user's profile for 30 seconds and passes
 * updates on to registered listeners. getProfileInfo answers from the cache when it is fresh.
 * Otherwise it requests the profile, stores it with an elapsed-realtime stamp, and notifies every
 * registered listener and then the caller. refresh updates the cache and listeners only and
 * ignores errors. Results are posted through one Handler, so cache writes and listener calls run
 * on that handler's thread.
 */
package com.nhn.android.post.comm;

import android.os.Handler;
import android.os.SystemClock;

import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.profile.MyProfileBO;
import com.nhn.android.post.profile.MyProfileVO;

import java.util.ArrayList;
import java.util.List;

public class ProfileInfoManager {
	
	/**
	 * In milliseconds, compared with a difference of SystemClock.elapsedRealtime values, which do
	 * not jump when the wall clock changes.
	 */
	private static final int EXPRIE_TIME = 1000 * 30; // 한번 조회하고 만료시간 30초
	
	private static ProfileInfoManager instance = new ProfileInfoManager();
	
	private MyProfileVO myProfileVO = null;
	
	private long refreshTime;
	
	private MyProfileBO myProfileBO = new MyProfileBO();
	
	private List<ProfileInfoListener> listeners = new ArrayList<ProfileInfoManager.ProfileInfoListener>();
	
	/**
	 * Created during class initialization with no Looper argument, so it posts to the thread that
	 * first loads this class.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Built without an activity, so PostApiCallback calls it on whichever thread delivers the
	 * response, and the work is moved onto handler. Error and failure cases leave the cache
	 * unchanged.
	 */
	private PostApiCallback<HttpResult> refreshProfileInfoCallback = new PostApiCallback<HttpResult>() {

		@Override
		public void onSucceedProcess(final HttpResult result) {
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					myProfileVO = result.convertResultTo(MyProfileVO.class);
					refreshTime = SystemClock.elapsedRealtime();
					notifyRefreshProfileInfo();
				}
			});
			
		}

		@Override
		public void onFailedProcess(HttpFailure result) {
		}

		@Override
		public void onSucceedErrorStatus(PostApiErrorResult result) {
		}
	};
	
	private ProfileInfoManager(){
		
	}

	public synchronized void getProfileInfo(final ProfileInfoListener profileInfoListener, boolean isInitMyProfile){
		long currentElapsedSeconds = SystemClock.elapsedRealtime() - refreshTime;
		
		// Example: refreshed at elapsed 100000 and asked at 125000, the age of 25000 is under
		// 30000, so the cached profile is returned synchronously. On first use myProfileVO is
		// null, so a request is always made; isInitMyProfile also forces one.
		if(!isInitMyProfile && myProfileVO != null && currentElapsedSeconds < EXPRIE_TIME){
			profileInfoListener.onLoadProfileInfo(myProfileVO);
			return;
		}
		
		myProfileBO.getProfileInfo(new PostApiCallback<HttpResult>() {

			@Override
			public void onSucceedProcess(final HttpResult result) {
				
				if(handler == null) {
					return;
				}
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						myProfileVO = result.convertResultTo(MyProfileVO.class);
						refreshTime = SystemClock.elapsedRealtime();
						notifyRefreshProfileInfo();
						// A caller that is also registered receives this profile twice, once in
						// the notify loop and once here.
						profileInfoListener.onLoadProfileInfo(myProfileVO);
					}
				});
				
				
			}

			@Override
			public void onSucceedErrorStatus(final PostApiErrorResult result) {
				
				if(handler == null) {
					return;
				}
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Errors go only to this caller's listener; registered listeners and the
						// cache are untouched.
						profileInfoListener.onSucceedErrorStats(result);
						
					}
				});
			}

			@Override
			public void onFailedProcess(final HttpFailure result) {
				
				if(handler == null) {
					return;
				}
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						profileInfoListener.onLoadFail(result);
					}
				});
			}
		});
	}
	
	/**
	 * 프로필영역의 정보를 갱신한다. 
	 * 
	 */
	public void refresh(){
		myProfileBO.getProfileInfo(refreshProfileInfoCallback);
	}
	
	public void addProfileInfoListener(ProfileInfoListener profileInfoListener){
		// Duplicates are checked with equals, so a listener added twice is still notified once.
		if(listeners.contains(profileInfoListener)){
			return;
		}
		
		listeners.add(profileInfoListener);
	}
	
	public void removeProfileInfoListener(ProfileInfoListener profileInfoListener){
		listeners.remove(profileInfoListener);
	}
	
	private void notifyRefreshProfileInfo(){
		
		// Skips when no profile is stored, so listeners never receive null.
		if(myProfileVO == null){
			return;
		}
		
		for (ProfileInfoListener profileInfoListener : listeners) {
			profileInfoListener.onLoadProfileInfo(myProfileVO);
		}
		
		
	}
	
	public static ProfileInfoManager getIntance(){
		return instance;
	}

	public interface ProfileInfoListener {

		public void onLoadProfileInfo(MyProfileVO profileInfo);

		public void onLoadFail(HttpFailure result);
		
		public void onSucceedErrorStats(PostApiErrorResult result);	

	}
}
