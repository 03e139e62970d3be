package com.nhn.android.post.comm;

import android.app.Activity;

import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.network.download.FileDownloadOption;
import com.nhn.android.post.network.download.FileDownloadTask;
import com.nhn.android.post.network.download.FileDownloadTaskExecutor;
import com.nhn.android.post.network.utils.DeviceStorageUtils;

/**
 * 
 * 이미지 다운로드와 관련하여 Thread관리를 위한 Executor
 */
public class PostDownloadExecutor {
	
	/**
	 * executor 초기화 
	 */
	public static void init() {
		FileDownloadTaskExecutor.init();
	}
	
	/**
	 * 이미지 다운로드 요청에 대한 처리 
	 * 
	 * @param parent
	 * @param fileDownloadOption
	 * @return
	 */
	public static FileDownloadTask startDownloadTaskDirectly(Activity parent,
			FileDownloadOption fileDownloadOption) {
		// The space check counts everything already running or queued, plus the new file, not just
		// the new file.
		boolean isNeedShowReducingDialog = !checkDeviceRemainSpace(fileDownloadOption.getDownloadFileSize());
		
		boolean isAlive = true;
		
		// A finishing or absent activity cannot show the dialog. The download then starts even
		// when space is short.
		if ( parent == null || parent.isFinishing() )
			isAlive = false;		
		
		if(isNeedShowReducingDialog && isAlive) {
			// The id must be one the parent activity's dialog creation handles. Returning null
			// tells the caller that no task was started.
			int wantRemoveDialogId = DialogIds.FILE_DOWNLOAD_EXECUTE_FAIL_NOT_ENOUGH_DEVICE_FREE_SPACE;
			parent.showDialog(wantRemoveDialogId);
			return null;
		}
		
		return FileDownloadTaskExecutor
				.startDownloadTaskDirectly(fileDownloadOption);
	}
	
	/**
	 * 스케줄링이 존재하는(Queue) 파일 다운로드 목록을 삭제.(예외 : 현재 올라와있는 태스크) 
	 */
	public static void removeAllSchduledQueue() {
		// Clears only queued options. Tasks already running keep going.
		FileDownloadTaskExecutor.getCurrentQueue().clear();
	}
	
	public static FileDownloadTask getRunningTaskByKey(String tag) {
		return FileDownloadTaskExecutor.getRunningTaskByKey(tag);
	}
	
	/**
	 * 신규 다운로드 파일에 대한 공간용량과 기존다운로드 스케줄에 들어가 있던(혹은 실제 다운로드 중인)
	 * 파일들에 대한 용량 총합계를 비교해서 앞으로 남은 용량에 대한 부족 여부를 판단한다.
	 * @param newDownloadFileSize
	 * @return true:충분, false:부족
	 */
	private static boolean checkDeviceRemainSpace(long newDownloadFileSize) {
		long scheduledSize = getScheduledDownloadFileSizeSum();
		
		boolean isEnough = DeviceStorageUtils.checkDeviceFreeSpaceFor(scheduledSize + newDownloadFileSize);
		
		return isEnough;
	}
	
	/**
	 * 다운로드 대기중이거나 실제 다운로드 중인 다운로드 작업에 대해 총 공간 용량 합계를 구한다.
	 * @return
	 */
	private static long getScheduledDownloadFileSizeSum() {
		long sumSize = 0L;
		
		// Running tasks count their total bytes, not what is left to download, so the estimate
		// errs toward needing more space.
		for ( FileDownloadTask runningTask : FileDownloadTaskExecutor.getAllRunningTasks() ) {
			sumSize += runningTask.getTotalBytes();
		}
		
		for ( FileDownloadOption option : FileDownloadTaskExecutor.getCurrentQueue() ) {
			sumSize += option.getDownloadFileSize();
		}
		
		return sumSize;
	}

	/**
	 * 실행중인 모든 다운로드 태스크 종료
	 */
	public static void finish() {
		FileDownloadTaskExecutor.finish();
	}

	/**
	 * 실행중인 다운로드 태스크 취소
	 * @param tag
	 */
	public static void cancelRunningTask(String tag) {
		// An unknown tag does nothing.
		FileDownloadTask webImageDownloadTask = PostDownloadExecutor.getRunningTaskByKey(tag);
		if (webImageDownloadTask != null) {
			webImageDownloadTask.cancelCurrentTask(true);
		}
	}

}
