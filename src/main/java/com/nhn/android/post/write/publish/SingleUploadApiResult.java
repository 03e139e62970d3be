/*
 * Result of the single-call video upload, which uploadVideoAttachUsedSingleApi fills by parsing
 * XML into this class. It adds a result code and a nested VideoInfo holding logo image, play time
 * and vid to the fields inherited from HttpResult.
 */
package com.nhn.android.post.write.publish;

import com.nhn.android.post.network.http.HttpResult;

public class SingleUploadApiResult extends HttpResult{

	public static class VideoInfo {
		String LogoImage;
		double PlayTime;
		String Vid;
		
		public String getLogoImage() {
			return LogoImage;
		}
		public double getPlayTime() {
			return PlayTime;
		}
		public String getVid() {
			return Vid;
		}
		public void setLogoImage(String logoImage) {
			LogoImage = logoImage;
		}
		public void setPlayTime(double playTime) {
			PlayTime = playTime;
		}
		public void setVid(String vid) {
			Vid = vid;
		}
	}
	
	private int ResultCode;
	private VideoInfo VideoInfo;
	
	/**
	 * Delegates to VideoInfo, so VideoInfo must be set first; if it is null this throws
	 * NullPointerException.
	 */
	@Override
	public String toString(){
		return VideoInfo.toString();
	}

	/**
	 * Writes the result field inherited from HttpResult.
	 */
	public void setResult(String result) {
		this.result = result;
	}

	public int getResultCode(){
		return ResultCode;
	}
	
	public VideoInfo getVideoInfo() {
		return VideoInfo;
	}

	public void setResultCode(int resultCode) {
		ResultCode = resultCode;
	}

	public void setVideoInfo(SingleUploadApiResult.VideoInfo videoInfo) {
		VideoInfo = videoInfo;
	}
	
}
