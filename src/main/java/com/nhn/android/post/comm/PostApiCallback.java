package com.nhn.android.post.comm;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.callback.HttpCallback;

/**
 * API 호출에 대한 콜백객체 
 *
 * @param <T> API 요청에 대한 응답 콜백 객체 
 */
public abstract class PostApiCallback<T extends HttpResult> extends HttpCallback<T> {

	private BaseActivity activity;
	
	public PostApiCallback(){
	}
	
	public PostApiCallback(BaseActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Final so subclasses cannot skip the hop to the UI thread. Without an activity,
	 * onFailedProcess runs on the thread that delivered the failure.
	 */
	@Override
	public final void onFailed(final HttpFailure result) {
		if(activity == null){
			onFailedProcess(result);
		} else {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					onFailedProcess(result);
				}
			});
			
		}
		
	}

	@Override
	public final void onSucceed(final T result) {
		
		// Runs on the delivering thread, before the status check, for both success and error
		// statuses.
		onSucceedBeforeProcess();
		
		// A delivered response can still carry an error status in its body. That path goes to
		// onApiResultErrorProcess and never reaches onSucceedProcess.
		if (!result.isSuccessStatus()) {
			
			if(activity == null){
				onApiResultErrorProcess(result);
			} else{
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						onApiResultErrorProcess(result);
						
					}
				});
				
			}
			return;
		}
		
		if(activity == null){
			onSucceedProcess(result);
		} else{
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					onSucceedProcess(result);
					
				}
			});
			
		}
		

	}
	
	public void onSucceedBeforeProcess(){
		
	}

	/**
	 * API 호출에 대한 처리규약에 정해진 규약에 벗어난 오류가 발생하였을때 처리하는 콜백 메서드(API 서버 오류 정보 및 네트워크 오류시)
	 * 
	 * @param result : 콜백에 대한 결과값
	 */
	public abstract void onFailedProcess(HttpFailure result);

	/**
	 * API 호출에 대한 처리규약에 정해진 규약에 벗어난 오류가 발생하였을때 처리하는 콜백 메서드
	 * 호출에 대한 실패시
	 * 
	 * @param result : 콜백에 대한 결과값
	 */
	protected void onApiResultErrorProcess(T result) {
		
		// Repair status shows a dialog only when an activity exists. Without one it falls through
		// to normal error handling.
		if (result.isRepairStatus() && activity != null) {
			onSucceedRepairStatus(result);
			return;
		}
		
		PostApiErrorResult errorResult = result.convertResultTo(PostApiErrorResult.class);
		
		// When the body cannot be converted, a generic offline message stands in, so
		// onSucceedErrorStatus always receives a non-null result.
		if(errorResult == null){
			errorResult = new PostApiErrorResult();
			errorResult.setErrorMessage(ContextHolder.get().getString(R.string.error_network_offline_check_connection));
		}
		
		// NOT_LOGIN logs out instead of calling onSucceedErrorStatus. With no activity, nothing
		// further happens.
		if(errorResult.isNotLogin()){
			if(activity != null){
				PostLoginManager.getInstance().doLogout(activity);
			}
		} else{
			onSucceedErrorStatus(errorResult);
		}
		
	}

	/**
	 * API 응답결과중 repair 상태일때 수행하는 메서드
	 * API 응답결과의 message정보가 포함된 Alert Dialog를 띄워준다.
	 * 
	 * @param result
	 */
	protected void onSucceedRepairStatus(T result) {
		// Only reached with a non-null activity, as checked in onApiResultErrorProcess.
		activity.showAlertDialog(result.getResult());
	}	

	/**
	 * API 응답에 대한 error status 일때 처리하는 콜백메서드
	 * 
	 * @param result
	 */
	public abstract void onSucceedErrorStatus(PostApiErrorResult result);

	/**
	 * API응답에 대해 success status 일때 처리하는 콜백메서드
	 * 
	 * @param result
	 */
	public abstract void onSucceedProcess(T result);

}
